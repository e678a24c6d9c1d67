/*
 * Describes one room in a listing: rent, deposit, currency id, payment period, several integer
 * type codes and flags, and an available-from date, plus posInList, the entry's place in a list.
 * The empty constructor gives a ready default room, with zero codes and the availability date set
 * to now, so a new entry can be shown before the user edits it. Rent and deposit are doubles, yet
 * the full constructor takes them as ints, so values from it are whole numbers until setRentCost
 * or setDeposit is called.
 */
package com.obnefen.r4r.models;

import android.os.Parcel;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class Room implements Serializable{

    /**
     * Neither value constructor sets this, so it stays 0 until setPosInList is called, and
     * toString leaves it out.
     */
    private int posInList;

    /**
     * A double, so the setter accepts fractional amounts such as 450.50.
     */
    private double rentCost;
    private int paymentPeriodType;
    private int roomType;
    private int suitableForType;
    private int roomIsEnsuite;
    private int roomIsFurnished;
    private int currency_id;
    private Date availableFrom;


    private double deposit;

    /**
     * Builds a default room: every code and amount is 0, and the date comes from
     * Calendar.getInstance, the current moment in the default time zone and locale.
     */
    public Room() {
        Calendar calendar = Calendar.getInstance();

        rentCost = 0;
        paymentPeriodType = 0;
        roomType = 0;
        suitableForType = 0;
        roomIsEnsuite = 0;
        roomIsFurnished = 0;
        // Holds the current date and time, including hours and minutes, not truncated to midnight.
        availableFrom = calendar.getTime();
        deposit = 0;
        currency_id = 0;
    }

    /**
     * rentCost and deposit widen from int to double here, so 500 becomes 500.0; posInList is not a
     * parameter and stays 0.
     */
    public Room(int rentCost, int paymentPeriodType, int roomType, int suitableForType, int roomIsEnsuite, int roomIsFurnished,
                Date availableFrom, int deposit, int currency_id) {
        this.rentCost = rentCost;
        this.paymentPeriodType = paymentPeriodType;
        this.roomType = roomType;
        this.suitableForType = suitableForType;
        this.roomIsEnsuite = roomIsEnsuite;
        this.roomIsFurnished = roomIsFurnished;
        this.availableFrom = availableFrom;
        this.deposit = deposit;
        this.currency_id = currency_id;
    }

    protected Room(Parcel in) {
        posInList = in.readInt();
        rentCost = in.readInt();
        paymentPeriodType = in.readInt();
        roomType = in.readInt();
        suitableForType = in.readInt();
        roomIsEnsuite = in.readInt();
        roomIsFurnished = in.readInt();
        deposit = in.readInt();
        currency_id = in.readInt();
    }

    public int getPosInList() {
        return posInList;
    }

    public void setPosInList(int posInList) {
        this.posInList = posInList;
    }



    public double getRentCost() {
        return rentCost;
    }

    public void setRentCost(double rentCost) {
        this.rentCost = rentCost;
    }

    public int getPaymentPeriodType() {
        return paymentPeriodType;
    }

    public void setPaymentPeriodType(int paymentPeriodType) {
        this.paymentPeriodType = paymentPeriodType;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public int getSuitableForType() {
        return suitableForType;
    }

    public void setSuitableForType(int suitableForType) {
        this.suitableForType = suitableForType;
    }

    public int getRoomIsEnsuite() {
        return roomIsEnsuite;
    }

    public void setRoomIsEnsuite(int roomIsEnsuite) {
        this.roomIsEnsuite = roomIsEnsuite;
    }

    public int getRoomIsFurnished() {
        return roomIsFurnished;
    }

    public void setRoomIsFurnished(int roomIsFurnished) {
        this.roomIsFurnished = roomIsFurnished;
    }

    public Date getAvailableFrom() {
        return availableFrom;
    }

    public void setAvailableFrom(Date availableFrom) {
        this.availableFrom = availableFrom;
    }

    public double getDeposit() {
        return deposit;
    }

    public void setDeposit(double deposit) {
        this.deposit = deposit;
    }

    public int getCurrency_id() {
        return currency_id;
    }

    public void setCurrency_id(int currency_id) {
        this.currency_id = currency_id;
    }

    /**
     * Prints every field except posInList, with the date shown through Date.toString in the
     * default time zone.
     */
    @Override
    public String toString() {
        return "Room{" +
                "rentCost=" + rentCost +
                ", paymentPeriodType=" + paymentPeriodType +
                ", roomType=" + roomType +
                ", suitableForType=" + suitableForType +
                ", roomIsEnsuite=" + roomIsEnsuite +
                ", roomIsFurnished=" + roomIsFurnished +
                ", availableFrom=" + availableFrom +
                ", deposit=" + deposit +
                ", currency_id=" + currency_id +
                '}';
    }
}
