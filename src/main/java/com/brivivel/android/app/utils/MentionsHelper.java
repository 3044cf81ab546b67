package com.brivivel.android.app.utils;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.model.timeline.attachment.Attachment;
import com.brivivel.android.app.model.timeline.attachment.Mention;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Mentions in the text of a post, photo or reply. The text holds the attendee's name; the
 * attachments hold a Mention with the attendee id and that name. Marked text carries a
 * MentionsHelper$1 span over each name, which opens the attendee's profile and lets the text be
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
            if (!(attachment instanceof Mention) || TextUtils.isEmpty(((Mention) attachment).name)) {
                continue;
            }
            Mention mention = (Mention) attachment;
            int start = indexOfUnmarked(marked, mention.name);
            if (start >= 0) {
                marked.setSpan(new MentionsHelper$1(activity, mention, activity.getResources()),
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
        MentionsHelper$1[] spans = spanned.getSpans(0, spanned.length(), MentionsHelper$1.class);
        Arrays.sort(spans, (lhs, rhs) -> spanned.getSpanStart(lhs) - spanned.getSpanStart(rhs));
        for (MentionsHelper$1 span : spans) {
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
        text.insert(position, name);
        text.setSpan(new MentionsHelper$1(activity, new Mention(attendeeId, name), activity.getResources()),
                position, position + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Start and end of the mention that overlaps start..end, or null when there is none.
     */
    public static int[] findMentionAt(Spanned text, int start, int end) {
        MentionsHelper$1[] spans = text.getSpans(start, end, MentionsHelper$1.class);
        if (spans.length == 0) {
            return null;
        }
        return new int[]{text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])};
    }

    /**
     * Removes the mention that overlaps start..end, its text and its mark.
     */
    public static void removeMentionAt(Editable text, int start, int end) {
        for (MentionsHelper$1 span : text.getSpans(start, end, MentionsHelper$1.class)) {
            int spanStart = text.getSpanStart(span);
            int spanEnd = text.getSpanEnd(span);
            text.removeSpan(span);
            text.delete(spanStart, spanEnd);
        }
    }

    private static int indexOfUnmarked(Spanned text, String name) {
        String plain = text.toString();
        int start = plain.indexOf(name);
        while (start >= 0 && text.getSpans(start, start + name.length(), MentionsHelper$1.class).length > 0) {
            start = plain.indexOf(name, start + 1);
        }
        return start;
    }
}
