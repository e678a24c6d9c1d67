/*
 * Shows the user's favourite adverts in two swipeable tabs, room offers and rooms wanted, linked
 * to a TabLayout. onCreateView builds a ViewPager whose adapter creates one fragment per tab
 * through the child fragment manager, then picks the starting tab from the tabToOpen argument. The
 * toolbar title is set to Favourites and the options menu is emptied while this fragment is shown.
 */
package com.obnefen.r4r.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obnefen.r4r.R;
import com.obnefen.r4r.tabsFavouriteAdverts.TabFragment_FavouritesRoomOffer;
import com.obnefen.r4r.tabsFavouriteAdverts.TabFragment_FavouritesRoomWanted;

public class Fragment_FavAdvertsContainer extends Fragment implements AdapterView.OnItemClickListener {

    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_favs_container, container, false);

        // toolbar fancy stuff
        setHasOptionsMenu(true);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle("Favourites");



        // The child fragment manager is used because the tab fragments live inside this fragment.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
        mViewPager = (ViewPager) rootView.findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        // Called after setAdapter so the tabs take their titles from getPageTitle.
        tabLayout.setupWithViewPager(mViewPager);

        // Callers must supply an arguments bundle, as it is read without a check. A value
        // containing fav_roomtorent opens tab 0, any other non-null value opens tab 1, and a
        // missing value leaves the pager on its default first page.
        if(getArguments().getString("tabToOpen")!=null){
            if(getArguments().getString("tabToOpen").contains("fav_roomtorent")) {
                mViewPager.setCurrentItem(0);
            }else{
                mViewPager.setCurrentItem(1);
            }
        }

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Cleared after the super call so items added by the activity are removed as well.
        menu.clear(); // don't show theMenu on the toolBar
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Positions 0 and 1 map to the offers and wanted tabs; getCount of 2 keeps the pager from
         * asking for any other position.
         */
        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.

            switch (position){
                case 0:
                    return new TabFragment_FavouritesRoomOffer();
                case 1:
                    return new TabFragment_FavouritesRoomWanted();
            }

            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }

        /**
         * Titles appear on the TabLayout tabs in the same order as getItem builds the pages.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Room for rent";
                case 1:
                    return "Room wanted";
            }
            return null;
        }
    }
}
