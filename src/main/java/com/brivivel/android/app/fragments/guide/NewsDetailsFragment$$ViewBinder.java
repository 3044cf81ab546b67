/*
 * Binds NewsDetailsFragment's web view, time label and title label by resource id, requiring each
 * to exist in source and casting it to its field's type. unbind sets all three fields back to
 * null. The quoted strings name the field in the failure messages of findRequiredView and
 * castView.
 */
package com.brivivel.android.app.fragments.guide;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.conf6sszen.R;

public class NewsDetailsFragment$$ViewBinder<T extends com.brivivel.android.app.fragments.guide.NewsDetailsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.web_view, "field 'mWebView'");
    target.webView = finder.castView(view, R.id.web_view, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.time_text_view, "field 'mTime'");
    target.timeView = finder.castView(view, R.id.time_text_view, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.title_text_view, "field 'mTitle'");
    target.titleView = finder.castView(view, R.id.title_text_view, "field 'mTitle'");
  }

  @Override public void unbind(T target) {
    target.webView = null;
    target.timeView = null;
    target.titleView = null;
  }
}
