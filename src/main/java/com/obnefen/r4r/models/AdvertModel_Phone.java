package com.obnefen.r4r.models;

import java.util.Date;

/**
 * An advert of the older listing kind, bound only by the adapters' "others" rows: picture url,
 * title, price, location index, publish date and approval status (0 waiting, 1 approved).
 */
public class AdvertModel_Phone {

    private String surat_url;
    private String marka;
    private double bahasy;
    private int yeri;
    private Date date_published;
    private int approveStatus;

    public AdvertModel_Phone() {
    }

    public String getSurat_url() {
        return surat_url;
    }

    public String getMarka() {
        return marka;
    }

    public double getBahasy() {
        return bahasy;
    }

    public int getYeri() {
        return yeri;
    }

    public Date getDate_published() {
        return date_published;
    }

    public int getApproveStatus() {
        return approveStatus;
    }
}
