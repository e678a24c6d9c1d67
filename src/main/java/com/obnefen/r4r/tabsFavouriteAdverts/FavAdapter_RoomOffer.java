/*
 * Shows the user's favourite room-to-rent adverts in a RecyclerView. The constructor reads the
 * location names and builds a currency lookup from AppLocalCache once. getItemViewType returns
 * VIEW_TYPE_ADVERT_PHONE for every position, so each row is inflated from the room-offer layout
 * and filled by RoomToRentAdvertHolder.bind. bind works out the currency symbol, the rent range,
 * the dates, the status badge, the bed and bath counts and the VIP styling. The list passed in is
 * kept by reference, and both update methods change it in place and then refresh every row.
 */
package com.obnefen.r4r.tabsFavouriteAdverts;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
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
import com.obnefen.r4r.models.Room;
import com.obnefen.r4r.models.RoomToRent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FavAdapter_RoomOffer extends RecyclerView.Adapter {

    private static final int VIEW_TYPE_ADVERT_PHONE =1;
    private static final int VIEW_TYPE_ADVERT_OHTERS =2;
    /**
     * Location names loaded once from resources; OthersAdvertHolder indexes this array with
     * getYeri(), so that value must lie between 0 and length-1.
     */
    final String[] locations;
    /**
     * Maps currency id to Currency and is filled only in the constructor, so later changes to the
     * cached currency list are not seen by this adapter; bind falls back to "£" when an id is
     * absent.
     */
    private Map<Integer, Currency> currencyMap = new HashMap<>();



    private Context mContext;
    /**
     * The caller's list is assigned, not copied, so insertNewLoadedAdverts and updateWholeData
     * change the caller's list as well.
     */
    private ArrayList<RoomToRent> mAdvertArrayList;


    public  FavAdapter_RoomOffer(Context context, ArrayList<RoomToRent> advertList){
        mContext = context;
        mAdvertArrayList = advertList;
        locations = context.getResources().getStringArray(R.array.location_select_ui_array);

        // If the cached list holds two currencies with the same id, put keeps the later one.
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
        RoomToRent roomToRent = mAdvertArrayList.get(position);

        // every favourite uses the room offer layout
        return VIEW_TYPE_ADVERT_PHONE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == VIEW_TYPE_ADVERT_PHONE){
            // attachToRoot is false because RecyclerView adds the row to the parent itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_favs_room_offer, parent, false);
            return new RoomToRentAdvertHolder(view);
        }else if(viewType == VIEW_TYPE_ADVERT_OHTERS){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_of_self_bildirislerim_others, parent, false);
            return new OthersAdvertHolder(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The item is taken by adapter position, and the layout to fill is chosen by the holder's
        // view type, which was fixed when the holder was created.
        RoomToRent roomToRent = mAdvertArrayList.get(position);
        switch (holder.getItemViewType()){
            case VIEW_TYPE_ADVERT_PHONE:
                ((RoomToRentAdvertHolder)holder).bind(roomToRent);
                break;
            case VIEW_TYPE_ADVERT_OHTERS:
                ((RoomToRentAdvertHolder)holder).bind(roomToRent);
                break;
        }
    }

    public void insertNewLoadedAdverts(ArrayList<RoomToRent> newAdverts){
        // Appends after the existing items (for example, a further loaded page);
        // notifyDataSetChanged rebinds every visible row, with no per-item animation.
        mAdvertArrayList.addAll(newAdverts);
        notifyDataSetChanged();
    }

    public void updateWholeData(ArrayList<RoomToRent> newData){
        // newData must be a different list object from the one held here, because clear() runs
        // first and would empty it before addAll reads it.
        mAdvertArrayList.clear();
        mAdvertArrayList.addAll(newData);
        notifyDataSetChanged();
    }

    /**
     * Looks up its views once per holder so that bind only sets values; holders are reused across
     * positions, so bind sets or resets every view it touches.
     */
    private class RoomToRentAdvertHolder extends RecyclerView.ViewHolder{

        public TextView tvAdTitle, tvAdLocationAdress, tvAdCostRange, tvPublishDate,textViewProductKredit;
        public TextView  textViewAdvertID , textViewAdApproveStatus;
        public ImageView imageViewProductPhoto;
        public RoundedImageView vipCrown;
        LinearLayout llRowContainer;

        RoomToRentAdvertHolder(View adView){
            super(adView);

            llRowContainer = (LinearLayout) adView.findViewById(R.id.llRowContainer);
            tvAdTitle = adView.findViewById(R.id.textViewAdTitle);
            tvAdLocationAdress = adView.findViewById(R.id.textViewLocationAndress);
            tvAdCostRange= adView.findViewById(R.id.textViewPriceRange);

            tvPublishDate= adView.findViewById(R.id.textViewPublishDate);
            textViewProductKredit= adView.findViewById(R.id.textViewProductKredit);
            textViewAdvertID= adView.findViewById(R.id.textViewAdvertID);
            textViewAdApproveStatus= adView.findViewById(R.id.textViewStatusMessage);
            imageViewProductPhoto = adView.findViewById(R.id.imageViewAdvertThumb);
            vipCrown=adView.findViewById(R.id.vipCrown);
        }
        void bind(RoomToRent advert){

            // Only the first room's currency_id chooses the symbol; with no rooms, or an id not in
            // currencyMap, the default "£" remains.
            String symbol = "£";
            if(!advert.getRooms().isEmpty()) {
                 Currency currency = currencyMap.get(advert.getRooms().get(0).getCurrency_id());
                 if(currency != null) symbol = currency.getSymbol();
            }
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.image_placeholder);

            // Glide shows the placeholder until the thumbnail loads, and loading into a recycled
            // ImageView replaces that view's earlier request.
            Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(advert.getThumbUrl()).into(imageViewProductPhoto);
            // Concatenating "" turns a null title or address into the text "null" rather than
            // failing.
            tvAdTitle.setText(advert.getTitle()+"");
            tvAdLocationAdress.setText(advert.getAddress()+"");

            // Rent range over all rooms, seeded from the first room: for rents 400, 550 and 450,
            // min ends at 400 and max at 550; with no rooms both stay 0.
            double min = 0;

            if(advert.getRooms().size() > 0){
                min = advert.getRooms().get(0).getRentCost();
            }
            double max = min;
            for(Room room : advert.getRooms()) {

                if(min > room.getRentCost()) {
                    min  = room.getRentCost();
                }

                if(max < room.getRentCost()){
                    max = room.getRentCost();
                }

                // Logs each room's rent, tagged with the advert id.
                Log.i(""+advert.getId(), ""+room.getRentCost());
            }
            // Doubles concatenate with a decimal part: equal rents of 400 give "£400.0", and the
            // example above gives "£400.0-£550.0".
            if(min == max) {
                tvAdCostRange.setText(symbol + min);
            }else {
                tvAdCostRange.setText(symbol + min + "-" + symbol + max);
            }

            // With rooms, the first room's available-from date is shown; with none, the advert's
            // modified date is shown instead. Both branches add the expiry date.
            if(advert.getRooms().size() > 0){
                tvPublishDate.setText("Available: "+ AppLocalCache.convertDateToString(advert.getRooms().get(0).getAvailableFrom())+"\nAd expires: "+ AppLocalCache.convertDateToString(advert.getDate_expired()));
            }else {
                tvPublishDate.setText("From: "+ AppLocalCache.convertDateToString(advert.getDate_modified())+"\nExpires: "+ AppLocalCache.convertDateToString(advert.getDate_expired()));
            }
            // Status 0 and 3 get the outlined red badge and 1 gets the green badge; 2 also sets
            // the VIP gradient, but the is_vip block further down decides the final row
            // background.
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

            // Tabs separate the bed count from the bath count on one line.
            textViewProductKredit.setText(advert.getRooms_to_rent() + " Bed"+"\t\t\t"+advert.getBathrooms_in_property()+" Bath");
            textViewAdvertID.setText("ID: #" +advert.getId()+"");

            // Runs after the status switch, so is_vip alone decides the row background and crown;
            // the else branch also clears the styling left by a recycled VIP row.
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
     * Binds an AdvertModel_Phone to the alternative layout, with price, location, publish time and
     * approval badge.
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
            textViewAdApproveStatus = adView.findViewById(R.id.textViewStatusMessage);
            imageViewProductPhoto = adView.findViewById(R.id.imageViewProductPhotoMain);
        }
        void bind(AdvertModel_Phone advert){

            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.image_placeholder);

            // The photo comes from getSurat_url() and uses the same placeholder as the room rows.
            Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(advert.getSurat_url()).into(imageViewProductPhoto);
            tvProductBrand.setText(advert.getMarka());

            // The price is shown as the raw value followed by " TMT".
            tvProductPrice.setText(advert.getBahasy()+" TMT");
            tvProductLocation.setText(locations[advert.getYeri()]);
            // A new formatter is made on each bind, with the pattern day.month.year hour:minute.
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy hh:mm");
            tvProductProductDateTime.setText(sdf.format(advert.getDate_published())+"");

            // Three-way badge: 0 and 1 get their own colours and text, and any other value falls
            // to the last branch.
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
