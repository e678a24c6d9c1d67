/*
 * Drives the room-wanted part of MainActivity against the local backend: the map with its markers
 * and filter bubbles, the paged list, place search, the filter screen, saved filters and the
 * favourites tab. setUp picks a random tiny area and caches it as the map's visible bounds. seeker
 * posts each advert just inside that area, so a test sees only its own markers. A listener on the
 * app's Volley queue keeps the set of requests in flight, and settled waits for that set to empty
 * before a test changes filters. Screens the app starts are built with started, results go back
 * through receiveResult, and tests pause and resume the main activity before checking the map
 * again.
 */
package com.obnefen.r4r;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.textfield.TextInputLayout;
import com.obnefen.r4r.Utils.AppLocalCache;
import com.obnefen.r4r.fragments.Fragment_FavAdvertsContainer;
import com.obnefen.r4r.fragments.Fragment_RoomWanted;
import com.obnefen.r4r.lazyimagedownload.AdapterRoomSeekerList;
import com.obnefen.r4r.models.MapData;
import com.obnefen.r4r.models.RoomSeeker;
import com.obnefen.r4r.navFragmentsRoomWanted.ListSeekersFragment;
import com.obnefen.r4r.saved_filters.SavedFiltersList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static com.obnefen.r4r.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Room seekers: map, list, place search, filter, saved filters, favourites button. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RoomSeekersTest {
    /**
     * The static listener writes this set, so it is a concurrent set; setUp clears it so a request
     * left over from an earlier test cannot hold settled open.
     */
    private static final Set<Request<?>> IN_FLIGHT = ConcurrentHashMap.newKeySet();
    private static final RequestQueue.RequestEventListener TRACK = (request, event) -> {
        if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) IN_FLIGHT.add(request);
        if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) IN_FLIGHT.remove(request);
    };
    /**
     * Label of a bubble from the seeded seeker filter; the removal test shows it hides the seeker
     * created with room_request 3.
     */
    private static final String SHARED = "Property type: Room in a shared property";
    private final Context context = RuntimeEnvironment.getApplication();
    private String owner;
    /**
     * Centre of this test's area; seeker places adverts 0.0002 degrees north of it, inside the
     * ±0.001 cached bounds.
     */
    private double lat, lng;
    /**
     * Kept so filter tests can pause and resume the same activity after the filter screen
     * finishes.
     */
    private ActivityController<MainActivity> controller;

    /** Each test looks at its own empty corner of the world, where only its own seekers live. */
    @Before
    public void setUp() throws Exception {
        IN_FLIGHT.clear();
        // The listener is added before any screen opens, so every request the map sends is
        // tracked; tearDown removes it again.
        MySingleton.getInstance(context).getRequestQueue().addRequestEventListener(TRACK);
        owner = registerUser(uniqueName("seeker"), "secret1");
        Random random = new Random(System.nanoTime());
        // Latitude falls in -60..60 and longitude in -170..170; for example nextDouble 0.5 for
        // both gives (0, 0), and the cached box is then ±0.001 degrees at zoom 15, so another
        // test's random point is unlikely to land inside it.
        lat = -60 + random.nextDouble() * 120;
        lng = -170 + random.nextDouble() * 340;
        AppLocalCache.saveMapVisibleBounds(context, new MapData(new LatLngBounds(new LatLng(lat - 0.001, lng - 0.001),
                new LatLng(lat + 0.001, lng + 0.001)), 15, "Test area"));
    }

    @After
    public void tearDown() {
        MySingleton.getInstance(context).getRequestQueue().removeRequestEventListener(TRACK);
    }

    /** A female student seeker that passes the filter the map seeds (bills, shared property, age 18-50). */
    private String seeker(String title, String key, int value) throws Exception {
        // uniqueName keeps titles distinct across tests and runs, so marker titles can be matched
        // exactly.
        String name = uniqueName(title + " ");
        // The fixed fields pass the seeded filter, and key/value then replaces or adds one field;
        // room_request 3 overrides the 1 and fails the shared-property bubble, while budget_type 2
        // repeats a set value and gives a plain passing seeker.
        createAdvert("flat-want", owner, new JSONObject().put("title", name).put("address", "1 Test Street")
                .put("latitude", lat + 0.0002).put("longitude", lng).put("budget_from", 400).put("budget_to", 600)
                .put("budget_type", 2).put("room_bills_included", 1).put("room_request", 1).put("me_age", 30)
                .put("seeker_number_and_gender", 2).put("me_occupation_id", 1).put(key, value), null);
        return name;
    }

    private MainActivity openSeekers(Intent intent) {
        // setup runs create, start and resume; the menu click then brings in the room-wanted
        // fragment.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = controller.get();
        shadowOf(activity).clickMenuItem(R.id.main_menu_room_wanted);
        // Waits for both the fragment and its map child's view, because the helpers below all read
        // views through mapRoot.
        idleUntil(() -> currentFragment(activity) instanceof Fragment_RoomWanted && mapRoot(activity) != null);
        return activity;
    }

    private static View mapRoot(MainActivity activity) {
        // The map is a child fragment tagged MAP_FRAGMENT; the null case covers the time before it
        // has a view, and place search watches for a new root after the result.
        Fragment map = currentFragment(activity).getChildFragmentManager().findFragmentByTag("MAP_FRAGMENT");
        return map == null ? null : map.getView();
    }

    private static GoogleMap map(MainActivity activity) {
        // The one-element array lets the callback lambda hand the map out, and the loop idles the
        // main looper until that callback has run.
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) mapRoot(activity).findViewById(R.id.mapView)).getMapAsync(ready -> map[0] = ready);
        idleUntil(() -> map[0] != null);
        return map[0];
    }

    private static List<String> titles(GoogleMap map) {
        List<String> titles = new ArrayList<>();
        // Marker titles are the seekers' titles, which tests compare with the names seeker
        // returns.
        for (Marker marker : map.getMarkers()) titles.add(marker.getTitle());
        return titles;
    }

    /** The filter bubbles as their adapter binds them (the narrow test screen lays out only a few). */
    @SuppressWarnings("unchecked")
    private static View bubble(MainActivity activity, int position) {
        // A fresh holder is bound for the requested position instead of reading laid-out children,
        // so positions off the narrow screen can be read too.
        RecyclerView recycler = mapRoot(activity).findViewById(R.id.recycler_view_filter_values);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) recycler.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(recycler, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static List<String> bubbles(MainActivity activity) {
        List<String> labels = new ArrayList<>();
        // The count comes from the adapter, not from the recycler's children, so every bubble
        // label is read.
        int count = ((RecyclerView) mapRoot(activity).findViewById(R.id.recycler_view_filter_values)).getAdapter().getItemCount();
        for (int i = 0; i < count; i++) labels.add(text(bubble(activity, i), R.id.tvBubbleLabel));
        return labels;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Every request queued so far is answered: the map loads on resume, map ready and camera idle alike. */
    private static void settled() {
        // Called after the first markers appear and before a filter change, so answers to the
        // initial loads cannot arrive after the change.
        idleUntil(IN_FLIGHT::isEmpty);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private RoomSeekerFilterActivity openFilter(MainActivity activity) {
        click(activity, R.id.btnGotoFilters);
        // The filter screen is built from the next intent the main activity started; started fails
        // if it targets another class.
        return started(activity, RoomSeekerFilterActivity.class);
    }

    private String loggedIn() throws Exception {
        String user = uniqueName("viewer"), token = registerUser(user, "secret1");
        logIn(context, user, token);
        return token;
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void mapShowsMatchingSeekersAndThePreviewOpensTheDetails() throws Exception {
        String shown = seeker("Shared room wanted", "budget_type", 2);
        String whole = seeker("Whole flat wanted", "room_request", 3);
        MainActivity activity = openSeekers(null);
        GoogleMap map = map(activity);
        // Markers arrive asynchronously; once the shared seeker is shown, the whole-flat one must
        // be absent because the seeded filter hides it.
        idleUntil(() -> titles(map).contains(shown));
        assertFalse(titles(map).contains(whole));

        // The index in titles lines up with getMarkers, because titles is built by walking that
        // list in order.
        map.clickMarker(map.getMarkers().get(titles(map).indexOf(shown)));
        // A short idle lets the popup fill in after the marker click.
        idleFor(50);
        // The popup joins the seeker's 400–600 budget range, its period and the title.
        assertEquals("Between: £400 - £600 pm | " + shown, text(mapRoot(activity), R.id.map_popup_room_and_price));
        mapRoot(activity).findViewById(R.id.markerClickItemContainer).performClick();
        // Tapping the popup starts the details screen with the RoomSeeker serialized under
        // roomSeeker_obj, the same key openDetails uses.
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Advert_RoomWanted_InDetails.class.getName(), details.getComponent().getClassName());
        assertEquals(shown, ((RoomSeeker) details.getSerializableExtra("roomSeeker_obj")).getTitle());
    }

    @Test
    public void removingAFilterBubbleShowsTheSeekersItHid() throws Exception {
        seeker("Shared room wanted", "budget_type", 2);
        String whole = seeker("Whole flat wanted", "room_request", 3);
        MainActivity activity = openSeekers(null);
        GoogleMap map = map(activity);
        // One marker plus the shared bubble shows the seeded filter is active and hiding the
        // whole-flat seeker.
        idleUntil(() -> map.getMarkers().size() == 1 && bubbles(activity).contains(SHARED));
        settled();
        // The remove control is on the bubble at the shared label's position; after removal both
        // seekers match, giving two markers.
        bubble(activity, bubbles(activity).indexOf(SHARED)).findViewById(R.id.tvBubbleRemove).performClick();
        idleUntil(() -> titles(map).contains(whole) && map.getMarkers().size() == 2);
        assertFalse(bubbles(activity).contains(SHARED));
    }

    @Test
    public void listShowsTenPerPageAndTheNextPageAtTheEnd() throws Exception {
        // Twelve passing seekers plus one filtered out, so the first page reads "Showing 10 of
        // 12".
        for (int i = 0; i < 12; i++) seeker("Seeker " + i, "budget_type", 2);
        seeker("Whole flat wanted", "room_request", 3);
        MainActivity activity = openSeekers(null);
        // action2 switches the room-wanted fragment to its list child, tagged LIST_FRAGMENT.
        click(activity, R.id.action2);
        idleUntil(() -> currentFragment(activity).getChildFragmentManager().findFragmentByTag("LIST_FRAGMENT") != null);
        ListSeekersFragment list = (ListSeekersFragment) currentFragment(activity).getChildFragmentManager().findFragmentByTag("LIST_FRAGMENT");
        ListView rows = list.getView().findViewById(R.id.listviewNewPublishedList2);
        TextView count = list.getView().findViewById(R.id.tvResultCountList);
        idleUntil(() -> count.getText().toString().equals("Showing 10 of 12"));

        // The user scrolls to the last row and stops there.
        list.onScroll(rows, 0, 10, 10);
        // With first 0 and visible 10 against a total of 10, the last row is in view, and going
        // idle there loads page two, so the count becomes 12 of 12.
        list.onScrollStateChanged(rows, ListView.OnScrollListener.SCROLL_STATE_IDLE);
        idleUntil(() -> count.getText().toString().equals("Showing 12 of 12"));

        // The list view wraps its adapter in a HeaderViewListAdapter, so the wrapped one is taken
        // to read the loaded adverts.
        AdapterRoomSeekerList adapter = (AdapterRoomSeekerList) ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        // Position 11, the twelfth row, exists only after the second page; the started details
        // must carry that row's advert id.
        rows.performItemClick(null, 11, 11);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(adapter.getArrayListOfPublishedAds().get(11).getId(), ((RoomSeeker) details.getSerializableExtra("roomSeeker_obj")).getId());
    }

    @Test
    public void placeSearchMovesTheMapToThePickedPlace() throws Exception {
        // Fixed coordinates replace the random centre before seeker posts the advert, so the
        // seeker sits where the picked place should move the camera, as checked at the end within
        // 0.01.
        lat = 53.4808;
        lng = -2.2426;
        String title = seeker("Seeker in Manchester", "budget_type", 2);
        MainActivity activity = openSeekers(null);
        click(activity, R.id.bottomNavSearchButton);
        // peek leaves the request recorded, and its intent is needed later to route the search
        // result back.
        Intent search = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals("bottomTabRoomWant", search.getStringExtra("from"));
        // The search screen is told it was opened from the room-wanted tab through the "from"
        // extra checked above.
        PlacesAutocomplete places = started(activity, PlacesAutocomplete.class);

        ((EditText) places.findViewById(R.id.etPlaceSearch)).setText("Manch");
        RecyclerView found = places.findViewById(R.id.recyclerViewPlaces);
        // Suggestions arrive asynchronously; the loop waits for at least one row to be laid out.
        idleUntil(() -> found.getChildCount() > 0);
        View row = found.getChildAt(0);
        // The first row is tapped with a down and an up event at its centre, dispatched to the
        // recycler.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        found.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        found.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        // Picking a place finishes the search screen with a result.
        assertTrue(places.isFinishing());

        // The current map view is kept so the test can tell when a new map replaces it after the
        // result.
        View before = mapRoot(activity);
        // The search screen's result intent is delivered to the main activity against the original
        // request.
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK, shadowOf(places).getResultIntent());
        idleUntil(() -> mapRoot(activity) != null && mapRoot(activity) != before);
        GoogleMap map = map(activity);
        idleUntil(() -> titles(map).contains(title));
        assertEquals(53.4808, map.getCameraPosition().target.latitude, 0.01);
    }

    @Test
    public void filterShowsOnlySeekersOfTheChosenGenderAndOccupation() throws Exception {
        // The three seekers each differ in one field, and all pass the seeded filter, so three
        // markers show first.
        String femaleStudent = seeker("Female student", "budget_type", 2);
        seeker("Male student", "seeker_number_and_gender", 1);
        seeker("Female professional", "me_occupation_id", 2);
        MainActivity activity = openSeekers(null);
        GoogleMap map = map(activity);
        idleUntil(() -> map.getMarkers().size() == 3);
        settled();

        RoomSeekerFilterActivity filter = openFilter(activity);
        // Female plus student leaves only the seeker that changed neither gender nor occupation.
        click(filter, R.id.filter_gender_female);
        click(filter, R.id.filter_occupation_student);
        click(filter, R.id.buttonGetFilteredData);
        // Applying finishes the filter screen, and pausing then resuming the main activity stands
        // for the return to it.
        assertTrue(filter.isFinishing());
        controller.pause().resume();
        idleUntil(() -> titles(map).equals(List.of(femaleStudent)));
        // The new choices also appear as bubbles next to the map.
        assertTrue(bubbles(activity).containsAll(List.of("Females only", "Student flatmates")));
    }

    @Test
    public void reopenedFilterKeepsTheTwinRoomChoice() {
        MainActivity activity = openSeekers(null);
        RoomSeekerFilterActivity filter = openFilter(activity);
        // No advert is needed: only the stored twin choice and its bubble are checked.
        click(filter, R.id.filter_room_type_twin);
        click(filter, R.id.buttonGetFilteredData);

        // The reopened screen comes from a new intent, so the checked radio button must come from
        // stored state.
        RoomSeekerFilterActivity again = openFilter(activity);
        assertTrue(((RadioButton) again.findViewById(R.id.filter_room_type_twin)).isChecked());
        click(again, R.id.buttonGetFilteredData);
        controller.pause().resume();
        idleUntil(() -> bubbles(activity).contains("Room type: Shared/Twin"));
    }

    @Test
    public void filterScreenStartsFromTheSeekerFilterWhenNoRoomOfferFilterIsCached() {
        // Opened on another screen first, the rooms-to-rent map never cached its filter.
        MainActivity activity = openSeekers(new Intent(context, MainActivity.class).putExtra("fragmentIDToOpen", "place_advert"));
        // Waits until the room-wanted map has cached its seeker filter, while the rooms-to-rent
        // filter is still absent.
        idleUntil(() -> AppLocalCache.getSavedFilterParamsRoomSeeker(context) != null);
        assertNull(AppLocalCache.getSavedFilterParams(context));
        RoomSeekerFilterActivity filter = openFilter(activity);
        // The age label and bills checkbox match the seeded seeker filter, showing the screen
        // started from it.
        assertEquals("Age Max.: 50", text(filter.getWindow().getDecorView(), R.id.tvAgeMax));
        assertTrue(((CheckBox) filter.findViewById(R.id.checkboxAllBillIncluded)).isChecked());
    }

    @Test
    public void savingTheFilterNeedsANameAndStoresItAsAFlatWantFilter() throws Exception {
        // A logged-in viewer is set up before the map opens, and the test then waits for the save
        // button to show.
        String token = loggedIn();
        MainActivity activity = openSeekers(null);
        View save = mapRoot(activity).findViewById(R.id.saveFilterParams);
        idleUntil(() -> save.getVisibility() == View.VISIBLE);

        // The first attempt confirms with an empty name and must be refused with a toast.
        save.performClick();
        idleFor(50);
        confirm();
        idleUntil(() -> ShadowToast.showedToast("Sorry filter name field can not be blank!"));

        save.performClick();
        idleFor(50);
        ((TextInputLayout) ShadowDialog.getLatestDialog().findViewById(R.id.name_text_field)).getEditText().setText("Quiet sharers");
        confirm();
        idleUntil(() -> ShadowToast.showedToast("Filter params has been succesfully saved!"));

        // Read back as the same fresh user, whose only flat_want filter is this one, so entry 0 is
        // it.
        JSONObject saved = new JSONObject(http("GET", "filter/index?filter_type=flat_want", null, token)).getJSONArray("data").getJSONObject(0);
        assertEquals("Quiet sharers", saved.getString("filter_name"));
        // 50 is the seeded maximum age carried into the saved filter.
        assertEquals(50, saved.getJSONObject("filter").getInt("filteredSeekerMaxAge"));
        // The seeded period is "per month" in the seeker filter's own coding (0), not the rooms-to-rent 2.
        assertEquals(0, saved.getJSONObject("filter").getInt("filteredCostPeriod"));
    }

    @Test
    public void aSavedSeekerFilterIsAppliedToTheMap() throws Exception {
        String token = loggedIn();
        seeker("Student", "budget_type", 2);
        String professional = seeker("Professional", "me_occupation_id", 2);
        // A filter selecting occupation 2 is saved straight on the backend for this user, with its
        // JSON URL-encoded into the query.
        http("POST", "filter/save?filter_type=flat_want&filter_name=Professionals&filter="
                + URLEncoder.encode("{\"filteredSeekerOccupation\":2}", "UTF-8"), null, token);
        MainActivity activity = openSeekers(null);
        GoogleMap map = map(activity);
        // Both seekers pass the seeded filter before the saved one is applied.
        idleUntil(() -> map.getMarkers().size() == 2);
        settled();

        RoomSeekerFilterActivity filter = openFilter(activity);
        click(filter, R.id.buttonShowSavedFilters);
        // The saved-filters list is asked for flat_want filters only.
        Intent savedIntent = shadowOf(filter).peekNextStartedActivityForResult().intent;
        assertEquals("flat_want", savedIntent.getStringExtra("filter_type"));
        SavedFiltersList saved = started(filter, SavedFiltersList.class);
        RecyclerView rows = saved.findViewById(R.id.recyclerViewItems);
        // The user has exactly one saved filter, so one row is expected, and clicking it picks
        // that filter.
        idleUntil(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        // Handing the pick back makes the filter screen apply it and finish.
        shadowOf(filter).receiveResult(savedIntent, Activity.RESULT_OK, shadowOf(saved).getResultIntent());
        assertTrue(filter.isFinishing());
        controller.pause().resume();
        // Only the seeker created with occupation 2 remains on the map.
        idleUntil(() -> titles(map).equals(List.of(professional)));
        assertTrue(bubbles(activity).contains("Professional flatmates"));
    }

    @Test
    public void favouritesButtonOpensTheRoomWantedTab() {
        MainActivity activity = openSeekers(null);
        click(activity, R.id.bottomNavFavouritesButton);
        idleUntil(() -> currentFragment(activity) instanceof Fragment_FavAdvertsContainer);
        // The favourites container opens on pager page 1, the room-wanted tab.
        assertEquals(1, ((ViewPager) currentFragment(activity).getView().findViewById(R.id.container)).getCurrentItem());
    }
}
