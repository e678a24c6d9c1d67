package com.obnefen.r4r;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Location picker. It receives the current "picked_address" (String), "picked_lat" and
 * "picked_lng" (double) and returns the same three extras with RESULT_OK when Done is tapped. A
 * tap on the map sets the point; the address text can be edited freely.
 */
public class MapActivity extends AppCompatActivity implements OnMapReadyCallback {

    private MapView mMapView;
    private GoogleMap googleMap;
    private EditText etPickedAddress;
    private TextView tvPickedCoordinates;

    private double pickedLat = 0D;
    private double pickedLng = 0D;
    /**
     * A point counts as picked when one came in with the intent (not 0/0) or the map was tapped.
     */
    private boolean isPointPicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Pick location");
        }

        etPickedAddress = findViewById(R.id.editTextPickedAddress);
        tvPickedCoordinates = findViewById(R.id.tvPickedCoordinates);
        Button btnDone = findViewById(R.id.btnMapPickDone);
        btnDone.setOnClickListener(v -> returnPickedLocation());

        if (savedInstanceState != null) {
            pickedLat = savedInstanceState.getDouble("picked_lat", 0D);
            pickedLng = savedInstanceState.getDouble("picked_lng", 0D);
            isPointPicked = savedInstanceState.getBoolean("isPointPicked", false);
        } else {
            Intent intent = getIntent();
            String address = intent.getStringExtra("picked_address");
            if (address != null) {
                etPickedAddress.setText(address);
            }
            pickedLat = intent.getDoubleExtra("picked_lat", 0D);
            pickedLng = intent.getDoubleExtra("picked_lng", 0D);
            isPointPicked = pickedLat != 0D || pickedLng != 0D;
        }
        showPickedCoordinates();

        mMapView = findViewById(R.id.mapView);
        mMapView.onCreate(savedInstanceState);
        mMapView.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                pickedLat = latLng.latitude;
                pickedLng = latLng.longitude;
                isPointPicked = true;
                fillAddressFromPoint(latLng);
                showPickedMarker();
                showPickedCoordinates();
            }
        });

        if (isPointPicked) {
            showPickedMarker();
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(pickedLat, pickedLng), 15));
        } else {
            // The same starting point the rooms map uses when nothing was saved.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(51.5150123, -0.1145004), 11));
        }
    }

    private void showPickedMarker() {
        googleMap.clear();
        googleMap.addMarker(new MarkerOptions()
                .position(new LatLng(pickedLat, pickedLng))
                .title(etPickedAddress.getText().toString().trim()));
    }

    private void showPickedCoordinates() {
        if (isPointPicked) {
            tvPickedCoordinates.setText(pickedLat + "/" + pickedLng);
        } else {
            tvPickedCoordinates.setText("Tap on the map to pick the location");
        }
    }

    /**
     * Puts the address of the tapped point into the address field when the geocoder knows one;
     * otherwise the field keeps its text.
     */
    private void fillAddressFromPoint(LatLng latLng) {
        if (!Geocoder.isPresent()) return;
        Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
        List<Address> addresses = null;
        try {
            addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        if (addresses != null && addresses.size() > 0 && addresses.get(0).getAddressLine(0) != null) {
            etPickedAddress.setText(addresses.get(0).getAddressLine(0));
        }
    }

    private void returnPickedLocation() {
        if (!isPointPicked) {
            Toast.makeText(getApplicationContext(), "Tap on the map to pick the location", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent result = new Intent();
        result.putExtra("picked_address", etPickedAddress.getText().toString().trim());
        result.putExtra("picked_lat", pickedLat);
        result.putExtra("picked_lng", pickedLng);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putDouble("picked_lat", pickedLat);
        outState.putDouble("picked_lng", pickedLng);
        outState.putBoolean("isPointPicked", isPointPicked);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMapView != null)
            mMapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow leaves without a result, so the caller keeps its location.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
