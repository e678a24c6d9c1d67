/*
 * Feeds RoomSeeker ads into a ListView, one recycled row each. The adapter keeps the list it was
 * given, not a copy. The three mutators (append, prepend, replace all) change it in place and call
 * notifyDataSetChanged so the list redraws. getView reuses rows through a ViewHolder kept as the
 * row's tag. It fills each row with the title, a budget text built from the budget fields, the
 * address, availability and expiry dates, and a Glide thumbnail with a placeholder, and marks VIP
 * ads.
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
import com.obnefen.r4r.models.RoomSeeker;

import java.util.ArrayList;

public class AdapterRoomSeekerList extends BaseAdapter implements View.OnClickListener {
    private Activity activity_where;
    ArrayList<RoomSeeker> list_NewPublishedAds;
    /**
     * This field is set by the constructor for this instance only.
     */
    private LayoutInflater inflater = null;
    /**
     * Built once in the constructor and applied to every Glide load, so each thumbnail shows
     * image_placeholder until its image arrives.
     */
    private final RequestOptions requestOptions;

    public AdapterRoomSeekerList(Activity _where, ArrayList<RoomSeeker> list_Ads) {
        this.activity_where = _where;
        list_NewPublishedAds = list_Ads;
        // The inflater comes from the passed activity, so the activity must be non-null.
        inflater = (LayoutInflater) activity_where.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.image_placeholder);
    }

    @Override
    public int getCount() {
        // Row count follows the shared list; outside changes to it reach the screen only after
        // notifyDataSetChanged.
        return list_NewPublishedAds.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer, not the RoomSeeker; the model is at
        // getArrayListOfPublishedAds().get(position).
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the row's child views so a recycled row needs no further findViewById calls.
     */
    public static class ViewHolder {
        public TextView textViewAdvertID,tvProductProductDateTime, tvProductLocation, tvProductPrice, tvProductBrand, textViewProductKredit;
        public ImageView imageViewProductPhoto;
        public LinearLayout llRowContainer;
        public RoundedImageView vipCrown;
    }

    /**
     * Appends after the current rows, so existing positions are unchanged.
     */
    public void addMoreListItemToAdapter(ArrayList<RoomSeeker> addListNewPublishedAds) {
        list_NewPublishedAds.addAll(addListNewPublishedAds);
        notifyDataSetChanged();
    }

    /**
     * Inserts at the front, so each existing row moves down by the added count; adding 3 ads moves
     * old row 0 to row 3.
     */
    public void addMoreListItemToAdapterInBeginning(ArrayList<RoomSeeker> addListNewPublishedAds) {
        list_NewPublishedAds.addAll(0, addListNewPublishedAds);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // A null view means the ListView has no row to recycle; a new one is inflated and its
        // holder stored as the tag for later reuse.
        if (view == null) {
            view = inflater.inflate(R.layout.listview_item_for_main_page, null);

            holder = new ViewHolder();
            holder.llRowContainer = (LinearLayout) view.findViewById(R.id.llRowContainer);
            holder.tvProductBrand = (TextView) view.findViewById(R.id.textViewProductBrand);
            holder.tvProductPrice = (TextView) view.findViewById(R.id.textViewProductPrice);
            holder.tvProductLocation = (TextView) view.findViewById(R.id.textViewProductLocation);
            holder.textViewAdvertID = (TextView) view.findViewById(R.id.textViewAdvertID);
            holder.tvProductProductDateTime = (TextView) view.findViewById(R.id.textViewProductDateTime);
            holder.imageViewProductPhoto = (ImageView) view.findViewById(R.id.imageViewAdvertThumb);
            holder.vipCrown = (RoundedImageView) view.findViewById(R.id.vipCrown);
            holder.textViewProductKredit = (TextView) view.findViewById(R.id.textViewProductKredit);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.tvProductBrand.setText(list_NewPublishedAds.get(position).getTitle());

        // The four branches cover every zero/non-zero pair of budget_from and budget_to, so one
        // always sets the price. With from 0 and to 0 the text is "Any". With from 400 and to 0
        // and type 1 it is "£400 pw". With from 400, to 600 and type 2 it is "£400-600 pm". Any
        // type other than 1 gives " pm".
        if (list_NewPublishedAds.get(position).getBudget_to() == 0 && list_NewPublishedAds.get(position).getBudget_from() == 0){
           holder.tvProductPrice.setText("Any");
        }else if(list_NewPublishedAds.get(position).getBudget_from()!= 0 && list_NewPublishedAds.get(position).getBudget_to()==0){
            holder.tvProductPrice.setText("£" + list_NewPublishedAds.get(position).getBudget_from() + ""+((list_NewPublishedAds.get(position).getBudget_type()==1)?" pw":" pm"));
        }else if(list_NewPublishedAds.get(position).getBudget_from()==0 && list_NewPublishedAds.get(position).getBudget_to()!= 0){
            // budget_from is 0 in this branch, so the sum equals budget_type; from 0, to 600, type
            // 1 gives "£600 pw".
            holder.tvProductPrice.setText("£" + list_NewPublishedAds.get(position).getBudget_to() + ""+((list_NewPublishedAds.get(position).getBudget_from()+list_NewPublishedAds.get(position).getBudget_type()==1)?" pw":" pm"));
        }else if(list_NewPublishedAds.get(position).getBudget_from()!= 0 && list_NewPublishedAds.get(position).getBudget_to()!= 0){
            holder.tvProductPrice.setText("£" + list_NewPublishedAds.get(position).getBudget_from() + "-" + list_NewPublishedAds.get(position).getBudget_to() + ""+((list_NewPublishedAds.get(position).getBudget_type()==1)?" pw":" pm"));
        }


        holder.tvProductLocation.setText(list_NewPublishedAds.get(position).getAddress());

        holder.tvProductProductDateTime.setText(""+ AppLocalCache.convertDateToString(list_NewPublishedAds.get(position).getDate_modified()));
        // Two lines, move-in date then expiry, each formatted by
        // AppLocalCache.convertDateToString.
        holder.tvProductProductDateTime.setText("Available: " + AppLocalCache.convertDateToString(list_NewPublishedAds.get(position).getAvailable_move_from())+"\nAd expires: "+AppLocalCache.convertDateToString(list_NewPublishedAds.get(position).getDate_expired()));

        // The row layout also has a credit/feature line, which the rent adapter fills with bed and
        // bath counts; seekers hide it.
        holder.textViewProductKredit.setVisibility(View.GONE);

        // Glide ties the request to the activity's lifecycle and replaces any earlier load into
        // the same recycled ImageView, so a row does not keep a previous ad's picture.
        Glide.with(activity_where).setDefaultRequestOptions(requestOptions).load(list_NewPublishedAds.get(position).getThumbUrl()).into(holder.imageViewProductPhoto);

        // Both branches set background and crown because rows are recycled; without the else
        // branch a row reused after a VIP ad would keep the gradient and crown.
        if(list_NewPublishedAds.get(position).getIs_vip()==1){
            holder.llRowContainer.setBackgroundResource(R.drawable.gradient_vip_bg);
            holder.vipCrown.setVisibility(View.VISIBLE);
        }else{
            holder.llRowContainer.setBackgroundResource(0);
            holder.vipCrown.setVisibility(View.GONE);
        }

        return view;
    }


    public void updateAdapterData(ArrayList<RoomSeeker> updatedList) {
        // Clears and refills the same list object; passing that very list (from
        // getArrayListOfPublishedAds) would empty it before addAll runs.
        list_NewPublishedAds.clear();
        list_NewPublishedAds.addAll(updatedList);
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(this.activity_where, "Salam", Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the live backing list; changes made through it show only after notifyDataSetChanged.
     */
    public ArrayList<RoomSeeker> getArrayListOfPublishedAds() {
        return list_NewPublishedAds;
    }
}
