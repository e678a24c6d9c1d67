/*
 * Shows the signed-in user's favourited room-offer adverts in a paged list that can be refreshed
 * by swiping, and lets the user open an advert or remove an expired one from favourites. onResume
 * and refreshAdvertList request page 0, which clears the list before the new items are appended.
 * The endless scroll listener asks for further pages while fewer items are shown than the server's
 * total, which is kept in REQUEST_TOTAL_ROW_COUNT. Removing a favourite sends a GET request and,
 * on a true status, reloads from page 0. Both requests send a bearer token read from the
 * "USER_INFO" preferences and share one progress dialog.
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

public class TabFragment_FavouritesRoomOffer extends Fragment implements AdapterView.OnItemClickListener{
    private String[] advertUploadTypeArray;
    private RecyclerView recyclerViewAdverts;
    private FavAdapter_RoomOffer mAdvertListAdapter;

    //Array to hold adverts
    ArrayList<RoomToRent> myRoomsToRentList = new ArrayList<>();
    LinearLayoutManager linearLayoutManager;
    SwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressDialog pDialog;
    Gson gson;
    private EndlessRecyclerViewScrollListener scrollListener;

    //Loadmore/scroll
    View footer;
    /**
     * Holds the "total" field from the latest list response. It starts at 0, so no extra page is
     * loaded before the first response arrives.
     */
    int REQUEST_TOTAL_ROW_COUNT=0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_adverts_room_offer, container, false);

        //Creating linear layout for the RecyclerView
        linearLayoutManager = new LinearLayoutManager(getActivity());
        mAdvertListAdapter = new FavAdapter_RoomOffer(getActivity(), myRoomsToRentList);
        recyclerViewAdverts = (RecyclerView) view.findViewById(R.id.recycler_viewBildirislerim);
        recyclerViewAdverts.setAdapter(mAdvertListAdapter);
        recyclerViewAdverts.setLayoutManager(linearLayoutManager);

        //Adding scroll listener to RecyclerView
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Asks for another page only while fewer items are shown than the server reports.
                // For example, with a total of 12 and 10 items loaded, the next page is requested;
                // once 12 are shown, nothing more is fetched.
                if (totalItemsCount < REQUEST_TOTAL_ROW_COUNT) {
                    loadThisUserAdsFromApi(page);
                }
                Log.i("Page in ON_LOAD_MORE", page + " page; totalcount: " + totalItemsCount);
            }
        };
        //Attaches listener to recyclerView
        recyclerViewAdverts.addOnScrollListener(scrollListener);

        //add recycler view item click listener here
        recyclerViewAdverts.addOnItemTouchListener(new RecyclerItemClickListener(getContext(),
                new RecyclerItemClickListener.OnItemClickListener() {
            @Override

            public void onItemClick(View view, int position) {
                // A status of 3 counts as expired here. Such an advert does not open the detail
                // screen; the user is asked whether to remove it from favourites instead.
                RoomToRent advert = myRoomsToRentList.get(position);
                if(advert.getStatus() == 3){
                    final int advert_id = advert.getId();
                    String confirmMsg = "This is expired advert. Do you want to remove this advert from your favourites?";
                    showConfirmDialogAndSubmit(advert_id, confirmMsg);
                }else {
                    Intent intent = new Intent(getActivity(), Advert_RoomToRent_InDetails.class);
                    // The whole advert object is passed under the key "roomtorent_obj". This only
                    // works if RoomToRent is Serializable or Parcelable.
                    intent.putExtra("roomtorent_obj", advert);
                    startActivity(intent);
                }
            }
        }));


        //get a reference to the layout inflater to inflate the 'footer_view' from the XML
        footer = ((LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.footer_view, null, false);

        //Configuring swipe to refresh,
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeToRefresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The swipe spinner is hidden at once because the shared progress dialog
                        // shows the loading state instead.
                        mSwipeRefreshLayout.setRefreshing(false);
                        refreshAdvertList();
                    }
                }
        );
        //get a reference to the layout inflater to inflate the 'footer_view' from the XML
        footer = ((LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.footer_view, null, false);

        //Setting the title of the toolbar
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Favourited Adverts");

        // One dialog instance is shared by the list load and the removal request. Each of them
        // changes or reuses the same message and visibility.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Please wait, fetching data...");
        pDialog.setCancelable(true);

        final GsonBuilder builder = new GsonBuilder();
        // Gson uses this pattern to parse date strings in the advert JSON into RoomToRent date
        // fields.
        builder.setDateFormat("yy-M-dd HH:mm:ss");
        gson = builder.create();

        return view;
    }
    //Pop up confirmation dialog to show before removing the advert from favourites
    private void showConfirmDialogAndSubmit(final int id, String confirmMsg) {
        //First show confirmation with an alert
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        try {
            String confirmTitle = "Confirmation";
            builder.setTitle(confirmTitle);

            //Setting custom icon
            builder.setIcon(R.drawable.ic_tick_icon_green);

            builder.setMessage(confirmMsg);

            // Only the positive button triggers the removal request. Cancel just closes the
            // dialog.
            builder.setPositiveButton("YES, REMOVE NOW", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    setAdvertFavStateDisliked(id);
                }
            });

            builder.setNegativeButton("CANCEL", null);  //Just dismisses the dialog;
            AlertDialog dialog = builder.create();

            //Styling the 'buttons' positive - OK and negative - CANCEL
            dialog.show();
            // AlertDialog creates its buttons only when shown, so the buttons are fetched and
            // coloured after dialog.show(). Before that, getButton would give null.
            Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

            positiveButton.setTextColor(Color.parseColor("#CF2815"));
            negativeButton.setTextColor(Color.parseColor("#1db3a4"));
        }catch (Exception ex){
            // Any failure while building or styling the dialog is only logged, so the user sees no
            // prompt and nothing is removed.
            ex.printStackTrace();
        }
    }

    private void setAdvertFavStateDisliked(final int advertId) {   //Remove from favourites or my favourited adverts
        final String advert_type = "flat_offer";
        // Parameters go in the query string of the GET URL. For example, advertId 42 gives
        // "advert_id=42&advert_type=flat_offer".
        String params = "advert_id=" + advertId + "&advert_type=" + advert_type;

        pDialog.setMessage("Removing from your favourite adverts!");
        showpDialog();

        StringRequest StrReq = new StringRequest(Request.Method.GET, StaticData.URL_GET_REMOVE_TO_MY_FAV_LIST + params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed before the activity check, so it closes even when the
                // response arrives after the fragment has been detached.
                hidepDialog();
                // Without an activity there is no context for Toast or for the reload, so the
                // response is dropped.
                if (getActivity() == null) {
                    return;
                }
                Log.i("Response: ", response);
                try {
                    JSONObject jObj = new JSONObject(response);
                    //The API returns "status" and "errors" fields
                    Boolean statusAction = Boolean.valueOf(jObj.getString("status"));
                    // optString yields an empty string when "errors" is absent, so the failure
                    // toast then shows just the fixed message.
                    String errors = String.valueOf(jObj.optString("errors"));
                    if(statusAction){
                        Toast.makeText(getActivity(), "Removed from your Favourites!", Toast.LENGTH_SHORT).show();
                        // On success the list is reloaded from page 0 with the scroll state reset,
                        // so the removed advert disappears.
                        refreshAdvertList();
                    }else{
                        Toast.makeText(getActivity(), "Action could not be completed! " + errors, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("RWantedSaveAsFavourite", "JSON mesele cykardy" + ((e.getMessage() == null) ? "Failed!" : e.getMessage()));
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hidepDialog();
                Log.d("VolleyError  error: ", (error.getMessage() == null) ? "Failed => VolleyError :  " : error.getMessage());
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                SharedPreferences USER_PREF = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
                // The token is read each time headers are built. With no stored token, the text
                // "unauthorizedUser" is sent as the bearer value.
                String authToken = USER_PREF.getString("authToken", "unauthorizedUser");
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("Authorization", "Bearer " + authToken);
                return headers;
            }
        };
        MySingleton.getInstance(getActivity()).addToRequestQueue(StrReq);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading page 0 on every resume, for example after coming back from the detail screen,
        // replaces the list with the server's current favourites.
        loadThisUserAdsFromApi(0);
    }

    public void refreshAdvertList(){
        scrollListener.resetState();//reset scroll listener
        loadThisUserAdsFromApi(0);
    }

    /**
     * Page 0 replaces the current list and any higher page is appended to it. The page number is
     * sent as the "page" query parameter.
     */
    public void loadThisUserAdsFromApi(final int page) {   //to-loadmore. Get user specific adverts - all fields
        showpDialog();
        StringRequest strReqPosts = new StringRequest(Request.Method.GET,
                StaticData.URL_GET_THIS_USER_FLAT_OFFER_FAVS + "&page=" + page, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("API_MY_R2R_FAV_R@R","From UR: "+StaticData.URL_GET_THIS_USER_FLAT_OFFER_FAVS+"\n"+response);
                // The dialog is hidden before the activity check, so a late response still
                // dismisses it.
                hidepDialog();
                if (getActivity() == null) {
                    return;
                }
                ArrayList<RoomToRent> tempPostList = new ArrayList<RoomToRent>();

                try {
                    JSONObject jObj = new JSONObject(response);
                    Boolean statusCheck = Boolean.valueOf(jObj.getString("status"));
                    // The total is read before the status is checked, so it is updated even on a
                    // failed status. A missing "total" throws, and then the list is left as it
                    // was.
                    REQUEST_TOTAL_ROW_COUNT = jObj.getInt("total"); //total number of rows in the table - for the endless recylerview

                    if (statusCheck) { //for success
                        JSONArray favourites = jObj.getJSONArray("data");
                        for (int i = 0; i < favourites.length(); i++) {
                            JSONObject favourite = favourites.getJSONObject(i);
                            // Each entry in "data" wraps the advert in an "advert" object. Only
                            // that inner object is mapped to RoomToRent, and the outer fields are
                            // ignored.
                            JSONObject advertJsonObj = favourite.getJSONObject("advert");

                            RoomToRent advert = gson.fromJson(advertJsonObj.toString(), RoomToRent.class);

                            tempPostList.add(advert);
                        }
                        // Clearing before appending makes a refresh replace the list instead of
                        // adding duplicates of items already shown.
                        if (page == 0) {
                            myRoomsToRentList.clear(); //remove all current elements
                            mAdvertListAdapter.notifyDataSetChanged();
                        }
                        // insertNewLoadedAdverts appends to the adapter. It is skipped when the
                        // page comes back empty.
                        if (tempPostList.size() > 0) {
                            mAdvertListAdapter.insertNewLoadedAdverts(tempPostList);
                        }
                    } else {
                        // On a false status the list is left untouched, so items loaded earlier
                        // stay visible.
                        Toast.makeText(getActivity(), "No adverts found!", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("chat_list_JSONError", "JSON mesele cykardy" + ((e.getMessage() == null) ? "Failed!" : e.getMessage()));
                    hidepDialog();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hidepDialog();
                Log.i("API_MY_RTR: ", (error.getMessage() == null) ? "Failed!" : error.getMessage());
            }
        }) {

            //This is for Headers If You Needed
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Uses the same token lookup as the removal request, but sends only the
                // Authorization header.
                SharedPreferences USER_PREF = getContext().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
                String authToken = USER_PREF.getString("authToken", "unauthorizedUser");

                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + authToken);
                return headers;
            }
        };
        MySingleton.getInstance(getActivity()).addToRequestQueue(strReqPosts);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    //Handles the "place advert" menu item
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // This menu item opens MainActivity with the extra "fragmentIDToOpen" set to
        // "place_advert". Any other item goes to the default handling.
        if (id == R.id.menu_item_place_advert) {
            Intent intent = new Intent(getContext(), MainActivity.class);
            intent.putExtra("fragmentIDToOpen","place_advert");
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void showpDialog() {
        // The check stops the dialog being shown twice when requests overlap. The first response
        // to finish then hides it for all of them.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hidepDialog() {
        // Dismissing only when showing makes repeated hide calls, such as those in the JSON error
        // path, harmless.
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}
