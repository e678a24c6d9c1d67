/*
 * Shows room-seeker adverts as markers on a map, limited to the map area last saved in the local
 * cache and narrowed by filter settings also kept there. Camera-idle events save the visible
 * bounds, then getDataAndPlaceMarkersOnMap rebuilds the query from those saved bounds and the
 * saved filter, clears the map and adds one marker per returned seeker, each carrying its
 * RoomSeeker as tag. A marker tap fills a sliding preview panel with a favourite toggle backed by
 * two server calls, and tapping the panel opens the detail screen. The flag CAMERA_AUTOMAT_MOVING
 * lets camera moves made by the app pass without a reload, and googleMap stays null until
 * onMapReady, so map calls made before then are guarded.
 */
package com.obnefen.r4r.navFragmentsRoomWanted;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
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
import com.obnefen.r4r.Advert_RoomWanted_InDetails;
import com.obnefen.r4r.MySingleton;
import com.obnefen.r4r.R;
import com.obnefen.r4r.Utils.AppLocalCache;
import com.obnefen.r4r.Utils.StaticData;
import com.obnefen.r4r.filter_params.FilterBubbleField;
import com.obnefen.r4r.filter_params.FilterParamsAdapterRoomWanted;
import com.obnefen.r4r.models.Advert_RW_FilterParams;
import com.obnefen.r4r.models.MapData;
import com.obnefen.r4r.models.Profile;
import com.obnefen.r4r.models.RoomSeeker;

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
 * Acts as its own map-ready callback, camera start and idle listener and click handler for the
 * preview panel and the two filter icons, so onClick tells the sources apart by comparing the
 * clicked view with the stored fields.
 */
public class MapSeekersFragment extends Fragment implements OnMapReadyCallback, GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnCameraIdleListener, View.OnClickListener {
    /**
     * Request code passed to requestPermissions in onMapReady and matched again in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSIONS_LOCATION_REQUEST_CODE = 101;
    /**
     * Request code compared in onActivityResult to pick out the place-search result that carries
     * the coordinates to move to.
     */
    private static final int LOCATION_SEARCH_REQUEST_CODE = 5757;
    private MapView mMapView;
    private GoogleMap googleMap;
    private ProgressBar pBarLoading;
    private TextView tvFilterParams;
    private TextView tvResultCount;
    private ImageView imgClearFilterParams;
    private ImageView saveFilterParams;
    /**
     * Current filter, null until it is read from the local cache in onResume or
     * getDataAndPlaceMarkersOnMap; getActiveFieldsList and getUrlWithFilterParams read it
     * directly, so they run only after one of those loads.
     */
    private Advert_RW_FilterParams advertFilterParamsRoomSeeker;
    private Gson gson;
    private RelativeLayout layoutContainer_ClickedMarkerPreview;
    private View rootView;
    /**
     * Last marker the user tapped; its icon is switched to the viewed drawable and stays so until
     * the next load clears the map and redraws every marker with the plain icon.
     */
    private Marker clickedMarker;
    private RecyclerView recyclerViewFilterParams;
    private FilterParamsAdapterRoomWanted mAdapter;
    /**
     * Backing list handed to the filter-bubble adapter; prepareMovieData clears and refills this
     * same instance rather than replacing it, so the list passed to the adapter in onCreateView is
     * the one that changes.
     */
    private ArrayList<FilterBubbleField> movieList = new ArrayList<>();
    // Set while the camera is moved by the app, so camera callbacks skip reloading
    private Boolean CAMERA_AUTOMAT_MOVING = false;
    /**
     * Progress dialog shown while a filter is being saved; it is cancelable, and showpDialog and
     * hidepDialog check isShowing before acting.
     */
    private ProgressDialog pDialog;

    /**
     * Inflates the layout, wires views and listeners, seeds a default filter on first use and
     * requests the map asynchronously as the last step, so every view that onMapReady touches
     * already exists when it runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflate and create the map
        rootView = inflater.inflate(R.layout.fragment_map_mine, container, false);

        setHasOptionsMenu(true);
        mMapView = rootView.findViewById(R.id.mapView);
        pBarLoading = rootView.findViewById(R.id.pBarLoading);
        tvFilterParams = rootView.findViewById(R.id.tvFilterParams);
        tvResultCount = rootView.findViewById(R.id.tvResultCount);
        layoutContainer_ClickedMarkerPreview = rootView.findViewById(R.id.markerClickItemContainer);
        layoutContainer_ClickedMarkerPreview.setOnClickListener(this);
        // Created once here and reused by showpDialog and hidepDialog for each save request.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Please wait, processing data...");
        pDialog.setCancelable(true);
        GsonBuilder builder = new GsonBuilder();
        // Date strings in seeker JSON must match this pattern: two-digit year, unpadded month and
        // 24-hour hours.
        builder.setDateFormat("yy-M-dd HH:mm:ss");
        gson = builder.create();
        // Called before the panel is laid out, when its height can still be zero, so the panel
        // simply fades out and becomes GONE when the 500 ms animation ends.
        switchOffItemPreviewOverlay();
        ProgressBar progressBar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyle);
        int color = 0xFF009688;
        progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        // Defaults are written only when no filter has been saved yet, so a filter changed earlier
        // survives a new view of this fragment. With these values getActiveFieldsList shows no
        // budget bubble (10 to 2000 is its unset pair), but the age pair 18 to 50 differs from the
        // 18 to 80 it treats as unset, so an "Age < 50" bubble appears together with the
        // bills-included and property-type bubbles.
        if (AppLocalCache.getSavedFilterParamsRoomSeeker(getActivity()) == null) {
            Advert_RW_FilterParams initialFilter = new Advert_RW_FilterParams();
            initialFilter.setFilteredRoomCostMin(10);
            initialFilter.setFilteredRoomCostMax(2000);
            initialFilter.setFilteredCostPeriod(0);
            initialFilter.setFilteredIsBillsIncluded(1);
            initialFilter.setFilteredPropertyType(1);
            initialFilter.setFilteredRoomType(0);
            initialFilter.setFilteredPropertyType(1);
            initialFilter.setFilteredRoomType(0);
            initialFilter.setFilteredSeekerMinAge(18);
            initialFilter.setFilteredSeekerMaxAge(50);
            AppLocalCache.saveFilterParamsRoomSeeker(getActivity(), initialFilter);
        }
        // MapView does not follow the host lifecycle by itself, so the fragment forwards onCreate
        // with the saved state here and resumes it at once; onPause, onDestroy and onLowMemory
        // below forward the remaining steps.
        mMapView.onCreate(savedInstanceState);
        mMapView.onResume();
        // An initialisation failure is only logged, and the map is still requested further down.
        try {
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        imgClearFilterParams = rootView.findViewById(R.id.removeAllFilterParams);
        imgClearFilterParams.setOnClickListener(this);
        saveFilterParams = rootView.findViewById(R.id.saveFilterParams);
        saveFilterParams.setOnClickListener(this);
        recyclerViewFilterParams = rootView.findViewById(R.id.recycler_view_filter_values);
        // Bubbles sit in one horizontally scrolling row; setHasFixedSize tells the RecyclerView
        // that its own size does not depend on the adapter contents.
        mAdapter = new FilterParamsAdapterRoomWanted(getActivity(), movieList, this);
        recyclerViewFilterParams.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        recyclerViewFilterParams.setLayoutManager(mLayoutManager);
        recyclerViewFilterParams.setItemAnimator(new DefaultItemAnimator());
        recyclerViewFilterParams.setAdapter(mAdapter);
        // onMapReady is invoked once the map is available, and only then does googleMap become
        // non-null.
        mMapView.getMapAsync(this);
        return rootView;
    }

    /**
     * Rebuilds the bubble row from the current filter; the clear and save icons are shown only
     * while at least one bubble exists, so with a filter whose every field is at its unset value
     * both icons are hidden.
     */
    private void prepareMovieData() {
        movieList.clear();
        movieList.addAll(getActiveFieldsList());
        mAdapter.notifyDataSetChanged();
        if (mAdapter.getItemCount() > 0) {
            imgClearFilterParams.setVisibility(View.VISIBLE);
            saveFilterParams.setVisibility(View.VISIBLE);
        } else {
            imgClearFilterParams.setVisibility(View.GONE);
            saveFilterParams.setVisibility(View.GONE);
        }
    }

    /**
     * Turns the current filter into display bubbles, each pairing a label with a key string. The
     * two ranges are compared with fixed unset values, 10 and 2000 for budget and 18 and 80 for
     * age, and every other field counts as off when it is zero; coded fields get their label text
     * from the matching StaticData lookup.
     */
    public ArrayList<FilterBubbleField> getActiveFieldsList() {
        ArrayList<FilterBubbleField> activeFiledsList = new ArrayList<>();
        // Four-way split on which ends differ from their unset value: min 300 with max 2000 gives
        // "Budget > 300", min 10 with max 900 gives "Budget < 900", min 300 with max 900 gives
        // "Budget btw: 300 - 900", and 10 with 2000 adds nothing.
        if (advertFilterParamsRoomSeeker.getFilteredRoomCostMin() == 10 && advertFilterParamsRoomSeeker.getFilteredRoomCostMax() == 2000) {
        } else if (advertFilterParamsRoomSeeker.getFilteredRoomCostMin() != 10 && advertFilterParamsRoomSeeker.getFilteredRoomCostMax() == 2000) {
            activeFiledsList.add(new FilterBubbleField("Budget > " + advertFilterParamsRoomSeeker.getFilteredRoomCostMin(), "roomCostRange"));
        } else if (advertFilterParamsRoomSeeker.getFilteredRoomCostMin() == 10 && advertFilterParamsRoomSeeker.getFilteredRoomCostMax() != 2000) {
            activeFiledsList.add(new FilterBubbleField("Budget < " + advertFilterParamsRoomSeeker.getFilteredRoomCostMax(), "roomCostRange"));
        } else {
            activeFiledsList.add(new FilterBubbleField("Budget btw: " + advertFilterParamsRoomSeeker.getFilteredRoomCostMin() + " - " + advertFilterParamsRoomSeeker.getFilteredRoomCostMax(), "roomCostRange"));
        }
        // Same four cases for age with 18 and 80 as the unset pair; for example min 25 with max 80
        // gives "Age > 25".
        if (advertFilterParamsRoomSeeker.getFilteredSeekerMinAge() == 18 && advertFilterParamsRoomSeeker.getFilteredSeekerMaxAge() == 80) {
        } else if (advertFilterParamsRoomSeeker.getFilteredSeekerMinAge() != 18 && advertFilterParamsRoomSeeker.getFilteredSeekerMaxAge() == 80) {
            activeFiledsList.add(new FilterBubbleField("Age > " + advertFilterParamsRoomSeeker.getFilteredSeekerMinAge(), "matesAgeRange"));
        } else if (advertFilterParamsRoomSeeker.getFilteredSeekerMinAge() == 18 && advertFilterParamsRoomSeeker.getFilteredSeekerMaxAge() != 80) {
            activeFiledsList.add(new FilterBubbleField("Age < " + advertFilterParamsRoomSeeker.getFilteredSeekerMaxAge(), "matesAgeRange"));
        } else {
            activeFiledsList.add(new FilterBubbleField("Age btw: " + advertFilterParamsRoomSeeker.getFilteredSeekerMinAge() + " - " + advertFilterParamsRoomSeeker.getFilteredSeekerMaxAge(), "matesAgeRange"));
        }
        if (advertFilterParamsRoomSeeker.getFilteredIsBillsIncluded() != 0) {
            activeFiledsList.add(new FilterBubbleField("All bills included", "isAllBillsIncluded"));
        }

        // The stored numeric code is turned into display text through its StaticData lookup; the
        // property, room, gender and occupation bubbles below work the same way.
        if (advertFilterParamsRoomSeeker.getFilteredRoomDaysAvailable() != 0) {
            activeFiledsList.add(new FilterBubbleField("Available: " + StaticData.AVAILABLE_DAYS_FILTER_SEEKER.get(advertFilterParamsRoomSeeker.getFilteredRoomDaysAvailable()), "daysAvailable"));
        }

        if (advertFilterParamsRoomSeeker.getFilteredPropertyType() != 0) {
            activeFiledsList.add(new FilterBubbleField("Property type: " + StaticData.SEEKER_ACCOM_TYPE.get(advertFilterParamsRoomSeeker.getFilteredPropertyType()), "propertyType"));
        }

        if (advertFilterParamsRoomSeeker.getFilteredRoomType() != 0) {
            activeFiledsList.add(new FilterBubbleField("Room type: " + StaticData.ROOM_TYPES.get(advertFilterParamsRoomSeeker.getFilteredRoomType()), "roomType"));
        }
        // Label is the gender text with "s only" appended, so a lookup result X reads "Xs only".
        if (advertFilterParamsRoomSeeker.getFilteredSeekerGender() != 0) {
            activeFiledsList.add(new FilterBubbleField(StaticData.GENDER.get(advertFilterParamsRoomSeeker.getFilteredSeekerGender()) + "s only", "seekerGender"));
        }
        if (advertFilterParamsRoomSeeker.getFilteredSeekerOccupation() != 0) {
            activeFiledsList.add(new FilterBubbleField(StaticData.SEEKER_OCCUPATION.get(advertFilterParamsRoomSeeker.getFilteredSeekerOccupation()) + " flatmates", "seekerJob"));
        }
        if (advertFilterParamsRoomSeeker.getFilteredRoomIsEnSuite() != 0) {
            activeFiledsList.add(new FilterBubbleField("Ensuite/Private bath", "isEnsuite"));
        }
        if (advertFilterParamsRoomSeeker.getFilteredRoomIsFurnished() != 0) {
            activeFiledsList.add(new FilterBubbleField("Furnished", "isFurnished"));
        }

        if (advertFilterParamsRoomSeeker.getFilteredIsAmenitySharedLivingRoom() != 0) {
            activeFiledsList.add(new FilterBubbleField("Shared living room", "isAmenityShareLivingRoom"));
        }

        if (advertFilterParamsRoomSeeker.getFilteredIsAmenityPetsAllowed() != 0) {
            activeFiledsList.add(new FilterBubbleField("Pets considered", "isAmenityPetsAllowed"));
        }

        if (advertFilterParamsRoomSeeker.getFilteredIsAmenityTV() != 0) {
            activeFiledsList.add(new FilterBubbleField("TV", "isAmenityTV"));
        }
        if (advertFilterParamsRoomSeeker.getFilteredIsAmenityConcierge() != 0) {
            activeFiledsList.add(new FilterBubbleField("Concierge", "isAmenityConcierge"));
        }

        if (advertFilterParamsRoomSeeker.getFilteredIsAmenityCleaner() != 0) {
            activeFiledsList.add(new FilterBubbleField("Cleaner", "isAmenityCleaner"));
        }
        if (advertFilterParamsRoomSeeker.getFilteredIsAmenityParking() != 0) {
            activeFiledsList.add(new FilterBubbleField("Parking", "isAmenityParking"));
        }
        if (advertFilterParamsRoomSeeker.getFilteredIsAmenityShortTermConsidered() != 0) {
            activeFiledsList.add(new FilterBubbleField("Short term 1-3 month", "isAmenityShortTermOk"));
        }
        if (advertFilterParamsRoomSeeker.getFilteredIsAmenityDisabledAccess() != 0) {
            activeFiledsList.add(new FilterBubbleField("Disabled access", "isAmenityDisabledAccess"));
        }
        if (advertFilterParamsRoomSeeker.getFilteredIsAmenityGarden() != 0) {
            activeFiledsList.add(new FilterBubbleField("Garden", "isAmenityGarden"));
        }
        if (advertFilterParamsRoomSeeker.getFilteredIsAmenityBalcony() != 0) {
            activeFiledsList.add(new FilterBubbleField("Balcony", "isAmenityBalcony"));
        }
        if (advertFilterParamsRoomSeeker.getFilteredIsAmenityWifi() != 0) {
            activeFiledsList.add(new FilterBubbleField("Wifi", "isAmenityWifi"));
        }
        if (advertFilterParamsRoomSeeker.getFilteredIsAmenitySmoking() != 0) {
            activeFiledsList.add(new FilterBubbleField("Smoking", "isAmenitySmoking"));
        }
        if (advertFilterParamsRoomSeeker.getFilteredIsAmenityAirConditioning() != 0) {
            activeFiledsList.add(new FilterBubbleField("Air Conditioning", "isAmenityAirCondition"));
        }

        if (advertFilterParamsRoomSeeker.getFilteredIfSeekerPreferesCommonLanguageEng() != 0) {
            activeFiledsList.add(new FilterBubbleField("Common language is English", "isEngCommonLanguage"));
        }
        if (advertFilterParamsRoomSeeker.getFilteredIfSeekerPreferesNoLiveInOwners() != 0) {
            activeFiledsList.add(new FilterBubbleField("No 'Live in owners'", "isNoLiveInOwner"));
        }
        if (advertFilterParamsRoomSeeker.getFilteredIfSeekerPreferesVegetarians() != 0) {
            activeFiledsList.add(new FilterBubbleField("Vegetarian", "isVegetarian"));
        }
        if (advertFilterParamsRoomSeeker.getFilteredIfSeekerPreferesLGBTFriendly() != 0) {
            activeFiledsList.add(new FilterBubbleField("LGBT friendly", "isLGBT"));
        }
        if (advertFilterParamsRoomSeeker.getFilteredIfSeekerPreferesNoCouples() != 0) {
            activeFiledsList.add(new FilterBubbleField("No couples/families", "isNoCouples"));
        }
        if (advertFilterParamsRoomSeeker.getFilteredIfSeekerPreferesNoChildrenInShare() != 0) {
            activeFiledsList.add(new FilterBubbleField("No children in share", "isNoChildren"));
        }
        if (advertFilterParamsRoomSeeker.getFilteredIfSeekerPreferesPetsAllowed() != 0) {
            activeFiledsList.add(new FilterBubbleField("Some pet types allowed", "isPetsAllowed"));
        }
        return activeFiledsList;
    }

    /**
     * Reloads the filter every time the fragment returns, so a filter written to the cache while
     * it was away shows up in the bubbles and in the fetch, then forwards the resume to MapView.
     */
    @Override
    public void onResume() {
        super.onResume();
        Advert_RW_FilterParams initialFilter = AppLocalCache.getSavedFilterParamsRoomSeeker(getActivity());
        if (initialFilter!=null){
            this.advertFilterParamsRoomSeeker = initialFilter;
            prepareMovieData();
        }
        // Runs whether or not the map is ready yet; the reply handler and hideLoading check
        // googleMap before clearing it.
        getDataAndPlaceMarkersOnMap(0, 25);
        mMapView.onResume();
    }

    /**
     * Forwarded so the MapView pauses together with the fragment.
     */
    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * Forwarded so the MapView is destroyed together with the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    /**
     * Forwarded so the MapView can react to low memory as well.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    /**
     * Keeps the map, clears old markers and fetches again, registers the camera and click
     * listeners, sets up the location layer and finally moves the camera to the saved area or a
     * fixed fallback. The fetch starts before that camera move, so it uses the bounds the cache
     * held when the map became ready.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        googleMap.clear();
        getDataAndPlaceMarkersOnMap(0, 25);
        this.googleMap.setOnCameraMoveStartedListener(this);
        this.googleMap.setOnCameraIdleListener(this);
        this.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        this.googleMap.getUiSettings().setZoomControlsEnabled(true);
        this.googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        this.googleMap.getUiSettings().setRotateGesturesEnabled(true);
        // Tapping empty map hides the preview panel.
        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

            @Override
            public void onMapClick(LatLng arg0) {
                switchOffItemPreviewOverlay();
            }
        });
        // Fills the preview panel from the tapped marker's RoomSeeker tag and wires its buttons.
        // Returning true consumes the tap, so the map's default reaction of centring on the marker
        // and opening its info window does not happen; any camera move comes only from the check
        // further down.
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            boolean doNotMoveCameraToCenterMarker = true;

            @Override
            public boolean onMarkerClick(Marker marker) {
                // addMarker tags every marker it creates with its seeker, so this cast holds for
                // all markers this fragment places.
                final RoomSeeker clicked_seeker = (RoomSeeker) marker.getTag();
                switchOnItemPreviewOverlay();
                // The marker keeps the viewed icon after the panel closes.
                clickedMarker = marker;
                clickedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.seeker_icon_viewed));
                // Zoom and bounds are read before any move, so the recentring below keeps the
                // current zoom and uses the area the user sees now.
                final float zoom = googleMap.getCameraPosition().zoom;
                VisibleRegion visibleRegion = googleMap.getProjection().getVisibleRegion();
                double topBound = visibleRegion.latLngBounds.northeast.latitude; // top bound
                double bottomBound = visibleRegion.latLngBounds.southwest.latitude; // bottom bound
                double leftBound = visibleRegion.latLngBounds.southwest.longitude; // left bound
                double rightBound = visibleRegion.latLngBounds.northeast.longitude; // right bound
                ImageView ad_thumb = rootView.findViewById(R.id.ad_thumb_mapOverlay);
                TextView map_room_address = rootView.findViewById(R.id.map_popup_address);
                TextView map_room_and_price = rootView.findViewById(R.id.map_popup_room_and_price);
                ImageView map_delete_icon = rootView.findViewById(R.id.map_popup_delete_icon);
                final ImageView map_fav_icon = rootView.findViewById(R.id.map_popup_fav_icon);
                // onClick reads this tag to open the detail screen for the seeker shown in the
                // panel.
                layoutContainer_ClickedMarkerPreview.setTag(clicked_seeker);
                Log.i("Is Fav", "" + clicked_seeker.isIs_liked());
                if (clicked_seeker.isIs_liked()) {
                    map_fav_icon.setImageResource(R.drawable.ic_state_halanan);
                } else {
                    map_fav_icon.setImageResource(R.drawable.ic_state_halanmadyk);
                }
                // With no cached profile userId stays -1, so the favourite icon is shown for every
                // advert; it is hidden only for adverts whose user id matches the cached profile.
                Profile profile = AppLocalCache.getProfile(getActivity());
                int userId = -1;
                if (profile != null) {
                    userId = profile.getUser_id();
                }
                if (clicked_seeker.getUserID() == userId) {
                    map_fav_icon.setVisibility(View.GONE);
                } else {
                    map_fav_icon.setVisibility(View.VISIBLE);
                }

                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.drawable.image_placeholder);
                // Glide shows the placeholder drawable in the thumbnail until the image has
                // loaded.
                Glide.with(getActivity()).setDefaultRequestOptions(requestOptions).load(clicked_seeker.getThumbUrl()).into(ad_thumb);
                // Address alone first, then replaced by address and postcode joined with " | "
                // when a postcode exists.
                map_room_address.setText(clicked_seeker.getAddress() + "");
                if (clicked_seeker.getPostcode() != null) {
                    map_room_address.setText(clicked_seeker.getAddress() + " | " + clicked_seeker.getPostcode());
                }
                // Picks a budget text from which ends are zero, zero meaning unset; budget type 1
                // shows " pw" and any other type " pm". For example from 100 and to 0 with type 1
                // gives "Starting: £100 pw", from 100 to 150 with type 2 gives "Between: £100 -
                // £150 pm", and both zero gives "Any budget...".
                String costDetails = "";
                if (clicked_seeker.getBudget_to() == 0 && clicked_seeker.getBudget_from() == 0) {
                    costDetails = "Any budget...";
                } else if (clicked_seeker.getBudget_from() != 0 && clicked_seeker.getBudget_to() == 0) {
                    costDetails = "Starting: " + "£" + clicked_seeker.getBudget_from() + (clicked_seeker.getBudget_type() == 1 ? " pw" : " pm");
                } else if (clicked_seeker.getBudget_from() == 0 && clicked_seeker.getBudget_to() != 0) {
                    // In this branch budget_from is zero, so the sum compared with 1 is simply the
                    // budget type.
                    costDetails = "At most: " + "£" + clicked_seeker.getBudget_to() + (clicked_seeker.getBudget_from() + clicked_seeker.getBudget_type() == 1 ? " pw" : " pm");
                } else if (clicked_seeker.getBudget_from() != 0 && clicked_seeker.getBudget_to() != 0) {
                    costDetails = "Between: " + "£" + clicked_seeker.getBudget_from() + " - " + "£" + clicked_seeker.getBudget_to() + (clicked_seeker.getBudget_type() == 1 ? " pw" : " pm");
                }
                // Result looks like "Between: £100 - £150 pm | " followed by the advert title.
                map_room_and_price.setText(costDetails + " | " + clicked_seeker.getTitle());
                map_delete_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchOffItemPreviewOverlay();
                    }
                });
                // Tapping the icon removes the like when the seeker is marked liked and adds it
                // otherwise, but only for a logged-in user; the icon and the seeker's flag change
                // only after the server confirms.
                map_fav_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clicked_seeker.isIs_liked()) {
                            if (AppLocalCache.isLoggedIn(getActivity())) {
                                setAdvertFavStateDisliked(clicked_seeker, map_fav_icon);
                            } else {
                                Toast.makeText(getActivity(), "Please log in to like and save this advert among your favourites!!", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            if (AppLocalCache.isLoggedIn(getActivity())) {
                                setAdvertFavStateLiked(clicked_seeker, map_fav_icon);
                            } else {
                                Toast.makeText(getActivity(), "Please log in to like and save this advert among your favourites!!", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });

                // Compares the seeker's latitude with the vertical midpoint of the visible area.
                // In the lower half the camera animates to that latitude at the horizontal
                // midpoint and the same zoom, which puts the marker in the vertical middle. For
                // example with top 51.52 and bottom 51.50 the midpoint is 51.51, so a seeker at
                // 51.505 triggers the move and one at 51.515 does not.
                if (clicked_seeker.getLatitude() > (topBound + bottomBound) / 2) {
                    Log.i("ICON: ", "NO NEED TO MOVE");
                } else {
                    Log.i("ICON: ", "SHOULD MOVE");
                    // Raised before animateCamera so the start and idle callbacks of this move
                    // skip their reload; onCameraIdle lowers it again.
                    CAMERA_AUTOMAT_MOVING = true;
                    CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(clicked_seeker.getLatitude(), (leftBound + rightBound) / 2), zoom);
                    googleMap.animateCamera(update);
                }
                return doNotMoveCameraToCenterMarker;
            }
        });
        // check location permissions before enabling the my-location layer
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && getActivity().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Asked only when neither fine nor coarse location is granted; the answer arrives in
            // onRequestPermissionsResult under this request code.
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSIONS_LOCATION_REQUEST_CODE);
        } else {
            // Reached below API 23, where runtime checks are skipped, or when at least one of the
            // two permissions is already granted.
            googleMap.setMyLocationEnabled(true);
        }
        // Restores the centre and zoom of the area saved by the last onCameraIdle, or uses a fixed
        // centre at zoom 15 when none is saved; the idle callback that follows this move saves the
        // bounds and fetches again.
        MapData mapData = AppLocalCache.getSavedMapVisibleBounds(getContext());
        if (mapData != null) {
            LatLngBounds latLngBounds = mapData.getBounds();
            LatLng center = latLngBounds.getCenter();
            goToLocationZoom(center.latitude, center.longitude, mapData.getZoomLevel());
        } else {
            goToLocationZoom(51.5150123, -0.1145004, 15);
        }
    }

    /**
     * Marks a seeker as favourite through a GET whose query holds the advert id, the advert type
     * and activity_type 1, appended to the add URL. The reply's "status" is read as a string and
     * parsed with Boolean.valueOf, so only a case-insensitive "true" counts as success; then the
     * icon switches to the liked drawable, its view tag records the state and the seeker's liked
     * flag flips, which the next marker tap reads.
     */
    private void setAdvertFavStateLiked(final RoomSeeker advertId, final ImageView imvFavIcon) {
        final String postParamDesired = "advert_id=" + advertId.getId() + "&advert_type=flat_want&activity_type=1";
        final String url = StaticData.URL_GET_ADD_TO_MY_FAV_LIST + postParamDesired;
        StringRequest postRequest = new StringRequest(Request.Method.GET, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String updateReponse) {
                        Log.i("Response: ", updateReponse);
                        try {
                            JSONObject jObj = new JSONObject(updateReponse);
                            Boolean statusUpdate = Boolean.valueOf(jObj.getString("status"));
                            String message = String.valueOf(jObj.getString("message"));
                            if (statusUpdate) {
                                Toast.makeText(getActivity(), "Added to your Favourites!", Toast.LENGTH_SHORT).show();
                                imvFavIcon.setImageResource(R.drawable.ic_state_halanan);
                                imvFavIcon.setTag("halanan");
                                advertId.setIs_liked(true);
                            } else {
                                Toast.makeText(getActivity(), "Action could not be completed! " + message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A malformed reply is only logged; the icon and the liked flag keep
                            // their state.
                            e.printStackTrace();
                            Log.d("RWantedSaveAsFavourite", "JSON mesele cykardy" + (e.getMessage() == null ? "Failed!" : e.getMessage()));
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            // Network or HTTP failures are only logged; the user sees no message and nothing
            // changes.
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("VolleyError  error: ", error.getMessage() == null ? "Failed => VolleyError :  " : error.getMessage());
            }
        }) {
            // The bearer token comes from the USER_INFO preferences; with no stored token the
            // header carries the literal fallback string, so this header is always sent.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                SharedPreferences prefs_main = getActivity().getSharedPreferences("USER_INFO", 0);
                String token_main = prefs_main.getString("authToken", "unauthorizedUser");
                params.put("Content-Type", "application/x-www-form-urlencoded");
                params.put("Authorization", "Bearer " + token_main);
                return params;
            }
        };
        // Adding the method to the queue by calling the method getInstance of the class MySingleton and the method getRequestqueue and add the requst which is required to be fetched from the URL
        MySingleton.getInstance(getActivity()).addToRequestQueue(postRequest);
    }

    /**
     * Counterpart of setAdvertFavStateLiked for removal: the remove URL without activity_type, and
     * on success the unliked drawable, the matching tag and a false liked flag.
     */
    private void setAdvertFavStateDisliked(final RoomSeeker advertId, final ImageView imvFavIcon) {
        final String postParamDesired = "advert_id=" + advertId.getId() + "&advert_type=flat_want";
        final String url = StaticData.URL_GET_REMOVE_TO_MY_FAV_LIST + postParamDesired;
        StringRequest postRequest = new StringRequest(Request.Method.GET, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String updateReponse) {
                        Log.i("Response: ", updateReponse);
                        try {
                            JSONObject jObj = new JSONObject(updateReponse);
                            Boolean statusUpdate = Boolean.valueOf(jObj.getString("status"));
                            // This endpoint's message is read from "errors"; if that key is
                            // missing the text is empty.
                            String message = String.valueOf(jObj.optString("errors"));
                            if (statusUpdate) {
                                Toast.makeText(getActivity(), "Removed from your Favourites!", Toast.LENGTH_SHORT).show();
                                imvFavIcon.setImageResource(R.drawable.ic_state_halanmadyk);
                                imvFavIcon.setTag("halanmadyk");
                                advertId.setIs_liked(false);
                            } else {
                                Toast.makeText(getActivity(), "Action could not be completed! " + message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d("RWantedSaveAsFavourite", "JSON mesele cykardy" + (e.getMessage() == null ? "Failed!" : e.getMessage()));
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("VolleyError  error: ", error.getMessage() == null ? "Failed => VolleyError :  " : error.getMessage());
            }
        }) {
            // Same header rule as for adding a favourite.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                SharedPreferences prefs_main = getActivity().getSharedPreferences("USER_INFO", 0);
                String token_main = prefs_main.getString("authToken", "unauthorizedUser");
                params.put("Content-Type", "application/x-www-form-urlencoded");
                params.put("Authorization", "Bearer " + token_main);
                return params;
            }
        };
        // Adding the method to the queue by calling the method getInstance of the class MySingleton and the method getRequestqueue and add the requst which is required to be fetched from the URL
        MySingleton.getInstance(getActivity()).addToRequestQueue(postRequest);
    }

    /**
     * Jumps without animation; googleMap must already be set, so callers run from onMapReady or
     * later.
     */
    public void goToLocationZoom(double lat, double lng, float zoom) {
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), zoom);
        googleMap.moveCamera(update);
    }

    /**
     * Tags each marker with its seeker so the click listener can rebuild the preview from the
     * marker alone.
     */
    private void addMarker(RoomSeeker seeker) {
        // A reply can come before onMapReady; the camera move made there loads the markers again.
        if (googleMap == null) return;
        MarkerOptions options = new MarkerOptions();
        options.position(new LatLng(seeker.getLatitude(), seeker.getLongitude()))
                .title(seeker.getTitle())
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.seeker_icon))
                .snippet(seeker.getDescription());
        Marker marker = googleMap.addMarker(options);
        marker.setTag(seeker);
    }

    /**
     * Builds the filter part of the query, one "&key=value" per active field, with the same unset
     * rules as getActiveFieldsList: the budget pair is sent when either end differs from 10 or
     * 2000 and the age pair when either differs from 18 or 80, both as "min,max". For example
     * budget 300 to 2000 plus furnished 1 gives "&room_cost=300,2000&amenity_furnished=1". Each
     * part starts with "&" because the result is appended after the page and bounds parameters.
     */
    public String getUrlWithFilterParams() {
        String returnStr = "";
        if (advertFilterParamsRoomSeeker.getFilteredRoomCostMin() != 10 || advertFilterParamsRoomSeeker.getFilteredRoomCostMax() != 2000) {
            returnStr += "&room_cost=" + advertFilterParamsRoomSeeker.getFilteredRoomCostMin() + "," + advertFilterParamsRoomSeeker.getFilteredRoomCostMax();
        }
        if (advertFilterParamsRoomSeeker.getFilteredSeekerMinAge() != 18 || advertFilterParamsRoomSeeker.getFilteredSeekerMaxAge() != 80) {
            returnStr += "&mate_age=" + advertFilterParamsRoomSeeker.getFilteredSeekerMinAge() + "," + advertFilterParamsRoomSeeker.getFilteredSeekerMaxAge();
        }
        if (advertFilterParamsRoomSeeker.getFilteredIsBillsIncluded() != 0) {
            returnStr += "&room_bills_included=" + advertFilterParamsRoomSeeker.getFilteredIsBillsIncluded();
        }

        if (advertFilterParamsRoomSeeker.getFilteredRoomDaysAvailable() != 0) {
            returnStr += "&accomodation_type=" + advertFilterParamsRoomSeeker.getFilteredRoomDaysAvailable();
        }

        if (advertFilterParamsRoomSeeker.getFilteredPropertyType() != 0) {
            returnStr += "&room_request=" + advertFilterParamsRoomSeeker.getFilteredPropertyType();
        }

        if (advertFilterParamsRoomSeeker.getFilteredRoomType() != 0) {
            returnStr += "&property_type=" + advertFilterParamsRoomSeeker.getFilteredRoomType();
        }
        if (advertFilterParamsRoomSeeker.getFilteredSeekerGender() != 0) {
            returnStr += "&mate_gender=" + advertFilterParamsRoomSeeker.getFilteredSeekerGender();
        }
        if (advertFilterParamsRoomSeeker.getFilteredSeekerOccupation() != 0) {
            returnStr += "&mate_occupation=" + advertFilterParamsRoomSeeker.getFilteredSeekerOccupation();
        }
        if (advertFilterParamsRoomSeeker.getFilteredRoomIsEnSuite() != 0) {
            returnStr += "&amenity_en_suite=" + advertFilterParamsRoomSeeker.getFilteredRoomIsEnSuite();
        }
        if (advertFilterParamsRoomSeeker.getFilteredRoomIsFurnished() != 0) {
            returnStr += "&amenity_furnished=" + advertFilterParamsRoomSeeker.getFilteredRoomIsFurnished();
        }
        if (advertFilterParamsRoomSeeker.getFilteredIsAmenitySharedLivingRoom() != 0) {
            returnStr += "&amenity_shared_living_room=" + advertFilterParamsRoomSeeker.getFilteredIsAmenitySharedLivingRoom();
        }
        if (advertFilterParamsRoomSeeker.getFilteredIsAmenityPetsAllowed() != 0) {
            returnStr += "&amenity_pets_allowed=" + advertFilterParamsRoomSeeker.getFilteredIsAmenityPetsAllowed();
        }
        if (advertFilterParamsRoomSeeker.getFilteredIsAmenityTV() != 0) {
            returnStr += "&amenity_tv=" + advertFilterParamsRoomSeeker.getFilteredIsAmenityTV();
        }
        if (advertFilterParamsRoomSeeker.getFilteredIsAmenityConcierge() != 0) {
            returnStr += "&amenity_concierge=" + advertFilterParamsRoomSeeker.getFilteredIsAmenityConcierge();
        }
        if (advertFilterParamsRoomSeeker.getFilteredIsAmenityCleaner() != 0) {
            returnStr += "&amenity_cleaner=" + advertFilterParamsRoomSeeker.getFilteredIsAmenityCleaner();
        }
        if (advertFilterParamsRoomSeeker.getFilteredIsAmenityParking() != 0) {
            returnStr += "&amenity_parking=" + advertFilterParamsRoomSeeker.getFilteredIsAmenityParking();
        }
        if (advertFilterParamsRoomSeeker.getFilteredIsAmenityShortTermConsidered() != 0) {
            returnStr += "&room_is_short_term_considered=" + advertFilterParamsRoomSeeker.getFilteredIsAmenityShortTermConsidered();
        }
        if (advertFilterParamsRoomSeeker.getFilteredIsAmenityDisabledAccess() != 0) {
            returnStr += "&amenity_disabled_access=" + advertFilterParamsRoomSeeker.getFilteredIsAmenityDisabledAccess();
        }
        if (advertFilterParamsRoomSeeker.getFilteredIsAmenityGarden() != 0) {
            returnStr += "&amenity_garden=" + advertFilterParamsRoomSeeker.getFilteredIsAmenityGarden();
        }
        if (advertFilterParamsRoomSeeker.getFilteredIsAmenityBalcony() != 0) {
            returnStr += "&amenity_balcony=" + advertFilterParamsRoomSeeker.getFilteredIsAmenityBalcony();
        }
        if (advertFilterParamsRoomSeeker.getFilteredIsAmenityWifi() != 0) {
            returnStr += "&amenity_wifi=" + advertFilterParamsRoomSeeker.getFilteredIsAmenityWifi();
        }
        if (advertFilterParamsRoomSeeker.getFilteredIsAmenitySmoking() != 0) {
            returnStr += "&amenity_smoking=" + advertFilterParamsRoomSeeker.getFilteredIsAmenitySmoking();
        }
        if (advertFilterParamsRoomSeeker.getFilteredIsAmenityAirConditioning() != 0) {
            returnStr += "&amenity_air_conditioning=" + advertFilterParamsRoomSeeker.getFilteredIsAmenityAirConditioning();
        }

        if (advertFilterParamsRoomSeeker.getFilteredIfSeekerPreferesCommonLanguageEng() != 0) {
            returnStr += "&mate_common_language_english=" + advertFilterParamsRoomSeeker.getFilteredIfSeekerPreferesCommonLanguageEng();
        }
        if (advertFilterParamsRoomSeeker.getFilteredIfSeekerPreferesNoLiveInOwners() != 0) {
            returnStr += "&mate_no_live_in_owner=" + advertFilterParamsRoomSeeker.getFilteredIfSeekerPreferesNoLiveInOwners();
        }
        if (advertFilterParamsRoomSeeker.getFilteredIfSeekerPreferesVegetarians() != 0) {
            returnStr += "&mate_is_vegeterian=" + advertFilterParamsRoomSeeker.getFilteredIfSeekerPreferesVegetarians();
        }
        if (advertFilterParamsRoomSeeker.getFilteredIfSeekerPreferesPetsAllowed() != 0) {
            returnStr += "&mate_is_pets=" + advertFilterParamsRoomSeeker.getFilteredIfSeekerPreferesPetsAllowed();
        }
        if (advertFilterParamsRoomSeeker.getFilteredIfSeekerPreferesNoCouples() != 0) {
            returnStr += "&mate_is_familiy=" + advertFilterParamsRoomSeeker.getFilteredIfSeekerPreferesNoCouples();
        }
        if (advertFilterParamsRoomSeeker.getFilteredIfSeekerPreferesNoChildrenInShare() != 0) {
            returnStr += "&mate_no_children_in_share=" + advertFilterParamsRoomSeeker.getFilteredIfSeekerPreferesNoChildrenInShare();
        }
        if (advertFilterParamsRoomSeeker.getFilteredIfSeekerPreferesLGBTFriendly() != 0) {
            returnStr += "&mate_lgbt_friendly=" + advertFilterParamsRoomSeeker.getFilteredIfSeekerPreferesLGBTFriendly();
        }
        return returnStr;
    }


    /**
     * Fetches one page of seekers for the saved map area and filter and redraws the markers. The
     * filter is reloaded from the cache and the bubbles rebuilt first; with no saved filter no
     * filter parameters are sent. Bounds come from the cache, not from the live map, so callers
     * must save new bounds before calling, as onCameraIdle does.
     */
    public void getDataAndPlaceMarkersOnMap(final int pageIndex, final int perPage) {
        String postParams = "";
        Advert_RW_FilterParams initialFilter = AppLocalCache.getSavedFilterParamsRoomSeeker(getActivity());
        if (initialFilter!=null){
            this.advertFilterParamsRoomSeeker = initialFilter;
            prepareMovieData();
            postParams = getUrlWithFilterParams();
        }
        String url = StaticData.baseUrl + "flat-want/index?page=" + pageIndex + "&per-page=" + perPage;
        final MapData mapData = AppLocalCache.getSavedMapVisibleBounds(getContext());
        // With no saved area the box collapses to the point 0,0, so the query sends 0.0 for every
        // latitude and longitude limit.
        LatLngBounds latLngBounds = new LatLngBounds(new LatLng(0, 0), new LatLng(0, 0));
        if (mapData != null) {
            latLngBounds = mapData.getBounds();
        }
        // Example: page 0, 25 per page and a box from 51.50,-0.13 to 51.52,-0.10 gives the base
        // URL plus
        // "flat-want/index?page=0&per-page=25&min_lat=51.5&max_lat=51.52&min_lng=-0.13&max_lng=-0.1",
        // followed by the filter part.
        url += "&min_lat=" + latLngBounds.southwest.latitude + "&max_lat=" + latLngBounds.northeast.latitude;
        url += "&min_lng=" + latLngBounds.southwest.longitude + "&max_lng=" + latLngBounds.northeast.longitude;
        url += postParams;

        Log.i("URL_PARAMS", url);

        // The count text shows the fetching message until one of the reply paths calls
        // hideLoading.
        showLoading();
        // Creating the StringRequest called arrayreq, passing the required parameters
        StringRequest arrayreq = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String responseStr) {
                        Log.i("JSONJSONJSON", responseStr);
                        final ArrayList<RoomSeeker> seekersList = new ArrayList<>();
                        Log.i("JSONJSONJSON", responseStr);
                        try {
                            JSONObject jsonObj = new JSONObject(responseStr);
                            // "status" is read with getBoolean, which accepts a JSON boolean or
                            // the strings "true" and "false" and throws on anything else.
                            boolean resultStatus = Boolean.valueOf(jsonObj.getBoolean("status"));
                            // Parsing JSON Array into array objects
                            if (resultStatus) {
                                JSONArray jArry = jsonObj.getJSONArray("data");
                                for (int i = 0; i < jArry.length(); i++) {
                                    JSONObject this_jobj = jArry.getJSONObject(i);
                                    new JSONObject(responseStr);
                                    // Each array item is turned back into text and mapped onto
                                    // RoomSeeker by Gson, so date fields must fit the pattern set
                                    // in onCreateView.
                                    RoomSeeker seekingRoom = gson.fromJson(this_jobj.toString(), RoomSeeker.class);
                                    seekersList.add(seekingRoom);
                                }
                                // Old markers are removed only after the whole array has parsed,
                                // so a reply that fails to parse leaves the previous markers in
                                // place.
                                if (googleMap != null) {
                                    googleMap.clear();
                                }
                                if (seekersList.size() > 0) {
                                    // "total" is read only when at least one seeker came back and
                                    // feeds the "Showing x of y" text; an empty page goes to
                                    // hideLoading(0, 0), which also clears the map.
                                    int totalCount = jsonObj.getInt("total");
                                    hideLoading(seekersList.size(), totalCount);
                                    for (RoomSeeker seeker : seekersList) {
                                        addMarker(seeker);
                                    }
                                } else {
                                    hideLoading(0, 0);
                                }
                            } else {
                                Toast.makeText(getContext(), "Nothing fetched to display! Check your filters...", Toast.LENGTH_SHORT).show();
                                hideLoading(0, 0);
                            }
                        } catch (JSONException e) {
                            // A parse failure is only logged: hideLoading is not called, so the
                            // progress bar stays visible and the count text keeps the fetching
                            // message.
                            e.printStackTrace();
                            Log.i("SeekerMapParse", "JSON mesele cykardy");
                        }
                    }
                },
                new Response.ErrorListener() {
                    // On a network failure hideLoading(0, 0) clears the map and shows "No data to
                    // show ...".
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("CountError", error.getMessage() == null ? "Failed!" : error.getMessage());
                        hideLoading(0, 0);
                    }
                }) {
            // Unlike the favourite calls, this request attaches the token only when the user is
            // logged in.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                SharedPreferences prefs_main = getActivity().getSharedPreferences("USER_INFO", 0);
                String token_main = prefs_main.getString("authToken", "unauthorizedUser");
                params.put("Content-Type", "application/json");
                if (AppLocalCache.isLoggedIn(getActivity())) {
                    params.put("Authorization", "Bearer " + token_main);
                }
                return params;
            }
        };
        // Adding the method to the queue by calling the method getInstance of the class MySingleton and the method getRequestqueue and add the requst which is required to be fetched from the URL
        MySingleton.getInstance(getActivity()).addToRequestQueue(arrayreq);
    }

    /**
     * Returns true only when Play services report SUCCESS. Otherwise it shows the platform's
     * resolution dialog with request code 0 when the user can fix the problem, or a toast when
     * not, and returns false in both cases.
     */
    public boolean googleServicesAvailable() {
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        int isAvailable = api.isGooglePlayServicesAvailable(getActivity());
        if (isAvailable == ConnectionResult.SUCCESS) {
            return true;
        } else if (api.isUserResolvableError(isAvailable)) {
            Dialog dialog = api.getErrorDialog(getActivity(), isAvailable, 0);
            dialog.show();
        } else {
            Toast.makeText(getActivity(), "Cant connect to play services...", Toast.LENGTH_LONG).show();
        }
        return false;
    }

    /**
     * Skipped for moves flagged as automatic; for other moves the progress bar and placeholder
     * texts show while the map moves and the preview panel slides away. The reason code i is not
     * read.
     */
    @Override
    public void onCameraMoveStarted(int i) {
        if (!CAMERA_AUTOMAT_MOVING) {
            pBarLoading.setVisibility(View.VISIBLE);
            tvFilterParams.setText("Place selection process...");
            tvResultCount.setText("Moving...");
            switchOffItemPreviewOverlay();
        }
    }

    /**
     * When a move not flagged as automatic ends, saves the visible area, fetches markers for it
     * and labels it. Saving comes before the fetch because getDataAndPlaceMarkersOnMap reads the
     * bounds from the cache. The flag is lowered at the end in every case, so the idle that ends
     * an automatic move only resets it.
     */
    @Override
    public void onCameraIdle() {
        if (!CAMERA_AUTOMAT_MOVING) {
            LatLngBounds latLngBounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
            float zoomLevel = googleMap.getCameraPosition().zoom;
            pBarLoading.setVisibility(View.GONE);
            tvFilterParams.setText(latLngBounds.northeast + "/" + latLngBounds.southwest);
            // getDataAndPlaceMarkersOnMap below calls showLoading, which replaces this count text
            // with the fetching message straight away.
            tvResultCount.setText("Showing 25 of 1235");
            LatLng cameraPosition = googleMap.getCameraPosition().target;
            // The first label is the raw camera target, for example "Location : 51.51/-0.12",
            // saved with the bounds and shown until the geocoder result below replaces it.
            String locationAddress = "Location : " + cameraPosition.latitude + "/" + cameraPosition.longitude;
            AppLocalCache.saveMapVisibleBounds(getContext(), new MapData(latLngBounds, zoomLevel, locationAddress));
            getDataAndPlaceMarkersOnMap(0, 25);
            tvFilterParams.setText(locationAddress + "");
            Geocoder geoCoder = new Geocoder(getActivity().getApplicationContext(), Locale.getDefault());
            List<Address> addresses = null;
            try {
                // The lookup runs synchronously inside this callback; on IOException or an empty
                // result the coordinate label stays in the cache and on screen.
                addresses = geoCoder.getFromLocation(cameraPosition.latitude, cameraPosition.longitude, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (addresses != null && addresses.size() > 0) {
                // Joins the parts that exist, each prefixed by ">", from postcode up to admin
                // area; an address with only a locality L and an admin area A yields ">L>A". The
                // bounds are saved a second time so the cached label becomes this text.
                String addressStrOnly = "";
                if (addresses.get(0).getPostalCode() != null) {
                    addressStrOnly += ">" + addresses.get(0).getPostalCode();
                }
                if (addresses.get(0).getSubLocality() != null) {
                    addressStrOnly += ">" + addresses.get(0).getSubLocality();
                }
                if (addresses.get(0).getLocality() != null) {
                    addressStrOnly += ">" + addresses.get(0).getLocality();
                }
                if (addresses.get(0).getSubAdminArea() != null) {
                    addressStrOnly += ">" + addresses.get(0).getSubAdminArea();
                }
                if (addresses.get(0).getAdminArea() != null) {
                    addressStrOnly += ">" + addresses.get(0).getAdminArea();
                }
                AppLocalCache.saveMapVisibleBounds(getContext(), new MapData(latLngBounds, zoomLevel, addressStrOnly));
                tvFilterParams.setText(addressStrOnly);
            }
        }
        // Also runs after an automatic move, so the next camera movement is handled as a normal
        // one.
        CAMERA_AUTOMAT_MOVING = false;
    }

    /**
     * Handles the place-search result: moves the camera at zoom 11 to the returned coordinates,
     * with missing extras defaulting to 0.0, then stores the new visible bounds; a cancelled or
     * empty result just hides the progress bar and says the search was cancelled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LOCATION_SEARCH_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                final Double selectedLat = data.getDoubleExtra("selectedLat", 0.0);
                final Double selectedLng = data.getDoubleExtra("selectedLng", 0.0);
                goToLocationZoom(selectedLat, selectedLng, 11);
                // moveCamera takes effect at once, so the projection read here already reflects
                // the new position.
                LatLngBounds latLngBounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
                pBarLoading.setVisibility(View.GONE);
                tvFilterParams.setText(latLngBounds.northeast + "/" + latLngBounds.southwest);
                tvResultCount.setText("Showing 75 of 1235");
                // Saved with a fixed zoom of 13 and the centre of the bounds as the "Location :
                // lat/lng" label.
                AppLocalCache.saveMapVisibleBounds(getContext(), new MapData(latLngBounds, 13, "Location : " + latLngBounds.getCenter().latitude + "/" + latLngBounds.getCenter().longitude));
            } else {
                pBarLoading.setVisibility(View.GONE);
                tvFilterParams.setText("Place search cancelled!");
                tvResultCount.setText("Showing 75 of 1235");
            }
        }
    }

    /**
     * Each fetch starts by showing the progress bar and the fetching message.
     */
    public void showLoading() {
        pBarLoading.setVisibility(View.VISIBLE);
        tvResultCount.setText("Fetching data from server...");
    }

    /**
     * Hides the progress bar and writes the count; a shown count of zero also clears all markers
     * when the map exists. For example 25 shown of 140 reads "Showing 25 of 140".
     */
    public void hideLoading(int shownDataCount, int totalDataCount) {
        pBarLoading.setVisibility(View.GONE);
        if (shownDataCount == 0) {
            tvResultCount.setText("No data to show ...");
            if (googleMap != null) {
                googleMap.clear();
            }
        } else {
            tvResultCount.setText("Showing " + shownDataCount + " of " + totalDataCount);
        }
    }

    /**
     * googleMap is already set when this runs, because the only request is made from onMapReady
     * after it is assigned. Other request codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_LOCATION_REQUEST_CODE:
                // grantResults is empty when the request was interrupted. Either entry granted
                // (fine or approximate location) is enough for the my-location layer.
                if (grantResults.length >= 2 && (grantResults[0] == PackageManager.PERMISSION_GRANTED ||
                        grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    googleMap.setMyLocationEnabled(true);
                } else {
                    Toast.makeText(getActivity(), "Sorry, you have denied location permission!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Makes the panel visible first so its slide back to offset 0 and fade to full opacity over
     * 500 ms can be seen.
     */
    private void switchOnItemPreviewOverlay() {
        layoutContainer_ClickedMarkerPreview.setVisibility(View.VISIBLE);
        layoutContainer_ClickedMarkerPreview.animate().translationY(0).alpha(1).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
    }

    /**
     * Slides the panel down by its own height while fading it out over 500 ms, and sets it GONE
     * only when the animation ends, so until then it still takes up its place in the layout.
     */
    private void switchOffItemPreviewOverlay() {
        layoutContainer_ClickedMarkerPreview.animate().translationY(layoutContainer_ClickedMarkerPreview.getHeight()).alpha(0).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                layoutContainer_ClickedMarkerPreview.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Dispatches clicks from the preview panel and the two filter icons.
     */
    @Override
    public void onClick(View v) {
        if (v == layoutContainer_ClickedMarkerPreview) {
            Intent openDetails = new Intent(getActivity(), Advert_RoomWanted_InDetails.class);
            // The tag is set on each marker tap, so it is null only before the first tap.
            final RoomSeeker clicked_seeker = (RoomSeeker) layoutContainer_ClickedMarkerPreview.getTag();
            if (clicked_seeker != null) {
                openDetails.putExtra("roomSeeker_obj", clicked_seeker);
                startActivity(openDetails);
            } else {
                Toast.makeText(getContext(), "Could not load, please, click marker again...", Toast.LENGTH_SHORT).show();
            }
        } else if (v == imgClearFilterParams) {
            // Resets the filter to its defaults, persists it and empties the bubbles, then fetches
            // again; that fetch reloads the saved filter and rebuilds the bubbles and icon
            // visibility from it.
            imgClearFilterParams.setVisibility(View.GONE);
            advertFilterParamsRoomSeeker.clearAllAndSetDefaults();
            AppLocalCache.saveFilterParamsRoomSeeker(getContext(), advertFilterParamsRoomSeeker);
            mAdapter.clearAllItems();
            getDataAndPlaceMarkersOnMap(0, 25);
        } else if (v == saveFilterParams) {
            // Guards against a click that arrives after the fragment is detached from its
            // activity.
            if (getActivity() == null) {
                return;
            }
            if (AppLocalCache.isLoggedIn(getActivity()))
                showSaveFilterDialog();
            else {
                Toast.makeText(getActivity(), "Please log in to save filters for future use", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Asks for a filter name in a Material dialog; a name that is blank after trimming only gets a
     * toast, any other is sent untrimmed, and "Cancel" just closes the dialog.
     */
    private void showSaveFilterDialog() {
        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(MapSeekersFragment.this.getActivity());
        LayoutInflater inflater = MapSeekersFragment.this.getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_input_material_dialog, null);
        final TextInputLayout inputFilterName = (TextInputLayout) dialogView.findViewById(R.id.name_text_field);
        builder.setView(dialogView).setTitle("Saving filter").setMessage("Please enter meaningful name to recognize later...");
        builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String editTextInput = inputFilterName.getEditText().getText().toString();
                if (TextUtils.isEmpty(editTextInput.trim())) {
                    Toast.makeText(getActivity(), "Sorry filter name field can not be blank!", Toast.LENGTH_SHORT).show();
                } else {
                    sendSaveRequest(editTextInput);
                }
            }
        });
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }

    /**
     * Posts the filter as form fields while the progress dialog is shown, and every reply path
     * dismisses it. The filter text is read from the cache when Volley builds the body, so what is
     * sent is the filter as last saved there.
     */
    private void sendSaveRequest(final String filterName) {
        showpDialog();
        StringRequest postRequest = new StringRequest(Request.Method.POST, StaticData.URL_SAVE_FILTER,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String responseString) {
                        hidepDialog();
                        Log.i("messageJson", responseString.toString());
                        try {
                            JSONObject fileSendResponse = new JSONObject(responseString);
                            // Here "status" is read as a string, so only a case-insensitive "true"
                            // counts as success; a missing key lands in the JSON error branch.
                            boolean resultStatus = Boolean.parseBoolean(fileSendResponse.getString("status"));
                            if (resultStatus) {
                                Toast.makeText(getActivity(), "Filter params has been succesfully saved!", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), "Error, could save filter, please try again...", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d("chat_list_JSONError", "JSON mesele cykardy" + (e.getMessage() == null ? "Failed!" : e.getMessage()));
                            Toast.makeText(getActivity(), "Failed! Could nont processs the data received! Pleasae, try again...\n" + (e.getMessage() == null ? "Failed!" : e.getMessage()), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("SendMessage_VolleyError", error.getMessage() == null ? "Failed!" : error.getMessage());
                hidepDialog();
                Toast.makeText(getActivity(), "Request failed. Please check your internet connection and try again!", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("filter", AppLocalCache.getSavedFilterParamsDataRoomSeeker(MapSeekersFragment.this.getActivity()));
                params.put("filter_type", "flat_want");
                params.put("filter_name", filterName);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                SharedPreferences prefs_main = MapSeekersFragment.this.getActivity().getApplicationContext().getSharedPreferences("USER_INFO", 0);
                String token_main = prefs_main.getString("authToken", "unauthorizedUser");
                params.put("Content-Type", "application/x-www-form-urlencoded");
                params.put("Authorization", "Bearer " + token_main);
                return params;
            }
        };
        // Default timeout with one retry and a backoff multiplier of 1.0, so a timed-out save is
        // sent at most twice.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 1, 1.0f));
        MySingleton.getInstance(getActivity()).addToRequestQueue(postRequest);
    }

    /**
     * Only shows the dialog when it is not already up, so overlapping saves do not stack dialogs.
     */
    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Only dismisses a dialog that is showing, so a second reply or a user cancel does not cause a
     * repeated dismiss.
     */
    private void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}
