/*
 * Backend replacement: the smaller services of the stand-in for the app's own backend (not here):
 * report/types and report/submit, contact/send, currency/index, place/search (the place-search
 * stand-in over places.csv), payment-package/index, and the billing stand-ins payment/tokens (the
 * card-token service, which tokenises a well-formed card without charging it) and payment/transaction,
 * which always answers unpaid: nothing is charged and no advert is ever upgraded.
 */
package com.obnefen.r4r.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import com.obnefen.r4r.server.R4rServer.ApiError;
import com.obnefen.r4r.server.Store.Advert;
import com.obnefen.r4r.server.Store.User;

@RestController
public class MiscController {

    private final Store store;

    public MiscController(Store store) {
        this.store = store;
    }

    @RequestMapping("/backend/mobile/report/types")
    public Map<String, Object> reportTypes(@RequestParam Map<String, String> query) {
        synchronized (store) {
            List<Map<String, Object>> active = new ArrayList<>();
            for (Map<String, Object> type : store.reportTypes) if (Store.toInt(type.get("status")) == 1) active.add(type);
            return Store.page(active, query, 0, 100, "status", "true", type -> type);
        }
    }

    /** Query flat_offer_id=N or flat_want_id=N, form report_type_id. */
    @PostMapping("/backend/mobile/report/submit")
    public Map<String, Object> submitReport(@RequestParam(value = "flat_offer_id", defaultValue = "0") int flatOfferId,
                                            @RequestParam(value = "flat_want_id", defaultValue = "0") int flatWantId,
                                            @RequestParam(value = "report_type_id", defaultValue = "0") int reportTypeId,
                                            @RequestHeader(value = "Authorization", required = false) String auth) {
        synchronized (store) {
            User user = store.requireUser(auth);
            String advertType = flatOfferId > 0 ? Store.FLAT_OFFER : Store.FLAT_WANT;
            int advertId = flatOfferId > 0 ? flatOfferId : flatWantId;
            Advert advert = store.advert(advertType, advertId);
            if (advert == null) return Store.row("status", "false", "errors", "Advert not found.");
            if (store.reportTypes.stream().noneMatch(type -> Store.toInt(type.get("id")) == reportTypeId)) {
                return Store.row("status", "false", "errors", "Please choose a reason.");
            }
            for (Map<String, Object> report : store.reports) {
                if (Store.toInt(report.get("user_id")) == user.id && advertType.equals(report.get("advert_type"))
                        && Store.toInt(report.get("advert_id")) == advertId) {
                    return Store.row("status", "false", "errors", "You have already reported this advert.");
                }
            }
            Map<String, Object> report = Store.row("id", store.newReportId(), "user_id", user.id, "advert_type", advertType,
                    "advert_id", advertId, "report_type_id", reportTypeId);
            store.reports.add(report);
            return Store.row("status", "true", "id", report.get("id"), "message", "Thank you, the advert has been reported.");
        }
    }

    /** JSON {email, name, subject, body}; 422 [{field, message}] for each empty or invalid field. */
    @PostMapping("/backend/mobile/contact/send")
    public Map<String, Object> contact(@RequestBody(required = false) String body) {
        Map<String, Object> data = store.parseObject(body);
        if (data == null) data = new LinkedHashMap<>();
        Map<String, String> errors = new LinkedHashMap<>();
        for (String field : List.of("name", "email", "subject", "body")) {
            if (Store.str(data.get(field)).isBlank()) {
                errors.put(field, Character.toUpperCase(field.charAt(0)) + field.substring(1) + " cannot be blank.");
            }
        }
        if (!errors.containsKey("email") && !Store.str(data.get("email")).trim().matches(AccountController.EMAIL_PATTERN)) {
            errors.put("email", "Email is not a valid email address.");
        }
        if (!errors.isEmpty()) throw ApiError.fields(errors);
        synchronized (store) {
            Map<String, Object> message = new LinkedHashMap<>();
            for (String field : List.of("name", "email", "subject", "body")) message.put(field, Store.str(data.get(field)).trim());
            store.contactMessages.add(message);
        }
        return Store.row("status", true, "message", "Thank you for contacting us. We will respond to you as soon as possible.");
    }

    @RequestMapping("/backend/mobile/currency/index")
    public Map<String, Object> currencies(@RequestParam Map<String, String> query) {
        return Store.page(store.currencies, query, 0, 20, "status", "true", currency -> currency);
    }

    /** Places whose name holds q, case-insensitive. */
    @RequestMapping("/backend/mobile/place/search")
    public Map<String, Object> places(@RequestParam(value = "q", defaultValue = "") String q) {
        String needle = q.trim().toLowerCase(Locale.ROOT);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> place : store.places) {
            if (Store.str(place.get("name")).toLowerCase(Locale.ROOT).contains(needle)) found.add(place);
        }
        return Store.row("status", "true", "total", found.size(), "data", found);
    }

    /** type 1 = Pro, 2 = Solo; no type = all. */
    @RequestMapping("/backend/mobile/payment-package/index")
    public Map<String, Object> paymentPackages(@RequestParam Map<String, String> query) {
        int type = Store.toInt(query.get("type"));
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> paymentPackage : store.paymentPackages) {
            if (type == 0 || Store.toInt(paymentPackage.get("type")) == type) found.add(paymentPackage);
        }
        return Store.page(found, query, 0, 100, "status", "true", paymentPackage -> paymentPackage);
    }

    /**
     * Billing stand-in for the card-token service: JSON {paymentMethod: {name, cardNumber, cvc, expiryMonth,
     * expiryYear}, clientKey}. A well-formed card gets a token (nothing is charged); otherwise 400 {message}.
     */
    @PostMapping("/payment/tokens")
    public ResponseEntity<Object> cardToken(@RequestBody(required = false) String body) {
        Map<String, Object> data = store.parseObject(body);
        Object method = data == null ? null : data.get("paymentMethod");
        Map<?, ?> card = method instanceof Map ? (Map<?, ?>) method : Map.of();
        String cardNumber = Store.str(card.get("cardNumber"));
        if (Store.str(card.get("name")).isBlank() || !cardNumber.matches("[0-9]{16}") || !Store.str(card.get("cvc")).matches("[0-9]{3}")
                || !Store.str(card.get("expiryMonth")).matches("0[1-9]|1[0-2]") || !Store.str(card.get("expiryYear")).matches("[0-9]{4}")) {
            return ResponseEntity.badRequest().body(Store.row("message", "Card details are incomplete or invalid."));
        }
        return ResponseEntity.ok(Store.row("token", "stub-card-token:" + UUID.randomUUID(), "maskedCardNumber", "**** " + cardNumber.substring(12)));
    }

    /** Billing stand-in: every transaction is declined, nothing is charged, no advert is upgraded. */
    @PostMapping("/backend/mobile/payment/transaction")
    public Map<String, Object> transaction() {
        return Store.row("status", false, "errors", "Payment declined: billing stand-in, nothing is charged.");
    }
}
