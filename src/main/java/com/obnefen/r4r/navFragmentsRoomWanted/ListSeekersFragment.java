/*
 * Shows room-seeker adverts in a paged list, fetched over HTTP with Volley for the map region and
 * filter settings saved in AppLocalCache. onResume, and a swipe-to-refresh, request page 0 for the
 * saved bounds. Each response is parsed with Gson into RoomSeeker objects that either replace the
 * adapter's rows (page 0) or are appended (later pages). Stopping the scroll at the end of the
 * list requests the page after lastFetchedPage until totalRowCount is used up, and isLoading stops
 * overlapping fetches. showpDialog and hidepDialog bracket every request, and tapping a row opens
 * its detail screen.
 */
package com.obnefen.r4r.navFragmentsRoomWanted;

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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnefen.r4r.Advert_RoomWanted_InDetails;
import com.obnefen.r4r.MySingleton;
import com.obnefen.r4r.R;
import com.obnefen.r4r.Utils.AppLocalCache;
import com.obnefen.r4r.Utils.StaticData;
import com.obnefen.r4r.lazyimagedownload.AdapterRoomSeekerList;
import com.obnefen.r4r.models.Advert_RW_FilterParams;
import com.obnefen.r4r.models.MapData;
import com.obnefen.r4r.models.RoomSeeker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to its own ListView for row clicks and scroll events, and drives both the first load and
 * the paging from them.
 */
public class  ListSeekersFragment extends Fragment implements AdapterView.OnItemClickListener,AbsListView.OnScrollListener {
    AdapterRoomSeekerList adapter;
    ArrayList<RoomSeeker> arrayListOfPublishedAds =new ArrayList<>();
    ListView listViewNewPublished;SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Index of the last page whose response parsed with status true; a later page is requested
     * relative to it.
     */
    int lastFetchedPage =0;
    /**
     * totalRowCount holds the server's "total" from the latest response; perPage is sent as the
     * per-page value and also sets how many pages exist.
     */
    int totalRowCount,perPage=10;
    private ProgressBar pBarLoading;
    private TextView tvFilterParams,tvResultCount;
    /**
     * Cached by the scroll callbacks so isScrollCompleted can test the end of the list when
     * scrolling stops.
     */
    private int currentScrollState,currentFirstVisibleItem,currentVisibleItemCount;
    private Gson gson;
    /**
     * Set by showpDialog and before a next-page request, and cleared only by hidepDialog, so at
     * most one page fetch is started from scrolling at a time.
     */
    private boolean isLoading = false;
    /**
     * footer is the loading row shown while a next page loads; mapSavedBounds is the cached map
     * region, and no fetch is made while it is null.
     */
    View footer;        MapData mapSavedBounds;
    private Advert_RW_FilterParams advertFilterParamsRoomSeeker; private String locationAdress ="";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list, container, false);
        listViewNewPublished =rootView.findViewById(R.id.listviewNewPublishedList2);
        listViewNewPublished.setOnItemClickListener(this);
        // Inflated with no parent so it can be added to and removed from the list as a footer view
        // later.
        footer = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.footer_view, null, false);
        mSwipeRefreshLayout=rootView.findViewById(R.id.swipeToRefresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);

        // A pull resets paging to page 0 and refetches for the saved bounds; the refresh spinner
        // is stopped at once, and progress is shown by pBarLoading instead.
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        lastFetchedPage=0;
                        if (mapSavedBounds!=null)
                            getInitialJSON_25sany(lastFetchedPage,mapSavedBounds.getBounds());
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
        );

        GsonBuilder gsonBuilder = new GsonBuilder();
        // Pattern Gson uses to parse date fields of RoomSeeker. "HH" is the 0–23 hour field.
        gsonBuilder.setDateFormat("yy-M-dd HH:mm:ss");
        gson = gsonBuilder.create();
        pBarLoading=rootView.findViewById(R.id.pBarLoadingList);
        tvFilterParams=rootView.findViewById(R.id.tvFilterParamsList);
        tvResultCount=rootView.findViewById(R.id.tvResultCountList);
        ProgressBar mProgressBar=new ProgressBar(getActivity(),null,android.R.attr.progressBarStyle);
        mProgressBar.getIndeterminateDrawable().setColorFilter(0xFF009688, android.graphics.PorterDuff.Mode.MULTIPLY);

        // Later data changes go through updateAdapterData and addMoreListItemToAdapter rather than
        // through the list passed here.
        adapter = new AdapterRoomSeekerList(getActivity(), arrayListOfPublishedAds);
        listViewNewPublished.setAdapter(adapter);
        listViewNewPublished.setOnScrollListener(this);
        return rootView;
    }



    @Override
    public void onResume() {
        super.onResume();
        // The stored filter settings replace the current ones only when the cache returns some;
        // otherwise the previous settings are kept.
        Advert_RW_FilterParams advertFilterParamsTemp=AppLocalCache.getSavedFilterParamsRoomSeeker(getActivity());
        if (advertFilterParamsTemp!=null) {
            advertFilterParamsRoomSeeker=advertFilterParamsTemp;
        }
        //get last saved map location bounds and search value
        MapData mapBoundsStored= AppLocalCache.getSavedMapVisibleBounds(getContext());
        // Assigned even when null, so with no saved region nothing is fetched and the list keeps
        // its rows.
        mapSavedBounds=mapBoundsStored;
        if (mapSavedBounds!=null)
        {
            // Starts again from page 0, so the response replaces the rows already shown.
            lastFetchedPage=0;
            getInitialJSON_25sany(lastFetchedPage, mapSavedBounds.getBounds());
            locationAdress=mapSavedBounds.getLocationAdress();
        }
    }

    //string of url with atrributes according to applied filters
    public String getUrlWithFilterParams() {
        String params="";
        if (advertFilterParamsRoomSeeker.getFilteredRoomCostMin()!=10|| advertFilterParamsRoomSeeker.getFilteredRoomCostMax()!=2000)
        {
            params+="&room_cost="+advertFilterParamsRoomSeeker.getFilteredRoomCostMin()+","+ advertFilterParamsRoomSeeker.getFilteredRoomCostMax();
        }

        if (advertFilterParamsRoomSeeker.getFilteredSeekerMinAge()!=18||advertFilterParamsRoomSeeker.getFilteredSeekerMaxAge()!=80)
        {
            params+="&mate_age="+advertFilterParamsRoomSeeker.getFilteredSeekerMinAge()+","+ advertFilterParamsRoomSeeker.getFilteredSeekerMaxAge();
        }


        if (advertFilterParamsRoomSeeker.getFilteredIsBillsIncluded()!=0)
        {
            params+="&room_bills_included="+advertFilterParamsRoomSeeker.getFilteredIsBillsIncluded();
        }

        if (advertFilterParamsRoomSeeker.getFilteredRoomDaysAvailable()!=0)
        {
            params+="&accomodation_type="+advertFilterParamsRoomSeeker.getFilteredRoomDaysAvailable();
        }

        if (advertFilterParamsRoomSeeker.getFilteredPropertyType()!=0)
        {
            params+="&room_request="+advertFilterParamsRoomSeeker.getFilteredPropertyType();
        }

        if (advertFilterParamsRoomSeeker.getFilteredRoomType()!=0)
        {
            params+="&property_type="+advertFilterParamsRoomSeeker.getFilteredRoomType();
        }

        if (advertFilterParamsRoomSeeker.getFilteredSeekerGender()!=0)
        {
            params+="&mate_gender="+advertFilterParamsRoomSeeker.getFilteredSeekerGender();
        }


        if (advertFilterParamsRoomSeeker.getFilteredSeekerOccupation()!=0)
        {
            params+="&mate_occupation="+advertFilterParamsRoomSeeker.getFilteredSeekerOccupation();
        }


        if (advertFilterParamsRoomSeeker.getFilteredRoomIsEnSuite()!=0)
        {
            params+="&amenity_en_suite="+advertFilterParamsRoomSeeker.getFilteredRoomIsEnSuite();
        }


        if (advertFilterParamsRoomSeeker.getFilteredRoomIsFurnished()!=0)
        {
            params+="&amenity_furnished="+advertFilterParamsRoomSeeker.getFilteredRoomIsFurnished();
        }


        if (advertFilterParamsRoomSeeker.getFilteredIsAmenitySharedLivingRoom()!=0)
        {
            params+="&amenity_shared_living_room="+advertFilterParamsRoomSeeker.getFilteredIsAmenitySharedLivingRoom();
        }


        if (advertFilterParamsRoomSeeker.getFilteredIsAmenityPetsAllowed()!=0)
        {
            params+="&amenity_pets_allowed="+advertFilterParamsRoomSeeker.getFilteredIsAmenityPetsAllowed();
        }


        if (advertFilterParamsRoomSeeker.getFilteredIsAmenityTV()!=0)
        {
            params+="&amenity_tv="+advertFilterParamsRoomSeeker.getFilteredIsAmenityTV();
        }


        if (advertFilterParamsRoomSeeker.getFilteredIsAmenityConcierge()!=0)
        {
            params+="&amenity_concierge="+advertFilterParamsRoomSeeker.getFilteredIsAmenityConcierge();
        }


        if (advertFilterParamsRoomSeeker.getFilteredIsAmenityCleaner()!=0)
        {
            params+="&amenity_cleaner="+advertFilterParamsRoomSeeker.getFilteredIsAmenityCleaner();
        }


        if (advertFilterParamsRoomSeeker.getFilteredIsAmenityParking()!=0)
        {
            params+="&amenity_parking="+advertFilterParamsRoomSeeker.getFilteredIsAmenityParking();
        }


        if (advertFilterParamsRoomSeeker.getFilteredIsAmenityShortTermConsidered()!=0)
        {
            params+="&room_is_short_term_considered="+advertFilterParamsRoomSeeker.getFilteredIsAmenityShortTermConsidered();
        }


        if (advertFilterParamsRoomSeeker.getFilteredIsAmenityDisabledAccess()!=0)
        {
            params+="&amenity_disabled_access="+advertFilterParamsRoomSeeker.getFilteredIsAmenityDisabledAccess();
        }


        if (advertFilterParamsRoomSeeker.getFilteredIsAmenityGarden()!=0)
        {
            params+="&amenity_garden="+advertFilterParamsRoomSeeker.getFilteredIsAmenityGarden();
        }

        if (advertFilterParamsRoomSeeker.getFilteredIsAmenityBalcony()!=0)
        {
            params+="&amenity_balcony="+advertFilterParamsRoomSeeker.getFilteredIsAmenityBalcony();
        }

        if (advertFilterParamsRoomSeeker.getFilteredIsAmenityWifi()!=0)
        {
            params+="&amenity_wifi="+advertFilterParamsRoomSeeker.getFilteredIsAmenityWifi();
        }

        if (advertFilterParamsRoomSeeker.getFilteredIsAmenitySmoking()!=0)
        {
            params+="&amenity_smoking="+advertFilterParamsRoomSeeker.getFilteredIsAmenitySmoking();
        }

        if (advertFilterParamsRoomSeeker.getFilteredIsAmenityAirConditioning()!=0)
        {
            params+="&amenity_air_conditioning="+advertFilterParamsRoomSeeker.getFilteredIsAmenityAirConditioning();
        }

        if (advertFilterParamsRoomSeeker.getFilteredIfSeekerPreferesCommonLanguageEng()!=0)
        {
            params+="&mate_common_language_english="+advertFilterParamsRoomSeeker.getFilteredIfSeekerPreferesCommonLanguageEng();
        }

        if (advertFilterParamsRoomSeeker.getFilteredIfSeekerPreferesNoLiveInOwners()!=0)
        {
            params+="&mate_no_live_in_owner="+advertFilterParamsRoomSeeker.getFilteredIfSeekerPreferesNoLiveInOwners();
        }

        if (advertFilterParamsRoomSeeker.getFilteredIfSeekerPreferesVegetarians()!=0)
        {
            params+="&mate_is_vegeterian="+advertFilterParamsRoomSeeker.getFilteredIfSeekerPreferesVegetarians();
        }

        if (advertFilterParamsRoomSeeker.getFilteredIfSeekerPreferesPetsAllowed()!=0)
        {
            params+="&mate_is_pets="+advertFilterParamsRoomSeeker.getFilteredIfSeekerPreferesPetsAllowed();
        }

        if (advertFilterParamsRoomSeeker.getFilteredIfSeekerPreferesNoCouples()!=0)
        {
            params+="&mate_is_familiy="+advertFilterParamsRoomSeeker.getFilteredIfSeekerPreferesNoCouples();
        }

        if (advertFilterParamsRoomSeeker.getFilteredIfSeekerPreferesNoChildrenInShare()!=0)
        {
            params+="&mate_no_children_in_share="+advertFilterParamsRoomSeeker.getFilteredIfSeekerPreferesNoChildrenInShare();
        }

        if (advertFilterParamsRoomSeeker.getFilteredIfSeekerPreferesLGBTFriendly()!=0)
        {
            params+="&mate_lgbt_friendly="+advertFilterParamsRoomSeeker.getFilteredIfSeekerPreferesLGBTFriendly();
        }

        return params;
    }

    //makes json parsing and showing list to fragment
    private void getInitialJSON_25sany(final int pageNumber, LatLngBounds mapBounds) {

        String params="";
        Advert_RW_FilterParams advertFilterParamsTemp=AppLocalCache.getSavedFilterParamsRoomSeeker(getActivity());
        if (advertFilterParamsTemp!=null) {
            advertFilterParamsRoomSeeker=advertFilterParamsTemp;
            params=getUrlWithFilterParams();
        }

         String jsonUrl =StaticData.baseUrl + "flat-want/index?page="+pageNumber+"&per-page="+perPage;
         jsonUrl+="&min_lat="+mapBounds.southwest.latitude+"&max_lat="+mapBounds.northeast.latitude;
         jsonUrl+="&min_lng="+mapBounds.southwest.longitude+"&max_lng="+mapBounds.northeast.longitude;
         //add filter parameters to url if any filter is applied
        String urlCombinedNavAndFilterParams=jsonUrl+params;
        Log.i("URL ",urlCombinedNavAndFilterParams);
        showpDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                urlCombinedNavAndFilterParams,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.i("JSONJSONJSON",response);
                        ArrayList<RoomSeeker> tempArrayList=new ArrayList<>();

                        Log.i("JSONJSONJSON",response);
                        try {

                            JSONObject jsonObjectRoot = new JSONObject(response);
                            Boolean dataFoundStatus= jsonObjectRoot.getBoolean("status");
                            // Read before status is checked, so the count is updated even when
                            // status is false; a response with no "total" key throws and skips
                            // parsing.
                            totalRowCount=jsonObjectRoot.getInt("total");

                        if (dataFoundStatus)
                        {
                            JSONArray jsonArrayData = jsonObjectRoot.getJSONArray("data");

                            for (int i = 0; i < jsonArrayData.length(); i++) {
                                JSONObject jsonObject = jsonArrayData.getJSONObject(i);
                                tempArrayList.add(gson.fromJson(jsonObject.toString(), RoomSeeker.class));
                            }
                            // Advanced only after every row parsed, so a failed or false-status
                            // page leaves it unchanged and the next scroll asks for the same page
                            // again.
                            lastFetchedPage=pageNumber;


                        }else{Toast.makeText(getContext(), "Maglumatlary ýükläp bilmedi! Gaýtadan synanyşyň...", Toast.LENGTH_SHORT).show();}
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.i("APPDEV","JSON mesele cykardy");
                        }



                        //this updates adapter data and is requqired to update listview dynamically
                        if (pageNumber == 0) {
                            // Page 0 always replaces the rows, even with an empty list, so a false
                            // status or a parse error on a refresh clears the list; later pages
                            // are appended only when they bring rows.
                            adapter.updateAdapterData(tempArrayList);
                        } else if (tempArrayList.size() > 0) {
                                adapter.addMoreListItemToAdapter(tempArrayList);
                        }
                        // Runs on both the success path and the error path, clearing isLoading and
                        // removing the footer.
                        hidepDialog();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("CountError",error.getMessage() == null ? "Failed!":error.getMessage());
                        // An error leaves the adapter and lastFetchedPage as they were.
                        hidepDialog();
                    }
                });

        // Queued on the shared request queue; Volley delivers the listeners on the main thread,
        // where they touch the views.
        MySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int rowNumber, long arg3) {
        Intent intent = new Intent(getActivity(), Advert_RoomWanted_InDetails.class);
        RoomSeeker model;
        // The footer row sits at a position equal to the list size, so tapping it, or any row past
        // the data, does nothing.
        if (rowNumber >= adapter.getArrayListOfPublishedAds().size()) return;
        model = adapter.getArrayListOfPublishedAds().get(rowNumber);
        // Passes the chosen row's object to the detail screen under the key "roomSeeker_obj".
        intent.putExtra("roomSeeker_obj", model);
        startActivity(intent);
    }

    //make prograss  bar visible
    private void showpDialog()
    {pBarLoading.setVisibility(View.VISIBLE);tvFilterParams.setText("Please wait, requesting for data...");tvResultCount.setText("Loading...");isLoading=true;}

    //hide progress bar
    private void hidepDialog()
    {pBarLoading.setVisibility(View.GONE);tvFilterParams.setText(""+locationAdress);
        // Shows how many rows the adapter holds against the server total, for example "Showing 20
        // of 25".
        tvResultCount.setText("Showing "+adapter.getCount()+" of "+ totalRowCount);
        isLoading=false; listViewNewPublished.removeFooterView(footer);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        currentScrollState = scrollState;
        // The end-of-list check runs only when the scroll state changes, using the positions
        // stored by the latest onScroll.
        isScrollCompleted();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        currentFirstVisibleItem = firstVisibleItem;
        currentVisibleItemCount = visibleItemCount;
    }

    //checking if scrolled list in end, if so loads the next page if it is still available.
    private void isScrollCompleted() {
        // The list counts as at its end when the first visible position plus the visible count
        // equals the adapter's row count while the scroll is idle and no fetch is running.
        if (currentVisibleItemCount > 0 && currentScrollState == SCROLL_STATE_IDLE && adapter.getCount() == (currentFirstVisibleItem + currentVisibleItemCount) && !isLoading)
        {
            int pageCount = 0;
            // Page count rounds up: with totalRowCount 25 and perPage 10, i is 5 and result is 2,
            // so pageCount is 3; with a total of 20, pageCount is 2.
            int i = (this.totalRowCount % perPage);
            int result = this.totalRowCount / perPage;
            if(i>0)
                pageCount=result+1;
            else pageCount=result;
            Log.i("ExpPageCount",pageCount+" LastFetched: "+lastFetchedPage);
            // The next page requested is lastFetchedPage + 1, and only while that index is
            // below pageCount.
            if (this.lastFetchedPage + 1 < pageCount) {
                isLoading=true;
                // The footer is added before the request and removed by hidepDialog when the
                // response or error arrives.
                listViewNewPublished.addFooterView(footer);
                getInitialJSON_25sany(this.lastFetchedPage + 1,mapSavedBounds.getBounds());
            } else {
                //list view has fetched all available data
                Toast.makeText(getContext(),"You have viewed all available ads...", Toast.LENGTH_LONG).show(); }
        }
    }

}
