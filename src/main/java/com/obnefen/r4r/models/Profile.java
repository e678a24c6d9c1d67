package com.obnefen.r4r.models;

import java.io.Serializable;

/**
 * The signed-in user's profile. Gson fills it from the profile response and writes it back as the
 * "data" part of a profile save, so the field names are the JSON keys.
 */
public class Profile implements Serializable {

    /**
     * -1 means "no user": the screens compare it with an advert's owner id.
     */
    private int user_id = -1;
    private String name;
    private String surname;
    private String phone;
    private String public_email;
    /** The house number / address line, sent and read as "address". */
    private String address;
    private String streetname;
    private String postcode;
    private String company;
    private String website = "";
    private String avatarUrl;
    /**
     * A newly picked avatar, kept on the device only. It goes to the server as a file part, so it
     * is left out of the JSON.
     */
    private transient MyCustomImage avatarImage;

    public Profile() {
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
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

    public String getPublic_email() {
        return public_email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStreetname() {
        return streetname;
    }

    public void setStreetname(String streetname) {
        this.streetname = streetname;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    /**
     * Never null: the profile screen calls isEmpty() on it directly, and the server may send null.
     */
    public String getWebsite() {
        return website == null ? "" : website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public MyCustomImage getAvatarImage() {
        return avatarImage;
    }

    public void setAvatarImage(MyCustomImage avatarImage) {
        this.avatarImage = avatarImage;
    }
}
