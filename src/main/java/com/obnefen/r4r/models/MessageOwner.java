/*
 * Plain value holder for one user's display data, with no logic of its own. Each field stays null
 * until it is set, so code that shows a name, phone or avatar must handle null.
 */
package com.obnefen.r4r.models;

/**
 * A user shown beside an advert or a message: the "advertiser", "sender" and "receiver" objects.
 */
public class MessageOwner {

    private String name;
    private String surname;
    private String phone;
    /**
     * Holds only the address string of the picture; nothing here loads or checks it.
     */
    private String avatarUrl;

    public MessageOwner() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
