/*
 * Shows the user's favourite room-wanted (RoomSeeker) adverts in a RecyclerView, reusing the
 * room-offer row layout. The constructor loads the location names and builds a currency-id map
 * once. Every position reports VIEW_TYPE_ADVERT_PHONE, so RoomSeekerAdvertHolder.bind fills each
 * row with the budget text, the move-in and expiry dates, the status badge and the VIP styling.
 * The list passed in is held by reference and changed in place by insertNewLoadedAdverts and
 * updateWholeData, each of which refreshes all rows.
 */
package com.obnefen.r4r.tabsFavouriteAdverts;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.obnefen.r4r.R;
import com.obnefen.r4r.Utils.AppLocalCache;
import com.obnefen.r4r.models.AdvertModel_Phone;
import com.obnefen.r4r.models.Currency;
import com.obnefen.r4r.models.RoomSeeker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FavAdapter_RoomWanted extends RecyclerView.Adapter {

    private static final int VIEW_TYPE_ADVERT_PHONE =1;
    private static final int VIEW_TYPE_ADVERT_OHTERS =2;
    /**
     * Location names read once from resources; OthersAdvertHolder reads it by getYeri(), which
     * must be a valid index.
     */
    final String[] locations;
    /**
     * Currency id to Currency, built only in the constructor; bind uses "£" when the advert's id
     * has no entry.
     */
    private Map<Integer, Currency> currencyMap = new HashMap<>();


    private Context mContext;
    /**
     * The caller's list itself, not a copy, so the update methods below also change the caller's
     * list.
     */
    private ArrayList<RoomSeeker> mAdvertArrayList;


    public  FavAdapter_RoomWanted(Context context, ArrayList<RoomSeeker> advertList){
        mContext = context;
        mAdvertArrayList = advertList;
        locations = context.getResources().getStringArray(R.array.location_select_ui_array);

        // Duplicate ids in the cached list leave the last one in the map.
        for(Currency currency: AppLocalCache.getCurrencyList(mContext)) {
            currencyMap.put(currency.getId(), currency);
        }
    }

    @Override
    public int getItemCount() {
        return mAdvertArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        RoomSeeker roomSeeker = mAdvertArrayList.get(position);

        // every favourite uses the room layout
        return VIEW_TYPE_ADVERT_PHONE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == VIEW_TYPE_ADVERT_PHONE){
            // Seeker rows are inflated from the same room-offer layout, so they share the view ids
            // that RoomSeekerAdvertHolder looks up.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_favs_room_offer, parent, false);
            return new RoomSeekerAdvertHolder(view);
        }else if(viewType == VIEW_TYPE_ADVERT_OHTERS){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_of_self_bildirislerim_others, parent, false);
            return new OthersAdvertHolder(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Fetches the item by position, then dispatches on the view type stored in the holder when
        // it was created.
        RoomSeeker roomSeeker = mAdvertArrayList.get(position);
        switch (holder.getItemViewType()){
            case VIEW_TYPE_ADVERT_PHONE:
                ((RoomSeekerAdvertHolder)holder).bind(roomSeeker);
                break;
            case VIEW_TYPE_ADVERT_OHTERS:
                ((RoomSeekerAdvertHolder)holder).bind(roomSeeker);
                break;
        }
    }

    public void insertNewLoadedAdverts(ArrayList<RoomSeeker> newAdverts){
        // Appends the new items after the current ones; notifyDataSetChanged rebinds every visible
        // row.
        mAdvertArrayList.addAll(newAdverts);
        notifyDataSetChanged();
    }

    public void updateWholeData(ArrayList<RoomSeeker> newData){
        // Clears before copying, so passing the list this adapter already holds would leave it
        // empty.
        mAdvertArrayList.clear();
        mAdvertArrayList.addAll(newData);
        notifyDataSetChanged();
    }

    /**
     * Holds the views of one recycled row; bind must set or reset each of them, because a holder
     * can show a different advert on each bind.
     */
    private class RoomSeekerAdvertHolder extends RecyclerView.ViewHolder{

        public TextView tvAdTitle, tvAdLocationAdress, tvAdCostRange, tvPublishDate,textViewProductKredit;
        public TextView  textViewAdvertID , textViewAdApproveStatus;
        public ImageView imageViewProductPhoto;
        public RoundedImageView vipCrown;
        LinearLayout llRowContainer;

        RoomSeekerAdvertHolder(View adView){
            super(adView);

            llRowContainer = (LinearLayout) adView.findViewById(R.id.llRowContainer);
            tvAdTitle = adView.findViewById(R.id.textViewAdTitle);
            tvAdLocationAdress = adView.findViewById(R.id.textViewLocationAndress);
            tvAdCostRange= adView.findViewById(R.id.textViewPriceRange);

            tvPublishDate= adView.findViewById(R.id.textViewPublishDate);
            imageViewProductPhoto= adView.findViewById(R.id.imageViewAdvertThumb);
            textViewProductKredit= adView.findViewById(R.id.textViewProductKredit);
            textViewAdvertID= adView.findViewById(R.id.textViewAdvertID);
            textViewAdApproveStatus= adView.findViewById(R.id.textViewStatusMessage);

            vipCrown=adView.findViewById(R.id.vipCrown);
        }
        void bind(RoomSeeker advert){
            // Unlike the room-offer adapter, the symbol comes from the advert's own currency_id,
            // since a seeker advert has no rooms.
            Currency currency = currencyMap.get(advert.getCurrency_id());
            String symbol = "£";
            if(currency != null) symbol = currency.getSymbol();
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.image_placeholder);
            // The placeholder stays until the thumbnail loads; a new load on a reused ImageView
            // replaces the one before it.
            Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(advert.getThumbUrl()).into(imageViewProductPhoto);

            // Adding "" makes a null title or address show as "null".
            tvAdTitle.setText(advert.getTitle()+"");
            tvAdLocationAdress.setText(advert.getAddress()+"");
            // Four budget cases: both 0 shows "Any"; only from set shows from with a period
            // suffix; only to set shows to; both set shows "from- to" with the symbol once.
            // budget_type 1 gives " pw" and anything else gives " pm". In the to-only branch
            // budget_from is 0, so the sum tested equals budget_type.
            if(advert.getBudget_to() == 0 && advert.getBudget_from() == 0) tvAdCostRange.setText("Any");
            else if(advert.getBudget_from() != 0 && advert.getBudget_to() == 0) tvAdCostRange.setText(symbol+advert.getBudget_from()+ (advert.getBudget_type() == 1 ? " pw": " pm"));
            else if(advert.getBudget_from() == 0 && advert.getBudget_to() != 0) tvAdCostRange.setText(symbol+advert.getBudget_to()+ (((advert.getBudget_from()+advert.getBudget_type()))==1 ? " pw": " pm"));
            else if(advert.getBudget_from() != 0 && advert.getBudget_to() != 0) tvAdCostRange.setText(symbol+advert.getBudget_from()+"- "+advert.getBudget_to()+ (advert.getBudget_type() == 1 ? " pw": " pm"));

            // The seeker's move-in date is shown as the available date, on the line above the
            // expiry date.
            String availableMoveFrom = AppLocalCache.convertDateToString(advert.getAvailable_move_from());
            tvPublishDate.setText("Available: "+ availableMoveFrom+"\nAd expires: "+ AppLocalCache.convertDateToString(advert.getDate_expired()));

            // Status 0 and 3 give the outlined red badge and 1 the green one; 2 also sets the
            // gradient, but the is_vip check below sets the final background.
            switch (advert.getStatus()){
                case 0:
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


            // The bed and bath line from the shared layout is hidden for every seeker row.
            textViewProductKredit.setVisibility(View.GONE);
            textViewAdvertID.setText("ID: #" +advert.getId()+"");

            // Placed after the status switch, so is_vip overrides any background set there; the
            // else branch resets rows reused from a VIP advert.
            if (advert.getIs_vip() == 1) {
                llRowContainer.setBackgroundResource(R.drawable.gradient_vip_bg);
                vipCrown.setVisibility(View.VISIBLE);
            }else{
                llRowContainer.setBackgroundResource(0);
                vipCrown.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Alternative holder that binds an AdvertModel_Phone to the others layout, showing brand,
     * price, location and publish time.
     */
    private class OthersAdvertHolder extends RecyclerView.ViewHolder{

        public TextView tvProductBrand, tvProductPrice, tvProductLocation, tvProductProductDateTime, textViewAdApproveStatus;
        public ImageView imageViewProductPhoto;

        OthersAdvertHolder(View adView){
            super(adView);

            tvProductBrand = adView.findViewById(R.id.textViewProductBrand);
            tvProductPrice = adView.findViewById(R.id.textViewProductPrice);
            tvProductLocation = adView.findViewById(R.id.textViewProductLocation);
            tvProductProductDateTime= adView.findViewById(R.id.textViewProductDateTime);
            imageViewProductPhoto = adView.findViewById(R.id.imageViewProductPhotoMain);
        }
        void bind(AdvertModel_Phone advert){

            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.image_placeholder);

            // The image comes from getSurat_url() with the shared placeholder.
            Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(advert.getSurat_url()).into(imageViewProductPhoto);
            tvProductBrand.setText(advert.getMarka());

            tvProductPrice.setText(advert.getBahasy()+" TMT");
            // Indexes locations directly, so getYeri() must be within the array bounds.
            tvProductLocation.setText(locations[advert.getYeri()]);
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy hh:mm");
            tvProductProductDateTime.setText(sdf.format(advert.getDate_published())+"");

            // Chooses badge colours and text from the approval status: 0, 1, or any other value.
            if(advert.getApproveStatus() == 0){ // awaiting approval
                textViewAdApproveStatus.setBackgroundColor(Color.parseColor("#ffc800"));
                textViewAdApproveStatus.setTextColor(Color.parseColor("#673500"));
                textViewAdApproveStatus.setText("Tassyklanmagyna garaşylýar... ");


            }else if(advert.getApproveStatus() == 1){
                textViewAdApproveStatus.setBackgroundColor(Color.parseColor("#009688"));
                textViewAdApproveStatus.setTextColor(Color.parseColor("#ffffff"));
                textViewAdApproveStatus.setText("Kabul edildi. Ulgamda aktiw... ");

            }else {
                textViewAdApproveStatus.setBackgroundColor(Color.parseColor("#CF2815"));
                textViewAdApproveStatus.setTextColor(Color.parseColor("#ffffff"));
                textViewAdApproveStatus.setText("Yzyna gaýtaryldy. Düzetmeli... ");

            }
        }
    }


}
