/*
 * Backend replacement: accounts and profile of the stand-in for the app's own backend (not here).
 * user/register, user/login, user/social-login, user/forgot-password, user/resend-confirmation,
 * user/change-password, user/profile, user/save-profile; and the sign-in service stand-in
 * oauth2/token, which turns the Google stand-in's code "stub-auth-code:<email>" into the access
 * token "stub-google-token:<email>" (social-login accepts that, or "stub-facebook-token:<email>").
 */
package com.obnefen.r4r.server;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jakarta.servlet.http.HttpServletRequest;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.servlet.support.ServletUriComponentsBuilder;

import com.obnefen.r4r.server.R4rServer.ApiError;
import com.obnefen.r4r.server.Store.User;

@RestController
public class AccountController {

    static final String EMAIL_PATTERN = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";
    static final String GOOGLE_CODE = "stub-auth-code:";
    static final String GOOGLE_TOKEN = "stub-google-token:";
    static final String FACEBOOK_TOKEN = "stub-facebook-token:";

    private final Store store;

    public AccountController(Store store) {
        this.store = store;
    }

    static String baseUrl() {
        return ServletUriComponentsBuilder.fromCurrentContextPath().build().toUriString();
    }

    @PostMapping("/backend/mobile/user/register")
    public Map<String, Object> register(@RequestBody(required = false) String body) {
        Map<String, Object> data = bodyOf(body);
        String email = Store.str(data.get("email")).trim();
        String username = Store.str(data.get("username")).trim();
        String password = Store.str(data.get("password"));
        synchronized (store) {
            Map<String, String> errors = new LinkedHashMap<>();
            if (email.isEmpty()) errors.put("email", "Email cannot be blank.");
            else if (!email.matches(EMAIL_PATTERN)) errors.put("email", "Email is not a valid email address.");
            else if (store.userByEmail(email) != null) errors.put("email", "This email address has already been taken.");
            if (username.isEmpty()) errors.put("username", "Username cannot be blank.");
            else if (username.length() < 3) errors.put("username", "Username should contain at least 3 characters.");
            else if (!username.matches("[-a-zA-Z0-9_.@]+")) errors.put("username", "Username may contain only letters, digits and - _ . @");
            else if (store.userByLogin(username) != null) errors.put("username", "This username has already been taken.");
            if (password.isEmpty()) errors.put("password", "Password cannot be blank.");
            else if (password.length() < 6) errors.put("password", "Password should contain at least 6 characters.");
            if (!errors.isEmpty()) throw ApiError.fields(errors);
            User user = store.createUser(username, email, password, false);
            store.confirmationsSent.add(Store.row("user_id", user.id, "email", email));
            return Store.row("success", true, "message", "Your account has been created and a message with further instructions has been sent to your email",
                    "user_id", user.id, "username", user.username);
        }
    }

    @PostMapping("/backend/mobile/user/login")
    public Map<String, Object> login(@RequestBody(required = false) String body) {
        Map<String, Object> data = bodyOf(body);
        String login = Store.str(data.get("login")).trim();
        String password = Store.str(data.get("password"));
        synchronized (store) {
            Map<String, String> errors = new LinkedHashMap<>();
            if (login.isEmpty()) errors.put("login", "Login cannot be blank.");
            if (password.isEmpty()) errors.put("password", "Password cannot be blank.");
            if (!errors.isEmpty()) throw ApiError.fields(errors);
            User user = store.userByLogin(login);
            if (user == null || !store.passwordMatches(user, password)) {
                throw ApiError.field("password", "Incorrect username or password.");
            }
            return tokenReply(user);
        }
    }

    @PostMapping("/backend/mobile/user/social-login")
    public Map<String, Object> socialLogin(@RequestParam(value = "authclient", required = false) String client,
                                           @RequestBody(required = false) String body) {
        String token = Store.str(bodyOf(body).get("access_token")).trim();
        String prefix = "google".equals(client) ? GOOGLE_TOKEN : "facebook".equals(client) ? FACEBOOK_TOKEN : null;
        if (prefix == null || !token.startsWith(prefix) || !token.substring(prefix.length()).matches(EMAIL_PATTERN)) {
            throw ApiError.field("access_token", "Invalid access token.");
        }
        String email = token.substring(prefix.length());
        synchronized (store) {
            User user = store.userByEmail(email);
            if (user == null) {
                user = store.createUser(store.freeUsername(email), email, java.util.UUID.randomUUID().toString(), true);
            }
            return tokenReply(user);
        }
    }

    /** The sign-in service's code exchange (stand-in): "stub-auth-code:<email>" → "stub-google-token:<email>". */
    @PostMapping("/oauth2/token")
    public ResponseEntity<Object> googleToken(@RequestBody(required = false) String body, HttpServletRequest request) {
        // Unlike Google's token endpoint, which takes a form-encoded body and requires
        // grant_type=authorization_code along with the client and redirect URI, this stub ignores
        // every field except the code. It looks for the code first in the JSON "code" field, then
        // in any other string value of the JSON body that starts with the code prefix, and last in
        // a form parameter. It then builds the access token from the email inside the code.
        String code = null;
        Object parsed = body == null ? null : store.parseJson(body);
        if (parsed instanceof Map<?, ?> map) {
            Object direct = map.get("code");
            if (direct instanceof String text && text.startsWith(GOOGLE_CODE)) code = text;
            for (Object value : map.values()) {
                if (code == null && value instanceof String text && text.startsWith(GOOGLE_CODE)) code = text;
            }
        }
        if (code == null && request.getParameter("code") != null) code = request.getParameter("code");
        if (code == null || !code.startsWith(GOOGLE_CODE) || !code.substring(GOOGLE_CODE.length()).matches(EMAIL_PATTERN)) {
            return ResponseEntity.status(400).body(Store.row("error", "invalid_grant", "error_description", "Unknown authorization code."));
        }
        String email = code.substring(GOOGLE_CODE.length());
        return ResponseEntity.ok(Store.row("access_token", GOOGLE_TOKEN + email, "token_type", "Bearer",
                "expires_in", 3600, "scope", "email profile"));
    }

    @PostMapping("/backend/mobile/user/forgot-password")
    public Map<String, Object> forgotPassword(@RequestBody(required = false) String body) {
        String email = Store.str(bodyOf(body).get("email")).trim();
        synchronized (store) {
            if (email.isEmpty()) throw ApiError.field("email", "Email cannot be blank.");
            User user = store.userByEmail(email);
            if (user == null) throw ApiError.field("email", "There is no user with this email address.");
            store.passwordResets.add(Store.row("user_id", user.id, "email", user.email));
            return Store.row("status", true, "message", "An email has been sent with instructions for resetting your password");
        }
    }

    @PostMapping("/backend/mobile/user/resend-confirmation")
    public Map<String, Object> resendConfirmation(@RequestBody(required = false) String body) {
        String email = Store.str(bodyOf(body).get("email")).trim();
        synchronized (store) {
            if (email.isEmpty()) throw ApiError.field("email", "Email cannot be blank.");
            User user = store.userByEmail(email);
            if (user == null) throw ApiError.field("email", "There is no user with this email address.");
            if (user.confirmed) throw ApiError.field("email", "This account has already been confirmed.");
            store.confirmationsSent.add(Store.row("user_id", user.id, "email", user.email));
            return Store.row("status", true, "message", "A message has been sent to your email address. It contains a confirmation link.");
        }
    }

    @PostMapping("/backend/mobile/user/change-password")
    public Map<String, Object> changePassword(@RequestHeader(value = "Authorization", required = false) String auth,
                                              @RequestBody(required = false) String body) {
        Map<String, Object> data = bodyOf(body);
        String oldPassword = Store.str(data.get("old_password"));
        String newPassword = Store.str(data.get("new_password"));
        synchronized (store) {
            User user = store.requireUser(auth);
            if (!store.passwordMatches(user, oldPassword)) throw ApiError.field("old_password", "Current password is not valid.");
            if (newPassword.isEmpty()) throw ApiError.field("new_password", "New password cannot be blank.");
            if (newPassword.length() < 6) throw ApiError.field("new_password", "New password should contain at least 6 characters.");
            store.setPassword(user, newPassword);
            return Store.row("status", true, "message", "Your password has been changed.");
        }
    }

    @RequestMapping("/backend/mobile/user/profile")
    public Map<String, Object> profile(@RequestHeader(value = "Authorization", required = false) String auth) {
        synchronized (store) {
            return store.profileJson(store.requireUser(auth), baseUrl());
        }
    }

    /** Multipart: data = JSON of the app's Profile, optional file image1 = the new avatar. */
    @PostMapping("/backend/mobile/user/save-profile")
    public Map<String, Object> saveProfile(@RequestHeader(value = "Authorization", required = false) String auth,
                                           HttpServletRequest request) throws IOException {
        synchronized (store) {
            User user = store.requireUser(auth);
            Map<String, Object> data = store.parseObject(request.getParameter("data"));
            Map<String, List<String>> errors = new LinkedHashMap<>();
            if (data == null) {
                errors.put("data", List.of("Data cannot be blank."));
                return Store.row("status", false, "errors", errors);
            }
            // The form's house-number field is written as "location" and read back as "address":
            // a sent "location" wins; the profile answers only "address".
            if (!Store.str(data.get("location")).isEmpty()) data.put("address", data.get("location"));
            String phone = Store.str(data.get("phone")).trim();
            String website = Store.str(data.get("website")).trim();
            String publicEmail = Store.str(data.get("public_email")).trim();
            if (!phone.isEmpty() && !phone.matches("[0-9+() .-]{3,}")) errors.put("phone", List.of("Phone is invalid."));
            if (!website.isEmpty() && !website.matches("(https?://)?[^\\s/]+\\.[^\\s]+")) errors.put("website", List.of("Website is not a valid URL."));
            if (!publicEmail.isEmpty() && !publicEmail.matches(EMAIL_PATTERN)) errors.put("public_email", List.of("Public email is not a valid email address."));
            if (!errors.isEmpty()) return Store.row("status", false, "errors", errors);
            for (String key : List.of("name", "surname", "phone", "address", "streetname", "postcode", "company", "website", "public_email")) {
                if (data.containsKey(key)) user.profile.put(key, Store.str(data.get(key)).trim());
            }
            if (request instanceof MultipartHttpServletRequest multipart) {
                MultipartFile avatar = multipart.getFile("image1");
                if (avatar != null && !avatar.isEmpty()) user.avatarFile = store.saveUpload(avatar);
            }
            Map<String, Object> profile = store.profileJson(user, baseUrl());
            return Store.row("status", true, "data", profile, "avatarUrl", profile.get("avatarUrl"));
        }
    }

    private Map<String, Object> tokenReply(User user) {
        return Store.row("access_token", user.token, "username", user.username, "email", user.email, "user_id", user.id);
    }

    private Map<String, Object> bodyOf(String body) {
        Map<String, Object> data = store.parseObject(body);
        return data == null ? new LinkedHashMap<>() : data;
    }
}
