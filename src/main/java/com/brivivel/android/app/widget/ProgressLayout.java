/*
 * Wraps its XML children and switches between showing them, a progress bar, or an empty or error
 * message, hiding the rest. onFinishInflate records the declared children as content, inserts an
 * overlay holding the progress bar and empty views at index 0 and binds them; switchState then
 * sets visibilities from the chosen State and the current HideMode. Both State and HideMode are
 * saved by ordinal with the instance state and re-applied on restore.
 */
package com.brivivel.android.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.conf6sszen.R;

import java.util.ArrayList;
import java.util.List;

public class ProgressLayout extends RelativeLayout {

    /**
     * Logging
     */
    private static final String TAG = ProgressLayout.class.getSimpleName();

    // SAVE STATES KEYS
    private static final String KEY_SAVE_STATE = "ProgressLayout.KEY_SAVE_STATE";
    /**
     * Key for the superclass state, nested inside this view's Bundle.
     */
    private static final String KEY_SAVE_ORIGINAL_STATE = "ProgressLayout.KEY_SAVE_ORIGINAL_STATE";
    private static final String KEY_SAVE_STATE_HIDE_MODE = "ProgressLayout.KEY_SAVE_STATE_HIDE_MODE";

    /*
    * State
    * */
    private HideMode mHideMode = HideMode.GONE;
    /**
     * Starts as CONTENT, though no visibilities are applied until switchState runs.
     */
    private State mState = State.CONTENT;

    /**
     * UI
     */
    protected ProgressBar progressBar;

    /**
     * Like the progress bar above and the text view below, set only once onFinishInflate has bound
     * the overlay.
     */
    protected View emptyContainer;

    protected TextView emptyTextView;

    /**
     * Views arrays
     */
    private List<View> mContent;

    /**
     * Text/image for empty view
     */
    private String emptyText;
    /**
     * Read from XML in init and applied in onFinishInflate; also updated whenever setEmptyDrawable
     * is called.
     */
    private Drawable emptyDrawable;

    public ProgressLayout(Context context) {
        this(context, null);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ProgressLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The empty drawable and text are applied in onFinishInflate, once the views exist.
        final TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, com.brivivel.android.app.R.styleable.ProgressLayout, 0, 0);

        // finally recycles the TypedArray even if a lookup throws.
        try {
            emptyDrawable = attributes.getDrawable(com.brivivel.android.app.R.styleable.ProgressLayout_emptyDrawable);
            emptyText = attributes.getString(com.brivivel.android.app.R.styleable.ProgressLayout_emptyText);
        } finally {
            attributes.recycle();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Children are captured before the overlay is added, so mContent holds only the XML
        // content and switchState never hides the overlay itself.
        mContent = new ArrayList<>(1);
        for (int i = 0; i < getChildCount(); i++) {
            mContent.add(getChildAt(i));
        }

        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        // Index 0 places the overlay before the content children, which canScrollVertically relies
        // on to find the content at index 1.
        addView(LayoutInflater.from(getContext())
                .inflate(R.layout.widget_progress_layout, null), 0, params);
        // Binding runs after the overlay is attached because its ids are only found once it is a
        // child of this layout.
        ButterKnife.bind(this, this);

        //setting empty text
        if (emptyText != null) {
            emptyTextView.setText(emptyText);
        }

        // setting empty image
        if (emptyDrawable != null) {
            setEmptyDrawable(emptyDrawable);
        }
    }


    @Override
    public boolean canScrollVertically(int direction) {
        // After onFinishInflate, child 0 is the inserted overlay, so the content at child 1
        // answers. With no content this returns false.
        final View child = getChildAt(1);
        if (child == null) return false;
        return child.canScrollVertically(direction);
    }


    @Override
    public Parcelable onSaveInstanceState() {
        // begin boilerplate code that allows parent classes to save state
        Log.d(TAG, "onSaveInstanceState: " + mState);
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_SAVE_ORIGINAL_STATE, super.onSaveInstanceState());
        // Ordinals are stored, so reordering State or HideMode would restore a different constant
        // from saved state.
        bundle.putInt(KEY_SAVE_STATE, mState.ordinal());
        bundle.putInt(KEY_SAVE_STATE_HIDE_MODE, mHideMode.ordinal());

        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // begin boilerplate code so parent classes can restore state
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // Restores both enums before calling switchState so the stored hide mode is used when
            // content is hidden.
            mState = State.values()[bundle.getInt(KEY_SAVE_STATE)];
            mHideMode = HideMode.values()[bundle.getInt(KEY_SAVE_STATE_HIDE_MODE)];

            state = bundle.getParcelable(KEY_SAVE_ORIGINAL_STATE);
            super.onRestoreInstanceState(state);
            // Re-applies visibilities; mContent and the bound views must already exist, which
            // holds once onFinishInflate has run.
            switchState(mState);
        }
        Log.d(TAG, "onRestoreInstanceState: " + mState);
    }

    //=========================================================
    //  Content state
    //=========================================================

    // public methods for switching state
    public void switchState(final State state) {
        switchState(state, null);
    }

    /**
     * Every switch first hides all content and both overlay views, then shows only what the state
     * needs. For example, switchState(ERROR, "No data") with the default GONE mode leaves content
     * and progress bar gone and shows the empty container with that message.
     */
    public void switchState(final State state, String msg) {
        mState = state;

        // hide all content
        for (final View contentView : mContent) {
            // GONE lets the content give up its space; INVISIBLE keeps the layout size while
            // hidden.
            contentView.setVisibility(mHideMode == HideMode.GONE ? View.GONE : View.INVISIBLE);
        }

        // disabling all states but content
        progressBar.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.GONE);

        // only activating view corresponding current state
        switch (state) {
            case CONTENT:
                for (final View contentView : mContent) {
                    contentView.setVisibility(VISIBLE);
                }
                break;
            case PROGRESS:
                progressBar.setVisibility(VISIBLE);
                break;
            case ERROR:
            case EMPTY:
                // A null or empty msg keeps whatever text the empty view had before, such as the
                // XML emptyText.
                if (!android.text.TextUtils.isEmpty(msg)) {
                    emptyTextView.setText(msg);
                }

                emptyContainer.setVisibility(VISIBLE);
                emptyTextView.setVisibility(VISIBLE);
                break;
        }

    }

    //=========================================================
    //  Empty content
    //=========================================================

    public void setEmptyDrawable(final Drawable drawable) {
        // The drawable goes above the text, sized by its intrinsic bounds.
        emptyDrawable = drawable;
        emptyTextView.setCompoundDrawablesWithIntrinsicBounds(null, emptyDrawable, null, null);
    }

    public void setEmptyText(String text) {
        emptyTextView.setText(text);
    }

    //=========================================================
    //  Options
    //=========================================================

    /**
     * @param hideMode will be applied on next state switching
     */
    public void setHideMode(final HideMode hideMode) {
        mHideMode = hideMode;
    }

    /**
     * Constant order matters because onSaveInstanceState stores ordinals; ERROR and EMPTY show the
     * same views.
     */
    public enum State {
        CONTENT, PROGRESS, ERROR, EMPTY
    }

    public enum HideMode {
        GONE, INVISIBLE
    }
}
