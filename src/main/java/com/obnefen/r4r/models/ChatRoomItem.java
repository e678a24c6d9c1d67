/*
 * Holds one chat room as a list entry: ids of the two flats and the two users, a status code, the
 * last message id and the message object itself, unread-count data, creation and modification
 * dates, and the other party as a Companion. Every field is set either through the
 * thirteen-argument constructor or through setters after the empty constructor, and no method
 * derives or checks any value. Java serialization of an item also writes the nested
 * ChatMessageModel and Companion, so it succeeds only if those types are serializable too.
 */
package com.obnefen.r4r.models;

import java.io.Serializable;
import java.util.Date;

public class ChatRoomItem implements Serializable {

    private int id;
    private int flat_offer_id;
    private int flat_want_id;
    private int sender_id;
    private int receiver_id;

    /**
     * The unread getters and setters sit above the fields they use; unread_count and
     * unread_user_id are declared further down with the other ints.
     */
    public int getUnread_count() {
        return unread_count;
    }

    public void setUnread_count(int unread_count) {
        this.unread_count = unread_count;
    }

    public int getUnread_user_id() {
        return unread_user_id;
    }

    public void setUnread_user_id(int unread_user_id) {
        this.unread_user_id = unread_user_id;
    }

    private int status;
    private int last_message_id;
    /**
     * unread_count and unread_user_id are kept as separate values, and nothing here ties the count
     * to a user or resets it.
     */
    private int unread_count;
    private int unread_user_id;

    private Date date_created;
    private Date date_modified;


    /**
     * lastMessage is stored alongside last_message_id, and the class does not check that the two
     * agree; setting one leaves the other unchanged.
     */
    private ChatMessageModel lastMessage;

    private Companion companion;


    /**
     * The parameter order differs from the field order: lastMessage comes after the two dates and
     * before unread_count, so positional callers must follow this list, not the field list.
     */
    public ChatRoomItem(int id, int flat_offer_id, int flat_want_id, int sender_id, int receiver_id, int status,
                        int last_message_id, Date date_created, Date date_modified, ChatMessageModel lastMessage,
                        int unread_count, int unread_user_id, Companion companion) {
        this.id = id;
        this.flat_offer_id = flat_offer_id;
        this.flat_want_id = flat_want_id;
        this.sender_id = sender_id;
        this.receiver_id = receiver_id;
        this.status = status;
        this.last_message_id = last_message_id;
        this.date_created = date_created;
        this.date_modified = date_modified;
        this.lastMessage = lastMessage;
        this.unread_count = unread_count;
        this.unread_user_id = unread_user_id;
        this.companion = companion;
    }

    /**
     * Leaves the ints at 0 and the dates, lastMessage and companion null.
     */
    public ChatRoomItem() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public int getSender_id() {
        return sender_id;
    }

    public void setSender_id(int sender_id) {
        this.sender_id = sender_id;
    }

    public int getReceiver_id() {
        return receiver_id;
    }

    public void setReceiver_id(int receiver_id) {
        this.receiver_id = receiver_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getLast_message_id() {
        return last_message_id;
    }

    public void setLast_message_id(int last_message_id) {
        this.last_message_id = last_message_id;
    }

    public Date getDate_created() {
        return date_created;
    }

    public void setDate_created(Date date_created) {
        this.date_created = date_created;
    }

    public Date getDate_modified() {
        return date_modified;
    }

    public void setDate_modified(Date date_modified) {
        this.date_modified = date_modified;
    }

    public Companion getCompanion() {
        return companion;
    }

    public void setCompanion(Companion companion) {
        this.companion = companion;
    }


    public ChatMessageModel getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(ChatMessageModel lastMessage) {
        this.lastMessage = lastMessage;
    }
}
