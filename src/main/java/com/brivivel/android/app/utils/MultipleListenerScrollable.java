/*
 * Installs a single fan-out callback on the wrapped Scrollable in the constructor and keeps a list
 * of listeners. Each scroll event, down event and up-or-cancel event from the wrapped view is
 * passed to every listener in the order the listeners were added. The other Scrollable methods go
 * straight to the wrapped view.
 */
package com.brivivel.android.app.utils;

import android.view.ViewGroup;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.Scrollable;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a Scrollable, which takes one callbacks object, so that several listeners can follow the
 * same scrolling: each setScrollViewCallbacks call adds a listener.
 */
public class MultipleListenerScrollable implements Scrollable {

    private final Scrollable scrollable;
    /**
     * This list only grows: nothing removes a listener, and a listener added twice is called
     * twice.
     */
    private final List<ObservableScrollViewCallbacks> callbacks = new ArrayList<>();

    public MultipleListenerScrollable(Scrollable scrollable) {
        this.scrollable = scrollable;
        // This must stay the only callbacks object set on the wrapped view directly. A later
        // direct call would replace this fan-out and cut off every listener.
        scrollable.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
                for (ObservableScrollViewCallbacks c : callbacks) {
                    c.onScrollChanged(scrollY, firstScroll, dragging);
                }
            }

            @Override
            public void onDownMotionEvent() {
                for (ObservableScrollViewCallbacks c : callbacks) {
                    c.onDownMotionEvent();
                }
            }

            @Override
            public void onUpOrCancelMotionEvent(ScrollState scrollState) {
                for (ObservableScrollViewCallbacks c : callbacks) {
                    c.onUpOrCancelMotionEvent(scrollState);
                }
            }
        });
    }

    @Override
    public void setScrollViewCallbacks(ObservableScrollViewCallbacks listener) {
        callbacks.add(listener);
    }

    @Override
    public void scrollVerticallyTo(int y) {
        scrollable.scrollVerticallyTo(y);
    }

    @Override
    public int getCurrentScrollY() {
        return scrollable.getCurrentScrollY();
    }

    @Override
    public void setTouchInterceptionViewGroup(ViewGroup viewGroup) {
        scrollable.setTouchInterceptionViewGroup(viewGroup);
    }
}
