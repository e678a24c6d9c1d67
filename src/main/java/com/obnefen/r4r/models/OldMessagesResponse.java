package com.obnefen.r4r.models;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat room's history: {status, data}. Unlike ChatResponse, status is a boolean here.
 */
public class OldMessagesResponse {

    private boolean status;
    private List<ChatMessageModel> data = new ArrayList<>();

    public OldMessagesResponse() {
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * Never null: an answer without "data" gives an empty list.
     */
    public List<ChatMessageModel> getData() {
        return data == null ? new ArrayList<ChatMessageModel>() : data;
    }

    public void setData(List<ChatMessageModel> data) {
        this.data = data;
    }
}
