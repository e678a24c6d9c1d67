/*
 * Backend replacement: the in-memory store of the stand-in for the app's own backend (not here).
 * Users and tokens, adverts of both kinds (flat_offer = RoomToRent, flat_want = RoomSeeker) with
 * their documents, favourites, saved filters, chat rooms and messages, reports and contact
 * messages, plus the small fixed lists (currencies, report types, payment packages, places).
 * Uploaded files go to a temp folder. Callers hold the store's lock (synchronized (store)) around
 * each request, so the plain collections here are never touched by two requests at once.
 */
package com.obnefen.r4r.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

import org.springframework.stereotype.Component;
import org.springframework.web.multipart.MultipartFile;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

@Component
public class Store {

    /** Advert dates: parsed by the app's Gson ("yy-M-dd HH:mm:ss", lenient) and by its own "yyyy-MM-dd HH:mm:ss". */
    static final DateTimeFormatter ADVERT_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Chat dates, in the format CONTRACT.md fixes for chat JSON. */
    static final DateTimeFormatter CHAT_DATE = DateTimeFormatter.ofPattern("yy-M-dd HH:mm:ss");
    static final String FLAT_OFFER = "flat_offer";
    static final String FLAT_WANT = "flat_want";
    static final int ADVERT_DAYS = 30;

    final ObjectMapper json = new ObjectMapper();
    final Path uploadDir;

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, Map<Integer, Advert>> adverts = Map.of(FLAT_OFFER, new LinkedHashMap<>(), FLAT_WANT, new LinkedHashMap<>());
    final List<Favourite> favourites = new ArrayList<>();
    final List<SavedFilter> savedFilters = new ArrayList<>();
    final Map<Integer, ChatRoom> chatRooms = new LinkedHashMap<>();
    final Map<Integer, Message> messages = new LinkedHashMap<>();
    final List<Map<String, Object>> reports = new ArrayList<>();
    final List<Map<String, Object>> contactMessages = new ArrayList<>();
    final List<Map<String, Object>> passwordResets = new ArrayList<>();
    final List<Map<String, Object>> confirmationsSent = new ArrayList<>();

    // name is the short code: the app prints it after amounts ("450EUR/month").
    final List<Map<String, Object>> currencies = List.of(
            row("id", 1, "name", "GBP", "symbol", "£"),
            row("id", 2, "name", "EUR", "symbol", "€"),
            row("id", 3, "name", "USD", "symbol", "$"));
    final List<Map<String, Object>> reportTypes = List.of(
            row("id", 1, "name", "Spam", "description", "The advert is spam or a duplicate.", "status", 1, "type", 0),
            row("id", 2, "name", "Scam or fraud", "description", "The advert asks for money up front or looks fraudulent.", "status", 1, "type", 0),
            row("id", 3, "name", "Wrong details", "description", "The price, location or photos are not true.", "status", 1, "type", 0),
            row("id", 4, "name", "Offensive content", "description", "The text or photos are offensive.", "status", 1, "type", 0),
            row("id", 5, "name", "No longer available", "description", "The room is let or the seeker has found a room.", "status", 1, "type", 0));
    final List<Map<String, Object>> paymentPackages = List.of(
            row("id", 1, "name", "Pro 30 days", "description", "Your advert shown first and marked gold for 30 days.", "amount", 19.99, "currency_code", "GBP", "duration_day_count", 30, "type", 1, "payment_id", 101),
            row("id", 2, "name", "Pro 90 days", "description", "Your advert shown first and marked gold for 90 days.", "amount", 49.99, "currency_code", "GBP", "duration_day_count", 90, "type", 1, "payment_id", 102),
            row("id", 3, "name", "Solo 7 days", "description", "A one-time boost of one advert for 7 days.", "amount", 4.99, "currency_code", "GBP", "duration_day_count", 7, "type", 2, "payment_id", 201),
            row("id", 4, "name", "Solo 14 days", "description", "A one-time boost of one advert for 14 days.", "amount", 7.99, "currency_code", "GBP", "duration_day_count", 14, "type", 2, "payment_id", 202));
    final List<Map<String, Object>> places = new ArrayList<>();

    private int nextUserId = 1, nextAdvertId = 1, nextDocumentId = 1, nextFavouriteId = 1, nextFilterId = 1,
            nextChatRoomId = 1, nextMessageId = 1, nextReportId = 1;

    public Store() throws IOException {
        uploadDir = Files.createTempDirectory("r4r-uploads");
        try (InputStream in = Store.class.getResourceAsStream("/places.csv");
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                String[] cells = line.split(",");
                // The first lines are a comment and the column names.
                if (cells.length == 3 && !line.startsWith("#") && !line.startsWith("name,")) {
                    places.add(row("name", cells[0].trim(), "lat", Double.parseDouble(cells[1]), "lng", Double.parseDouble(cells[2])));
                }
            }
        }
    }

    // ---------------------------------------------------------------- records

    static class User {
        int id;
        String username, email, passwordHash, token;
        boolean confirmed;
        String avatarFile;
        final Map<String, Object> profile = new LinkedHashMap<>();
        LocalDateTime created = LocalDateTime.now();
    }

    static class Advert {
        String type;
        int id, userId, status = 1, viewCount;
        Map<String, Object> data;
        final List<Document> documents = new ArrayList<>();
        LocalDateTime created, modified, expires;
        String createUsername, editedUsername;
    }

    static class Document {
        int id, isMain;
        String filename;
    }

    static class Favourite {
        int id, userId, advertId;
        String advertType;
        LocalDateTime created = LocalDateTime.now();
    }

    static class SavedFilter {
        int id, userId;
        String filterType, filterName;
        Object filter;
        LocalDateTime created = LocalDateTime.now();
    }

    static class ChatRoom {
        int id, flatOfferId, flatWantId, senderId, receiverId, lastMessageId;
        LocalDateTime created = LocalDateTime.now(), modified = LocalDateTime.now();
    }

    static class Message {
        int id, chatRoomId, senderId, receiverId, flatOfferId, flatWantId, replyId;
        String title, content;
        boolean read;
        LocalDateTime date = LocalDateTime.now();
    }

    // ---------------------------------------------------------------- users and tokens

    User createUser(String username, String email, String password, boolean confirmed) {
        User user = new User();
        user.id = nextUserId++;
        user.username = username;
        user.email = email;
        user.passwordHash = hash(password);
        user.confirmed = confirmed;
        user.token = UUID.randomUUID().toString().replace("-", "");
        for (String key : List.of("name", "surname", "phone", "address", "streetname", "postcode", "company", "website")) {
            user.profile.put(key, "");
        }
        user.profile.put("public_email", email);
        users.put(user.id, user);
        tokens.put(user.token, user.id);
        return user;
    }

    User userByLogin(String login) {
        for (User user : users.values()) {
            if (user.username.equalsIgnoreCase(login) || user.email.equalsIgnoreCase(login)) return user;
        }
        return null;
    }

    User userByEmail(String email) {
        for (User user : users.values()) {
            if (user.email.equalsIgnoreCase(email)) return user;
        }
        return null;
    }

    /** The user of "Authorization: Bearer <token>", or null when missing or unknown. */
    User userFor(String authorization) {
        if (authorization == null) return null;
        String token = authorization.trim();
        if (token.regionMatches(true, 0, "Bearer ", 0, 7)) token = token.substring(7).trim();
        Integer id = tokens.get(token);
        return id == null ? null : users.get(id);
    }

    User requireUser(String authorization) {
        User user = userFor(authorization);
        if (user == null) throw R4rServer.ApiError.unauthorized();
        return user;
    }

    boolean passwordMatches(User user, String password) {
        return user.passwordHash.equals(hash(password));
    }

    void setPassword(User user, String password) {
        user.passwordHash = hash(password);
    }

    /** A free username made from the e-mail's local part (for sign-in through Google or Facebook). */
    String freeUsername(String email) {
        String base = email.contains("@") ? email.substring(0, email.indexOf('@')) : email;
        base = base.replaceAll("[^A-Za-z0-9_.-]", "");
        if (base.length() < 3) base = "user" + base;
        String name = base;
        for (int i = 2; userByLogin(name) != null; i++) name = base + i;
        return name;
    }

    static String hash(String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return HexFormat.of().formatHex(digest.digest(password.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Profile JSON as the app's Profile model reads it (user/profile, and stored values). */
    Map<String, Object> profileJson(User user, String baseUrl) {
        Map<String, Object> out = new LinkedHashMap<>(user.profile);
        out.put("user_id", user.id);
        out.put("username", user.username);
        out.put("email", user.email);
        out.put("avatarUrl", avatarUrl(user, baseUrl));
        return out;
    }

    String avatarUrl(User user, String baseUrl) {
        return user.avatarFile == null ? "" : uploadUrl(baseUrl, user.avatarFile);
    }

    /** The advertiser / sender / receiver object (the app's MessageOwner). */
    Map<String, Object> ownerJson(User user, String baseUrl) {
        if (user == null) return new LinkedHashMap<>();
        return row("id", user.id, "username", user.username, "name", user.profile.get("name"),
                "surname", user.profile.get("surname"), "phone", user.profile.get("phone"),
                "avatarUrl", avatarUrl(user, baseUrl));
    }

    String displayName(User user) {
        String name = (str(user.profile.get("name")) + " " + str(user.profile.get("surname"))).trim();
        return name.isEmpty() ? user.username : name;
    }

    // ---------------------------------------------------------------- files

    /** Saves an uploaded file under a new unique name and returns that name. */
    String saveUpload(MultipartFile file) throws IOException {
        String original = file.getOriginalFilename() == null ? "" : file.getOriginalFilename();
        String extension = original.contains(".") ? original.substring(original.lastIndexOf('.') + 1).replaceAll("[^A-Za-z0-9]", "") : "";
        if (extension.isEmpty() || extension.length() > 5) extension = "jpg";
        String name = UUID.randomUUID().toString().replace("-", "") + "." + extension.toLowerCase(Locale.ROOT);
        file.transferTo(uploadDir.resolve(name));
        return name;
    }

    static String uploadUrl(String baseUrl, String filename) {
        return baseUrl + "/uploads/" + filename;
    }

    // ---------------------------------------------------------------- adverts

    Map<Integer, Advert> adverts(String type) {
        return adverts.get(type);
    }

    Advert advert(String type, int id) {
        Map<Integer, Advert> map = adverts.get(type);
        return map == null ? null : map.get(id);
    }

    /** Status as shown: an active advert (1, or 2 upgraded) past its expiry date reads as 3 (expired). */
    int effectiveStatus(Advert advert) {
        if ((advert.status == 1 || advert.status == 2) && advert.expires.isBefore(LocalDateTime.now())) return 3;
        return advert.status;
    }

    boolean isPublic(Advert advert) {
        int status = effectiveStatus(advert);
        return status == 1 || status == 2;
    }

    /** Title is required; the errors map is Yii-style {field: [messages]}. */
    Map<String, List<String>> validateAdvert(Map<String, Object> data) {
        Map<String, List<String>> errors = new LinkedHashMap<>();
        if (data == null) {
            errors.put("data", List.of("Data cannot be blank."));
        } else if (str(data.get("title")).isBlank()) {
            errors.put("title", List.of("Title cannot be blank."));
        }
        return errors;
    }

    Advert createAdvert(String type, User owner, Map<String, Object> data) {
        Advert advert = new Advert();
        advert.type = type;
        advert.id = nextAdvertId++;
        advert.userId = owner.id;
        advert.created = advert.modified = LocalDateTime.now();
        advert.expires = advert.created.plusDays(ADVERT_DAYS);
        advert.createUsername = advert.editedUsername = owner.username;
        advert.data = cleanAdvertData(data);
        adverts.get(type).put(advert.id, advert);
        return advert;
    }

    void updateAdvert(Advert advert, User editor, Map<String, Object> data) {
        advert.data = cleanAdvertData(data);
        advert.modified = LocalDateTime.now();
        advert.editedUsername = editor.username;
    }

    /** Keeps the advertiser's own fields; drops what the server computes; normalises dates. */
    private Map<String, Object> cleanAdvertData(Map<String, Object> data) {
        Map<String, Object> clean = new LinkedHashMap<>(data);
        for (String key : List.of("id", "user_id", "images", "status", "is_vip", "like_count", "view_count", "is_liked",
                "thumbUrl", "prices", "date_created", "date_modified", "date_expired", "create_username", "edited_username")) {
            clean.remove(key);
        }
        if (clean.get("available_move_from") != null) {
            clean.put("available_move_from", normaliseDate(clean.get("available_move_from")));
        }
        if (clean.get("rooms") instanceof List<?> rooms) {
            List<Object> cleanRooms = new ArrayList<>();
            for (Object room : rooms) {
                if (room instanceof Map<?, ?> roomMap) {
                    Map<String, Object> cleanRoom = new LinkedHashMap<>();
                    roomMap.forEach((k, v) -> cleanRoom.put(String.valueOf(k), v));
                    cleanRoom.put("availableFrom", normaliseDate(cleanRoom.get("availableFrom")));
                    for (String key : List.of("rentCost", "deposit", "paymentPeriodType", "roomType", "roomIsEnsuite", "roomIsFurnished")) {
                        cleanRoom.putIfAbsent(key, 0);
                    }
                    cleanRooms.add(cleanRoom);
                }
            }
            clean.put("rooms", cleanRooms);
        }
        return clean;
    }

    /**
     * Files image<i> belong to data.images[i] (new images have imageServerID 0). On update the
     * documents not listed in data.images any more are dropped and is_main follows the list.
     */
    void applyImages(Advert advert, Map<String, Object> data, Map<String, MultipartFile> files, boolean update) throws IOException {
        List<?> images = data.get("images") instanceof List<?> list ? list : null;
        if (update && images != null) {
            Map<Integer, Integer> keep = new HashMap<>();
            for (Object image : images) {
                if (image instanceof Map<?, ?> imageMap && toInt(imageMap.get("imageServerID")) > 0) {
                    keep.put(toInt(imageMap.get("imageServerID")), toInt(imageMap.get("is_main")));
                }
            }
            advert.documents.removeIf(document -> !keep.containsKey(document.id));
            for (Document document : advert.documents) document.isMain = keep.get(document.id) == 1 ? 1 : 0;
        }
        List<String> names = new ArrayList<>(files.keySet());
        names.removeIf(name -> !name.matches("image\\d+"));
        names.sort((a, b) -> Integer.compare(Integer.parseInt(a.substring(5)), Integer.parseInt(b.substring(5))));
        for (String name : names) {
            MultipartFile file = files.get(name);
            if (file.isEmpty()) continue;
            int index = Integer.parseInt(name.substring(5));
            Document document = new Document();
            document.id = nextDocumentId++;
            document.filename = saveUpload(file);
            if (images != null && index < images.size() && images.get(index) instanceof Map<?, ?> imageMap) {
                document.isMain = toInt(imageMap.get("is_main")) == 1 ? 1 : 0;
            }
            advert.documents.add(document);
        }
        // Exactly one main document when there are any: the first marked one, else the first.
        boolean mainSeen = false;
        for (Document document : advert.documents) {
            if (document.isMain == 1 && !mainSeen) mainSeen = true;
            else document.isMain = 0;
        }
        if (!mainSeen && !advert.documents.isEmpty()) advert.documents.get(0).isMain = 1;
    }

    boolean isLiked(Advert advert, User viewer) {
        if (viewer == null) return false;
        for (Favourite favourite : favourites) {
            if (favourite.userId == viewer.id && favourite.advertId == advert.id && favourite.advertType.equals(advert.type)) return true;
        }
        return false;
    }

    int likeCount(Advert advert) {
        int count = 0;
        for (Favourite favourite : favourites) {
            if (favourite.advertId == advert.id && favourite.advertType.equals(advert.type)) count++;
        }
        return count;
    }

    /** The advert as the app's RoomToRent / RoomSeeker reads it, plus documents and advertiser when expanded. */
    Map<String, Object> advertJson(Advert advert, User viewer, String baseUrl, Set<String> expand) {
        Map<String, Object> out = new LinkedHashMap<>(advert.data);
        out.put("id", advert.id);
        out.put("user_id", advert.userId);
        int status = effectiveStatus(advert);
        out.put("status", status);
        out.put("is_vip", status == 2 ? 1 : 0);
        out.put("like_count", likeCount(advert));
        out.put("view_count", advert.viewCount);
        out.put("is_liked", isLiked(advert, viewer));
        out.put("date_created", advert.created.format(ADVERT_DATE));
        out.put("date_modified", advert.modified.format(ADVERT_DATE));
        out.put("date_expired", advert.expires.format(ADVERT_DATE));
        out.put("create_username", advert.createUsername);
        out.put("edited_username", advert.editedUsername);
        Document main = advert.documents.stream().filter(d -> d.isMain == 1).findFirst()
                .orElse(advert.documents.isEmpty() ? null : advert.documents.get(0));
        out.put("thumbUrl", main == null ? "" : uploadUrl(baseUrl, main.filename));
        List<Map<String, Object>> images = new ArrayList<>();
        List<Map<String, Object>> documents = new ArrayList<>();
        for (Document document : advert.documents) {
            String url = uploadUrl(baseUrl, document.filename);
            images.add(row("imageServerID", document.id, "imageServerPath", url, "is_main", document.isMain));
            documents.add(row("id", document.id, "url", url, "filename", document.filename, "is_main", document.isMain));
        }
        out.put("images", images);
        if (FLAT_OFFER.equals(advert.type)) {
            out.putIfAbsent("rooms", new ArrayList<>());
            out.put("prices", prices(advert));
        }
        if (expand.contains("documents")) out.put("documents", documents);
        if (expand.contains("advertiser")) out.put("advertiser", ownerJson(users.get(advert.userId), baseUrl));
        return out;
    }

    /** Display price of a room offer: "£450" or "£400-£600", from its rooms' rents. */
    String prices(Advert advert) {
        List<Double> rents = new ArrayList<>();
        for (Map<String, Object> room : rooms(advert)) rents.add(toDouble(room.get("rentCost")));
        if (rents.isEmpty()) return "";
        String symbol = currencySymbol(toInt(advert.data.get("currency_id")));
        double min = rents.stream().min(Double::compare).get(), max = rents.stream().max(Double::compare).get();
        return min == max ? symbol + money(min) : symbol + money(min) + "-" + symbol + money(max);
    }

    String currencySymbol(int currencyId) {
        for (Map<String, Object> currency : currencies) {
            if (toInt(currency.get("id")) == currencyId) return (String) currency.get("symbol");
        }
        return (String) currencies.get(0).get("symbol");
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> rooms(Advert advert) {
        List<Map<String, Object>> rooms = new ArrayList<>();
        if (advert.data.get("rooms") instanceof List<?> list) {
            for (Object room : list) if (room instanceof Map<?, ?>) rooms.add((Map<String, Object>) room);
        }
        return rooms;
    }

    // ---------------------------------------------------------------- searching adverts

    static final Set<String> NOT_FILTERS = Set.of("page", "per-page", "expand", "sort", "id", "min_lat", "max_lat",
            "min_lng", "max_lng", "room_cost", "room_cost_type", "mate_age");

    /** Inside the map bounds; a zero-size box (the app's "no saved bounds") does not limit. */
    static boolean inBounds(Advert advert, Map<String, String> query) {
        if (!query.containsKey("min_lat") || !query.containsKey("max_lat") || !query.containsKey("min_lng") || !query.containsKey("max_lng")) return true;
        double minLat = toDouble(query.get("min_lat")), maxLat = toDouble(query.get("max_lat"));
        double minLng = toDouble(query.get("min_lng")), maxLng = toDouble(query.get("max_lng"));
        if (minLat == maxLat && minLng == maxLng) return true;
        double lat = toDouble(advert.data.get("latitude")), lng = toDouble(advert.data.get("longitude"));
        if (lat < Math.min(minLat, maxLat) || lat > Math.max(minLat, maxLat)) return false;
        return minLng <= maxLng ? lng >= minLng && lng <= maxLng : lng >= minLng || lng <= maxLng;
    }

    /** Every filter the list and map screens send; a value 0 or an absent key means any. */
    static boolean matchesFilters(Advert advert, Map<String, String> query) {
        boolean offer = FLAT_OFFER.equals(advert.type);
        Map<String, Object> data = advert.data;
        int[] cost = range(query.get("room_cost"));
        if (cost != null) {
            if (offer) {
                // Rents are compared in the filter's period: room_cost_type 1 week, 2 month;
                // a room's paymentPeriodType is 0 month, 1 week.
                boolean weekly = toInt(query.get("room_cost_type")) == 1;
                List<Map<String, Object>> rooms = rooms(advert);
                if (!rooms.isEmpty() && rooms.stream().noneMatch(room -> {
                    double rent = toDouble(room.get("rentCost"));
                    boolean roomWeekly = toInt(room.get("paymentPeriodType")) == 1;
                    if (roomWeekly && !weekly) rent = rent * 52 / 12;
                    if (!roomWeekly && weekly) rent = rent * 12 / 52;
                    return rent >= cost[0] && rent <= cost[1];
                })) return false;
            } else {
                double from = toDouble(data.get("budget_from")), to = toDouble(data.get("budget_to"));
                if (to < from) to = from;
                if (to < cost[0] || from > cost[1]) return false;
            }
        }
        int[] age = range(query.get("mate_age"));
        if (age != null) {
            if (offer) {
                int min = toInt(data.get("mate_min_age")), max = toInt(data.get("mate_max_age"));
                if (max == 0) max = 200;
                if (max < age[0] || min > age[1]) return false;
            } else {
                int seekerAge = toInt(data.get("me_age"));
                if (seekerAge != 0 && (seekerAge < age[0] || seekerAge > age[1])) return false;
            }
        }
        for (Map.Entry<String, String> entry : query.entrySet()) {
            String key = entry.getKey();
            int wanted = toInt(entry.getValue());
            if (NOT_FILTERS.contains(key) || wanted == 0) continue;
            if (!matchesOne(advert, key, wanted)) return false;
        }
        return true;
    }

    private static boolean matchesOne(Advert advert, String key, int wanted) {
        Map<String, Object> data = advert.data;
        List<Map<String, Object>> rooms = rooms(advert);
        switch (key) {
            case "room_type": {
                // The filter codes 1 double, 2 single, 3 shared/twin; a room's roomType codes 1 single, 2 double, 3 twin.
                int roomType = wanted == 1 ? 2 : wanted == 2 ? 1 : wanted;
                return rooms.stream().anyMatch(room -> toInt(room.get("roomType")) == roomType);
            }
            case "room_is_amenity_en_suite":
                return toInt(data.get("amenity_en_suite")) == 1 || rooms.stream().anyMatch(room -> toInt(room.get("roomIsEnsuite")) == 1);
            case "room_is_furnished":
                return rooms.stream().anyMatch(room -> toInt(room.get("roomIsFurnished")) == 1);
            case "is_live_landlord":
                return toInt(data.get("advertiser_role")) == 1;
            case "advertiser_role": {
                // 2 = landlord in the filter: the owner living in (1) or out (2).
                int role = toInt(data.get("advertiser_role"));
                return wanted == 2 ? role == 1 || role == 2 : role == wanted;
            }
            case "room_days_available": {
                // 1 = the whole week, which also covers Mon-Fri (2) and weekends (3).
                int days = toInt(data.get("room_days_available"));
                return days == wanted || days == 1;
            }
            case "mate_gender":
            case "mate_occupation":
                if (FLAT_WANT.equals(advert.type)) {
                    // The seeker filter's "Seeker: gender" / "Seeker: occupation": the seeker's own
                    // (seeker_number_and_gender 1 male, 2 female; me_occupation_id 1 student, 2 professional),
                    // not the housemates the seeker prefers.
                    return toInt(data.get(key.equals("mate_gender") ? "seeker_number_and_gender" : "me_occupation_id")) == wanted;
                }
                return !data.containsKey(key) || toInt(data.get(key)) == wanted;
            case "mate_common_language_english":
                return toInt(data.get("mate_language_id")) == 1;
            case "mate_lgbt_friendly":
                return toInt(data.get("mate_orientation")) == 1 || toInt(data.get("mate_is_orientation_inlcuded")) == 1;
            default:
                // Any other key names a field of the model: it must hold the wanted value.
                return !data.containsKey(key) || toInt(data.get(key)) == wanted;
        }
    }

    static int[] range(String value) {
        if (value == null || !value.contains(",")) return null;
        String[] parts = value.split(",");
        if (parts.length != 2) return null;
        int a = toInt(parts[0]), b = toInt(parts[1]);
        return new int[] {Math.min(a, b), Math.max(a, b)};
    }

    // ---------------------------------------------------------------- chat

    ChatRoom findOrCreateRoom(int flatOfferId, int flatWantId, User sender, int receiverId) {
        for (ChatRoom room : chatRooms.values()) {
            boolean sameAdvert = room.flatOfferId == flatOfferId && room.flatWantId == flatWantId;
            boolean samePeople = (room.senderId == sender.id && room.receiverId == receiverId)
                    || (room.senderId == receiverId && room.receiverId == sender.id);
            if (sameAdvert && samePeople) return room;
        }
        ChatRoom room = new ChatRoom();
        room.id = nextChatRoomId++;
        room.flatOfferId = flatOfferId;
        room.flatWantId = flatWantId;
        room.senderId = sender.id;
        room.receiverId = receiverId;
        chatRooms.put(room.id, room);
        return room;
    }

    Message addMessage(ChatRoom room, User sender, String title, String content, int replyId) {
        Message message = new Message();
        message.id = nextMessageId++;
        message.chatRoomId = room.id;
        message.senderId = sender.id;
        message.receiverId = room.senderId == sender.id ? room.receiverId : room.senderId;
        message.flatOfferId = room.flatOfferId;
        message.flatWantId = room.flatWantId;
        message.title = title == null ? "" : title;
        message.content = content;
        message.replyId = replyId;
        messages.put(message.id, message);
        room.lastMessageId = message.id;
        room.modified = message.date;
        return message;
    }

    static boolean isMember(ChatRoom room, User user) {
        return room.senderId == user.id || room.receiverId == user.id;
    }

    int unreadCount(ChatRoom room, User user) {
        int count = 0;
        for (Message message : messages.values()) {
            if (message.chatRoomId == room.id && message.receiverId == user.id && !message.read) count++;
        }
        return count;
    }

    /** A message as the app's ChatMessageModel reads it; self is true for the viewer's own. */
    Map<String, Object> messageJson(Message message, int viewerId) {
        return row("id", message.id, "chat_room_id", message.chatRoomId, "title", message.title,
                "content", message.content, "date", message.date.format(CHAT_DATE),
                "flat_offer_id", message.flatOfferId, "flat_want_id", message.flatWantId,
                "reply_id", message.replyId, "sender_id", message.senderId, "receiver_id", message.receiverId,
                "is_read", message.read ? 1 : 0, "self", message.senderId == viewerId);
    }

    /** A chat room as the app's ChatRoomItem reads it, for the viewer. */
    Map<String, Object> chatRoomJson(ChatRoom room, User viewer, String baseUrl) {
        User companion = users.get(room.senderId == viewer.id ? room.receiverId : room.senderId);
        int unread = unreadCount(room, viewer);
        Message last = messages.get(room.lastMessageId);
        return row("id", room.id, "flat_offer_id", room.flatOfferId, "flat_want_id", room.flatWantId,
                "sender_id", room.senderId, "receiver_id", room.receiverId, "status", 1,
                "last_message_id", room.lastMessageId, "unread_count", unread, "unread_user_id", unread > 0 ? viewer.id : 0,
                "date_created", room.created.format(CHAT_DATE), "date_modified", room.modified.format(CHAT_DATE),
                "lastMessage", last == null ? null : messageJson(last, viewer.id),
                "companion", row("id", companion == null ? 0 : companion.id,
                        "name", companion == null ? "" : displayName(companion),
                        "thumb", companion == null ? "" : avatarUrl(companion, baseUrl)));
    }

    // ---------------------------------------------------------------- helpers

    /** {statusKey: statusValue, total, data} for one page of items; pages start at firstPage. */
    static <T> Map<String, Object> page(List<T> items, Map<String, String> query, int firstPage, int defaultPerPage,
                                        String statusKey, Object statusValue, Function<T, Object> toJson) {
        int perPage = query.containsKey("per-page") ? Math.max(1, toInt(query.get("per-page"))) : defaultPerPage;
        int page = Math.max(0, toInt(query.get("page")) - firstPage);
        List<Object> data = new ArrayList<>();
        for (int i = page * perPage; i < Math.min(items.size(), (page + 1) * perPage); i++) data.add(toJson.apply(items.get(i)));
        return row(statusKey, statusValue, "total", items.size(), "page", page + firstPage, "per-page", perPage, "data", data);
    }

    Map<String, Object> parseObject(String text) {
        if (text == null || text.isBlank()) return null;
        try {
            return json.readValue(text, new TypeReference<LinkedHashMap<String, Object>>() { });
        } catch (IOException e) {
            return null;
        }
    }

    Object parseJson(String text) {
        try {
            return json.readValue(text, Object.class);
        } catch (IOException e) {
            return null;
        }
    }

    /** A date the app sent in any of its Gson formats, rewritten as "yyyy-MM-dd HH:mm:ss". */
    static Object normaliseDate(Object value) {
        if (!(value instanceof String text) || text.isBlank()) return value;
        text = text.trim();
        List<String> patterns;
        if (text.matches("\\d{4}-\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{2}:\\d{2} .+")) patterns = List.of("yyyy-MM-dd HH:mm:ss zzz", "yyyy-MM-dd HH:mm:ss");
        else if (text.matches("\\d{4}-\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{2}:\\d{2}")) patterns = List.of("yyyy-MM-dd HH:mm:ss");
        else if (text.matches("\\d{1,2}-\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{2}:\\d{2}")) patterns = List.of("yy-M-dd HH:mm:ss");
        else patterns = List.of("MMM d, yyyy, h:mm:ss a", "MMM d, yyyy h:mm:ss a", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd");
        for (String pattern : patterns) {
            try {
                DateFormat format = new SimpleDateFormat(pattern, Locale.US);
                Date date = format.parse(text);
                return LocalDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault()).format(ADVERT_DATE);
            } catch (ParseException ignored) {
                // next pattern
            }
        }
        return text;
    }

    static Map<String, Object> row(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    static String str(Object value) {
        return value == null ? "" : value.toString();
    }

    static int toInt(Object value) {
        return (int) Math.round(toDouble(value));
    }

    static double toDouble(Object value) {
        if (value instanceof Number number) return number.doubleValue();
        if (value instanceof Boolean bool) return bool ? 1 : 0;
        if (value instanceof String text) {
            try {
                return Double.parseDouble(text.trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    static String money(double amount) {
        return amount == Math.rint(amount) ? String.valueOf((long) amount) : String.format(Locale.US, "%.2f", amount);
    }

    int newFavouriteId() {
        return nextFavouriteId++;
    }

    int newFilterId() {
        return nextFilterId++;
    }

    int newReportId() {
        return nextReportId++;
    }
}
