/*
 * Holds app-wide settings as four strings: a support email, a support phone number and two keys.
 * It only stores and returns them, and no field is validated or formatted. The empty constructor
 * leaves all four null until their setters are called.
 */
package com.obnefen.r4r.models;

public class Setting {

    private String supportEmail;
    private String supportPhone;
    /**
     * Both keys are kept as plain strings, with no encoding or masking here.
     */
    private String serviceKey;
    private String clientKey;

    public Setting() {
    }

    public Setting(String supportEmail, String supportPhone, String serviceKey, String clientKey) {
        this.supportEmail = supportEmail;
        this.supportPhone = supportPhone;
        this.serviceKey = serviceKey;
        this.clientKey = clientKey;
    }

    public String getSupportEmail() {
        return supportEmail;
    }

    public void setSupportEmail(String supportEmail) {
        this.supportEmail = supportEmail;
    }

    public String getSupportPhone() {
        return supportPhone;
    }

    public void setSupportPhone(String supportPhone) {
        this.supportPhone = supportPhone;
    }

    public String getServiceKey() {
        return serviceKey;
    }

    public void setServiceKey(String serviceKey) {
        this.serviceKey = serviceKey;
    }

    public String getClientKey() {
        return clientKey;
    }

    public void setClientKey(String clientKey) {
        this.clientKey = clientKey;
    }
}
