/*
 * Runs the room-seeker screen. A child container shows either a map or a list of seekers, and one
 * button toggles between them. Bottom buttons open location search, filters and favourites.
 * onAttach stores the host as a FragmentSwitcher for the favourites click. onCreateView inflates
 * the shared switcher layout, puts the map child in under the tag MAP_FRAGMENT and wires every
 * button; the toggle looks up that tag to choose the next child. A confirmed location search
 * returns through onActivityResult, which puts a new map child in and resets the toggle label.
 */
package com.obnefen.r4r.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.Fragment;

import com.obnefen.r4r.MainActivity;
import com.obnefen.r4r.PlacesAutocomplete;
import com.obnefen.r4r.R;
import com.obnefen.r4r.RoomSeekerFilterActivity;
import com.obnefen.r4r.Utils.CustomButton;
import com.obnefen.r4r.interfaces.BaseBackPressedListener;
import com.obnefen.r4r.interfaces.FragmentSwitcher;
import com.obnefen.r4r.navFragmentsRoomWanted.ListSeekersFragment;
import com.obnefen.r4r.navFragmentsRoomWanted.MapSeekersFragment;

public class Fragment_RoomWanted extends Fragment {
    /**
     * Host activity, captured in onCreateView as an AppCompatActivity so its support action bar
     * can be titled.
     */
    AppCompatActivity activity;
    public  String locationName;
    /**
     * Passed to startActivityForResult by the search button and matched again in onActivityResult;
     * only the two uses have to agree.
     */
    private static final int LOCATION_SEARCH_REQUEST_CODE = 5757;
    /**
     * Host seen through FragmentSwitcher; set in onAttach and read only by the favourites click.
     */
    private FragmentSwitcher fragmentSwitcher;

    public Fragment_RoomWanted() {
    }

    /**
     * Stores the host as a FragmentSwitcher, rethrowing ClassCastException if it does not
     * implement it, so attachment fails before any click could need the field.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            fragmentSwitcher = (FragmentSwitcher) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement FragmentToActivity");
        }
    }
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,final Bundle savedInstanceState) {
        // Assumes the host is a MainActivity with a support action bar; another host fails here
        // with ClassCastException or NullPointerException.
        activity = (AppCompatActivity) getActivity();
        ((MainActivity) activity).setOnBackPressedListener(new BaseBackPressedListener(activity));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Room Seeker");

        final View mainView = inflater.inflate(R.layout.fragment_map_list_switcher, container, false);
        MapSeekersFragment mapSeekersFragment = new MapSeekersFragment();
        // The map is the first child shown; its tag must match the lookup in the toggle handler,
        // or every click would take the map branch.
        getChildFragmentManager().beginTransaction().replace(R.id.switchFragmentContent, mapSeekersFragment, "MAP_FRAGMENT").commit();

        CustomButton customButtonShowList = (CustomButton) mainView.findViewById(R.id.action2);
        customButtonShowList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomButton btn = (CustomButton) view;
                // The map counts as current only if a child with this tag exists and is visible;
                // once the list has replaced it the lookup returns null and the else branch
                // rebuilds the map. Text and icon always name the view the next click will show.
                MapSeekersFragment mysFragment = (MapSeekersFragment) getChildFragmentManager().findFragmentByTag("MAP_FRAGMENT");
                if (mysFragment != null && mysFragment.isVisible()) {
                    ListSeekersFragment listSeekersFragment = new ListSeekersFragment();
                    getChildFragmentManager().beginTransaction().replace(R.id.switchFragmentContent, listSeekersFragment, "LIST_FRAGMENT").commit();
                    btn.setText("Show Map");
                    btn.setCompoundDrawablesWithIntrinsicBounds(null, AppCompatResources.getDrawable(getContext(), R.drawable.ic_location_on_map), null, null);
                } else {
                    MapSeekersFragment mapFragmentMine = new MapSeekersFragment();
                    getChildFragmentManager().beginTransaction().replace(R.id.switchFragmentContent, mapFragmentMine, "MAP_FRAGMENT").commit();
                    btn.setText("Show List");
                    btn.setCompoundDrawablesWithIntrinsicBounds(null, AppCompatResources.getDrawable(getContext(), R.drawable.ic_list_switch), null, null);
                }
            }
        });

        CustomButton btnSearch = (CustomButton) mainView.findViewById(R.id.bottomNavSearchButton);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), PlacesAutocomplete.class);
                intent.putExtra("from", "bottomTabRoomWant");
                // Starting from the fragment rather than the activity routes the reply to this
                // fragment's onActivityResult under the same request code.
                startActivityForResult(intent, LOCATION_SEARCH_REQUEST_CODE);
            }
        });

        CustomButton btnFilter = (CustomButton) mainView.findViewById(R.id.btnGotoFilters);
        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), RoomSeekerFilterActivity.class);
                startActivity(intent);
            }
        });

        CustomButton btnFavourites = (CustomButton) mainView.findViewById(R.id.bottomNavFavouritesButton);
        btnFavourites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Delegates to the host with the type key room_want; what gets shown is decided by
                // the host's startFavFragment.
                fragmentSwitcher.startFavFragment("room_want");

            }
        });

        return mainView;
    }

    // Reload the map after a location has been picked
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a confirmed reply to the location search that carries an Intent;
        // cancellations and other request codes do nothing beyond the super call.
        if (requestCode == LOCATION_SEARCH_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            // getDoubleExtra yields 0 when the reply lacks the key.
            Double lat = data.getDoubleExtra("selectedLat",0);
            Double lng = data.getDoubleExtra("selectedLng",0);
            // Replaces whichever child is showing, so after a search the screen is back on the map
            // even if the list was open.
            MapSeekersFragment mapSeekersFragment = new MapSeekersFragment();
            getChildFragmentManager().beginTransaction().replace(R.id.switchFragmentContent, mapSeekersFragment, "MAP_FRAGMENT").commit();
            View mainView = getView();
            // getView() is null once the view is destroyed, and the reset is then skipped;
            // otherwise the toggle returns to "Show List" to match the map now shown.
            if (mainView != null) {
                CustomButton btn = (CustomButton) mainView.findViewById(R.id.action2);
                btn.setText("Show List");
                btn.setCompoundDrawablesWithIntrinsicBounds(null, AppCompatResources.getDrawable(getContext(), R.drawable.ic_list_switch), null, null);
            }
        }
    }
}
