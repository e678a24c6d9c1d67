/*
 * Backend replacement: adverts, favourites and saved filters of the stand-in for the app's own
 * backend (not here). flat-offer/* (room offers, the app's RoomToRent) and flat-want/* (room
 * seekers, RoomSeeker): index (paging, map bounds, every filter), view, create, update,
 * change-status, my; favourite/add|remove|index; filter/save|index|delete.
 */
package com.obnefen.r4r.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jakarta.servlet.http.HttpServletRequest;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

import com.obnefen.r4r.server.R4rServer.ApiError;
import com.obnefen.r4r.server.Store.Advert;
import com.obnefen.r4r.server.Store.Favourite;
import com.obnefen.r4r.server.Store.SavedFilter;
import com.obnefen.r4r.server.Store.User;

@RestController
@RequestMapping("/backend/mobile")
public class AdvertController {

    private final Store store;

    public AdvertController(Store store) {
        this.store = store;
    }

    /** "flat-offer" → "flat_offer", "flat-want" → "flat_want". */
    static String typeOf(String kind) {
        return kind.replace('-', '_');
    }

    static Set<String> expand(String expand) {
        Set<String> set = new HashSet<>();
        if (expand != null) for (String part : expand.split(",")) set.add(part.trim());
        return set;
    }

    /** Public list: active adverts only, upgraded first, newest first; page is 0-based. */
    @RequestMapping("/{kind:flat-offer|flat-want}/index")
    public Map<String, Object> index(@PathVariable String kind, @RequestParam Map<String, String> query,
                                     @RequestHeader(value = "Authorization", required = false) String auth) {
        synchronized (store) {
            User viewer = store.userFor(auth);
            String baseUrl = AccountController.baseUrl();
            Set<String> expand = expand(query.get("expand"));
            List<Advert> found = new ArrayList<>();
            for (Advert advert : store.adverts(typeOf(kind)).values()) {
                if (store.isPublic(advert) && Store.inBounds(advert, query) && Store.matchesFilters(advert, query)) found.add(advert);
            }
            found.sort(Comparator.comparingInt((Advert a) -> store.effectiveStatus(a) == 2 ? 0 : 1)
                    .thenComparing((Advert a) -> a.modified, Comparator.reverseOrder())
                    .thenComparing((Advert a) -> a.id, Comparator.reverseOrder()));
            return Store.page(found, query, 0, 20, "status", true, advert -> store.advertJson(advert, viewer, baseUrl, expand));
        }
    }

    @RequestMapping("/{kind:flat-offer|flat-want}/view")
    public Map<String, Object> view(@PathVariable String kind, @RequestParam(value = "id", defaultValue = "0") int id,
                                    @RequestParam(value = "expand", required = false) String expand,
                                    @RequestHeader(value = "Authorization", required = false) String auth) {
        synchronized (store) {
            User viewer = store.userFor(auth);
            Advert advert = store.advert(typeOf(kind), id);
            if (advert == null) throw ApiError.notFound("Advert " + id);
            if (viewer == null || viewer.id != advert.userId) advert.viewCount++;
            return store.advertJson(advert, viewer, AccountController.baseUrl(), expand(expand));
        }
    }

    /** Multipart: data = JSON of the model, files image<i> for the new images. */
    @PostMapping("/{kind:flat-offer|flat-want}/create")
    public Map<String, Object> create(@PathVariable String kind, HttpServletRequest request,
                                      @RequestHeader(value = "Authorization", required = false) String auth) throws IOException {
        synchronized (store) {
            User user = store.requireUser(auth);
            Map<String, Object> data = store.parseObject(request.getParameter("data"));
            Map<String, List<String>> errors = store.validateAdvert(data);
            if (!errors.isEmpty()) return Store.row("status", false, "errors", errors);
            Advert advert = store.createAdvert(typeOf(kind), user, data);
            store.applyImages(advert, data, files(request), false);
            return Store.row("status", true, "id", advert.id,
                    "data", store.advertJson(advert, user, AccountController.baseUrl(), Set.of("documents", "advertiser")));
        }
    }

    /** Same parts as create; data.id names the advert, which must be the caller's. Errors answer 422. */
    @PostMapping("/{kind:flat-offer|flat-want}/update")
    public Map<String, Object> update(@PathVariable String kind, HttpServletRequest request,
                                      @RequestHeader(value = "Authorization", required = false) String auth) throws IOException {
        synchronized (store) {
            User user = store.requireUser(auth);
            Map<String, Object> data = store.parseObject(request.getParameter("data"));
            Map<String, List<String>> errors = store.validateAdvert(data);
            if (!errors.isEmpty()) throw new ApiError(422, Store.row("status", false, "errors", errors));
            int id = Store.toInt(data.get("id"));
            if (id == 0 && request.getParameter("id") != null) id = Store.toInt(request.getParameter("id"));
            Advert advert = store.advert(typeOf(kind), id);
            if (advert == null) throw ApiError.notFound("Advert " + id);
            if (advert.userId != user.id) {
                throw new ApiError(403, Store.row("status", false, "errors", Map.of("id", List.of("You can only edit your own adverts."))));
            }
            store.updateAdvert(advert, user, data);
            store.applyImages(advert, data, files(request), true);
            return Store.row("status", true, "id", advert.id,
                    "data", store.advertJson(advert, user, AccountController.baseUrl(), Set.of("documents", "advertiser")));
        }
    }

    /** Toggles active (1, 2) ↔ inactive (0); an expired advert (3) comes back active for a new period. */
    @RequestMapping("/{kind:flat-offer|flat-want}/change-status")
    public Map<String, Object> changeStatus(@PathVariable String kind, @RequestParam(value = "id", defaultValue = "0") int id,
                                            @RequestHeader(value = "Authorization", required = false) String auth) {
        synchronized (store) {
            User user = store.requireUser(auth);
            Advert advert = store.advert(typeOf(kind), id);
            if (advert == null) throw ApiError.notFound("Advert " + id);
            if (advert.userId != user.id) {
                throw new ApiError(403, Store.row("status", "0", "message", "You can only change your own adverts."));
            }
            int current = store.effectiveStatus(advert);
            if (current == 3) {
                advert.status = 1;
                advert.expires = java.time.LocalDateTime.now().plusDays(Store.ADVERT_DAYS);
            } else {
                advert.status = current == 0 ? 1 : 0;
            }
            advert.modified = java.time.LocalDateTime.now();
            return Store.row("status", "1", "id", advert.id, "advert_status", advert.status);
        }
    }

    /** The caller's own adverts of every status, newest first; page is 0-based. */
    @RequestMapping("/{kind:flat-offer|flat-want}/my")
    public Map<String, Object> my(@PathVariable String kind, @RequestParam Map<String, String> query,
                                  @RequestHeader(value = "Authorization", required = false) String auth) {
        synchronized (store) {
            User user = store.requireUser(auth);
            String baseUrl = AccountController.baseUrl();
            Set<String> expand = expand(query.get("expand"));
            List<Advert> mine = new ArrayList<>();
            for (Advert advert : store.adverts(typeOf(kind)).values()) if (advert.userId == user.id) mine.add(advert);
            mine.sort(Comparator.comparing((Advert a) -> a.id, Comparator.reverseOrder()));
            return Store.page(mine, query, 0, 20, "status", true, advert -> store.advertJson(advert, user, baseUrl, expand));
        }
    }

    // ---------------------------------------------------------------- favourites

    @RequestMapping("/favourite/add")
    public Map<String, Object> addFavourite(@RequestParam(value = "advert_id", defaultValue = "0") int advertId,
                                            @RequestParam(value = "advert_type", defaultValue = "") String advertType,
                                            @RequestHeader(value = "Authorization", required = false) String auth) {
        synchronized (store) {
            User user = store.requireUser(auth);
            Advert advert = store.advert(advertType, advertId);
            if (advert == null) return Store.row("status", "false", "message", "Advert not found.");
            if (store.isLiked(advert, user)) return Store.row("status", "false", "message", "The advert is already in your favourites.");
            Favourite favourite = new Favourite();
            favourite.id = store.newFavouriteId();
            favourite.userId = user.id;
            favourite.advertId = advertId;
            favourite.advertType = advertType;
            store.favourites.add(favourite);
            return Store.row("status", "true", "message", "The advert has been added to your favourites.", "id", favourite.id,
                    "like_count", store.likeCount(advert));
        }
    }

    @RequestMapping("/favourite/remove")
    public Map<String, Object> removeFavourite(@RequestParam(value = "advert_id", defaultValue = "0") int advertId,
                                               @RequestParam(value = "advert_type", defaultValue = "") String advertType,
                                               @RequestHeader(value = "Authorization", required = false) String auth) {
        synchronized (store) {
            User user = store.requireUser(auth);
            boolean removed = store.favourites.removeIf(f -> f.userId == user.id && f.advertId == advertId && f.advertType.equals(advertType));
            return removed ? Store.row("status", "true", "errors", "")
                    : Store.row("status", "false", "errors", "The advert is not in your favourites.");
        }
    }

    /** data[i] = {id, advert_id, advert_type, date_created, advert}; page is 0-based. */
    @RequestMapping("/favourite/index")
    public Map<String, Object> favourites(@RequestParam Map<String, String> query,
                                          @RequestHeader(value = "Authorization", required = false) String auth) {
        synchronized (store) {
            User user = store.requireUser(auth);
            String advertType = query.getOrDefault("advert_type", Store.FLAT_OFFER);
            String baseUrl = AccountController.baseUrl();
            List<Favourite> mine = new ArrayList<>();
            for (Favourite favourite : store.favourites) {
                if (favourite.userId == user.id && favourite.advertType.equals(advertType)
                        && store.advert(advertType, favourite.advertId) != null) mine.add(favourite);
            }
            mine.sort(Comparator.comparing((Favourite f) -> f.id, Comparator.reverseOrder()));
            Set<String> expand = Set.of("documents");
            return Store.page(mine, query, 0, 20, "status", true, favourite -> Store.row("id", favourite.id,
                    "user_id", favourite.userId, "advert_id", favourite.advertId, "advert_type", favourite.advertType,
                    "date_created", favourite.created.format(Store.ADVERT_DATE),
                    "advert", store.advertJson(store.advert(advertType, favourite.advertId), user, baseUrl, expand)));
        }
    }

    // ---------------------------------------------------------------- saved filters

    /** Form: filter (JSON text of the filter params), filter_type, filter_name. */
    @PostMapping("/filter/save")
    public Map<String, Object> saveFilter(@RequestParam(value = "filter", defaultValue = "") String filter,
                                          @RequestParam(value = "filter_type", defaultValue = "") String filterType,
                                          @RequestParam(value = "filter_name", defaultValue = "") String filterName,
                                          @RequestHeader(value = "Authorization", required = false) String auth) {
        synchronized (store) {
            User user = store.requireUser(auth);
            Map<String, List<String>> errors = new LinkedHashMap<>();
            Object parsed = store.parseJson(filter);
            if (!(parsed instanceof Map<?, ?>)) errors.put("filter", List.of("Filter must be a JSON object."));
            if (!filterType.equals(Store.FLAT_OFFER) && !filterType.equals(Store.FLAT_WANT)) errors.put("filter_type", List.of("Filter type is invalid."));
            if (filterName.isBlank()) errors.put("filter_name", List.of("Filter name cannot be blank."));
            if (!errors.isEmpty()) return Store.row("status", "false", "errors", errors);
            SavedFilter saved = new SavedFilter();
            saved.id = store.newFilterId();
            saved.userId = user.id;
            saved.filter = parsed;
            saved.filterType = filterType;
            saved.filterName = filterName.trim();
            store.savedFilters.add(saved);
            return Store.row("status", "true", "id", saved.id, "message", "The filter has been saved.");
        }
    }

    /** The caller's saved filters of one type, newest first; page is 1-based, 20 per page. */
    @RequestMapping("/filter/index")
    public Map<String, Object> filters(@RequestParam Map<String, String> query,
                                       @RequestHeader(value = "Authorization", required = false) String auth) {
        synchronized (store) {
            User user = store.requireUser(auth);
            String filterType = query.getOrDefault("filter_type", "");
            List<SavedFilter> mine = new ArrayList<>();
            for (SavedFilter saved : store.savedFilters) {
                if (saved.userId == user.id && (filterType.isEmpty() || saved.filterType.equals(filterType))) mine.add(saved);
            }
            mine.sort(Comparator.comparing((SavedFilter f) -> f.id, Comparator.reverseOrder()));
            Map<String, String> paging = new LinkedHashMap<>(query);
            paging.putIfAbsent("page", "1");
            return Store.page(mine, paging, 1, 20, "success", "true", saved -> Store.row("id", saved.id,
                    "user_id", saved.userId, "filter", saved.filter, "filter_name", saved.filterName,
                    "filter_type", saved.filterType, "date_created", saved.created.format(Store.ADVERT_DATE)));
        }
    }

    @PostMapping("/filter/delete")
    public Map<String, Object> deleteFilter(@RequestParam(value = "id", defaultValue = "0") int id,
                                            @RequestHeader(value = "Authorization", required = false) String auth) {
        synchronized (store) {
            User user = store.requireUser(auth);
            boolean removed = store.savedFilters.removeIf(saved -> saved.id == id && saved.userId == user.id);
            return removed ? Store.row("status", "true") : Store.row("status", "false", "errors", "Filter not found.");
        }
    }

    static Map<String, MultipartFile> files(HttpServletRequest request) {
        return request instanceof MultipartHttpServletRequest multipart ? multipart.getFileMap() : Map.of();
    }
}
