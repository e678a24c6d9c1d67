/*
 * Value holder that carries the card fields from the payment screen to the token request, with no
 * logic of its own. Nothing here validates the number, the expiry or the cvc; the setters store
 * whatever they are given.
 */
package com.obnefen.r4r.models;

/**
 * The card entered on the payment screen, sent to get a card token. Month is "MM", year "YYYY".
 */
public class PaymentCard {

    private String holderName;
    private String cardNumber;
    /**
     * Kept as String, like expiryYear, so a leading zero survives; a month of "07" stays "07"
     * instead of becoming the int 7.
     */
    private String expiryMonth;
    private String expiryYear;
    /**
     * Stored as plain text with no masking here.
     */
    private String cvc;

    public PaymentCard() {
    }

    public String getHolderName() {
        return holderName;
    }

    public void setHolderName(String holderName) {
        this.holderName = holderName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getExpiryMonth() {
        return expiryMonth;
    }

    public void setExpiryMonth(String expiryMonth) {
        this.expiryMonth = expiryMonth;
    }

    public String getExpiryYear() {
        return expiryYear;
    }

    public void setExpiryYear(String expiryYear) {
        this.expiryYear = expiryYear;
    }

    public String getCvc() {
        return cvc;
    }

    public void setCvc(String cvc) {
        this.cvc = cvc;
    }
}
