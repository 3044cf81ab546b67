package com.brivivel.android.app.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.brivivel.android.app.model.features.items.Booth;

class InteractiveMapView$1 extends GestureDetector.SimpleOnGestureListener
{

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// Ignored while a booth is fixed by setFixedFocusedBooth.
		if (owner.isReady() && !owner.keepFocusOnBooth) {
            final int sWidth = owner.getSWidth();
            final int sHeight = owner.getSHeight();
            final float touchX = e.getX();
            final float touchY = e.getY();
            owner.viewToSourceCoord(touchX, touchY, owner.viewPoint);
            for (Booth booth : owner.mBooths) {
                // Edges are inclusive. Where rectangles overlap, the first booth in list order
                // wins.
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
            // Fires while the finger is still down. onTouchEvent clears showAll on up or cancel.
            owner.showAll = true;
            owner.invalidate();
        }
	}

	@Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        owner.cancellSelection();
        // Returning false lets the base view handle the pan.
        return false;
    }

	InteractiveMapView$1(InteractiveMapView interactivemapview)
	{
		owner = interactivemapview;
	}

	private final InteractiveMapView owner;
}
