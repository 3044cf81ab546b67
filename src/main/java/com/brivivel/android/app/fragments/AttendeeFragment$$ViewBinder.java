/*
 * Butter Knife binder that wires the views of AttendeeFragment's layout into its package-private
 * fields and hooks the sign-up button to onSignUpClick. bind looks up each view by id under the
 * given source and stores it on the target, and unbind later nulls the same ten fields so the
 * fragment holds no views after teardown.
 */
package com.brivivel.android.app.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.brivivel.android.app.widget.ProgressLayout;
import com.brivivel.android.app.widget.SingleLetterSectionTitleIndicator;
import com.brivivel.conf6sszen.R;

import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

public class AttendeeFragment$$ViewBinder<T extends AttendeeFragment> implements ViewBinder<T> {

  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception that names the quoted field if the id is absent, so
    // every view here must exist in the layout.
    view = finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'");
    target.progressLayout = finder.castView(view, R.id.progress_layout, "field 'mProgressLayout'");
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_layout, "field 'mSwipeRefreshLayout'");
    // The empty container and the divider are kept as plain View fields, so they need no castView
    // step.
    view = finder.findRequiredView(source, R.id.empty_container, "field 'mEmtpyContainer'");
    target.emptyContainer = view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.no_profiles_text_view, "field 'mNoProfilesTextView'");
    target.noProfilesTextView = finder.castView(view, R.id.no_profiles_text_view, "field 'mNoProfilesTextView'");
    view = finder.findRequiredView(source, R.id.be_the_first_attendee_textview, "field 'mBeTheFirstAttendeeTextview'");
    target.beTheFirstAttendeeTextView = finder.castView(view, R.id.be_the_first_attendee_textview, "field 'mBeTheFirstAttendeeTextview'");
    view = finder.findRequiredView(source, R.id.sign_up_container, "field 'mSignUpContainer'");
    target.signUpContainer = finder.castView(view, R.id.sign_up_container, "field 'mSignUpContainer'");
    view = finder.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.divider = view;
    view = finder.findRequiredView(source, R.id.fast_scroller, "field 'mFastScroller'");
    target.fastScroller = finder.castView(view, R.id.fast_scroller, "field 'mFastScroller'");
    view = finder.findRequiredView(source, R.id.fast_scroller_section_title_indicator, "field 'mSectionIndicator'");
    target.sectionIndicator = finder.castView(view, R.id.fast_scroller_section_title_indicator, "field 'mSectionIndicator'");
    // The sign-up button is not stored in any field; it is looked up only to attach the click
    // handler.
    view = finder.findRequiredView(source, R.id.sign_up_button, "method 'onSignUpClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onSignUpClick();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the ten bound fields are cleared; the click listener stays on the button view itself.
    target.progressLayout = null;
    target.swipeRefreshLayout = null;
    target.emptyContainer = null;
    target.recyclerView = null;
    target.noProfilesTextView = null;
    target.beTheFirstAttendeeTextView = null;
    target.signUpContainer = null;
    target.divider = null;
    target.fastScroller = null;
    target.sectionIndicator = null;
  }
}
