package com.obnefen.r4r.filter_params;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obnefen.r4r.R;
import com.obnefen.r4r.models.BaseViewHolder;

import java.util.ArrayList;

/**
 * The active filters as bubbles over a map, each with a remove control. The two kinds of advert
 * differ only in how a removed filter is cleared (removeFilter).
 */
abstract class FilterBubbleAdapter extends RecyclerView.Adapter<FilterBubbleAdapter.BubbleViewHolder> {

    protected final Context mContext;
    private final ArrayList<FilterBubbleField> mBubbleList;

    FilterBubbleAdapter(Context context, ArrayList<FilterBubbleField> bubbleList) {
        this.mContext = context;
        this.mBubbleList = bubbleList;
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

    /**
     * Resets this bubble's filter in the cached filter params and reloads the map.
     */
    abstract void removeFilter(FilterBubbleField bubble);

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
