package com.obnefen.r4r.filter_params;

/**
 * One active filter shown as a bubble over the map: the text shown, and the tag that
 * clearFilterFieldByTagID of the filter params takes to reset that filter.
 */
public class FilterBubbleField {

    private String label;
    private String tagId;

    public FilterBubbleField(String label, String tagId) {
        this.label = label;
        this.tagId = tagId;
    }

    public String getLabel() {
        return label;
    }

    public String getTagId() {
        return tagId;
    }
}
