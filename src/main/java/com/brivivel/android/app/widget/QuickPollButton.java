/*
 * A poll choice that keeps a checkbox and a checkable question layout in the same checked state
 * and flips both on each click. The constructor inflates the layout, binds the children, then sets
 * text and letter from XML attributes.
 */
package com.brivivel.android.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.conf6sszen.R;

public class QuickPollButton extends FrameLayout implements Checkable {

    TextView letterTextView;
    TextView mainTextView;
    CheckBox checkBox;
    CheckableLinearLayout questionLayout;

    public QuickPollButton(Context context) {
        this(context, null);
    }

    public QuickPollButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickPollButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // inflate layout
        LayoutInflater.from(getContext())
                .inflate(R.layout.widget_poll_vote, this, true);
        ButterKnife.bind(this, this);

        // parse attrs
        if (attrs != null) {
            final TypedArray attributes = getContext().obtainStyledAttributes(attrs, com.brivivel.android.app.R.styleable.QuickPollButton);
            final CharSequence text = attributes.getText(com.brivivel.android.app.R.styleable.QuickPollButton_android_text);
            final CharSequence letter = attributes.getText(com.brivivel.android.app.R.styleable.QuickPollButton_letter);
            attributes.recycle();

            setText(text);
            setLetter(letter);
        }

        // click is needed to perform toggling
        setClickable(true);
    }

    @Override
    public void setChecked(boolean checked) {
        // Both children get the same value, which brings them back in step.
        checkBox.setChecked(checked);
        questionLayout.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        // Only the checkbox is read; the question layout is taken to match it.
        return checkBox.isChecked();
    }

    @Override
    public void toggle() {
        checkBox.toggle();
        questionLayout.toggle();
    }

    public void setText(final CharSequence text) {
        mainTextView.setText(text);
    }

    public void setLetter(final CharSequence letter) {
        letterTextView.setText(letter);
    }

    @Override
    public boolean performClick() {
        // Toggling before super.performClick means any click listener already sees the new checked
        // state.
        toggle();
        return super.performClick();
    }
}
