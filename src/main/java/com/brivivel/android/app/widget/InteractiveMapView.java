/*
 * Draws a zoomable map image with rectangular booth overlays and turns taps on it into booth
 * selection. Touches go first to a gesture detector whose listener hit-tests booths in image
 * coordinates, sets selectedBoothId and calls the BoothSelectionListener; events it does not
 * consume fall through to the image view's own pan and zoom handling. onDraw shows only the
 * selected booth, or every booth while a press is held (showAll) or while a flash animation runs
 * (isAnimating, transition). A fixed focus set by setFixedFocusedBooth locks the selection: taps,
 * presses and scrolls leave it unchanged until clearFocusedBooth is called.
 */
package com.brivivel.android.app.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Property;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.brivivel.android.app.model.features.items.Booth;
import com.brivivel.android.app.utils.Utils;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.util.Collections;
import java.util.List;

public class InteractiveMapView extends SubsamplingScaleImageView {
    String selectedBoothId;
    List<Booth> mBooths = Collections.emptyList();
    boolean showAll;
    private Paint mBoothPaint = new Paint();
    private Paint mBoothBorderPaint = new Paint();
    BoothSelectionListener mBoothSelectionListener;
    private ValueAnimator mHighlightAmimator;
    boolean isAnimating;
    float transition;
    boolean keepFocusOnBooth;
    /**
     * Scratch point reused by drawing, centering and hit-testing to avoid allocations; its value
     * is only meaningful right after the call that fills it.
     */
    PointF viewPoint = new PointF();
    private RectF mBounds = new RectF();

    private final GestureDetectorCompat mGestureDetector;

    public InteractiveMapView(Context context) {
        this(context, null);
    }

    public InteractiveMapView(Context context, AttributeSet attr) {
        super(context, attr);
        super.setPanLimit(PAN_LIMIT_CENTER);
        mBoothPaint.setStyle(Paint.Style.FILL);
        mBoothBorderPaint.setStyle(Paint.Style.STROKE);
        mBoothBorderPaint.setColor(Color.WHITE);
        mBoothBorderPaint.setStrokeWidth(Utils.dipToPixels(context, 2));

        mGestureDetector = new GestureDetectorCompat(context, new BoothGestureListener(this));
        // With long press off, a press held for a long time still ends in onSingleTapUp instead of
        // being reported as a long press.
        mGestureDetector.setIsLongpressEnabled(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector gets the event first; the image view sees it only when the detector does
        // not consume it, for example during a scroll, where onScroll returns false.
        boolean result = mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // the press highlight of all booths ends with the gesture
                boolean wasShowing = showAll;
                showAll = false;
                if (wasShowing) {
                    invalidate();
                }
            default:
        }
        return result;
    }

    /**
     * Runs transition 0 to 1 and back to 0: one repeat in REVERSE mode makes a fade-in/fade-out
     * pulse, during which onDraw paints every booth scaled by transition.
     */
    final void animatieHighlightAll() {
        final TransitionProperty property = new TransitionProperty(this, Float.class, "transition");
        if (mHighlightAmimator != null) {
            mHighlightAmimator.cancel();
        }
        // Set after cancelling a running flash, whose end listener clears it.
        isAnimating = true;
        mHighlightAmimator = ObjectAnimator.ofFloat(this, property, 0, 1);
        mHighlightAmimator.setRepeatCount(1);
        mHighlightAmimator.setRepeatMode(ObjectAnimator.REVERSE);
        mHighlightAmimator.addListener(new HighlightEndListener(this));
        mHighlightAmimator.start();
    }

    /**
     * Called by the animator through TransitionProperty on each frame; the redraw is posted for
     * the next frame, not done immediately.
     */
    final void setTransition(float transition) {
        this.transition = transition;
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Has no effect while a fixed focus is set. Otherwise it restores the inside pan limit that
     * centerOnBooth replaced, and notifies the listener only if a booth was actually selected, so
     * repeated scrolls report one cancellation.
     */
    final void cancellSelection() {
        if (!keepFocusOnBooth) {
            setPanLimit(PAN_LIMIT_INSIDE);
            if (selectedBoothId != null) {
                selectedBoothId = null;
                invalidate();
                if (mBoothSelectionListener != null) {
                    mBoothSelectionListener.onCancelSelection();
                }
            }
        }
    }

    public void setBooths(List<Booth> booths) {
        this.mBooths = booths;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isReady()) {
            final int sWidth = getSWidth();
            final int sHeight = getSHeight();
            for (Booth booth : mBooths) {
                // A null selectedBoothId never matches, so with no selection and no highlight
                // nothing is drawn over the image.
                if (isAnimating || showAll || booth.id.equals(selectedBoothId)) {
                    drawBooth(canvas, sWidth, sHeight, booth);
                }
            }
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable parent = super.onSaveInstanceState();
        InteractiveMapSavedState savedState = new InteractiveMapSavedState(parent);
        savedState.keepFocusOnBooth = keepFocusOnBooth;
        savedState.selectedBoothId = selectedBoothId;
        return savedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        InteractiveMapSavedState savedState = (InteractiveMapSavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        keepFocusOnBooth = savedState.keepFocusOnBooth;
        selectedBoothId = savedState.selectedBoothId;
    }

    private void drawBooth(Canvas canvas, int sWidth, int sHeight, Booth booth) {
        // Booth edges are in image pixels for the given image size and are converted to screen
        // pixels at the current scale and pan.
        sourceToViewCoord(booth.getLeft(sWidth), booth.getTop(sHeight), viewPoint);
        float left = viewPoint.x;
        float top = viewPoint.y;
        sourceToViewCoord(booth.getRight(sWidth), booth.getBottom(sHeight), viewPoint);
        float right = viewPoint.x;
        float bottom = viewPoint.y;
        // skip booths lying completely outside the view
        if (right < 0 || left > getWidth() || top > getHeight() || bottom < 0) {
            return;
        }
        mBounds.set(left, top, right, bottom);
        canvas.save();
        // Clipping to the rectangle hides the outer half of the centred stroke, so the border
        // shows about 1dp wide inside the fill.
        canvas.clipRect(mBounds);
        int color = booth.color;
        // A colour of 0 (fully transparent) is replaced by opaque grey so booths without a colour
        // stay visible.
        if (color == 0) {
            color = 0xff808080;
        }
        if (isAnimating) {
            int alpha = Color.alpha(color);
            // Worked example: alpha 255 at transition 0.5 gives 127 after the int truncation; the
            // fill below then becomes 127 * 0.4 = 50, while the border keeps 127.
            alpha *= transition;
            color = ColorUtils.setAlphaComponent(color, alpha);
        }
        mBoothPaint.setColor(color);
        mBoothPaint.setAlpha((int) (mBoothPaint.getAlpha() * 0.4));
        mBoothBorderPaint.setColor(color);
        canvas.drawRect(mBounds, mBoothPaint);
        canvas.drawRect(mBounds, mBoothBorderPaint);
        canvas.restore();
    }

    public void setBoothSelectionListener(BoothSelectionListener listener) {
        mBoothSelectionListener = listener;
    }

    /**
     * visibleHeight is the part of the view height not covered by other UI; the booth is centred
     * in the image view, not within that visible part.
     */
    public void centerOnBooth(Booth booth, float visibleHeight) {
        if (booth == null) {
            return;
        }
        setPanLimit(PAN_LIMIT_CENTER);

        final float h = getWidth() * 0.5f;
        final float v = visibleHeight * 0.5f;

        final int sWidth = getSWidth();
        final int sHeight = getSHeight();
        // booth.width and booth.height are fractions of the image size, so multiplying by sWidth
        // and sHeight gives image pixels; this point is the booth centre.
        viewPoint.x = booth.getLeft(sWidth) + booth.width * sWidth / 2f;
        viewPoint.y = booth.getTop(sHeight) + booth.height * sHeight / 2f;

        float boothHeight = booth.height * sHeight;
        float boothWidth = booth.width * sWidth;
        // Only booths larger than half the visible area in either direction are zoomed out to fit,
        // with 5% margin; smaller ones are shown at scale 1. Example: a booth 800 image pixels
        // high with v = 500 and a narrow width gives 500 / 800 * 0.95 = 0.59, about 475 screen
        // pixels.
        float boothScaleLimits = boothHeight > v || boothWidth > h ?
                Math.min(v / boothHeight, h / boothWidth) * 0.95f :
                1f;
        animateScaleAndCenter(boothScaleLimits, viewPoint).withInterruptible(true).start();
    }

    /**
     * Locks the given booth as selected; the gesture listener then ignores taps, presses and
     * scroll cancellations until clearFocusedBooth.
     */
    public void setFixedFocusedBooth(String boothId) {
        keepFocusOnBooth = true;
        selectedBoothId = boothId;
        invalidate();
    }

    /**
     * Does not call onCancelSelection, unlike a cancellation caused by a user gesture.
     */
    public void clearFocusedBooth() {
        keepFocusOnBooth = false;
        selectedBoothId = null;
        invalidate();
    }

    public interface BoothSelectionListener {
        void onBoothClick(Booth booth);

        void onCancelSelection();
    }

    /**
     * The boolean and the string must be read in the same order they are written in writeToParcel.
     */
    static class InteractiveMapSavedState extends View.BaseSavedState {
        boolean keepFocusOnBooth;
        String selectedBoothId;

        InteractiveMapSavedState(Parcelable superState) {
            super(superState);
        }

        InteractiveMapSavedState(Parcel in) {
            super(in);
            keepFocusOnBooth = in.readInt() != 0;
            selectedBoothId = in.readString();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(keepFocusOnBooth ? 1 : 0);
            out.writeString(selectedBoothId);
        }

        public static final Parcelable.Creator<InteractiveMapSavedState> CREATOR =
                new Parcelable.Creator<InteractiveMapSavedState>() {
                    @Override
                    public InteractiveMapSavedState createFromParcel(Parcel in) {
                        return new InteractiveMapSavedState(in);
                    }

                    @Override
                    public InteractiveMapSavedState[] newArray(int size) {
                        return new InteractiveMapSavedState[size];
                    }
                };
    }

    static class BoothGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (owner.isReady() && !owner.keepFocusOnBooth) {
                final int sWidth = owner.getSWidth();
                final int sHeight = owner.getSHeight();
                final float touchX = e.getX();
                final float touchY = e.getY();
                owner.viewToSourceCoord(touchX, touchY, owner.viewPoint);
                // Edges are inclusive and the first booth in list order that contains the point
                // wins when booths overlap.
                for (Booth booth : owner.mBooths) {
                    if (owner.viewPoint.x >= booth.getLeft(sWidth) &&
                            owner.viewPoint.x <= booth.getRight(sWidth) &&
                            owner.viewPoint.y >= booth.getTop(sHeight) &&
                            owner.viewPoint.y <= booth.getBottom(sHeight)) {
                        owner.selectedBoothId = booth.id;
                        owner.invalidate();
                        if (owner.mBoothSelectionListener != null) {
                            owner.mBoothSelectionListener.onBoothClick(booth);
                        }
                        return true;
                    }
                }

                // tap outside any booth: flash all booths and drop the selection
                if (!owner.showAll) {
                    owner.animatieHighlightAll();
                }
                owner.cancellSelection();
            }
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public void onShowPress(MotionEvent e) {
            if (!owner.keepFocusOnBooth) {
                owner.showAll = true;
                owner.invalidate();
            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            owner.cancellSelection();
            return false;
        }

        BoothGestureListener(InteractiveMapView owner) {
            this.owner = owner;
        }

        private final InteractiveMapView owner;
    }

    /**
     * Adapts the transition field for ObjectAnimator; it ignores the target argument and always
     * reads and writes the owner given at construction.
     */
    static class TransitionProperty extends Property {

        @Override
        public Object get(Object target) {
            return getTransition((InteractiveMapView) target);
        }

        @Override
        public void set(Object target, Object value) {
            setTransition((InteractiveMapView) target, (Float) value);
        }

        public Float getTransition(InteractiveMapView view) {
            return owner.transition;
        }

        public void setTransition(InteractiveMapView view, Float transition) {
            owner.setTransition(transition);
        }

        TransitionProperty(InteractiveMapView owner, Class type, String name) {
            super(type, name);
            this.owner = owner;
        }

        private final InteractiveMapView owner;
    }

    static class HighlightEndListener extends AnimatorListenerAdapter {

        @Override
        public void onAnimationEnd(Animator animator) {
            // Android calls this after a cancel as well as after a normal finish, which is why
            // animatieHighlightAll sets isAnimating again after cancelling.
            owner.isAnimating = false;
        }

        HighlightEndListener(InteractiveMapView owner) {
            this.owner = owner;
        }

        private final InteractiveMapView owner;
    }
}
