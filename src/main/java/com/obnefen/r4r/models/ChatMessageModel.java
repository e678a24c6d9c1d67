package com.obnefen.r4r.models;

import java.io.Serializable;
import java.util.Date;

/**
 * One message, as the chat and message endpoints send it and as a new message or reply is posted
 * ("data" form field). Field names are the JSON keys. Serializable: it travels in Intents and
 * inside ChatRoomItem.
 */
public class ChatMessageModel implements Serializable {

    private int id;
    private String title;
    /**
     * Starts empty: the message form trims it before anything was typed.
     */
    private String content = "";
    private Date date;
    private int flat_offer_id;
    private int flat_want_id;
    private int reply_id;
    /**
     * True when the signed-in user wrote the message.
     */
    private boolean self;

    public ChatMessageModel() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Never null, also when the server sent null.
     */
    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getDate() {
        return date;
    }

    public int getFlat_offer_id() {
        return flat_offer_id;
    }

    public void setFlat_offer_id(int flat_offer_id) {
        this.flat_offer_id = flat_offer_id;
    }

    public int getFlat_want_id() {
        return flat_want_id;
    }

    public void setFlat_want_id(int flat_want_id) {
        this.flat_want_id = flat_want_id;
    }

    public void setReply_id(int reply_id) {
        this.reply_id = reply_id;
    }

    public boolean isSelf() {
        return self;
    }

    @Override
    public String toString() {
        return "ChatMessageModel{id=" + id + ", title=" + title + ", content=" + content
                + ", date=" + date + ", flat_offer_id=" + flat_offer_id + ", flat_want_id=" + flat_want_id
                + ", reply_id=" + reply_id + ", self=" + self + "}";
    }
}
