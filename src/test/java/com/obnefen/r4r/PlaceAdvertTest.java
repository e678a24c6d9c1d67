/*
 * Drives the two place-advert wizards, room offer and room wanted, through their pages in
 * Robolectric. Pages are reached with page and next, and each screen a wizard starts for a result
 * is handled by answer: the map picker, currency list, room form and image picker. submit confirms
 * the upload, then mine reads the saved advert back from the server. The tests then check that My
 * adverts and the map screen show it. Before each test, a new user is logged in and three 8x8 PNGs
 * are written to a temp folder, which a system property points the image picker at. Its static
 * helpers are shared with MyAdvertsTest.
 */
package com.obnefen.r4r;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.*;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.*;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.esafirm.imagepicker.features.ImagePickerActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.*;
import com.obnefen.r4r.Utils.AppLocalCache;
import com.obnefen.r4r.currency_selection.CurrencyList;
import com.obnefen.r4r.fragments.Fragment_PlaceAdvert;
import com.obnefen.r4r.models.MapData;
import com.obnefen.r4r.place_advert_r2r_fragments.RoomForm;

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
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import static android.os.Looper.getMainLooper;
import static com.obnefen.r4r.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PlaceAdvertTest {

    /**
     * These are set fresh before each test. username is also used to predict the account email.
     */
    private String token, username;

    @Before
    public void logInWithPhotosOnTheDevice() throws Exception {
        username = uniqueName("paul");
        token = registerUser(username, "secret1");
        logIn(RuntimeEnvironment.getApplication(), username, token);
        File folder = Files.createTempDirectory("r4r-images").toFile();
        // The files 1.png, 2.png and 3.png give pickPhotos up to three images to select.
        for (int i = 1; i <= 3; i++) ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(folder, i + ".png"));
        // The image picker reads its folder from this property, which forgetThePhotos clears after
        // each test.
        System.setProperty(ImagePickerActivity.IMAGES_DIRECTORY_PROPERTY, folder.getAbsolutePath());
    }

    @After
    public void forgetThePhotos() {
        System.clearProperty(ImagePickerActivity.IMAGES_DIRECTORY_PROPERTY);
    }

    @Test
    public void roomOfferWithTwoRoomsAndTwoPhotosIsCreatedAndShownInMyAdvertsAndOnTheMap() throws Exception {
        // The name is saved before the wizard opens, so the about-you page shows "Paula", as
        // asserted further down.
        http("POST", "user/save-profile?data=" + java.net.URLEncoder.encode("{\"name\":\"Paula\"}", "UTF-8"), null, token);
        ActivityController<Activity> wizard = openWizard(R.id.placeAd_HaveRoomToRent);
        pickLocation(wizard, page(wizard, 0));
        View step = next(wizard, 0);
        // This sets 3 rooms in total, 2 to rent, and a weekly period. The count of 2 must match
        // the two rooms added below.
        for (int id : new int[]{R.id.totalRooms_count_3, R.id.r2r_count_2, R.id.avail_period_week}) step.findViewById(id).performClick();
        next(wizard, 1).findViewById(R.id.btnSelectCurrency).performClick();
        answer(wizard, CurrencyList.class, list -> {
            // Picking the currency at list position 1 is later read back as currency_id 2.
            row(list.findViewById(R.id.recyclerViewItems), 1).performClick();
            list.findViewById(R.id.btnSendReport).performClick();
        });
        step = next(wizard, 2);
        // Two rooms are added with rents 450 and 600, each with deposit 300, in that order.
        for (String rent : new String[]{"450", "600"}) {
            step.findViewById(R.id.buttonAddRoom).performClick();
            answer(wizard, RoomForm.class, form -> {
                type(form.findViewById(android.R.id.content), R.id.editTextDepositAmount, "300");
                saveRoom(form, rent);
            });
        }
        ListView rooms = step.findViewById(R.id.listViewRoomsToRent);
        // Reopening room 0 and saving it unchanged must keep its values, which the rent and
        // deposit asserts confirm.
        rooms.getAdapter().getView(0, null, rooms).findViewById(R.id.buttonEditRoom).performClick();
        answer(wizard, RoomForm.class, form -> form.findViewById(R.id.buttonSaveRoom).performClick());
        // Three photos are picked. Removing row 0 leaves two, and marking the new row 1 as main
        // gives documents[1].is_main = 1.
        RecyclerView photos = pickPhotos(wizard, next(wizard, 3), 3);
        row(photos, 0).findViewById(R.id.imgButtonRemoveItem).performClick();
        row(photos, 1).findViewById(R.id.cbIsMainImage).performClick();
        next(wizard, 4);
        View aboutYou = next(wizard, 5);
        assertEquals("Paula", ((TextView) aboutYou.findViewById(R.id.etFirstname)).getText().toString());
        // submit returns the screen started after the server's answer was acknowledged.
        Intent landing = submit(wizard, aboutYou, "Two rooms near the park", R.id.buttonR2RSubmit);

        JSONObject advert = mine("flat-offer", token);
        assertEquals(2, advert.getInt("currency_id"));
        // The latitude comes from the map click at 51.52 in pickLocation.
        assertEquals(51.52, advert.getDouble("latitude"), 1e-9);
        JSONArray saved = advert.getJSONArray("rooms");
        assertEquals(2, saved.length());
        assertEquals(450, saved.getJSONObject(0).getInt("rentCost"));
        assertEquals(300, saved.getJSONObject(0).getInt("deposit"));
        assertEquals(600, saved.getJSONObject(1).getInt("rentCost"));
        // Each room carries the currency its form showed, though only the advert's picker was used.
        assertEquals(2, saved.getJSONObject(1).getInt("currency_id"));
        assertEquals(2, advert.getJSONArray("documents").length());
        assertEquals(1, advert.getJSONArray("documents").getJSONObject(1).getInt("is_main"));
        // The landing intent opens My adverts on tab 0, the room-offer tab.
        MainActivity myAdverts = Robolectric.buildActivity(MainActivity.class, landing).setup().get();
        assertEquals(advert.getString("title"), rowTitle(myAdverts, 0));
        assertOnTheMap(myAdverts, R.id.main_menu_rooms_to_rent, "Two rooms near the park");
    }

    @Test
    public void roomWantedAdvertIsCreatedAndShownInItsTabAndOnTheMap() throws Exception {
        ActivityController<Activity> wizard = openWizard(R.id.placeAd_NeedRoomToRent);
        // The shared-room option is chosen on page 0 before moving on.
        page(wizard, 0).findViewById(R.id.wantedRoomRequestShared).performClick();
        View step = next(wizard, 0);
        // In this wizard the location picker sits on page 1, not page 0.
        pickLocation(wizard, step);
        type(step, R.id.edittextBudgetTo, "650");
        next(wizard, 1).findViewById(R.id.checkBoxAllBillsIncluded).performClick();
        // Pages 2 and 3 are passed with their defaults.
        for (int i = 2; i < 4; i++) next(wizard, i);
        pickPhotos(wizard, next(wizard, 4), 1);
        Intent landing = submit(wizard, next(wizard, 5), "Quiet student seeks a room", R.id.buttonRoomWantedSubmit);

        JSONObject advert = mine("flat-want", token);
        assertEquals(650, advert.getInt("budget_to"));
        // The advert carries username + "@r4r.test" as its email, though no wizard page typed one.
        assertEquals(username + "@r4r.test", advert.getString("email"));
        // With the currency picker unused, the advert gets currency_id 1.
        assertEquals(1, advert.getInt("currency_id"));
        assertEquals(1, advert.getJSONArray("documents").length());
        MainActivity myAdverts = Robolectric.buildActivity(MainActivity.class, landing).setup().get();
        assertEquals(advert.getString("title"), rowTitle(myAdverts, 1));
        assertOnTheMap(myAdverts, R.id.main_menu_room_wanted, "Quiet student seeks a room");
    }

    @Test
    public void wizardsStopOnTheirOwnChecks() throws Exception {
        ActivityController<Activity> offer = openWizard(R.id.placeAd_HaveRoomToRent);
        View step = next(offer, 0);
        // Lowering the total below the rooms to rent brings the rooms to rent down to the total.
        for (int id : new int[]{R.id.totalRooms_count_3, R.id.r2r_count_3, R.id.totalRooms_count_2}) step.findViewById(id).performClick();
        assertEquals(R.id.r2r_count_2, ((RadioGroup) step.findViewById(R.id.toggleRoomsToRent_count)).getCheckedRadioButtonId());
        // This sets 3 total and 2 to rent. Only one room is added below, so submit fails the count
        // check.
        for (int id : new int[]{R.id.totalRooms_count_3, R.id.r2r_count_2}) step.findViewById(id).performClick();
        next(offer, 1);
        next(offer, 2).findViewById(R.id.buttonAddRoom).performClick();
        answer(offer, RoomForm.class, form -> {
            // Saving with no rent shows the range toast and keeps the form open. saveRoom then
            // saves 450 and finishes it.
            form.findViewById(R.id.buttonSaveRoom).performClick();
            assertEquals("Room cost is required and should be in allowed range!", ShadowToast.getTextOfLatestToast());
            saveRoom(form, "450");
        });
        for (int i = 3; i < 6; i++) step = next(offer, i);
        step.findViewById(R.id.buttonR2RSubmit).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Your selected room count and ADDED ROOMs count not matching."));
        // The count check stops submit before any confirmation dialog appears.
        assertNull(ShadowDialog.getLatestDialog());

        ActivityController<Activity> wanted = openWizard(R.id.placeAd_NeedRoomToRent);
        for (int i = 0; i < 6; i++) step = next(wanted, i);
        // A blank title passes the question but fails on the answer. Nothing is started, so submit
        // returns null.
        assertNull(submit(wanted, step, "", R.id.buttonRoomWantedSubmit));
        assertEquals("Uploading advert FAILED. Please fix these errors...\n\n- Title cannot be blank.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // The wizard stays open after the error dialog so the user can fix the title.
        assertFalse(wanted.get().isFinishing());
    }

    static ActivityController<Activity> openWizard(int button) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The place-advert menu item must bring up Fragment_PlaceAdvert before its buttons can be
        // clicked.
        shadowOf(main).clickMenuItem(R.id.main_menu_place_advert);
        idleUntil(() -> currentFragment(main) instanceof Fragment_PlaceAdvert);
        currentFragment(main).getView().findViewById(button).performClick();
        // The chosen button starts the wizard, which is built from that intent.
        return open(started(main));
    }

    static View page(ActivityController<?> wizard, int position) {
        Fragment[] step = new Fragment[1];
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>". Waiting
        // for isResumed ensures the page's view and listeners exist.
        idleUntil(() -> (step[0] = ((FragmentActivity) wizard.get()).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.container + ":" + position)) != null && step[0].isResumed());
        return step[0].getView();
    }

    static View next(ActivityController<?> wizard, int position) {
        // Clicking the arrow on page position must move the pager on. The call returns page
        // position + 1 once it has resumed.
        page(wizard, position).findViewById(R.id.imageArrowNext).performClick();
        return page(wizard, position + 1);
    }

    static void pickLocation(ActivityController<?> wizard, View step) {
        step.findViewById(R.id.imageBtnPlacePicker).performClick();
        answer(wizard, MapActivity.class, picker -> {
            type(picker.findViewById(android.R.id.content), R.id.editTextPickedAddress, "1 Test Street");
            // The click at 51.52, -0.11 becomes the advert's location, inside the bounds
            // assertOnTheMap uses.
            mapOf(picker).clickMap(new LatLng(51.52, -0.11));
            picker.findViewById(R.id.btnMapPickDone).performClick();
        });
    }

    static void saveRoom(Activity form, String rent) {
        type(form.findViewById(android.R.id.content), R.id.edittextRoomCost, rent);
        form.findViewById(R.id.buttonSaveRoom).performClick();
    }

    static RecyclerView pickPhotos(ActivityController<?> wizard, View step, int count) {
        // The gallery tile opens a chooser dialog. Its item at index 1 starts ImagePickerActivity.
        step.findViewById(R.id.linearLayoutComponentProductPhotoFromGallery).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        answer(wizard, ImagePickerActivity.class, picker -> {
            // The first count rows of the picker's list are selected, then its "Done" button is
            // clicked.
            for (int i = 0; i < count; i++) find(picker.findViewById(android.R.id.content), ListView.class, null).performItemClick(null, i, i);
            find(picker.findViewById(android.R.id.content), Button.class, "Done").performClick();
        });
        RecyclerView photos = step.findViewById(R.id.recViewImages);
        // The step's image list must hold exactly count items before the caller uses its rows.
        idleUntil(() -> photos.getAdapter().getItemCount() == count);
        return photos;
    }

    /** Types the title, submits, confirms and taps OK on the answer; returns the screen then started. */
    static Intent submit(ActivityController<?> wizard, View step, String title, int button) {
        type(step, R.id.etAdvertTitle, title);
        step.findViewById(button).performClick();
        // The question dialog is kept so the server's answer can be told apart from it.
        Dialog question = ShadowDialog.getLatestDialog();
        ((AlertDialog) question).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // This waits for a new AlertDialog after the question, which carries the upload result.
        idleUntil(() -> ShadowDialog.getLatestDialog() != question && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // One idle pass gives the OK click's queued work a turn before the started intent is read.
        idleUntil(() -> true);
        // This returns null when the answer's OK starts no screen, as after a failed upload.
        return started(wizard.get());
    }

    /** The map screen, on the picked location's area, shows the advert. */
    static void assertOnTheMap(MainActivity main, int menuItem, String title) {
        // The saved bounds span 51.5 to 51.54 and -0.13 to -0.09 at zoom 12, which contains the
        // picked point 51.52, -0.11.
        AppLocalCache.saveMapVisibleBounds(main, new MapData(new LatLngBounds(new LatLng(51.5, -0.13), new LatLng(51.54, -0.09)), 12, "here"));
        shadowOf(main).clickMenuItem(menuItem);
        GoogleMap map = mapOf(main);
        // This waits until a marker with the advert's title is on the map.
        idleUntil(() -> map.getMarkers().stream().anyMatch(marker -> title.equals(marker.getTitle())));
    }

    /** Builds the screen the caller started for a result, lets the user act on it, hands the result back. */
    static <T extends Activity> void answer(ActivityController<?> caller, Class<T> screenClass, Consumer<T> user) {
        // The latest explicit start must be the expected screen, or the test fails here.
        Intent request = started(caller.get());
        assertEquals(screenClass.getName(), request.getComponent().getClassName());
        // The caller is paused and stopped, as it would be when another screen covers it.
        caller.pause().stop();
        ActivityController<T> screen = Robolectric.buildActivity(screenClass, request).setup();
        user.accept(screen.get());
        // The user's actions must end with the screen finishing, or this wait never succeeds.
        idleUntil(screen.get()::isFinishing);
        screen.pause().stop().destroy();
        // As the platform does: the caller restarts, gets the result, then resumes.
        caller.restart();
        // The result code and data that the screen set are delivered under the original request.
        shadowOf(caller.get()).receiveResult(request, shadowOf(screen.get()).getResultCode(), shadowOf(screen.get()).getResultIntent());
        caller.resume();
        idleUntil(() -> true);
    }

    static Intent started(Activity activity) {
        // Each call takes intents from the started queue and skips those with no component. It
        // returns the first explicit intent, or null.
        Intent intent;
        do intent = shadowOf(activity).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null);
        return intent;
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> open(Intent intent) throws ClassNotFoundException {
        // The activity class is loaded from the intent's component name, so any explicit intent
        // can be opened.
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
    }

    static JSONObject mine(String kind, String token) throws Exception {
        // Only the first entry of the user's list for the kind is returned, with rooms and
        // documents expanded. Tests keep one advert per kind so it is the one under test.
        return new JSONObject(http("POST", kind + "/my?expand=rooms,documents", null, token)).getJSONArray("data").getJSONObject(0);
    }

    static GoogleMap mapOf(Activity activity) {
        MapView[] view = new MapView[1];
        // The map view may appear only after layout, so the search repeats until it finds one.
        idleUntil(() -> (view[0] = find(activity.findViewById(android.R.id.content), MapView.class, null)) != null);
        GoogleMap[] map = new GoogleMap[1];
        // getMapAsync answers through a callback, stored here and awaited below.
        view[0].getMapAsync(ready -> map[0] = ready);
        idleUntil(() -> map[0] != null);
        return map[0];
    }

    /** The row, scrolled to and laid out (a frame passes each try). */
    static View row(RecyclerView list, int position) {
        // Each try scrolls to the position, lets one 16 ms frame pass for layout, and checks
        // whether a holder is bound.
        idleUntil(() -> {
            list.scrollToPosition(position);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first row's title in this tab of My adverts or Favourites, which must be the shown tab. */
    static String rowTitle(MainActivity main, int tab) {
        idleUntil(() -> tabPage(main, tab) != null);
        // The pager's current item must equal tab, or the row read below would come from a hidden
        // page.
        assertEquals(tab, ((ViewPager) currentFragment(main).getView().findViewById(R.id.container)).getCurrentItem());
        return ((TextView) row(find(tabPage(main, tab), RecyclerView.class, null), 0).findViewById(R.id.textViewAdTitle)).getText().toString();
    }

    static View tabPage(MainActivity main, int tab) {
        // This returns null while no fragment is current or the tab page is not yet created, so
        // callers can poll it.
        Fragment page = currentFragment(main) == null ? null : currentFragment(main).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.container + ":" + tab);
        return page != null ? page.getView() : null;
    }

    static <V extends View> V find(View root, Class<V> type, String text) {
        // A depth-first, pre-order search returns the first match. When text is given, matches are
        // cast to TextView, so text suits only TextView types.
        if (type.isInstance(root) && (text == null || text.contentEquals(((TextView) root).getText()))) return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            V found = find(((ViewGroup) root).getChildAt(i), type, text);
            if (found != null) return found;
        }
        return null;
    }
}
