/*
 * Renders an HTML string as a vertical stack of views: text runs become TextViews with a link
 * movement method, and each image becomes an ImageView loaded by Picasso, clickable if a link
 * covers exactly that image. The view is also the Html.TagHandler for its own parsing, using two
 * stacks to track nested ul and ol lists and each ol's counter, plus marker spans set where each
 * li starts that are replaced on li close by indent and bullet spans.
 */
package com.brivivel.android.app.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.BulletSpan;
import android.text.style.ImageSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivivel.android.app.utils.IntentUtils;
import com.squareup.picasso.Picasso;

import java.util.HashSet;
import java.util.Set;
import java.util.Stack;

import org.xml.sax.XMLReader;

import timber.log.Timber;

public class RichTextView extends LinearLayout implements Html.TagHandler {

    /**
     * Base unit for list spacing; each nesting level adds listItemIndent, twice this value.
     */
    private final static int indent = 10;
    private final static int listItemIndent = indent * 2;
    /**
     * Shared instance used only to read a bullet's leading margin when sizing nested bullets.
     */
    private final static BulletSpan bullet = new BulletSpan(indent);


    /**
     * Characters trimmed from both ends of each text run before it becomes a TextView.
     */
    Set<Character> whitespaceChars = new HashSet<Character>();

    /**
     * Empty marker types: an instance marks where an li started, and the class is how end finds
     * that marker again.
     */
    private static class Ul {
    }

    private static class Ol {
    }


    public RichTextView(Context context) {
        this(context, null, 0);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        whitespaceChars.add(' ');
        whitespaceChars.add('\n');
        listTypes = new Stack<>();
        listCounters = new Stack<>();
        this.setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Any exception from link touch handling is logged and the event is reported as consumed, so a
     * bad span does not crash touch dispatch.
     */
    private MovementMethod mMovementMethod = new LinkMovementMethod() {
        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            try {
                return super.onTouchEvent(widget, buffer, event);
            } catch (Exception e) {
                Timber.d(e, "failed during touch event handling");
                return true;
            }

        }
    };

    public void setText(String text) {
        // Clear all the views
        this.removeAllViews();

        // Views were already removed, so null or empty text leaves the layout with no children.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        Html.TagHandler tagHandler = this;

        // No image getter is passed, so img tags only yield ImageSpans carrying their source,
        // which the loop below loads itself.
        Spanned spannedText = Html.fromHtml(text, null, tagHandler);

        ImageSpan[] imageSpans = spannedText
                .getSpans(0, spannedText.length(), ImageSpan.class);

        // no images
        if (imageSpans.length == 0) {
            TextView htmlTextView = createTextView();
            htmlTextView.setText(spannedText);
            this.addView(htmlTextView);

        } else {
            // position start
            int prevPos = 0;
            for (ImageSpan imageSpan : imageSpans) {
                int spanStart = spannedText.getSpanStart(imageSpan);
                int spanEnd = spannedText.getSpanEnd(imageSpan);

                // Add text between images
                if (spanStart != prevPos) {
                    addTextView(spannedText, prevPos, spanStart);
                }

                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setAdjustViewBounds(true);
                imageView.setLayoutParams(new LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT
                ));

                // Picasso loads asynchronously, so the ImageView is added empty and filled when
                // the image arrives.
                Picasso.with(getContext())
                        .load(imageSpan.getSource())
                        .into(imageView);

                try {

                    // add links to images if any
                    URLSpan[] urls = spannedText.getSpans(spanStart, spanEnd, URLSpan.class);
                    for (final URLSpan urlSpan : urls) {
                        int start = spannedText.getSpanStart(urlSpan);
                        int end = spannedText.getSpanEnd(urlSpan);
                        if (start == spanStart && end == spanEnd) {
                            imageView.setOnClickListener(v -> {
                                String url = urlSpan.getURL();
                                IntentUtils.openBrowser(imageView.getContext(), url);
                            });
                            break;
                        }
                    }
                } catch (Exception e) {
                    // A failure here only loses the link; the image is still added below.
                    Timber.d(e, "failed during checking imageSpan for links\ntext: %s", text);
                }

                this.addView(imageView);

                prevPos = spanEnd;
            }

            // Add text after last image
            if (prevPos < spannedText.length()) {
                addTextView(spannedText, prevPos, spannedText.length());
            }
        }
    }

    public TextView createTextView() {
        TextView htmlTextView = new TextView(getContext());
        htmlTextView.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        htmlTextView.setLinksClickable(true);
        htmlTextView.setMovementMethod(mMovementMethod);
        return htmlTextView;
    }

    /**
     * Narrows start and end past leading and trailing spaces and newlines; for example the range
     * of " \nhi\n" becomes just "hi". A range that is empty or all whitespace adds no view.
     */
    public void addTextView(Spanned spannedText, int start, int end) {
        while (start < end && whitespaceChars.contains(spannedText.charAt(start))) {
            start += 1;
        }

        while (start < end && whitespaceChars.contains(spannedText.charAt(end - 1))) {
            end -= 1;
        }

        if (start != end) {
            CharSequence subText = spannedText.subSequence(start, end);
            TextView textView = createTextView();
            textView.setText(subText);
            this.addView(textView);
        }
    }

    /**
     * listTypes holds the open list tags, innermost on top; listCounters holds the next number for
     * each open ol.
     */
    Stack<String> listTypes;
    Stack<Integer> listCounters;

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {

        if (tag.equalsIgnoreCase("ul")) {
            if (opening) {
                listTypes.push(tag);
            } else {
                listTypes.pop();
            }

        } else if (tag.equalsIgnoreCase("ol")) {
            if (opening) {
                listTypes.push(tag);
                listCounters.push(1).toString();
            } else {
                listTypes.pop();
                listCounters.pop().toString();
            }
        } else if (tag.equalsIgnoreCase("li")) {
            if (opening) {
                // Each item starts on its own line, unless the output is empty or already ends in
                // a newline.
                if (output.length() > 0
                        && output.charAt(output.length() - 1) != '\n') {
                    output.append("\n");
                }
                String listType = listTypes.peek();
                if (listType.equalsIgnoreCase("ol")) {
                    start(output, new Ol());
                    // Writes the current number, then replaces the top counter with one more: the
                    // first item gets "1. ", the next "2. ".
                    output.append(listCounters.peek().toString() + ". ");
                    listCounters.push(listCounters.pop() + 1);
                } else if (listType.equalsIgnoreCase("ul")) {
                    start(output, new Ul());
                }
            } else {
                if (listTypes.peek().equalsIgnoreCase("ul")) {
                    if (output.length() > 0
                            && output.charAt(output.length() - 1) != '\n') {
                        output.append("\n");
                    }
                    // Shrink the bullet gap for nested lists
                    int nestingLevel = listTypes.size();
                    int bulletRadius = indent;
                    if (nestingLevel > 1) {
                        bulletRadius = indent - bullet.getLeadingMargin(true);
                        if (nestingLevel > 2) {
                            bulletRadius -= (nestingLevel - 2) * listItemIndent;
                        }
                    }

                    end(
                            output,
                            Ul.class,
                            new LeadingMarginSpan.Standard(
                                    listItemIndent * (nestingLevel - 1)
                            ),
                            new BulletSpan(bulletRadius)
                    );
                } else if (listTypes.peek().equalsIgnoreCase("ol")) {
                    if (output.length() > 0
                            && output.charAt(output.length() - 1) != '\n') {
                        output.append("\n");
                    }
                    int firstMarginModifier;
                    int nestingLevel = listTypes.size();
                    // Above level 2 the subtraction cancels the growth: level 1 gives margin 0,
                    // level 2 gives 20, and levels 3 and 4 also give 20 (40 minus 20, 60 minus
                    // 40).
                    if (nestingLevel > 2) {
                        firstMarginModifier = nestingLevel - 2;
                    } else {
                        firstMarginModifier = 0;
                    }
                    end(output, Ol.class,
                            new LeadingMarginSpan.Standard(
                                    listItemIndent * (nestingLevel - 1)
                                            - (listItemIndent * firstMarginModifier)
                            ));
                }
            }
        } else {
            // Any other tag only logs, once on opening, and adds nothing to the output.
            if (opening) Log.d("TagHandler", "Found an unsupported tag " + tag);
        }
    }

    /**
     * Places a zero-length mark at the current end; SPAN_MARK_MARK keeps it at that position while
     * the item's text is appended after it.
     */
    private static void start(Editable text, Object mark) {
        int len = text.length();
        text.setSpan(mark, len, len, Spanned.SPAN_MARK_MARK);
    }

    /**
     * Finds the newest marker of the given kind, removes it and, if text was added since, covers
     * from its start to the current end with each replacement span. An item with no text gets no
     * spans.
     */
    private static void end(Editable text, Class<?> kind,
                             Object... repl) {
        int len = text.length();
        Object obj = getLast(text, kind);
        int where = text.getSpanStart(obj);
        text.removeSpan(obj);
        if (where != len) {
            for (Object aRepl : repl) {
                text.setSpan(aRepl, where, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    private static Object getLast(Spanned text, Class<?> kind) {
        /*
         * This knows that the last returned object from getSpans()
         * will be the most recently added.
         */
        Object[] objs = text.getSpans(0, text.length(), kind);
        // Null when no marker of that kind exists.
        if (objs.length == 0) {
            return null;
        } else {
            return objs[objs.length - 1];
        }
    }
}
