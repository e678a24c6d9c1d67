package com.obnefen.r4r.models;

import java.io.Serializable;

/**
 * A language of the spinners in the advert forms: {id, name}. The advert stores the id.
 */
public class Language implements Serializable {

    private int id;
    private String name;

    public Language() {
    }

    public Language(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return id + ":" + name;
    }
}
