/*
 * Offers two ways to place an advert, each on its own tappable view. Tapping one starts the
 * matching advert editor activity and hands it a freshly built model with id 0 as an intent extra.
 * When the view is created, the fragment also registers a back-press handler on the host activity
 * and sets the action bar title.
 */
package com.obnefen.r4r.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obnefen.r4r.MainActivity;
import com.obnefen.r4r.R;
import com.obnefen.r4r.interfaces.BaseBackPressedListener;
import com.obnefen.r4r.models.RoomSeeker;
import com.obnefen.r4r.models.RoomToRent;
import com.obnefen.r4r.place_advert_r2r_fragments.PlaceAdvert_RoomsToRent;
import com.obnefen.r4r.place_advert_rwanted_fragments.PlaceAdvert_RoomWanted;

public class Fragment_PlaceAdvert extends Fragment implements View.OnClickListener
{
    View placeAd_HaveRoomToRent;
    View placeAd_NeedRoomToRent;

    AppCompatActivity activity;

    SwipeRefreshLayout mSwipeRefreshLayout;
    int totalRowCount;
    View footer;

    String initialRequestTime;

    public Fragment_PlaceAdvert() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The host must be a MainActivity; any other activity makes the cast on the next line
        // throw ClassCastException.
        activity = (AppCompatActivity) getActivity();
        ((MainActivity) activity).setOnBackPressedListener(new BaseBackPressedListener(activity));

        final View view =   inflater.inflate(R.layout.fragment_place_advert, container, false);
        ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Place Advert");

        placeAd_HaveRoomToRent = view.findViewById(R.id.placeAd_HaveRoomToRent);
        placeAd_HaveRoomToRent.setOnClickListener(this);

        placeAd_NeedRoomToRent = view.findViewById(R.id.placeAd_NeedRoomToRent);
        placeAd_NeedRoomToRent.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v)
    {
        // Clicks are told apart by identity against the two views stored in onCreateView, so both
        // fields must be set before any click arrives.
        if(v == placeAd_HaveRoomToRent)
        {
            Intent activityPlaceAdvertRoomToRent = new Intent(getActivity(), PlaceAdvert_RoomsToRent.class);

            // putExtra accepts this object only through its Serializable or Parcelable overload,
            // so RoomToRent must implement one of them. The editor activity has to read it back
            // under the same "roomtorent_obj" key.
            RoomToRent model_RoomToRent_Empty = new RoomToRent();
            model_RoomToRent_Empty.setId(0);
            activityPlaceAdvertRoomToRent.putExtra("roomtorent_obj", model_RoomToRent_Empty);
            startActivity(activityPlaceAdvertRoomToRent);
        }
        else if(v == placeAd_NeedRoomToRent)
        {
            Intent activityPlaceAdvertRoomWanted = new Intent(getActivity(), PlaceAdvert_RoomWanted.class);
            // Same pattern as the other branch: a RoomSeeker with id 0 is sent under
            // "roomseeker_obj", and the editor activity must read that exact key.
            RoomSeeker model_RoomSeeker_Empty = new RoomSeeker();
            model_RoomSeeker_Empty.setId(0);
            activityPlaceAdvertRoomWanted.putExtra("roomseeker_obj", model_RoomSeeker_Empty);
            startActivity(activityPlaceAdvertRoomWanted);
        }
    }
}
