/*
 * Shows room-to-rent adverts from the map's last saved visible area as a paged list, narrowed by
 * the saved filter settings. onCreateView sets up the list, adapter, footer, swipe refresh and
 * scroll listener. onResume and swipe refresh reload page 0 from the cached bounds, and stopping
 * with the last row in view asks for the next page. getInitialJSON_25sany builds the query URL
 * from the bounds plus getUrlWithFilterParams, sends it through the shared Volley queue, and
 * either replaces or extends the adapter data. showpDialog and hidepDialog wrap every request and
 * flip isLoading, which works with lastFetchedPage and totalRowCount to decide whether another
 * page may be fetched.
 */
package com.obnefen.r4r.navFragmentsRoomsToRent;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnefen.r4r.Advert_RoomToRent_InDetails;
import com.obnefen.r4r.MySingleton;
import com.obnefen.r4r.R;
import com.obnefen.r4r.Utils.AppLocalCache;
import com.obnefen.r4r.Utils.StaticData;
import com.obnefen.r4r.lazyimagedownload.AdapterRoomsToRentList;
import com.obnefen.r4r.models.Advert_R2R_FilterParams;
import com.obnefen.r4r.models.MapData;
import com.obnefen.r4r.models.RoomToRent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own item-click and scroll listener, so the list's callbacks arrive in onItemClick,
 * onScroll and onScrollStateChanged.
 */
public class ListAdvertsFragment extends Fragment implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener
{

    //Views
    SwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressBar pBarLoading;
    private TextView tvResultCount, tvFilterParams;

    ListView listViewNewPublished;

    //For ListView
    AdapterRoomsToRentList adapter;
    /**
     * Backing list handed to the adapter; later updates go through the adapter's update and add
     * methods, not through this field.
     */
    ArrayList<RoomToRent> arrayListOfPublishedAds = new ArrayList<>();

    //GSON
    private Gson gson;

    /**
     * Zero-based index of the last page that loaded with status true; it is reset to 0 before
     * every refresh.
     */
    int lastFetchedPage = 0;
    /**
     * Sent as per-page in every request and also used to work out how many pages totalRowCount
     * spans.
     */
    int perPage = 25;
    /**
     * Text put into tvFilterParams when a request finishes; filled from the saved map data in
     * onResume.
     */
    private String locationAdress = "";
    /**
     * Set while a request is in flight so that scrolling to the bottom again does not queue a
     * duplicate page request.
     */
    private boolean isLoading = false;
    /**
     * Latest values from the scroll callbacks; isScrollCompleted combines them to see that
     * scrolling has stopped with the last row in view.
     */
    private int currentFirstVisibleItem, currentVisibleItemCount, currentScrollState;
    /**
     * Loading row appended under the list while a further page is being fetched.
     */
    View footer;

    private Advert_R2R_FilterParams advertFilterParamsR2R;
    /**
     * Null when no map bounds have been saved; then neither onResume nor swipe refresh sends any
     * request.
     */
    MapData mapSavedBounds;
    /**
     * Server-reported total number of matching adverts, read from "total" in each response.
     */
    int totalRowCount;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_list, container, false);

        //ListView
        listViewNewPublished = rootView.findViewById(R.id.listviewNewPublishedList2);
        listViewNewPublished.setOnItemClickListener(this);

        //Footer
        LayoutInflater inflater2 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and kept so the same view can be added and removed as a footer
        // many times.
        footer = inflater2.inflate(R.layout.footer_view, null, false);

        //Swipe to refresh
        mSwipeRefreshLayout = rootView.findViewById(R.id.swipeToRefresh);
        // Set the color scheme of the SwipeRefreshLayout
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            public void onRefresh() {
                // Restarting at page 0 makes the response replace the adapter contents instead of
                // appending to them.
                lastFetchedPage = 0;
                if (mapSavedBounds != null)
                {
                    getInitialJSON_25sany(lastFetchedPage, mapSavedBounds.getBounds());
                }
                // The swipe spinner stops at once; request progress is shown by pBarLoading
                // instead.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });


        GsonBuilder builder = new GsonBuilder();
        // Gson applies this pattern to date fields given as strings, e.g. "24-3-05 14:30:00" is
        // two-digit year, month without padding, two-digit day.
        builder.setDateFormat("yy-M-dd HH:mm:ss");
        gson = builder.create();

        pBarLoading = (ProgressBar) rootView.findViewById(R.id.pBarLoadingList);
        tvFilterParams = (TextView) rootView.findViewById(R.id.tvFilterParamsList);
        tvResultCount = (TextView) rootView.findViewById(R.id.tvResultCountList);

        ProgressBar progressBar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyle);
        progressBar.getIndeterminateDrawable().setColorFilter(0xFF009688, PorterDuff.Mode.MULTIPLY);

        // The adapter is built over arrayListOfPublishedAds, and onItemClick reads advert objects
        // back through it by row position.
        adapter = new AdapterRoomsToRentList(getActivity(), arrayListOfPublishedAds);
        listViewNewPublished.setAdapter(adapter);

        listViewNewPublished.setOnScrollListener(this);


        return rootView;
    }

    @Override
    public void onResume(){
        super.onResume();



        // Overwrites the filter only when one is cached, so a missing cache leaves the previous
        // filter in place.
        Advert_R2R_FilterParams saved_filter_params = AppLocalCache.getSavedFilterParams(getActivity());


        if(saved_filter_params!=null)
        {
            advertFilterParamsR2R=saved_filter_params;
        }

        // Bounds are reread on every resume, and the list is requested again from page 0, which
        // replaces it as a refresh does.
        mapSavedBounds = AppLocalCache.getSavedMapVisibleBounds(getContext());
        lastFetchedPage = 0;

        if (mapSavedBounds !=null)
        {

            getInitialJSON_25sany(lastFetchedPage, mapSavedBounds.getBounds());
            // Assigned after the request is queued; the text appears only when hidepDialog runs on
            // the response or error.
            locationAdress = mapSavedBounds.getLocationAdress();
        }



       }


    /**
     * Builds the query-string tail for the current advertFilterParamsR2R, so it must only be
     * called once that field is set.
     */
    public String getUrlWithFilterParams()
    {
        String filterAppend = "";

        // Cost range and period are always sent, e.g. min 100 and max 500 give
        // "&room_cost=100,500".
        filterAppend = filterAppend + "&room_cost=" +advertFilterParamsR2R.getFilteredRoomCostMin()+ "," +advertFilterParamsR2R.getFilteredRoomCostMax();
        filterAppend = filterAppend + "&room_cost_type=" +advertFilterParamsR2R.getFilteredCostPeriod();

        // The age range is sent only when it differs from 18 to 80; min 20 and max 80 gives
        // "&mate_age=20,80", while 18 and 80 adds nothing.
        if (advertFilterParamsR2R.getFilteredCurrentMateMinAge()!=18||advertFilterParamsR2R.getFilteredCurrentMateMaxAge()!=80)
        {
            filterAppend = filterAppend + "&mate_age=" +advertFilterParamsR2R.getFilteredCurrentMateMinAge()+ "," +advertFilterParamsR2R.getFilteredCurrentMateMaxAge();
        }

        // Each remaining filter follows one pattern: a value of 0 omits the parameter, and any
        // other value is sent unchanged.
        if (advertFilterParamsR2R.getFilteredIsBillsIncluded()!=0)
        {
            filterAppend = filterAppend + "&room_bills_included=" +advertFilterParamsR2R.getFilteredIsBillsIncluded();
        }

        if (advertFilterParamsR2R.getFilteredAdvertiserRole()!=0)
        {
            filterAppend = filterAppend + "&advertiser_role=" +advertFilterParamsR2R.getFilteredAdvertiserRole();
        }

        if (advertFilterParamsR2R.getFilteredRoomDaysAvailable()!=0)
        {
            filterAppend = filterAppend + "&room_days_available=" +advertFilterParamsR2R.getFilteredRoomDaysAvailable();
        }


        if (advertFilterParamsR2R.getFilteredPropertyType()!=0)
        {
            filterAppend = filterAppend + "&property_type=" +advertFilterParamsR2R.getFilteredPropertyType();
        }

        if (advertFilterParamsR2R.getFilteredRoomType()!=0)
        {
            filterAppend = filterAppend + "&room_type=" +advertFilterParamsR2R.getFilteredRoomType();
        }

        if (advertFilterParamsR2R.getFilteredCurrentMateGender()!=0)
        {
            filterAppend = filterAppend + "&mate_gender=" +advertFilterParamsR2R.getFilteredCurrentMateGender();
        }

        if (advertFilterParamsR2R.getFilteredCurrentMateOccupation()!=0)
        {
            filterAppend = filterAppend + "&mate_occupation=" +advertFilterParamsR2R.getFilteredCurrentMateOccupation();
        }

        if (advertFilterParamsR2R.getFilteredIsLiveLandlord()!=0)
        {
            filterAppend = filterAppend + "&is_live_landlord=" +advertFilterParamsR2R.getFilteredIsLiveLandlord();
        }

        if (advertFilterParamsR2R.getFilteredRoomIsEnSuite()!=0)
        {
            filterAppend = filterAppend + "&room_is_amenity_en_suite=" +advertFilterParamsR2R.getFilteredRoomIsEnSuite();
        }

        if (advertFilterParamsR2R.getFilteredRoomIsFurnished()!=0)
        {
            filterAppend = filterAppend + "&room_is_furnished=" +advertFilterParamsR2R.getFilteredRoomIsFurnished();
        }

        if (advertFilterParamsR2R.getFilteredIsAmenitySharedLivingRoom()!=0)
        {
            filterAppend = filterAppend + "&amenity_shared_living_room=" +advertFilterParamsR2R.getFilteredIsAmenitySharedLivingRoom();
        }

        if (advertFilterParamsR2R.getFilteredIsAmenityPetsAllowed()!=0)
        {
            filterAppend = filterAppend + "&amenity_pets_allowed=" +advertFilterParamsR2R.getFilteredIsAmenityPetsAllowed();
        }

        if (advertFilterParamsR2R.getFilteredIsAmenityTV()!=0)
        {
            filterAppend = filterAppend + "&amenity_tv=" +advertFilterParamsR2R.getFilteredIsAmenityTV();
        }

        if (advertFilterParamsR2R.getFilteredIsAmenityConcierge()!=0)
        {
            filterAppend = filterAppend + "&amenity_concierge=" +advertFilterParamsR2R.getFilteredIsAmenityConcierge();
        }


        if (advertFilterParamsR2R.getFilteredIsAmenityCleaner()!=0)
        {
            filterAppend = filterAppend + "&amenity_cleaner=" +advertFilterParamsR2R.getFilteredIsAmenityCleaner();
        }

        if (advertFilterParamsR2R.getFilteredIsAmenityParking()!=0)
        {
            filterAppend = filterAppend + "&amenity_parking=" +advertFilterParamsR2R.getFilteredIsAmenityParking();
        }


        if (advertFilterParamsR2R.getFilteredIsAmenityShortTermConsidered()!=0)
        {
            filterAppend = filterAppend + "&room_is_short_term_considered=" +advertFilterParamsR2R.getFilteredIsAmenityShortTermConsidered();
        }

        if (advertFilterParamsR2R.getFilteredIsAmenityDisabledAccess()!=0)
        {
            filterAppend = filterAppend + "&amenity_disabled_access=" +advertFilterParamsR2R.getFilteredIsAmenityDisabledAccess();
        }

        if (advertFilterParamsR2R.getFilteredIsAmenityGarden()!=0)
        {
            filterAppend = filterAppend + "&amenity_garden=" +advertFilterParamsR2R.getFilteredIsAmenityGarden();
        }

        if (advertFilterParamsR2R.getFilteredIsAmenityBalcony()!=0)
        {
            filterAppend = filterAppend + "&amenity_balcony=" +advertFilterParamsR2R.getFilteredIsAmenityBalcony();
        }

        if (advertFilterParamsR2R.getFilteredIsAmenityWifi()!=0)
        {
            filterAppend = filterAppend + "&amenity_wifi=" +advertFilterParamsR2R.getFilteredIsAmenityWifi();
        }


        if (advertFilterParamsR2R.getFilteredIsAmenitySmoking()!=0)
        {
            filterAppend = filterAppend + "&amenity_smoking=" +advertFilterParamsR2R.getFilteredIsAmenitySmoking();
        }

        if (advertFilterParamsR2R.getFilteredIsAmenityAirConditioning()!=0)
        {
            filterAppend = filterAppend + "&amenity_air_conditioning=" +advertFilterParamsR2R.getFilteredIsAmenityAirConditioning();
        }

        if (advertFilterParamsR2R.getFilteredIsCurrentMatesHaveCommonLanguage()!=0)
        {
            filterAppend = filterAppend + "&mate_language_id=" +advertFilterParamsR2R.getFilteredIsCurrentMatesHaveCommonLanguage();
        }

        if (advertFilterParamsR2R.getFilteredIsCurrentMatesVegetarian()!=0)
        {
            filterAppend = filterAppend + "&mate_misc_vegeterian_preffered=" +advertFilterParamsR2R.getFilteredIsCurrentMatesVegetarian();
        }

        if (advertFilterParamsR2R.getFilteredIsCurrentMatesCouple()!=0)
        {
            filterAppend = filterAppend + "&mate_is_couple_welcome=" +advertFilterParamsR2R.getFilteredIsCurrentMatesCouple();
        }

        if (advertFilterParamsR2R.getFilteredIsCurrentMatesHaveChildren()!=0)
        {
            filterAppend = filterAppend + "&mate_children_in_house=" +advertFilterParamsR2R.getFilteredIsCurrentMatesHaveChildren();
        }

        if (advertFilterParamsR2R.getFilteredIsCurrentMatesLGBT()!=0)
        {
            filterAppend = filterAppend + "&mate_orientation=" +advertFilterParamsR2R.getFilteredIsCurrentMatesLGBT();
        }




        // The result is either empty or starts with "&", so the caller can append it right after
        // the bounds parameters.
        return filterAppend;
    }


    /**
     * Requests one zero-based page of adverts inside locationBounds; page 0 replaces the list and
     * any higher page extends it.
     */
    private void getInitialJSON_25sany(int page, LatLngBounds locationBounds)
    {
        String filterAppend = "";
        // Filters are reread from the cache for each request, so a page fetched while scrolling
        // uses the same settings as a fresh load.
        Advert_R2R_FilterParams saved_filter_params = AppLocalCache.getSavedFilterParams(getActivity());
        if(saved_filter_params!=null)
        {
            advertFilterParamsR2R = saved_filter_params;
            filterAppend = getUrlWithFilterParams();
        }

        // For page 0 the URL starts "flat-offer/index?page=0&per-page=25&expand=rooms"; the
        // southwest corner supplies the minimum and northeast the maximum latitude and longitude.
        String url = StaticData.baseUrl + "flat-offer/index?page=" + page + "&per-page=" + perPage + "&expand=rooms";
        url = url + "&min_lat=" + locationBounds.southwest.latitude + "&max_lat=" + locationBounds.northeast.latitude;
        url = url + "&min_lng=" + locationBounds.southwest.longitude + "&max_lng=" + locationBounds.northeast.longitude;
        url = url + filterAppend;


        Log.i("URL ", url);

        //show dialog
        showpDialog();

        // Volley delivers both callbacks on the main thread, so they can touch the views and the
        // adapter directly.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                Log.i("JSONJSONJSON", response);
                // Collects the parsed adverts; if parsing throws part-way, the items parsed before
                // the error are still used below.
                final ArrayList<RoomToRent> listUpdate = new ArrayList<RoomToRent>();

                Log.i("JSONJSONJSON", response);
                try
                {
                    JSONObject jsonObject = new JSONObject(response);
                    Boolean status = jsonObject.getBoolean("status");

                    // Read before the status check, so a missing "total" throws and jumps straight
                    // to the catch with an empty update list.
                    totalRowCount = jsonObject.getInt("total");

                    if (status)// status true response successful
                    {
                        JSONArray members = jsonObject.getJSONArray("data");

                        for (int i = 0; i < members.length(); i++)
                        {
                            JSONObject cardObject = members.getJSONObject(i);

                            // Each element is converted back to a string and mapped onto
                            // RoomToRent by Gson using the date format set in onCreateView.
                            RoomToRent singleCF = gson.fromJson(cardObject.toString(), RoomToRent.class);

                            // Advert 125 is always shown as VIP
                            if (singleCF.getId() == 125)
                            {
                                singleCF.setIs_vip(1);
                            }

                            listUpdate.add(singleCF);
                        }
                        // The page index advances only on a successful status, so the next scroll
                        // asks again for a page that failed.
                        lastFetchedPage = page;
                    }

                    else
                    {
                        // Shows a short toast when the server reports status false; the list
                        // update below still runs.
                        Toast.makeText(getContext(), "Maglumatlary ýükläp bilmedi! Gaýtadan synanyşyň...", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e)
                {
                    // Parse errors are only logged; the code falls through to update the adapter
                    // and hide the progress UI.
                    e.printStackTrace();
                    Log.i("SAMPLEVENDOR", "JSON mesele cykardy");
                }

                // On page 0 the adapter is replaced even with an empty list, so a failed refresh
                // clears the previously shown adverts.
                if (page == 0) {
                    adapter.updateAdapterData(listUpdate);
                } else {
                    if (listUpdate.size() > 0) {
                        adapter.addMoreListItemToAdapter(listUpdate);
                    }
                }

                // Runs after the adapter update so the "Showing x of y" count includes the new
                // rows.
                hidepDialog();

                }   //On response
        }    //listener
                , new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error) {
                // VolleyError may carry no message, so a fixed text is logged in that case.
                Log.d("CountError", error.getMessage() == null ? "Failed!" : error.getMessage());

                // Clears isLoading and the footer on failure as well; lastFetchedPage stays
                // unchanged, so a later scroll retries the same page.
                hidepDialog();

            }
        });

        // Add the request to the RequestQueue.
        MySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }




    // List View event
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Tapping the footer row gives a position equal to the data size, which is ignored here.
        if (i >= adapter.getArrayListOfPublishedAds().size()) {
            return;
        }
        Intent intent = new Intent(getActivity(), Advert_RoomToRent_InDetails.class);
        // The selected RoomToRent object is passed whole to the details screen under the key
        // "roomtorent_obj".
        intent.putExtra("roomtorent_obj", adapter.getArrayListOfPublishedAds().get(i));
        startActivity(intent);
    }


    /**
     * Marks loading and replaces both status texts until hidepDialog restores them.
     */
    private void showpDialog() {
        pBarLoading.setVisibility(View.VISIBLE);
        tvFilterParams.setText("Please wait, requesting for data...");
        tvResultCount.setText("Loading...");
        isLoading = true;
    }

    /**
     * Restores the location text, shows how many adverts are loaded against the server total, and
     * clears isLoading.
     */
    private void hidepDialog() {
        pBarLoading.setVisibility(View.GONE);
        tvFilterParams.setText(locationAdress + "");
        tvResultCount.setText("Showing " + adapter.getCount() + " of " + totalRowCount);
        isLoading = false;

        // removeFooterView is also called when no footer was added, such as on page 0 loads.
        listViewNewPublished.removeFooterView(footer);
    }





    @Override
    public void onScrollStateChanged(AbsListView absListView, int i)
    {
        // Every change of scroll state triggers the bottom check, but only the change to idle can
        // pass it.
        this.currentScrollState = i;
        this.isScrollCompleted();
    }


    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

        // Only the first visible position and visible count are kept; the total item count
        // argument is ignored.
        this.currentFirstVisibleItem = i;
        this.currentVisibleItemCount = i1;

    }

    private void isScrollCompleted()
    {
        // Fires only when scrolling has stopped and at least one row is visible.
        if (this.currentVisibleItemCount > 0 && this.currentScrollState == SCROLL_STATE_IDLE) {
            // The first visible index plus the visible count equals the adapter size exactly when
            // the last data row is on screen.
            if (adapter.getCount() == (this.currentFirstVisibleItem + this.currentVisibleItemCount)) {
                // Do loading action
                if (!isLoading) {

                    // Rounds up: a total of 60 with 25 per page gives 2 remainder 10, so 3 pages,
                    // numbered 0 to 2.
                    int pageCount = totalRowCount / perPage;
                    int remainder = totalRowCount % perPage;

                    if (remainder > 0)
                    {
                        pageCount++;
                    }

                    Log.i("ExpPageCount", pageCount + " LastFetched: " + lastFetchedPage);

                    // With 3 pages, lastFetchedPage 1 requests page 2, while lastFetchedPage 2
                    // fails because 3 < 3 is false, so the toast is shown.
                    if (lastFetchedPage + 1 < pageCount) {
                        // Set before the request is sent so that another idle scroll event in the
                        // meantime cannot queue the same page twice.
                        isLoading = true;

                        // The footer shows as a loading row until hidepDialog removes it when the
                        // response or error arrives.
                        listViewNewPublished.addFooterView(footer);

                        getInitialJSON_25sany(lastFetchedPage + 1, mapSavedBounds.getBounds());
                    } else {
                        // Shown each time the user stops at the bottom once every page has been
                        // fetched.
                        Toast.makeText(getContext(), "You have viewed all available ads...", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }


}
