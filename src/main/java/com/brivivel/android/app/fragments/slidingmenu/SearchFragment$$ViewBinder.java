/*
 * Connects a SearchFragment's list and empty-text views to its layout through Butter Knife. bind
 * finds R.id.list and R.id.empty_text in source as required views, which fail with the quoted
 * field description if absent, and casts them; unbind nulls both so the fragment keeps no view
 * references.
 */
package com.brivivel.android.app.fragments.slidingmenu;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.brivivel.conf6sszen.R;

public class SearchFragment$$ViewBinder<T extends com.brivivel.android.app.fragments.slidingmenu.SearchFragment> implements ViewBinder<T> {

  @Override
  public void bind(final Finder finder, final T target, Object source) {
    target.listView = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.list, "field 'mListView'"), R.id.list, "field 'mListView'");
    target.emptyTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.empty_text, "field 'mEmptyTextView'"), R.id.empty_text, "field 'mEmptyTextView'");
  }

  @Override
  public void unbind(final T target) {
    target.listView = null;
    target.emptyTextView = null;
  }
}
