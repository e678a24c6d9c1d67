/*
 * Shows a list of report types in a RecyclerView, one row per item with its title, description and
 * a background that marks whether it is selected. Every position uses the same row type. The
 * adapter works directly on the list given to its constructor, and each change method edits that
 * list and then redraws all rows. Selection is a flag stored on each item: setSelection marks one
 * and clears the rest, and bind turns the flag into a background. A row click reports its current
 * position and item to the listener.
 */
package com.obnefen.r4r.report_advert;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obnefen.r4r.R;
import com.obnefen.r4r.Utils.ListItemClickListener;
import com.obnefen.r4r.models.ReportType;

import java.util.ArrayList;

public class ReportTypesAdapter extends RecyclerView.Adapter {

    private int userID;
    private ListItemClickListener<ReportType> mListItemClickListener;
    private Context mContext;
    private ArrayList<ReportType> mItemsArrayList;

    private static final int VIEW_TYPE_ADVERT_STANDART = 1;

    /**
     * The list is kept by reference, so adds, clears and removals here also change the caller's
     * list.
     */
    public ReportTypesAdapter(Context mContext, ArrayList<ReportType> mItemsArrayList, ListItemClickListener<ReportType> listItemClickListener) {
        this.mContext = mContext;
        this.mItemsArrayList = mItemsArrayList;
        this.mListItemClickListener = listItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mItemsArrayList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType returns 1 for every position, so this case builds every row.
        switch (viewType) {
            case VIEW_TYPE_ADVERT_STANDART:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_report_type, parent, false);
                return new SavedFilterVH(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ReportType savedfilterItem = mItemsArrayList.get(position);

        switch (holder.getItemViewType()) {
            case VIEW_TYPE_ADVERT_STANDART:
                ((SavedFilterVH) holder).bind(savedfilterItem);
                break;
        }
    }

    @Override
    public int getItemViewType(int position){
        return VIEW_TYPE_ADVERT_STANDART;
    }

    public ReportType getItem(int pos){
        return mItemsArrayList.get(pos);
    }

    /**
     * New items go after the existing ones; notifyDataSetChanged then rebinds every row, not just
     * the added range.
     */
    public void insertNewLoadedAdverts(ArrayList<ReportType> newList) {
        mItemsArrayList.addAll(newList);

        notifyDataSetChanged();
    }

    public void updateWholeData(ArrayList<ReportType> arrayListMessages) {
        mItemsArrayList.clear();
        mItemsArrayList.addAll(arrayListMessages);

        notifyDataSetChanged();
    }

    public void removeItem(int pos) {
        // A position of -1 removes nothing but still triggers a redraw; any other position outside
        // the list throws IndexOutOfBoundsException.
        if(pos!=-1) mItemsArrayList.remove(pos);

        notifyDataSetChanged();
    }



    /**
     * Keeps at most one item selected: with 4 items and pos 2, only item 2 is marked; pos -1
     * clears all of them.
     */
    public void setSelection(int pos) {

        for (int i=0; i<mItemsArrayList.size(); i++) {
            if(i == pos){
                mItemsArrayList.get(i).setSelected(true);
            }else{
                mItemsArrayList.get(i).setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    private class SavedFilterVH extends RecyclerView.ViewHolder{

        private TextView tvReportTitle, tvReportDesc;
        private LinearLayout llContainerForSelection;

        SavedFilterVH(View itemView) {
            super(itemView);

            llContainerForSelection = itemView.findViewById(R.id.llContainerForSelection);
            tvReportTitle = itemView.findViewById(R.id.tvReportTitle);
            tvReportDesc = itemView.findViewById(R.id.tvReportDesc);
        }


        void bind(ReportType advert) {
            tvReportTitle.setText(advert.getName());
            tvReportDesc.setText(advert.getDescription());

            // Both branches set a background because a recycled row keeps the background from its
            // previous item.
            if(advert.isSelected()){
                llContainerForSelection.setBackgroundResource(R.drawable.rounded_bg_selected_box);
            }else{
                llContainerForSelection.setBackgroundResource(R.drawable.rounded_bg_unselected_item);
            }

            //Attach listener to each report row
            itemView.setOnClickListener(view -> {
                // The position is read when the click happens, not at bind time, so it stays
                // correct after later inserts or removals.
                int pos = getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                mListItemClickListener.onListItemClicked(
                        VIEW_TYPE_ADVERT_STANDART,
                        pos,
                        null,
                        mItemsArrayList.get(pos));
            });
        }

    }
}
