/*
 * Holds one room-seeker record: where and what kind of room is wanted, the budget and move-in
 * date, the seeker's own profile, housemate preferences, requested amenities, and listing metadata
 * such as status, counters and audit names. Instances come from four routes: the no-argument
 * constructor with preset defaults, the all-fields constructor, Gson reflection over the fields
 * (three of which carry JSON key overrides), and a positional Parcel read. Most yes/no choices and
 * lookup references are plain ints; only is_liked is a boolean. Callers then read and change state
 * through plain getters and setters, and toString gives a multi-line dump for logging.
 */
package com.obnefen.r4r.models;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Java serialization writes every non-transient field, including the images list and the Date
 * objects, so each element stored in images must be serializable too, or writing fails with
 * NotSerializableException. No serialVersionUID is declared, so the runtime derives one from the
 * class shape, and adding, removing or retyping a field makes previously serialized copies
 * unreadable.
 */
public class RoomSeeker implements Serializable {
  /**
   * Gson matches JSON keys to field names, so this annotation is what maps the "user_id" key onto
   * userID. Every field without an annotation is bound by its exact spelling, so renaming such a
   * field silently changes the key it reads and writes.
   */
  @SerializedName("user_id")
  private int userID;
  /**
   * This field through the amenity ints describe the requested room as coded ints. The class never
   * checks their range, so any value the server or UI supplies is kept as given.
   */
  private int seeker_number_and_gender;
  private int room_request;
  private int property_type;
  private int amenity_en_suite;
  private int amenity_furnished;
  /**
   * Nothing here validates or normalises postcode, address or street_name; Gson or the Parcel
   * constructor can leave any of them null.
   */
  private String postcode;
  private String address;
  private int location_id;
  private String street_name;
  /**
   * Primitive doubles default to 0.0, so a record built with the no-argument constructor and never
   * given coordinates sits at latitude 0, longitude 0 rather than holding an absent value.
   */
  private double latitude;
  private double longitude;
  /**
   * Nothing in this class keeps budget_from at or below budget_to; constructors and setters store
   * both bounds independently.
   */
  private int budget_from;
  private int budget_to;
  private int budget_type;
  /**
   * Set to the current time by the no-argument constructor, but left null by the Parcel
   * constructor, which never reads it.
   */
  private Date available_move_from;

  private int min_accomodation;
  private int max_accomodation;
  private int accomodation_type;

  /**
   * The me_ fields describe the seeker. The me_is_show_ flags sit beside the values they govern,
   * yet this class only stores them, and toString prints me_lastname and me_phone whatever those
   * flags hold.
   */
  private int me_age;
  private int me_occupation_id;
  private int me_is_housing_benefit;
  private int me_sex_orientation_id;
  private int me_show_orientation;
  private int me_is_smoke;
  private int me_is_pets;
  private int me_is_vegeterian;

  private int me_language_id;
  private int me_nationality_id;
  /**
   * Kept as one String; no splitting or parsing of interests happens in this class.
   */
  private String me_interests;
  private String me_describe;

  private String me_firstname;
  private String me_lastname;
  private int me_is_show_lastname;
  private String me_phone;
  private int me_is_show_phone;

  /**
   * The mate_ fields hold preferences for housemates. mate_age_min and mate_age_max are stored
   * independently, with no ordering check between them.
   */
  private int mate_gender;
  private int mate_occupation;
  private int mate_age_min;
  private int mate_age_max;
  private int mate_no_live_in_owner;
  private int mate_is_smooking;
  private int mate_is_vegeterian;
  private int mate_is_familiy;
  private int mate_is_pets;
  private int mate_no_children_in_share;
  private int mate_language_id;
  private int mate_nationality_id;
  private int mate_orientation;
  private int mate_is_orientation_inlcuded;

  /**
   * The JSON key for this field is "room_bills_included", so the wire name and the Java name
   * differ. Code that builds or reads the JSON by hand must use the annotated key.
   */
  @SerializedName("room_bills_included")
  private int amenity_all_bills_included;
  private int amenity_shared_living_room;
  private int amenity_pets_allowed;
  private int amenity_tv;

  private int amenity_concierge;
  private int amenity_cleaner;
  private int amenity_parking;
  /**
   * Same kind of override as above: the JSON key is "room_is_short_term_considered", not the field
   * name.
   */
  @SerializedName("room_is_short_term_considered")
  private int amenity_short_term_considered;

  private int amenity_disabled_access;
  private int amenity_garden;
  private int amenity_balcony;
  private int amenity_wifi;

  private int amenity_smoking;
  private int amenity_air_conditioning;

  /**
   * Starts as an empty list so that getImages can call size() on a freshly built object. The
   * all-fields constructor and setImages replace it with the reference they are given, not a copy.
   */
  private ArrayList<MyCustomImage> images = new ArrayList<>();
  private String title;
  private String description;
  private String email;
  private int is_email_favorited;
  private int is_email_messaged;
  private int is_email_matched;
  private int instant_email_max_count;
  private String edited_username;
  private String create_username;
  private Date date_created;
  private Date date_modified;
  private Date date_expired;
  /**
   * Status, is_vip and the counters are stored as received; nothing here derives like_count or
   * view_count from other state.
   */
  private int status;
  /**
   * Held separately from images; no code in this class derives thumbUrl from the image list or
   * keeps the two in step.
   */
  private String thumbUrl;
  private int is_vip;
  private int like_count;
  private int view_count;
  /**
   * The only boolean among the flags. In a Parcel it travels as an int and decodes to true only
   * for 1.
   */
  private boolean is_liked;
  private int id;
  private int currency_id;
  /**
   * Gson uses this no-argument constructor when it exists and then overwrites only the fields
   * found in the JSON. A response without budget keys therefore still yields the 0 to 2000 range
   * and a move-in date of now.
   */
  public RoomSeeker() {
    // Captures the device clock at construction time: an object built now reports this instant
    // even if it is saved much later.
    available_move_from = Calendar.getInstance().getTime();
    budget_from = 0;
    // The default upper bound is 2000 in whatever unit budget_type and currency_id denote; both of
    // those stay 0 here.
    budget_to = 2000;
  }

  /**
   * Assigns every field one to one from the arguments. Parameter order matters, because many
   * neighbouring arguments share the int type: swapping two of them compiles without error and
   * stores the values in the wrong fields.
   */
  public RoomSeeker(int id,int userID, int seeker_number_and_gender, int room_request, int property_type, int amenity_en_suite,
                    int amenity_furnished, String postcode, String address, int location_id, String street_name,
                    double latitude, double longitude, int budget_from, int budget_to, int budget_type,
                    Date available_move_from, int min_accomodation, int max_accomodation, int accomodation_type,
                    int me_age, int me_occupation_id, int me_is_housing_benefit,
                    int me_sex_orientation_id, int me_show_orientation, int me_is_smoke, int me_is_pets, int me_is_vegeterian,
                    int me_language_id, int me_nationality_id, String me_interests, String me_describe,
                    String me_firstname, String me_lastname, int me_is_show_lastname, String me_phone,
                    int me_is_show_phone, int mate_gender, int mate_occupation, int mate_age_min, int mate_age_max,
                    int mate_no_live_in_owner, int mate_is_smooking, int mate_is_vegeterian, int mate_is_familiy,
                    int mate_is_pets, int mate_no_children_in_share, int mate_language_id, int mate_nationality_id,
                    int mate_orientation, int mate_is_orientation_inlcuded, int amenity_all_bills_included, int amenity_shared_living_room,
                    int amenity_pets_allowed, int amenity_tv, int amenity_concierge, int amenity_cleaner,
                    int amenity_parking, int amenity_short_term_considered, int amenity_disabled_access, int amenity_garden,
                    int amenity_balcony, int amenity_wifi, int amenity_smoking, int amenity_air_conditioning,
                    ArrayList<MyCustomImage> images, String title, String description,
                    String email, int is_email_favorited, int is_email_messaged, int is_email_matched, int instant_email_max_count,
                    String edited_username, String create_username, Date date_created, Date date_modified, Date date_expired,
                    int status, String thumbUrl,int is_vip, int like_count, int view_count, boolean is_liked, int currency_id) {
    this.id = id;
    this.userID = userID;
    this.seeker_number_and_gender = seeker_number_and_gender;
    this.room_request = room_request;
    this.property_type = property_type;
    this.amenity_en_suite = amenity_en_suite;
    this.amenity_furnished = amenity_furnished;
    this.postcode = postcode;
    this.address = address;
    this.location_id = location_id;
    this.street_name = street_name;
    this.latitude = latitude;
    this.longitude = longitude;
    this.budget_from = budget_from;
    this.budget_to = budget_to;
    this.budget_type = budget_type;
    this.available_move_from = available_move_from;
    this.min_accomodation = min_accomodation;
    this.max_accomodation = max_accomodation;
    this.accomodation_type = accomodation_type;
    this.me_age = me_age;
    this.me_occupation_id = me_occupation_id;
    this.me_is_housing_benefit = me_is_housing_benefit;
    this.me_sex_orientation_id = me_sex_orientation_id;
    this.me_show_orientation = me_show_orientation;
    this.me_is_smoke = me_is_smoke;
    this.me_is_pets = me_is_pets;
    this.me_is_vegeterian = me_is_vegeterian;
    this.me_language_id = me_language_id;
    this.me_nationality_id = me_nationality_id;
    this.me_interests = me_interests;
    this.me_describe = me_describe;
    this.me_firstname = me_firstname;
    this.me_lastname = me_lastname;
    this.me_is_show_lastname = me_is_show_lastname;
    this.me_phone = me_phone;
    this.me_is_show_phone = me_is_show_phone;
    this.mate_gender = mate_gender;
    this.mate_occupation = mate_occupation;
    this.mate_age_min = mate_age_min;
    this.mate_age_max = mate_age_max;
    this.mate_no_live_in_owner = mate_no_live_in_owner;
    this.mate_is_smooking = mate_is_smooking;
    this.mate_is_vegeterian = mate_is_vegeterian;
    this.mate_is_familiy = mate_is_familiy;
    this.mate_is_pets = mate_is_pets;
    this.mate_no_children_in_share = mate_no_children_in_share;
    this.mate_language_id = mate_language_id;
    this.mate_nationality_id = mate_nationality_id;
    this.mate_orientation = mate_orientation;
    this.mate_is_orientation_inlcuded = mate_is_orientation_inlcuded;
    this.amenity_all_bills_included = amenity_all_bills_included;
    this.amenity_shared_living_room = amenity_shared_living_room;
    this.amenity_pets_allowed = amenity_pets_allowed;
    this.amenity_tv = amenity_tv;
    this.amenity_concierge = amenity_concierge;
    this.amenity_cleaner = amenity_cleaner;
    this.amenity_parking = amenity_parking;
    this.amenity_short_term_considered = amenity_short_term_considered;
    this.amenity_disabled_access = amenity_disabled_access;
    this.amenity_garden = amenity_garden;
    this.amenity_balcony = amenity_balcony;
    this.amenity_wifi = amenity_wifi;
    this.amenity_smoking = amenity_smoking;
    this.amenity_air_conditioning = amenity_air_conditioning;
    // Stores the caller's list reference itself, so later changes made by the caller show up here,
    // and getImages returns that same list.
    this.images = images;
    this.title = title;
    this.description = description;
    this.email = email;
    this.is_email_favorited = is_email_favorited;
    this.is_email_messaged = is_email_messaged;
    this.is_email_matched = is_email_matched;
    this.instant_email_max_count = instant_email_max_count;
    this.edited_username = edited_username;
    this.create_username = create_username;
    this.date_created = date_created;
    this.date_modified = date_modified;
    this.date_expired = date_expired;
    this.status = status;
    this.thumbUrl = thumbUrl;
    this.is_vip = is_vip;
    this.like_count = like_count;
    this.view_count = view_count;
    this.is_liked = is_liked;
    this.currency_id = currency_id;
  }

  /**
   * Parcel values are positional and carry no keys, so each read must come in exactly the order
   * the writer used, and with the same type. One extra or skipped read shifts every later field
   * onto the wrong value.
   */
  protected RoomSeeker(Parcel in) {
    // id is read first, before userID, although it is declared last among the int fields.
    id = in.readInt();
    userID = in.readInt();
    seeker_number_and_gender = in.readInt();
    room_request = in.readInt();
    property_type = in.readInt();
    amenity_en_suite = in.readInt();
    amenity_furnished = in.readInt();
    // Parcel.readString returns null for a string that was written as null, so these String fields
    // can be null afterwards.
    postcode = in.readString();
    address = in.readString();
    location_id = in.readInt();
    street_name = in.readString();
    latitude = in.readDouble();
    longitude = in.readDouble();
    budget_from = in.readInt();
    budget_to = in.readInt();
    budget_type = in.readInt();
    // available_move_from is skipped between budget_type and min_accomodation, so it stays null
    // after this constructor.
    min_accomodation = in.readInt();
    max_accomodation = in.readInt();
    accomodation_type = in.readInt();
    me_age = in.readInt();
    me_occupation_id = in.readInt();
    me_is_housing_benefit = in.readInt();
    me_sex_orientation_id = in.readInt();
    me_show_orientation = in.readInt();
    me_is_smoke = in.readInt();
    me_is_pets = in.readInt();
    me_is_vegeterian = in.readInt();
    me_language_id = in.readInt();
    me_nationality_id = in.readInt();
    me_interests = in.readString();
    me_describe = in.readString();
    me_firstname = in.readString();
    me_lastname = in.readString();
    me_is_show_lastname = in.readInt();
    me_phone = in.readString();
    me_is_show_phone = in.readInt();
    mate_gender = in.readInt();
    mate_occupation = in.readInt();
    mate_age_min = in.readInt();
    mate_age_max = in.readInt();
    mate_no_live_in_owner = in.readInt();
    mate_is_smooking = in.readInt();
    mate_is_vegeterian = in.readInt();
    mate_is_familiy = in.readInt();
    mate_is_pets = in.readInt();
    mate_no_children_in_share = in.readInt();
    mate_language_id = in.readInt();
    mate_nationality_id = in.readInt();
    mate_orientation = in.readInt();
    mate_is_orientation_inlcuded = in.readInt();
    amenity_all_bills_included = in.readInt();
    amenity_shared_living_room = in.readInt();
    amenity_pets_allowed = in.readInt();
    amenity_tv = in.readInt();
    amenity_concierge = in.readInt();
    amenity_cleaner = in.readInt();
    amenity_parking = in.readInt();
    amenity_short_term_considered = in.readInt();
    amenity_disabled_access = in.readInt();
    amenity_garden = in.readInt();
    amenity_balcony = in.readInt();
    amenity_wifi = in.readInt();
    amenity_smoking = in.readInt();
    amenity_air_conditioning = in.readInt();
    // images is never read, so it keeps the empty list from its field initializer, and getImages
    // returns null for an object rebuilt this way.
    title = in.readString();
    description = in.readString();
    email = in.readString();
    is_email_favorited = in.readInt();
    is_email_messaged = in.readInt();
    is_email_matched = in.readInt();
    instant_email_max_count = in.readInt();
    edited_username = in.readString();
    create_username = in.readString();
    // The three Date fields are not read, so date_created, date_modified and date_expired stay
    // null. currency_id is read right after status rather than in declaration order, so the writer
    // must put it in that same slot.
    status = in.readInt();
    currency_id = in.readInt();
    thumbUrl = in.readString();
    is_vip = in.readInt();
    like_count = in.readInt();
    view_count = in.readInt();
    // Decodes the boolean from an int: 1 gives true, while 0 or any other value, for example 2,
    // gives false.
    is_liked = in.readInt() == 1;
  }

  /**
   * Returns the stored list only when it has at least one element and null when it is empty, so
   * callers must null-check rather than test isEmpty().
   */
  public ArrayList<MyCustomImage> getImages() {
    // Example: with two images the same list object is returned, so adding to it from outside
    // changes this record; with zero images the next return yields null.
    if (images.size() > 0)
      return images;
    return null;
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public int getUserID() {
    return userID;
  }

  public void setUserID(int userID) {
    this.userID = userID;
  }

  public int getSeeker_number_and_gender() {
    return seeker_number_and_gender;
  }

  public void setSeeker_number_and_gender(int seeker_number_and_gender) {
    this.seeker_number_and_gender = seeker_number_and_gender;
  }

  public int getRoom_request() {
    return room_request;
  }

  public void setRoom_request(int room_request) {
    this.room_request = room_request;
  }

  public int getProperty_type() {
    return property_type;
  }

  public void setProperty_type(int property_type) {
    this.property_type = property_type;
  }

  public int getAmenity_en_suite() {
    return amenity_en_suite;
  }

  public void setAmenity_en_suite(int amenity_en_suite) {
    this.amenity_en_suite = amenity_en_suite;
  }

  public int getAmenity_furnished() {
    return amenity_furnished;
  }

  public void setAmenity_furnished(int amenity_furnished) {
    this.amenity_furnished = amenity_furnished;
  }

  public String getPostcode() {
    return postcode;
  }

  public void setPostcode(String postcode) {
    this.postcode = postcode;
  }

  public String getAddress() {
    return address;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public int getLocation_id() {
    return location_id;
  }

  public void setLocation_id(int location_id) {
    this.location_id = location_id;
  }

  public String getStreet_name() {
    return street_name;
  }

  public void setStreet_name(String street_name) {
    this.street_name = street_name;
  }

  public double getLatitude() {
    return latitude;
  }

  public void setLatitude(double latitude) {
    this.latitude = latitude;
  }

  public double getLongitude() {
    return longitude;
  }

  public void setLongitude(double longitude) {
    this.longitude = longitude;
  }

  public int getBudget_from() {
    return budget_from;
  }

  /**
   * No check against budget_to happens here. Setting 3000 while budget_to is still the default
   * 2000 leaves an inverted range that callers must handle.
   */
  public void setBudget_from(int budget_from) {
    this.budget_from = budget_from;
  }

  public int getBudget_to() {
    return budget_to;
  }

  public void setBudget_to(int budget_to) {
    this.budget_to = budget_to;
  }

  public int getBudget_type() {
    return budget_type;
  }

  public void setBudget_type(int budget_type) {
    this.budget_type = budget_type;
  }

  /**
   * Returns the stored Date itself. Date is mutable, so calling setTime on the result changes this
   * record.
   */
  public Date getAvailable_move_from() {
    return available_move_from;
  }

  /**
   * Keeps the given Date by reference; null is accepted and later appears as "null" in toString.
   */
  public void setAvailable_move_from(Date available_move_from) {
    this.available_move_from = available_move_from;
  }

  public int getMin_accomodation() {
    return min_accomodation;
  }

  public void setMin_accomodation(int min_accomodation) {
    this.min_accomodation = min_accomodation;
  }

  public int getMax_accomodation() {
    return max_accomodation;
  }

  public void setMax_accomodation(int max_accomodation) {
    this.max_accomodation = max_accomodation;
  }

  public int getAccomodation_type() {
    return accomodation_type;
  }

  public void setAccomodation_type(int accomodation_type) {
    this.accomodation_type = accomodation_type;
  }

  public int getMe_age() {
    return me_age;
  }

  public void setMe_age(int me_age) {
    this.me_age = me_age;
  }

  public int getMe_occupation_id() {
    return me_occupation_id;
  }

  public void setMe_occupation_id(int me_occupation_id) {
    this.me_occupation_id = me_occupation_id;
  }

  public int getMe_is_housing_benefit() {
    return me_is_housing_benefit;
  }

  public void setMe_is_housing_benefit(int me_is_housing_benefit) {
    this.me_is_housing_benefit = me_is_housing_benefit;
  }

  public int getMe_sex_orientation_id() {
    return me_sex_orientation_id;
  }

  public void setMe_sex_orientation_id(int me_sex_orientation_id) {
    this.me_sex_orientation_id = me_sex_orientation_id;
  }

  public int getMe_show_orientation() {
    return me_show_orientation;
  }

  public void setMe_show_orientation(int me_show_orientation) {
    this.me_show_orientation = me_show_orientation;
  }

  public int getMe_is_smoke() {
    return me_is_smoke;
  }

  public void setMe_is_smoke(int me_is_smoke) {
    this.me_is_smoke = me_is_smoke;
  }

  public int getMe_is_pets() {
    return me_is_pets;
  }

  public void setMe_is_pets(int me_is_pets) {
    this.me_is_pets = me_is_pets;
  }

  public int getMe_is_vegeterian() {
    return me_is_vegeterian;
  }

  public void setMe_is_vegeterian(int me_is_vegeterian) {
    this.me_is_vegeterian = me_is_vegeterian;
  }

  public int getMe_language_id() {
    return me_language_id;
  }

  public void setMe_language_id(int me_language_id) {
    this.me_language_id = me_language_id;
  }

  public int getMe_nationality_id() {
    return me_nationality_id;
  }

  public void setMe_nationality_id(int me_nationality_id) {
    this.me_nationality_id = me_nationality_id;
  }

  public String getMe_interests() {
    return me_interests;
  }

  public void setMe_interests(String me_interests) {
    this.me_interests = me_interests;
  }

  public String getMe_describe() {
    return me_describe;
  }

  public void setMe_describe(String me_describe) {
    this.me_describe = me_describe;
  }

  public String getMe_firstname() {
    return me_firstname;
  }

  public void setMe_firstname(String me_firstname) {
    this.me_firstname = me_firstname;
  }

  public String getMe_lastname() {
    return me_lastname;
  }

  public void setMe_lastname(String me_lastname) {
    this.me_lastname = me_lastname;
  }

  public int getMe_is_show_lastname() {
    return me_is_show_lastname;
  }

  public void setMe_is_show_lastname(int me_is_show_lastname) {
    this.me_is_show_lastname = me_is_show_lastname;
  }

  public String getMe_phone() {
    return me_phone;
  }

  public void setMe_phone(String me_phone) {
    this.me_phone = me_phone;
  }

  public int getMe_is_show_phone() {
    return me_is_show_phone;
  }

  public void setMe_is_show_phone(int me_is_show_phone) {
    this.me_is_show_phone = me_is_show_phone;
  }

  public int getMate_gender() {
    return mate_gender;
  }

  public void setMate_gender(int mate_gender) {
    this.mate_gender = mate_gender;
  }

  public int getMate_occupation() {
    return mate_occupation;
  }

  public void setMate_occupation(int mate_occupation) {
    this.mate_occupation = mate_occupation;
  }

  public int getMate_age_min() {
    return mate_age_min;
  }

  /**
   * Does not compare with mate_age_max: a minimum of 40 with a maximum of 30 is stored as given.
   */
  public void setMate_age_min(int mate_age_min) {
    this.mate_age_min = mate_age_min;
  }

  public int getMate_age_max() {
    return mate_age_max;
  }

  public void setMate_age_max(int mate_age_max) {
    this.mate_age_max = mate_age_max;
  }

  public int getMate_no_live_in_owner() {
    return mate_no_live_in_owner;
  }

  public void setMate_no_live_in_owner(int mate_no_live_in_owner) {
    this.mate_no_live_in_owner = mate_no_live_in_owner;
  }

  public int getMate_is_smooking() {
    return mate_is_smooking;
  }

  public void setMate_is_smooking(int mate_is_smooking) {
    this.mate_is_smooking = mate_is_smooking;
  }

  public int getMate_is_vegeterian() {
    return mate_is_vegeterian;
  }

  public void setMate_is_vegeterian(int mate_is_vegeterian) {
    this.mate_is_vegeterian = mate_is_vegeterian;
  }

  public int getMate_is_familiy() {
    return mate_is_familiy;
  }

  public void setMate_is_familiy(int mate_is_familiy) {
    this.mate_is_familiy = mate_is_familiy;
  }

  public int getMate_is_pets() {
    return mate_is_pets;
  }

  public void setMate_is_pets(int mate_is_pets) {
    this.mate_is_pets = mate_is_pets;
  }

  public int getMate_no_children_in_share() {
    return mate_no_children_in_share;
  }

  public void setMate_no_children_in_share(int mate_no_children_in_share) {
    this.mate_no_children_in_share = mate_no_children_in_share;
  }

  public int getMate_language_id() {
    return mate_language_id;
  }

  public void setMate_language_id(int mate_language_id) {
    this.mate_language_id = mate_language_id;
  }

  public int getMate_nationality_id() {
    return mate_nationality_id;
  }

  public void setMate_nationality_id(int mate_nationality_id) {
    this.mate_nationality_id = mate_nationality_id;
  }

  public int getMate_orientation() {
    return mate_orientation;
  }

  public void setMate_orientation(int mate_orientation) {
    this.mate_orientation = mate_orientation;
  }

  public int getMate_is_orientation_inlcuded() {
    return mate_is_orientation_inlcuded;
  }

  public void setMate_is_orientation_inlcuded(int mate_is_orientation_inlcuded) {
    this.mate_is_orientation_inlcuded = mate_is_orientation_inlcuded;
  }

  public int getAmenity_all_bills_included() {
    return amenity_all_bills_included;
  }

  public void setAmenity_all_bills_included(int amenity_all_bills_included) {
    this.amenity_all_bills_included = amenity_all_bills_included;
  }

  public int getAmenity_shared_living_room() {
    return amenity_shared_living_room;
  }

  public void setAmenity_shared_living_room(int amenity_shared_living_room) {
    this.amenity_shared_living_room = amenity_shared_living_room;
  }

  public int getAmenity_pets_allowed() {
    return amenity_pets_allowed;
  }

  public void setAmenity_pets_allowed(int amenity_pets_allowed) {
    this.amenity_pets_allowed = amenity_pets_allowed;
  }

  public int getAmenity_tv() {
    return amenity_tv;
  }

  public void setAmenity_tv(int amenity_tv) {
    this.amenity_tv = amenity_tv;
  }

  public int getAmenity_concierge() {
    return amenity_concierge;
  }

  public void setAmenity_concierge(int amenity_concierge) {
    this.amenity_concierge = amenity_concierge;
  }

  public int getAmenity_cleaner() {
    return amenity_cleaner;
  }

  public void setAmenity_cleaner(int amenity_cleaner) {
    this.amenity_cleaner = amenity_cleaner;
  }

  public int getAmenity_parking() {
    return amenity_parking;
  }

  public void setAmenity_parking(int amenity_parking) {
    this.amenity_parking = amenity_parking;
  }

  public int getAmenity_short_term_considered() {
    return amenity_short_term_considered;
  }

  public void setAmenity_short_term_considered(int amenity_short_term_considered) {
    this.amenity_short_term_considered = amenity_short_term_considered;
  }

  public int getAmenity_disabled_access() {
    return amenity_disabled_access;
  }

  public void setAmenity_disabled_access(int amenity_disabled_access) {
    this.amenity_disabled_access = amenity_disabled_access;
  }

  public int getAmenity_garden() {
    return amenity_garden;
  }

  public void setAmenity_garden(int amenity_garden) {
    this.amenity_garden = amenity_garden;
  }

  public int getAmenity_balcony() {
    return amenity_balcony;
  }

  public void setAmenity_balcony(int amenity_balcony) {
    this.amenity_balcony = amenity_balcony;
  }

  public int getAmenity_wifi() {
    return amenity_wifi;
  }

  public void setAmenity_wifi(int amenity_wifi) {
    this.amenity_wifi = amenity_wifi;
  }

  public int getAmenity_smoking() {
    return amenity_smoking;
  }

  public void setAmenity_smoking(int amenity_smoking) {
    this.amenity_smoking = amenity_smoking;
  }

  public int getAmenity_air_conditioning() {
    return amenity_air_conditioning;
  }

  public void setAmenity_air_conditioning(int amenity_air_conditioning) {
    this.amenity_air_conditioning = amenity_air_conditioning;
  }

  /**
   * Replaces the list reference without copying. Passing an empty list makes getImages return
   * null, the same as having no images.
   */
  public void setImages(ArrayList<MyCustomImage> images) {
    this.images = images;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public int getIs_email_favorited() {
    return is_email_favorited;
  }

  public void setIs_email_favorited(int is_email_favorited) {
    this.is_email_favorited = is_email_favorited;
  }

  public int getIs_email_messaged() {
    return is_email_messaged;
  }

  public void setIs_email_messaged(int is_email_messaged) {
    this.is_email_messaged = is_email_messaged;
  }

  public int getIs_email_matched() {
    return is_email_matched;
  }

  public void setIs_email_matched(int is_email_matched) {
    this.is_email_matched = is_email_matched;
  }

  public int getInstant_email_max_count() {
    return instant_email_max_count;
  }

  public void setInstant_email_max_count(int instant_email_max_count) {
    this.instant_email_max_count = instant_email_max_count;
  }

  public String getEdited_username() {
    return edited_username;
  }

  public void setEdited_username(String edited_username) {
    this.edited_username = edited_username;
  }

  public String getCreate_username() {
    return create_username;
  }

  public void setCreate_username(String create_username) {
    this.create_username = create_username;
  }

  public Date getDate_created() {
    return date_created;
  }

  public void setDate_created(Date date_created) {
    this.date_created = date_created;
  }

  public Date getDate_modified() {
    return date_modified;
  }

  public void setDate_modified(Date date_modified) {
    this.date_modified = date_modified;
  }

  public Date getDate_expired() {
    return date_expired;
  }

  public void setDate_expired(Date date_expired) {
    this.date_expired = date_expired;
  }

  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public String getThumbUrl() {
    return thumbUrl;
  }

  public void setThumbUrl(String thumbUrl) {
    this.thumbUrl = thumbUrl;
  }

  public int getIs_vip() {
    return is_vip;
  }

  public void setIs_vip(int is_vip) {
    this.is_vip = is_vip;
  }

  public int getLike_count() {
    return like_count;
  }

  public void setLike_count(int like_count) {
    this.like_count = like_count;
  }

  public int getView_count() {
    return view_count;
  }

  public void setView_count(int view_count) {
    this.view_count = view_count;
  }

  /**
   * Returns the flag as stored, whether it came from a constructor, a setter, Gson, or the int
   * decoded by the Parcel constructor.
   */
  public boolean isIs_liked() {
    return is_liked;
  }

  public void setIs_liked(boolean is_liked) {
    this.is_liked = is_liked;
  }
  /**
   * Stays 0 after the no-argument constructor. In the Parcel constructor it is read straight after
   * status.
   */
  public int getCurrency_id() {
    return currency_id;
  }
  public void setCurrency_id(int currency_id) {
    this.currency_id = currency_id;
  }

  /**
   * Builds a multi-line dump. The output begins "RoomSeeker{," and a newline, then gives one
   * "name=value," per line, with String values wrapped in single quotes and null Strings printed
   * as null.
   */
  @Override
  public String toString() {
    // Not every field is printed: date_expired, is_vip, like_count, view_count, is_liked and
    // currency_id are absent. images is printed through ArrayList.toString, which relies on each
    // element's own toString, and Dates use Date.toString in the default time zone.
    return "RoomSeeker{" +
            "," + "\n" +
    "id="+id +"," + "\n" +
            "userID=" + userID +
            ",\nseeker_number_and_gender=" + seeker_number_and_gender +
            ",\nroom_request=" + room_request +
            ",\nproperty_type=" + property_type +
            ",\namenity_en_suite=" + amenity_en_suite +
            ",\namenity_furnished=" + amenity_furnished +
            ",\npostcode='" + postcode + '\'' +
            ",\naddress='" + address + '\'' +
            ",\nlocation_id=" + location_id +
            ",\nstreet_name='" + street_name + '\'' +
            ",\nlatitude=" + latitude +
            ",\nlongitude=" + longitude +
            ",\nbudget_from=" + budget_from +
            ",\nbudget_to=" + budget_to +
            ",\nbudget_type=" + budget_type +
            ",\navailable_move_from=" + available_move_from +
            ",\nmin_accomodation=" + min_accomodation +
            ",\nmax_accomodation=" + max_accomodation +
            ",\naccomodation_type=" + accomodation_type +
            ",\nme_age=" + me_age +
            ",\nme_occupation_id=" + me_occupation_id +
            ",\nme_is_housing_benefit=" + me_is_housing_benefit +
            ",\nme_sex_orientation_id=" + me_sex_orientation_id +
            ",\nme_show_orientation=" + me_show_orientation +
            ",\nme_is_smoke=" + me_is_smoke +
            ",\nme_is_pets=" + me_is_pets +
            ",\nme_is_vegeterian=" + me_is_vegeterian +
            ",\nme_language_id=" + me_language_id +
            ",\nme_nationality_id=" + me_nationality_id +
            ",\nme_interests='" + me_interests + '\'' +
            ",\nme_describe='" + me_describe + '\'' +
            ",\nme_firstname='" + me_firstname + '\'' +
            ",\nme_lastname='" + me_lastname + '\'' +
            ",\nme_is_show_lastname=" + me_is_show_lastname +
            ",\nme_phone='" + me_phone + '\'' +
            ",\nme_is_show_phone=" + me_is_show_phone +
            ",\nmate_gender=" + mate_gender +
            ",\nmate_occupation=" + mate_occupation +
            ",\nmate_age_min=" + mate_age_min +
            ",\nmate_age_max=" + mate_age_max +
            ",\nmate_no_live_in_owner=" + mate_no_live_in_owner +
            ",\nmate_is_smooking=" + mate_is_smooking +
            ",\nmate_is_vegeterian=" + mate_is_vegeterian +
            ",\nmate_is_familiy=" + mate_is_familiy +
            ",\nmate_is_pets=" + mate_is_pets +
            ",\nmate_no_children_in_share=" + mate_no_children_in_share +
            ",\nmate_language_id=" + mate_language_id +
            ",\nmate_nationality_id=" + mate_nationality_id +
            ",\nmate_orientation=" + mate_orientation +
            ",\nmate_is_orientation_inlcuded=" + mate_is_orientation_inlcuded +
            ",\namenity_all_bills_included=" + amenity_all_bills_included +
            ",\namenity_shared_living_room=" + amenity_shared_living_room +
            ",\namenity_pets_allowed=" + amenity_pets_allowed +
            ",\namenity_tv=" + amenity_tv +
            ",\namenity_concierge=" + amenity_concierge +
            ",\namenity_cleaner=" + amenity_cleaner +
            ",\namenity_parking=" + amenity_parking +
            ",\namenity_short_term_considered=" + amenity_short_term_considered +
            ",\namenity_disabled_access=" + amenity_disabled_access +
            ",\namenity_garden=" + amenity_garden +
            ",\namenity_balcony=" + amenity_balcony +
            ",\namenity_wifi=" + amenity_wifi +
            ",\namenity_smoking=" + amenity_smoking +
            ",\namenity_air_conditioning=" + amenity_air_conditioning +
            ",\nimages=" + images +
            ",\ntitle='" + title + '\'' +
            ",\ndescription='" + description + '\'' +
            ",\nemail='" + email + '\'' +
            ",\nis_email_favorited=" + is_email_favorited +
            ",\nis_email_messaged=" + is_email_messaged +
            ",\nis_email_matched=" + is_email_matched +
            ",\ninstant_email_max_count=" + instant_email_max_count +
            ",\nedited_username='" + edited_username + '\'' +
            ",\ncreate_username='" + create_username + '\'' +
            ",\ndate_created=" + date_created +
            ",\ndate_modified=" + date_modified +
            ",\nstatus=" + status +
            ",\nthumbUrl='" + thumbUrl + '\'' +
            '}';
  }
}
