/*
 * Runs the room-for-rent screen: a child container that shows either the MapFragmentMine map or a
 * ListAdvertsFragment list, with one toggle button and bottom buttons for location search, filters
 * and favourites. onAttach keeps the host as a FragmentSwitcher for the favourites button.
 * onCreateView inflates the shared switcher layout, installs the map under the tag MAP_FRAGMENT
 * and attaches the click handlers; the toggle decides what to show by finding that tag. When the
 * location picker returns RESULT_OK, onActivityResult swaps in a new map and sets the toggle back
 * to "Show List".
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
import com.obnefen.r4r.RoomToRentFilterActivity;
import com.obnefen.r4r.Utils.CustomButton;
import com.obnefen.r4r.interfaces.BaseBackPressedListener;
import com.obnefen.r4r.interfaces.FragmentSwitcher;
import com.obnefen.r4r.navFragmentsRoomsToRent.ListAdvertsFragment;
import com.obnefen.r4r.navFragmentsRoomsToRent.MapFragmentMine;

public class Fragment_RoomsToRent extends Fragment {
    /**
     * Host activity set in onCreateView; held as AppCompatActivity for action bar access.
     */
    AppCompatActivity activity;
    public  String locationName;
    /**
     * Request code used both to launch the location picker and to recognise its reply; the two
     * uses must stay equal.
     */
    private static final int LOCATION_SEARCH_REQUEST_CODE = 5757;
    /**
     * FragmentSwitcher view of the host, assigned in onAttach and called by the favourites button.
     */
    private FragmentSwitcher fragmentSwitcher;

    public Fragment_RoomsToRent() {
    }

    /**
     * Casts the host to FragmentSwitcher and throws ClassCastException when it is not one, so no
     * click runs with the field unset.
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
    public View  onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // Requires a MainActivity host that has a support action bar; other hosts fail at the
        // casts or the title call.
        activity = (AppCompatActivity) getActivity();
        ((MainActivity) activity).setOnBackPressedListener(new BaseBackPressedListener(activity));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Room For Rent");

        final View mainView = inflater.inflate(R.layout.fragment_map_list_switcher, container, false);
        MapFragmentMine mapFragmentMine = new MapFragmentMine();
        // The starting child is the map, tagged MAP_FRAGMENT; the toggle and onActivityResult rely
        // on that exact tag.
        getChildFragmentManager().beginTransaction().replace(R.id.switchFragmentContent, mapFragmentMine, "MAP_FRAGMENT").commit();

        CustomButton customButtonShowList = (CustomButton) mainView.findViewById(R.id.action2);
        customButtonShowList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomButton btn = (CustomButton) view;
                // A missing or hidden map means the list is showing (replace removed the map), so
                // the click builds a new map; otherwise the list goes in. The label and icon then
                // name the alternative view.
                MapFragmentMine mysFragment = (MapFragmentMine) getChildFragmentManager().findFragmentByTag("MAP_FRAGMENT");
                if (mysFragment != null && mysFragment.isVisible()) {
                    ListAdvertsFragment listAdvertsFragment = new ListAdvertsFragment();
                    getChildFragmentManager().beginTransaction().replace(R.id.switchFragmentContent, listAdvertsFragment, "LIST_FRAGMENT").commit();
                    btn.setText("Show Map");
                    btn.setCompoundDrawablesWithIntrinsicBounds(null, AppCompatResources.getDrawable(getContext(), R.drawable.ic_location_on_map), null, null);
                } else {
                    MapFragmentMine mapFragmentMine = new MapFragmentMine();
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
                intent.putExtra("from", "bottomTabRoomOffer");
                // Launching from the fragment delivers the result to this fragment's
                // onActivityResult, keyed by the request code.
                startActivityForResult(intent, LOCATION_SEARCH_REQUEST_CODE);
            }
        });

        CustomButton btnFilter = (CustomButton) mainView.findViewById(R.id.btnGotoFilters);
        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), RoomToRentFilterActivity.class);
                startActivity(intent);
            }
        });

        CustomButton btnFavourites = (CustomButton) mainView.findViewById(R.id.bottomNavFavouritesButton);
        btnFavourites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Hands off to the host with the type key roomoffer; the host's startFavFragment
                // decides the screen.
                fragmentSwitcher.startFavFragment("roomoffer");

            }
        });

        return mainView;
    }

    // Reload the map after a location has been picked
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on RESULT_OK with a non-null Intent for this request code; any other reply is
        // left to the super call alone.
        if (requestCode == LOCATION_SEARCH_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            // Missing coordinate extras come back as 0.
            Double lat = data.getDoubleExtra("selectedLat",0);
            Double lng = data.getDoubleExtra("selectedLng",0);
            // A new map always takes the container, even if the list was on screen before the
            // search.
            MapFragmentMine mapFragmentMine = new MapFragmentMine();
            getChildFragmentManager().beginTransaction().replace(R.id.switchFragmentContent, mapFragmentMine, "MAP_FRAGMENT").commit();
            View mainView = getView();
            // Skips the button update when the view is gone (getView() null); otherwise realigns
            // the toggle with the map now showing.
            if (mainView != null) {
                CustomButton btn = (CustomButton) mainView.findViewById(R.id.action2);
                btn.setText("Show List");
                btn.setCompoundDrawablesWithIntrinsicBounds(null, AppCompatResources.getDrawable(getContext(), R.drawable.ic_list_switch), null, null);
            }
        }
    }
}
