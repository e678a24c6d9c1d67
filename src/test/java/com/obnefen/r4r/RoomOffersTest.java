/*
 * Robolectric tests of the room offers screen in MainActivity. Each test instance works in its own
 * random patch of the map, so adverts that other tests leave on the server stay out of view. A
 * test creates its offers on the server and stores the map area, and sometimes a filter, through
 * AppLocalCache. It then starts MainActivity, which must open on that area with that filter
 * applied. Helpers find the current fragment's child fragments tagged MAP_FRAGMENT and
 * LIST_FRAGMENT, get the GoogleMap through its async callback, and read marker titles and filter
 * bubble labels, idling the paused looper for each.
 */
package com.obnefen.r4r;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.textfield.TextInputLayout;
import com.obnefen.r4r.Utils.AppLocalCache;
import com.obnefen.r4r.fragments.Fragment_FavAdvertsContainer;
import com.obnefen.r4r.models.Advert_R2R_FilterParams;
import com.obnefen.r4r.models.MapData;
import com.obnefen.r4r.models.RoomToRent;
import com.obnefen.r4r.saved_filters.SavedFiltersList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.obnefen.r4r.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Room offers: map, marker preview, list, place search, filter bubbles, saved filters, favourites tab. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RoomOffersTest {
    // Each test's own stretch of the map, away from other tests' adverts.
    private final double lat = -40 + Math.random() * 80, lng = -150 + Math.random() * 50;
    /**
     * The application context, passed to AppLocalCache, which stores the map area and filter the
     * app reads when it starts.
     */
    private Context context;
    /**
     * The token of the account that owns every advert a test creates; registered again before each
     * test.
     */
    private String owner;

    @Before
    public void createOwner() throws Exception {
        context = RuntimeEnvironment.getApplication();
        owner = registerUser(uniqueName("owner"), "secret1");
    }

    /** A room offer as the wizard sends it; roomType in the wizard's coding (1 single, 2 double). */
    static JSONObject offer(String title, double lat, double lng, int rent, int roomType) throws Exception {
        // Each offer has one room, and the advert and room both use currency_id 1; the address
        // (title + " Street") and postcode PC1 are what the marker popup later shows.
        JSONObject room = new JSONObject().put("rentCost", rent).put("paymentPeriodType", 0).put("roomType", roomType)
                .put("currency_id", 1).put("availableFrom", "2026-01-01 00:00:00");
        return new JSONObject().put("title", title).put("address", title + " Street").put("postcode", "PC1")
                .put("latitude", lat).put("longitude", lng).put("property_type", 1).put("room_days_available", 1)
                .put("currency_id", 1).put("rooms", new JSONArray().put(room));
    }

    /**
     * Only the latitude changes; every offer shares this test's longitude, so the latitude offset
     * alone puts it inside or outside the view.
     */
    private void create(String title, double lat, int rent, int roomType) throws Exception {
        createAdvert("flat-offer", owner, offer(title, lat, lng, rent, roomType), null);
    }

    /** The app as the user left it last time: the map on this test's area. */
    private ActivityController<MainActivity> start() {
        // The stored bounds are the test point plus and minus 0.05 degrees, so an offer 0.01 away
        // is in view and one 3 degrees away is not; for lat 10 the bounds run from 9.95 to 10.05.
        AppLocalCache.saveMapVisibleBounds(context, new MapData(new LatLngBounds(new LatLng(lat - 0.05, lng - 0.05),
                new LatLng(lat + 0.05, lng + 0.05)), 10, "here"));
        // The area is stored before setup so that MainActivity reads it when it starts.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static void click(MainActivity activity, int id) {
        // Looks the id up in the view of the fragment currently shown, so it only reaches the
        // controls of that screen.
        currentFragment(activity).getView().findViewById(id).performClick();
    }

    /** The view of the map or list shown in the rooms-to-rent screen ("MAP_FRAGMENT" / "LIST_FRAGMENT"). */
    private static View child(MainActivity activity, String tag) {
        // A one-element array lets the lambda store the view it found, because a lambda can only
        // capture effectively final locals.
        View[] view = new View[1];
        // The fragment and its view must both exist; assigning inside the condition keeps the same
        // view that was just checked to be non-null.
        idleUntil(() -> currentFragment(activity).getChildFragmentManager().findFragmentByTag(tag) != null
                && (view[0] = currentFragment(activity).getChildFragmentManager().findFragmentByTag(tag).getView()) != null);
        return view[0];
    }

    private static GoogleMap map(MainActivity activity) {
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) child(activity, "MAP_FRAGMENT").findViewById(R.id.mapView)).getMapAsync(m -> map[0] = m);
        // getMapAsync hands over the map in a later callback, so the test idles until that
        // callback has run.
        idleUntil(() -> map[0] != null);
        return map[0];
    }

    private static List<String> titles(GoogleMap map) {
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMarkers()) titles.add(marker.getTitle());
        return titles;
    }

    private static List<String> bubbles(View mapRoot) {
        RecyclerView recycler = mapRoot.findViewById(R.id.recycler_view_filter_values);
        List<String> labels = new ArrayList<>();
        // Only bubbles the RecyclerView has laid out are read, in the order they appear on screen.
        for (int i = 0; i < recycler.getChildCount(); i++) labels.add(text(recycler.getChildAt(i), R.id.tvBubbleLabel));
        return labels;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Presses the positive button of the newest AlertDialog, so callers must have just opened one.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private String loggedInUser() throws Exception {
        // A new user logged in on the device; its token is returned so the test can read that
        // user's data from the server.
        String user = uniqueName("user"), token = registerUser(user, "secret1");
        logIn(context, user, token);
        return token;
    }

    private static Advert_R2R_FilterParams doubleRoomsFilter() {
        // Property type 1 and room type 1, the values the saved-filter tests later read back from
        // the server and from AppLocalCache.
        Advert_R2R_FilterParams filter = new Advert_R2R_FilterParams();
        filter.setFilteredPropertyType(1);
        filter.setFilteredRoomType(1);
        return filter;
    }

    private void saveFilterOnServer(String token, String name) throws Exception {
        // The filter goes to the server as Gson JSON, URL-encoded because it travels in the query
        // string.
        String filter = java.net.URLEncoder.encode(new com.google.gson.Gson().toJson(doubleRoomsFilter()), "UTF-8");
        http("POST", "filter/save?filter_type=flat_offer&filter_name=" + name + "&filter=" + filter, null, token);
    }

    @Test
    public void mapShowsTheOffersInViewAndFilterAndTheMarkerPreviewLikesAndOpensDetails() throws Exception {
        create("Cheap", lat, 450, 1);
        create("Dear", lat + 0.01, 1500, 1);
        // Cheap and Dear are inside the stored area; Far is 3 degrees north, outside it.
        create("Far", lat + 3, 450, 1);
        Advert_R2R_FilterParams filter = new Advert_R2R_FilterParams();
        // A maximum cost of 1000 excludes Dear at 1500, so Cheap is the only marker expected.
        filter.setFilteredRoomCostMax(1000);
        AppLocalCache.saveFilterParams(context, filter);
        String token = loggedInUser();
        MainActivity activity = start().get();
        GoogleMap map = map(activity);
        View mapRoot = child(activity, "MAP_FRAGMENT");
        // Markers and the result count arrive separately, so the test waits for both before
        // asserting.
        idleUntil(() -> titles(map).equals(List.of("Cheap")) && text(mapRoot, R.id.tvResultCount).equals("Showing 1 of 1"));

        // Clicking the marker fills the popup under the map with the advert's address and price.
        map.clickMarker(map.getMarkers().get(0));
        assertEquals("Cheap Street | PC1", text(mapRoot, R.id.map_popup_address));
        assertEquals("£450 | Shared property", text(mapRoot, R.id.map_popup_room_and_price));
        mapRoot.findViewById(R.id.map_popup_fav_icon).performClick();
        idleUntil(() -> ShadowToast.showedToast("Added to your Favourites!"));
        // The server's favourites list must contain the title, not just the toast.
        assertTrue(http("GET", "favourite/index?advert_type=flat_offer", null, token).contains("\"title\":\"Cheap\""));

        // Tapping the popup opens the details screen with the advert under roomtorent_obj.
        mapRoot.findViewById(R.id.markerClickItemContainer).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Advert_RoomToRent_InDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("Cheap", ((RoomToRent) details.getSerializableExtra("roomtorent_obj")).getTitle());
    }

    @Test
    public void aGuestIsAskedToLogInToLikeOrToSaveTheFilter() throws Exception {
        create("Double", lat, 450, 2);
        AppLocalCache.saveFilterParams(context, doubleRoomsFilter());
        MainActivity activity = start().get();
        GoogleMap map = map(activity);
        // No user is logged in, so the like and save-filter buttons only answer with a log-in
        // toast.
        idleUntil(() -> map.getMarkers().size() == 1);
        map.clickMarker(map.getMarkers().get(0));
        child(activity, "MAP_FRAGMENT").findViewById(R.id.map_popup_fav_icon).performClick();
        // Asserted without idling, so the toast appears inside the click itself.
        assertTrue(ShadowToast.showedToast("Please log in to like and save this advert among your favourites!!"));
        child(activity, "MAP_FRAGMENT").findViewById(R.id.saveFilterParams).performClick();
        assertTrue(ShadowToast.showedToast("Please log in to save filters for future use"));
    }

    @Test
    public void showListListsTheOffersAndLoadsTheNextPageAtTheEnd() throws Exception {
        // 27 offers 0.001 degrees apart, all inside the area, which is more than one page of the
        // list.
        for (int i = 0; i < 27; i++) create("Room " + i, lat + i * 0.001, 400, 1);
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();
        // action2 switches between map and list, and on the list its label reads Show Map.
        click(activity, R.id.action2);
        View list = child(activity, "LIST_FRAGMENT");
        // The first page holds 25 of the 27.
        idleUntil(() -> text(list, R.id.tvResultCountList).equals("Showing 25 of 27"));
        assertEquals("Show Map", text(currentFragment(activity).getView(), R.id.action2));

        ListView listView = list.findViewById(R.id.listviewNewPublishedList2);
        // Selecting the last loaded row and then flinging past it is what makes the list load the
        // next page.
        listView.setSelection(24);
        idleUntil(() -> listView.getLastVisiblePosition() == 24);
        listView.fling(2000);
        idleUntil(() -> text(list, R.id.tvResultCountList).equals("Showing 27 of 27"));
        // Position 26 is the last row, which exists only after the second page has loaded.
        listView.performItemClick(listView, 26, 26);
        assertEquals(Advert_RoomToRent_InDetails.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Back from the details: the list is shown once more from its first page.
        controller.pause().stop().restart().resume();
        idleUntil(() -> text(list, R.id.tvResultCountList).equals("Showing 25 of 27"));
    }

    @Test
    public void searchedPlaceMovesTheMapThere() throws Exception {
        // A unique title lets the test find this advert among any others near the same
        // coordinates.
        String title = uniqueName("Glasgow room");
        // These coordinates lie outside every random test area, so this advert appears only if the
        // search moves the map there.
        createAdvert("flat-offer", owner, offer(title, 55.8652, -4.2518, 450, 1), null);
        MainActivity activity = start().get();
        click(activity, R.id.bottomNavSearchButton);
        // peek leaves the intent queued for started(), and it is kept to send the result back to
        // this same request later.
        Intent search = shadowOf(activity).peekNextStartedActivity();
        assertEquals("bottomTabRoomOffer", search.getStringExtra("from"));
        PlacesAutocomplete places = started(activity, PlacesAutocomplete.class);
        ((TextView) places.findViewById(R.id.etPlaceSearch)).setText("glasg");
        RecyclerView found = places.findViewById(R.id.recyclerViewPlaces);
        idleUntil(() -> found.getChildCount() == 1);
        View row = found.getChildAt(0);
        // A down and an up 50 ms apart at the row's centre tap it through the RecyclerView's touch
        // handling.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        found.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        found.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Choosing a place finishes the search screen with a result.
        assertTrue(places.isFinishing());

        // The chosen place's result intent is handed back to MainActivity by hand, for the request
        // that started the search.
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK, shadowOf(places).getResultIntent());
        GoogleMap map = map(activity);
        idleUntil(() -> titles(map).contains(title));
        // The camera must be within 0.001 degrees of the expected point.
        assertEquals(55.8642, map.getCameraPosition().target.latitude, 0.001);
        assertEquals(-4.2518, map.getCameraPosition().target.longitude, 0.001);
    }

    @Test
    public void filterChoicesBecomeBubblesThatNarrowMapAndListAndGoOneOrAllAtOnce() throws Exception {
        create("Double", lat, 450, 2);
        create("Single", lat + 0.01, 450, 1);
        ActivityController<MainActivity> app = start();
        MainActivity activity = app.get();
        // Both offers show before filtering, so the later drop to one marker is the filter's
        // doing.
        idleUntil(() -> map(activity).getMarkers().size() == 2);
        click(activity, R.id.btnGotoFilters);
        RoomToRentFilterActivity filter = started(activity, RoomToRentFilterActivity.class);
        // Choosing shared property shows the room type options, which must be visible before
        // double can be picked.
        filter.findViewById(R.id.filter_ptype_shared_property).performClick();
        assertEquals(View.VISIBLE, filter.findViewById(R.id.linearLayoutComponentRoomType).getVisibility());
        filter.findViewById(R.id.filter_room_type_double).performClick();
        filter.findViewById(R.id.buttonGetFilteredData).performClick();
        assertTrue(filter.isFinishing());
        // Pausing and resuming brings MainActivity back to the front, as returning from the filter
        // screen does, so it picks up the new filter.
        app.pause().resume();

        idleUntil(() -> titles(map(activity)).equals(List.of("Double")) && bubbles(child(activity, "MAP_FRAGMENT")).size() == 3);
        // Three bubbles: the two choices plus one for availability, 7 days a week, in this order.
        assertEquals(List.of("Available: 7 days a week", "Property type: Shared property", "Room type: Double"),
                bubbles(child(activity, "MAP_FRAGMENT")));
        // The list shows the same filtered result, one of one, before switching back to the map.
        click(activity, R.id.action2);
        idleUntil(() -> text(child(activity, "LIST_FRAGMENT"), R.id.tvResultCountList).equals("Showing 1 of 1"));

        click(activity, R.id.action2);
        View mapRoot = child(activity, "MAP_FRAGMENT");
        idleUntil(() -> bubbles(mapRoot).size() == 3);
        ((RecyclerView) mapRoot.findViewById(R.id.recycler_view_filter_values)).getChildAt(2).findViewById(R.id.tvBubbleRemove).performClick();
        idleUntil(() -> map(activity).getMarkers().size() == 2 && bubbles(mapRoot).size() == 2);
        assertEquals(List.of("Available: 7 days a week", "Property type: Shared property"), bubbles(mapRoot));
        // Remove all clears every bubble and resets the stored filter, which then reads property
        // type 0.
        mapRoot.findViewById(R.id.removeAllFilterParams).performClick();
        idleUntil(() -> bubbles(mapRoot).isEmpty());
        assertEquals(0, AppLocalCache.getSavedFilterParams(context).getFilteredPropertyType());
    }

    @Test
    public void theActiveFilterIsSavedUnderAName() throws Exception {
        String token = loggedInUser();
        AppLocalCache.saveFilterParams(context, doubleRoomsFilter());
        // The filter is stored before start, so the map opens with it active and the save button
        // appears.
        View mapRoot = child(start().get(), "MAP_FRAGMENT");
        idleUntil(() -> mapRoot.findViewById(R.id.saveFilterParams).getVisibility() == View.VISIBLE);
        mapRoot.findViewById(R.id.saveFilterParams).performClick();
        ((TextInputLayout) ShadowDialog.getLatestDialog().findViewById(R.id.name_text_field)).getEditText().setText("Doubles");
        // Confirming the name dialog sends the named filter to the server.
        confirm();
        idleUntil(() -> ShadowToast.showedToast("Filter params has been succesfully saved!"));
        // The first saved filter of this new user must be the one just named.
        JSONObject saved = new JSONObject(http("GET", "filter/index?filter_type=flat_offer", null, token)).getJSONArray("data").getJSONObject(0);
        assertEquals("Doubles", saved.getString("filter_name"));
        assertEquals(1, saved.getJSONObject("filter").getInt("filteredRoomType"));
    }

    @Test
    public void theSavedFiltersListDeletesOneAfterConfirmationAndAppliesAPickedOne() throws Exception {
        String token = loggedInUser();
        // Two filters are saved through the server directly, so the list opens with two rows.
        saveFilterOnServer(token, "Doubles");
        saveFilterOnServer(token, "Old");
        MainActivity activity = start().get();
        click(activity, R.id.btnGotoFilters);
        RoomToRentFilterActivity filter = started(activity, RoomToRentFilterActivity.class);
        filter.findViewById(R.id.buttonShowSavedFilters).performClick();
        // The list is told the filter type, and the intent is kept to return the chosen filter to
        // the filter screen.
        Intent listIntent = shadowOf(filter).peekNextStartedActivity();
        assertEquals("flat_offer", listIntent.getStringExtra("filter_type"));
        SavedFiltersList list = started(filter, SavedFiltersList.class);
        RecyclerView rows = list.findViewById(R.id.recyclerViewItems);
        idleUntil(() -> rows.getChildCount() == 2);
        // The toast shows that the top row was Old, the filter saved second.
        rows.getChildAt(0).findViewById(R.id.btnRemoveFilter).performClick();
        confirm();
        idleUntil(() -> ShadowToast.showedToast("Old has been successfully removed!") && rows.getChildCount() == 1);
        assertEquals(1, new JSONObject(http("GET", "filter/index?filter_type=flat_offer", null, token)).getInt("total"));

        // Tapping the remaining row chooses it, and its result is handed back to the filter screen
        // by hand, which then stores it and finishes.
        rows.getChildAt(0).performClick();
        shadowOf(filter).receiveResult(listIntent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertTrue(filter.isFinishing());
        // Both values of doubleRoomsFilter are now the stored filter.
        assertEquals(1, AppLocalCache.getSavedFilterParams(context).getFilteredRoomType());
        assertEquals(1, AppLocalCache.getSavedFilterParams(context).getFilteredPropertyType());
    }

    @Test
    public void approximateLocationIsEnoughForTheMyLocationLayer() {
        MainActivity activity = start().get();
        // Getting the map sets off the location permission request that the test answers.
        map(activity);
        // The map asks for fine and approximate location; the user allows approximate only.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Only coarse location is granted, matching the results below: fine denied, coarse
        // granted.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        // Idling runs whatever the permission result posted before the test checks that no denial
        // toast appeared.
        shadowOf(activity.getMainLooper()).idle();
        assertFalse(ShadowToast.showedToast("Sorry, you have denied location permission!"));
    }

    @Test
    public void favouritesButtonOpensTheRoomOfferTab() {
        MainActivity activity = start().get();
        click(activity, R.id.bottomNavFavouritesButton);
        idleUntil(() -> currentFragment(activity) instanceof Fragment_FavAdvertsContainer);
        // Page 0 of the container ViewPager must be the current one when the favourites screen
        // opens.
        assertEquals(0, ((ViewPager) currentFragment(activity).getView().findViewById(R.id.container)).getCurrentItem());
    }
}
