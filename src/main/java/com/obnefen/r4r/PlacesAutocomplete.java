package com.obnefen.r4r;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.obnefen.r4r.Utils.AppLocalCache;
import com.obnefen.r4r.Utils.StaticData;
import com.obnefen.r4r.googleplacesautocomplete.RecyclerItemClickListener;
import com.obnefen.r4r.interfaces.TextChangedListener;
import com.obnefen.r4r.models.MapData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Place search for the rooms map and the seekers map. Every change of the text asks
 * StaticData.placesSearchUrl for matching places; a tap on one saves the area around it as the
 * map's visible bounds (the map fragments start from those) and returns RESULT_OK with the doubles
 * "selectedLat" and "selectedLng". The "from" extra ("bottomTabRoomOffer" / "bottomTabRoomWant")
 * names the tab that opened the search.
 */
public class PlacesAutocomplete extends AppCompatActivity {

    /**
     * Zoom at which the map fragments show a searched place (as they do after their own search).
     */
    private static final float PLACE_ZOOM_LEVEL = 13;

    private EditText etPlaceSearch;
    private ProgressBar pBarLoadingList;
    private TextView tvStatusMessage;
    private PlaceListAdapter placeListAdapter;
    private final ArrayList<PlaceItem> placeList = new ArrayList<>();

    /**
     * The request still running, cancelled when the text changes again so an older answer cannot
     * replace a newer one.
     */
    private StringRequest currentSearchRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_places_autocomplete);

        String from = getIntent().getStringExtra("from");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("bottomTabRoomWant".equals(from) ? "Find room seekers near" : "Find rooms near");
        }

        etPlaceSearch = findViewById(R.id.etPlaceSearch);
        pBarLoadingList = findViewById(R.id.pBarLoadingList);
        tvStatusMessage = findViewById(R.id.tvStatusMessage);

        RecyclerView recyclerViewPlaces = findViewById(R.id.recyclerViewPlaces);
        placeListAdapter = new PlaceListAdapter();
        recyclerViewPlaces.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewPlaces.setAdapter(placeListAdapter);
        recyclerViewPlaces.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position >= 0 && position < placeList.size()) {
                    returnSelectedPlace(placeList.get(position));
                }
            }
        }));

        etPlaceSearch.addTextChangedListener(new TextChangedListener<EditText>(etPlaceSearch) {
            @Override
            public void onTextChanged(EditText target, Editable s) {
                searchPlaces(target.getText().toString().trim());
            }
        });
    }

    private void searchPlaces(final String query) {
        if (currentSearchRequest != null) {
            currentSearchRequest.cancel();
            currentSearchRequest = null;
        }
        if (query.isEmpty()) {
            placeList.clear();
            placeListAdapter.notifyDataSetChanged();
            pBarLoadingList.setVisibility(View.GONE);
            tvStatusMessage.setText("");
            return;
        }

        String url;
        try {
            url = StaticData.placesSearchUrl + URLEncoder.encode(query, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }
        pBarLoadingList.setVisibility(View.VISIBLE);

        currentSearchRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("PLACE_SEARCH", response);
                pBarLoadingList.setVisibility(View.GONE);
                currentSearchRequest = null;
                ArrayList<PlaceItem> foundPlaces = new ArrayList<>();
                try {
                    JSONObject jObj = new JSONObject(response);
                    // "status" may come as the text "true" or as a boolean; both read as "true".
                    if (Boolean.valueOf(jObj.getString("status"))) {
                        JSONArray jsonArray = jObj.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            foundPlaces.add(new PlaceItem(obj.getString("name"), obj.getDouble("lat"), obj.getDouble("lng")));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("PLACE_SEARCH_JSONError", e.getMessage() == null ? "Failed!" : e.getMessage());
                }
                placeList.clear();
                placeList.addAll(foundPlaces);
                placeListAdapter.notifyDataSetChanged();
                tvStatusMessage.setText(foundPlaces.isEmpty() ? "No places found for \"" + query + "\"" : "");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pBarLoadingList.setVisibility(View.GONE);
                currentSearchRequest = null;
                Log.d("Volley Error message: ", error.getMessage() == null ? "Failed!" : error.getMessage());
                tvStatusMessage.setText("Place search failed, try again...!");
            }
        });
        currentSearchRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MySingleton.getInstance(this).addToRequestQueue(currentSearchRequest);
    }

    /**
     * Saves the area the map shows around the place at PLACE_ZOOM_LEVEL on this screen's size
     * (360 degrees of longitude span 256 dp at zoom 0), then returns the place's coordinates.
     */
    private void returnSelectedPlace(PlaceItem place) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        double widthDp = metrics.widthPixels / metrics.density;
        double heightDp = metrics.heightPixels / metrics.density;
        double lngSpan = 360.0 * widthDp / (256.0 * Math.pow(2, PLACE_ZOOM_LEVEL));
        double latSpan = 360.0 * heightDp / (256.0 * Math.pow(2, PLACE_ZOOM_LEVEL)) * Math.cos(Math.toRadians(place.lat));

        LatLngBounds bounds = new LatLngBounds(
                new LatLng(place.lat - latSpan / 2, place.lng - lngSpan / 2),
                new LatLng(place.lat + latSpan / 2, place.lng + lngSpan / 2));
        AppLocalCache.saveMapVisibleBounds(this, new MapData(bounds, PLACE_ZOOM_LEVEL, place.name));

        Intent result = new Intent();
        result.putExtra("selectedLat", place.lat);
        result.putExtra("selectedLng", place.lng);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow leaves without a result, so the map keeps its area.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * One match of the place search: {name, lat, lng}.
     */
    private static class PlaceItem {
        final String name;
        final double lat;
        final double lng;

        PlaceItem(String name, double lat, double lng) {
            this.name = name;
            this.lat = lat;
            this.lng = lng;
        }
    }

    private class PlaceListAdapter extends RecyclerView.Adapter<PlaceListAdapter.PlaceHolder> {

        class PlaceHolder extends RecyclerView.ViewHolder {
            final TextView tvPlaceName;

            PlaceHolder(View itemView) {
                super(itemView);
                tvPlaceName = itemView.findViewById(R.id.tvPlaceName);
            }
        }

        @Override
        public PlaceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_place, parent, false);
            return new PlaceHolder(v);
        }

        @Override
        public void onBindViewHolder(PlaceHolder holder, int position) {
            holder.tvPlaceName.setText(placeList.get(position).name);
        }

        @Override
        public int getItemCount() {
            return placeList.size();
        }
    }
}
