/*
 * Converts between what posts carry, plain text plus Mention attachments, and what views show and
 * edit, Spanned text with MentionSpan marks. markMentions goes from attachments to marks, and
 * findMentions goes back, reading each name from the current text so that edits to it are kept.
 * insertMention, findMentionAt and removeMentionAt let an editor treat a mention as one unit.
 * Every span is exclusive at both ends, so text typed right next to a name stays outside the mark.
 */
package com.brivivel.android.app.utils;

import android.content.res.Resources;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.fragments.profiles.AttendeeProfileFragmentBuilder;
import com.brivivel.android.app.model.timeline.attachment.Attachment;
import com.brivivel.android.app.model.timeline.attachment.Mention;
import com.brivivel.conf6sszen.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Mentions in the text of a post, photo or reply. The text holds the attendee's name; the
 * attachments hold a Mention with the attendee id and that name. Marked text carries a
 * MentionSpan over each name, which opens the attendee's profile and lets the text be
 * edited with its mentions.
 */
public class MentionsHelper {

    /**
     * The text with each mentioned name marked, the first unmarked occurrence for each mention. A
     * null text gives an empty one.
     */
    public static CharSequence markMentions(String text, List<Attachment> attachments, BaseAppActivity activity) {
        SpannableStringBuilder marked = new SpannableStringBuilder(text != null ? text : "");
        if (attachments == null) {
            return marked;
        }
        for (Attachment attachment : attachments) {
            // Attachments that are not mentions, and mentions without a name, are skipped. A name
            // that cannot be found unmarked in the text is dropped silently.
            if (!(attachment instanceof Mention) || TextUtils.isEmpty(((Mention) attachment).name)) {
                continue;
            }
            Mention mention = (Mention) attachment;
            // Example: the text "Ann and Ann" with two mentions of "Ann" marks 0..3 for the first
            // and 8..11 for the second, because the first match is already marked.
            int start = indexOfUnmarked(marked, mention.name);
            if (start >= 0) {
                marked.setSpan(new MentionSpan(activity, mention, activity.getResources()),
                        start, start + mention.name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return marked;
    }

    /**
     * The mentions marked in the text, in text order, each with the name the text now shows.
     */
    public static List<Mention> findMentions(CharSequence text) {
        List<Mention> mentions = new ArrayList<>();
        if (!(text instanceof Spanned)) {
            return mentions;
        }
        final Spanned spanned = (Spanned) text;
        MentionSpan[] spans = spanned.getSpans(0, spanned.length(), MentionSpan.class);
        // Spans are sorted by start so that mentions come back in reading order, whatever order
        // they were added in.
        Arrays.sort(spans, (lhs, rhs) -> spanned.getSpanStart(lhs) - spanned.getSpanStart(rhs));
        for (MentionSpan span : spans) {
            // The name comes from the text under the span, not from the stored mention, so a name
            // edited inside the mark is what gets saved.
            String name = spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString();
            mentions.add(new Mention(span.mention.id, name));
        }
        return mentions;
    }

    /**
     * Puts the attendee's name at position and marks it as a mention of the attendee.
     */
    public static void insertMention(Editable text, int position, String attendeeId, String name,
                                     BaseAppActivity activity) {
        // The text is inserted before the span is set, so the range position..position+length
        // covers exactly the new name.
        text.insert(position, name);
        text.setSpan(new MentionSpan(activity, new Mention(attendeeId, name), activity.getResources()),
                position, position + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Start and end of the mention that overlaps start..end, or null when there is none.
     */
    public static int[] findMentionAt(Spanned text, int start, int end) {
        // When several marks fall in the range, only the first one getSpans returns is used.
        MentionSpan[] spans = text.getSpans(start, end, MentionSpan.class);
        if (spans.length == 0) {
            // Null, not an empty array, means there is no mention here, so callers must check for
            // it.
            return null;
        }
        return new int[]{text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])};
    }

    /**
     * Removes the mention that overlaps start..end, its text and its mark.
     */
    public static void removeMentionAt(Editable text, int start, int end) {
        // Each span's range is read inside the loop, after any earlier deletions, so the positions
        // are current. The span is removed before its text is deleted.
        for (MentionSpan span : text.getSpans(start, end, MentionSpan.class)) {
            int spanStart = text.getSpanStart(span);
            int spanEnd = text.getSpanEnd(span);
            text.removeSpan(span);
            text.delete(spanStart, spanEnd);
        }
    }

    private static int indexOfUnmarked(Spanned text, String name) {
        String plain = text.toString();
        int start = plain.indexOf(name);
        // Occurrences that already carry a mark are skipped. Searching again from start + 1 also
        // finds occurrences that overlap the skipped one.
        while (start >= 0 && text.getSpans(start, start + name.length(), MentionSpan.class).length > 0) {
            start = plain.indexOf(name, start + 1);
        }
        return start;
    }

    /**
     * Makes a mention clickable: tapping it opens that attendee's profile.
     */
    static final class MentionSpan extends ClickableSpan {
        final BaseAppActivity activity;
        final Mention mention;
        final Resources resources;

        MentionSpan(BaseAppActivity activity, Mention mention, Resources resources) {
            this.activity = activity;
            this.mention = mention;
            this.resources = resources;
        }

        @Override
        public void onClick(final View widget) {
            AttendeeProfileFragmentBuilder fragmentBuilder = new AttendeeProfileFragmentBuilder(mention.id);
            // Only the attendee id is used, so the profile still opens even if the text under the
            // mark was edited.
            activity.switchContent(fragmentBuilder.build());
        }

        @Override
        public void updateDrawState(final TextPaint ds) {
            // Shows the mention in the brand colour and drops the underline that ClickableSpan draws
            // by default.
            ds.setColor(resources.getColor(R.color.brivivel_blue));
            ds.setUnderlineText(false);
        }
    }
}
