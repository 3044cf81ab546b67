/*
 * Binds the session ad body's views into the session holder: the title, time and location text,
 * the track circles, the reminder button and its minutes label. bind looks each one up by id and
 * casts it, failing with the quoted description if one is missing or of another type. unbind sets
 * all six back to null.
 */
package com.brivivel.android.app.adapters.timeline.ads;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.brivivel.android.app.widget.TracksCirclesView;
import com.brivivel.conf6sszen.R;

public class AdsViewHolder$SessionViewHolder$$ViewBinder<T extends AdsViewHolder.SessionViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_text_view, "field 'titleTextView'");
    target.titleTextView = (TextView) finder.castView(view, R.id.title_text_view, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.time_text_view, "field 'timeTextView'");
    target.timeTextView = (TextView) finder.castView(view, R.id.time_text_view, "field 'timeTextView'");
    view = finder.findRequiredView(source, R.id.location_text_view, "field 'locationTextView'");
    target.locationTextView = (TextView) finder.castView(view, R.id.location_text_view, "field 'locationTextView'");
    view = finder.findRequiredView(source, R.id.track_view, "field 'trackView'");
    target.trackView = (TracksCirclesView) finder.castView(view, R.id.track_view, "field 'trackView'");
    view = finder.findRequiredView(source, R.id.reminder_button, "field 'reminderButton'");
    // The reminder button is cast to ImageView, so the view at reminder_button must be an
    // ImageView or a subclass of it.
    target.reminderButton = (ImageView) finder.castView(view, R.id.reminder_button, "field 'reminderButton'");
    view = finder.findRequiredView(source, R.id.reminder_minutes_text_view, "field 'reminderMinutesTextView'");
    target.reminderMinutesTextView = (TextView) finder.castView(view, R.id.reminder_minutes_text_view, "field 'reminderMinutesTextView'");
  }

  /**
   * After unbind the holder must not touch these fields until bind runs again, since they are all
   * null.
   */
  @Override public void unbind(T target) {
    target.titleTextView = null;
    target.timeTextView = null;
    target.locationTextView = null;
    target.trackView = null;
    target.reminderButton = null;
    target.reminderMinutesTextView = null;
  }
}
