/*
 * Groups the values that describe one payment for an advert: which advert and its type, the
 * package and payment ids, and a token string. It is a plain mutable holder with an empty and a
 * full constructor and no logic, so callers fill every field they need. Unset ints stay 0 and
 * unset strings stay null.
 */
package com.obnefen.r4r.models;

public class PaymentTransaction {

    private int advert_id;
    /**
     * advert_type is a free string, and nothing here limits its values.
     */
    private String advert_type;
    private int package_id;
    private int payment_id;
    /**
     * The token is stored as given and is never checked or changed here.
     */
    private String token;

    public PaymentTransaction() {
    }

    public PaymentTransaction(int advert_id, String advert_type, int package_id, int payment_id, String token) {
        this.advert_id = advert_id;
        this.advert_type = advert_type;
        this.package_id = package_id;
        this.payment_id = payment_id;
        this.token = token;
    }

    public int getAdvert_id() {
        return advert_id;
    }

    public void setAdvert_id(int advert_id) {
        this.advert_id = advert_id;
    }

    public String getAdvert_type() {
        return advert_type;
    }

    public void setAdvert_type(String advert_type) {
        this.advert_type = advert_type;
    }

    public int getPackage_id() {
        return package_id;
    }

    public void setPackage_id(int package_id) {
        this.package_id = package_id;
    }

    public int getPayment_id() {
        return payment_id;
    }

    public void setPayment_id(int payment_id) {
        this.payment_id = payment_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
