package com.obnefen.r4r.models;

/**
 * Answer to a sent chat message: {status, data}. Here status is a string ("success" on success)
 * and data is the stored message.
 */
public class ChatResponse {

    private String status;
    private ChatMessageModel data;

    public ChatResponse() {
    }

    /**
     * Never null, so callers can test it with contains().
     */
    public String getStatus() {
        return status == null ? "" : status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ChatMessageModel getData() {
        return data;
    }

    public void setData(ChatMessageModel data) {
        this.data = data;
    }
}
