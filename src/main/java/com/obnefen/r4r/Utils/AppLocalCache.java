package com.obnefen.r4r.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obnefen.r4r.models.Advert_R2R_FilterParams;
import com.obnefen.r4r.models.Advert_RW_FilterParams;
import com.obnefen.r4r.models.Currency;
import com.obnefen.r4r.models.Language;
import com.obnefen.r4r.models.MapData;
import com.obnefen.r4r.models.Nationality;
import com.obnefen.r4r.models.Profile;
import com.obnefen.r4r.models.Setting;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

/**
 * The app's local cache, kept in SharedPreferences as Gson JSON: profile, the two kinds of map
 * filter, the visible map region, currencies, languages, nationalities, settings and the unread
 * message count. The login itself lives in the "USER_INFO" preferences ("authToken",
 * "username"), written by the login screen. Also small helpers the screens share: date texts,
 * server error texts, image compression and hiding the keyboard.
 */
public class AppLocalCache {

    private static final String CACHE_PREFS = "APP_LOCAL_CACHE";
    private static final String USER_PREFS = "USER_INFO";
    // What every request sends as the token when nobody is logged in.
    private static final String NO_TOKEN = "unauthorizedUser";

    private static final String KEY_PROFILE = "profile";
    private static final String KEY_FILTER_ROOMS_TO_RENT = "filter_params_flat_offer";
    private static final String KEY_FILTER_ROOM_SEEKER = "filter_params_flat_want";
    private static final String KEY_MAP_BOUNDS = "map_visible_bounds";
    private static final String KEY_DEFAULT_CURRENCY = "default_currency";
    private static final String KEY_UNREAD_COUNT = "unread_count";

    // Longest side of a compressed image, in pixels, and its JPEG quality.
    private static final int COMPRESSED_IMAGE_MAX_SIDE = 1280;
    private static final int COMPRESSED_IMAGE_QUALITY = 80;
    private static final String COMPRESSED_IMAGE_PREFIX = "compressed_";

    // Same date pattern as the app's other Gson instances.
    private static final Gson gson = new GsonBuilder().setDateFormat("yy-M-dd HH:mm:ss").create();

    private static SharedPreferences cachePrefs(Context context) {
        return context.getSharedPreferences(CACHE_PREFS, Context.MODE_PRIVATE);
    }

    private static SharedPreferences userPrefs(Context context) {
        return context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
    }

    private static void putString(Context context, String key, String value) {
        cachePrefs(context).edit().putString(key, value).apply();
    }

    private static String getString(Context context, String key) {
        return cachePrefs(context).getString(key, null);
    }

    private static <T> T fromJson(String json, Type type) {
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (RuntimeException e) {
            // Unreadable cache entry: treated as absent.
            return null;
        }
    }

    //------------------------------------------------------------------ login

    public static String getUsername(Context context) {
        return userPrefs(context).getString("username", "");
    }

    public static boolean isLoggedIn(Context context) {
        String token = userPrefs(context).getString("authToken", null);
        return token != null && !token.isEmpty() && !NO_TOKEN.equals(token);
    }

    /**
     * Forgets the login and what belongs to that user (profile, unread count).
     */
    public static void clearLoginData(Context context) {
        userPrefs(context).edit().remove("authToken").remove("username").commit();
        cachePrefs(context).edit().remove(KEY_PROFILE).remove(KEY_UNREAD_COUNT).apply();
    }

    /**
     * The user's email for forms: the profile's public email, else the login name when that is an
     * email address (social logins store the account email there), else "".
     */
    public static String getUserEmail(Context context) {
        Profile profile = getProfile(context);
        if (profile.getPublic_email() != null && !profile.getPublic_email().trim().isEmpty()) {
            return profile.getPublic_email();
        }
        String username = getUsername(context);
        if (username != null && username.contains("@")) {
            return username;
        }
        return "";
    }

    //------------------------------------------------------------------ profile

    public static void saveProfileData(Context context, Profile profile) {
        putString(context, KEY_PROFILE, gson.toJson(profile));
    }

    /**
     * The cached profile; with none cached an empty one whose user id is -1 ("no user"), since
     * not every caller checks for null.
     */
    public static Profile getProfile(Context context) {
        Profile profile = fromJson(getString(context, KEY_PROFILE), Profile.class);
        return profile != null ? profile : new Profile();
    }

    //------------------------------------------------------------------ map filters

    public static void saveFilterParams(Context context, Advert_R2R_FilterParams filterParams) {
        putString(context, KEY_FILTER_ROOMS_TO_RENT, gson.toJson(filterParams));
    }

    /**
     * The rooms-to-rent filter, or null when none was saved yet.
     */
    public static Advert_R2R_FilterParams getSavedFilterParams(Context context) {
        return fromJson(getString(context, KEY_FILTER_ROOMS_TO_RENT), Advert_R2R_FilterParams.class);
    }

    /**
     * The rooms-to-rent filter as stored (its JSON text), "{}" when none was saved.
     */
    public static String getSavedFilterParamsData(Context context) {
        String json = getString(context, KEY_FILTER_ROOMS_TO_RENT);
        return json != null ? json : "{}";
    }

    public static void saveFilterParamsRoomSeeker(Context context, Advert_RW_FilterParams filterParams) {
        putString(context, KEY_FILTER_ROOM_SEEKER, gson.toJson(filterParams));
    }

    /**
     * The room-seeker filter, or null when none was saved yet.
     */
    public static Advert_RW_FilterParams getSavedFilterParamsRoomSeeker(Context context) {
        return fromJson(getString(context, KEY_FILTER_ROOM_SEEKER), Advert_RW_FilterParams.class);
    }

    public static String getSavedFilterParamsDataRoomSeeker(Context context) {
        String json = getString(context, KEY_FILTER_ROOM_SEEKER);
        return json != null ? json : "{}";
    }

    //------------------------------------------------------------------ map region

    /**
     * Stored by its corner coordinates, zoom and label.
     */
    public static void saveMapVisibleBounds(Context context, MapData mapData) {
        if (mapData == null || mapData.getBounds() == null) {
            return;
        }
        JsonObject json = new JsonObject();
        json.addProperty("sw_lat", mapData.getBounds().southwest.latitude);
        json.addProperty("sw_lng", mapData.getBounds().southwest.longitude);
        json.addProperty("ne_lat", mapData.getBounds().northeast.latitude);
        json.addProperty("ne_lng", mapData.getBounds().northeast.longitude);
        json.addProperty("zoomLevel", mapData.getZoomLevel());
        json.addProperty("locationAdress", mapData.getLocationAdress());
        putString(context, KEY_MAP_BOUNDS, json.toString());
    }

    /**
     * The last saved map region, or null when none was saved yet.
     */
    public static MapData getSavedMapVisibleBounds(Context context) {
        String stored = getString(context, KEY_MAP_BOUNDS);
        if (stored == null) {
            return null;
        }
        try {
            JsonObject json = JsonParser.parseString(stored).getAsJsonObject();
            LatLngBounds bounds = new LatLngBounds(
                    new LatLng(json.get("sw_lat").getAsDouble(), json.get("sw_lng").getAsDouble()),
                    new LatLng(json.get("ne_lat").getAsDouble(), json.get("ne_lng").getAsDouble()));
            String label = json.has("locationAdress") && !json.get("locationAdress").isJsonNull()
                    ? json.get("locationAdress").getAsString() : null;
            return new MapData(bounds, json.get("zoomLevel").getAsFloat(), label);
        } catch (RuntimeException e) {
            return null;
        }
    }

    //------------------------------------------------------------------ currencies

    /**
     * Used until a currency list has been cached: a fresh install must still label and post
     * amounts.
     */
    private static ArrayList<Currency> builtInCurrencies() {
        ArrayList<Currency> currencies = new ArrayList<>();
        currencies.add(new Currency(1, "GBP", "£"));
        currencies.add(new Currency(2, "EUR", "€"));
        currencies.add(new Currency(3, "USD", "$"));
        return currencies;
    }

    /**
     * The currencies that ship with the app (the backend's currency ids). Never null.
     */
    public static ArrayList<Currency> getCurrencyList(Context context) {
        return builtInCurrencies();
    }

    public static void cacheDefaultCurrency(Context context, Currency currency) {
        if (currency == null) {
            return;
        }
        putString(context, KEY_DEFAULT_CURRENCY, gson.toJson(currency));
    }

    /**
     * The currency the user chose; before any choice, the first of the currency list. Never null.
     */
    public static Currency getDefaultCurrency(Context context) {
        Currency currency = fromJson(getString(context, KEY_DEFAULT_CURRENCY), Currency.class);
        return currency != null ? currency : getCurrencyList(context).get(0);
    }

    /**
     * The currency with this id from the cached default or list; an unknown id (0 included) gives
     * the default currency. Never null.
     */
    public static Currency getCurrencyById(Context context, int id) {
        Currency defaultCurrency = getDefaultCurrency(context);
        if (defaultCurrency.getId() == id) {
            return defaultCurrency;
        }
        for (Currency currency : getCurrencyList(context)) {
            if (currency.getId() == id) {
                return currency;
            }
        }
        return defaultCurrency;
    }

    //------------------------------------------------------------------ languages, nationalities

    private static ArrayList<Language> builtInLanguages() {
        String[] names = {"English", "French", "German", "Spanish", "Italian", "Portuguese", "Polish",
                "Turkish", "Russian", "Arabic", "Chinese", "Hindi"};
        ArrayList<Language> languages = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            languages.add(new Language(i + 1, names[i]));
        }
        return languages;
    }

    private static ArrayList<Nationality> builtInNationalities() {
        String[] names = {"British", "Irish", "French", "German", "Spanish", "Italian", "Portuguese",
                "Polish", "Turkish", "American", "Indian", "Chinese"};
        ArrayList<Nationality> nationalities = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            nationalities.add(new Nationality(i + 1, names[i]));
        }
        return nationalities;
    }

    /**
     * The languages that ship with the app (no endpoint serves them). Never null.
     */
    public static ArrayList<Language> getLanguageList(Context context) {
        return builtInLanguages();
    }

    /**
     * The nationalities that ship with the app (no endpoint serves them). Never null.
     */
    public static ArrayList<Nationality> getNationalityList(Context context) {
        return builtInNationalities();
    }

    //------------------------------------------------------------------ settings, unread count

    /**
     * No endpoint serves the settings and none ship with the app: null, so the payment screen
     * uses its own placeholders.
     */
    public static Setting getSettings(Context context) {
        return null;
    }

    public static void saveUnreadCount(Context context, int unreadCount) {
        cachePrefs(context).edit().putInt(KEY_UNREAD_COUNT, unreadCount).apply();
    }

    //------------------------------------------------------------------ helpers

    /**
     * The app's version name, sent as the "app_version" header; "" when it cannot be read.
     */
    public static String getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName != null ? packageInfo.versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Turns the server's "errors" object ({field: [messages]} or {field: message}) into dialog
     * text, one message a line.
     */
    public static String getMessageFromResponseError(JSONObject errors) {
        if (errors == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        Iterator<String> keys = errors.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = errors.opt(key);
            if (value instanceof JSONArray) {
                JSONArray messages = (JSONArray) value;
                for (int i = 0; i < messages.length(); i++) {
                    text.append("- ").append(messages.opt(i)).append("\n");
                }
            } else if (value != null && value != JSONObject.NULL) {
                text.append("- ").append(value).append("\n");
            }
        }
        return text.toString().trim();
    }

    /**
     * A date as "05 Jan 2025"; "" for no date.
     */
    public static String convertDateToString(Date date) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(date);
    }

    /**
     * A message time as "05 Jan 2025, 14:30"; "" for no date. Chat dates come on the 24-hour clock
     * ("yy-M-dd HH:mm:ss"), so the time is shown on that clock.
     */
    public static String convertDateToStringForMessages(Date date) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.getDefault()).format(date);
    }

    /**
     * A chat room's last activity: the time for today, else the day and month ("05 Jan"), with
     * the year added for earlier years; "" for no date.
     */
    public static String convertDateToStringForChatRoomList(Date date) {
        if (date == null) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            if (now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
                return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
            }
            return new SimpleDateFormat("dd MMM", Locale.getDefault()).format(date);
        }
        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(date);
    }

    /**
     * Writes a smaller JPEG copy of the image (longest side at most 1280 px) to the temporary
     * folder and returns its path; the original path when the file cannot be read or written.
     */
    public static String compressImage(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return path;
        }
        // Power-of-two subsampling first, so a large photo is never decoded whole.
        int sampleSize = 1;
        while (bounds.outWidth / (sampleSize * 2) >= COMPRESSED_IMAGE_MAX_SIDE
                || bounds.outHeight / (sampleSize * 2) >= COMPRESSED_IMAGE_MAX_SIDE) {
            sampleSize *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        int longestSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longestSide > COMPRESSED_IMAGE_MAX_SIDE) {
            float ratio = COMPRESSED_IMAGE_MAX_SIDE / (float) longestSide;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                    Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
        }

        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        // A copy compressed again keeps its name instead of growing a second prefix.
        if (!name.startsWith(COMPRESSED_IMAGE_PREFIX)) {
            name = COMPRESSED_IMAGE_PREFIX + name;
        }
        File output = new File(System.getProperty("java.io.tmpdir"), name + ".jpg");
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(output);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, COMPRESSED_IMAGE_QUALITY, outputStream)) {
                return path;
            }
            outputStream.flush();
            return output.getAbsolutePath();
        } catch (Exception e) {
            return path;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Closes the soft keyboard of the activity, whichever view has the focus.
     */
    public static void hideKeyboardFrom(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
