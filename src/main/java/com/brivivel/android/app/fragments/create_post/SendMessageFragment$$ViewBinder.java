/*
 * A ButterKnife view binder that connects the target fragment's Twitter, Facebook and LinkedIn
 * checkboxes to its socialButtonChanged method. bind runs the superclass binding first, then looks
 * up each checkbox by id and installs a checked-change listener on it. Each listener forwards the
 * box, cast to CheckBox, and its new checked state. unbind only delegates to the superclass,
 * because this class keeps no view references of its own.
 */
package com.brivivel.android.app.fragments.create_post;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.brivivel.conf6sszen.R;

public class SendMessageFragment$$ViewBinder<T extends com.brivivel.android.app.fragments.create_post.SendMessageFragment> extends com.brivivel.android.app.fragments.create_post.BasePostFragment$$ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws if the layout lacks this id, so all three checkboxes must exist in
    // every layout bound to this fragment. The quoted string names the method in that error.
    view = finder.findRequiredView(source, R.id.twitter_checkbox, "method 'socialButtonChanged'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          // castParam checks that the changed button is a CheckBox before it is cast, because
          // socialButtonChanged declares a CheckBox parameter.
          target.socialButtonChanged((CheckBox) finder.castParam(p0, "onCheckedChanged", 0, "socialButtonChanged", 0), p1);
        }
      });
    view = finder.findRequiredView(source, R.id.facebook_checkbox, "method 'socialButtonChanged'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.socialButtonChanged((CheckBox) finder.castParam(p0, "onCheckedChanged", 0, "socialButtonChanged", 0), p1);
        }
      });
    view = finder.findRequiredView(source, R.id.linked_in_checkbox, "method 'socialButtonChanged'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.socialButtonChanged((CheckBox) finder.castParam(p0, "onCheckedChanged", 0, "socialButtonChanged", 0), p1);
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

  }
}
