/*
 * Shows one poll answer's result: a letter, its text, a progress bar and a percent label built
 * from the same number. The constructor inflates the layout into itself, binds the child fields
 * through the generated binder, then applies text, letter and progress read from XML attributes.
 */
package com.brivivel.android.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.conf6sszen.R;

public class PollResultProgress extends RelativeLayout {

    /**
     * Package-private so the generated binder in this package can assign them; they are null until
     * the constructor's bind call.
     */
    TextView letterTextView;
    TextView textTextView;
    SimpleProgressBar progressBar;
    TextView percentTextView;

    public PollResultProgress(Context context) {
        this(context, null);
    }

    public PollResultProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PollResultProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // common init properties
        setGravity(Gravity.CENTER);
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        // inflate layout
        LayoutInflater.from(getContext())
                .inflate(R.layout.widget_poll_result, this, true);
        ButterKnife.bind(this, this);

        // Without attributes nothing is set: the texts stay as inflated and the percent label is
        // not filled.
        if (attrs != null) {
            final TypedArray attributes = getContext().obtainStyledAttributes(attrs, com.brivivel.android.app.R.styleable.PollResultProgress);
            final CharSequence text = attributes.getText(com.brivivel.android.app.R.styleable.PollResultProgress_android_text);
            final CharSequence letter = attributes.getText(com.brivivel.android.app.R.styleable.PollResultProgress_letter);
            // A progress attribute left out of the XML gives 50, so the label reads 50%.
            final int progress = attributes.getInt(com.brivivel.android.app.R.styleable.PollResultProgress_android_progress, 50);//50 by default
            attributes.recycle();

            setText(text);
            setLetter(letter);
            setProgress(progress);
        }
    }

    public void setText(final CharSequence text) {
        textTextView.setText(text);
    }

    public void setLetter(final CharSequence letter) {
        letterTextView.setText(letter);
    }

    public void setProgress(final int progress) {
        progressBar.setProgress(progress);
        // No clamping is done here: setProgress(75) shows 75%, and the label is written even for
        // values outside 0 to 100.
        percentTextView.setText(Integer.toString(progress) + "%");
    }

}
