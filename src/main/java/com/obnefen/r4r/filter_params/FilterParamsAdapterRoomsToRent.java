package com.obnefen.r4r.filter_params;

import android.content.Context;

import com.obnefen.r4r.Utils.AppLocalCache;
import com.obnefen.r4r.models.Advert_R2R_FilterParams;
import com.obnefen.r4r.navFragmentsRoomsToRent.MapFragmentMine;

import java.util.ArrayList;

/**
 * The active rooms-to-rent filters as bubbles over the map. Tapping a bubble's remove control
 * resets that filter in the cached filter params, and the map fragment then reloads: it rereads
 * the filter, refills the bubble list (the same list instance this adapter shows) and fetches the
 * adverts again.
 */
public class FilterParamsAdapterRoomsToRent extends FilterBubbleAdapter {

    private final MapFragmentMine mMapFragment;

    public FilterParamsAdapterRoomsToRent(Context context, ArrayList<FilterBubbleField> bubbleList, MapFragmentMine mapFragment) {
        super(context, bubbleList);
        this.mMapFragment = mapFragment;
    }

    @Override
    void removeFilter(FilterBubbleField bubble) {
        Advert_R2R_FilterParams filterParams = AppLocalCache.getSavedFilterParams(mContext);
        if (filterParams == null) {
            return;
        }
        filterParams.clearFilterFieldByTagID(bubble.getTagId());
        AppLocalCache.saveFilterParams(mContext, filterParams);
        // First page of 25, as the fragment's other reloads.
        mMapFragment.getDataAndPlaceMarkersOnMap(0, 25);
    }
}
