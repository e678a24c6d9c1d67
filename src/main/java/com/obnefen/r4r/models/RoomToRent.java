/*
 * Holds one room-to-rent listing as a serializable bean: property details, advertiser contact
 * data, amenity and room-term flags, flatmate criteria, audit dates and counters. Under Gson's
 * default naming each JSON key matches a field name, except userID, which reads the key "user_id".
 * The no-arg constructor starts mate ages at 18 and 80, while the full constructor copies every
 * argument and swaps a zero mate age for 16 or 80. The room-list methods address rooms by index
 * and share one mutable list with callers, so indexes held inside Room objects must be kept in
 * step with that list.
 */
package com.obnefen.r4r.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * Java serialization of a listing also writes the rooms and images lists, so Room and
 * MyCustomImage instances must themselves be serializable, or writing the object throws
 * NotSerializableException.
 */
public class RoomToRent implements Serializable {

  /**
   * Starts as an empty list, so a listing made with the no-arg constructor can take rooms at once;
   * order matters because removeRoomFromRoomList and replaceEditedRoom both work by index.
   */
  private ArrayList<Room> rooms = new ArrayList<>();
  /**
   * Starts empty rather than null; getImages reports this empty state to callers as null.
   */
  private ArrayList<MyCustomImage> images = new ArrayList<>();
  private int id;
  /**
   * The only field with an explicit JSON key; every other field is matched by its own name, so
   * renaming a field changes the key it reads and writes.
   */
  @SerializedName("user_id")
  private int userID;
  /**
   * Title and description stay null until set; toString prints a null here as 'null' inside
   * quotes.
   */
  private String title;
  private String description;
  private int property_type;
  private int occupants;
  /**
   * Stored apart from the rooms list, and nothing in this class keeps this count equal to
   * rooms.size().
   */
  private int rooms_to_rent;
  private int rooms_in_property;
  /**
   * A float, so fractional counts such as 1.5 can be held without rounding.
   */
  private float bathrooms_in_property;
  private String postcode;
  private String address;
  /**
   * Kept next to postcode, address and street_name, with no check here that these agree with each
   * other or with the coordinates.
   */
  private int location_id;
  private String street_name;
  /**
   * Latitude and longitude are primitive doubles, so a listing that never received coordinates
   * reports 0.0 for both, not null.
   */
  private double latitude;
  private double longitude;
  /**
   * An integer code stored as received; this class never maps it to a meaning.
   */
  private int advertiser_role;
  private String firstname;
  private String lastname;
  private String companyname;
  /**
   * This and the other is_display_ fields are int toggles, not booleans, so any integer passes
   * through unchanged and callers decide how to read it.
   */
  private int is_display_lastname;
  private String phone;
  private String mobile_phone;
  private int is_display_phone;
  private int is_display_mobile_phone;
  private String email;
  /**
   * The is_email_ toggles and max_email_count are plain ints copied from input; no limit is
   * applied to max_email_count here.
   */
  private int is_email_favorited;
  private int is_email_messaged;
  private int is_email_matched;
  private int max_email_count;
  /**
   * Each amenity is an int flag kept exactly as given; the class never reads them, so their coding
   * is set wholly by whoever fills the object.
   */
  private int amenity_parking;
  private int amenity_garage;
  private int amenity_disabled_access;
  private int amenity_garden;
  private int amenity_balcony;
  private int amenity_wifi;
  private int amenity_en_suite;
  private int amenity_shared_living_room;
  private int amenity_pets_allowed;
  private int amenity_tv;
  private int amenity_concierge;
  private int amenity_cleaner;
  private int amenity_smoking;
  private int amenity_air_conditioning;
  /**
   * Minimum and maximum stay are kept without any check that min is at most max.
   */
  private int room_min_stay;
  private int room_max_stay;
  private int room_is_short_term_considered;
  private int room_days_available;
  private int room_is_reference_required;
  private int room_is_fees_apply;
  /**
   * bills_to_pay and room_bills_included are two separate ints, and nothing here ties one to the
   * other.
   */
  private int bills_to_pay;
  private int room_bills_included;
  private int room_is_broadband_included;
  private int room_number_of_flatmates;
  /**
   * The mate_ fields form one set of criteria and the preffered_mate_ fields another; only
   * mate_min_age and mate_max_age get default values in the constructors.
   */
  private int mate_count;
  private int mate_is_smoking;
  private int mate_gender;
  private int mate_occupation;
  private int mate_pets;
  private int mate_misc_vegeterian_preffered;
  /**
   * Both constructors give this a non-zero start value, but the setter accepts any int, including
   * zero.
   */
  private int mate_min_age;
  private int mate_max_age;
  private int mate_language_id;
  private int mate_nationality_id;
  private int mate_is_nationality_mixed;
  private int mate_is_couple_welcome;
  private int mate_children_in_house;
  private int mate_orientation;
  private int mate_is_orientation_inlcuded;
  private int preffered_mate_gender;
  private int preffered_mate_occupation;
  /**
   * Unlike the mate_ age bounds, these preferred ages get no default, so an unset value stays 0.
   */
  private int preffered_mate_min_age;
  private int preffered_mate_max_age;
  private int preffered_mate_is_vegeterian_preffered;
  private int preffered_mate_is_suitable_for_couple;
  private String edited_username;
  private String create_username;
  /**
   * Dates are java.util.Date objects; how Gson reads or writes them depends on the date format set
   * on the Gson instance in use.
   */
  private Date date_created;
  private Date date_modified;
  private Date date_expired;
  private int status;
  private String thumbUrl;
  /**
   * Held as a String, so no numeric parsing or currency handling happens in this class.
   */
  private String prices;
  private int is_vip;
  private int like_count;
  private int view_count;
  /**
   * The only boolean among the yes/no fields; all the others are ints.
   */
  private boolean is_liked;
  private int is_currenthousemate_exist;
  private int currency_id;

  /**
   * Used for a new, empty listing; other ints stay 0, references stay null and both lists start
   * empty. Gson also uses a no-arg constructor when one exists, so keys missing from JSON keep the
   * 18 and 80 age bounds while keys present overwrite them.
   */
  public RoomToRent() {
    mate_min_age = 18;
    mate_max_age = 80;
  }
  /**
   * Copies each argument into its field; the two lists are stored by reference, so later adds,
   * removals or replacements through this object also change the caller's lists. A null rooms
   * argument is stored as null: getRooms still returns a list, but addRoomToRoomsList,
   * removeRoomFromRoomList and replaceEditedRoom need a non-null list.
   */
  public RoomToRent(int id, int userID, String title, String description, int property_type,
      int occupants, int rooms_to_rent, ArrayList<Room> rooms, ArrayList<MyCustomImage> images,
      int rooms_in_property, float bathrooms_in_property, String postcode, String address,
      int location_id, String street_name, double latitude, double longitude, int advertiser_role,
      String firstname, String lastname, String companyname, int is_display_lastname, String phone,
      String mobile_phone, int is_display_phone, int is_display_mobile_phone, String email,
      int is_email_favorited, int is_email_messaged, int is_email_matched, int max_email_count,
      int amenity_parking, int amenity_garage, int amenity_disabled_access, int amenity_garden,
      int amenity_balcony, int amenity_wifi, int amenity_en_suite,
      int amenity_shared_living_room, int amenity_pets_allowed, int amenity_tv,
      int amenity_concierge, int amenity_cleaner, int amenity_smoking, int amenity_air_conditioning,
      int room_min_stay, int room_max_stay, int room_is_short_term_considered,
      int room_days_available, int room_is_reference_required, int room_is_fees_apply,
      int bills_to_pay, int room_bills_included, int room_is_broadband_included,
      int room_number_of_flatmates, int mate_count, int mate_is_smoking, int mate_gender,
      int mate_occupation, int mate_pets, int mate_misc_vegeterian_preffered, int mate_min_age,
      int mate_max_age, int mate_language_id, int mate_nationality_id, int mate_is_nationality_mixed,
      int mate_is_couple_welcome, int mate_children_in_house, int mate_orientation,
      int mate_is_orientation_inlcuded, int preffered_mate_gender, int preffered_mate_occupation,
      int preffered_mate_min_age, int preffered_mate_max_age,
      int preffered_mate_is_vegeterian_preffered, int preffered_mate_is_suitable_for_couple,
      String edited_username, String create_username, Date date_created, Date date_modified,
      Date date_expired, int status, String thumbUrl, String prices, int is_vip, int like_count,
      int view_count, boolean is_liked, int is_currenthousemate_exist, int currency_id) {
    this.id = id;
    this.userID = userID;
    this.title = title;
    this.description = description;
    this.property_type = property_type;
    this.occupants = occupants;
    this.rooms_to_rent = rooms_to_rent;
    // Reference assignment, not a copy: the caller and this listing share one ArrayList from here
    // on.
    this.rooms = rooms;
    this.images = images;
    this.rooms_in_property = rooms_in_property;
    this.bathrooms_in_property = bathrooms_in_property;
    this.postcode = postcode;
    this.address = address;

    this.location_id = location_id;
    this.street_name = street_name;
    this.latitude = latitude;
    this.longitude = longitude;
    this.advertiser_role = advertiser_role;
    this.firstname = firstname;
    this.lastname = lastname;
    this.companyname = companyname;
    this.is_display_lastname = is_display_lastname;
    this.phone = phone;
    this.mobile_phone = mobile_phone;

    this.is_display_phone = is_display_phone;
    this.is_display_mobile_phone = is_display_mobile_phone;
    this.email = email;
    this.is_email_favorited = is_email_favorited;
    this.is_email_messaged = is_email_messaged;
    this.is_email_matched = is_email_matched;
    this.max_email_count = max_email_count;
    this.amenity_parking = amenity_parking;
    this.amenity_garage = amenity_garage;
    this.amenity_disabled_access = amenity_disabled_access;
    this.amenity_garden = amenity_garden;
    this.amenity_balcony = amenity_balcony;
    this.amenity_wifi = amenity_wifi;

    this.amenity_en_suite = amenity_en_suite;
    this.amenity_shared_living_room = amenity_shared_living_room;
    this.amenity_pets_allowed = amenity_pets_allowed;
    this.amenity_tv = amenity_tv;
    this.amenity_concierge = amenity_concierge;
    this.amenity_cleaner = amenity_cleaner;
    this.amenity_smoking = amenity_smoking;
    this.amenity_air_conditioning = amenity_air_conditioning;
    this.room_min_stay = room_min_stay;
    this.room_max_stay = room_max_stay;
    this.room_is_short_term_considered = room_is_short_term_considered;
    this.room_days_available = room_days_available;

    this.room_is_reference_required = room_is_reference_required;
    this.room_is_fees_apply = room_is_fees_apply;
    this.bills_to_pay = bills_to_pay;
    this.room_bills_included = room_bills_included;
    this.room_is_broadband_included = room_is_broadband_included;
    this.room_number_of_flatmates = room_number_of_flatmates;
    this.mate_count = mate_count;
    this.mate_is_smoking = mate_is_smoking;
    this.mate_gender = mate_gender;
    this.mate_occupation = mate_occupation;
    this.mate_pets = mate_pets;
    this.mate_misc_vegeterian_preffered = mate_misc_vegeterian_preffered;

    // This first assignment is overwritten by the branch below either way, so the zero test below
    // decides the stored value.
    this.mate_min_age = mate_min_age;
    this.currency_id = currency_id;

    // Zero means "not set": fall back to default age bounds
    if (mate_min_age == 0) {
      // Example: an input of 0 stores 16 here, while the no-arg constructor starts at 18; an input
      // of 25 goes to the else branch and stores 25.
      this.mate_min_age = 16;
    } else {
      this.mate_min_age = mate_min_age;
    }
    // An input of 0 stores 80, which matches the no-arg default. No check is made that min is
    // below max, so inputs of 30 and 20 are kept as they are.
    if (mate_max_age == 0) {
      this.mate_max_age = 80;
    } else {
      this.mate_max_age = mate_max_age;
    }
    this.mate_language_id = mate_language_id;
    this.mate_nationality_id = mate_nationality_id;
    this.mate_is_nationality_mixed = mate_is_nationality_mixed;
    this.mate_is_couple_welcome = mate_is_couple_welcome;
    this.mate_children_in_house = mate_children_in_house;
    this.mate_orientation = mate_orientation;
    this.mate_is_orientation_inlcuded = mate_is_orientation_inlcuded;
    this.preffered_mate_gender = preffered_mate_gender;
    this.preffered_mate_occupation = preffered_mate_occupation;
    // Passed straight through; a zero here stays zero, unlike the mate_ age bounds above.
    this.preffered_mate_min_age = preffered_mate_min_age;
    this.preffered_mate_max_age = preffered_mate_max_age;
    this.preffered_mate_is_vegeterian_preffered = preffered_mate_is_vegeterian_preffered;
    this.preffered_mate_is_suitable_for_couple = preffered_mate_is_suitable_for_couple;
    this.edited_username = edited_username;
    this.create_username = create_username;
    this.date_created = date_created;
    this.date_modified = date_modified;
    this.date_expired = date_expired;
    this.status = status;
    this.thumbUrl = thumbUrl;
    this.prices = prices;
    this.is_vip = is_vip;
    this.like_count = like_count;
    this.view_count = view_count;
    this.is_liked = is_liked;
    this.is_currenthousemate_exist = is_currenthousemate_exist;
  }

  /**
   * Appends at the end, so the new room's index equals the list size before the call, e.g. 2 when
   * two rooms are already present. This method does not set any position inside the Room, so a
   * caller that later uses replaceEditedRoom must make sure the room's own position matches.
   */
  public void addRoomToRoomsList(Room roomObject) {
    this.rooms.add(roomObject);
  }

  /**
   * Uses the int overload of ArrayList.remove, so this removes by index, not by equality. Every
   * later room shifts down by one, so positions stored in those Room objects become one too high.
   * An index outside 0 to size minus one throws IndexOutOfBoundsException.
   */
  public void removeRoomFromRoomList(int index) {
    this.rooms.remove(index);
  }

  /**
   * Puts an edited room back at the index it reports about itself. Example: rooms A, B, C and an
   * edited B with position 1; the remove gives A, C and the insert at 1 gives A, B, C again, with
   * the new B object. The size is unchanged. If the reported position is out of range, remove
   * throws before anything is inserted, so the list stays as it was.
   */
  public void replaceEditedRoom(Room roomObject) {
    int position = roomObject.getPosInList();
    this.rooms.remove(position);
    this.rooms.add(position, roomObject);
  }

  /**
   * An empty list is returned as null, so callers must null-check the result instead of testing
   * for emptiness. A non-empty list comes back as the live field, so changes to it show up in this
   * listing.
   */
  public ArrayList<MyCustomImage> getImages() {
    return this.images.size() > 0 ? this.images : null;
  }

  /**
   * Stores the given list by reference; getImages will then read this list's size.
   */
  public void setImages(ArrayList<MyCustomImage> images) {
    this.images = images;
  }

  public int getId() {
    return this.id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public int getUserID() {
    return this.userID;
  }

  public void setUserID(int userID) {
    this.userID = userID;
  }

  public String getTitle() {
    return this.title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getDescription() {
    return this.description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public int getProperty_type() {
    return this.property_type;
  }

  public void setProperty_type(int property_type) {
    this.property_type = property_type;
  }

  public int getOccupants() {
    return this.occupants;
  }

  public void setOccupants(int occupants) {
    this.occupants = occupants;
  }

  public int getRooms_to_rent() {
    return this.rooms_to_rent;
  }

  public void setRooms_to_rent(int rooms_to_rent) {
    this.rooms_to_rent = rooms_to_rent;
  }

  public int getRooms_in_property() {
    return this.rooms_in_property;
  }

  public void setRooms_in_property(int rooms_in_property) {
    this.rooms_in_property = rooms_in_property;
  }

  public float getBathrooms_in_property() {
    return this.bathrooms_in_property;
  }

  public void setBathrooms_in_property(float bathrooms_in_property) {
    this.bathrooms_in_property = bathrooms_in_property;
  }

  /**
   * When rooms is null, a new empty list is returned but not stored, so anything added to it is
   * lost; otherwise the live list comes back and edits to it change this listing.
   */
  public ArrayList<Room> getRooms() {
    return this.rooms == null ? new ArrayList<>() : this.rooms;
  }

  /**
   * Stores the reference as given; null is accepted, and getRooms then hands back a fresh empty
   * list each time.
   */
  public void setRooms(ArrayList<Room> rooms) {
    this.rooms = rooms;
  }

  public String getPostcode() {
    return this.postcode;
  }

  public void setPostcode(String postcode) {
    this.postcode = postcode;
  }

  public String getAddress() {
    return this.address;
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

  public int getAdvertiser_role() {
    return advertiser_role;
  }

  public void setAdvertiser_role(int advertiser_role) {
    this.advertiser_role = advertiser_role;
  }

  public String getFirstname() {
    return firstname;
  }

  public void setFirstname(String firstname) {
    this.firstname = firstname;
  }

  public String getLastname() {
    return lastname;
  }

  public void setLastname(String lastname) {
    this.lastname = lastname;
  }

  public String getCompanyname() {
    return companyname;
  }

  public void setCompanyname(String companyname) {
    this.companyname = companyname;
  }

  public int getIs_display_lastname() {
    return is_display_lastname;
  }

  public void setIs_display_lastname(int is_display_lastname) {
    this.is_display_lastname = is_display_lastname;
  }

  public String getPhone() {
    return phone;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public String getMobile_phone() {
    return mobile_phone;
  }

  public void setMobile_phone(String mobile_phone) {
    this.mobile_phone = mobile_phone;
  }

  public int getIs_display_phone() {
    return is_display_phone;
  }

  public void setIs_display_phone(int is_display_phone) {
    this.is_display_phone = is_display_phone;
  }

  public int getIs_display_mobile_phone() {
    return is_display_mobile_phone;
  }

  public void setIs_display_mobile_phone(int is_display_mobile_phone) {
    this.is_display_mobile_phone = is_display_mobile_phone;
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

  public int getMax_email_count() {
    return max_email_count;
  }

  public void setMax_email_count(int max_email_count) {
    this.max_email_count = max_email_count;
  }

  public int getAmenity_parking() {
    return amenity_parking;
  }

  public void setAmenity_parking(int amenity_parking) {
    this.amenity_parking = amenity_parking;
  }

  public int getAmenity_garage() {
    return amenity_garage;
  }

  public void setAmenity_garage(int amenity_garage) {
    this.amenity_garage = amenity_garage;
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


  public int getAmenity_en_suite() {
    return amenity_en_suite;
  }

  public void setAmenity_en_suite(int amenity_en_suite) {
    this.amenity_en_suite = amenity_en_suite;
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

  public int getRoom_min_stay() {
    return room_min_stay;
  }

  public void setRoom_min_stay(int room_min_stay) {
    this.room_min_stay = room_min_stay;
  }

  public int getRoom_max_stay() {
    return room_max_stay;
  }

  public void setRoom_max_stay(int room_max_stay) {
    this.room_max_stay = room_max_stay;
  }

  public int getRoom_is_short_term_considered() {
    return room_is_short_term_considered;
  }

  public void setRoom_is_short_term_considered(int room_is_short_term_considered) {
    this.room_is_short_term_considered = room_is_short_term_considered;
  }

  public int getRoom_days_available() {
    return room_days_available;
  }

  public void setRoom_days_available(int room_days_available) {
    this.room_days_available = room_days_available;
  }

  public int getRoom_is_reference_required() {
    return room_is_reference_required;
  }

  public void setRoom_is_reference_required(int room_is_reference_required) {
    this.room_is_reference_required = room_is_reference_required;
  }

  public int getRoom_is_fees_apply() {
    return room_is_fees_apply;
  }

  public void setRoom_is_fees_apply(int room_is_fees_apply) {
    this.room_is_fees_apply = room_is_fees_apply;
  }

  public int getBills_to_pay() {
    return bills_to_pay;
  }

  public void setBills_to_pay(int bills_to_pay) {
    this.bills_to_pay = bills_to_pay;
  }

  public int getRoom_bills_included() {
    return room_bills_included;
  }

  public void setRoom_bills_included(int room_bills_included) {
    this.room_bills_included = room_bills_included;
  }

  public int getRoom_is_broadband_included() {
    return room_is_broadband_included;
  }

  public void setRoom_is_broadband_included(int room_is_broadband_included) {
    this.room_is_broadband_included = room_is_broadband_included;
  }

  public int getRoom_number_of_flatmates() {
    return room_number_of_flatmates;
  }

  public void setRoom_number_of_flatmates(int room_number_of_flatmates) {
    this.room_number_of_flatmates = room_number_of_flatmates;
  }

  public int getMate_count() {
    return mate_count;
  }

  public void setMate_count(int mate_count) {
    this.mate_count = mate_count;
  }

  public int getMate_is_smoking() {
    return mate_is_smoking;
  }

  public void setMate_is_smoking(int mate_is_smoking) {
    this.mate_is_smoking = mate_is_smoking;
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

  public int getMate_pets() {
    return mate_pets;
  }

  public void setMate_pets(int mate_pets) {
    this.mate_pets = mate_pets;
  }

  public int getMate_misc_vegeterian_preffered() {
    return mate_misc_vegeterian_preffered;
  }

  public void setMate_misc_vegeterian_preffered(int mate_misc_vegeterian_preffered) {
    this.mate_misc_vegeterian_preffered = mate_misc_vegeterian_preffered;
  }

  /**
   * Returns whatever was last stored, which after construction is 16, 18 or 80 only where the
   * input was zero or absent.
   */
  public int getMate_min_age() {
    return mate_min_age;
  }

  public void setMate_min_age(int mate_min_age) {
    this.mate_min_age = mate_min_age;
  }

  public int getMate_max_age() {
    return mate_max_age;
  }

  public void setMate_max_age(int mate_max_age) {
    this.mate_max_age = mate_max_age;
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

  public int getMate_is_nationality_mixed() {
    return mate_is_nationality_mixed;
  }

  public void setMate_is_nationality_mixed(int mate_is_nationality_mixed) {
    this.mate_is_nationality_mixed = mate_is_nationality_mixed;
  }

  public int getMate_is_couple_welcome() {
    return mate_is_couple_welcome;
  }

  public void setMate_is_couple_welcome(int mate_is_couple_welcome) {
    this.mate_is_couple_welcome = mate_is_couple_welcome;
  }

  public int getMate_children_in_house() {
    return mate_children_in_house;
  }

  public void setMate_children_in_house(int mate_children_in_house) {
    this.mate_children_in_house = mate_children_in_house;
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

  public int getPreffered_mate_gender() {
    return preffered_mate_gender;
  }

  public void setPreffered_mate_gender(int preffered_mate_gender) {
    this.preffered_mate_gender = preffered_mate_gender;
  }

  public int getPreffered_mate_occupation() {
    return preffered_mate_occupation;
  }

  public void setPreffered_mate_occupation(int preffered_mate_occupation) {
    this.preffered_mate_occupation = preffered_mate_occupation;
  }

  public int getPreffered_mate_min_age() {
    return preffered_mate_min_age;
  }

  public void setPreffered_mate_min_age(int preffered_mate_min_age) {
    this.preffered_mate_min_age = preffered_mate_min_age;
  }

  public int getPreffered_mate_max_age() {
    return preffered_mate_max_age;
  }

  public void setPreffered_mate_max_age(int preffered_mate_max_age) {
    this.preffered_mate_max_age = preffered_mate_max_age;
  }

  public int getPreffered_mate_is_vegeterian_preffered() {
    return preffered_mate_is_vegeterian_preffered;
  }

  public void setPreffered_mate_is_vegeterian_preffered(
      int preffered_mate_is_vegeterian_preffered) {
    this.preffered_mate_is_vegeterian_preffered = preffered_mate_is_vegeterian_preffered;
  }

  public int getPreffered_mate_is_suitable_for_couple() {
    return preffered_mate_is_suitable_for_couple;
  }

  public void setPreffered_mate_is_suitable_for_couple(int preffered_mate_is_suitable_for_couple) {
    this.preffered_mate_is_suitable_for_couple = preffered_mate_is_suitable_for_couple;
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

  public String getPrices() {
    return prices;
  }

  public void setPrices(String prices) {
    this.prices = prices;
  }

  public Date getDate_expired() {
    return date_expired;
  }

  public void setDate_expired(Date date_expired) {
    this.date_expired = date_expired;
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
   * The getter name is the bean prefix "is" joined to the field name is_liked, which gives the
   * doubled "isIs".
   */
  public boolean isIs_liked() {
    return is_liked;
  }

  public void setIs_liked(boolean is_liked) {
    this.is_liked = is_liked;
  }

  public int getIs_currenthousemate_exist() {
    return is_currenthousemate_exist;
  }

  public void setIs_currenthousemate_exist(int is_currenthousemate_exist) {
    this.is_currenthousemate_exist = is_currenthousemate_exist;
  }

  /**
   * Returns 0 when no currency was ever set, since the field is a primitive int.
   */
  public int getCurrency_id() {
    return this.currency_id;
  }

  public void setCurrency_id(int currency_id) {
    this.currency_id = currency_id;
  }

  /**
   * Builds a multi-line dump with each field on its own line after a newline; String fields are
   * wrapped in single quotes, and rooms and images print through their own toString. date_expired,
   * is_vip, like_count, view_count, is_liked and is_currenthousemate_exist do not appear in this
   * text.
   */
  @Override public String toString() {
    return "RoomToRent{" +
        ",\nid=" + id +
        ",\nuserID=" + userID +
        ",\ntitle='" + title + '\'' +
        ",\ndescription='" + description + '\'' +
        ",\nproperty_type=" + property_type +
        ",\noccupants=" + occupants +
        ",\nrooms_to_rent=" + rooms_to_rent +
        ",\nrooms=" + rooms +
        ",\nimages=" + images +
        ",\nrooms_in_property=" + rooms_in_property +
        ",\nbathrooms_in_property=" + bathrooms_in_property +
        ",\npostcode='" + postcode + '\'' +
        ",\naddress='" + address + '\'' +
        ",\nlocation_id=" + location_id +
        ",\nstreet_name='" + street_name + '\'' +
        ",\nlatitude=" + latitude +
        ",\nlongitude=" + longitude +
        ",\nadvertiser_role=" + advertiser_role +
        ",\nfirstname='" + firstname + '\'' +
        ",\nlastname='" + lastname + '\'' +
        ",\ncompanyname='" + companyname + '\'' +
        ",\nis_display_lastname=" + is_display_lastname +
        ",\nphone='" + phone + '\'' +
        ",\nmobile_phone='" + mobile_phone + '\'' +
        ",\nis_display_phone=" + is_display_phone +
        ",\nis_display_mobile_phone=" + is_display_mobile_phone +
        ",\nemail='" + email + '\'' +
        ",\nis_email_favorited=" + is_email_favorited +
        ",\nis_email_messaged=" + is_email_messaged +
        ",\nis_email_matched=" + is_email_matched +
        ",\nmax_email_count=" + max_email_count +
        ",\namenity_parking=" + amenity_parking +
        ",\namenity_garage=" + amenity_garage +
        ",\namenity_disabled_access=" + amenity_disabled_access +
        ",\namenity_garden=" + amenity_garden +
        ",\namenity_balcony=" + amenity_balcony +
        ",\namenity_wifi=" + amenity_wifi +
        ",\namenity_en_suite=" + amenity_en_suite +
        ",\namenity_shared_living_room=" + amenity_shared_living_room +
        ",\namenity_pets_allowed=" + amenity_pets_allowed +
        ",\namenity_tv=" + amenity_tv +
        ",\namenity_concierge=" + amenity_concierge +
        ",\namenity_cleaner=" + amenity_cleaner +
        ",\namenity_smoking=" + amenity_smoking +
        ",\namenity_air_conditioning=" + amenity_air_conditioning +
        ",\nroom_min_stay=" + room_min_stay +
        ",\nroom_max_stay=" + room_max_stay +
        ",\nroom_is_short_term_considered=" + room_is_short_term_considered +
        ",\nroom_days_available=" + room_days_available +
        ",\nroom_is_reference_required=" + room_is_reference_required +
        ",\nroom_is_fees_apply=" + room_is_fees_apply +
        ",\nbills_to_pay=" + bills_to_pay +
        ",\nroom_bills_included=" + room_bills_included +
        ",\nroom_is_broadband_included=" + room_is_broadband_included +
        ",\nroom_number_of_flatmates=" + room_number_of_flatmates +
        ",\nmate_count=" + mate_count +
        ",\nmate_is_smoking=" + mate_is_smoking +
        ",\nmate_gender=" + mate_gender +
        ",\nmate_occupation=" + mate_occupation +
        ",\nmate_pets=" + mate_pets +
        ",\nmate_misc_vegeterian_preffered=" + mate_misc_vegeterian_preffered +
        ",\nmate_min_age=" + mate_min_age +
        ",\nmate_max_age=" + mate_max_age +
        ",\nmate_language_id=" + mate_language_id +
        ",\nmate_nationality_id=" + mate_nationality_id +
        ",\nmate_is_nationality_mixed=" + mate_is_nationality_mixed +
        ",\nmate_is_couple_welcome=" + mate_is_couple_welcome +
        ",\nmate_children_in_house=" + mate_children_in_house +
        ",\nmate_orientation=" + mate_orientation +
        ",\nmate_is_orientation_inlcuded=" + mate_is_orientation_inlcuded +
        ",\npreffered_mate_gender=" + preffered_mate_gender +
        ",\npreffered_mate_occupation=" + preffered_mate_occupation +
        ",\npreffered_mate_min_age=" + preffered_mate_min_age +
        ",\npreffered_mate_max_age=" + preffered_mate_max_age +
        ",\npreffered_mate_is_vegeterian_preffered=" + preffered_mate_is_vegeterian_preffered +
        ",\npreffered_mate_is_suitable_for_couple=" + preffered_mate_is_suitable_for_couple +
        ",\nedited_username='" + edited_username + '\'' +
        ",\ncreate_username='" + create_username + '\'' +
        ",\ndate_created=" + date_created +
        ",\ndate_modified=" + date_modified +
        ",\nstatus=" + status +
        ",\nthumbUrl='" + thumbUrl + '\'' +
        ",\nprices='" + prices + '\'' +
        ",\ncurrency_id='" + currency_id + '\'' +
        '}';
  }
}
