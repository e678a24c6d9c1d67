/*
 * Binds a list of chat messages to a RecyclerView and picks one of two row layouts for each
 * message from its isSelf flag. getItemViewType picks the type, onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder passes the position to the holder's onBind.
 * onBind then reads the message from the shared chatMessages list. Received rows also load the
 * companion's thumbnail from the chat room item through Glide, using the stored context. addItem
 * and addItemList change the same list the holders read and then notify the adapter.
 */
package com.obnefen.r4r.messages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obnefen.r4r.R;
import com.obnefen.r4r.Utils.AppLocalCache;
import com.obnefen.r4r.models.BaseViewHolder;
import com.obnefen.r4r.models.ChatMessageModel;
import com.obnefen.r4r.models.ChatRoomItem;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ConversationAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private static final String TAG = "ConversationAdapter";
    /**
     * The list is held by reference, so the caller's list and this adapter share changes. addItem
     * and addItemList call methods on it directly, so it must be non-null before either is used.
     * getItemCount alone tolerates null.
     */
    private List<ChatMessageModel> chatMessages;
    private ChatRoomItem chatRoomItem;
    private Context context;

    public static final int VIEW_TYPE_EMPTY = 0;
    public static final int VIEW_TYPE_MESSAGE_RECEIVED = 1;
    public static final int VIEW_TYPE_MESSAGE_SENT = 2;

    public ConversationAdapter(Context context, List<ChatMessageModel> chatMessages,
                               ChatRoomItem chatRoomItem) {
        this.context = context;
        this.chatMessages = chatMessages;
        this.chatRoomItem = chatRoomItem;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The type codes come from getItemViewType: 2 inflates the sent layout and 1 the received
        // layout.
        switch (viewType) {
            case VIEW_TYPE_MESSAGE_SENT:
                return new ViewHolderMessageSent(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_sent_new, parent, false));
            case VIEW_TYPE_MESSAGE_RECEIVED:
                return new ViewHolderMessageReceived(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_received_new, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.onBind(position);
    }

    @Override
    public int getItemViewType(int position) {
        // With a non-empty list, the message's isSelf flag decides the row type. For example, a
        // message with isSelf true yields VIEW_TYPE_MESSAGE_SENT (2) and one with false yields
        // VIEW_TYPE_MESSAGE_RECEIVED (1).
        if (chatMessages != null && chatMessages.size() > 0) {
            if (chatMessages.get(position).isSelf()) {
                return VIEW_TYPE_MESSAGE_SENT;
            } else {
                return VIEW_TYPE_MESSAGE_RECEIVED;
            }
        }
        return VIEW_TYPE_EMPTY;
    }

    @Override
    public int getItemCount() {
        return chatMessages != null ? chatMessages.size() : 0;
    }

    public void addItem(ChatMessageModel chatMessageModel) {
        chatMessages.add(chatMessageModel);
        // Only the appended row is announced, at index size - 1. For example, a list growing from
        // 3 to 4 items notifies position 3.
        notifyItemInserted(chatMessages.size() - 1);
    }

    public void addItemList(List<ChatMessageModel> chatMessageList) {
        chatMessages.addAll(chatMessageList);
        // A batch append refreshes every row instead of announcing an inserted range.
        notifyDataSetChanged();
    }

    public class ViewHolderMessageReceived extends BaseViewHolder {
        TextView tvMessageText, tvDatetime;
        CircleImageView ivUserIcon;

        public ViewHolderMessageReceived(View itemView) {
            super(itemView);
            tvMessageText = itemView.findViewById(R.id.tvMessageText);
            tvDatetime = itemView.findViewById(R.id.tvDatetime);
            ivUserIcon = itemView.findViewById(R.id.ivUserIcon);
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            ChatMessageModel chatMessage = chatMessages.get(position);

            // Concatenating with "" turns a null content into the text "null" instead of passing
            // null to setText.
            tvMessageText.setText(chatMessage.getContent() + "");
            tvDatetime.setText(AppLocalCache.convertDateToStringForMessages(chatMessage.getDate()));
            // The avatar comes from the chat room's companion, not from the message, so every
            // received row loads the same thumbnail.
            Glide.with(context)
                    .load("" + chatRoomItem.getCompanion().getThumb())
                    .into(ivUserIcon);
        }

        @Override
        protected void clear() {

        }
    }

    public class ViewHolderMessageSent extends BaseViewHolder {
        TextView tvMessageText, tvDatetime;

        public ViewHolderMessageSent(View itemView) {
            super(itemView);
            tvMessageText = (TextView) itemView.findViewById(R.id.tvMessageText);
            tvDatetime = (TextView) itemView.findViewById(R.id.tvDatetime);
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);

            ChatMessageModel chatMessage = chatMessages.get(position);
            tvMessageText.setText(chatMessage.getContent() + "");
            tvDatetime.setText(AppLocalCache.convertDateToStringForMessages(chatMessage.getDate()));
        }

        @Override
        protected void clear() {

        }
    }
}
