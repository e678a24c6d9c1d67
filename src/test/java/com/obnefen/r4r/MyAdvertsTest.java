/*
 * Drives the My adverts and Favourites screens against the test server. Before each test, a new
 * user is logged in and owns one advert of each kind, made by create. Index 0 stands for the room
 * offer and index 1 for the room wanted, in KINDS, TITLES and the tab positions alike. Tests open
 * a tab, tap its first row with synthetic touch events and follow the started intent to the
 * details screen. From there they edit through the wizard, confirm a status change, or remove a
 * favourite and watch the lists reload. Navigation helpers come from PlaceAdvertTest by static
 * import.
 */
package com.obnefen.r4r;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.obnefen.r4r.Utils.AppLocalCache;
import com.obnefen.r4r.fragments.Fragment_PlaceAdvert;
import com.obnefen.r4r.place_advert_r2r_fragments.PlaceAdvert_RoomsToRent;
import com.obnefen.r4r.place_advert_rwanted_fragments.PlaceAdvert_RoomWanted;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

import okhttp3.*;

import static com.obnefen.r4r.PlaceAdvertTest.*;
import static com.obnefen.r4r.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MyAdvertsTest {

    /**
     * Entry k is the server path segment for kind k, used as SERVER + kind + "/create" and kind +
     * "/my". Kind k also lists in My adverts tab k.
     */
    private static final String[] KINDS = {"flat-offer", "flat-want"};
    /**
     * These are the titles of the user's own adverts, so rowTitle(main, tab) can be checked
     * against TITLES[tab].
     */
    private static final String[] TITLES = {"My offer", "My wanted"};
    /**
     * This is the logged-in user's bearer token, set anew before each test and used for every
     * server call made as that user.
     */
    private String token;

    @Before
    public void logInWithOneAdvertOfEachKind() throws Exception {
        String username = uniqueName("mia");
        token = registerUser(username, "secret1");
        logIn(RuntimeEnvironment.getApplication(), username, token);
        // This leaves exactly one own advert in each tab, so the first row of tab k is TITLES[k]
        // and mine(KINDS[k]) finds it.
        for (int kind = 0; kind < 2; kind++) create(kind, token, TITLES[kind]);
    }

    @Test
    public void myAdvertsListBothKindsAndOpenTheirDetailsAndThePlaceAdvertScreen() throws Exception {
        for (int tab = 0; tab < 2; tab++) {
            // Each pass builds a new MainActivity, so tab 1 is reached by selecting it after the
            // list opens on tab 0.
            MainActivity main = openTab(R.id.main_menu_my_adverts, tab);
            assertEquals(TITLES[tab], rowTitle(main, tab));
            Intent details = tapFirstRow(main, tab);
            // Tab 0 must start the room-to-rent details screen and tab 1 the room-wanted one.
            assertEquals((tab == 0 ? Advert_RoomToRent_InDetails.class : Advert_RoomWanted_InDetails.class).getName(), details.getComponent().getClassName());
            // The advert object travels under a different extra key for each kind.
            assertNotNull(details.getSerializableExtra(tab == 0 ? "roomtorent_obj" : "roomSeeker_obj"));
            assertEquals("self_adverts", details.getStringExtra("from"));
        }
        MainActivity main = openTab(R.id.main_menu_my_adverts, 0);
        shadowOf(main).clickMenuItem(R.id.menu_item_place_advert);
        // The menu item starts another MainActivity instead of switching fragments. Building that
        // started intent checks that it lands on the place-advert screen.
        MainActivity placing = Robolectric.buildActivity(MainActivity.class, started(main)).setup().get();
        idleUntil(() -> currentFragment(placing) instanceof Fragment_PlaceAdvert);
    }

    @Test
    public void bothKindsAreEditedThenChangeStatusFromTheirDetails() throws Exception {
        for (int tab = 0; tab < 2; tab++) {
            // ownDetails waits until the owner's buttons are shown, so the edit click below has a
            // visible target.
            Activity details = ownDetails(tapFirstRow(openTab(R.id.main_menu_my_adverts, tab), tab));
            details.findViewById(R.id.buttonEditSelfRoomOffer).performClick();
            ActivityController<Activity> wizard = open(started(details));
            assertEquals(tab == 0 ? PlaceAdvert_RoomsToRent.class : PlaceAdvert_RoomWanted.class, wizard.get().getClass());
            View step = null;
            // Six calls to next move from page 0 to page 6. Page 6 holds the title field and the
            // submit button.
            for (int i = 0; i < 6; i++) step = next(wizard, i);
            type(step, R.id.etAdvertTitle, "Edited " + tab);
            step.findViewById(tab == 0 ? R.id.buttonR2RSubmit : R.id.buttonRoomWantedSubmit).performClick();
            Intent shown = confirmed(wizard.get());
            assertEquals("self_adverts", shown.getStringExtra("from"));
            JSONObject advert = mine(KINDS[tab], token);
            assertEquals("Edited " + tab, advert.getString("title"));
            // The edit keeps the single photo that create uploaded, so the advert still has one
            // document.
            assertEquals(1, advert.getJSONArray("documents").length());

            details = ownDetails(shown);
            details.findViewById(R.id.buttonRemoveSelfRoomOffer).performClick();
            // Confirming the removal starts MainActivity. Built from that intent, it opens My
            // adverts on this advert's tab, which rowTitle checks.
            MainActivity landed = Robolectric.buildActivity(MainActivity.class, confirmed(details)).setup().get();
            assertEquals("Edited " + tab, rowTitle(landed, tab));
            // After the confirmation, the server reports status 0 for this advert.
            assertEquals(0, mine(KINDS[tab], token).getInt("status"));
        }
    }

    @Test
    public void favouritesOfBothKindsShowAndOneIsRemoved() throws Exception {
        // A second account owns the favourited adverts, so they are not the logged-in user's own
        // adverts.
        String other = registerUser(uniqueName("otto"), "secret1");
        int offerId = 0;
        for (String title : new String[]{"Their offer", "Their wanted", "Their other wanted"}) {
            // "Their offer" gives kind 0, and both wanted titles give kind 1.
            int kind = title.contains("offer") ? 0 : 1;
            int id = create(kind, other, title);
            // The offer's id is kept so the offer can be unfavourited over HTTP at the end.
            if (kind == 0) offerId = id;
            // The favourite is added with the logged-in user's token. advert_type takes the
            // underscore form, so "flat-offer" is sent as "flat_offer".
            http("GET", "favourite/add?activity_type=1&advert_type=" + KINDS[kind].replace('-', '_') + "&advert_id=" + id, null, token);
        }
        assertEquals("Their offer", rowTitle(openTab(R.id.main_menu_favourites, 0), 0));
        // The controller is kept so the screen's lifecycle can be driven later to force reloads.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = openTab(controller.get(), R.id.main_menu_favourites, 1);
        // Of the two wanted favourites, the one added last is the first row.
        assertEquals("Their other wanted", rowTitle(main, 1));

        Intent intent = tapFirstRow(main, 1);
        // Main is paused and stopped while details covers it, as the platform would do.
        controller.pause().stop();
        Activity details = open(intent).get();
        idleUntil(() -> details.findViewById(R.id.actionFavouriteAdvertSwitch).isShown());
        details.findViewById(R.id.actionFavouriteAdvertSwitch).performClick();
        idleUntil(() -> ShadowToast.showedToast("Removed from your Favourites!"));
        // Restarting and resuming main makes the favourites tab reload, so the removed advert's
        // row gives way to "Their wanted".
        controller.restart().resume();
        idleUntil(() -> "Their wanted".equals(rowTitle(main, 1)));
        // Two wanted favourites minus the one removed leaves a single row.
        assertEquals(1, find(tabPage(main, 1), RecyclerView.class, null).getAdapter().getItemCount());

        // With its last favourite removed, the room-offer tab empties on its next reload.
        http("GET", "favourite/remove?advert_type=flat_offer&advert_id=" + offerId, null, token);
        // A full stop and restart cycle is needed for the offer tab to fetch its now empty list.
        controller.pause().stop().restart().resume();
        idleUntil(() -> find(tabPage(main, 0), RecyclerView.class, null).getAdapter().getItemCount() == 0);
    }

    private static MainActivity openTab(int menuItem, int tab) {
        return openTab(Robolectric.buildActivity(MainActivity.class).setup().get(), menuItem, tab);
    }

    /** Opens My adverts or Favourites from the menu and, once loaded, taps the tab. */
    private static MainActivity openTab(MainActivity main, int menuItem, int tab) {
        shadowOf(main).clickMenuItem(menuItem);
        // rowTitle waits for tab 0 to load its first row and asserts that tab 0 is showing. The
        // tab therefore exists before it is selected.
        rowTitle(main, 0);
        ((TabLayout) currentFragment(main).getView().findViewById(R.id.tabs)).getTabAt(tab).select();
        // This waits for the selected tab's first row, so the caller gets a loaded page.
        rowTitle(main, tab);
        return main;
    }

    /** The owner's details screen, once the server's copy is shown. */
    private static Activity ownDetails(Intent intent) throws Exception {
        // MainActivity caches the logged-in user's profile, by which the screen knows the owner.
        idleUntil(() -> AppLocalCache.getProfile(RuntimeEnvironment.getApplication()).getUser_id() > 0);
        // The details screen is built from the intent the row tap started, so it gets the same
        // extras.
        Activity details = open(intent).get();
        idleUntil(() -> details.findViewById(R.id.buttonEditSelfRoomOffer).isShown());
        // The owner's view hides the favourite switch and the container meant for other visitors.
        assertFalse(details.findViewById(R.id.actionFavouriteAdvertSwitch).isShown());
        assertFalse(details.findViewById(R.id.containerVisibleWhenOthersVisit).isShown());
        return details;
    }

    /** Confirms the screen's question; returns the screen it then starts. */
    private static Intent confirmed(Activity activity) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A one-slot array lets the lambda hand the found intent out.
        Intent[] next = new Intent[1];
        // The test polls until the confirmation leads to an explicit activity start.
        idleUntil(() -> (next[0] = started(activity)) != null);
        return next[0];
    }

    /** Taps the first row as RecyclerItemClickListener sees a tap; returns the screen it started. */
    private static Intent tapFirstRow(MainActivity main, int tab) {
        RecyclerView list = find(tabPage(main, tab), RecyclerView.class, null);
        View row = row(list, 0);
        // The row's centre, in the list's coordinates, is where the tap lands.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A DOWN at the centre, then an UP at the same point 20 ms later, reads as a single tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, y, 0));
        // This returns the intent the tap's listener started.
        return started(main);
    }

    /** Posts an advert with one photo as the wizards do (multipart "data" and "image0"); returns its id. */
    static int create(int kind, String token, String title) throws Exception {
        // Both kinds share these fields. The coordinates fall inside the map bounds that
        // assertOnTheMap sets.
        JSONObject data = new JSONObject().put("title", title).put("latitude", 51.5).put("longitude", -0.1).put("budget_to", 500);
        // Offers also get one room, with rentCost 450 and availableFrom set to the current time in
        // "yyyy-MM-dd HH:mm:ss".
        if (kind == 0) data.put("rooms_to_rent", 1).put("rooms", new JSONArray().put(new JSONObject().put("rentCost", 450)
                .put("availableFrom", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))));
        File png = File.createTempFile("r4r", ".png");
        // A blank 8x8 PNG is enough to count as one uploaded document.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("data", data.toString())
                .addFormDataPart("image0", png.getName(), RequestBody.create(MediaType.parse("image/png"), png)).build();
        // The kind's path segment picks the endpoint, and the user's token is sent as a Bearer
        // header.
        Request request = new Request.Builder().url(SERVER + KINDS[kind] + "/create").header("Authorization", "Bearer " + token).post(body).build();
        // The new advert's id is read from the JSON response.
        return new JSONObject(new OkHttpClient().newCall(request).execute().body().string()).getInt("id");
    }
}
