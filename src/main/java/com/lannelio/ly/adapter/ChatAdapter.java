/*
 * Feeds a RecyclerView with a list of Chat items, drawing each one as either a sent or a received
 * message bubble. getItemViewType reads each item's chat type, onCreateViewHolder inflates the
 * matching layout into a holder for that type, and onBindViewHolder casts the holder back by the
 * same type and fills in a fixed avatar and the chat text. The list is held by reference.
 * setChatList only swaps that reference and sends no change notification from here.
 */
package com.lannelio.ly.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.library.bubbleview.BubbleTextView;
import com.lannelio.ly.R;
import com.lannelio.ly.model.Chat;

import java.util.ArrayList;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the items by reference. The constructor and setChatList replace it with the caller's
     * list, so changes made to that list show up on the next count or bind.
     */
    private ArrayList<Chat> chatList = new ArrayList<>();
    /**
     * Used only to get a LayoutInflater when holders are created.
     */
    private Context context = null;

    public ChatAdapter(ArrayList<Chat> cList, Context conx) {
        chatList = cList;
        context = conx;
    }

    public ArrayList<Chat> getChatList() {
        return chatList;
    }

    public void setChatList(ArrayList<Chat> chatList) {
        this.chatList = chatList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any viewType other than 1 or 2, because neither case matches.
        RecyclerView.ViewHolder holder = null;
        // 1: sent message, 2: received message
        switch (viewType) {
            case 1:
                View view_send = LayoutInflater.from(context).inflate(R.layout.activity_chat_send_item, null, false);
                holder = new ChatSendViewHodler(view_send);
                break;
            case 2:
                View view_receive = LayoutInflater.from(context).inflate(R.layout.activity_chat_receive_item, null, false);
                holder = new ChatReceiveViewHodler(view_receive);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The item and its type are both read at the same position, so the cast below matches the
        // holder that onCreateViewHolder built for this type.
        Chat chat = chatList.get(position);
        switch (getItemViewType(position)) {
            case 1:
                ChatSendViewHodler chatSendViewHodler = (ChatSendViewHodler) holder;
                // Sent rows always get the same built-in avatar drawable; only the text comes from
                // the Chat.
                chatSendViewHodler.activity_chat_send_item_head_iv.setImageResource(R.drawable.default_head);
                chatSendViewHodler.activity_chat_send_item_content_btv.setText(chat.getChatContent());
                break;
            case 2:
                ChatReceiveViewHodler chatReceiveViewHodler = (ChatReceiveViewHodler) holder;
                chatReceiveViewHodler.activity_chat_receive_item_head_iv.setImageResource(R.drawable.default_head_receive);
                chatReceiveViewHodler.activity_chat_receive_item_content_btv.setText(chat.getChatContent());
                break;
        }
    }

    @Override
    public int getItemCount() {
        return chatList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The Chat's own type value is passed straight through as the view type, so it has to be 1
        // or 2 for the switches in create and bind to match.
        return chatList.get(position).getChatType();
    }

    /**
     * Holds the views of a sent-message row. They are looked up once when the row is inflated, so
     * binding needs no findViewById.
     */
    class ChatSendViewHodler extends RecyclerView.ViewHolder {
        private ImageView activity_chat_send_item_head_iv;
        private BubbleTextView activity_chat_send_item_content_btv;
        private ImageView activity_chat_send_item_content_iv;

        public ChatSendViewHodler(View viewHodler) {
            super(viewHodler);
            activity_chat_send_item_head_iv = (ImageView) viewHodler.findViewById(R.id.activity_chat_send_item_head_iv);
            activity_chat_send_item_content_btv = (BubbleTextView) viewHodler.findViewById(R.id.activity_chat_send_item_content_btv);
            activity_chat_send_item_content_iv = (ImageView) viewHodler.findViewById(R.id.activity_chat_send_item_content_iv);
        }
    }

    /**
     * Same lookup as the sent holder, but against the ids in the received-message layout.
     */
    class ChatReceiveViewHodler extends RecyclerView.ViewHolder {
        private ImageView activity_chat_receive_item_head_iv;
        private BubbleTextView activity_chat_receive_item_content_btv;
        private ImageView activity_chat_receive_item_content_iv;

        public ChatReceiveViewHodler(View viewHodler) {
            super(viewHodler);
            activity_chat_receive_item_head_iv = (ImageView) viewHodler.findViewById(R.id.activity_chat_receive_item_head_iv);
            activity_chat_receive_item_content_btv = (BubbleTextView) viewHodler.findViewById(R.id.activity_chat_receive_item_content_btv);
            activity_chat_receive_item_content_iv = (ImageView) viewHodler.findViewById(R.id.activity_chat_receive_item_content_iv);
        }
    }

}
