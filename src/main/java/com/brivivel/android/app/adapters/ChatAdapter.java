/*
 * Renders a copied list of chat messages as RecyclerView rows. Each message counts as the user's
 * own when its sender's badge id equals the id given at construction. The sending and failed
 * states are not stored here; they are asked of the shared ChatController on every bind, so a
 * change there shows only after the adapter is notified again.
 */
package com.brivivel.android.app.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivivel.android.app.model.chat.Message;
import com.brivivel.android.app.providers.ChatController;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.conf6sszen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of a conversation, newest first: mine on the right, the opponent's on the left.
 * A message of mine that is being sent is dimmed, one that failed says so.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.MessageViewHolder> {

    private final Context mContext;
    /**
     * Badge id of the current user. A message is laid out as mine when its entry's sender badge id
     * equals this value.
     */
    private final String mMyBadgeId;
    private final ChatController mChatController;
    private final List<Message> mMessages = new ArrayList<>();

    public ChatAdapter(Context context, String myBadgeId, ChatController chatController) {
        mContext = context;
        mMyBadgeId = myBadgeId;
        mChatController = chatController;
    }

    /**
     * Copies the given list into the adapter's own list, so later changes to the caller's list do
     * not show until the next swap.
     */
    public void swap(List<Message> messages) {
        mMessages.clear();
        mMessages.addAll(messages);
        notifyDataSetChanged();
    }

    public Message getItem(int position) {
        return mMessages.get(position);
    }

    @Override
    public int getItemCount() {
        return mMessages.size();
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.adapter_item_chat_message, parent, false));
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        final Message message = getItem(position);
        // false is the fallback handed to nullSafe, so a message whose entry, sender or badge
        // cannot be read is laid out as the opponent's.
        final boolean mine = Utils.nullSafe(() -> message.entry.fromBadge.id.equals(mMyBadgeId), false);

        holder.layout.setGravity(mine ? Gravity.END : Gravity.START);
        holder.textView.setText(Utils.nullSafe(() -> message.entry.text));
        holder.textView.setBackgroundColor(ContextCompat.getColor(mContext,
                mine ? R.color.chat_message_mine : R.color.chat_message_their));
        holder.textView.setTextColor(ContextCompat.getColor(mContext,
                mine ? R.color.chat_message_mine_text : R.color.chat_message_their_text));
        // Half opacity marks a message still being sent. Every property is set on each bind
        // because recycled holders keep the previous message's values.
        holder.textView.setAlpha(mChatController.isSending(message) ? 0.5f : 1f);
        holder.statusTextView.setVisibility(mChatController.isFailed(message) ? View.VISIBLE : View.GONE);
    }

    static class MessageViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout layout;
        final TextView textView;
        final TextView statusTextView;

        MessageViewHolder(View itemView) {
            super(itemView);
            // The cast requires the root of the row layout to be a LinearLayout; its gravity
            // places the bubble on the left or the right.
            layout = (LinearLayout) itemView;
            textView = (TextView) itemView.findViewById(R.id.text_view);
            statusTextView = (TextView) itemView.findViewById(R.id.status_text_view);
        }
    }
}
