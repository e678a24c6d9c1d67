package com.obnefen.r4r.filter_params;

import android.content.Context;

import com.obnefen.r4r.Utils.AppLocalCache;
import com.obnefen.r4r.models.Advert_RW_FilterParams;
import com.obnefen.r4r.navFragmentsRoomWanted.MapSeekersFragment;

import java.util.ArrayList;

/**
 * The active room-seeker filters as bubbles over the map. Tapping a bubble's remove control
 * resets that filter in the cached filter params, and the map fragment then reloads: it rereads
 * the filter, refills the bubble list (the same list instance this adapter shows) and fetches the
 * adverts again.
 */
public class FilterParamsAdapterRoomWanted extends FilterBubbleAdapter {

    private final MapSeekersFragment mMapFragment;

    public FilterParamsAdapterRoomWanted(Context context, ArrayList<FilterBubbleField> bubbleList, MapSeekersFragment mapFragment) {
        super(context, bubbleList);
        this.mMapFragment = mapFragment;
    }

    @Override
    void removeFilter(FilterBubbleField bubble) {
        Advert_RW_FilterParams filterParams = AppLocalCache.getSavedFilterParamsRoomSeeker(mContext);
        if (filterParams == null) {
            return;
        }
        filterParams.clearFilterFieldByTagID(bubble.getTagId());
        AppLocalCache.saveFilterParamsRoomSeeker(mContext, filterParams);
        // First page of 25, as the fragment's other reloads.
        mMapFragment.getDataAndPlaceMarkersOnMap(0, 25);
    }
}
