package com.obnefen.r4r.models;

/**
 * A filter the user saved on the server: {id, user_id, filter, filter_name, filter_type}.
 * filter holds the JSON text of the saved filter params; filterType is "flat_offer" or
 * "flat_want".
 */
public class SavedFilterItem {

    private int id;
    private int user_id;
    private String filter;
    private String filterName;
    private String filterType;

    public SavedFilterItem() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }
}
