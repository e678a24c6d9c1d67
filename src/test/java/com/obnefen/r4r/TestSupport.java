/*
 * Static helpers shared by the Robolectric tests. Waiting loops drive the paused main looper until
 * a condition holds or time runs out. Raw HTTP calls to the local backend register users, create
 * adverts and read server state. Builders turn an intent recorded on one activity's shadow into a
 * running activity. Tests call registerUser and createAdvert first, then logIn so the app acts as
 * that user, then open screens and poll with idleUntil.
 */
package com.obnefen.r4r;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.GsonBuilder;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: waiting for the app's answers, and setting up users and data on the backend replacement. */
public final class TestSupport {
    /**
     * The port comes from the r4r.port system property, defaulting to 8089, and every relative
     * path used by http and createAdvert is appended to this base.
     */
    public static final String SERVER = "http://localhost:" + System.getProperty("r4r.port", "8089") + "/backend/mobile/";
    /**
     * Appended by uniqueName so two names made in the same clock tick still differ.
     */
    private static final AtomicInteger COUNTER = new AtomicInteger();

    private TestSupport() {
    }

    /** Runs the main looper until the condition holds (Volley and Retrofit deliver there). */
    public static void idleUntil(BooleanSupplier condition) {
        // The limit is 20 seconds, and the condition is checked after each idle, so one that
        // already holds returns after a single idle without sleeping.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // fail throws an AssertionError, which ends the loop and the test.
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Rethrown unchecked because idleUntil declares no checked exceptions.
                throw new RuntimeException(e);
            }
        }
    }

    public static void idleFor(long millis) {
        // Idles in roughly 20 ms steps for at least millis, then once more so work posted during
        // the last sleep runs too; idleFor(0) still idles once.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(getMainLooper()).idle();
    }

    public static String uniqueName(String prefix) {
        // For example prefix "viewer", a clock ending in 12345678 and counter 3 give
        // "viewer12345678x3"; the modulo keeps at most eight clock digits.
        return prefix + System.nanoTime() % 100000000 + "x" + COUNTER.incrementAndGet();
    }

    /** A JSON request to the backend replacement; returns the answer's body. */
    public static String http(String method, String url, String json, String token) {
        try {
            // A URL starting with "http" is used as given, and anything else is taken relative to
            // SERVER.
            HttpURLConnection connection = (HttpURLConnection) new URL(url.startsWith("http") ? url : SERVER + url).openConnection();
            connection.setRequestMethod(method);
            // A null token sends no Authorization header, and a null json sends no body or content
            // type.
            if (token != null) connection.setRequestProperty("Authorization", "Bearer " + token);
            if (json != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            // A status of 400 or above reads the error stream, so error bodies come back as text
            // instead of throwing.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            return body.toString(StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Wraps checked I/O and URL exceptions, so callers need not declare them.
            throw new RuntimeException(e);
        }
    }

    /** Registers a user on the backend replacement and returns its access token. */
    public static String registerUser(String username, String password) throws Exception {
        // The register answer is ignored; logging in with the same credentials supplies the token,
        // and getString throws if access_token is missing.
        http("POST", "user/register", new JSONObject().put("email", username + "@r4r.test")
                .put("username", username).put("password", password).toString(), null);
        return new JSONObject(http("POST", "user/login", new JSONObject().put("login", username)
                .put("password", password).toString(), null)).getString("access_token");
    }

    /** Stores the token as the app's own login does (Fragment_Login.setAuthToken). */
    public static void logIn(Context context, String username, String token) {
        // commit writes synchronously, so a screen built right after sees the token and username.
        context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE).edit()
                .putString("authToken", token).putString("username", username).commit();
    }

    public static Fragment currentFragment(MainActivity activity) {
        // The fragment currently placed in the main activity's fragment container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.relativelayout_for_fragment);
    }

    public static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    public static CharSequence error(View root, int id) {
        // The error text set on the field, or null when none is set.
        return ((TextView) root.findViewById(id)).getError();
    }

    /**
     * Creates an advert on the backend replacement as the app's wizard does (kind "flat-offer" or
     * "flat-want"; multipart: data = the model's JSON, image0 = an optional image); returns its id.
     */
    public static int createAdvert(String kind, String token, JSONObject data, byte[] image) throws Exception {
        // The boundary is built from the clock and must not occur inside any part's content.
        String boundary = "----r4r" + System.nanoTime();
        HttpURLConnection connection = (HttpURLConnection) new URL(SERVER + kind + "/create").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Authorization", "Bearer " + token);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = connection.getOutputStream()) {
            // The first part, named data, carries the JSON as text; concatenation uses
            // JSONObject's toString.
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"data\"\r\n"
                    + "Content-Type: text/plain; charset=UTF-8\r\n\r\n" + data + "\r\n").getBytes(StandardCharsets.UTF_8));
            // An image part is written only when bytes are given, so a null image sends the JSON
            // part alone.
            if (image != null) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"image0\"; filename=\"image0.png\"\r\n"
                        + "Content-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                out.write(image);
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
            // The boundary followed by two dashes closes the multipart body.
            out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // getInputStream throws on an error status, so a failed create fails the calling test.
        try (InputStream in = connection.getInputStream()) {
            in.transferTo(body);
        }
        return new JSONObject(body.toString(StandardCharsets.UTF_8)).getInt("id");
    }

    /** The activity that from started, built as the system would start it. */
    public static <T extends Activity> T started(Activity from, Class<T> expected) {
        // Pops the next recorded start from the shadow; if nothing was started the intent is null
        // and getComponent throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup runs create through resume with the recorded intent, extras included.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** An advert's details screen as the lists open it: the advert's JSON parsed with their Gson, under key. */
    public static <T extends Activity> T details(Class<T> screen, String key, String kind, int id, Class<? extends Serializable> model) {
        // Fetched without a token, with rooms and documents expanded into the advert JSON.
        String json = http("GET", kind + "/view?expand=rooms,documents&id=" + id, null, null);
        // The date pattern must fit the server's date strings or Gson fails to parse the advert.
        Serializable advert = new GsonBuilder().setDateFormat("yy-M-dd HH:mm:ss").create().fromJson(json, model);
        // The parsed model goes into the intent as a Serializable extra under the key the screen
        // reads.
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, advert)).setup().get();
    }
}
