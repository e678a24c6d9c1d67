/*
 * Feeds RoomToRent ads into a ListView with recycled rows. The adapter works on the caller's list
 * object itself. Appending, prepending and replacing all mutate that list and then call
 * notifyDataSetChanged. getView keeps each row's child views in a ViewHolder tag and fills them
 * with the title, a price range cut from the prices string, the address, and an availability date
 * from the first room or the modification date. It also adds bed and bath counts, a
 * placeholder-backed Glide thumbnail and VIP styling.
 */
package com.obnefen.r4r.lazyimagedownload;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.obnefen.r4r.R;
import com.obnefen.r4r.Utils.AppLocalCache;
import com.obnefen.r4r.models.RoomToRent;

import java.util.ArrayList;

public class AdapterRoomsToRentList extends BaseAdapter implements View.OnClickListener {
    private Activity activity_where;
    ArrayList<RoomToRent> list_NewPublishedAds;
    /**
     * This field is set by the constructor for this instance only.
     */
    private LayoutInflater inflater = null;
    /**
     * Created once and shared by every thumbnail load, so image_placeholder appears while each
     * image loads.
     */
    private final RequestOptions requestOptions;

    public AdapterRoomsToRentList(Activity _where, ArrayList<RoomToRent> list_Ads) {
        this.activity_where = _where;
        list_NewPublishedAds = list_Ads;
        // Inflater taken from the activity given to the constructor; a null activity fails here.
        inflater = (LayoutInflater) activity_where.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.image_placeholder);
    }

    @Override
    public int getCount() {
        // Mirrors the size of the shared list; edits made elsewhere show only after
        // notifyDataSetChanged.
        return list_NewPublishedAds.size();
    }

    @Override
    public Object getItem(int position) {
        // Gives back the position itself, not the RoomToRent; use
        // getArrayListOfPublishedAds().get(position) for the model.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder {
        public TextView tvProductProductDateTime, tvProductLocation, tvProductPrice, tvProductBrand, textViewProductKredit, textViewAdvertID;
        public ImageView imageViewProductPhoto;
        public LinearLayout llRowContainer;
        public RoundedImageView vipCrown;
    }

    /**
     * Adds at the end, leaving existing positions intact.
     */
    public void addMoreListItemToAdapter(ArrayList<RoomToRent> addListNewPublishedAds) {
        list_NewPublishedAds.addAll(addListNewPublishedAds);
        notifyDataSetChanged();
    }

    /**
     * Adds at the front; existing rows shift down by the number added, e.g. 2 new ads move old row
     * 5 to row 7.
     */
    public void addMoreListItemToAdapterInBeginning(ArrayList<RoomToRent> addListNewPublishedAds) {
        list_NewPublishedAds.addAll(0, addListNewPublishedAds);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // Inflates only when the ListView supplies no recycled row; the holder kept in the tag
        // lets reused rows skip the lookups.
        if (view == null) {
            view = inflater.inflate(R.layout.listview_item_for_main_page, null);

            holder = new ViewHolder();
            holder.llRowContainer = (LinearLayout) view.findViewById(R.id.llRowContainer);
            holder.tvProductBrand = (TextView) view.findViewById(R.id.textViewProductBrand);
            holder.tvProductPrice = (TextView) view.findViewById(R.id.textViewProductPrice);
            holder.tvProductLocation = (TextView) view.findViewById(R.id.textViewProductLocation);
            holder.tvProductProductDateTime = (TextView) view.findViewById(R.id.textViewProductDateTime);
            holder.imageViewProductPhoto = (ImageView) view.findViewById(R.id.imageViewAdvertThumb);
            holder.vipCrown = (RoundedImageView) view.findViewById(R.id.vipCrown);
            holder.textViewProductKredit = (TextView) view.findViewById(R.id.textViewProductKredit);
            holder.textViewAdvertID = (TextView) view.findViewById(R.id.textViewAdvertID);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.tvProductBrand.setText(list_NewPublishedAds.get(position).getTitle());

        if(list_NewPublishedAds.get(position).getPrices() !=null){
            // Only the first two parts are kept. "300-500-700" shows "300-500". "450" has no dash
            // and shows "450 " with a trailing space. "300-" also shows "300- ", because split
            // drops trailing empty parts. A null prices string clears the text so a recycled row
            // does not show an old price.
            String []prices=list_NewPublishedAds.get(position).getPrices().split("-");
            if(prices.length>1){
                holder.tvProductPrice.setText(prices[0]+"-"+prices[1]);
            }else{
                holder.tvProductPrice.setText(list_NewPublishedAds.get(position).getPrices()+" ");
            }
        }else{
            holder.tvProductPrice.setText("");
        }

        holder.tvProductLocation.setText(list_NewPublishedAds.get(position).getAddress());

        // getRooms() must not be null. With rooms present, availability comes from the first
        // room; with none, date_modified is shown instead.
        if(list_NewPublishedAds.get(position).getRooms().size()>0) {
            holder.tvProductProductDateTime.setText("Available: " + AppLocalCache.convertDateToString(list_NewPublishedAds.get(position).getRooms().get(0).getAvailableFrom()) + "\nAd expires: " + AppLocalCache.convertDateToString(list_NewPublishedAds.get(position).getDate_expired()));
        }else{
            holder.tvProductProductDateTime.setText("Available: " + AppLocalCache.convertDateToString(list_NewPublishedAds.get(position).getDate_modified()) + "\nAd expires: " + AppLocalCache.convertDateToString(list_NewPublishedAds.get(position).getDate_expired()));
        }

        // Bed and bath counts separated by three tabs, e.g. "2 Bed\t\t\t1 Bath".
        holder.textViewProductKredit.setText(list_NewPublishedAds.get(position).getRooms_to_rent()+" Bed\t\t\t"+list_NewPublishedAds.get(position).getBathrooms_in_property()+" Bath");

        ImageView imgView = holder.imageViewProductPhoto;


        // Loading into the holder's ImageView replaces any earlier Glide request on that recycled
        // view, so the old thumbnail is not left behind.
        Glide.with(activity_where).setDefaultRequestOptions(requestOptions).load(list_NewPublishedAds.get(position).getThumbUrl()).into(imgView);

        // Resets both styles for non-VIP ads because a recycled row may still carry a previous VIP
        // background and crown.
        if(list_NewPublishedAds.get(position).getIs_vip()==1){
            holder.llRowContainer.setBackgroundResource(R.drawable.gradient_vip_bg);
            holder.vipCrown.setVisibility(View.VISIBLE);
        }else{
            holder.llRowContainer.setBackgroundResource(0);
            holder.vipCrown.setVisibility(View.GONE);
        }

        return view;
    }


    public void updateAdapterData(ArrayList<RoomToRent> updatedList) {
        // Empties and refills the adapter's own list; passing that same list back in would leave
        // it empty.
        list_NewPublishedAds.clear();
        list_NewPublishedAds.addAll(updatedList);
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(this.activity_where, "Salam", Toast.LENGTH_SHORT).show();
    }

    /**
     * Hands out the live list, not a copy; edits through it need notifyDataSetChanged to appear.
     */
    public ArrayList<RoomToRent> getArrayListOfPublishedAds() {
        return list_NewPublishedAds;
    }
}
