package com.obnefen.r4r.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obnefen.r4r.MainActivity;
import com.obnefen.r4r.R;
import com.obnefen.r4r.interfaces.BaseBackPressedListener;
import com.obnefen.r4r.tabsMyAdverts.TabFragment_MyAdvertsRoomOffer;
import com.obnefen.r4r.tabsMyAdverts.TabFragment_MyAdvertsRoomWanted;

/**
 * Shows the user's own adverts in two tabs: rooms offered (tab 0) and rooms wanted (tab 1). The
 * tab opened first comes from the "tabToOpen" argument.
 */
public class Fragment_MyAdvertsContainer extends Fragment implements AdapterView.OnItemClickListener {


    private AppCompatActivity activity;
    /**
     * The {@link androidx.viewpager.widget.PagerAdapter} that will provide
     * fragments for each of the sections. We use a
     * {@link FragmentPagerAdapter} derivative, which will keep every
     * loaded fragment in memory.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager mViewPager;

    public Fragment_MyAdvertsContainer() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (AppCompatActivity) getActivity();
        MainActivity mainActivity = (MainActivity) activity;
        // The hosting activity must be MainActivity, or this cast throws.
        mainActivity.setOnBackPressedListener(new BaseBackPressedListener(activity));

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_my_adverts_container, container, false);

        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle("My Adverts");

        // The child fragment manager makes the tab fragments belong to this fragment, so they are
        // destroyed along with it.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) rootView.findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        TabLayout tabLayout = rootView.findViewById(R.id.tabs);
        // The tab labels come from getPageTitle, so the two switch statements must stay in the
        // same order.
        tabLayout.setupWithViewPager(mViewPager);

        // Arguments with a non-null "tabToOpen" are required. Any value containing "roomoffer"
        // opens tab 0; every other value opens tab 1.
        if(getArguments().getString("tabToOpen").contains("roomoffer"))
            mViewPager.setCurrentItem(0);
        else
            mViewPager.setCurrentItem(1);

        setHasOptionsMenu(true);

        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) { }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.

            switch (position) {
                case 0:

                    return new TabFragment_MyAdvertsRoomOffer();

                case 1:

                    return new TabFragment_MyAdvertsRoomWanted();

            }

            // Never reached while getCount returns 2 and cases 0 and 1 exist.
            return null;
        }

        @Override
        public int getCount() {
            // Show 2 total pages.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Room(s) for rent";
                case 1:
                    return "Room wanted";
            }
            return null;
        }
    }
}
