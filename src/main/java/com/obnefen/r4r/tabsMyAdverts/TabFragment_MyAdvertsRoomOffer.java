/*
 * Lists the signed-in user's room-offer adverts in a paged, scrolling list. onCreateView connects
 * the RecyclerView to an adapter that shares myRoomsToRentList, builds the progress dialog and
 * Gson, and then requests page 0. Swipe-to-refresh, onResume and the endless-scroll listener all
 * lead into loadThisUserAdsFromApi. Each reply stores the server's total row count, which decides
 * whether further pages are fetched; page 0 replaces the list and later pages are passed to the
 * adapter. Tapping a row opens the detail screen for that RoomToRent, and the menu item opens
 * MainActivity to place a new advert.
 */
package com.obnefen.r4r.tabsMyAdverts;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnefen.r4r.Advert_RoomToRent_InDetails;
import com.obnefen.r4r.MainActivity;
import com.obnefen.r4r.MySingleton;
import com.obnefen.r4r.R;
import com.obnefen.r4r.Utils.EndlessRecyclerViewScrollListener;
import com.obnefen.r4r.Utils.StaticData;
import com.obnefen.r4r.googleplacesautocomplete.RecyclerItemClickListener;
import com.obnefen.r4r.models.RoomToRent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabFragment_MyAdvertsRoomOffer extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * The adapter receives this same list instance, so row positions in the view index straight
     * into it, which the click handler relies on.
     */
    ArrayList<RoomToRent> myRoomsToRentList = new ArrayList<>();
    private MyAdvertsAdapter_RoomOffer mAdvertListAdapter;
    private RecyclerView recyclerViewAdverts;

    private String[] advertUploadTypeArray;
    private ProgressDialog pDialog;
    SwipeRefreshLayout  mSwipeRefreshLayout;

    LinearLayoutManager linearLayoutManager;
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Server-reported total from the latest reply's "total" field. It stays 0 until the first
     * reply arrives, so onLoadMore fetches nothing before then.
     */
    int REQUEST_TOTAL_ROW_COUNT = 0;
    /**
     * Built in onCreateView before the first request is queued, because each reply is parsed with
     * it.
     */
    Gson gson;
    View footer;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_adverts_room_offer, container, false);
        // onCreateOptionsMenu below adds the place-advert item only with this.
        setHasOptionsMenu(true);

        // Initialize recycler view
        linearLayoutManager = new LinearLayoutManager(getActivity());
        // Needs myRoomsToRentList already created, which the field initializer guarantees.
        mAdvertListAdapter = new MyAdvertsAdapter_RoomOffer(TabFragment_MyAdvertsRoomOffer.this.getActivity(), myRoomsToRentList);

        recyclerViewAdverts = (RecyclerView) rootView.findViewById(R.id.recycler_viewBildirislerim);
        recyclerViewAdverts.setAdapter(mAdvertListAdapter);
        recyclerViewAdverts.setLayoutManager(linearLayoutManager);

        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Triggered only when new data needs to be appended to the list
                // Add whatever code is needed to append new items to the bottom of the list
                if (totalItemsCount < REQUEST_TOTAL_ROW_COUNT){
                    // Fetches the next page only while fewer rows are shown than the server total.
                    // For example, with total 25 and 10 rows it asks for the next page; with 25
                    // rows it stops.
                    loadThisUserAdsFromApi(page, true);
                }
                Log.i("Page in ON_LOAD_MORE", page + " page; totalcount: " + totalItemsCount);
            }
        };
        // Adds the scroll listener to RecyclerView
        recyclerViewAdverts.addOnScrollListener(scrollListener);
        recyclerViewAdverts.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Intent intent = new Intent(TabFragment_MyAdvertsRoomOffer.this.getActivity(), Advert_RoomToRent_InDetails.class);
                // Reads from the list the adapter shows, so the position matches the tapped row as
                // long as the two stay in step.
                RoomToRent selectedRoomOfferObj = myRoomsToRentList.get(position);
                // putExtra accepts an object only as Serializable or Parcelable, so RoomToRent
                // must be one of those for this call to compile.
                intent.putExtra("roomtorent_obj", selectedRoomOfferObj);
                intent.putExtra("from", "self_adverts");

                startActivity(intent);

            }
        }));


        //----------------------------------------swipe to refresh START--------------------------------------

        LayoutInflater inflater1 = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footer = inflater1.inflate(R.layout.footer_view,null, false);

        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeToRefresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Stops the swipe spinner at once; the progress dialog opened by refreshAdvertList
                // shows the load instead.
                mSwipeRefreshLayout.setRefreshing(false);
                refreshAdvertList();

            }

        });

        LayoutInflater infl = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footer = infl.inflate(R.layout.footer_view,null, false);
        //----------------------------------------swipe to refresh END-------------------------------------

        //----------------------------------------Actionbar title START---------------------------------------
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle("My Adverts");
        //----------------------------------------Actionbar title END-----------------------------------------

        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Please wait, fetching data...");
        // Back can close the dialog, but the request keeps running and its reply is still applied.
        pDialog.setCancelable(true);
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Date pattern for the advert JSON: two-digit year and unpadded month. HH is the 24-hour
        // clock.
        gsonBuilder.setDateFormat("yy-M-dd HH:mm:ss");
        gson = gsonBuilder.create();
        // Runs after pDialog and gson exist, because showpDialog and the reply handler use both.
        loadThisUserAdsFromApi(0, true);
        return rootView;
    }

    /**
     * Does nothing here; row taps come through the RecyclerItemClickListener set up in
     * onCreateView.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Resets the endless scroll state and reloads the list from the first page
     */
    public void refreshAdvertList() {
        // Resets the scroll listener's state before page 0 is fetched again, so paging can start
        // over once the list is replaced.
        scrollListener.resetState();
        loadThisUserAdsFromApi(0, true);
    }

    
    // getting json from API for list of ads
    public void loadThisUserAdsFromApi(final int requestFromIndex, boolean show_progress_status) {

        // onResume passes false, so a silent reload shows no dialog.
        if (show_progress_status){
            showpDialog();
        }

        // The page is appended with '&', so the base URL must already carry a query string. The
        // request is a POST with no body params, so the page goes only in the URL.
        StringRequest getData = new StringRequest(Request.Method.POST, StaticData.URL_GET_THIS_USER_FLAT_OFFERS+ "&page="+requestFromIndex,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("API_MY_R2R_SUCCESS: ", "From UR: " + StaticData.URL_GET_THIS_USER_FLAT_OFFERS+ "&page="+requestFromIndex +"\n"+ response);

                        // Runs before parsing, so the dialog closes even when the JSON turns out
                        // to be bad.
                        hidepDialog();
                        ArrayList<RoomToRent> getAdvertList = new ArrayList<RoomToRent>();

                        try {
                            JSONObject jObj = new JSONObject(response);
                            // Boolean.valueOf is true only for the text "true" in any case. For
                            // example, "1" or "yes" gives false and takes the no-adverts branch.
                            Boolean status = Boolean.valueOf(jObj.getString("status"));
                            // Read before status is checked, so a reply without a numeric "total"
                            // goes to the catch block and leaves the list untouched.
                            REQUEST_TOTAL_ROW_COUNT = jObj.getInt("total");
                            JSONArray jsonArray;

                            if (status) {

                                jsonArray = jObj.getJSONArray("data");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject obj = jsonArray.getJSONObject(i);
                                    //--- gson converter --------------
                                    getAdvertList.add(gson.fromJson(obj.toString(), RoomToRent.class));
                                }

                                // An empty page adds nothing, and page 0 always replaces the
                                // earlier items.
                                // clear the list
                                if(requestFromIndex==0){
                                    myRoomsToRentList.clear();
                                    mAdvertListAdapter.notifyDataSetChanged();
                                }

                                if(getAdvertList.size()>0){
                                    // Hands only a non-empty page to the adapter, which then shows
                                    // the new rows.
                                    mAdvertListAdapter.insertNewLoadedAdverts(getAdvertList);
                                }

                            } else {
                                // On a false status, page 0 still empties the list so stale
                                // adverts disappear; a later page keeps what is already shown.
                                if(requestFromIndex==0){
                                    myRoomsToRentList.clear();
                                    mAdvertListAdapter.notifyDataSetChanged();
                                }
                                // The reply can arrive after the fragment is detached, when
                                // getActivity() is null and no Toast can be built.
                                if (TabFragment_MyAdvertsRoomOffer.this.getActivity() != null) {
                                    Toast.makeText(TabFragment_MyAdvertsRoomOffer.this.getActivity(), "No adverts found!", Toast.LENGTH_SHORT).show();
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d("chat_list_JSONError", "JSON mesele cykardy" + (e.getMessage() == null ? "Failed!" : e.getMessage()));
                            hidepDialog();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or HTTP error the list is not changed; only the dialog
                        // closes and a message appears if the fragment is still attached.
                        Log.i("API_MY_RTR: ", error.getMessage() == null ? "Failed!" : error.getMessage());
                        hidepDialog();
                        if (TabFragment_MyAdvertsRoomOffer.this.getActivity() != null) {
                            Toast.makeText(TabFragment_MyAdvertsRoomOffer.this.getActivity(), "Failed to load adverts!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                SharedPreferences settings = TabFragment_MyAdvertsRoomOffer.this.getContext().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
                // With no stored token the header becomes "Bearer unauthorizedUser".
                params.put("Authorization", "Bearer " + settings.getString("authToken", "unauthorizedUser"));  // last is default value

                return params;
            }
        };

        // Adding request to request queue
        MySingleton.getInstance(TabFragment_MyAdvertsRoomOffer.this.getActivity()).addToRequestQueue(getData);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Shown only because onCreateView called setHasOptionsMenu(true).
        inflater.inflate(R.menu.place_advert_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume follows onCreateView, so the first display queues a second page-0 request,
        // which runs without a dialog.
        loadThisUserAdsFromApi(0, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            // ACTIONBAR ACTION
            case R.id.menu_item_place_advert:

                // MainActivity reads the "fragmentIDToOpen" extra to choose what to open; other
                // menu items go to the superclass.
                Intent placeAdvertIntent = new Intent(getContext(), MainActivity.class);
                placeAdvertIntent.putExtra("fragmentIDToOpen","place_advert");
                startActivity(placeAdvertIntent);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // HELPER METHODS

    private void showpDialog() {
        // The isShowing check makes repeated calls harmless when several loads overlap.
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
    }
    private void hidepDialog() {
        // With overlapping requests, whichever reply arrives first closes the shared dialog.
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }
}
