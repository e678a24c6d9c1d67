/*
 * Carries the four values of a chat message being sent: the two flat ids it concerns, the text,
 * and the chat room id. It is a plain mutable bean with a no-argument constructor and setters. It
 * is Serializable, so it can be passed whole wherever Java serialization is used.
 */
package com.obnefen.r4r.models;

import java.io.Serializable;

public class ChatMessageForSending implements Serializable {

    //"flat_want_id":1,"flat_offer_id":1,"content":"test","chat_room_id":1

    private int flat_want_id;
    private int flat_offer_id;
    private String content;
    private int chat_room_id;

    /**
     * Leaves the ints at 0 and content null until the setters are called.
     */
    public ChatMessageForSending() {
    }

    public ChatMessageForSending(int flat_want_id, int flat_offer_id, String content, int chat_room_id) {
        this.flat_want_id = flat_want_id;
        this.flat_offer_id = flat_offer_id;
        this.content = content;
        this.chat_room_id = chat_room_id;
    }

    public int getFlat_want_id() {
        return flat_want_id;
    }

    public void setFlat_want_id(int flat_want_id) {
        this.flat_want_id = flat_want_id;
    }

    public int getFlat_offer_id() {
        return flat_offer_id;
    }

    public void setFlat_offer_id(int flat_offer_id) {
        this.flat_offer_id = flat_offer_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getChat_room_id() {
        return chat_room_id;
    }

    public void setChat_room_id(int chat_room_id) {
        this.chat_room_id = chat_room_id;
    }
}
