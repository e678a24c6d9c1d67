package com.obnefen.r4r.models;

import java.io.Serializable;

/**
 * An upgrade package of the package list: {id, payment_id, name, description, amount,
 * currency_code, duration_day_count, type}. type 1 is Pro, 2 is Solo (one advert, one time).
 * Serializable: the chosen package travels to the payment screen in an Intent.
 */
public class PaymentPackage implements Serializable {

    private int id;
    private int payment_id;
    private String name;
    private String description;
    private double amount;
    private String currency_code;
    private int duration_day_count;
    private int type;
    /**
     * Marks the chosen row of the package list; local only.
     */
    private transient boolean selected;

    public PaymentPackage() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPayment_id() {
        return payment_id;
    }

    public void setPayment_id(int payment_id) {
        this.payment_id = payment_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getAmount() {
        return amount;
    }

    public String getCurrency_code() {
        return currency_code;
    }

    public int getDuration_day_count() {
        return duration_day_count;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
