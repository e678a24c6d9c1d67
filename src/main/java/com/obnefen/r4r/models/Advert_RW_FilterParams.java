/*
 * Holds one set of search filter choices as plain int fields and lets callers copy, reset or clear
 * them. The no-argument constructor and clearAllAndSetDefaults put the same defaults in place:
 * room cost 10 to 2000, mate age 18 to 80 and 0 for every other field. The field comments give 0
 * as the unset or does-not-matter value. setAllAttributes copies another instance field by field,
 * and clearFilterFieldByTagID maps a string tag to the field or range it puts back to its default.
 * The class implements Serializable with no serialVersionUID declared, so the default one is
 * derived from the class shape, and adding, removing or retyping fields changes it.
 */
package com.obnefen.r4r.models;

import java.io.Serializable;

/***********************************************
 * this class is designed to pass around data for filtering search results
 ***********************************************/

public class Advert_RW_FilterParams implements Serializable {

        /**
         * Lower bound of the room cost range, default 10. It is reset only together with
         * filteredRoomCostMax, by clearAllAndSetDefaults or the roomCostRange tag. The same pair
         * of defaults is written in three places, which must stay in step.
         */
        private int filteredRoomCostMin;
            /**
             * Upper bound of the cost range, default 2000. Nothing in this class keeps it at or
             * above filteredRoomCostMin, so that ordering is left to whoever calls the setters.
             */
            private int filteredRoomCostMax;
            /**
             * Defaults to 0 and has no tag in clearFilterFieldByTagID, unlike the other single
             * filters. It returns to 0 only through clearAllAndSetDefaults, setAllAttributes, the
             * long constructor or its setter.
             */
            private int filteredCostPeriod;
            private int filteredIsBillsIncluded;    // 0-no value set
            /**
             * Defaults to 0 like the flags, and the daysAvailable tag clears it on its own.
             */
            private int filteredRoomDaysAvailable;

//        Property details

            private int filteredPropertyType;
            /**
             * Defaults to 0. In the long constructor this argument comes before
             * filteredPropertyType, the reverse of the declaration order here.
             */
            private int filteredRoomType;
            private int filteredRoomIsEnSuite;  // 0-no value set
            private int filteredRoomIsFurnished;    // 0-no value set

            //        amenities & requirements
            private int filteredIsAmenitySharedLivingRoom;  // 0-no value set
            /**
             * The amenity flags all start at 0, and each has its own tag in
             * clearFilterFieldByTagID. Some tag strings differ from the field names, e.g.
             * isAmenityShareLivingRoom, isAmenityShortTermOk and isAmenityAirCondition.
             */
            private int filteredIsAmenityPetsAllowed;   // 0-no value set
            private int filteredIsAmenityTV;    // 0-no value set
            private int filteredIsAmenityConcierge; // 0-no value set
            private int filteredIsAmenityCleaner;   // 0-no value set
            private int filteredIsAmenityParking;   // 0-no value set
            private int filteredIsAmenityShortTermConsidered;   // 0-no value set
            private int filteredIsAmenityDisabledAccess;    // 0-no value set
            private int filteredIsAmenityGarden;    // 0-no value set
            private int filteredIsAmenityBalcony;   // 0-no value set
            private int filteredIsAmenityWifi;  // 0-no value set
            private int filteredIsAmenitySmoking;   // 0-no value set
            private int filteredIsAmenityAirConditioning;   // 0-no value set

            // share-mates
            private int filteredSeekerGender;
            /**
             * Defaults to 0 and is cleared by the seekerJob tag, whose name differs from the
             * field's.
             */
            private int filteredSeekerOccupation;
            /**
             * Lower mate age bound, default 18, reset together with filteredSeekerMaxAge (default
             * 80) by the matesAgeRange tag. As with cost, no code here keeps the min at or below
             * the max.
             */
            private int filteredSeekerMinAge;
            private int filteredSeekerMaxAge;
            /**
             * The seven share-mate preference flags start at 0. Their tags drop the
             * IfSeekerPreferes part, e.g. isPetsAllowed clears
             * filteredIfSeekerPreferesPetsAllowed, which is a different field from
             * filteredIsAmenityPetsAllowed (cleared by isAmenityPetsAllowed).
             */
            private int filteredIfSeekerPreferesCommonLanguageEng;  // 0-does not matter
            private int filteredIfSeekerPreferesNoLiveInOwners; // 0-does not matter
            private int filteredIfSeekerPreferesVegetarians;    // 0-does not matter
            private int filteredIfSeekerPreferesLGBTFriendly;   // 0-does not matter
            private int filteredIfSeekerPreferesPetsAllowed; // 0-does not matter
            private int filteredIfSeekerPreferesNoCouples;  // 0-does not matter
            private int filteredIfSeekerPreferesNoChildrenInShare; // 0-does not matter

    /**
     * Builds a filter holding the defaults: cost 10 to 2000, ages 18 to 80, and 0 for everything
     * else. The same values are written in clearAllAndSetDefaults and in the
     * clearFilterFieldByTagID cases. A change to a default has to be made in each place to keep a
     * fresh object equal to a reset one.
     */
    public Advert_RW_FilterParams(){
        // Only the two cost bounds and the two age bounds differ from Java's zero default for int
        // fields. Every other assignment in this constructor sets the value a new object would
        // already hold.
        filteredRoomCostMin = 10;
        filteredRoomCostMax = 2000;
        filteredCostPeriod = 0;
        filteredIsBillsIncluded = 0;
        filteredRoomDaysAvailable = 0;
        filteredPropertyType = 0;
        filteredRoomType = 0;
        filteredRoomIsEnSuite = 0  ;
        filteredRoomIsFurnished = 0    ;

        filteredIsAmenitySharedLivingRoom = 0;
        filteredIsAmenityPetsAllowed = 0   ;
        filteredIsAmenityTV = 0    ;
        filteredIsAmenityConcierge  = 0  ;
        filteredIsAmenityCleaner = 0   ;
        filteredIsAmenityParking = 0   ;
        filteredIsAmenityShortTermConsidered = 0   ;
        filteredIsAmenityDisabledAccess = 0    ;
        filteredIsAmenityGarden = 0    ;
        filteredIsAmenityBalcony = 0;
         filteredIsAmenityWifi = 0  ;
         filteredIsAmenitySmoking = 0   ;
         filteredIsAmenityAirConditioning = 0  ;

        filteredSeekerGender = 0  ;
         filteredSeekerOccupation = 0;
         // With no age filter chosen, the mate age range spans 18 to 80.
         filteredSeekerMinAge = 18;
         filteredSeekerMaxAge = 80;
         filteredIfSeekerPreferesCommonLanguageEng = 0;
         filteredIfSeekerPreferesNoLiveInOwners = 0;
         filteredIfSeekerPreferesVegetarians = 0;
         filteredIfSeekerPreferesLGBTFriendly = 0;
         filteredIfSeekerPreferesPetsAllowed = 0;
         filteredIfSeekerPreferesNoCouples = 0;
         filteredIfSeekerPreferesNoChildrenInShare = 0;

    }

    /**
     * Copies every field of incomingObject into this one, so an instance that other code already
     * holds takes on a new filter set without being replaced. It reads the other object's private
     * fields directly, which Java allows within the same class. A null argument throws
     * NullPointerException at the first read, before any field here changes, and passing this
     * object itself leaves all values as they are. A field added to the class must be added here
     * too, or it keeps its old value after the copy.
     */
    public void setAllAttributes(Advert_RW_FilterParams incomingObject){
        this.filteredRoomCostMin = incomingObject.filteredRoomCostMin;
        this.filteredRoomCostMax = incomingObject.filteredRoomCostMax;
        this.filteredCostPeriod = incomingObject.filteredCostPeriod;
        this.filteredIsBillsIncluded = incomingObject.filteredIsBillsIncluded;
        this.filteredRoomDaysAvailable = incomingObject.filteredRoomDaysAvailable;
        this.filteredPropertyType = incomingObject.filteredPropertyType;
        this.filteredRoomType = incomingObject.filteredRoomType;
        this.filteredRoomIsEnSuite = incomingObject.filteredRoomIsEnSuite;
        this.filteredRoomIsFurnished = incomingObject.filteredRoomIsFurnished;

        this.filteredIsAmenitySharedLivingRoom = incomingObject.filteredIsAmenitySharedLivingRoom;
        this.filteredIsAmenityPetsAllowed = incomingObject.filteredIsAmenityPetsAllowed;
        this.filteredIsAmenityTV = incomingObject.filteredIsAmenityTV;
        this.filteredIsAmenityConcierge = incomingObject. filteredIsAmenityConcierge;
        this.filteredIsAmenityCleaner = incomingObject.filteredIsAmenityCleaner;
        this.filteredIsAmenityParking = incomingObject.filteredIsAmenityParking;
        this.filteredIsAmenityShortTermConsidered = incomingObject.filteredIsAmenityShortTermConsidered;
        this.filteredIsAmenityDisabledAccess = incomingObject.filteredIsAmenityDisabledAccess;
        this.filteredIsAmenityGarden = incomingObject.filteredIsAmenityGarden;
        this.filteredIsAmenityBalcony = incomingObject.filteredIsAmenityBalcony;
        this.filteredIsAmenityWifi = incomingObject.filteredIsAmenityWifi;
        this.filteredIsAmenitySmoking = incomingObject.filteredIsAmenitySmoking;
        this.filteredIsAmenityAirConditioning = incomingObject.filteredIsAmenityAirConditioning;

        this.filteredSeekerGender = incomingObject.filteredSeekerGender;
        this.filteredSeekerOccupation = incomingObject.filteredSeekerOccupation;
        this.filteredSeekerMinAge = incomingObject.filteredSeekerMinAge;
        this.filteredSeekerMaxAge = incomingObject.filteredSeekerMaxAge;
        this.filteredIfSeekerPreferesCommonLanguageEng = incomingObject.filteredIfSeekerPreferesCommonLanguageEng;
        this.filteredIfSeekerPreferesNoLiveInOwners = incomingObject.filteredIfSeekerPreferesNoLiveInOwners;
        this.filteredIfSeekerPreferesVegetarians = incomingObject.filteredIfSeekerPreferesVegetarians;
        this.filteredIfSeekerPreferesLGBTFriendly = incomingObject.filteredIfSeekerPreferesLGBTFriendly;
        this.filteredIfSeekerPreferesPetsAllowed = incomingObject.filteredIfSeekerPreferesPetsAllowed;
        this.filteredIfSeekerPreferesNoCouples = incomingObject.filteredIfSeekerPreferesNoCouples;
        this.filteredIfSeekerPreferesNoChildrenInShare = incomingObject.filteredIfSeekerPreferesNoChildrenInShare;
    }

    /**
     * Writes the same defaults as the no-argument constructor, clearing every filter at once.
     * Afterwards the object holds the same values as a newly built one, whatever was set before.
     */
    public void clearAllAndSetDefaults(){
        filteredRoomCostMin = 10;
        filteredRoomCostMax = 2000;
        filteredCostPeriod = 0;
        filteredIsBillsIncluded = 0;
        filteredRoomDaysAvailable = 0;
        filteredPropertyType = 0;
        filteredRoomType = 0;
        filteredRoomIsEnSuite = 0  ;
        filteredRoomIsFurnished = 0    ;

        filteredIsAmenitySharedLivingRoom = 0;
        filteredIsAmenityPetsAllowed = 0   ;
        filteredIsAmenityTV = 0    ;
        filteredIsAmenityConcierge  = 0  ;
        filteredIsAmenityCleaner = 0   ;
        filteredIsAmenityParking = 0   ;
        filteredIsAmenityShortTermConsidered = 0   ;
        filteredIsAmenityDisabledAccess = 0    ;
        filteredIsAmenityGarden = 0    ;
        filteredIsAmenityBalcony = 0;
        filteredIsAmenityWifi = 0  ;
        filteredIsAmenitySmoking = 0   ;
        filteredIsAmenityAirConditioning = 0  ;

        filteredSeekerGender = 0  ;
        filteredSeekerOccupation = 0;
        // Resets the age range to 18 to 80, the same pair the matesAgeRange tag restores.
        filteredSeekerMinAge = 18;
        filteredSeekerMaxAge = 80;
        filteredIfSeekerPreferesCommonLanguageEng = 0;
        filteredIfSeekerPreferesNoLiveInOwners = 0;
        filteredIfSeekerPreferesVegetarians = 0;
        filteredIfSeekerPreferesLGBTFriendly = 0;
        filteredIfSeekerPreferesPetsAllowed = 0;
        filteredIfSeekerPreferesPetsAllowed = 0;
        filteredIfSeekerPreferesNoCouples = 0;
        filteredIfSeekerPreferesNoChildrenInShare = 0;
    }


    /**
     * Sets every field from its argument in one call, with the arguments in a fixed positional
     * order. filteredRoomType is taken before filteredPropertyType, the reverse of the field
     * order. As every parameter is an int, the compiler cannot catch two swapped values. No range
     * checks are made, so e.g. a min cost of 900 with a max of 300 is stored as given.
     */
    public Advert_RW_FilterParams(int filteredRoomCostMin, int filteredRoomCostMax, int filteredCostPeriod, int filteredIsBillsIncluded, int filteredRoomDaysAvailableMin, int filteredRoomDaysAvailable, int filteredRoomType, int filteredPropertyType, int filteredRoomIsEnSuite, int filteredRoomIsFurnished, int filteredIsAmenitySharedLivingRoom, int filteredIsAmenityPetsAllowed, int filteredIsAmenityTV, int filteredIsAmenityConcierge, int filteredIsAmenityCleaner, int filteredIsAmenityParking, int filteredIsAmenityShortTermConsidered, int filteredIsAmenityDisabledAccess, int filteredIsAmenityGarden, int filteredIsAmenityBalcony, int filteredIsAmenityWifi, int filteredIsAmenitySmoking, int filteredIsAmenityAirConditioning, int filteredSeekerGender, int filteredSeekerOccupation, int filteredSeekerMinAge, int filteredSeekerMaxAge, int filteredIfSeekerPreferesCommonLanguageEng, int filteredIfSeekerPreferesNoLiveInOwners, int filteredIfSeekerPreferesVegetarians, int filteredIfSeekerPreferesLGBTFriendly, int filteredIfSeekerPreferesPetsAllowed, int filteredIfSeekerPreferesNoCouples, int filteredIfSeekerPreferesNoChildrenInShare) {
        this.filteredRoomCostMin = filteredRoomCostMin;
        this.filteredRoomCostMax = filteredRoomCostMax;
        this.filteredCostPeriod = filteredCostPeriod;
        this.filteredIsBillsIncluded = filteredIsBillsIncluded;
        this.filteredRoomDaysAvailable = filteredRoomDaysAvailable;
        this.filteredRoomType = filteredRoomType;
        this.filteredPropertyType = filteredPropertyType;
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
        this.filteredSeekerGender = filteredSeekerGender;
        this.filteredSeekerOccupation = filteredSeekerOccupation;
        this.filteredSeekerMinAge = filteredSeekerMinAge;
        this.filteredSeekerMaxAge = filteredSeekerMaxAge;
        this.filteredIfSeekerPreferesCommonLanguageEng = filteredIfSeekerPreferesCommonLanguageEng;
        this.filteredIfSeekerPreferesNoLiveInOwners = filteredIfSeekerPreferesNoLiveInOwners;
        this.filteredIfSeekerPreferesVegetarians = filteredIfSeekerPreferesVegetarians;
        this.filteredIfSeekerPreferesLGBTFriendly = filteredIfSeekerPreferesLGBTFriendly;
        this.filteredIfSeekerPreferesPetsAllowed = filteredIfSeekerPreferesPetsAllowed;
        this.filteredIfSeekerPreferesNoCouples = filteredIfSeekerPreferesNoCouples;
        this.filteredIfSeekerPreferesNoChildrenInShare = filteredIfSeekerPreferesNoChildrenInShare;
    }



    // method to clear value of a particular filter field
    public void clearFilterFieldByTagID(String filteredFieldTag){
        // Switching on a String compares with equals, so tags are case-sensitive: "RoomType"
        // matches no case. A tag with no case changes nothing and raises no error, while a null
        // tag throws NullPointerException before any case is tried. For example, "roomCostRange"
        // after the cost was set to 300 to 900 puts it back to 10 to 2000.
        switch (filteredFieldTag) {
            // The two range tags reset both bounds at once; no tag clears only one end of a range.
            case "roomCostRange" : this.filteredRoomCostMax = 2000;
                this.filteredRoomCostMin = 10;
                break;
            case "matesAgeRange" : this.filteredSeekerMaxAge = 80;
                this.filteredSeekerMinAge = 18;
                break;
            case "isAllBillsIncluded" : this.filteredIsBillsIncluded = 0;
                break;
            case "daysAvailable" : this.filteredRoomDaysAvailable = 0;
                break;
            case "propertyType" : this.filteredPropertyType = 0;
                break;
            case "roomType" : this.filteredRoomType = 0;
                break;
            case "seekerGender" : this.filteredSeekerGender = 0;
                break;
            case "seekerJob" : this.filteredSeekerOccupation = 0;
                break;
            case "isEnsuite" : this.filteredRoomIsEnSuite = 0;
                break;
            case "isFurnished" : this.filteredRoomIsFurnished = 0;
                break;
            case "isAmenityShareLivingRoom" : this.filteredIsAmenitySharedLivingRoom = 0;
                break;
            case "isAmenityPetsAllowed" : this.filteredIsAmenityPetsAllowed = 0;
                break;
            case "isAmenityTV" : this.filteredIsAmenityTV = 0;
                break;
            case "isAmenityConcierge" : this.filteredIsAmenityConcierge = 0;
                break;
            case "isAmenityCleaner" : this.filteredIsAmenityCleaner = 0;
                break;
            case "isAmenityParking" : this.filteredIsAmenityParking = 0;
                break;
            case "isAmenityShortTermOk" : this.filteredIsAmenityShortTermConsidered = 0;
                break;
            case "isAmenityDisabledAccess" : this.filteredIsAmenityDisabledAccess = 0;
                break;
            case "isAmenityGarden" : this.filteredIsAmenityGarden = 0;
                break;
            case "isAmenityBalcony" : this.filteredIsAmenityBalcony = 0;
                break;
            case "isAmenityWifi" : this.filteredIsAmenityWifi = 0;
                break;
            case "isAmenitySmoking" : this.filteredIsAmenitySmoking = 0;
                break;
            case "isAmenityAirCondition" : this.filteredIsAmenityAirConditioning = 0;
                break;
            // From here the tags reset the share-mate preference flags, using names shorter than
            // the fields'. For example, isEngCommonLanguage clears
            // filteredIfSeekerPreferesCommonLanguageEng and isNoLiveInOwner clears
            // filteredIfSeekerPreferesNoLiveInOwners.
            case "isEngCommonLanguage" : this.filteredIfSeekerPreferesCommonLanguageEng = 0;
                break;
            case "isVegetarian" : this.filteredIfSeekerPreferesVegetarians = 0;
                break;
            case "isLGBT" : this.filteredIfSeekerPreferesLGBTFriendly = 0;
                break;
            case "isNoCouples" : this.filteredIfSeekerPreferesNoCouples = 0;
                break;
            case "isNoChildren" : this.filteredIfSeekerPreferesNoChildrenInShare = 0;
                break;
            case "isNoLiveInOwner" : this.filteredIfSeekerPreferesNoLiveInOwners = 0;
                break;
            case "isPetsAllowed" : this.filteredIfSeekerPreferesPetsAllowed = 0;
                break;
        }
    }


    /**
     * Each field has a plain getter and setter that read or write the stored int directly, with no
     * defaulting or checks. Any int, including a negative one, is kept as given.
     */
    public int getFilteredRoomCostMin() {
        return filteredRoomCostMin;
    }

    /**
     * Setting the min alone does not touch the max. For example, setFilteredRoomCostMin(2500) with
     * the default max of 2000 leaves a min above the max.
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
     * With no clear tag for this field, this setter (with 0) and clearAllAndSetDefaults are the
     * ways to put it back to its default on an existing object.
     */
    public void setFilteredCostPeriod(int filteredCostPeriod) {
        this.filteredCostPeriod = filteredCostPeriod;
    }

    public int getFilteredIsBillsIncluded() {
        return filteredIsBillsIncluded;
    }

    /**
     * Writing 0 here has the same effect as clearFilterFieldByTagID("isAllBillsIncluded").
     */
    public void setFilteredIsBillsIncluded(int filteredIsBillsIncluded) {
        this.filteredIsBillsIncluded = filteredIsBillsIncluded;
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

    public void setFilteredPropertyType(int filteredPropertyType) {
        this.filteredPropertyType = filteredPropertyType;
    }

    public int getFilteredRoomType() {
        return filteredRoomType;
    }

    /**
     * Writing 0 here matches clearing with the roomType tag.
     */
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

    public void setFilteredIsAmenitySharedLivingRoom(int filteredIsAmenitySharedLivingRoom) {
        this.filteredIsAmenitySharedLivingRoom = filteredIsAmenitySharedLivingRoom;
    }

    public int getFilteredIsAmenityPetsAllowed() {
        return filteredIsAmenityPetsAllowed;
    }

    /**
     * This amenity flag is separate from filteredIfSeekerPreferesPetsAllowed; each has its own tag
     * and setter.
     */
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

    public int getFilteredSeekerGender() {
        return filteredSeekerGender;
    }

    public void setFilteredSeekerGender(int filteredSeekerGender) {
        this.filteredSeekerGender = filteredSeekerGender;
    }

    public int getFilteredSeekerOccupation() {
        return filteredSeekerOccupation;
    }

    public void setFilteredSeekerOccupation(int filteredSeekerOccupation) {
        this.filteredSeekerOccupation = filteredSeekerOccupation;
    }

    public int getFilteredSeekerMinAge() {
        return filteredSeekerMinAge;
    }

    /**
     * Stored without comparison to filteredSeekerMaxAge, so for example a min of 40 with the
     * default max of 80 gives a range of 40 to 80.
     */
    public void setFilteredSeekerMinAge(int filteredSeekerMinAge) {
        this.filteredSeekerMinAge = filteredSeekerMinAge;
    }

    public int getFilteredSeekerMaxAge() {
        return filteredSeekerMaxAge;
    }

    /**
     * Writing 80 here and 18 through setFilteredSeekerMinAge restores the same state as the
     * matesAgeRange tag.
     */
    public void setFilteredSeekerMaxAge(int filteredSeekerMaxAge) {
        this.filteredSeekerMaxAge = filteredSeekerMaxAge;
    }

    public int getFilteredIfSeekerPreferesCommonLanguageEng() {
        return filteredIfSeekerPreferesCommonLanguageEng;
    }

    public void setFilteredIfSeekerPreferesCommonLanguageEng(int filteredIfSeekerPreferesCommonLanguageEng) {
        this.filteredIfSeekerPreferesCommonLanguageEng = filteredIfSeekerPreferesCommonLanguageEng;
    }

    public int getFilteredIfSeekerPreferesNoLiveInOwners() {
        return filteredIfSeekerPreferesNoLiveInOwners;
    }

    public void setFilteredIfSeekerPreferesNoLiveInOwners(int filteredIfSeekerPreferesNoLiveInOwners) {
        this.filteredIfSeekerPreferesNoLiveInOwners = filteredIfSeekerPreferesNoLiveInOwners;
    }

    public int getFilteredIfSeekerPreferesVegetarians() {
        return filteredIfSeekerPreferesVegetarians;
    }

    public void setFilteredIfSeekerPreferesVegetarians(int filteredIfSeekerPreferesVegetarians) {
        this.filteredIfSeekerPreferesVegetarians = filteredIfSeekerPreferesVegetarians;
    }

    public int getFilteredIfSeekerPreferesLGBTFriendly() {
        return filteredIfSeekerPreferesLGBTFriendly;
    }

    public void setFilteredIfSeekerPreferesLGBTFriendly(int filteredIfSeekerPreferesLGBTFriendly) {
        this.filteredIfSeekerPreferesLGBTFriendly = filteredIfSeekerPreferesLGBTFriendly;
    }

    public int getFilteredIfSeekerPreferesPetsAllowed() {
        return filteredIfSeekerPreferesPetsAllowed;
    }

    /**
     * Sets the share-mate pets preference, which the isPetsAllowed tag clears; it does not touch
     * the amenity flag with the similar name.
     */
    public void setFilteredIfSeekerPreferesPetsAllowed(int filteredIfSeekerPreferesPetsAllowed) {
        this.filteredIfSeekerPreferesPetsAllowed = filteredIfSeekerPreferesPetsAllowed;
    }

    public int getFilteredIfSeekerPreferesNoCouples() {
        return filteredIfSeekerPreferesNoCouples;
    }

    public void setFilteredIfSeekerPreferesNoCouples(int filteredIfSeekerPreferesNoCouples) {
        this.filteredIfSeekerPreferesNoCouples = filteredIfSeekerPreferesNoCouples;
    }

    public int getFilteredIfSeekerPreferesNoChildrenInShare() {
        return filteredIfSeekerPreferesNoChildrenInShare;
    }

    /**
     * Writing 0 here is the same as clearFilterFieldByTagID("isNoChildren").
     */
    public void setFilteredIfSeekerPreferesNoChildrenInShare(int filteredIfSeekerPreferesNoChildrenInShare) {
        this.filteredIfSeekerPreferesNoChildrenInShare = filteredIfSeekerPreferesNoChildrenInShare;
    }
}
