/*
 * Tests the profile screen against the test server. Each test first makes a new logged-in user
 * whose server-side name is set by userWithServerName. openProfile builds main lazily, reuses it,
 * and opens the profile fragment from the menu. The tests check that cached data shows before the
 * server's copy, that edits save from the menu after website validation and reload from the
 * server, and that an avatar picked through the image picker uploads and is served back.
 */
package com.obnefen.r4r;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.esafirm.imagepicker.features.ImagePickerActivity;
import com.obnefen.r4r.Utils.AppLocalCache;
import com.obnefen.r4r.fragments.Fragment_Profile;
import com.obnefen.r4r.models.Profile;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Base64;

import static com.obnefen.r4r.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The profile screen: shown from the cache then the server, edited and saved, and a new avatar uploaded. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ProfileTest {
    /**
     * This Base64 text is decoded and written as avatar.png, the only file in the picker's folder.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR4nGP4z8AARwzEcQCukw/x0F8jngAAAABJRU5ErkJggg==";

    /**
     * This is the application context whose local cache the app and the tests both read and write.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private String token;

    /** A logged-in user whose server profile has the given name. */
    private void userWithServerName(String name) throws Exception {
        String username = uniqueName("prof");
        token = registerUser(username, "secret1");
        logIn(context, username, token);
        String data = URLEncoder.encode(new JSONObject().put("name", name).toString(), "UTF-8");
        // The save must answer with "status":true before a test relies on the name.
        assertTrue(http("POST", "user/save-profile?data=" + data, null, token).contains("\"status\":true"));
    }

    private JSONObject serverProfile() throws Exception {
        return new JSONObject(http("GET", "user/profile", null, token));
    }

    private MainActivity main;

    private View openProfile() {
        // main is built only once per test, so a test that built it first keeps the same activity.
        if (main == null) main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.main_menu_profile);
        // Running pending fragment transactions now lets currentFragment see the profile fragment
        // without idling.
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(currentFragment(main) instanceof Fragment_Profile);
        return currentFragment(main).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String latestDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Both a missing dialog and a dialog without a message view give null.
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    @After
    public void forgetImagesFolder() {
        // This clears the folder property set by the avatar test, so it does not leak into other
        // tests.
        System.clearProperty("r4r.images");
    }

    @Test
    public void profileShowsTheCachedDataThenTheServers() throws Exception {
        userWithServerName("Server");
        // Started with a stored token, the app caches the server's profile; an older copy then stands in the cache.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> "Server".equals(AppLocalCache.getProfile(context).getName()));
        Profile cached = new Profile();
        cached.setName("Cached");
        AppLocalCache.saveProfileData(context, cached);

        View root = openProfile();
        assertEquals("Cached", text(root, R.id.edittextFirstname));
        // The field then switches to the server's value, and the cache is updated to match.
        idleUntil(() -> text(root, R.id.edittextFirstname).equals("Server"));
        assertEquals("Server", AppLocalCache.getProfile(context).getName());
    }

    @Test
    public void editedProfileIsSavedFromTheMenuAndReloaded() throws Exception {
        userWithServerName("Before");
        View root = openProfile();
        idleUntil(() -> text(root, R.id.edittextFirstname).equals("Before"));
        // The fields become editable only after the edit button is clicked.
        root.findViewById(R.id.btnEditDetails).performClick();
        type(root, R.id.edittextFirstname, "Anna");
        type(root, R.id.edittextHousenumber, "12B");
        type(root, R.id.edittextWebsite, "bad url");
        shadowOf(main).clickMenuItem(R.id.save_profile);
        // "bad url" is rejected with an error on the website field, and the profile is not saved.
        assertEquals("Invalid url for website...", error(root, R.id.edittextWebsite).toString());

        type(root, R.id.edittextWebsite, "example.com");
        shadowOf(main).clickMenuItem(R.id.save_profile);
        idleUntil(() -> "Successfully Updated...\n\n".equals(latestDialogMessage()));
        JSONObject saved = serverProfile();
        assertEquals("Anna", saved.getString("name"));
        assertEquals("12B", saved.getString("address"));
        assertEquals("http://example.com", saved.getString("website"));
        // After a successful save, the fields go back to read-only.
        assertFalse(root.findViewById(R.id.edittextFirstname).isEnabled());

        // The house number, written with setAddress and shown with getAddress, comes back from the server.
        AppLocalCache.saveProfileData(context, new Profile());
        // Switching to another menu item and back makes openProfile show a newly loaded profile
        // fragment.
        shadowOf(main).clickMenuItem(R.id.main_menu_rooms_to_rent);
        View reloaded = openProfile();
        idleUntil(() -> text(reloaded, R.id.edittextHousenumber).equals("12B"));
    }

    @Test
    public void avatarPickedFromTheGalleryIsUploadedAndShown() throws Exception {
        File folder = Files.createTempDirectory("r4r-images").toFile();
        Files.write(new File(folder, "avatar.png").toPath(), Base64.getDecoder().decode(PNG));
        // The picker reads its folder from this property, so it lists only avatar.png.
        System.setProperty("r4r.images", folder.getAbsolutePath());
        userWithServerName("Pic");
        View root = openProfile();
        idleUntil(() -> text(root, R.id.edittextFirstname).equals("Pic"));

        root.findViewById(R.id.btnUploadAvatar).performClick();
        // The chooser's item at index 1 starts the image picker for a result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, request).setup().get();
        // The picker's views are reached by child index: its list at position 2, and at position 3
        // a container whose child 1 finishes the picker, as asserted below.
        ViewGroup pickerRoot = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) pickerRoot.getChildAt(2);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        ((ViewGroup) pickerRoot.getChildAt(3)).getChildAt(1).performClick();
        assertTrue(picker.isFinishing());
        // The picker's result goes to main without a stop and restart. The upload it triggers is
        // awaited below.
        shadowOf(main).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // The avatar view shows a bitmap right away, before the upload's answer.
        assertTrue(((ImageView) root.findViewById(R.id.imvUserAvatar)).getDrawable() instanceof BitmapDrawable);
        idleUntil(() -> "Successfully Updated...\n\n".equals(latestDialogMessage()));
        String avatarUrl = serverProfile().getString("avatarUrl");
        assertFalse(avatarUrl.isEmpty());
        // The server's avatar URL must serve the image with HTTP 200.
        assertEquals(200, ((HttpURLConnection) new URL(avatarUrl).openConnection()).getResponseCode());
    }
}
