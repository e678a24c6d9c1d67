/*
 * Feeds a RecyclerView with the user's own room-wanted adverts. It reads them from an ArrayList of
 * RoomSeeker supplied by the caller, which the adapter keeps by reference and changes in place.
 * RecyclerView asks getItemViewType for each position, onCreateViewHolder inflates a row for that
 * type, and onBindViewHolder passes the element to the holder's bind. getItemViewType returns the
 * phone type for every position, so each row uses the room-offer row layout filled by
 * RoomSeekerAdvertHolder. That holder formats the budget, availability and expiry dates, status
 * badge and VIP styling. The two public data methods mutate the shared list and then notify the
 * whole adapter.
 */
package com.obnefen.r4r.tabsMyAdverts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.obnefen.r4r.R;
import com.obnefen.r4r.Utils.AppLocalCache;
import com.obnefen.r4r.models.AdvertModel_Phone;
import com.obnefen.r4r.models.RoomSeeker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class MyAdvertsAdapter_RoomWanted extends RecyclerView.Adapter {

    /**
     * Backing list for every position, stored without copying, so the add and clear calls below
     * also change the list the caller passed in.
     */
    private ArrayList<RoomSeeker> mAdvertArrayList;
    /**
     * Used by Glide.with and by the currency lookup in each bind.
     */
    private Context mContext;
    /**
     * Type ids checked when creating and when binding holders; a holder keeps the id it was
     * created with.
     */
    private static final int VIEW_TYPE_ADVERT_PHONE = 1; // phone
    private static final int VIEW_TYPE_ADVERT_OHTERS = 2; // others
    /**
     * Location labels read once from the string array resource; OthersAdvertHolder indexes it by
     * the advert's location number.
     */
    final String[] locations;

    public MyAdvertsAdapter_RoomWanted(Context mContext, ArrayList<RoomSeeker> mAdvertArrayList) {
        this.mContext = mContext;
        this.mAdvertArrayList = mAdvertArrayList;
        Resources res = mContext.getResources();
        locations = res.getStringArray(R.array.location_select_ui_array);
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the shared list, so the data methods below notify after
        // each change.
        return mAdvertArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        RoomSeeker el = mAdvertArrayList.get(position);
        // Every position gets the phone type, so the room-offer row layout and
        // RoomSeekerAdvertHolder serve all rows.
        return VIEW_TYPE_ADVERT_PHONE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == VIEW_TYPE_ADVERT_PHONE) // phone
        {
            // Room-wanted rows reuse the room-offer row layout, which is why the holder looks up
            // the same view ids as the room-offer adapter.
            View advertRow = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.listview_item_my_adverts_room_offer, parent, false);
            return new RoomSeekerAdvertHolder(advertRow);

        } else if (viewType == VIEW_TYPE_ADVERT_OHTERS) // others
        {
            View advertRow = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.listview_item_of_self_bildirislerim_others, parent, false);
            return new OthersAdvertHolder(advertRow);
        }
        // Reached only for a type id other than the two constants above.
        return null;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // The element comes from the bind position; the holder's stored type picks the branch.
        RoomSeeker el = mAdvertArrayList.get(position);
        switch (holder.getItemViewType()) {

            case VIEW_TYPE_ADVERT_PHONE:
                RoomSeekerAdvertHolder advertHolder = (RoomSeekerAdvertHolder) holder;
                advertHolder.bind(el);
                break;

            case VIEW_TYPE_ADVERT_OHTERS:
                RoomSeekerAdvertHolder advertHolder2 = (RoomSeekerAdvertHolder) holder;
                advertHolder2.bind(el);
                break;
        }
    }


    /**
     * Caches a row's child views once per inflation. A recycled row keeps the previous advert's
     * values, so bind sets each view it uses on every call.
     */
    private class RoomSeekerAdvertHolder extends RecyclerView.ViewHolder {

        public ImageView imageViewProductPhoto;
        public TextView tvAdTitle;
        public TextView tvPublishDate;
        public TextView tvViewCount;
        public TextView textViewAdvertID;
        public TextView textViewFavCount;
        public TextView textViewAdApproveStatus;
        public TextView tvAdCostRange;
        public TextView tvAdLocationAdress;
        public LinearLayout llRowContainer;
        public RoundedImageView vipCrown;

        RoomSeekerAdvertHolder(@NonNull View itemView) {
            super(itemView);

            llRowContainer = itemView.findViewById(R.id.llRowContainer);
            tvAdTitle = itemView.findViewById(R.id.textViewAdTitle);
            tvAdLocationAdress = itemView.findViewById(R.id.textViewLocationAndress);
            tvAdCostRange = itemView.findViewById(R.id.textViewProductPrice);
            tvPublishDate = itemView.findViewById(R.id.textViewPublishDate);
            textViewAdApproveStatus = itemView.findViewById(R.id.textViewStatusMessage);
            textViewAdvertID = itemView.findViewById(R.id.textViewAdvertID);
            tvViewCount = itemView.findViewById(R.id.tvViewCount);
            textViewFavCount = itemView.findViewById(R.id.textViewFavCount);
            imageViewProductPhoto = itemView.findViewById(R.id.imageViewAdvertThumb);
            vipCrown = itemView.findViewById(R.id.vipCrown);
        }

        /**
         * Fills one row from a RoomSeeker: thumbnail, texts, budget, dates, status badge and VIP
         * styling, in that order.
         */
        void bind(RoomSeeker advert) {

            // The placeholder drawable shows until Glide loads the advert's thumbnail; a new into
            // call on the same ImageView replaces the row's earlier request.
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.image_placeholder);

            Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(advert.getThumbUrl())
                    .into(imageViewProductPhoto);

            // Appending an empty string turns values into text; a null title or address shows as
            // the word null.
            tvAdTitle.setText(advert.getTitle() + "");
            tvAdLocationAdress.setText(advert.getAddress() + "");
            tvViewCount.setText(advert.getView_count() + "");
            textViewFavCount.setText(advert.getLike_count() + "");
            textViewAdvertID.setText("ID: #" + advert.getId());

            // set costs
            String symbol = AppLocalCache.getCurrencyById(mContext,advert.getCurrency_id()).getSymbol();
            // A budget counts as set when either bound is non-zero; with both at zero the text is
            // Any. The currency lookup above runs before this check and its result is dereferenced
            // right away, so a null currency throws even when the text would be Any.
            if(advert.getBudget_to() != 0 || advert.getBudget_from() != 0) {

                // Only the lower bound is set. For example, from 300, to 0 and type 1 give the
                // symbol followed by 300 pw; any type other than 1 gives pm.
                if (advert.getBudget_from() != 0 && advert.getBudget_to() == 0) {
                    tvAdCostRange.setText(symbol+advert.getBudget_from()+(advert.getBudget_type() == 1 ? " pw" : " pm") );
                } else if (advert.getBudget_from() == 0 && advert.getBudget_to() != 0) {
                    tvAdCostRange.setText(symbol+advert.getBudget_to()+(advert.getBudget_from()+advert.getBudget_type() == 1 ? " pw" : " pm") );
                } else if (advert.getBudget_from() != 0 && advert.getBudget_to() != 0) {
                    // Both bounds are set. For example, from 300, to 500 and type 2 give the
                    // symbol followed by 300-500 pm.
                    tvAdCostRange.setText(symbol+ advert.getBudget_from() + "-" + advert.getBudget_to() + (advert.getBudget_type() == 1 ? " pw" : " pm"));
                }
            }else
                tvAdCostRange.setText("Any");


            SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy hh:mm");
            // Both dates go through AppLocalCache.convertDateToString and sit on two lines joined
            // by a newline. Unlike the room-offer row, the availability line is always shown, with
            // no list to check.
            tvPublishDate.setText("Available: "+ AppLocalCache.convertDateToString(advert.getAvailable_move_from())
                    + "\n"
                    + "Ad expires: " + AppLocalCache.convertDateToString(advert.getDate_expired()));

            // set advert approve status message
            // 0 - inactive, 1 - activated, 2 - upgraded/vip, 3 - advert expired

            switch (advert.getStatus()) {
                // Only statuses 0 to 3 change the badge; any other value leaves the badge as the
                // row last had it.
                case 0:
                    // Background resource 0 removes the row background.
                    llRowContainer.setBackgroundResource(0);
                    textViewAdApproveStatus.setBackgroundResource(R.drawable.rounded_red_bg_outlined);
                    textViewAdApproveStatus.setTextColor(Color.parseColor("#E95858"));
                    textViewAdApproveStatus.setText("Inactive");
                    break;
                case 1:
                    llRowContainer.setBackgroundResource(0);
                    textViewAdApproveStatus.setBackgroundResource(R.drawable.rounded_green_bg_outlined);
                    textViewAdApproveStatus.setTextColor(Color.parseColor("#39C914"));
                    textViewAdApproveStatus.setText("Active");
                    break;
                case 2:
                    // Status 2 is the only case that sets the VIP gradient here.
                    llRowContainer.setBackgroundResource(R.drawable.gradient_vip_bg);
                    textViewAdApproveStatus.setBackgroundResource(R.drawable.rounded_green_bg_outlined);
                    textViewAdApproveStatus.setTextColor(Color.parseColor("#39C914"));
                    textViewAdApproveStatus.setText("Upgraded/VIP");
                    break;
                case 3:
                    llRowContainer.setBackgroundResource(0);
                    textViewAdApproveStatus.setBackgroundResource(R.drawable.rounded_red_bg_outlined);
                    textViewAdApproveStatus.setTextColor(Color.parseColor("#E95858"));
                    textViewAdApproveStatus.setText("Expired");
                    break;
            }

            // Runs after the status switch and sets the row background in both branches, so the
            // final background follows is_vip alone. GONE keeps a hidden crown from taking layout
            // space.
            if(advert.getIs_vip() == 1){
                llRowContainer.setBackgroundResource(R.drawable.gradient_vip_bg);
                vipCrown.setVisibility(View.VISIBLE);
            }
            else{
                llRowContainer.setBackgroundResource(0);
                vipCrown.setVisibility(View.GONE);
            }

        }

    }



    /**
     * Holder for the second row layout, with its own view ids. It binds an AdvertModel_Phone
     * rather than a RoomSeeker.
     */
    private class OthersAdvertHolder extends RecyclerView.ViewHolder {

        public ImageView imageViewProductPhoto;
        public TextView tvProductBrand;
        public TextView tvProductProductDateTime;
        public TextView textViewAdApproveStatus;
        public TextView tvProductPrice;
        public TextView tvProductLocation;

        OthersAdvertHolder(@NonNull View itemView) {
            super(itemView);

            tvProductBrand = itemView.findViewById(R.id.textViewProductBrand);
            tvProductPrice = itemView.findViewById(R.id.textViewProductPrice);
            tvProductLocation = itemView.findViewById(R.id.textViewProductLocation);
            tvProductProductDateTime = itemView.findViewById(R.id.textViewProductDateTime);
            textViewAdApproveStatus = itemView.findViewById(R.id.textViewStatusMessage);
            imageViewProductPhoto = itemView.findViewById(R.id.imageViewProductPhotoMain);
        }

        /**
         * SetTextI18n lint is suppressed because the texts set here are concatenated or literal.
         */
        @SuppressLint("SetTextI18n")
        void bind(AdvertModel_Phone advert) {

            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.image_placeholder);

            Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(advert.getSurat_url())
                    .into(imageViewProductPhoto);

            tvProductBrand.setText(advert.getMarka());
            tvProductPrice.setText(advert.getBahasy() + " TMT");
            // getYeri must lie within the locations array, or the lookup throws
            // ArrayIndexOutOfBoundsException.
            tvProductLocation.setText(locations[advert.getYeri()]);
            tvProductProductDateTime.setText(AppLocalCache.convertDateToString(advert.getDate_published()) + "");

            // set advert approve status message
            // 0 - waiting for approval, 1 - approved, other - returned for editing

            if (advert.getApproveStatus() == 0) {
                // Each approval branch sets background colour, text colour and text together so a
                // recycled badge never mixes states; every status other than 0 and 1 takes the
                // last branch.
                textViewAdApproveStatus.setBackgroundColor(Color.parseColor("#ffc800"));
                textViewAdApproveStatus.setTextColor(Color.parseColor("#673500"));
                textViewAdApproveStatus.setText("Tassyklanmagyna garaşylýar... ");
            } else if (advert.getApproveStatus() == 1) {
                textViewAdApproveStatus.setBackgroundColor(Color.parseColor("#009688"));
                textViewAdApproveStatus.setTextColor(Color.parseColor("#ffffff"));
                textViewAdApproveStatus.setText("Kabul edildi. Ulgamda aktiw... ");
            } else {
                textViewAdApproveStatus.setBackgroundColor(Color.parseColor("#CF2815"));
                textViewAdApproveStatus.setTextColor(Color.parseColor("#ffffff"));
                textViewAdApproveStatus.setText("Yzyna gaýtaryldy. Düzetmeli... ");
            }
        }

    }


    /**
     * Inserts new loaded data to adapters current data list
     */
    public void insertNewLoadedAdverts(ArrayList<RoomSeeker> loadedAdverts) {

        // Appending keeps existing positions stable; notifyDataSetChanged then rebinds all visible
        // rows rather than only the new range.
        mAdvertArrayList.addAll(loadedAdverts);
        notifyDataSetChanged();
    }

    /**
     * Replaces adapters current data list with the given data
     */
    public void updateWholeData(ArrayList<RoomSeeker> loadedAdverts) {

        // Clearing before addAll leaves only the given adverts, so the argument must not be the
        // adapter's own list, which would already be empty by the time addAll reads it.
        mAdvertArrayList.clear();
        mAdvertArrayList.addAll(loadedAdverts);
        notifyDataSetChanged();
    }

}
