package com.brivivel.android.app.adapters.timeline;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.brivivel.conf6sszen.R;

/**
 * Span over the badge name. A tap opens the owner's profile. It is drawn in brivivel_blue with no
 * underline, unlike the other spans, which only drop the underline.
 */
class AttendeeNameSpan extends ClickableSpan {

    final LikeReplyStoryViewHolder holder;
    final TextView textView;

    AttendeeNameSpan(LikeReplyStoryViewHolder holder, TextView textView) {
        this.holder = holder;
        this.textView = textView;
    }

    @Override
    public void onClick(View widget) {
        holder.openAttendee();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(textView.getResources().getColor(R.color.brivivel_blue));
        ds.setUnderlineText(false);
    }
}
