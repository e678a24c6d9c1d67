package com.obnefen.r4r.messages;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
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
import com.obnefen.r4r.Utils.StaticData;
import com.obnefen.r4r.googleplacesautocomplete.RecyclerItemClickListener;
import com.obnefen.r4r.models.ChatRoomItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the user's chat rooms 20 at a time, loading more on scroll. Pull-to-refresh and every
 * return to the screen reload from the first page. Tapping a row opens its conversation.
 */
public class ChatRoomsList extends AppCompatActivity {
    private Gson gson;
    private ArrayList<ChatRoomItem> itemsList = new ArrayList<>();

    private RecyclerView recyclerViewMessages;
    private ChatRoomsAdapter itemsListAdapter;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressDialog pDialog;
    private LinearLayout container_loading_more;

    /**
     * Row count the server reports under "total". It stays 0 until the first successful response,
     * so scrolling cannot trigger a page load before that.
     */
    private int REQUEST_TOTAL_ROW_COUNT = 0;

    private LinearLayoutManager linearLayoutManager;
    private EndlessRecyclerViewScrollListener scrollListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Messages");
        }

        linearLayoutManager = new LinearLayoutManager(this);
        itemsListAdapter = new ChatRoomsAdapter(getApplicationContext(), itemsList);

        recyclerViewMessages = (RecyclerView) findViewById(R.id.recyclerViewItems);
        recyclerViewMessages.setAdapter(itemsListAdapter);
        recyclerViewMessages.setLayoutManager(linearLayoutManager);
        container_loading_more = findViewById(R.id.container_loading_footer);

        // Loads the next page while more rows are available on the server
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                int itemCount = itemsListAdapter.getItemCount();
                // Fetches only while the adapter holds fewer rows than the server total. The
                // current row count doubles as the offset of the next page.
                if (itemCount < REQUEST_TOTAL_ROW_COUNT) {
                    loadThisPageDataFromApi(itemCount);
                }

                Log.i("Page in ON_LOAD_MORE", page + " page; totalcount: " + itemCount);
            }
        };

        // Adds the scroll listener to RecyclerView
        recyclerViewMessages.addOnScrollListener(scrollListener);
        recyclerViewMessages.addOnItemTouchListener(new RecyclerItemClickListener(
                getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ChatRoomItem selectedChatRoomItem =
                        itemsListAdapter.getItem(position);

                Intent chatRoomConversationIntent = new Intent(ChatRoomsList.this,
                        ChatRoomConversation.class);
                // ChatRoomConversation must read the item back under this same "chatRoomItem" key.
                chatRoomConversationIntent.putExtra("chatRoomItem", selectedChatRoomItem);
                startActivity(chatRoomConversationIntent);
            }
        })
        );

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is hidden at once; a refresh loads page 0, which shows the
                // blocking progress dialog instead.
                mSwipeRefreshLayout.setRefreshing(false);
                refreshAdvertList();
            }
        });

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait, fetching data...");
        // The user can dismiss the dialog. The request still runs and its result is still applied
        // to the list.
        pDialog.setCancelable(true);

        GsonBuilder b;
        b = new GsonBuilder();
        // Gson parses every Date field with this pattern. HH is the 24-hour clock field in
        // SimpleDateFormat.
        b.setDateFormat("yy-M-dd HH:mm:ss");
        gson = b.create();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so counts and order are current after coming back from a
        // conversation.
        refreshAdvertList();
    }

    public void refreshAdvertList() {
        // Reset the endless scroll state before loading the first page again
        scrollListener.resetState();

        loadThisPageDataFromApi(0);
    }

    /**
     * The argument is the number of rows already shown. 0 means a fresh first-page load with the
     * blocking dialog; any other value appends behind the footer spinner.
     */
    public void loadThisPageDataFromApi(final int adapterTotalBildirisCount) {
        if (adapterTotalBildirisCount > 0) {
            container_loading_more.setVisibility(View.VISIBLE);
        } else {
            showpDialog();
        }
        // 20 chat rooms per page
        final int page = adapterTotalBildirisCount / 20;

        StringRequest stringRequset = new StringRequest(Request.Method.GET, StaticData.URL_CHAT_ROOMS + page,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Both indicators are hidden first, so every outcome below leaves them
                        // closed.
                        hidepDialog();
                        container_loading_more.setVisibility(View.GONE);

                        Log.i("Current Page", page + "JSON" + response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Accepts a JSON boolean or the string "true" in any case. Any other
                            // value counts as failure. A missing key throws and lands in the
                            // catch.
                            boolean success = Boolean.valueOf(jsonObject.getString("success"));

                            if (success) {
                                JSONArray responseDate = jsonObject.getJSONArray("data");
                                ArrayList<ChatRoomItem> chatRoomList_received = new ArrayList<>();

                                REQUEST_TOTAL_ROW_COUNT = jsonObject.getInt("total");
                                int unreadCount = 0;

                                for (int i = 0; i < responseDate.length(); i++) {
                                    JSONObject chatRoomItem = responseDate.getJSONObject(i);
                                    ChatRoomItem item = new ChatRoomItem();

                                    item = gson.fromJson(chatRoomItem.toString(), ChatRoomItem.class);
                                    // The sum covers only the rows in this response. Each page
                                    // that arrives replaces the stored count and the launcher
                                    // badge.
                                    unreadCount = unreadCount + item.getUnread_count();
                                    chatRoomList_received.add(item);
                                }

                                AppLocalCache.saveUnreadCount(ChatRoomsList.this, unreadCount);
                                ShortcutBadger.applyCount(ChatRoomsList.this, unreadCount);

                                // An empty response leaves the current list untouched, even on a
                                // refresh.
                                if (chatRoomList_received.size() > 0) {
                                    // Only a first-page load replaces the list; later pages are
                                    // appended.
                                    if (adapterTotalBildirisCount == 0) {
                                        itemsList.clear();
                                    }

                                    itemsListAdapter.insertNewLoadedAdverts(chatRoomList_received);
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "No messages found!", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            String errorMessage = e.getMessage() == null ? "Failed!" : e.getMessage();
                            Log.d("chat_list_JSONError", "JSON mesele cykardy" + errorMessage);

                            hidepDialog();
                            container_loading_more.setVisibility(View.GONE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hidepDialog();
                container_loading_more.setVisibility(View.GONE);
                String errorMessage = error.getMessage() == null ? "Failed!" : error.getMessage();

                Log.d("VolleyFetchingError", errorMessage);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The token is read from preferences on every request. Without one, the literal
                // "unauthorizedUser" is sent as the bearer value.
                String authToken = getApplicationContext().getSharedPreferences("USER_INFO",
                        Context.MODE_PRIVATE).getString("authToken", "unauthorizedUser");
                params.put("Authorization", "Bearer " + authToken);

                return params;
            }
        };

        MySingleton.getInstance(this).addToRequestQueue(stringRequset);
    }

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
        hidepDialog();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
