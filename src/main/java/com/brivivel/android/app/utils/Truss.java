/*
 * Builds styled text on one SpannableStringBuilder. pushSpan records where a span starts, the
 * appends add text, and popSpan attaches the most recently pushed span over everything appended
 * since then. Spans close in reverse order of pushing, so they nest, and build closes any that are
 * still open.
 */
package com.brivivel.android.app.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Builds styled text: a span pushed before some appends covers exactly the text appended until it
 * is popped.
 */
public class Truss {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private final Deque<Span> stack = new ArrayDeque<>();

    public Truss append(String text) {
        builder.append(text);
        return this;
    }

    public Truss append(CharSequence text) {
        builder.append(text);
        return this;
    }

    public Truss pushSpan(Object span) {
        // The start is the current length, so text appended before the push stays outside the
        // span.
        stack.push(new Span(builder.length(), span));
        return this;
    }

    public Truss popSpan() {
        final Span span = stack.pop();
        // For example, append "a", push bold, append "bc" and pop gives bold over 1 to 3. With
        // nothing pushed, ArrayDeque.pop throws NoSuchElementException.
        builder.setSpan(span.span, span.start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * Closes the spans still open and returns the text.
     */
    public CharSequence build() {
        while (!stack.isEmpty()) {
            popSpan();
        }
        return builder;
    }

    private static final class Span {
        final int start;
        final Object span;

        Span(int start, Object span) {
            this.start = start;
            this.span = span;
        }
    }
}
