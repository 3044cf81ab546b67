/*
 * Turns whatever section object the fast scroller passes in into text and shows only its first
 * character.
 */
package com.brivivel.android.app.widget;

import android.content.Context;
import android.util.AttributeSet;

import xyz.danoz.recyclerviewfastscroller.sectionindicator.title.SectionTitleIndicator;

/**
 * Fast scroller bubble showing the first letter of the current section (the adapter's
 * SectionIndexer sections).
 */
public class SingleLetterSectionTitleIndicator extends SectionTitleIndicator<Object> {

    public SingleLetterSectionTitleIndicator(Context context) {
        super(context);
    }

    public SingleLetterSectionTitleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleLetterSectionTitleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setSection(Object section) {
        // Works for any section type through its string form.
        final String title = String.valueOf(section);
        // Example: "Apple" shows "A"; a one-character or empty title is shown as it is.
        setTitleText(title.length() > 1 ? title.substring(0, 1) : title);
    }
}
