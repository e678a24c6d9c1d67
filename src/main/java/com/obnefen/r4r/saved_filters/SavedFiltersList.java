/*
 * Shows the user's saved filters of one filter type, loads them page by page from a server, and
 * returns the chosen filter to the activity that started this one. onResume and pull-to-refresh
 * reset the endless-scroll listener and request the first page. Scrolling then requests further
 * pages while the adapter holds fewer rows than the total the server reported. Each response is
 * parsed into SavedFilterItem objects, which replace the adapter's rows for page 1 and are
 * appended for later pages. Tapping a row sets the filter JSON as the activity result and
 * finishes. The remove button asks for confirmation, posts a delete request and then reloads from
 * page 1.
 */
package com.obnefen.r4r.saved_filters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnefen.r4r.MySingleton;
import com.obnefen.r4r.R;
import com.obnefen.r4r.Utils.EndlessRecyclerViewScrollListener;
import com.obnefen.r4r.Utils.ListItemClickListener;
import com.obnefen.r4r.Utils.StaticData;
import com.obnefen.r4r.models.SavedFilterItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SavedFiltersList extends AppCompatActivity implements ListItemClickListener<SavedFilterItem> {

    /**
     * Holds the total row count from the last successful list response. It starts at 0, so
     * onLoadMore requests no extra page until a response has set it.
     */
    private int REQUEST_TOTAL_ROW_COUNT = 0;
    private LinearLayout container_loading_more;

    /**
     * The adapter shares this list and changes it in place; the activity only passes it to the
     * adapter's constructor.
     */
    private ArrayList<SavedFilterItem> itemsList = new ArrayList<>();
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private EndlessRecyclerViewScrollListener scrollListener;
    private RecyclerView recyclerViewMessages;
    private SavedFiltersAdapter itemsListAdapter;
    private LinearLayoutManager linearLayoutManager;

    private Gson gson;
    private ProgressDialog pDialog;

    /**
     * Default filter type placed in the list URL; onCreate replaces it with the launching intent's
     * filter_type extra.
     */
    private String mFitlerType = "flat_offer";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Saved filters");
        }

        if (getIntent() != null) {
            mFitlerType = getIntent().getStringExtra("filter_type");
        }

        linearLayoutManager = new LinearLayoutManager(this);
        // Passing this activity as the listener routes row taps to onListItemClicked and remove
        // taps to onRemoveListItemClicked.
        itemsListAdapter = new SavedFiltersAdapter(getApplicationContext(), itemsList, this);
        recyclerViewMessages = findViewById(R.id.recyclerViewItems);
        recyclerViewMessages.setAdapter(itemsListAdapter);
        recyclerViewMessages.setLayoutManager(linearLayoutManager);
        container_loading_more = findViewById(R.id.container_loading_footer);

        // The anonymous listener reads REQUEST_TOTAL_ROW_COUNT each time it fires, so it sees the
        // total from the latest response.
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The page argument is not used. The adapter's current row count becomes an offset
                // that loadThisPageDataFromApi turns into a page number. For example, with 20 rows
                // held and a total of 45, it loads offset 20, which is page 2. With 45 rows held
                // it loads nothing.
                totalItemsCount = itemsListAdapter.getItemCount();
                if (totalItemsCount < REQUEST_TOTAL_ROW_COUNT)
                    loadThisPageDataFromApi(totalItemsCount);
                Log.i("Page in ON_LOAD_MORE", page + " page; totalcount: " + totalItemsCount);
            }
        };
        recyclerViewMessages.addOnScrollListener(scrollListener);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once, because loading offset 0 opens the
                // ProgressDialog instead.
                mSwipeRefreshLayout.setRefreshing(false);
                refreshAdvertList();
            }
        });

        // The dialog is cancelable, so back can dismiss it while a request keeps running.
        // hidepDialog then finds it already hidden and does nothing.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait, fetching data...");
        pDialog.setCancelable(true);

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setDateFormat("yy-M-dd HH:mm:ss");
        gson = gsonBuilder.create();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs right after onCreate, so the first page is fetched on the first show and
        // on every return to the activity.
        refreshAdvertList();
    }

    public void refreshAdvertList() {
        // Resets the scroll listener before fetching from offset 0, so its load-more state starts
        // over with the fresh list.
        scrollListener.resetState();
        loadThisPageDataFromApi(0);
    }

    /**
     * The parameter is a row offset, not a page number. Offset 0 shows the blocking
     * ProgressDialog, and any larger offset shows the footer loader instead.
     */
    public void loadThisPageDataFromApi(int page) {

        if (page > 0) {
            container_loading_more.setVisibility(View.VISIBLE);
        } else
            showpDialog();

        // Treats 20 rows as one page, counted from 1: offset 0 gives page 1, offset 20 gives page
        // 2, and offset 39 still gives page 2.
        int currentPage = (page / 20 + 1);

        Log.d("DEBUGGER", "loadThisPageDataFromApi: " + StaticData.URL_GET_SAVED_FILTERS + mFitlerType + "&page=" + currentPage);
        Log.d("DEBUGGER", "Count: " + page + " ");

        StringRequest stringRequest = new StringRequest(Request.Method.GET, StaticData.URL_GET_SAVED_FILTERS + mFitlerType + "&page=" + currentPage, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Both loaders are hidden before parsing, so neither stays visible whatever the
                // response contains.
                hidepDialog();
                container_loading_more.setVisibility(View.GONE);
                Log.i("Current Page", currentPage + "JSON" + response);

                try {
                    JSONObject jsonObj = new JSONObject(response);

                    // The success value is read as text and parsed, so only text equal to "true",
                    // ignoring case, counts as success. A missing key throws JSONException and
                    // lands in the catch.
                    boolean success = Boolean.valueOf(jsonObj.getString("success"));
                    if (success) {

                        JSONArray filterArray = jsonObj.getJSONArray("data");
                        // Sets the total that onLoadMore compares against. If the key is missing,
                        // the method throws before any item is built, so the whole page is
                        // dropped.
                        REQUEST_TOTAL_ROW_COUNT = jsonObj.getInt("total");

                        ArrayList<SavedFilterItem> currentRequestSavedFilters = new ArrayList<>();

                        // looping through All filters
                        for (int i = 0; i < filterArray.length(); i++) {
                            JSONObject filterObj = filterArray.getJSONObject(i);
                            Log.d("DEBUGGER", "SavedFilter: " + filterObj.toString());

                            SavedFilterItem sfitem = new SavedFilterItem();

                            sfitem.setId(filterObj.getInt("id"));
                            sfitem.setUser_id(filterObj.getInt("user_id"));
                            // The nested filter object is kept as JSON text, and onListItemClicked
                            // hands that text back to the caller unchanged.
                            sfitem.setFilter(filterObj.getJSONObject("filter").toString());
                            sfitem.setFilterName(filterObj.getString("filter_name"));
                            sfitem.setFilterType(filterObj.getString("filter_type"));
                            currentRequestSavedFilters.add(sfitem);
                        }

                        // An empty data array leaves the adapter untouched, even on page 1.
                        if (currentRequestSavedFilters.size() > 0) {
                            // Page 1 replaces all rows, so refreshing does not duplicate them;
                            // later pages are appended.
                            if (currentPage <= 1) {
                                itemsListAdapter.updateWholeData(currentRequestSavedFilters);
                            } else
                                itemsListAdapter.insertNewLoadedAdverts(currentRequestSavedFilters);
                        }
                    } else {
                        // When success is not true, only a toast appears, and the rows and the
                        // stored total stay as they were.
                        Toast.makeText(getApplicationContext(), "No messages found!", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("chat_list_JSONError", "JSON mesele cykardy" + (e.getMessage() == null ? "Failed!" : e.getMessage()));
                    hidepDialog();
                    container_loading_more.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hidepDialog();
                container_loading_more.setVisibility(View.GONE);
                Log.d("VolleyFetchingError", error.getMessage() == null ? "Failed!" : error.getMessage());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Sends the stored authToken as a bearer token; if none is stored, the fixed
                // default string is sent in its place.
                Map<String, String> params = new HashMap<>();
                SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
                String userEmail = sharedPreferences.getString("authToken", "unauthorizedUser");
                params.put("Authorization", "Bearer " + userEmail);

                return params;
            }
        };

        MySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * The isShowing check stops overlapping calls from showing the dialog twice.
     */
    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before the activity is destroyed so that it does not outlive the
        // activity's window.
        hidepDialog();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow finishes without calling setResult, so the caller receives RESULT_CANCELED
        // and no filter.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onListItemClicked(int viewType, int clickedItemIndex, Bundle param, SavedFilterItem item) {
        // The item is looked up again by index instead of using the item passed in. Both come from
        // the same list position at click time.
        SavedFilterItem savedFilter = itemsListAdapter.getItem(clickedItemIndex);
        Toast.makeText(getApplicationContext(), "Clicked: " + savedFilter.getFilterName(), Toast.LENGTH_SHORT).show();
        Log.d("DEBUGGER", savedFilter.getFilter());

        // The filter JSON goes back under the "filter" extra with RESULT_OK, and the starting
        // activity receives it in its activity-result callback.
        Intent intent = new Intent();
        intent.putExtra("filter", savedFilter.getFilter());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onRemoveListItemClicked(int vieType, int positionOfItem, Bundle param, SavedFilterItem item) {
        // Deletion waits for the user to confirm. The position given here is later used to remove
        // the row from the local list.
        showConfirmationToDelete(item, positionOfItem);
    }

    private void showConfirmationToDelete(final SavedFilterItem item, final int pos) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The buttons are fetched after show() because AlertDialog creates them only when shown.
        // Any exception while building or styling the dialog is only printed.
        try {
            builder.setTitle("Confirmation");
            builder.setIcon(R.drawable.ic_tick_icon_green);
            builder.setMessage("Are you sure, you want to remove filter saved as below?\n\n" + item.getFilterName() + "\n");

            builder.setPositiveButton("YES, REMOVE", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    requestRemoveSavedFilter(item, pos);
                }
            });

            // A null listener makes CANCEL simply close the dialog.
            builder.setNegativeButton("CANCEL", null);

            AlertDialog dialog = builder.create();
            dialog.show();
            Button positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            Button negetive = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            positive.setTextColor(Color.parseColor("#CF2815"));
            negetive.setTextColor(Color.parseColor("#1db3a4"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the filter's id to the delete endpoint. The local list changes only when the response
     * reports success.
     */
    private void requestRemoveSavedFilter(final SavedFilterItem filterToBeRemoved, int pos) {
        showpDialog();
        StringRequest postRequest = new StringRequest(Request.Method.POST, StaticData.URL_DELETE_FILTER,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hidepDialog();
                        Log.i("messageJson", response.toString());
                        try {
                            JSONObject object = new JSONObject(response);
                            // This endpoint reports the outcome under "status", whereas the list
                            // endpoint uses "success".
                            boolean success = Boolean.parseBoolean(object.getString("status"));

                            if (success) {
                                Toast.makeText(SavedFiltersList.this, filterToBeRemoved.getFilterName() + " has been successfully removed!", Toast.LENGTH_SHORT).show();
                                // Removes the row at the position captured when the remove button
                                // was clicked, then reloads from page 1 so the rows and the total
                                // come from the server again.
                                itemsListAdapter.removeItem(pos);
                                refreshAdvertList();
                            } else
                                Toast.makeText(SavedFiltersList.this, "Failed, problem with removing filter, please try again...", Toast.LENGTH_SHORT).show();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d("chat_list_JSONError", "JSON mesele cykardy" + (e.getMessage() == null ? "Failed!" : e.getMessage()));
                            Toast.makeText(SavedFiltersList.this, "Failed! Could nont processs the data received! Pleasae, try again...\n" + (e.getMessage() == null ? "Failed!" : e.getMessage()), Toast.LENGTH_SHORT).show();
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("SendMessage_VolleyError", error.getMessage() == null ? "Failed!" : error.getMessage());
                        hidepDialog();
                        Toast.makeText(SavedFiltersList.this, "Request failed. Please check your internet connection and try again!", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The id is sent as a form field, matching the form-urlencoded Content-Type set in
                // getHeaders.
                Map<String, String> params = new HashMap();
                params.put("id", String.valueOf(filterToBeRemoved.getId()));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                SharedPreferences sharedPref = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
                params.put("Content-Type", "application/x-www-form-urlencoded");
                params.put("Authorization", "Bearer " + sharedPref.getString("authToken", "unauthorizedUser"));

                return params;
            }
        };


        // Uses Volley's default timeout, retry count and backoff multiplier for this POST.
        int socketTimeout = DefaultRetryPolicy.DEFAULT_TIMEOUT_MS;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);

        MySingleton.getInstance(this).addToRequestQueue(postRequest);
    }
}
