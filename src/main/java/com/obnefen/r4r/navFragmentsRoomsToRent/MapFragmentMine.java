/*
 * Shows room-to-rent adverts as markers on a Google map, fetched with Volley for the map area last
 * saved in AppLocalCache and narrowed by the saved filter params. Each fetch reads the saved
 * filter again, turns it into horizontal bubbles through getActiveFieldsList and into query
 * parameters through getUrlWithFilterParams, then replaces the map's markers with the reply. When
 * the user stops moving the camera, onCameraIdle saves the visible bounds and zoom and fetches
 * again, so the cached bounds are what the next request uses. The CAMERA_AUTOMAT_MOVING flag keeps
 * camera moves made by a marker click out of that cycle. Tapping a marker fills a sliding preview
 * panel, from which the user can like or unlike the advert or open its detail screen, and
 * logged-in users can save the current filter on the server under a name.
 */
package com.obnefen.r4r.navFragmentsRoomsToRent;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnefen.r4r.Advert_RoomToRent_InDetails;
import com.obnefen.r4r.MySingleton;
import com.obnefen.r4r.R;
import com.obnefen.r4r.Utils.AppLocalCache;
import com.obnefen.r4r.Utils.AsyncResponse;
import com.obnefen.r4r.Utils.StaticData;
import com.obnefen.r4r.filter_params.FilterBubbleField;
import com.obnefen.r4r.filter_params.FilterParamsAdapterRoomsToRent;
import com.obnefen.r4r.models.Advert_R2R_FilterParams;
import com.obnefen.r4r.models.MapData;
import com.obnefen.r4r.models.Profile;
import com.obnefen.r4r.models.RoomToRent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that hosts the map and serves as its own listener for camera start and idle events, for
 * map readiness, and for clicks on the preview panel, the clear button and the save button, all
 * dispatched in onClick by the clicked view.
 */
public class MapFragmentMine extends Fragment implements OnMapReadyCallback, GoogleMap.OnCameraMoveStartedListener,
        GoogleMap.OnCameraIdleListener, View.OnClickListener,AsyncResponse {
    private static final String TAG = MapFragmentMine.class.getSimpleName();
    /**
     * Request code matched in onActivityResult, whose result carries selectedLat and selectedLng
     * extras for the camera to jump to.
     */
    private static final int LOCATION_SEARCH_REQUEST_CODE = 5757;
    /**
     * True only while a camera animation started by a marker click is running. onCameraMoveStarted
     * and onCameraIdle skip their work while it is set, and onCameraIdle resets it to false, so
     * that animation neither closes the preview nor saves bounds and refetches, which would clear
     * the markers.
     */
    private Boolean CAMERA_AUTOMAT_MOVING = false;
    /**
     * Request code for the runtime location permission request made in onMapReady and checked in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSIONS_LOCATION_REQUEST_CODE = 101;
    /**
     * Last marker tapped; its icon is switched to the viewed variant at the moment of the click.
     */
    private Marker clickedMarker;
    private MapView mMapView;
    private GoogleMap googleMap;
    private View rootView;
    private TextView tvFilterParams, tvResultCount;
    private ProgressBar pBarLoading;
    private RelativeLayout layoutContainer_ClickedMarkerPreview;
    /**
     * Active filter, replaced from AppLocalCache in onResume and on every fetch;
     * getActiveFieldsList and getUrlWithFilterParams read it without a null check, so it must be
     * set before they run.
     */
    private Advert_R2R_FilterParams advertFilterParamsR2R;
    /**
     * Progress dialog shown only around the save-filter request; it is cancelable, and dismissing
     * it does not cancel the request.
     */
    private ProgressDialog pDialog;
    private ImageView imgClearFilterParams,saveFilterParams;
    /**
     * Configured in onCreateView with a date pattern, so any Date fields of an advert are read
     * with that pattern when each reply element is mapped to RoomToRent.
     */
    private Gson gson;
    private RecyclerView recyclerViewFilterParams;
    private FilterParamsAdapterRoomsToRent mAdapter;
    /**
     * List given to the bubble adapter at creation; prepareMovieData refills this same instance
     * with clear and addAll instead of assigning a new list, so the instance passed to the adapter
     * stays the current one.
     */
    private ArrayList<FilterBubbleField> movieList = new ArrayList<>();

    /**
     * Empty public constructor, needed because the framework recreates fragments by reflection.
     */
    public MapFragmentMine() {
    }

    /**
     * Inflates the layout, wires views and listeners, makes sure a saved filter exists, starts the
     * MapView lifecycle and requests the map asynchronously; onMapReady runs later with the
     * GoogleMap instance.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_map_mine, container, false);
        setHasOptionsMenu(true);
        mMapView = rootView.findViewById(R.id.mapView);
        pBarLoading = rootView.findViewById(R.id.pBarLoading);
        tvFilterParams = rootView.findViewById(R.id.tvFilterParams);
        tvResultCount = rootView.findViewById(R.id.tvResultCount);
        layoutContainer_ClickedMarkerPreview = rootView.findViewById(R.id.markerClickItemContainer);
        layoutContainer_ClickedMarkerPreview.setOnClickListener(this);
        // Created once per view and reused by showpDialog and hidepDialog.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Please wait, processing data...");
        pDialog.setCancelable(true);
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Pattern Gson applies when turning date strings in the reply into Date values.
        gsonBuilder.setDateFormat("yy-M-dd HH:mm:ss");
        gson = gsonBuilder.create();
        // Hides the preview panel at start; the view is not laid out yet, so its height is 0 and
        // the hide only fades it before setting it GONE.
        switchOffItemPreviewOverlay();
        ProgressBar progressBar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyle);
        progressBar.getIndeterminateDrawable().setColorFilter(0xff009688, android.graphics.PorterDuff.Mode.MULTIPLY);
        // checking filter params exist, otherwise create and save a default filter
        Advert_R2R_FilterParams advertFilterParamsR2Rf = AppLocalCache.getSavedFilterParams(getActivity());
        // Defaults: cost 10 to 2000 with period code 2, days available 1, mate age 18 to 80, the
        // other choices 0. getActiveFieldsList treats 10, 2000, 18 and 80 as open bounds, so of
        // the values set here only the days-available choice yields a bubble.
        if (advertFilterParamsR2Rf == null) {
            Advert_R2R_FilterParams advertFilterParamsR2R = new Advert_R2R_FilterParams();
            advertFilterParamsR2R.setFilteredRoomCostMin(10);
            advertFilterParamsR2R.setFilteredRoomCostMax(2000);
            advertFilterParamsR2R.setFilteredCostPeriod(2);
            advertFilterParamsR2R.setFilteredAdvertiserRole(0);
            advertFilterParamsR2R.setFilteredRoomDaysAvailable(1);
            advertFilterParamsR2R.setFilteredPropertyType(0);
            advertFilterParamsR2R.setFilteredRoomType(0);
            advertFilterParamsR2R.setFilteredCurrentMateGender(0);
            advertFilterParamsR2R.setFilteredCurrentMateOccupation(0);
            advertFilterParamsR2R.setFilteredCurrentMateMinAge(18);
            advertFilterParamsR2R.setFilteredCurrentMateMaxAge(80);
            // Saved at once, because onResume and getDataAndPlaceMarkersOnMap read the filter back
            // from the cache rather than from a field.
            AppLocalCache.saveFilterParams(getActivity(), advertFilterParamsR2R);
        }
        Log.i("OnCreateView", "Default filter");
        // MapView has to receive the host's lifecycle calls; onCreate gets the saved state, and
        // onResume is forwarded here as well as in the fragment's onResume.
        mMapView.onCreate(savedInstanceState);
        mMapView.onResume();
        try {
            // Initialises the Maps SDK so factories such as BitmapDescriptorFactory can be used; a
            // failure is only printed.
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        imgClearFilterParams = (ImageView) rootView.findViewById(R.id.removeAllFilterParams);
        imgClearFilterParams.setOnClickListener(this);
        saveFilterParams = (ImageView) rootView.findViewById(R.id.saveFilterParams);
        saveFilterParams.setOnClickListener(this);
        // for filter params box
        recyclerViewFilterParams = (RecyclerView) rootView.findViewById(R.id.recycler_view_filter_values);
        // Passes the fragment itself as the third argument; movieList is the list the bubbles are
        // drawn from.
        mAdapter = new FilterParamsAdapterRoomsToRent(getActivity(), movieList, this);
        // The RecyclerView's size does not depend on its contents, so item changes need no full
        // relayout.
        recyclerViewFilterParams.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewFilterParams.setLayoutManager(layoutManager);
        recyclerViewFilterParams.setItemAnimator(new DefaultItemAnimator());
        recyclerViewFilterParams.setAdapter(mAdapter);
        // Result arrives later in onMapReady; until then googleMap is null, which addMarker and
        // hideLoading check for.
        mMapView.getMapAsync(this);
        return rootView;
    }

    /**
     * Refills the filter bubbles list from the active filter params
     */
    private void prepareMovieData() {
        // Rebuilds the bubbles from advertFilterParamsR2R, so that field has to be set before this
        // is called.
        movieList.clear();
        movieList.addAll(getActiveFieldsList());
        mAdapter.notifyDataSetChanged();
        // The clear and save buttons are shown only while at least one bubble exists.
        if (mAdapter.getItemCount() > 0) {
            imgClearFilterParams.setVisibility(View.VISIBLE);
            saveFilterParams.setVisibility(View.VISIBLE);
        } else {
            imgClearFilterParams.setVisibility(View.GONE);
            saveFilterParams.setVisibility(View.GONE);
        }
    }
    /**
     * Iterate object and get active filtered params from there
     *
     * @return propper bubbles list
     */
    public ArrayList<FilterBubbleField> getActiveFieldsList() {
        // Builds one bubble per active filter field; each bubble pairs a display label with a
        // fixed key string for its field.
        ArrayList<FilterBubbleField> filteredValuesList = new ArrayList<FilterBubbleField>();
        // Period code 1 gets the per-week suffix; any other code, including the default 2, gets
        // the per-month suffix.
        String costPeriod = advertFilterParamsR2R.getFilteredCostPeriod() == 1 ? " pw" : " pm";
        // 10 and 2000 mark an open lower and upper bound. Example: min 10, max 500, period 2 gives
        // "Room cost < 500 pm"; min 300, max 2000 gives "Room cost > 300 pm"; both at their
        // defaults add no bubble.
        if (advertFilterParamsR2R.getFilteredRoomCostMin() != 10
                && advertFilterParamsR2R.getFilteredRoomCostMax() != 2000) {
            filteredValuesList.add(new FilterBubbleField("Room cost btw: " + advertFilterParamsR2R.getFilteredRoomCostMin() + " - " + advertFilterParamsR2R.getFilteredRoomCostMax() + costPeriod, "roomCostRange"));
        } else if (advertFilterParamsR2R.getFilteredRoomCostMin() == 10
                && advertFilterParamsR2R.getFilteredRoomCostMax() != 2000) {
            filteredValuesList.add(new FilterBubbleField("Room cost < " + advertFilterParamsR2R.getFilteredRoomCostMax() + costPeriod, "roomCostRange"));
        } else if (advertFilterParamsR2R.getFilteredRoomCostMin() != 10
                && advertFilterParamsR2R.getFilteredRoomCostMax() == 2000) {
            filteredValuesList.add(new FilterBubbleField("Room cost > " + advertFilterParamsR2R.getFilteredRoomCostMin() + costPeriod, "roomCostRange"));
        }
        // Same scheme with 18 and 80 as open bounds: min 25, max 40 gives "Age btw: 25 - 40"; min
        // 18, max 40 gives "Age < 40"; min 18, max 80 adds nothing.
        if (advertFilterParamsR2R.getFilteredCurrentMateMinAge() != 18
                && advertFilterParamsR2R.getFilteredCurrentMateMaxAge() != 80) {
            filteredValuesList.add(new FilterBubbleField("Age btw: " + advertFilterParamsR2R.getFilteredCurrentMateMinAge() + " - " + advertFilterParamsR2R.getFilteredCurrentMateMaxAge(), "matesAgeRange"));
        } else if (advertFilterParamsR2R.getFilteredCurrentMateMinAge() == 18
                && advertFilterParamsR2R.getFilteredCurrentMateMaxAge() != 80) {
            filteredValuesList.add(new FilterBubbleField("Age < " + advertFilterParamsR2R.getFilteredCurrentMateMaxAge(), "matesAgeRange"));
        } else if (advertFilterParamsR2R.getFilteredCurrentMateMinAge() != 18
                && advertFilterParamsR2R.getFilteredCurrentMateMaxAge() == 80) {
            filteredValuesList.add(new FilterBubbleField("Age > " + advertFilterParamsR2R.getFilteredCurrentMateMinAge(), "matesAgeRange"));
        }
        // From here on a field counts as set when it is non-zero.
        if (advertFilterParamsR2R.getFilteredIsBillsIncluded() != 0)
            filteredValuesList.add(new FilterBubbleField("All bills included", "isAllBillsIncluded"));
        // Choice codes become labels through the StaticData maps; string concatenation turns a
        // code missing from a map into the text "null" instead of throwing.
        if (advertFilterParamsR2R.getFilteredAdvertiserRole() != 0)
            filteredValuesList.add(new FilterBubbleField("" + StaticData.FILTER_ADVERTISER_ROLES.get(advertFilterParamsR2R.getFilteredAdvertiserRole()), "advertiserRole"));
        if (advertFilterParamsR2R.getFilteredRoomDaysAvailable() != 0) {
            // The default days-available code 1 is non-zero, so a freshly created default filter
            // already shows this bubble.
            String daysAvailal = "Available: " + StaticData.AVAILABLE_DAYS.get(advertFilterParamsR2R.getFilteredRoomDaysAvailable());
            filteredValuesList.add(new FilterBubbleField(daysAvailal, "daysAvailable"));
        }
        if (advertFilterParamsR2R.getFilteredPropertyType() != 0)
            filteredValuesList.add(new FilterBubbleField("Property type: " + StaticData.PROPERTY_TYPES.get(advertFilterParamsR2R.getFilteredPropertyType()), "propertyType"));
        if (advertFilterParamsR2R.getFilteredRoomType() != 0)
            filteredValuesList.add(new FilterBubbleField("Room type: " + StaticData.ROOM_TYPES.get(advertFilterParamsR2R.getFilteredRoomType()), "roomType"));
        if (advertFilterParamsR2R.getFilteredCurrentMateGender() != 0)
            filteredValuesList.add(new FilterBubbleField(StaticData.CURRENTMATES_GENDER.get(advertFilterParamsR2R.getFilteredCurrentMateGender()) + "s only", "matesGender"));
        if (advertFilterParamsR2R.getFilteredCurrentMateOccupation() != 0)
            filteredValuesList.add(new FilterBubbleField(StaticData.SEEKER_OCCUPATION.get(advertFilterParamsR2R.getFilteredCurrentMateOccupation()) + " flatmates", "matesJob"));
        {
            // Block of yes/no flags; each non-zero flag adds one fixed label.
            if (advertFilterParamsR2R.getFilteredRoomIsEnSuite() != 0)
                filteredValuesList.add(new FilterBubbleField("Ensuite/Private bath", "isEnsuite"));
            if (advertFilterParamsR2R.getFilteredRoomIsFurnished() != 0)
                filteredValuesList.add(new FilterBubbleField("Furnished", "isFurnished"));
            if (advertFilterParamsR2R.getFilteredIsAmenitySharedLivingRoom() != 0)
                filteredValuesList.add(new FilterBubbleField("Shared living room", "isAmenityShareLivingRoom"));
            if (advertFilterParamsR2R.getFilteredIsAmenityPetsAllowed() != 0)
                filteredValuesList.add(new FilterBubbleField("Pets considered", "isAmenityPetsAllowed"));
            if (advertFilterParamsR2R.getFilteredIsAmenityTV() != 0)
                filteredValuesList.add(new FilterBubbleField("TV", "isAmenityTV"));
            if (advertFilterParamsR2R.getFilteredIsAmenityConcierge() != 0)
                filteredValuesList.add(new FilterBubbleField("Concierge", "isAmenityConcierge"));
            if (advertFilterParamsR2R.getFilteredIsAmenityCleaner() != 0)
                filteredValuesList.add(new FilterBubbleField("Cleaner", "isAmenityCleaner"));
            if (advertFilterParamsR2R.getFilteredIsAmenityParking() != 0)
                filteredValuesList.add(new FilterBubbleField("Parking", "isAmenityParking"));
            if (advertFilterParamsR2R.getFilteredIsAmenityShortTermConsidered() != 0)
                filteredValuesList.add(new FilterBubbleField("Short term 1-3 month", "isAmenityShortTermOk"));
            if (advertFilterParamsR2R.getFilteredIsAmenityDisabledAccess() != 0)
                filteredValuesList.add(new FilterBubbleField("Disabled access", "isAmenityDisabledAccess"));
            if (advertFilterParamsR2R.getFilteredIsAmenityGarden() != 0)
                filteredValuesList.add(new FilterBubbleField("Garden", "isAmenityGarden"));
            if (advertFilterParamsR2R.getFilteredIsAmenityBalcony() != 0)
                filteredValuesList.add(new FilterBubbleField("Balcony", "isAmenityBalcony"));
            if (advertFilterParamsR2R.getFilteredIsAmenityWifi() != 0)
                filteredValuesList.add(new FilterBubbleField("Wifi", "isAmenityWifi"));
            if (advertFilterParamsR2R.getFilteredIsAmenitySmoking() != 0)
                filteredValuesList.add(new FilterBubbleField("Smoking", "isAmenitySmoking"));
            if (advertFilterParamsR2R.getFilteredIsAmenityAirConditioning() != 0)
                filteredValuesList.add(new FilterBubbleField("Air Conditioning", "isAmenityAirCondition"));
            if (advertFilterParamsR2R.getFilteredIsLiveLandlord() != 0)
                filteredValuesList.add(new FilterBubbleField("Lanlord lives in", "isLiveLandlord"));
            if (advertFilterParamsR2R.getFilteredIsCurrentMatesHaveCommonLanguage() != 0)
                filteredValuesList.add(new FilterBubbleField("Excl non english speak share", "isCommonLanguage"));
            if (advertFilterParamsR2R.getFilteredIsCurrentMatesVegetarian() != 0)
                filteredValuesList.add(new FilterBubbleField("Vegetarian:Yes", "isMatesVegetarian"));
            if (advertFilterParamsR2R.getFilteredIsCurrentMatesLGBT() != 0)
                filteredValuesList.add(new FilterBubbleField("Flatmates LGBT", "isMatesLGBT"));
            if (advertFilterParamsR2R.getFilteredIsCurrentMatesCouple() != 0)
                filteredValuesList.add(new FilterBubbleField("Flatmates couple/family", "isMatesCouple"));
            if (advertFilterParamsR2R.getFilteredIsCurrentMatesHaveChildren() != 0)
                filteredValuesList.add(new FilterBubbleField("Flatmates have children", "isMatesHasChildren"));
        }
        // Bubble order follows the order of the checks above.
        return filteredValuesList;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Picks up the filter as currently saved, so changes saved while the fragment was paused
        // show in the bubbles.
        Advert_R2R_FilterParams advertFilterParamsR2Rr = AppLocalCache.getSavedFilterParams(getActivity());
        if (advertFilterParamsR2Rr != null) {
            advertFilterParamsR2R = advertFilterParamsR2Rr;
            prepareMovieData();
        }
        // Fetches page 0 of 25 for the saved bounds; this can run before onMapReady, in which case
        // the reply adds no markers.
        getDataAndPlaceMarkersOnMap(0, 25);
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the pause to the MapView, which needs every lifecycle call of its host.
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mMapView is set only once onCreateView has run.
        if (mMapView != null)
            mMapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Forwarded so the MapView can free its own caches.
        mMapView.onLowMemory();
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // Keeps the map for every other method; nothing that draws on the map works before this
        // point.
        googleMap = map;
        googleMap.clear();
        // Fetches for the saved bounds at once; the camera move at the end of this method triggers
        // another fetch through onCameraIdle.
        getDataAndPlaceMarkersOnMap(0, 25);
        googleMap.setOnCameraMoveStartedListener(this);
        googleMap.setOnCameraIdleListener(this);
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        googleMap.getUiSettings().setRotateGesturesEnabled(true);
        // A tap on empty map closes the preview panel.
        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                switchOffItemPreviewOverlay();
            }
        });
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            // Returned from onMarkerClick; true tells the map the click is handled, so its default
            // of centring on the marker and opening the info window does not run.
            boolean doNotMoveCameraToCenterMarker = true;

            @Override
            public boolean onMarkerClick(Marker marker) {
                // The RoomToRent was attached as the marker's tag in addMarker.
                RoomToRent clicked_room = (RoomToRent) marker.getTag();
                switchOnItemPreviewOverlay();
                clickedMarker = marker;
                // VIP adverts (is_vip 1) get the gold viewed icon, all others the plain viewed
                // icon.
                clickedMarker.setIcon(BitmapDescriptorFactory.fromResource(clicked_room.getIs_vip() == 1 ? R.drawable.marker_icon_gold_viewed : R.drawable.marker_icon_viewed));
                float zoomLevel = googleMap.getCameraPosition().zoom;
                // visible bounds
                VisibleRegion visibleRegion;
                visibleRegion = googleMap.getProjection().getVisibleRegion();
                // Northeast supplies the north latitude and east longitude, southwest the south
                // latitude and west longitude.
                double visible_latitude_N = visibleRegion.latLngBounds.northeast.latitude;
                double visible_longitude_W = visibleRegion.latLngBounds.southwest.longitude;
                double visible_longitude_E = visibleRegion.latLngBounds.northeast.longitude;
                double visible_latitude_S = visibleRegion.latLngBounds.southwest.latitude;
                final ImageView marker_thumb = rootView.findViewById(R.id.ad_thumb_mapOverlay);
                TextView map_popup_address = rootView.findViewById(R.id.map_popup_address);
                TextView map_popup_room_and_price = rootView.findViewById(R.id.map_popup_room_and_price);
                ImageView map_popup_delete_icon = rootView.findViewById(R.id.map_popup_delete_icon);
                final ImageView imvFavIcon = rootView.findViewById(R.id.map_popup_fav_icon);
                // The tag lets onClick open the detail screen for this room.
                layoutContainer_ClickedMarkerPreview.setTag(clicked_room);
                if (clicked_room.isIs_liked()) {
                    imvFavIcon.setImageResource(R.drawable.ic_state_halanan);
                } else {
                    imvFavIcon.setImageResource(R.drawable.ic_state_halanmadyk);
                }
                // With no cached profile the id stays -1; the favourite icon is hidden only when
                // the advert's user id equals the viewer's id.
                Profile user = AppLocalCache.getProfile(getActivity());
                int logged_user_id = -1;
                if (user != null) logged_user_id = user.getUser_id();
                imvFavIcon.setVisibility(clicked_room.getUserID() == logged_user_id ? View.GONE : View.VISIBLE);
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.drawable.image_placeholder);
                // Placeholder shows while Glide loads the thumbnail into the preview.
                Glide.with(getActivity())
                        .setDefaultRequestOptions(requestOptions)
                        .load(clicked_room.getThumbUrl())
                        .into(marker_thumb);
                // Address alone first, replaced by address and postcode when a postcode is
                // present.
                map_popup_address.setText(clicked_room.getAddress() + "");
                if (clicked_room.getPostcode() != null)
                    map_popup_address.setText(clicked_room.getAddress() + " | " + clicked_room.getPostcode());
                // Second line joins the prices with the property-type label looked up in
                // StaticData.
                map_popup_room_and_price.setText(clicked_room.getPrices() + " | " + StaticData.PROPERTY_TYPES.get(clicked_room.getProperty_type()));
                map_popup_delete_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switchOffItemPreviewOverlay();
                    }
                });
                // Liking and unliking need a login; the request chosen depends on the room's
                // is_liked state, which the request callbacks update on success.
                imvFavIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        if (clicked_room.isIs_liked()) {
                            // go dislike
                            if (AppLocalCache.isLoggedIn(getActivity())) {
                                setAdvertFavStateDisliked(clicked_room, imvFavIcon);
                            } else {
                                Toast.makeText(getActivity(), "Please log in to like and save this advert among your favourites!!", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // go like
                            if (AppLocalCache.isLoggedIn(getActivity())) {
                                setAdvertFavStateLiked(clicked_room, imvFavIcon);
                            } else {
                                Toast.makeText(getActivity(), "Please log in to like and save this advert among your favourites!!", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
                // decide should i move camera or not
                double visibleVerticalLatitudeCenter = (visible_latitude_N + visible_latitude_S) / 2.0;
                // Markers above the vertical middle are left in place; others trigger a move.
                // Example: north 51.52 and south 51.50 give a middle of 51.51, so a room at 51.505
                // is moved and one at 51.515 is not.
                if (clicked_room.getLatitude() > visibleVerticalLatitudeCenter) {
                    Log.i("ICON: ", "NO NEED TO MOVE");
                } else {
                    Log.i("ICON: ", "SHOULD MOVE");
                    // Set before animateCamera so the events of this animation are skipped;
                    // otherwise the move would close the preview just opened and the idle would
                    // refetch and clear the markers.
                    CAMERA_AUTOMAT_MOVING = true;
                    double visibleHorizontalLongitudeCenter = (visible_longitude_W + visible_longitude_E) / 2.0;
                    // Targets the room's latitude but keeps the current horizontal centre and
                    // zoom, so the view only shifts north or south and the marker ends on the
                    // vertical middle.
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                            new LatLng(clicked_room.getLatitude(), visibleHorizontalLongitudeCenter), zoomLevel);
                    googleMap.animateCamera(cameraUpdate);
                }
                return doNotMoveCameraToCenterMarker;
            }
        });
        // On API 23 and later the request is made only when neither fine nor coarse location is
        // granted; with either one, or below 23, the my-location layer is enabled at once.
        if (Build.VERSION.SDK_INT >= 23 &&
                getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                getActivity().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSIONS_LOCATION_REQUEST_CODE);
        } else {
            googleMap.setMyLocationEnabled(true);
        }
        // Restores the last saved view, the centre of the saved bounds at the saved zoom.
        MapData mapData = AppLocalCache.getSavedMapVisibleBounds(getContext());
        if (mapData != null) {
            LatLngBounds latLngBounds = mapData.getBounds();
            LatLng location = latLngBounds.getCenter();
            goToLocationZoom(location.latitude, location.longitude, mapData.getZoomLevel());
        } else {
            // No saved view yet: fixed fallback coordinates at zoom 15.
            goToLocationZoom(51.5150123, -0.1145004, 15);
        }
    }

    /**
     * Adds the advert to the user's favourites
     */
    private void setAdvertFavStateLiked(RoomToRent room, final ImageView fab) {
        // Parameters are appended to the endpoint constant as a GET query; activity_type=1 appears
        // only in this like request.
        String postParams = "advert_id=" + room.getId() + "&advert_type=flat_offer" + "&activity_type=1";
        final String requestBody = postParams;
        StringRequest strRequest = new StringRequest(Request.Method.GET, StaticData.URL_GET_ADD_TO_MY_FAV_LIST + requestBody,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("Response: ", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // status is read as a string, and Boolean.valueOf is true only for
                            // "true" in any letter case; a JSON boolean true reads back as "true".
                            Boolean statusBool = Boolean.valueOf(jsonObject.getString("status"));
                            // getString throws when message is missing, which lands in the catch
                            // below and shows no toast.
                            String message = String.valueOf(jsonObject.getString("message"));
                            if (statusBool) {
                                Toast.makeText(getActivity(), "Added to your Favourites!", Toast.LENGTH_SHORT).show();
                                // On success the icon, the view tag and the room's is_liked flag
                                // all change, so the next tap on the same icon sends the opposite
                                // request.
                                fab.setImageResource(R.drawable.ic_state_halanan);
                                fab.setTag("halanan");
                                room.setIs_liked(true);
                            } else {
                                Toast.makeText(getActivity(), "Action could not be completed! " + message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            String errorMessage = (e.getMessage() == null) ? "Failed!" : e.getMessage();
                            Log.d("RWantedSaveAsFavourite", "JSON mesele cykardy" + errorMessage);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures are only logged; the icon and the room's state stay as
                        // they were.
                        String errorMessage = (error.getMessage() == null) ? "Failed => VolleyError :  " : error.getMessage();
                        Log.d("VolleyError  error: ", errorMessage);
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // Token comes from the USER_INFO preferences; without one the header carries the
                // fallback text unauthorizedUser.
                SharedPreferences sp = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("Authorization", "Bearer " + sp.getString("authToken", "unauthorizedUser"));
                return headers;
            }
        };
        MySingleton.getInstance(getActivity()).addToRequestQueue(strRequest);
    }

    /**
     * Removes the advert from the user's favourites
     */
    private void setAdvertFavStateDisliked(RoomToRent room, final ImageView fab) {
        // Same query form as the like request but without activity_type, sent to the remove
        // endpoint.
        String postParams = "advert_id=" + room.getId() + "&advert_type=flat_offer";
        final String requestBody = postParams;
        StringRequest strRequest = new StringRequest(Request.Method.GET, StaticData.URL_GET_REMOVE_TO_MY_FAV_LIST + requestBody,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("Response: ", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Boolean statusBool = Boolean.valueOf(jsonObject.getString("status"));
                            // Here the failure text is read from "errors". A missing key leaves
                            // the text empty.
                            String message = String.valueOf(jsonObject.optString("errors"));
                            if (statusBool) {
                                Toast.makeText(getActivity(), "Removed from your Favourites!", Toast.LENGTH_SHORT).show();
                                // Mirrors the like case: icon, tag and is_liked flip back, so the
                                // next tap sends a like.
                                fab.setImageResource(R.drawable.ic_state_halanmadyk);
                                fab.setTag("halanmadyk");
                                room.setIs_liked(false);
                            } else {
                                Toast.makeText(getActivity(), "Action could not be completed! " + message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            String errorMessage = (e.getMessage() == null) ? "Failed!" : e.getMessage();
                            Log.d("RWantedSaveAsFavourite", "JSON mesele cykardy" + errorMessage);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String errorMessage = (error.getMessage() == null) ? "Failed => VolleyError :  " : error.getMessage();
                        Log.d("VolleyError  error: ", errorMessage);
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                SharedPreferences sp = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("Authorization", "Bearer " + sp.getString("authToken", "unauthorizedUser"));
                return headers;
            }
        };
        MySingleton.getInstance(getActivity()).addToRequestQueue(strRequest);
    }

    /**
     * Jumps without animation; it only works after onMapReady has set googleMap. moveCamera still
     * fires the camera start and idle callbacks, so each jump leads to a save of bounds and a
     * refetch through onCameraIdle.
     */
    public void goToLocationZoom(double lat, double lng, float zoom) {
        LatLng latLang = new LatLng(lat, lng);
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latLang, zoom);
        googleMap.moveCamera(update);
    }

    private void addMarker(RoomToRent room) {
        // A reply can come before onMapReady; the camera move made there loads the markers again.
        if (googleMap == null) return;
        // Gold icon for is_vip 1, plain icon otherwise; title and snippet come from the advert.
        MarkerOptions marker = new MarkerOptions();
        marker.position(new LatLng(room.getLatitude(), room.getLongitude()))
                .title(room.getTitle())
                .icon(BitmapDescriptorFactory.fromResource(room.getIs_vip() == 1 ? R.drawable.marker_icon_gold : R.drawable.marker_icon))
                .snippet(room.getDescription());
        // Room is stored as the tag so the marker click listener can read it back.
        googleMap.addMarker(marker).setTag(room);
    }

    /**
     * Create filter query string from all applied parameters
     *
     * @return filter query string
     */
    public String getUrlWithFilterParams() {
        // Builds only the filter part of the query; getDataAndPlaceMarkersOnMap appends it after
        // the paging and bounds parameters.
        String urlAddendum = "";
        // Cost range and period code are always sent, even at 10 and 2000. Example: 10 to 500 with
        // period 2 gives "&room_cost=10,500&room_cost_type=2".
        String costPeriod = "&room_cost=" + advertFilterParamsR2R.getFilteredRoomCostMin() + "," + advertFilterParamsR2R.getFilteredRoomCostMax();
        costPeriod += "&room_cost_type=" + advertFilterParamsR2R.getFilteredCostPeriod();
        urlAddendum += costPeriod;
        // Unlike the bubbles, age is sent whenever either bound differs from 18 or 80, always as a
        // pair: min 18, max 60 gives "&mate_age=18,60".
        if (advertFilterParamsR2R.getFilteredCurrentMateMinAge() != 18 ||
                advertFilterParamsR2R.getFilteredCurrentMateMaxAge() != 80) {
            urlAddendum += "&mate_age=" + advertFilterParamsR2R.getFilteredCurrentMateMinAge() + "," + advertFilterParamsR2R.getFilteredCurrentMateMaxAge();
        }
        // Each remaining field is sent only when non-zero, carrying its stored value unchanged.
        if (advertFilterParamsR2R.getFilteredIsBillsIncluded() != 0)
            urlAddendum += "&room_bills_included=" + advertFilterParamsR2R.getFilteredIsBillsIncluded();
        if (advertFilterParamsR2R.getFilteredAdvertiserRole() != 0)
            urlAddendum += "&advertiser_role=" + advertFilterParamsR2R.getFilteredAdvertiserRole();
        if (advertFilterParamsR2R.getFilteredRoomDaysAvailable() != 0)
            urlAddendum += "&room_days_available=" + advertFilterParamsR2R.getFilteredRoomDaysAvailable();
        if (advertFilterParamsR2R.getFilteredPropertyType() != 0)
            urlAddendum += "&property_type=" + advertFilterParamsR2R.getFilteredPropertyType();
        if (advertFilterParamsR2R.getFilteredRoomType() != 0)
            urlAddendum += "&room_type=" + advertFilterParamsR2R.getFilteredRoomType();
        if (advertFilterParamsR2R.getFilteredCurrentMateGender() != 0)
            urlAddendum += "&mate_gender=" + advertFilterParamsR2R.getFilteredCurrentMateGender();
        if (advertFilterParamsR2R.getFilteredCurrentMateOccupation() != 0)
            urlAddendum += "&mate_occupation=" + advertFilterParamsR2R.getFilteredCurrentMateOccupation();
        if (advertFilterParamsR2R.getFilteredIsLiveLandlord() != 0)
            urlAddendum += "&is_live_landlord=" + advertFilterParamsR2R.getFilteredIsLiveLandlord();
        {
            if (advertFilterParamsR2R.getFilteredRoomIsEnSuite() != 0)
                urlAddendum += "&room_is_amenity_en_suite=" + advertFilterParamsR2R.getFilteredRoomIsEnSuite();
            if (advertFilterParamsR2R.getFilteredRoomIsFurnished() != 0)
                urlAddendum += "&room_is_furnished=" + advertFilterParamsR2R.getFilteredRoomIsFurnished();
            if (advertFilterParamsR2R.getFilteredIsAmenitySharedLivingRoom() != 0)
                urlAddendum += "&amenity_shared_living_room=" + advertFilterParamsR2R.getFilteredIsAmenitySharedLivingRoom();
            if (advertFilterParamsR2R.getFilteredIsAmenityPetsAllowed() != 0)
                urlAddendum += "&amenity_pets_allowed=" + advertFilterParamsR2R.getFilteredIsAmenityPetsAllowed();
            if (advertFilterParamsR2R.getFilteredIsAmenityTV() != 0)
                urlAddendum += "&amenity_tv=" + advertFilterParamsR2R.getFilteredIsAmenityTV();
            if (advertFilterParamsR2R.getFilteredIsAmenityConcierge() != 0)
                urlAddendum += "&amenity_concierge=" + advertFilterParamsR2R.getFilteredIsAmenityConcierge();
            if (advertFilterParamsR2R.getFilteredIsAmenityCleaner() != 0)
                urlAddendum += "&amenity_cleaner=" + advertFilterParamsR2R.getFilteredIsAmenityCleaner();
            if (advertFilterParamsR2R.getFilteredIsAmenityParking() != 0)
                urlAddendum += "&amenity_parking=" + advertFilterParamsR2R.getFilteredIsAmenityParking();
            if (advertFilterParamsR2R.getFilteredIsAmenityShortTermConsidered() != 0)
                urlAddendum += "&room_is_short_term_considered=" + advertFilterParamsR2R.getFilteredIsAmenityShortTermConsidered();
            if (advertFilterParamsR2R.getFilteredIsAmenityDisabledAccess() != 0)
                urlAddendum += "&amenity_disabled_access=" + advertFilterParamsR2R.getFilteredIsAmenityDisabledAccess();
            if (advertFilterParamsR2R.getFilteredIsAmenityGarden() != 0)
                urlAddendum += "&amenity_garden=" + advertFilterParamsR2R.getFilteredIsAmenityGarden();
            if (advertFilterParamsR2R.getFilteredIsAmenityBalcony() != 0)
                urlAddendum += "&amenity_balcony=" + advertFilterParamsR2R.getFilteredIsAmenityBalcony();
            if (advertFilterParamsR2R.getFilteredIsAmenityWifi() != 0)
                urlAddendum += "&amenity_wifi=" + advertFilterParamsR2R.getFilteredIsAmenityWifi();
            if (advertFilterParamsR2R.getFilteredIsAmenitySmoking() != 0)
                urlAddendum += "&amenity_smoking=" + advertFilterParamsR2R.getFilteredIsAmenitySmoking();
            if (advertFilterParamsR2R.getFilteredIsAmenityAirConditioning() != 0)
                urlAddendum += "&amenity_air_conditioning=" + advertFilterParamsR2R.getFilteredIsAmenityAirConditioning();
            // Several flags go out under server names that differ from their bubble keys, e.g. the
            // common-language flag is sent as mate_language_id.
            if (advertFilterParamsR2R.getFilteredIsCurrentMatesHaveCommonLanguage() != 0)
                urlAddendum += "&mate_language_id=" + advertFilterParamsR2R.getFilteredIsCurrentMatesHaveCommonLanguage();
            if (advertFilterParamsR2R.getFilteredIsCurrentMatesVegetarian() != 0)
                urlAddendum += "&mate_misc_vegeterian_preffered=" + advertFilterParamsR2R.getFilteredIsCurrentMatesVegetarian();
            if (advertFilterParamsR2R.getFilteredIsCurrentMatesCouple() != 0)
                urlAddendum += "&mate_is_couple_welcome=" + advertFilterParamsR2R.getFilteredIsCurrentMatesCouple();
            if (advertFilterParamsR2R.getFilteredIsCurrentMatesHaveChildren() != 0)
                urlAddendum += "&mate_children_in_house=" + advertFilterParamsR2R.getFilteredIsCurrentMatesHaveChildren();
            if (advertFilterParamsR2R.getFilteredIsCurrentMatesLGBT() != 0)
                urlAddendum += "&mate_orientation=" + advertFilterParamsR2R.getFilteredIsCurrentMatesLGBT();
        }
        return urlAddendum;
    }

    /**
     * Fetch adverts in the saved visible bounds from the server and place them onto the map
     */
    public void getDataAndPlaceMarkersOnMap(int offset, int pageSize) {
        // Stays empty when no filter is saved, so the request then carries only paging and bounds.
        String sortUrlWithFilterParams = "";
        // Reading the cache here also refreshes the bubbles, so each fetch shows the filter it is
        // sent with.
        Advert_R2R_FilterParams advertFilterParamsR2Rf = AppLocalCache.getSavedFilterParams(getActivity());
        if (advertFilterParamsR2Rf != null) {
            advertFilterParamsR2R = advertFilterParamsR2Rf;
            prepareMovieData();
            sortUrlWithFilterParams = getUrlWithFilterParams();
        }
        // offset is sent as the page parameter and pageSize as per-page; every call in this
        // fragment passes 0 and 25.
        String URL_TO_USE = StaticData.baseUrl + "flat-offer/index?page=" + offset + "&per-page=" + pageSize;
        MapData mapData = AppLocalCache.getSavedMapVisibleBounds(getContext());
        // Without saved bounds every bound is 0, giving a zero-size box at latitude and longitude
        // 0.
        LatLngBounds latLngBounds = new LatLngBounds(new LatLng(0, 0), new LatLng(0, 0));
        if (mapData != null) latLngBounds = mapData.getBounds();
        String min_lat = "&min_lat=" + latLngBounds.southwest.latitude;
        String max_lat = "&max_lat=" + latLngBounds.northeast.latitude;
        String min_lng = "&min_lng=" + latLngBounds.southwest.longitude;
        String max_lng = "&max_lng=" + latLngBounds.northeast.longitude;
        // Example: a saved box from 51.50,-0.13 to 51.52,-0.10 adds
        // "&min_lat=51.5&max_lat=51.52&min_lng=-0.13&max_lng=-0.1", since doubles print without
        // trailing zeros.
        URL_TO_USE += min_lat + max_lat + min_lng + max_lng;
        String url = URL_TO_USE + sortUrlWithFilterParams;
        Log.d("URL_PARAMS", url);
        showLoading();
        final StringRequest strRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("JSONJSONJSON", response);
                        ArrayList<RoomToRent> rooms = new ArrayList<>();
                        Log.i("JSONJSONJSON", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getBoolean accepts a JSON boolean or the strings true and false; a
                            // missing key or any other value throws and ends in the catch below.
                            Boolean status_bool_list = jsonObject.getBoolean("status");
                            if (status_bool_list) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject advertRoomJsonObject = jsonArray.getJSONObject(i);
                                    // Each array element is turned back into a string and mapped
                                    // by the Gson configured in onCreateView.
                                    RoomToRent room = gson.fromJson(advertRoomJsonObject.toString(), RoomToRent.class);
                                    rooms.add(room);
                                }
                                // Old markers go only once the whole data array parsed, so a parse
                                // error before this point leaves the previous markers on the map.
                                if (googleMap != null) googleMap.clear();
                                if (rooms.size() > 0) {
                                    // total is read only when at least one room came back, and is
                                    // shown as "Showing n of total".
                                    hideLoading(rooms.size(), jsonObject.getInt("total"));
                                    for (RoomToRent room : rooms) {
                                        addMarker(room);
                                    }
                                } else {
                                    // hideLoading(0, 0) also clears the map.
                                    hideLoading(0, 0);
                                }
                            } else {
                                Toast.makeText(getContext(), "Nothing fetched to display! Check your filters...", Toast.LENGTH_SHORT).show();
                                hideLoading(0, 0);
                            }
                        } catch (JSONException e) {
                            // A parse error is only logged; hideLoading is not called for it.
                            e.printStackTrace();
                            Log.i("DEBUGGER", "JSON mesele cykardy");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //This code is executed if there is an error.
                        String errorMessage = (error.getMessage() == null) ? "Failed!" : error.getMessage();
                        Log.d("MapFragmentFetchRoomsForRent", errorMessage);
                        // A network failure shows the empty state, which also clears the map.
                        hideLoading(0, 0);
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                SharedPreferences sp = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
                headers.put("Content-Type", "application/json");
                // Authorization is added only for a logged-in user, so anonymous fetches go
                // without it.
                if (AppLocalCache.isLoggedIn(getActivity())) {
                    headers.put("Authorization", "Bearer " + sp.getString("authToken", "unauthorizedUser"));
                }
                return headers;
            }
        };
        // add timeout to request if server does not respond
        strRequest.setRetryPolicy(new DefaultRetryPolicy(30000, // 30sec timeout
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MySingleton.getInstance(getActivity()).addToRequestQueue(strRequest);
    }

    @Override
    public void onCameraMoveStarted(int i) {
        Log.i("CameraEvent", "OnCameraMoveStarted");
        // Skipped for moves started by a marker click, so the preview stays open; any other move
        // closes the panel and shows a moving state in the header.
        if (!CAMERA_AUTOMAT_MOVING) {
            pBarLoading.setVisibility(View.VISIBLE);
            tvFilterParams.setText("Place selection process...");
            tvResultCount.setText("Moving...");
            switchOffItemPreviewOverlay();
        }
    }

    @Override
    public void onCameraIdle() {
        Log.i("CameraEvent", "OnCameraIDLE");
        if (!CAMERA_AUTOMAT_MOVING) {
            // Bounds and zoom are saved before the fetch, because getDataAndPlaceMarkersOnMap
            // reads the bounds from the cache and not from the map.
            LatLngBounds latLngBounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
            float zoomLevel = googleMap.getCameraPosition().zoom;
            pBarLoading.setVisibility(View.GONE);
            tvResultCount.setText("Showing ?? of ????");
            LatLng cameraPosition = googleMap.getCameraPosition().target;
            String camPositionStr = "Location : " + cameraPosition.latitude + "/" + cameraPosition.longitude;
            // Saved first with a coordinate label, then replaced below by an address label if
            // reverse geocoding finds one.
            MapData mapData = new MapData(latLngBounds, zoomLevel, camPositionStr);
            AppLocalCache.saveMapVisibleBounds(getContext(), mapData);
            // Prepare data from server
            getDataAndPlaceMarkersOnMap(0, 25);
            tvFilterParams.setText("" + camPositionStr);
            // getFromLocation blocks until it returns; an IOException only leaves addresses null,
            // and the coordinate label stays.
            Geocoder geocoder = new Geocoder(getActivity().getApplicationContext(), Locale.getDefault());
            List<Address> addresses = null;
            try {
                addresses = geocoder.getFromLocation(cameraPosition.latitude, cameraPosition.longitude, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (addresses != null && addresses.size() > 0) {
                // Parts present in the first result are joined with ">" from postcode up to admin
                // area, each missing part skipped. Example: only postcode P and locality L give
                // ">P>L".
                String addressLine = "";
                if (addresses.get(0).getPostalCode() != null)
                    addressLine += ">" + addresses.get(0).getPostalCode();
                if (addresses.get(0).getSubLocality() != null)
                    addressLine += ">" + addresses.get(0).getSubLocality();
                if (addresses.get(0).getLocality() != null)
                    addressLine += ">" + addresses.get(0).getLocality();
                if (addresses.get(0).getSubAdminArea() != null)
                    addressLine += ">" + addresses.get(0).getSubAdminArea();
                if (addresses.get(0).getAdminArea() != null)
                    addressLine += ">" + addresses.get(0).getAdminArea();
                mapData = new MapData(latLngBounds, zoomLevel, addressLine);
                AppLocalCache.saveMapVisibleBounds(getContext(), mapData);
                tvFilterParams.setText(addressLine);
            }
        }
        // Reset in every case, so only the single idle that ends an automatic move is skipped.
        CAMERA_AUTOMAT_MOVING = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LOCATION_SEARCH_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Missing extras default to 0.0.
                Double selectedLat = data.getDoubleExtra("selectedLat", 0.0);
                Double selectedLng = data.getDoubleExtra("selectedLng", 0.0);
                // Zoom 11 for the jump, which also triggers onCameraIdle and its save and fetch.
                goToLocationZoom(selectedLat, selectedLng, 11);
                LatLngBounds latLngBounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
                LatLng cameraPosition = googleMap.getCameraPosition().target;
                pBarLoading.setVisibility(View.GONE);
                tvFilterParams.setText(latLngBounds.northeast + "/" + latLngBounds.southwest);
                tvResultCount.setText("Showing 75 of 1235");
                // save location
                MapData mapData = new MapData(latLngBounds, 13, "Location : " + latLngBounds.getCenter().latitude + "/" + latLngBounds.getCenter().longitude);
                AppLocalCache.saveMapVisibleBounds(getContext(), mapData);
            } else {
                pBarLoading.setVisibility(View.GONE);
                tvFilterParams.setText("Place search cancelled!");
                tvResultCount.setText("Showing 75 of 1235");
            }
        }
    }

    /**
     * Paired with hideLoading, which every finished fetch except a parse error calls.
     */
    public void showLoading() {
        pBarLoading.setVisibility(View.VISIBLE);
        tvResultCount.setText("Fetching data from server...");
    }

    public void hideLoading(int rooms_received, int rooms_total) {
        pBarLoading.setVisibility(View.GONE);
        // Zero received means the empty text and a cleared map; otherwise the received count and
        // the reply's total are shown.
        if (rooms_received == 0) {
            tvResultCount.setText("No data to show ...");
            if (googleMap != null) googleMap.clear();
        } else {
            tvResultCount.setText("Showing " + rooms_received + " of " + rooms_total);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSIONS_LOCATION_REQUEST_CODE) {
            // grantResults is empty when the request was interrupted. Either entry granted (fine
            // or approximate location) is enough for the my-location layer, as in onMapReady.
            if (grantResults.length >= 2 && (grantResults[0] == PackageManager.PERMISSION_GRANTED || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                // googleMap is set here, because the permission request is only made from
                // onMapReady.
                googleMap.setMyLocationEnabled(true);
            } else {
                Toast.makeText(getActivity(), "Sorry, you have denied location permission!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void switchOnItemPreviewOverlay() {
        // VISIBLE has to come first because a finished hide leaves the panel GONE, and a GONE view
        // would not show the animation.
        layoutContainer_ClickedMarkerPreview.setVisibility(View.VISIBLE);
        layoutContainer_ClickedMarkerPreview.animate()
                .translationY(0.0f) // zero puts it back at its top position
                .alpha(1.0f)
                .setDuration(500)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                });
    }

    private void switchOffItemPreviewOverlay() {
        // Slides down by the panel's own height while fading out; GONE is set only when the
        // animation ends, so the slide stays visible.
        layoutContainer_ClickedMarkerPreview.animate()
                .translationY(layoutContainer_ClickedMarkerPreview.getHeight())
                .alpha(0.0f)
                .setDuration(500)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        layoutContainer_ClickedMarkerPreview.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Dispatches on which registered view was clicked: the preview panel, the clear button or
        // the save button.
        if (view == layoutContainer_ClickedMarkerPreview) {
            Intent intent = new Intent(getActivity(), Advert_RoomToRent_InDetails.class);
            RoomToRent roomObj = (RoomToRent) layoutContainer_ClickedMarkerPreview.getTag();
            // Tag is null until a marker has been clicked since the view was created.
            if (roomObj == null) {
                Toast.makeText(getContext(), "Could not load, please, click marker again...", Toast.LENGTH_SHORT).show();
                return;
            }
            intent.putExtra("roomtorent_obj", roomObj);
            startActivity(intent);
        } else if (view == imgClearFilterParams) {
            imgClearFilterParams.setVisibility(View.GONE);
            // Resets the filter object, saves it, empties the bubbles and refetches; the fetch
            // reads the reset filter back from the cache and rebuilds the bubbles from it.
            advertFilterParamsR2R.clearAllAndSetDefaults();
            AppLocalCache.saveFilterParams(getContext(), advertFilterParamsR2R);
            mAdapter.clearAllItems();
            getDataAndPlaceMarkersOnMap(0, 25);
        } else if (view == saveFilterParams)
        {
                // getActivity is null when the fragment is not attached.
                if (getActivity() == null) return;

                if (AppLocalCache.isLoggedIn(getActivity())) {
                    showSaveFilterDialog();
                } else {
                    Toast.makeText(getActivity(), "Please log in to save filters for future use", Toast.LENGTH_LONG).show();
                }
        }
    }

    // Material dialog to input the filter name
    private void showSaveFilterDialog() {
        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity());
        LayoutInflater layoutInflaterAndroid = getActivity().getLayoutInflater();
        // Inflated without a parent, because the dialog provides the container for its custom
        // view.
        @SuppressLint("InflateParams")
        View dialogView = layoutInflaterAndroid.inflate(R.layout.custom_input_material_dialog, null);
        final TextInputLayout inputFilterName = dialogView.findViewById(R.id.name_text_field);
        // Set up the input
        builder.setView(dialogView).setTitle("Saving filter").setMessage("Please enter meaningful name to recognize later...");
        builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The blank check uses the trimmed name, but the name is sent as typed; the dialog
                // closes on Save in either case.
                String filterName = inputFilterName.getEditText().getText().toString();
                if (TextUtils.isEmpty(filterName.trim())) {
                    Toast.makeText(getActivity(), "Sorry filter name field can not be blank!", Toast.LENGTH_SHORT).show();
                } else {
                    sendSaveRequest(filterName);
                }
            }
        });
        // A null listener means Cancel only dismisses the dialog.
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }

    /**
     * Posts the filter as AppLocalCache last stored it, not the in-memory object, together with
     * the typed name.
     */
    private void sendSaveRequest(final String filterName) {
        // pdialog show
        showpDialog();
        // prepare the Request
        StringRequest strRequest = new StringRequest(Request.Method.POST, StaticData.URL_SAVE_FILTER,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String messageJson) {
                        // hide dialog
                        hidepDialog();
                        Log.i("messageJson", messageJson.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(messageJson);
                            // parseBoolean is true only for "true" in any letter case; anything
                            // else shows the failure toast.
                            Boolean status = Boolean.parseBoolean(jsonObject.getString("status"));
                            if (status) {
                                Toast.makeText(getActivity(), "Filter params has been succesfully saved!", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), "Error, could save filter, please try again...", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            String errorMessage = (e.getMessage() == null) ? "Failed!" : e.getMessage();
                            Log.d("chat_list_JSONError", "JSON mesele cykardy" + errorMessage);
                            // Parse failures both log and tell the user, unlike the fetch, which
                            // only logs.
                            Toast.makeText(getActivity(), "Failed! Could nont processs the data received! Pleasae, try again...\n" + errorMessage, Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //This code is executed if there is an error.
                        String errorMessage = (error.getMessage() == null) ? "Failed!" : error.getMessage();
                        Log.d("SendMessage_VolleyError", errorMessage);
                        hidepDialog();
                        Toast.makeText(getActivity(), "Request failed. Please check your internet connection and try again!", Toast.LENGTH_SHORT).show();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // filter is the serialised form kept by AppLocalCache; filter_type carries the
                // same flat_offer value the favourite requests use.
                params.put("filter", AppLocalCache.getSavedFilterParamsData(getActivity()));
                params.put("filter_type", "flat_offer");
                params.put("filter_name", filterName);
                Log.d("MapFragmentMine", "ParamsData: " + params.toString());
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Same USER_INFO token as the other requests, read through the application
                // context.
                SharedPreferences sp = getActivity().getApplicationContext().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("Authorization", "Bearer " + sp.getString("authToken", "unauthorizedUser"));
                return headers;
            }
        };
        // retry policy with Volley's default initial timeout
        strRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MySingleton.getInstance(getActivity()).addToRequestQueue(strRequest);
    }

    @Override
    public void processFinish(String outputText) {
        // AsyncResponse callback that shows the text it receives in the header line.
        tvFilterParams.setText(outputText);
    }
    private void showpDialog() {
        // The guard keeps a repeated call from showing the dialog twice.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hidepDialog() {
        // The guard keeps a second reply path from dismissing a dialog that is not showing.
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

}
