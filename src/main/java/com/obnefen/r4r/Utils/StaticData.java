package com.obnefen.r4r.Utils;

import java.util.HashMap;

/**
 * Server addresses and the lookup tables that turn the int codes stored in adverts and filters
 * into display labels. Every table is keyed by the code the forms and filters write, so a code
 * with no entry gives null from get(int).
 */
public class StaticData {

    //---------------------------------------------------------------- server
    // The one setting: the backend on this machine (port 8089 unless the system property
    // r4r.port names another).
    public static String serverHost = "localhost:" + System.getProperty("r4r.port", "8089");
    public static String serverUrl = "http://" + serverHost + "/";
    public static String baseUrl = serverUrl + "backend/mobile/";
    // Image files are served as uploadsUrl + filename.
    public static String uploadsUrl = serverUrl + "uploads/";

    // Raw WebSocket STOMP endpoint (no SockJS) and the CONNECT credentials.
    public static String stompWebsocketUrl = "ws://" + serverHost + "/stomp";
    public static String stompLogin = "guest";
    public static String stompPassCode = "guest";

    // GET, the query text is appended: {status:"true", total, data:[{name, lat, lng}]}.
    public static String placesSearchUrl = baseUrl + "place/search?q=";
    // Card tokens for the payment screen.
    public static String cardTokenUrl = serverUrl + "payment/tokens";
    // The package type is appended: 1 = Pro, 2 = Solo.
    public static String URL_PAYMENT_PACKAGES = baseUrl + "payment-package/index?type=";

    //---------------------------------------------------------------- account
    public static String loginEndpointUrl = baseUrl + "user/login";
    public static String registerEndpointUrl = baseUrl + "user/register";
    // "?authclient=google" or "?authclient=facebook" is appended.
    public static String checkSocialLoginToken = baseUrl + "user/social-login";
    public static String URL_FORGOT_PASSWORD = baseUrl + "user/forgot-password";
    public static String URL_RESEND_CONFIRMATION = baseUrl + "user/resend-confirmation";
    public static String URL_CHANGE_PASSWORD = baseUrl + "user/change-password";
    public static String URL_PROFILE = baseUrl + "user/profile";

    //---------------------------------------------------------------- favourites and my adverts
    // "advert_id=..&advert_type=.." is appended, so these end with "?".
    public static String URL_GET_ADD_TO_MY_FAV_LIST = baseUrl + "favourite/add?";
    public static String URL_GET_REMOVE_TO_MY_FAV_LIST = baseUrl + "favourite/remove?";
    // "&page=" is appended to the four lists below.
    public static String URL_GET_THIS_USER_FLAT_OFFER_FAVS = baseUrl + "favourite/index?advert_type=flat_offer";
    public static String URL_GET_THIS_USER_ROOM_WANTED_FAVS = baseUrl + "favourite/index?advert_type=flat_want";
    public static String URL_GET_THIS_USER_FLAT_OFFERS = baseUrl + "flat-offer/my?expand=rooms,documents";
    public static String URL_GET_THIS_USER_ROOM_WANTED = baseUrl + "flat-want/my?expand=documents";
    // "&id=" is appended.
    public static String URL_CHANGE_MY_FLAT_OFFER_STATUS = baseUrl + "flat-offer/change-status?expand=status";
    public static String URL_CHANGE_MY_FLAT_WANT_STATUS = baseUrl + "flat-want/change-status?expand=status";

    //---------------------------------------------------------------- saved filters
    public static String URL_SAVE_FILTER = baseUrl + "filter/save";
    // The filter type and "&page=" are appended.
    public static String URL_GET_SAVED_FILTERS = baseUrl + "filter/index?filter_type=";
    public static String URL_DELETE_FILTER = baseUrl + "filter/delete";

    //---------------------------------------------------------------- messages and chat
    public static String URL_SEND_MESSAGE = baseUrl + "message/send";
    public static String URL_MESSAGES = baseUrl + "message/index";
    // The message id is appended.
    public static String URL_MESSAGE_VIEW = baseUrl + "message/view?id=";
    // The page number is appended.
    public static String URL_CHAT_ROOMS = baseUrl + "chat/rooms?page=";

    //---------------------------------------------------------------- other
    public static String URL_GET_REPORT_TYPES = baseUrl + "report/types";
    // "?flat_offer_id=" or "?flat_want_id=" and the id are appended.
    public static String URL_POST_REPORT_SUBMIT = baseUrl + "report/submit";
    public static String URL_CONTACT = baseUrl + "contact/send";
    public static String URL_GET_CURRENCY_LIST = baseUrl + "currency/index?per-page=100";
    public static String URL_PAYMENT_TRANSACTION = baseUrl + "payment/transaction";

    // Preferences key under which the Firebase messaging token is kept.
    public static String FIREBASE_TOKEN = "firebase_token";

    // Choices of the image source dialog: index 0 opens the camera, any other index the gallery.
    public static String[] UPLOAD_TYPES_ARRAY = {"Camera", "Gallery"};

    //---------------------------------------------------------------- lookup tables

    // RoomToRent.property_type and the rooms-to-rent filter: 0 any, 1 shared, 3 whole flat,
    // 4 whole house.
    public static HashMap<Integer, String> PROPERTY_TYPES = new HashMap<>();
    // Room type in both filters: 1 double, 2 single, 3 shared (rooms-to-rent) / twin (seekers).
    public static HashMap<Integer, String> ROOM_TYPES = new HashMap<>();
    // Room.roomType as RoomForm writes it: 1 single, 2 double, 3 twin.
    public static HashMap<Integer, String> ROOM_TYPES_NEW_ADVERT = new HashMap<>();
    // Room.suitableForType: 1 one person, 2 couple, 3 two friends.
    public static HashMap<Integer, String> ROOM_SUITABLE_TYPES = new HashMap<>();
    // Room.paymentPeriodType: 0 month, 1 week. Shown after a slash, as in "450EUR/month".
    public static HashMap<Integer, String> PAYMENT_PERIOD_TYPE = new HashMap<>();
    // RoomToRent.room_days_available and its filter: 1 whole week, 2 Mon-Fri, 3 Sat-Sun.
    public static HashMap<Integer, String> AVAILABLE_DAYS = new HashMap<>();
    // Seeker filter days: 1 Sat-Sun, 2 whole week, 3 Mon-Fri.
    public static HashMap<Integer, String> AVAILABLE_DAYS_FILTER_SEEKER = new HashMap<>();
    // RoomSeeker.accomodation_type: 1 Sat-Sun, 2 whole week, 3 Mon-Fri.
    public static HashMap<Integer, String> SEEKER_AVAILABLE_DAYS = new HashMap<>();
    // RoomSeeker.room_request and the seeker filter property type: 1 room in a shared property,
    // 2 studio, 3 whole property.
    public static HashMap<Integer, String> SEEKER_ACCOM_TYPE = new HashMap<>();
    // RoomSeeker.property_type (the room wanted): 1 double, 2 single, 3 twin.
    public static HashMap<Integer, String> SEEKER_ROOM_TYPES = new HashMap<>();
    // RoomSeeker.seeker_number_and_gender: 1 male, 2 female, 3 couple, 4 group.
    public static HashMap<Integer, String> SEEKER_NUMBER_AND_GENDER = new HashMap<>();
    // Occupation everywhere: 1 student, 2 professional. Also shown as "<label> flatmates".
    public static HashMap<Integer, String> SEEKER_OCCUPATION = new HashMap<>();
    // Seeker side gender: 1 male, 2 female. Shown as "<label>s only" in the filter bubbles.
    public static HashMap<Integer, String> GENDER = new HashMap<>();
    // Rooms-to-rent side gender of the current housemates: 1 female, 2 male.
    public static HashMap<Integer, String> CURRENTMATES_GENDER = new HashMap<>();
    // RoomToRent.advertiser_role: 1 live-in owner, 2 live-out owner, 3 current housemate,
    // 4 agent, 5 departing housemate.
    public static HashMap<Integer, String> ADVERTISER_ROLES = new HashMap<>();
    // Advertiser in the rooms-to-rent filter: 2 landlord, 4 agent.
    public static HashMap<Integer, String> FILTER_ADVERTISER_ROLES = new HashMap<>();
    // Stay bands the detail screens map a minimum stay onto: 1 up to 2 months, 2 from 3 months,
    // 3 from 6 months, 4 from 12 months.
    public static HashMap<Integer, String> SEEKER_STAY_DURATION = new HashMap<>();

    static {
        PROPERTY_TYPES.put(0, "Any");
        PROPERTY_TYPES.put(1, "Shared property");
        PROPERTY_TYPES.put(3, "Whole flat");
        PROPERTY_TYPES.put(4, "Whole house");

        ROOM_TYPES.put(0, "Any");
        ROOM_TYPES.put(1, "Double");
        ROOM_TYPES.put(2, "Single");
        ROOM_TYPES.put(3, "Shared/Twin");

        ROOM_TYPES_NEW_ADVERT.put(0, "Not specified");
        ROOM_TYPES_NEW_ADVERT.put(1, "Single room");
        ROOM_TYPES_NEW_ADVERT.put(2, "Double room");
        ROOM_TYPES_NEW_ADVERT.put(3, "Twin room");

        ROOM_SUITABLE_TYPES.put(0, "Not specified");
        ROOM_SUITABLE_TYPES.put(1, "For one person");
        ROOM_SUITABLE_TYPES.put(2, "For a couple");
        ROOM_SUITABLE_TYPES.put(3, "For two friends");

        PAYMENT_PERIOD_TYPE.put(0, "month");
        PAYMENT_PERIOD_TYPE.put(1, "week");

        AVAILABLE_DAYS.put(0, "Any days");
        AVAILABLE_DAYS.put(1, "7 days a week");
        AVAILABLE_DAYS.put(2, "Mon to Fri only");
        AVAILABLE_DAYS.put(3, "Weekends only");

        AVAILABLE_DAYS_FILTER_SEEKER.put(0, "Any days");
        AVAILABLE_DAYS_FILTER_SEEKER.put(1, "Weekends only");
        AVAILABLE_DAYS_FILTER_SEEKER.put(2, "7 days a week");
        AVAILABLE_DAYS_FILTER_SEEKER.put(3, "Mon to Fri only");

        SEEKER_AVAILABLE_DAYS.put(0, "Not specified");
        SEEKER_AVAILABLE_DAYS.put(1, "Weekends only");
        SEEKER_AVAILABLE_DAYS.put(2, "7 days a week");
        SEEKER_AVAILABLE_DAYS.put(3, "Mon to Fri only");

        SEEKER_ACCOM_TYPE.put(0, "Not specified");
        SEEKER_ACCOM_TYPE.put(1, "Room in a shared property");
        SEEKER_ACCOM_TYPE.put(2, "Studio");
        SEEKER_ACCOM_TYPE.put(3, "Whole property");

        SEEKER_ROOM_TYPES.put(0, "Any room");
        SEEKER_ROOM_TYPES.put(1, "Double room");
        SEEKER_ROOM_TYPES.put(2, "Single room");
        SEEKER_ROOM_TYPES.put(3, "Twin room");

        SEEKER_NUMBER_AND_GENDER.put(0, "Not specified");
        SEEKER_NUMBER_AND_GENDER.put(1, "Male");
        SEEKER_NUMBER_AND_GENDER.put(2, "Female");
        SEEKER_NUMBER_AND_GENDER.put(3, "Couple");
        SEEKER_NUMBER_AND_GENDER.put(4, "Group");

        SEEKER_OCCUPATION.put(0, "Any");
        SEEKER_OCCUPATION.put(1, "Student");
        SEEKER_OCCUPATION.put(2, "Professional");

        GENDER.put(0, "Any");
        GENDER.put(1, "Male");
        GENDER.put(2, "Female");

        CURRENTMATES_GENDER.put(0, "Mixed");
        CURRENTMATES_GENDER.put(1, "Female");
        CURRENTMATES_GENDER.put(2, "Male");

        ADVERTISER_ROLES.put(0, "Not specified");
        ADVERTISER_ROLES.put(1, "Live in landlord");
        ADVERTISER_ROLES.put(2, "Live out landlord");
        ADVERTISER_ROLES.put(3, "Current flatmate");
        ADVERTISER_ROLES.put(4, "Agent");
        ADVERTISER_ROLES.put(5, "Former flatmate");

        FILTER_ADVERTISER_ROLES.put(0, "Any advertiser");
        FILTER_ADVERTISER_ROLES.put(2, "Landlords only");
        FILTER_ADVERTISER_ROLES.put(4, "Agents only");

        SEEKER_STAY_DURATION.put(0, "Not specified");
        SEEKER_STAY_DURATION.put(1, "1 to 2 months");
        SEEKER_STAY_DURATION.put(2, "3 to 5 months");
        SEEKER_STAY_DURATION.put(3, "6 to 11 months");
        SEEKER_STAY_DURATION.put(4, "12 months or more");
    }
}
