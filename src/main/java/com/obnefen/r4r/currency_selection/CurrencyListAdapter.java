/*
 * RecyclerView adapter that shows currencies from a list it shares with its caller, using one row
 * layout and one view type. Which row is selected lives in each Currency's selected flag.
 * setSelection sets the flag for one index and clears the rest, and bind picks the highlighted or
 * plain background from it. Row clicks go to the ListItemClickListener with the row's current
 * position and item. Every mutation calls notifyDataSetChanged, so all visible rows rebind.
 */
package com.obnefen.r4r.currency_selection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obnefen.r4r.R;
import com.obnefen.r4r.Utils.ListItemClickListener;
import com.obnefen.r4r.models.Currency;

import java.util.ArrayList;

public class CurrencyListAdapter extends RecyclerView.Adapter {
    private ArrayList<Currency> mItemsArrayList;
    private Context mContext;
    private ListItemClickListener<Currency> mListItemClickListener;
    private final static int VIEW_TYPE_ADVERT_STANDART=1;

    private int userID;

    public CurrencyListAdapter(Context context, ArrayList<Currency> itemsArrayList, ListItemClickListener<Currency> _ListItemClickListener) {
        mContext=context;
        // The list is stored by reference, so changes made here and by the caller act on the same
        // object.
        mItemsArrayList=itemsArrayList;
        mListItemClickListener=_ListItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mItemsArrayList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder=null;
        // getItemViewType only ever returns this type, so every holder created is a SavedFilterVH.
        if(viewType==VIEW_TYPE_ADVERT_STANDART) {
            View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_currency, parent, false);
            viewHolder=new SavedFilterVH(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Currency currentItem=mItemsArrayList.get(position);

        if(holder.getItemViewType()==VIEW_TYPE_ADVERT_STANDART) {
            ((SavedFilterVH) holder).bind(currentItem);
        }
    }

    public Currency getItem(int _itemIndex) {
        return mItemsArrayList.get(_itemIndex);
    }

    public void insertNewLoadedAdverts(ArrayList<Currency> newLoadedArray) {
        mItemsArrayList.addAll(newLoadedArray);
        notifyDataSetChanged();
    }

    public void updateWholeData(ArrayList<Currency> newCompleteDataset) {
        mItemsArrayList.clear();
        mItemsArrayList.addAll(newCompleteDataset);
        notifyDataSetChanged();
    }

    // Removes an Item from the List
    public void removeItem(int position) {
        // A position of -1 removes nothing, but a full refresh is still signalled.
        if(position!=-1)
            mItemsArrayList.remove(position);

        notifyDataSetChanged();
    }

    public void setSelection(int adapterPosition){
        for (int i=0;i<mItemsArrayList.size();i++
             ) {
            // An index outside the list, such as -1, clears every flag and leaves no row selected.
            if (i==adapterPosition){
                mItemsArrayList.get(i).setSelected(true);
            }else{
                mItemsArrayList.get(i).setSelected(false);
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_ADVERT_STANDART;
    }

    // Define the viewholder
    private class SavedFilterVH extends RecyclerView.ViewHolder {
        private LinearLayout llContainerForSelection;
        private TextView tvCurrencySymbol;
        private TextView tvCurrencyName;


        SavedFilterVH(View itemView) {
            super(itemView);

            llContainerForSelection=itemView.findViewById(R.id.llContainerForSelection);
            tvCurrencySymbol=itemView.findViewById(R.id.tvCurrencySymbol);
            tvCurrencyName=itemView.findViewById(R.id.tvCurrencyName);

        }

        void bind(Currency currentItem) {
            tvCurrencySymbol.setText(currentItem.getSymbol());
            tvCurrencyName.setText(currentItem.getName());

            if (currentItem.isSelected()){
                // Both branches set a background because a recycled row keeps whatever background
                // was applied last.
                llContainerForSelection.setBackgroundResource(R.drawable.rounded_bg_selected_box);
            }else{
                llContainerForSelection.setBackgroundResource(R.drawable.rounded_bg_unselected_item);
            }

            //======= ADD LISTENERS

            itemView.setOnClickListener(view -> {
                // The position is read at click time rather than bind time, so it stays correct
                // after inserts or removals. NO_POSITION, for a row being removed or not yet laid
                // out, is ignored.
                int adapterPosition=getAdapterPosition();
                if (adapterPosition==RecyclerView.NO_POSITION) return;
                // No extra bundle is passed, and the click type sent is the view type constant.
                mListItemClickListener.onListItemClicked(VIEW_TYPE_ADVERT_STANDART, adapterPosition, null, mItemsArrayList.get(adapterPosition));
            });

        }
    }
}
