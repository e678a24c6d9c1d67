package com.obnefen.r4r.filter_params;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obnefen.r4r.R;
import com.obnefen.r4r.Utils.AppLocalCache;
import com.obnefen.r4r.models.Advert_R2R_FilterParams;
import com.obnefen.r4r.models.BaseViewHolder;
import com.obnefen.r4r.navFragmentsRoomsToRent.MapFragmentMine;

import java.util.ArrayList;

/**
 * The active rooms-to-rent filters as bubbles over the map. Tapping a bubble's remove control
 * resets that filter in the cached filter params, and the map fragment then reloads: it rereads
 * the filter, refills the bubble list (the same list instance this adapter shows) and fetches the
 * adverts again.
 */
public class FilterParamsAdapterRoomsToRent extends RecyclerView.Adapter<FilterParamsAdapterRoomsToRent.BubbleViewHolder> {

    private final Context mContext;
    private final ArrayList<FilterBubbleField> mBubbleList;
    private final MapFragmentMine mMapFragment;

    public FilterParamsAdapterRoomsToRent(Context context, ArrayList<FilterBubbleField> bubbleList, MapFragmentMine mapFragment) {
        this.mContext = context;
        this.mBubbleList = bubbleList;
        this.mMapFragment = mapFragment;
    }

    @Override
    public BubbleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_bubble, parent, false);
        return new BubbleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BubbleViewHolder holder, int position) {
        holder.onBind(position);
    }

    @Override
    public int getItemCount() {
        return mBubbleList.size();
    }

    /**
     * Empties the bubble list (the caller's list) and the view.
     */
    public void clearAllItems() {
        mBubbleList.clear();
        notifyDataSetChanged();
    }

    private void removeFilter(FilterBubbleField bubble) {
        Advert_R2R_FilterParams filterParams = AppLocalCache.getSavedFilterParams(mContext);
        if (filterParams == null) {
            return;
        }
        filterParams.clearFilterFieldByTagID(bubble.getTagId());
        AppLocalCache.saveFilterParams(mContext, filterParams);
        // First page of 25, as the fragment's other reloads.
        mMapFragment.getDataAndPlaceMarkersOnMap(0, 25);
    }

    class BubbleViewHolder extends BaseViewHolder {

        private final TextView tvBubbleLabel;
        private final TextView tvBubbleRemove;

        BubbleViewHolder(View itemView) {
            super(itemView);
            tvBubbleLabel = itemView.findViewById(R.id.tvBubbleLabel);
            tvBubbleRemove = itemView.findViewById(R.id.tvBubbleRemove);
        }

        @Override
        protected void clear() {
            tvBubbleLabel.setText("");
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            final FilterBubbleField bubble = mBubbleList.get(position);
            tvBubbleLabel.setText(bubble.getLabel());
            tvBubbleRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    removeFilter(bubble);
                }
            });
        }
    }
}
