/*
 * Shows the signed-in user's favourite room-wanted adverts in a paged RecyclerView and lets them
 * remove expired ones. onResume and refreshAdvertList request page 0, which replaces the list,
 * while the endless scroll listener asks for later pages until the shown count reaches the
 * server's total. Tapping a row opens the advert's details, or, for an expired advert, asks for
 * confirmation, sends a removal request and reloads from page 0 when the server reports success.
 * Both requests read the bearer token from the USER_INFO preferences and share one progress
 * dialog, and parsed adverts go to the adapter built on myRoomSeekersList.
 */
package com.obnefen.r4r.tabsFavouriteAdverts;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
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

/**
 * Implements AdapterView.OnItemClickListener, but row taps arrive through the
 * RecyclerItemClickListener registered in onCreateView.
 */
public class TabFragment_FavouritesRoomWanted extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Built in onCreateView with the server's date pattern and used to map each advert JSON object
     * to a RoomSeeker, so it must exist before any response is parsed.
     */
    Gson gson;

    private RecyclerView recyclerViewAdverts;
    LinearLayoutManager linearLayoutManager;
    private FavAdapter_RoomWanted mAdvertListAdapter;
    private EndlessRecyclerViewScrollListener scrollListener;

    /**
     * List handed to the adapter; only a page-0 response clears it, and row taps index into it.
     */
    ArrayList<RoomSeeker> myRoomSeekersList = new ArrayList<>();
    // Progress dialog
    private ProgressDialog pDialog;
    View footer;
    /**
     * Total favourites from the last list response's "total" field; it stays 0 until the first
     * response, and while it is 0 onLoadMore sends no request.
     */
    int REQUEST_TOTAL_ROW_COUNT = 0;
    SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_adverts_room_wanted, container, false);

        linearLayoutManager = new LinearLayoutManager(getActivity());
        mAdvertListAdapter = new FavAdapter_RoomWanted(getActivity(), myRoomSeekersList);

        recyclerViewAdverts = (RecyclerView) rootView.findViewById(R.id.recycler_viewBildirislerim);
        recyclerViewAdverts.setAdapter(mAdvertListAdapter);
        recyclerViewAdverts.setLayoutManager(linearLayoutManager);

        // With 10 rows shown and a total of 25, onLoadMore requests the given page; once 25 rows
        // are shown no request is sent, though the log line still runs.
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Triggered only when new data needs to be appended to the list
                // Add whatever code is needed to append new items to the bottom of the list
                if (totalItemsCount < REQUEST_TOTAL_ROW_COUNT) {
                    loadThisUserAdsFromApi(page);
                }
                Log.i("Page in ON_LOAD_MORE", page + " page; totalcount: " + totalItemsCount);
            }
        };
        recyclerViewAdverts.addOnScrollListener(scrollListener);


        recyclerViewAdverts.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes myRoomSeekersList, so this list must keep the same order as
                // the rows the adapter shows.
                RoomSeeker roomSeeker = myRoomSeekersList.get(position);
                int advertStatus = roomSeeker.getStatus();
                // status 3 marks an expired advert
                if(advertStatus == 3){
                    String confirmationText = "This is expired advert. Do you want to remove this advert from your favourites?";
                    // The advert id, not the row position, is passed on, so the removal does not
                    // depend on the list order when the user confirms.
                    showConfirmDialogAndSubmit(roomSeeker.getId(), confirmationText);
                }else{
                    Intent intent = new Intent(getActivity(), Advert_RoomWanted_InDetails.class);
                    // Passing the model as an extra requires RoomSeeker to be Serializable or
                    // Parcelable.
                    intent.putExtra("roomSeeker_obj",roomSeeker);
                    startActivity(intent);
                }
            }
        }));

        LayoutInflater inflater2 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footer = inflater2.inflate(R.layout.footer_view, null, false);

        /**
         * SwipeRefreshLayout and swipe related event registration
         */
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeToRefresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once; the progress dialog shown by the reload
                // acts as the busy indicator instead.
                mSwipeRefreshLayout.setRefreshing(false);
                refreshAdvertList();
            }
        });

        // RECYCLERVIEW FOOTER - progressbar
        LayoutInflater inflater3 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footer = inflater3.inflate(R.layout.footer_view, null, false);

        ((AppCompatActivity) getActivity())
                .getSupportActionBar()
                .setTitle("Favourite adverts");

        // Progress dialog
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Please wait, fetching data...");
        // Dismissing the dialog with back does not cancel the queued request, whose response is
        // still handled.
        pDialog.setCancelable(true);

        GsonBuilder gsonBuilderv2 = new GsonBuilder();
        // Server dates must match this pattern, for example "24-3-05 09:15:00". "HH" is a 24-hour
        // clock field, so hours run from 0 to 23.
        gsonBuilderv2.setDateFormat("yy-M-dd HH:mm:ss");
        gson = gsonBuilderv2.create();

        return rootView;
    }



    /**
     * Only the positive button starts the removal; CANCEL just closes the dialog. Any exception
     * while building or colouring the dialog is printed and the dialog may not appear.
     */
    private void showConfirmDialogAndSubmit(final int advert_id, String messageString) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        try {
            builder.setTitle("Confirmation");
            builder.setIcon(R.drawable.ic_tick_icon_green);
            builder.setMessage(messageString);
            builder.setPositiveButton("YES, REMOVE NOW", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    setAdvertFavStateDisliked(advert_id);
                }
            });
            builder.setNegativeButton("CANCEL", null);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();

            Button b2 = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            Button b3 = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);

            b2.setTextColor(Color.parseColor("#CF2815"));
            b3.setTextColor(Color.parseColor("#1db3a4"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setAdvertFavStateDisliked(final int advert_id) {
        // For advert_id 42 this gives "advert_id=42&advert_type=flat_want", appended straight
        // after the removal URL constant with no separator added here.
        String rawParams = "advert_id="+advert_id+"&advert_type=flat_want";
        /**
         * Removing this advert from users' favourites
         */
        pDialog.setMessage("Removing from your favourite adverts!");
        showpDialog();
        // The removal is sent as a GET with its parameters in the URL, so nothing is placed in a
        // request body.
        StringRequest strReq = new StringRequest(Request.Method.GET, StaticData.URL_GET_REMOVE_TO_MY_FAV_LIST + rawParams, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // response
                hidepDialog();
                // The fragment may have been detached while the request ran; without an activity
                // the Toast and the reload cannot run.
                if (getActivity() == null) {
                    return;
                }
                Log.i("Response: ", response);
                try {
                    JSONObject jsonRootObject = new JSONObject(response);

                    // Boolean.valueOf yields true only for the text "true" in any letter case; any
                    // other value, such as "1", is treated as failure.
                    Boolean statusJSON = Boolean.valueOf(jsonRootObject.getString("status"));
                    // A missing "errors" key gives an empty text.
                    String errorsJSON = String.valueOf(jsonRootObject.optString("errors"));

                    if(statusJSON){
                        Toast.makeText(getActivity(), "Removed from your Favourites!", Toast.LENGTH_SHORT).show();
                        // Reloading from page 0 resets paging and replaces the list, so the
                        // removed advert disappears from the screen.
                        refreshAdvertList();
                    }else{
                        Toast.makeText(getActivity(), "Action could not be completed! " + errorsJSON, Toast.LENGTH_SHORT).show();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("RWantedSaveAsFavourite", "JSON mesele cykardy" + ((e.getMessage()==null)?"Failed!":e.getMessage()) );
                }

            }
        },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        hidepDialog();
                        // A network failure only closes the dialog and logs; the user sees no
                        // message.
                        Log.d("VolleyError  error: ", ((error.getMessage()==null)?"Failed => VolleyError :  ":error.getMessage()) );
                    }
                }
        ) {
            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Mode 0 is the private mode; with no stored token the header becomes "Bearer
                // unauthorizedUser".
                SharedPreferences userInfoPrefs = getActivity().getSharedPreferences("USER_INFO", 0);
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("Authorization", "Bearer " + userInfoPrefs.getString("authToken", "unauthorizedUser"));
                return headers;
            }

        };

        MySingleton.getInstance(getActivity()).addToRequestQueue(strReq);
    }




    /**
     * Left empty; RecyclerView rows get their taps through the listener set up in onCreateView.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads page 0 on every resume, so returning from the details screen shows the current
        // favourites, replacing the old rows.
        loadThisUserAdsFromApi(0);
    }

    public void refreshAdvertList() {
        // resetState runs first so the scroll listener's page counting starts again together with
        // the fresh page-0 list.
        scrollListener.resetState();
        loadThisUserAdsFromApi(0);
    }

    public void loadThisUserAdsFromApi(final  int page){
        showpDialog();

        // The page is appended with "&page=", so the base URL constant already holds a query
        // string; no body parameters are defined for this POST.
        StringRequest strReq = new StringRequest(Request.Method.POST, StaticData.URL_GET_THIS_USER_ROOM_WANTED_FAVS + "&page=" + page, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // response
                Log.i("API_MY_R2R_SUCCESS: ", "From UR: " + StaticData.URL_GET_THIS_USER_ROOM_WANTED_FAVS + "\n" + response);
                hidepDialog();
                if (getActivity() == null) {
                    return;
                }
                // This response's adverts are collected separately and handed to the adapter in
                // one batch.
                ArrayList<RoomSeeker> roomSeekerList = new ArrayList<RoomSeeker>();

                try {
                    JSONObject jsonRootObject = new JSONObject(response);
                    Boolean statusJSON = Boolean.valueOf(jsonRootObject.getString("status"));

                    // Read before the status check, so even a false status updates the total; a
                    // missing "total" throws and skips the rest of the parsing.
                    REQUEST_TOTAL_ROW_COUNT = jsonRootObject.getInt("total");
                    if (statusJSON) {

                        JSONArray dataJSON = jsonRootObject.getJSONArray("data");

                        for (int i = 0; i < dataJSON.length(); i++) {
                            // Each array element wraps the advert under an "advert" key; only that
                            // inner object is mapped to a RoomSeeker.
                            JSONObject advert_dataJSON = dataJSON.getJSONObject(i).getJSONObject("advert");
                            RoomSeeker roomSeeker_obj = gson.fromJson(advert_dataJSON.toString(), RoomSeeker.class);
                            //:..Add room obj to array list
                            roomSeekerList.add(roomSeeker_obj);
                        }

                        // clearing the array if there are old results from server
                        // this may be because of user request for refreshing adverts list
                        if (page == 0) {
                            myRoomSeekersList.clear();
                            // Notifying right after the clear keeps the adapter from holding
                            // positions of removed rows, even when the new page turns out empty.
                            mAdvertListAdapter.notifyDataSetChanged();
                        }
                        // An empty page leaves the list unchanged, apart from the clear done for
                        // page 0.
                        if (roomSeekerList.size() > 0) {
                            mAdvertListAdapter.insertNewLoadedAdverts(roomSeekerList);
                        }

                    } else {
                        // A false status leaves the list untouched, so rows from earlier loads
                        // stay on screen.
                        Toast.makeText(getActivity(), "No adverts found!", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // Any malformed field aborts the whole page, so none of its adverts are added
                    // even if earlier ones parsed.
                    e.printStackTrace();
                    Log.d("chat_list_JSONError", "JSON mesele cykardy" + ((e.getMessage()==null)?"Failed!":e.getMessage()) );
                    hidepDialog();
                }

            }
        },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        hidepDialog();
                        Log.i("API_MY_RTR: ", ((error.getMessage()==null)?"Failed!":error.getMessage()) );
                    }
                }
        ) {
            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Same token lookup as the removal request, but through getContext() and without a
                // Content-Type header.
                SharedPreferences userInfoPrefs = getContext().getSharedPreferences("USER_INFO", 0);
                headers.put("Authorization", "Bearer " + userInfoPrefs.getString("authToken", "unauthorizedUser"));
                return headers;
            }

        };

        // Adding request to request queue
        MySingleton.getInstance(getActivity()).addToRequestQueue(strReq);
    }


    // Method to show/hide pDialog
    private void showpDialog() {
        // The isShowing checks make repeated show or hide calls harmless, as when a removal's
        // success triggers a reload that shows the dialog again.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }



    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Adds no menu items of its own; it only defers to the superclass.
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item) {

        switch (item.getItemId()) {
            // Opens MainActivity with fragmentIDToOpen set to "place_advert"; any other item falls
            // through to the superclass.
            case R.id.menu_item_place_advert:
                Intent i = new Intent(getContext(), MainActivity.class);
                i.putExtra("fragmentIDToOpen","place_advert");
                startActivity(i);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
