/*
 * Lists chat rooms in a RecyclerView, one row per ChatRoomItem. Every position reports the same
 * view type, so each row is a StandartAdvertHolder inflated from listview_item_chat_rooms. The
 * adapter keeps the caller's list object itself. insertNewLoadedAdverts appends a page and
 * updateWholeData replaces the contents, and both redraw the whole list. Binding a row loads the
 * companion's thumbnail through Glide, then fills the name, last message, unread badge, advert
 * label and date.
 */
package com.obnefen.r4r.messages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obnefen.r4r.R;
import com.obnefen.r4r.Utils.AppLocalCache;
import com.obnefen.r4r.models.ChatRoomItem;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class ChatRoomsAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private ArrayList<ChatRoomItem> mItemsArrayList;

    private static final int VIEW_TYPE_ADVERT_STANDART = 1;
    private final RequestOptions requestOptions;
    private int userID;

    public ChatRoomsAdapter(Context context, ArrayList<ChatRoomItem> itemsArrayList) {
        mContext = context;
        mItemsArrayList = itemsArrayList;

        // Read once at construction from the cached profile, which must be non-null when the
        // adapter is created.
        userID = AppLocalCache.getProfile(context).getUser_id();
        // used for loading thumbs with glide
        requestOptions = new RequestOptions();
        // Shown while a thumbnail loads and, through Glide's fallback order, when the model to
        // load is null.
        requestOptions.placeholder(R.drawable.user_icon_placeholder);



    }

    @Override
    public int getItemCount() {
        return mItemsArrayList.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Only type 1 is inflated. Since getItemViewType always returns 1, the null branch is
        // never reached.
        if(viewType == VIEW_TYPE_ADVERT_STANDART) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listview_item_chat_rooms, viewGroup, false);


            return new StandartAdvertHolder(view);
        }

        return null;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {


        ChatRoomItem chatRoomItem = mItemsArrayList.get(i);
        // The type check protects the cast to StandartAdvertHolder.
        if (viewHolder.getItemViewType() == VIEW_TYPE_ADVERT_STANDART) {
            ((StandartAdvertHolder)viewHolder).bind(chatRoomItem);
        }
    }

    public ChatRoomItem getItem(int position){
        return mItemsArrayList.get(position);
    }


    /**
     * Appends a page to the end, then rebinds every row rather than just the inserted range.
     */
    public void insertNewLoadedAdverts(ArrayList<ChatRoomItem> nextPageItems) {

        mItemsArrayList.addAll(nextPageItems);
        notifyDataSetChanged();
    }
    /**
     * Clears, then copies in the new items, for a full refresh from the first page.
     */
    public void updateWholeData(ArrayList<ChatRoomItem> itemsFromBegining){
        mItemsArrayList.clear();
        mItemsArrayList.addAll(itemsFromBegining);
        notifyDataSetChanged();
    }



    private class StandartAdvertHolder extends RecyclerView.ViewHolder {
        private TextView tvUsername;
        private TextView tvDatetime;
        private TextView tvMessageText;
        private TextView tvUnreadCount;
        private TextView tvAdvertTypeAndId;
        private CircleImageView ivUserThumb;

        StandartAdvertHolder(View view) {
            super(view);
            tvUsername = (TextView) view.findViewById(R.id.tvUsername);
            tvDatetime = (TextView) view.findViewById(R.id.tvDatetime);
            tvMessageText = (TextView) view.findViewById(R.id.tvMessageText);
            tvUnreadCount = (TextView) view.findViewById(R.id.tvUnreadCount);
            tvAdvertTypeAndId = (TextView) view.findViewById(R.id.tvAdvertTypeAndId);
            ivUserThumb = (CircleImageView) view.findViewById(R.id.ivUserThumb);
        }

        void bind(final ChatRoomItem item) {

            // A null companion passes a null model, so the placeholder appears. A null thumb
            // becomes the string "null".
            Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(item.getCompanion() != null ? ""+item.getCompanion().getThumb() : null).into(ivUserThumb);

            if (item.getCompanion() != null){
                tvUsername.setText(""+item.getCompanion().getName());

            } else {
                tvUsername.setText("No owner");
            }

            if (item.getLastMessage() != null){
                tvMessageText.setText(""+item.getLastMessage().getContent());
                tvMessageText.setVisibility(View.VISIBLE);
            } else {
                tvMessageText.setText("");
                // GONE collapses the message line when the room has no last message. It is reset
                // each bind because holders are recycled.
                tvMessageText.setVisibility(View.GONE);
            }

            if (item.getUnread_count() > 0){
                tvUnreadCount.setText(""+item.getUnread_count());
                tvUnreadCount.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE hides a zero badge but keeps its space, so row layouts stay aligned.
                tvUnreadCount.setVisibility(View.INVISIBLE);
            }

            // The offer id takes precedence: offer 12 with want 7 shows "RoomOffer #12", and both
            // 0 shows nothing.
            if (item.getFlat_offer_id() > 0){
                tvAdvertTypeAndId.setText("RoomOffer #"+item.getFlat_offer_id());
            } else if (item.getFlat_want_id() > 0){
                tvAdvertTypeAndId.setText("RoomWanted #"+item.getFlat_want_id());
            } else {
                tvAdvertTypeAndId.setText("");
            }


            if (item.getUnread_count() > 0){
                tvUnreadCount.setText(""+item.getUnread_count());
                tvUnreadCount.setVisibility(View.VISIBLE);
            } else {
                tvUnreadCount.setVisibility(View.INVISIBLE);
            }

            // The modification date is turned into text by an AppLocalCache helper made for this
            // list.
            tvDatetime.setText(""+AppLocalCache.convertDateToStringForChatRoomList(item.getDate_modified()));

        }
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type for all rows, matching the only case handled in onCreateViewHolder.
        return VIEW_TYPE_ADVERT_STANDART;
    }


}
