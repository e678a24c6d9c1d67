/*
 * Value holder that joins one report reason from the server with a local selected flag, so a list
 * of these can back a single-choice list. The setters store values unchecked, and nothing here
 * reads status or type.
 */
package com.obnefen.r4r.models;

/**
 * A reason for reporting an advert: {id, name, description, status, type}. selected marks the
 * chosen row of the report screen.
 */
public class ReportType {

    private int id;
    private String name;
    private String description;
    private int status;
    private int type;
    /**
     * Defaults to false, so every new instance starts unchosen until setSelected(true) is called.
     */
    private boolean selected;

    public ReportType() {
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
