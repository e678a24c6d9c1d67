/*
 * Shows saved filters in a RecyclerView, one row per item with the filter name and a remove
 * button. The adapter keeps the list passed to its constructor by reference and changes it in
 * place when rows are appended, replaced or removed, then calls notifyDataSetChanged so every row
 * is rebound. Taps on a row or on its remove button go to the supplied ListItemClickListener with
 * the row's current position and the item at that position.
 */
package com.obnefen.r4r.saved_filters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obnefen.r4r.R;
import com.obnefen.r4r.Utils.ListItemClickListener;
import com.obnefen.r4r.models.SavedFilterItem;

import java.util.ArrayList;

public class SavedFiltersAdapter extends RecyclerView.Adapter {

    /**
     * This is the only view type: getItemViewType returns it for every position, so
     * onCreateViewHolder always inflates the saved-filter row.
     */
    private static final int VIEW_TYPE_ADVERT_STANDART = 1;
    private ArrayList<SavedFilterItem> mItemsArrayList;
    private ListItemClickListener<SavedFilterItem> mListItemClickListener;
    private Context mContext;
    private int userID;


    /**
     * The list is stored by reference, not copied, so the inserts, replacements and removals below
     * also change the caller's list.
     */
    public SavedFiltersAdapter(Context Context, ArrayList<SavedFilterItem> itemsArrayList, ListItemClickListener<SavedFilterItem> listItemClickListener) {
        this.mContext = Context;
        this.mItemsArrayList = itemsArrayList;
        this.mListItemClickListener = listItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ADVERT_STANDART) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_saved_filter, parent, false);
            return new SavedFilterVH(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The item is read before the view-type check, so a position outside the list throws even
        // for another view type.
        SavedFilterItem item = mItemsArrayList.get(position);
        if (holder.getItemViewType() == VIEW_TYPE_ADVERT_STANDART) {
            ((SavedFilterVH) holder).bind(item);
        }
    }

    @Override
    public int getItemCount() {
        return mItemsArrayList.size();
    }

    public SavedFilterItem getItem(int position) {
        return mItemsArrayList.get(position);
    }

    /**
     * Appends a later page after the existing rows, with no duplicate check, so loading the same
     * page twice shows its items twice.
     */
    public void insertNewLoadedAdverts(ArrayList<SavedFilterItem> newOnesList) {
        mItemsArrayList.addAll(newOnesList);
        notifyDataSetChanged();
    }

    public void updateWholeData(ArrayList<SavedFilterItem> newListData) {
        mItemsArrayList.clear();
        mItemsArrayList.addAll(newListData);
        notifyDataSetChanged();
    }

    /**
     * A position of -1 skips the removal but still triggers a full rebind, and any other
     * out-of-range position throws from ArrayList.remove.
     */
    public void removeItem(int posOfRemovingItem) {
        if (posOfRemovingItem != -1)
            mItemsArrayList.remove(posOfRemovingItem);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_ADVERT_STANDART;
    }

    private class SavedFilterVH extends RecyclerView.ViewHolder {

        private TextView tvFilterName;
        private Button btnRemoveFilter;

        SavedFilterVH(@NonNull View itemView) {
            super(itemView);
            tvFilterName = itemView.findViewById(R.id.tvFilterName);
            btnRemoveFilter = itemView.findViewById(R.id.btnRemoveFilter);
        }

        void bind(SavedFilterItem item) {

            tvFilterName.setText(item.getFilterName());

            btnRemoveFilter.setOnClickListener(v -> {
                // The position is read when the click happens, not captured in bind, because rows
                // are reused and the list can change after binding. NO_POSITION means the row has
                // no current adapter position, so the click is ignored.
                int pos = getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                mListItemClickListener.onRemoveListItemClicked(VIEW_TYPE_ADVERT_STANDART, pos, null, mItemsArrayList.get(pos));
            });

            itemView.setOnClickListener(v -> {
                int pos = getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                mListItemClickListener.onListItemClicked(VIEW_TYPE_ADVERT_STANDART, pos, null, mItemsArrayList.get(pos));
            });

        }
    }

}
