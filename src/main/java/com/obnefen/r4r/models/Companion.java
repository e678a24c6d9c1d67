package com.obnefen.r4r.models;

import java.io.Serializable;

/**
 * The other user of a chat room, read from the room's "companion" object: {name, thumb}.
 * Serializable because ChatRoomItem travels in an Intent.
 */
public class Companion implements Serializable {

    private String name;
    private String thumb;

    public Companion() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumb() {
        return thumb;
    }
}
