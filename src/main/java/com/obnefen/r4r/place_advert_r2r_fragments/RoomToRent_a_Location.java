/*
 * Fragment for the location step of posting a room to rent, editing the RoomToRent held by its
 * PlaceAdvert_RoomsToRent host. onResume fetches the shared object from the host and shows its
 * address; onPause and onStop hand it back, so the host keeps the latest copy. The picker button
 * opens MapActivity with the current address and coordinates, and its result overwrites address,
 * latitude and longitude. Picking is only allowed while the object's id is 0, the next button
 * moves the host to position 1, and both post and update menu items are hidden while this step
 * shows.
 */
package com.obnefen.r4r.place_advert_r2r_fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.obnefen.r4r.MapActivity;
import com.obnefen.r4r.R;
import com.obnefen.r4r.Utils.AppLocalCache;
import com.obnefen.r4r.models.RoomToRent;

public class RoomToRent_a_Location extends Fragment implements View.OnClickListener {
    EditText editTextPlacePickerInput;
    ImageButton imageBtnPlacePicker;
    /**
     * Used both to launch MapActivity and to match its result in onActivityResult.
     */
    private static int PLACE_PICKER_REQUEST = 1010;
    RoomToRent myRoomToRent;
    Button imageButtonNext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflatedView = inflater.inflate(R.layout.roomtorent_a_location, container, false);

        editTextPlacePickerInput = (EditText) inflatedView.findViewById(R.id.editTextPlacePickerInput);
        editTextPlacePickerInput.setOnClickListener(this);
        setHasOptionsMenu(true);
        imageButtonNext = (Button) inflatedView.findViewById(R.id.imageArrowNext);
        imageButtonNext.setOnClickListener(this);

        imageBtnPlacePicker = (ImageButton) inflatedView.findViewById(R.id.imageBtnPlacePicker);
        imageBtnPlacePicker.setOnClickListener(this);

        return inflatedView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Assumes the host activity is PlaceAdvert_RoomsToRent; any other host fails on this cast.
        myRoomToRent = ((PlaceAdvert_RoomsToRent) getActivity()).getRoomToRentToBePosted();
        editTextPlacePickerInput.setText(myRoomToRent.getAddress());
        // Not focusable, so the address cannot be typed in and changes only through the map
        // picker.
        editTextPlacePickerInput.setFocusable(false);
        AppLocalCache.hideKeyboardFrom(((PlaceAdvert_RoomsToRent) getActivity()));
    }

    @Override
    public void onPause() {
        super.onPause();
        // The host's return value replaces the local reference, so the fragment continues with
        // whatever object the host now holds.
        myRoomToRent = ((PlaceAdvert_RoomsToRent) getActivity()).setRoomToRentToBePosted(myRoomToRent);
    }

    @Override
    public void onStop() {
        super.onStop();
        myRoomToRent = ((PlaceAdvert_RoomsToRent) getActivity()).setRoomToRentToBePosted(myRoomToRent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PLACE_PICKER_REQUEST && resultCode == Activity.RESULT_OK) {
            //Retrieve the selectedPlace address
            String picked_address = data.getStringExtra("picked_address");
            // Missing coordinates keep the current values, but getStringExtra returns null for a
            // missing address, which is then stored as-is.
            Double picked_lat = data.getDoubleExtra("picked_lat", myRoomToRent.getLatitude());
            Double picked_lng = data.getDoubleExtra("picked_lng", myRoomToRent.getLongitude());


            myRoomToRent.setLatitude(picked_lat);
            myRoomToRent.setLongitude(picked_lng);
            myRoomToRent.setAddress(picked_address);


            // Address, latitude and longitude are joined with no separator before the latitude,
            // e.g. "High Street1.5/2.5".
            editTextPlacePickerInput.setText(picked_address + picked_lat + "/" + picked_lng);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == editTextPlacePickerInput) {
            // Clicks on the address field itself are ignored
        } else if (view == imageBtnPlacePicker) {
            // Id 0 is the only case where the picker opens; for any other id a toast refuses the
            // change.
            if (myRoomToRent.getId() == 0) {
                //Proceed
                Intent intent = new Intent(getActivity(), MapActivity.class);
                // The current address and coordinates are passed under the same keys the result is
                // read from.
                intent.putExtra("picked_address", myRoomToRent.getAddress());
                intent.putExtra("picked_lat", myRoomToRent.getLatitude());
                intent.putExtra("picked_lng", myRoomToRent.getLongitude());
                startActivityForResult(intent, PLACE_PICKER_REQUEST);
            } else {
                Toast.makeText(getActivity().getApplicationContext(),
                        "Changing location is not allowed. Location could be set once only when advert was created!",
                        Toast.LENGTH_LONG).show();
            }

        }else if (view == imageButtonNext) {
    		((PlaceAdvert_RoomsToRent)getActivity()).showFragmentByPos(1);

        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Both items are assumed to exist in the host's menu; hiding them here keeps posting and
        // updating unavailable on this step.
        MenuItem postRoomToRent = menu.findItem(R.id.menu_item_post_new_r2r);
        MenuItem updateRoomToRent = menu.findItem(R.id.menu_item_update_existing_r2r);
        postRoomToRent.setVisible(false);
        updateRoomToRent.setVisible(false);
    }


}
