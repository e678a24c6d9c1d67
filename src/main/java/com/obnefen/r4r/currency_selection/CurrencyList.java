/*
 * Activity that lists currencies fetched page by page from the currency-list endpoint and lets the
 * user pick one as the default. onResume and swipe-to-refresh restart at offset 0. The endless
 * scroll listener asks for more rows while the adapter holds fewer items than the server's
 * reported total. Each response is parsed into Currency objects, marked selected when they match
 * the cached default, and handed to CurrencyListAdapter, which works on the same itemsList. A row
 * click selects an item and enables the save button; saving writes it to AppLocalCache and
 * finishes with RESULT_OK and the chosen id.
 */
package com.obnefen.r4r.currency_selection;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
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
import com.obnefen.r4r.MySingleton;
import com.obnefen.r4r.R;
import com.obnefen.r4r.Utils.AppLocalCache;
import com.obnefen.r4r.Utils.EndlessRecyclerViewScrollListener;
import com.obnefen.r4r.Utils.ListItemClickListener;
import com.obnefen.r4r.Utils.StaticData;
import com.obnefen.r4r.models.Currency;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CurrencyList extends AppCompatActivity implements ListItemClickListener<Currency>, View.OnClickListener {

    private RecyclerView recyclerViewMessages;
    /**
     * Holds the server-reported total from the last successful response; while it is still 0,
     * before any response, onLoadMore never fetches.
     */
    private int REQUEST_TOTAL_ROW_COUNT = 0;
    /**
     * This is the same list object the adapter reads and mutates, so it always mirrors the
     * adapter's rows.
     */
    private ArrayList<Currency> itemsList = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;
    private CurrencyListAdapter itemsListAdapter;
    private ProgressDialog pDialog;
    private Gson gson;
    private EndlessRecyclerViewScrollListener scrollListener;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout container_loading_more;
    private Button btnSave;
    /**
     * Starts as the cached default read in onCreate, and each row click replaces it. Parsed rows
     * whose id matches it get their selected flag set.
     */
    private Currency mSelectedCurrency=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_currencies);

        Toolbar toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Show back button
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Select default currency");
        }

        //initialize the linearlayoutManager with context
        linearLayoutManager=new LinearLayoutManager(this);

        itemsListAdapter=new CurrencyListAdapter(getApplicationContext(), itemsList, this);
        recyclerViewMessages=(RecyclerView) findViewById(R.id.recyclerViewItems);
        recyclerViewMessages.setAdapter(itemsListAdapter);
        recyclerViewMessages.setLayoutManager(linearLayoutManager);

        btnSave=(Button) findViewById(R.id.btnSendReport);
        btnSave.setOnClickListener(this);
        // Stays disabled until a row is clicked, even when a cached default is already shown
        // highlighted.
        btnSave.setEnabled(false);

        container_loading_more=findViewById(R.id.container_loading_footer);

        //add scroll listener
        scrollListener=new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                //make a call to Api to fetch new data
                int newPage=itemsListAdapter.getItemCount();
                // The adapter's item count is passed on as an offset, not the listener's page
                // number. With 20 rows loaded and a total of 35, loadThisPageDataFromApi(20)
                // requests page 2; once 35 rows are loaded nothing more is requested.
                if(newPage < REQUEST_TOTAL_ROW_COUNT)
                    loadThisPageDataFromApi(newPage);
                Log.i("Page in ON_LOAD_MORE", page + " page; totalcount: " + newPage);
            }
        };

        recyclerViewMessages.addOnScrollListener(scrollListener);

        mSwipeRefreshLayout=(SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once; the progress dialog shown for the offset-0
                // load signals activity instead.
                mSwipeRefreshLayout.setRefreshing(false);
                refreshAdvertList();
            }
        });

        pDialog=new ProgressDialog(this);
        pDialog.setMessage("Please wait, fetching data...");
        pDialog.setCancelable(true);

        GsonBuilder gsonBuilder=new GsonBuilder();
        gsonBuilder.setDateFormat("yy-M-dd HH:mm:ss");
        gson=gsonBuilder.create();

        mSelectedCurrency=AppLocalCache.getDefaultCurrency(getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from the start on every resume, so coming back to this screen always refetches
        // the list.
        refreshAdvertList();
    }

    public void refreshAdvertList() {
        // Initial load
        scrollListener.resetState();
        // The scroll listener is reset before offset 0 is requested, so its load-more tracking
        // starts over with the reloaded list.
        loadThisPageDataFromApi(0);
    }

    /**
     * Loads the currency list from the API; also used for endless scrolling.
     *
     * @param _page Number of items already loaded; the page is derived as _page / 10
     */
    public void loadThisPageDataFromApi(int _page) {
        // A first load blocks with the progress dialog; later offsets only show the footer spinner
        // below the list.
        if(_page > 0)
            container_loading_more.setVisibility(View.VISIBLE);
        else
            showpDialog();

        // Offsets become pages of 10 by integer division: offsets 0 to 9 give page 0, 10 to 19
        // give page 1, and 25 gives page 2.
        final int page=_page / 10;
        Log.d("DEBUGGER", "loadThisPageDataFromApi: " + StaticData.URL_GET_CURRENCY_LIST + "&page=" + page);
        Log.d("DEBUGGER", "Count: " + _page + " ");

        StringRequest stringRequest=new StringRequest(Request.Method.GET, StaticData.URL_GET_CURRENCY_LIST + "&page=" + page, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hidepDialog();
                container_loading_more.setVisibility(View.GONE);
                Log.i("Current Page", page + "JSON" + response);

                try {
                    JSONObject obj=new JSONObject(response);

                    // Boolean.valueOf is true only for the string "true", in any letter case. Any
                    // other status value falls through to the toast below.
                    if(Boolean.valueOf(obj.getString("status"))) {
                        JSONArray itemsArray=obj.getJSONArray("data");
                        // The total is refreshed on every successful response and is what bounds
                        // onLoadMore.
                        REQUEST_TOTAL_ROW_COUNT=obj.getInt("total");

                        ArrayList<com.obnefen.r4r.models.Currency> _itemsList=new ArrayList<Currency>();
                        for(int i=0; i < itemsArray.length(); i++) {
                            JSONObject singleItem=itemsArray.getJSONObject(i);
                            Log.d("DEBUGGER", "SavedFilter: " + singleItem.toString());
                            Currency currentItem=new Currency();

                            currentItem.setId(singleItem.getInt("id"));
                            currentItem.setName(singleItem.getString("name"));
                            currentItem.setSymbol(singleItem.getString("symbol"));

                            // Marks the row matching the current selection, so it renders
                            // highlighted again after a reload.
                            if(mSelectedCurrency!=null && mSelectedCurrency.getId()==currentItem.getId())
                                currentItem.setSelected(true);

                            _itemsList.add(currentItem);
                        }

                        // An empty data array leaves the adapter untouched, so rows from an
                        // earlier load stay on screen.
                        if(_itemsList.size() > 0) {

                            // Responses for pages 0 and 1 replace the adapter's whole list; pages
                            // 2 and above are appended to it.
                            if(page <= 1)
                                itemsListAdapter.updateWholeData(_itemsList);
                            else
                                itemsListAdapter.insertNewLoadedAdverts(_itemsList);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "No messages found!", Toast.LENGTH_SHORT).show();
                    }
                } catch(JSONException e) {
                    // A parse failure drops the whole response, because rows are handed to the
                    // adapter only after the loop finishes.
                    e.printStackTrace();
                    Log.d("chat_list_JSONError", "JSON mesele cykardy" + (e.getMessage() == null ? "Failed!" : e.getMessage()));
                    hidepDialog();
                    container_loading_more.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP errors only hide the progress indicators and log; the list keeps
                // its current rows and the user sees no message.
                hidepDialog();
                container_loading_more.setVisibility(View.GONE);
                Log.d("VolleyFetchingError", error.getMessage() == null ? "Failed!" : error.getMessage());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params=new HashMap<String, String>();

                // The token is read from shared preferences each time the request is sent, falling
                // back to the literal "unauthorizedUser" when none is stored.
                params.put("Authorization", "Bearer " + (getApplicationContext().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE).getString("authToken", "unauthorizedUser")));
                return params;
            }
        };

        // The request goes through the queue held by MySingleton; Volley delivers the listener
        // callbacks above on the main thread.
        MySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * The isShowing checks keep the dialog from being shown twice or dismissed when it is not
     * showing.
     */
    private void showpDialog() {
        if(!pDialog.isShowing())
            pDialog.show();
    }

    private void hidepDialog() {
        if(pDialog.isShowing())
            pDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a dialog that is still showing from outliving the activity's
        // window.
        hidepDialog();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if(item.getItemId()==android.R.id.home) {

            finish(); // close this activity and return to previous activity (if there is any)
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onListItemClicked(int clickActionType, int adapterPosition, Bundle optional_data, Currency currentItem) {
        // The selection is kept both in this field and as the flag on the adapter's items;
        // setSelection clears every other row's flag.
        mSelectedCurrency=currentItem;
        itemsListAdapter.setSelection(adapterPosition);
        btnSave.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        // The null branch is reached only when no default was cached and no row was clicked, since
        // any row click sets the field.
        if(mSelectedCurrency!=null)
            saveInCache(mSelectedCurrency);
        else
            Toast.makeText(this, "At least one currency must be selected!", Toast.LENGTH_SHORT).show();
    }

    /**
     * The cache is written and the result set before finish, so the caller receives
     * default_currency_id together with RESULT_OK.
     */
    private void saveInCache(Currency currentSelectedCurrency) {
        Toast.makeText(this, currentSelectedCurrency.getName()+ " has been saved as default currency!", Toast.LENGTH_SHORT).show();
        AppLocalCache.cacheDefaultCurrency(getApplicationContext(), currentSelectedCurrency);
        Intent data=new Intent();
        data.putExtra("default_currency_id", currentSelectedCurrency.getId());
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void onRemoveListItemClicked(int clickActionType, int adapterPosition, Bundle optional_data, Currency currentItem) {

    }
}
