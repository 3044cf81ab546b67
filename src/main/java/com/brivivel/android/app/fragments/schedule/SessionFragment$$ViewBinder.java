/*
 * Binds the views of a SessionFragment from its source and clears them again on unbind. bind looks
 * up each id through the ButterKnife Finder, which throws if one is missing, and casts the view to
 * the field's type. For the polls row and the three section headers it also sets a
 * DebouncingOnClickListener that calls back into the fragment. The listeners hold the target, so
 * they stay on the views after unbind clears the fields.
 */
package com.brivivel.android.app.fragments.schedule;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivivel.conf6sszen.R;

/**
 * Binds the session screen's views, and the section headers and the polls row to their click
 * handlers.
 */
public class SessionFragment$$ViewBinder<T extends SessionFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id throws from findRequiredView with the description in its message, and castView
    // throws if the view is not of the field's type. Either failure stops the binding and leaves
    // the later fields unset.
    view = finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'");
    target.mProgressLayout = finder.castView(view, R.id.progress_layout, "field 'mProgressLayout'");
    view = finder.findRequiredView(source, R.id.tracks_flow_layout, "field 'mTracksFlowLayout'");
    target.mTracksFlowLayout = finder.castView(view, R.id.tracks_flow_layout, "field 'mTracksFlowLayout'");
    view = finder.findRequiredView(source, R.id.title_text_view, "field 'mTitleTextView'");
    target.mTitleTextView = finder.castView(view, R.id.title_text_view, "field 'mTitleTextView'");
    view = finder.findRequiredView(source, R.id.time_span_text_view, "field 'mTimeSpanTextView'");
    target.mTimeSpanTextView = finder.castView(view, R.id.time_span_text_view, "field 'mTimeSpanTextView'");
    view = finder.findRequiredView(source, R.id.place_text_view, "field 'mPlaceTextView'");
    target.mPlaceTextView = finder.castView(view, R.id.place_text_view, "field 'mPlaceTextView'");
    // One lookup serves both the field and the listener, so the same view that is stored also gets
    // the click handler.
    view = finder.findRequiredView(source, R.id.polls_layout, "field 'mPollsLayout' and method 'onPollsClick'");
    target.mPollsLayout = finder.castView(view, R.id.polls_layout, "field 'mPollsLayout'");
    // The listener captures target, so a click calls onPollsClick, with no arguments, on the
    // fragment that was bound. DebouncingOnClickListener routes the click through doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPollsClick();
      }
    });
    // The polls count text is a separate view from mPollsLayout and gets no listener of its own.
    view = finder.findRequiredView(source, R.id.polls_number_text_view, "field 'mPollsNumberTextView'");
    target.mPollsNumberTextView = finder.castView(view, R.id.polls_number_text_view, "field 'mPollsNumberTextView'");
    view = finder.findRequiredView(source, R.id.description_category_text_view, "field 'mDescriptionCategoryTextView' and method 'onHeaderClick'");
    target.mDescriptionCategoryTextView = finder.castView(view, R.id.description_category_text_view, "field 'mDescriptionCategoryTextView'");
    // All three section headers share onHeaderClick and pass the clicked view p0, which is the
    // only thing that tells the three calls apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onHeaderClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.speakers_category_text_view, "field 'mSpeakersCategoryTextView' and method 'onHeaderClick'");
    target.mSpeakersCategoryTextView = finder.castView(view, R.id.speakers_category_text_view, "field 'mSpeakersCategoryTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onHeaderClick(p0);
      }
    });
    // The speakers and documents layouts have no listener; only their header views do.
    view = finder.findRequiredView(source, R.id.speakers_layout, "field 'mSpeakersLayout'");
    target.mSpeakersLayout = finder.castView(view, R.id.speakers_layout, "field 'mSpeakersLayout'");
    view = finder.findRequiredView(source, R.id.header_container, "field 'mHeaderContainer'");
    target.mHeaderContainer = finder.castView(view, R.id.header_container, "field 'mHeaderContainer'");
    view = finder.findRequiredView(source, R.id.documents_category_text_view, "field 'mDocumentsCategoryTextView' and method 'onHeaderClick'");
    target.mDocumentsCategoryTextView = finder.castView(view, R.id.documents_category_text_view, "field 'mDocumentsCategoryTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onHeaderClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.documents_layout, "field 'mDocumentsLayout'");
    target.mDocumentsLayout = finder.castView(view, R.id.documents_layout, "field 'mDocumentsLayout'");
    view = finder.findRequiredView(source, R.id.menu_fab, "field 'mMenuFab'");
    target.mMenuFab = finder.castView(view, R.id.menu_fab, "field 'mMenuFab'");
    view = finder.findRequiredView(source, R.id.rich_text_view, "field 'mDescriptionRichTextView'");
    target.mDescriptionRichTextView = finder.castView(view, R.id.rich_text_view, "field 'mDescriptionRichTextView'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scroll_view, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.rating_layout, "field 'mRatingLayout'");
    // Assigned without castView, so the field takes the plain View.
    target.mRatingLayout = view;
    view = finder.findRequiredView(source, R.id.maps_layout, "field 'mMapsLayout'");
    target.mMapsLayout = finder.castView(view, R.id.maps_layout, "field 'mMapsLayout'");
  }

  @Override public void unbind(T target) {
    // Fields are nulled in the order bind set them. The click listeners stay on the views and
    // still refer to the target.
    target.mProgressLayout = null;
    target.mTracksFlowLayout = null;
    target.mTitleTextView = null;
    target.mTimeSpanTextView = null;
    target.mPlaceTextView = null;
    target.mPollsLayout = null;
    target.mPollsNumberTextView = null;
    target.mDescriptionCategoryTextView = null;
    target.mSpeakersCategoryTextView = null;
    target.mSpeakersLayout = null;
    target.mHeaderContainer = null;
    target.mDocumentsCategoryTextView = null;
    target.mDocumentsLayout = null;
    target.mMenuFab = null;
    target.mDescriptionRichTextView = null;
    target.mScrollView = null;
    target.mRatingLayout = null;
    target.mMapsLayout = null;
  }
}
