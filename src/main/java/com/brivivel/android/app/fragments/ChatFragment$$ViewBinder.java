/*
 * Binds the chat screen's views and resources into a ChatFragment and clears them again. bind
 * looks up each view by id in the source, casts it to the field's type and stores it on the
 * target. It also attaches listeners that pass focus changes and text edits on the message field,
 * and clicks on the send button, to the fragment's own methods. It loads the send button's tint
 * list and icon from resources. unbind nulls the view fields so the fragment stops holding the old
 * view tree.
 */
package com.brivivel.android.app.fragments;

import android.content.res.Resources;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivivel.conf6sszen.R;

public class ChatFragment$$ViewBinder<T extends ChatFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from the
    // layout, so every view here must exist in the layout.
    view = finder.findRequiredView(source, R.id.badge_layout, "field 'mOpponentBadgeLayout'");
    target.opponentBadgeLayout = finder.castView(view, R.id.badge_layout, "field 'mOpponentBadgeLayout'");
    view = finder.findRequiredView(source, R.id.opponent_name_text_view, "field 'mOpponentNameTextView'");
    target.opponentNameTextView = finder.castView(view, R.id.opponent_name_text_view, "field 'mOpponentNameTextView'");
    view = finder.findRequiredView(source, R.id.opponent_position_text_view, "field 'mOpponentPositionTextView'");
    target.opponentPositionTextView = finder.castView(view, R.id.opponent_position_text_view, "field 'mOpponentPositionTextView'");
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeLayout'");
    target.swipeLayout = finder.castView(view, R.id.swipe_layout, "field 'mSwipeLayout'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    // The message field gets two listeners: focus changes go to onFocusChanged and text edits go
    // to updateSendButton.
    view = finder.findRequiredView(source, R.id.messageEditText, "field 'messageEditText', method 'onFocusChange', and method 'onTextChanged'");
    target.messageEditText = finder.castView(view, R.id.messageEditText, "field 'messageEditText'");
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChanged(hasFocus);
      }
    });
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit, so the send button's enabled state tracks whether the field
        // currently holds any text.
        target.updateSendButton(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    view = finder.findRequiredView(source, R.id.empty_text, "field 'mEmptyView'");
    // Kept as a plain View without a cast; the fragment only toggles its visibility.
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.sendButton, "field 'sendButton' and method 'send'");
    target.sendButton = finder.castView(view, R.id.sendButton, "field 'sendButton'");
    // The debouncing listener drops further clicks until the main thread has handled the previous
    // one, so a quick double tap calls send once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.send();
      }
    });
    // The context comes from the source, so resources follow that context's configuration.
    Resources res = finder.getContext(source).getResources();
    target.sendButtonColors = res.getColorStateList(R.color.color_list_chat_send_button);
    target.sendDrawable = res.getDrawable(R.drawable.ic_send);
  }

  /**
   * Only the view fields are cleared; the tint list and drawable loaded from resources stay on the
   * target.
   */
  @Override public void unbind(T target) {
    target.opponentBadgeLayout = null;
    target.opponentNameTextView = null;
    target.opponentPositionTextView = null;
    target.swipeLayout = null;
    target.recyclerView = null;
    target.messageEditText = null;
    target.emptyView = null;
    target.sendButton = null;
  }
}
