/*
 * Lists the signed-in user's room-wanted adverts, fetched a page at a time from the server and
 * shown in a RecyclerView. The adapter and the click handler both work on myRoomSeekersList.
 * onCreateView sets up the view, dialog and Gson before asking for page 0, and onResume,
 * pull-to-refresh and scrolling near the end all request pages through loadThisUserAdsFromApi. The
 * "total" from each reply limits how far scrolling keeps fetching, a page-0 reply rebuilds the
 * list, and later pages are handed to the adapter. A tap opens the RoomSeeker in its detail
 * screen, and the menu sends the user to MainActivity to post a new advert.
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
import com.obnefen.r4r.Advert_RoomWanted_InDetails;
import com.obnefen.r4r.MainActivity;
import com.obnefen.r4r.MySingleton;
import com.obnefen.r4r.R;
import com.obnefen.r4r.Utils.EndlessRecyclerViewScrollListener;
import com.obnefen.r4r.Utils.StaticData;
import com.obnefen.r4r.googleplacesautocomplete.RecyclerItemClickListener;
import com.obnefen.r4r.models.RoomSeeker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabFragment_MyAdvertsRoomWanted extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Shared by reference with the adapter, so a tapped position can be looked up here directly.
     */
    ArrayList<RoomSeeker> myRoomSeekersList = new ArrayList<>();
    private MyAdvertsAdapter_RoomWanted mAdvertListAdapter;
    private RecyclerView recyclerViewAdverts;

    private ProgressDialog pDialog;
    SwipeRefreshLayout mSwipeRefreshLayout;

    LinearLayoutManager linearLayoutManager;
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Refreshed from every reply's "total". While it is still 0, scrolling requests nothing.
     */
    int REQUEST_TOTAL_ROW_COUNT = 0;

    /**
     * Created before the first load is queued, since replies are turned into RoomSeeker objects
     * with it.
     */
    Gson gson;

    View footer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_adverts_room_wanted, container, false);
        // onCreateOptionsMenu below adds the place-advert item only with this.
        setHasOptionsMenu(true);


        // Initialize recycler view
        linearLayoutManager = new LinearLayoutManager(getActivity());
        // Depends on myRoomSeekersList already existing, which the field initializer ensures.
        mAdvertListAdapter = new MyAdvertsAdapter_RoomWanted(TabFragment_MyAdvertsRoomWanted.this.getActivity(), myRoomSeekersList);

        recyclerViewAdverts = (RecyclerView) rootView.findViewById(R.id.recycler_viewBildirislerim);
        recyclerViewAdverts.setAdapter(mAdvertListAdapter);
        recyclerViewAdverts.setLayoutManager(linearLayoutManager);

        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Triggered only when new data needs to be appended to the list
                // Add whatever code is needed to append new items to the bottom of the list
                if (REQUEST_TOTAL_ROW_COUNT > totalItemsCount){
                    // Another page is fetched only while the server reports more rows than the
                    // list holds. For example, with total 12 and 10 rows shown it asks for the
                    // page; with 12 it does not.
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

                Intent intent = new Intent(TabFragment_MyAdvertsRoomWanted.this.getActivity(), Advert_RoomWanted_InDetails.class);
                // Position comes from the RecyclerView and indexes the same list the adapter
                // shows.
                RoomSeeker selectedRoomOfferObj = myRoomSeekersList.get(position);
                // putExtra takes an object only as Serializable or Parcelable, so RoomSeeker has
                // to be one of those to compile.
                intent.putExtra("roomSeeker_obj", selectedRoomOfferObj);
                intent.putExtra("from", "self_adverts");

                startActivity(intent);

            }
        }));


        //----------------------------------------swipe to refresh START--------------------------------------

        LayoutInflater inflater1 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footer = inflater1.inflate(R.layout.footer_view, null, false);

        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeToRefresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Ends the pull gesture's spinner at once and leaves the progress dialog to show
                // the reload.
                mSwipeRefreshLayout.setRefreshing(false);
                refreshAdvertList();

            }

        });

        LayoutInflater infl = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footer = infl.inflate(R.layout.footer_view, null, false);
        //----------------------------------------swipe to refresh END-------------------------------------

        //----------------------------------------Actionbar title START---------------------------------------
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("My Adverts");
        //----------------------------------------Actionbar title END-----------------------------------------

        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Please wait, fetching data...");
        // Back can dismiss the dialog, but the request still completes and updates the list.
        pDialog.setCancelable(true);
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Dates in the JSON use a two-digit year and unpadded month. HH is the 24-hour clock.
        gsonBuilder.setDateFormat("yy-M-dd HH:mm:ss");
        gson = gsonBuilder.create();
        // Placed after pDialog and gson are set, because the load uses the dialog and the reply
        // uses the parser.
        loadThisUserAdsFromApi(0, true);


        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Because onResume follows onCreateView, opening the tab queues page 0 twice; this second
        // load is silent.
        loadThisUserAdsFromApi(0, false);
    }

    /**
     * Never used for row taps, which reach the RecyclerItemClickListener registered in
     * onCreateView.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    /**
     * Resets the endless scroll state and reloads the list from the first page
     */
    public void refreshAdvertList() {
        // Clears the endless listener's state so that, after page 0 replaces the list, scrolling
        // can page from the start again.
        scrollListener.resetState();
        loadThisUserAdsFromApi(0, true);
    }

    // getting json from API for list of ads
    public void loadThisUserAdsFromApi(final int requestFromIndex, boolean show_progress_status) {

        // false is used by onResume, so reloads on return show no dialog.
        if (show_progress_status){
            showpDialog();
        }

        // The page goes after '&', which assumes the base URL already holds a query string; the
        // POST sends no body params.
        StringRequest getData = new StringRequest(Request.Method.POST, StaticData.URL_GET_THIS_USER_ROOM_WANTED + "&page=" + requestFromIndex,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("API_MY_R2R_SUCCESS: ", "From UR: " + StaticData.URL_GET_THIS_USER_ROOM_WANTED + "\n" + response);

                        // Closed before parsing, so a malformed reply cannot leave the dialog
                        // open.
                        hidepDialog();
                        ArrayList<RoomSeeker> getAdvertList = new ArrayList<RoomSeeker>();

                        try {
                            JSONObject jObj = new JSONObject(response);
                            // Anything other than "true" (case ignored), such as "1", counts as
                            // false and takes the no-adverts branch.
                            Boolean status = Boolean.valueOf(jObj.getString("status"));
                            // Parsed ahead of the status check, so a missing or non-numeric
                            // "total" goes to the catch block and the list keeps its current
                            // contents.
                            REQUEST_TOTAL_ROW_COUNT = jObj.getInt("total");
                            JSONArray jsonArray;

                            if (status) {

                                jsonArray = jObj.getJSONArray("data");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject obj = jsonArray.getJSONObject(i);

                                    //--- gson converter --------------
                                    getAdvertList.add(gson.fromJson(obj.toString(), RoomSeeker.class));
                                }

                                // Page 0 replaces the list, even when empty; higher pages append to
                                // it.
                                if (requestFromIndex == 0) {
                                    myRoomSeekersList.clear();
                                    mAdvertListAdapter.notifyDataSetChanged();
                                }
                                if (getAdvertList.size() > 0) {
                                    // Only a page with at least one advert is passed on for the
                                    // adapter to display.
                                    mAdvertListAdapter.insertNewLoadedAdverts(getAdvertList);
                                }

                            } else {
                                // A false status on page 0 empties the list so old adverts no
                                // longer show; a later page leaves existing rows as they are.
                                if (requestFromIndex == 0) {
                                    myRoomSeekersList.clear();
                                    mAdvertListAdapter.notifyDataSetChanged();
                                }
                                // Skips the Toast when the reply comes after the fragment is
                                // detached and getActivity() is null.
                                if (TabFragment_MyAdvertsRoomWanted.this.getActivity() != null) {
                                    Toast.makeText(TabFragment_MyAdvertsRoomWanted.this.getActivity(), "No adverts found!", Toast.LENGTH_SHORT).show();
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
                        // Errors keep the current list; they only close the dialog and show a
                        // Toast while attached.
                        Log.i("API_MY_RTR: ", error.getMessage() == null ? "Failed!" : error.getMessage());
                        hidepDialog();
                        if (TabFragment_MyAdvertsRoomWanted.this.getActivity() != null) {
                            Toast.makeText(TabFragment_MyAdvertsRoomWanted.this.getActivity(), "Failed to load adverts!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                SharedPreferences settings = TabFragment_MyAdvertsRoomWanted.this.getContext().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
                // Without a saved token the request carries "Bearer unauthorizedUser".
                params.put("Authorization", "Bearer " + settings.getString("authToken", "unauthorizedUser"));  // last is default value

                return params;
            }
        };

        // Adding request to request queue
        MySingleton.getInstance(TabFragment_MyAdvertsRoomWanted.this.getActivity()).addToRequestQueue(getData);
    }


    // HELPER METHODS

    private void showpDialog() {
        // Checking isShowing first lets overlapping loads call this without problems.
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
    }

    /**
     * When two requests overlap, the first reply closes the dialog for both.
     */
    private void hidepDialog() {
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Added only because setHasOptionsMenu(true) was called in onCreateView.
        inflater.inflate(R.menu.place_advert_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            // ACTIONBAR ACTION
            case R.id.menu_item_place_advert:

                // Asks MainActivity, through the "fragmentIDToOpen" extra, to open its
                // place-advert screen.
                Intent placeAdvertIntent = new Intent(getContext(), MainActivity.class);
                placeAdvertIntent.putExtra("fragmentIDToOpen","place_advert");
                startActivity(placeAdvertIntent);
                return true;

        }

        // Items other than place-advert are left to the default handling.
        return super.onOptionsItemSelected(item);
    }

}
