/*
 * Holds the settings of a room-advert search filter as a mutable, serializable set of int fields.
 * Every criterion defaults to 0 except three: the cost range (10 to 2000), the cost period (2) and
 * the mate age range (18 to 80). The no-arg constructor and clearAllAndSetDefaults both write
 * these defaults. clearFilterFieldByTagID restores them one criterion at a time, chosen by a
 * string tag. setAllAttributes copies every field from another instance, and the getters and
 * setters read and write single fields with no range checks; because the defaults are written in
 * three places, a changed default must be edited in all three to stay consistent.
 */
package com.obnefen.r4r.models;

import java.io.Serializable;

/**
 * Implements Serializable with only primitive int fields, so default Java serialization captures
 * the full filter state without extra handling.
 */
public class Advert_R2R_FilterParams implements Serializable {

    // Menu available filters

    private int filteredRoomCostMin;
    /**
     * Together with filteredRoomCostMin this forms a cost range whose default spans 10 to 2000. No
     * code here keeps the minimum at or below the maximum, so callers that set one bound must
     * check the other themselves.
     */
    private int filteredRoomCostMax;
    /**
     * Defaults to 2 rather than 0, unlike most criteria; this class stores the code as given and
     * never interprets it.
     */
    private int filteredCostPeriod;
    /**
     * This field and the other flag and type fields below hold 0 when cleared; any other value is
     * stored exactly as passed, with no range check in this class.
     */
    private int filteredIsBillsIncluded;
    private int filteredAdvertiserRole;
    private int filteredRoomDaysAvailable;
    private int filteredPropertyType;
    private int filteredRoomType;
    private int filteredRoomIsEnSuite;
    private int filteredRoomIsFurnished;
    private int filteredIsAmenitySharedLivingRoom;
    private int filteredIsAmenityPetsAllowed;
    private int filteredIsAmenityTV;
    private int filteredIsAmenityConcierge;
    private int filteredIsAmenityCleaner;
    private int filteredIsAmenityParking;
    private int filteredIsAmenityShortTermConsidered;
    private int filteredIsAmenityDisabledAccess;
    private int filteredIsAmenityGarden;
    private int filteredIsAmenityBalcony;
    private int filteredIsAmenityWifi;
    private int filteredIsAmenitySmoking;
    private int filteredIsAmenityAirConditioning;
    private int filteredCurrentMateGender;
    private int filteredCurrentMateOccupation;
    private int filteredIsLiveLandlord;
    /**
     * The minimum and maximum mate ages form a range defaulting to 18 to 80. The matesAgeRange tag
     * resets them as a pair.
     */
    private int filteredCurrentMateMinAge;
    private int filteredCurrentMateMaxAge;
    private int filteredIsCurrentMatesHaveCommonLanguage;
    private int filteredIsCurrentMatesVegetarian;
    private int filteredIsCurrentMatesCouple;
    private int filteredIsCurrentMatesHaveChildren;
    private int filteredIsCurrentMatesLGBT;

    /**
     * Starts every criterion at its default, the same values that clearAllAndSetDefaults writes. A
     * new instance and a cleared one are therefore equal field for field.
     */
    public Advert_R2R_FilterParams() {
        this.filteredRoomCostMin = 10;
        this.filteredRoomCostMax = 2000;
        this.filteredCostPeriod = 2;
        this.filteredIsBillsIncluded = 0;
        this.filteredAdvertiserRole = 0;
        this.filteredRoomDaysAvailable = 0;
        this.filteredPropertyType = 0;
        this.filteredRoomType = 0;
        this.filteredRoomIsEnSuite = 0;
        this.filteredRoomIsFurnished = 0;
        this.filteredIsAmenitySharedLivingRoom = 0;
        this.filteredIsAmenityPetsAllowed = 0;
        this.filteredIsAmenityTV = 0;
        this.filteredIsAmenityConcierge = 0;
        this.filteredIsAmenityCleaner = 0;
        this.filteredIsAmenityParking = 0;
        this.filteredIsAmenityShortTermConsidered = 0;
        this.filteredIsAmenityDisabledAccess = 0;
        this.filteredIsAmenityGarden = 0;
        this.filteredIsAmenityBalcony = 0;
        this.filteredIsAmenityWifi = 0;
        this.filteredIsAmenitySmoking = 0;
        this.filteredIsAmenityAirConditioning = 0;
        this.filteredCurrentMateGender = 0;
        this.filteredCurrentMateOccupation = 0;
        this.filteredIsLiveLandlord = 0;
        this.filteredCurrentMateMinAge = 18;
        this.filteredCurrentMateMaxAge = 80;
        this.filteredIsCurrentMatesHaveCommonLanguage = 0;
        this.filteredIsCurrentMatesVegetarian = 0;
        this.filteredIsCurrentMatesCouple = 0;
        this.filteredIsCurrentMatesHaveChildren = 0;
        this.filteredIsCurrentMatesLGBT = 0;
    }

    // For mass setting available filters in one go
    public void setAllAttributes(Advert_R2R_FilterParams otherFilterParams) {
        // Copies each of the 33 fields by value from otherFilterParams; since all are ints, later
        // changes to either instance do not affect the other. A null argument throws
        // NullPointerException on the first read, before any field here has changed. A field added
        // to the class must also be added here, or it will keep its old value after a copy.
        this.filteredRoomCostMin = otherFilterParams.filteredRoomCostMin;
        this.filteredRoomCostMax = otherFilterParams.filteredRoomCostMax;
        this.filteredCostPeriod = otherFilterParams.filteredCostPeriod;
        this.filteredIsBillsIncluded = otherFilterParams.filteredIsBillsIncluded;
        this.filteredAdvertiserRole = otherFilterParams.filteredAdvertiserRole;
        this.filteredRoomDaysAvailable = otherFilterParams.filteredRoomDaysAvailable;
        this.filteredPropertyType = otherFilterParams.filteredPropertyType;
        this.filteredRoomType = otherFilterParams.filteredRoomType;
        this.filteredRoomIsEnSuite = otherFilterParams.filteredRoomIsEnSuite;
        this.filteredRoomIsFurnished = otherFilterParams.filteredRoomIsFurnished;
        this.filteredIsAmenitySharedLivingRoom = otherFilterParams.filteredIsAmenitySharedLivingRoom;
        this.filteredIsAmenityPetsAllowed = otherFilterParams.filteredIsAmenityPetsAllowed;
        this.filteredIsAmenityTV = otherFilterParams.filteredIsAmenityTV;
        this.filteredIsAmenityConcierge = otherFilterParams.filteredIsAmenityConcierge;
        this.filteredIsAmenityCleaner = otherFilterParams.filteredIsAmenityCleaner;
        this.filteredIsAmenityParking = otherFilterParams.filteredIsAmenityParking;
        this.filteredIsAmenityShortTermConsidered = otherFilterParams.filteredIsAmenityShortTermConsidered;
        this.filteredIsAmenityDisabledAccess = otherFilterParams.filteredIsAmenityDisabledAccess;
        this.filteredIsAmenityGarden = otherFilterParams.filteredIsAmenityGarden;
        this.filteredIsAmenityBalcony = otherFilterParams.filteredIsAmenityBalcony;
        this.filteredIsAmenityWifi = otherFilterParams.filteredIsAmenityWifi;
        this.filteredIsAmenitySmoking = otherFilterParams.filteredIsAmenitySmoking;
        this.filteredIsAmenityAirConditioning = otherFilterParams.filteredIsAmenityAirConditioning;
        this.filteredCurrentMateGender = otherFilterParams.filteredCurrentMateGender;
        this.filteredCurrentMateOccupation = otherFilterParams.filteredCurrentMateOccupation;
        this.filteredIsLiveLandlord = otherFilterParams.filteredIsLiveLandlord;
        this.filteredCurrentMateMinAge = otherFilterParams.filteredCurrentMateMinAge;
        this.filteredCurrentMateMaxAge = otherFilterParams.filteredCurrentMateMaxAge;
        this.filteredIsCurrentMatesHaveCommonLanguage = otherFilterParams.filteredIsCurrentMatesHaveCommonLanguage;
        this.filteredIsCurrentMatesVegetarian = otherFilterParams.filteredIsCurrentMatesVegetarian;
        this.filteredIsCurrentMatesCouple = otherFilterParams.filteredIsCurrentMatesCouple;
        this.filteredIsCurrentMatesHaveChildren = otherFilterParams.filteredIsCurrentMatesHaveChildren;
        this.filteredIsCurrentMatesLGBT = otherFilterParams.filteredIsCurrentMatesLGBT;
    }

    // Gets all filter values cleared
    public void clearAllAndSetDefaults() {
        // Writes the same defaults as the no-arg constructor, so an instance already held by other
        // code can be reset in place rather than replaced. For example, a cost range of 300 to 900
        // becomes 10 to 2000 again, and every flag returns to 0.
        this.filteredRoomCostMin = 10;
        this.filteredRoomCostMax = 2000;
        this.filteredCostPeriod = 2;
        this.filteredIsBillsIncluded = 0;
        this.filteredAdvertiserRole = 0;
        this.filteredRoomDaysAvailable = 0;
        this.filteredPropertyType = 0;
        this.filteredRoomType = 0;
        this.filteredRoomIsEnSuite = 0;
        this.filteredRoomIsFurnished = 0;
        this.filteredIsAmenitySharedLivingRoom = 0;
        this.filteredIsAmenityPetsAllowed = 0;
        this.filteredIsAmenityTV = 0;
        this.filteredIsAmenityConcierge = 0;
        this.filteredIsAmenityCleaner = 0;
        this.filteredIsAmenityParking = 0;
        this.filteredIsAmenityShortTermConsidered = 0;
        this.filteredIsAmenityDisabledAccess = 0;
        this.filteredIsAmenityGarden = 0;
        this.filteredIsAmenityBalcony = 0;
        this.filteredIsAmenityWifi = 0;
        this.filteredIsAmenitySmoking = 0;
        this.filteredIsAmenityAirConditioning = 0;
        this.filteredCurrentMateGender = 0;
        this.filteredCurrentMateOccupation = 0;
        this.filteredIsLiveLandlord = 0;
        this.filteredCurrentMateMinAge = 18;
        this.filteredCurrentMateMaxAge = 80;
        this.filteredIsCurrentMatesHaveCommonLanguage = 0;
        this.filteredIsCurrentMatesVegetarian = 0;
        this.filteredIsCurrentMatesCouple = 0;
        this.filteredIsCurrentMatesHaveChildren = 0;
        this.filteredIsCurrentMatesLGBT = 0;
    }

    /**
     * Sets 32 criteria from arguments in declaration order. filteredPropertyType has no parameter
     * and keeps Java's int default of 0, which equals its cleared value. With this many int
     * parameters of the same type, the compiler cannot catch two swapped arguments, so callers
     * must follow the exact order.
     */
    public Advert_R2R_FilterParams(int filteredRoomCostMin, int filteredRoomCostMax, int filteredCostPeriod, int filteredIsBillsIncluded, int filteredAdvertiserRole, int filteredRoomDaysAvailable, int filteredRoomType, int filteredRoomIsEnSuite, int filteredRoomIsFurnished, int filteredIsAmenitySharedLivingRoom, int filteredIsAmenityPetsAllowed, int filteredIsAmenityTV, int filteredIsAmenityConcierge, int filteredIsAmenityCleaner, int filteredIsAmenityParking, int filteredIsAmenityShortTermConsidered, int filteredIsAmenityDisabledAccess, int filteredIsAmenityGarden, int filteredIsAmenityBalcony, int filteredIsAmenityWifi, int filteredIsAmenitySmoking, int filteredIsAmenityAirConditioning, int filteredCurrentMateGender, int filteredCurrentMateOccupation, int filteredIsLiveLandlord, int filteredCurrentMateMinAge, int filteredCurrentMateMaxAge, int filteredIsCurrentMatesHaveCommonLanguage, int filteredIsCurrentMatesVegetarian, int filteredIsCurrentMatesCouple, int filteredIsCurrentMatesHaveChildren, int filteredIsCurrentMatesLGBT) {
        this.filteredRoomCostMin = filteredRoomCostMin;
        this.filteredRoomCostMax = filteredRoomCostMax;
        this.filteredCostPeriod = filteredCostPeriod;
        this.filteredIsBillsIncluded = filteredIsBillsIncluded;
        this.filteredAdvertiserRole = filteredAdvertiserRole;
        this.filteredRoomDaysAvailable = filteredRoomDaysAvailable;
        this.filteredRoomType = filteredRoomType;
        this.filteredRoomIsEnSuite = filteredRoomIsEnSuite;
        this.filteredRoomIsFurnished = filteredRoomIsFurnished;
        this.filteredIsAmenitySharedLivingRoom = filteredIsAmenitySharedLivingRoom;
        this.filteredIsAmenityPetsAllowed = filteredIsAmenityPetsAllowed;
        this.filteredIsAmenityTV = filteredIsAmenityTV;
        this.filteredIsAmenityConcierge = filteredIsAmenityConcierge;
        this.filteredIsAmenityCleaner = filteredIsAmenityCleaner;
        this.filteredIsAmenityParking = filteredIsAmenityParking;
        this.filteredIsAmenityShortTermConsidered = filteredIsAmenityShortTermConsidered;
        this.filteredIsAmenityDisabledAccess = filteredIsAmenityDisabledAccess;
        this.filteredIsAmenityGarden = filteredIsAmenityGarden;
        this.filteredIsAmenityBalcony = filteredIsAmenityBalcony;
        this.filteredIsAmenityWifi = filteredIsAmenityWifi;
        this.filteredIsAmenitySmoking = filteredIsAmenitySmoking;
        this.filteredIsAmenityAirConditioning = filteredIsAmenityAirConditioning;
        this.filteredCurrentMateGender = filteredCurrentMateGender;
        this.filteredCurrentMateOccupation = filteredCurrentMateOccupation;
        this.filteredIsLiveLandlord = filteredIsLiveLandlord;
        this.filteredCurrentMateMinAge = filteredCurrentMateMinAge;
        this.filteredCurrentMateMaxAge = filteredCurrentMateMaxAge;
        this.filteredIsCurrentMatesHaveCommonLanguage = filteredIsCurrentMatesHaveCommonLanguage;
        this.filteredIsCurrentMatesVegetarian = filteredIsCurrentMatesVegetarian;
        this.filteredIsCurrentMatesCouple = filteredIsCurrentMatesCouple;
        this.filteredIsCurrentMatesHaveChildren = filteredIsCurrentMatesHaveChildren;
        this.filteredIsCurrentMatesLGBT = filteredIsCurrentMatesLGBT;
    }

    // Resets the single filter identified by its tag ID to its default value
    public void clearFilterFieldByTagID(String filterTagID) {

        // Matches the tag by exact, case-sensitive string comparison. A null tag throws
        // NullPointerException, because a switch on a String calls hashCode on it.
        switch (filterTagID) {
            // Range filters reset both bounds together, so one call turns a cost range of 300 to
            // 900 back into 10 to 2000 and never leaves a half-reset pair.
            case "roomCostRange":
                this.filteredRoomCostMax = 2000;
                this.filteredRoomCostMin = 10;
                break;
            case "roomCostPeriod":
                // Must equal the default of 2 used by the constructor and clearAllAndSetDefaults,
                // or a single-field reset would disagree with a full reset.
                this.filteredCostPeriod = 2;
                break;
            case "matesAgeRange":
                this.filteredCurrentMateMaxAge = 80;
                this.filteredCurrentMateMinAge = 18;
                break;
            case "isAllBillsIncluded":
                this.filteredIsBillsIncluded = 0;
                break;
            case "advertiserRole":
                this.filteredAdvertiserRole = 0;
                break;
            case "daysAvailable":
                this.filteredRoomDaysAvailable = 0;
                break;
            case "propertyType":
                this.filteredPropertyType = 0;
                break;
            case "roomType":
                this.filteredRoomType = 0;
                break;
            case "matesGender":
                this.filteredCurrentMateGender = 0;
                break;
            // Some tags differ from their field names, such as matesJob for the occupation field
            // and isAmenityShortTermOk for the short-term field. A new filter needs its tag added
            // here exactly as callers send it.
            case "matesJob":
                this.filteredCurrentMateOccupation = 0;
                break;
            case "isEnsuite":
                this.filteredRoomIsEnSuite = 0;
                break;
            case "isFurnished":
                this.filteredRoomIsFurnished = 0;
                break;
            case "isAmenityShareLivingRoom":
                this.filteredIsAmenitySharedLivingRoom = 0;
                break;
            case "isAmenityPetsAllowed":
                this.filteredIsAmenityPetsAllowed = 0;
                break;
            case "isAmenityTV":
                this.filteredIsAmenityTV = 0;
                break;
            case "isAmenityConcierge":
                this.filteredIsAmenityConcierge = 0;
                break;
            case "isAmenityCleaner":
                this.filteredIsAmenityCleaner = 0;
                break;
            case "isAmenityParking":
                this.filteredIsAmenityParking = 0;
                break;
            case "isAmenityShortTermOk":
                this.filteredIsAmenityShortTermConsidered = 0;
                break;
            case "isAmenityDisabledAccess":
                this.filteredIsAmenityDisabledAccess = 0;
                break;
            case "isAmenityGarden":
                this.filteredIsAmenityGarden = 0;
                break;
            case "isAmenityBalcony":
                this.filteredIsAmenityBalcony = 0;
                break;
            case "isAmenityWifi":
                this.filteredIsAmenityWifi = 0;
                break;
            case "isAmenitySmoking":
                this.filteredIsAmenitySmoking = 0;
                break;
            // The tag is isAmenityAirCondition while the field is
            // filteredIsAmenityAirConditioning, so searching for the field name will not find this
            // case.
            case "isAmenityAirCondition":
                this.filteredIsAmenityAirConditioning = 0;
                break;
            case "isLiveLandlord":
                this.filteredIsLiveLandlord = 0;
                break;
            case "isCommonLanguage":
                this.filteredIsCurrentMatesHaveCommonLanguage = 0;
                break;
            case "isMatesVegetarian":
                this.filteredIsCurrentMatesVegetarian = 0;
                break;
            case "isMatesLGBT":
                this.filteredIsCurrentMatesLGBT = 0;
                break;
            case "isMatesCouple":
                this.filteredIsCurrentMatesCouple = 0;
                break;
            case "isMatesHasChildren":
                this.filteredIsCurrentMatesHaveChildren = 0;
                break;
            // An unrecognised tag changes nothing and reports nothing, so a misspelt tag leaves
            // the filter set without any error.
            default:
                break;
        }
    }

    /**
     * The accessors below read and write single fields directly. The setters accept any int,
     * including negative values or a minimum above its maximum.
     */
    public int getFilteredRoomCostMin() {
        return filteredRoomCostMin;
    }

    /**
     * Does not compare against filteredRoomCostMax; setting 2500 while the maximum is 2000 stores
     * an inverted range, and this class leaves it unchanged.
     */
    public void setFilteredRoomCostMin(int filteredRoomCostMin) {
        this.filteredRoomCostMin = filteredRoomCostMin;
    }

    public int getFilteredRoomCostMax() {
        return filteredRoomCostMax;
    }

    public void setFilteredRoomCostMax(int filteredRoomCostMax) {
        this.filteredRoomCostMax = filteredRoomCostMax;
    }

    public int getFilteredCostPeriod() {
        return filteredCostPeriod;
    }

    /**
     * Any code is accepted here; the roomCostPeriod tag or a full clear restores 2.
     */
    public void setFilteredCostPeriod(int filteredCostPeriod) {
        this.filteredCostPeriod = filteredCostPeriod;
    }

    public int getFilteredIsBillsIncluded() {
        return filteredIsBillsIncluded;
    }

    public void setFilteredIsBillsIncluded(int filteredIsBillsIncluded) {
        this.filteredIsBillsIncluded = filteredIsBillsIncluded;
    }

    public int getFilteredAdvertiserRole() {
        return filteredAdvertiserRole;
    }

    public void setFilteredAdvertiserRole(int filteredAdvertiserRole) {
        this.filteredAdvertiserRole = filteredAdvertiserRole;
    }

    public int getFilteredRoomDaysAvailable() {
        return filteredRoomDaysAvailable;
    }

    public void setFilteredRoomDaysAvailable(int filteredRoomDaysAvailable) {
        this.filteredRoomDaysAvailable = filteredRoomDaysAvailable;
    }

    public int getFilteredPropertyType() {
        return filteredPropertyType;
    }

    /**
     * After construction, property type can change only through this setter, setAllAttributes, a
     * full clear or the propertyType tag, because the long constructor never sets it.
     */
    public void setFilteredPropertyType(int filteredPropertyType) {
        this.filteredPropertyType = filteredPropertyType;
    }

    public int getFilteredRoomType() {
        return filteredRoomType;
    }

    public void setFilteredRoomType(int filteredRoomType) {
        this.filteredRoomType = filteredRoomType;
    }

    public int getFilteredRoomIsEnSuite() {
        return filteredRoomIsEnSuite;
    }

    public void setFilteredRoomIsEnSuite(int filteredRoomIsEnSuite) {
        this.filteredRoomIsEnSuite = filteredRoomIsEnSuite;
    }

    public int getFilteredRoomIsFurnished() {
        return filteredRoomIsFurnished;
    }

    public void setFilteredRoomIsFurnished(int filteredRoomIsFurnished) {
        this.filteredRoomIsFurnished = filteredRoomIsFurnished;
    }

    public int getFilteredIsAmenitySharedLivingRoom() {
        return filteredIsAmenitySharedLivingRoom;
    }

    /**
     * Reset individually by the isAmenityShareLivingRoom tag, whose spelling differs from this
     * field's name.
     */
    public void setFilteredIsAmenitySharedLivingRoom(int filteredIsAmenitySharedLivingRoom) {
        this.filteredIsAmenitySharedLivingRoom = filteredIsAmenitySharedLivingRoom;
    }

    public int getFilteredIsAmenityPetsAllowed() {
        return filteredIsAmenityPetsAllowed;
    }

    public void setFilteredIsAmenityPetsAllowed(int filteredIsAmenityPetsAllowed) {
        this.filteredIsAmenityPetsAllowed = filteredIsAmenityPetsAllowed;
    }

    public int getFilteredIsAmenityTV() {
        return filteredIsAmenityTV;
    }

    public void setFilteredIsAmenityTV(int filteredIsAmenityTV) {
        this.filteredIsAmenityTV = filteredIsAmenityTV;
    }

    public int getFilteredIsAmenityConcierge() {
        return filteredIsAmenityConcierge;
    }

    public void setFilteredIsAmenityConcierge(int filteredIsAmenityConcierge) {
        this.filteredIsAmenityConcierge = filteredIsAmenityConcierge;
    }

    public int getFilteredIsAmenityCleaner() {
        return filteredIsAmenityCleaner;
    }

    public void setFilteredIsAmenityCleaner(int filteredIsAmenityCleaner) {
        this.filteredIsAmenityCleaner = filteredIsAmenityCleaner;
    }

    public int getFilteredIsAmenityParking() {
        return filteredIsAmenityParking;
    }

    public void setFilteredIsAmenityParking(int filteredIsAmenityParking) {
        this.filteredIsAmenityParking = filteredIsAmenityParking;
    }

    public int getFilteredIsAmenityShortTermConsidered() {
        return filteredIsAmenityShortTermConsidered;
    }

    /**
     * Reset individually by the isAmenityShortTermOk tag.
     */
    public void setFilteredIsAmenityShortTermConsidered(int filteredIsAmenityShortTermConsidered) {
        this.filteredIsAmenityShortTermConsidered = filteredIsAmenityShortTermConsidered;
    }

    public int getFilteredIsAmenityDisabledAccess() {
        return filteredIsAmenityDisabledAccess;
    }

    public void setFilteredIsAmenityDisabledAccess(int filteredIsAmenityDisabledAccess) {
        this.filteredIsAmenityDisabledAccess = filteredIsAmenityDisabledAccess;
    }

    public int getFilteredIsAmenityGarden() {
        return filteredIsAmenityGarden;
    }

    public void setFilteredIsAmenityGarden(int filteredIsAmenityGarden) {
        this.filteredIsAmenityGarden = filteredIsAmenityGarden;
    }

    public int getFilteredIsAmenityBalcony() {
        return filteredIsAmenityBalcony;
    }

    public void setFilteredIsAmenityBalcony(int filteredIsAmenityBalcony) {
        this.filteredIsAmenityBalcony = filteredIsAmenityBalcony;
    }

    public int getFilteredIsAmenityWifi() {
        return filteredIsAmenityWifi;
    }

    public void setFilteredIsAmenityWifi(int filteredIsAmenityWifi) {
        this.filteredIsAmenityWifi = filteredIsAmenityWifi;
    }

    public int getFilteredIsAmenitySmoking() {
        return filteredIsAmenitySmoking;
    }

    public void setFilteredIsAmenitySmoking(int filteredIsAmenitySmoking) {
        this.filteredIsAmenitySmoking = filteredIsAmenitySmoking;
    }

    public int getFilteredIsAmenityAirConditioning() {
        return filteredIsAmenityAirConditioning;
    }

    public void setFilteredIsAmenityAirConditioning(int filteredIsAmenityAirConditioning) {
        this.filteredIsAmenityAirConditioning = filteredIsAmenityAirConditioning;
    }

    public int getFilteredCurrentMateGender() {
        return filteredCurrentMateGender;
    }

    /**
     * Reset individually by the matesGender tag.
     */
    public void setFilteredCurrentMateGender(int filteredCurrentMateGender) {
        this.filteredCurrentMateGender = filteredCurrentMateGender;
    }

    public int getFilteredCurrentMateOccupation() {
        return filteredCurrentMateOccupation;
    }

    /**
     * Reset individually by the matesJob tag.
     */
    public void setFilteredCurrentMateOccupation(int filteredCurrentMateOccupation) {
        this.filteredCurrentMateOccupation = filteredCurrentMateOccupation;
    }

    public int getFilteredIsLiveLandlord() {
        return filteredIsLiveLandlord;
    }

    public void setFilteredIsLiveLandlord(int filteredIsLiveLandlord) {
        this.filteredIsLiveLandlord = filteredIsLiveLandlord;
    }

    public int getFilteredCurrentMateMinAge() {
        return filteredCurrentMateMinAge;
    }

    /**
     * Pairs with filteredCurrentMateMaxAge with no ordering check; setting 30 while the maximum is
     * 25 is stored unchanged.
     */
    public void setFilteredCurrentMateMinAge(int filteredCurrentMateMinAge) {
        this.filteredCurrentMateMinAge = filteredCurrentMateMinAge;
    }

    public int getFilteredCurrentMateMaxAge() {
        return filteredCurrentMateMaxAge;
    }

    /**
     * The matesAgeRange tag restores this to 80 together with a minimum of 18.
     */
    public void setFilteredCurrentMateMaxAge(int filteredCurrentMateMaxAge) {
        this.filteredCurrentMateMaxAge = filteredCurrentMateMaxAge;
    }

    public int getFilteredIsCurrentMatesHaveCommonLanguage() {
        return filteredIsCurrentMatesHaveCommonLanguage;
    }

    public void setFilteredIsCurrentMatesHaveCommonLanguage(int filteredIsCurrentMatesHaveCommonLanguage) {
        this.filteredIsCurrentMatesHaveCommonLanguage = filteredIsCurrentMatesHaveCommonLanguage;
    }

    public int getFilteredIsCurrentMatesVegetarian() {
        return filteredIsCurrentMatesVegetarian;
    }

    public void setFilteredIsCurrentMatesVegetarian(int filteredIsCurrentMatesVegetarian) {
        this.filteredIsCurrentMatesVegetarian = filteredIsCurrentMatesVegetarian;
    }

    public int getFilteredIsCurrentMatesCouple() {
        return filteredIsCurrentMatesCouple;
    }

    public void setFilteredIsCurrentMatesCouple(int filteredIsCurrentMatesCouple) {
        this.filteredIsCurrentMatesCouple = filteredIsCurrentMatesCouple;
    }

    public int getFilteredIsCurrentMatesHaveChildren() {
        return filteredIsCurrentMatesHaveChildren;
    }

    public void setFilteredIsCurrentMatesHaveChildren(int filteredIsCurrentMatesHaveChildren) {
        this.filteredIsCurrentMatesHaveChildren = filteredIsCurrentMatesHaveChildren;
    }

    public int getFilteredIsCurrentMatesLGBT() {
        return filteredIsCurrentMatesLGBT;
    }

    /**
     * The last field accessor. A field added above needs a matching getter and setter, and entries
     * in both constructors, setAllAttributes and clearAllAndSetDefaults. It also needs a case in
     * clearFilterFieldByTagID if it must be resettable on its own.
     */
    public void setFilteredIsCurrentMatesLGBT(int filteredIsCurrentMatesLGBT) {
        this.filteredIsCurrentMatesLGBT = filteredIsCurrentMatesLGBT;
    }
}
