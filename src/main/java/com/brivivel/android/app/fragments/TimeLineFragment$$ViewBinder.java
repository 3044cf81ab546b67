/*
 * Binds TimeLineFragment's layout views, two click handlers and two resources into the fragment's
 * package-visible fields, so bind must run before the fragment touches any of them, and unbind
 * later drops the view references again.
 */
package com.brivivel.android.app.fragments;

import android.content.res.Resources;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.brivivel.android.app.widget.ProgressLayout;
import com.brivivel.conf6sszen.R;
import com.github.clans.fab.FloatingActionMenu;

public class TimeLineFragment$$ViewBinder<T extends TimeLineFragment> implements ViewBinder<T> {
   @Override
   public void bind(Finder finder, T target, Object source) {
      // findRequiredView fails when the id is absent from source, with the quoted text naming the
      // binding in the message, and castView checks the widget against the field's type, so each
      // of these ids must exist in the layout with a matching class.
      target.failedPostsLayout = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.failed_posts_layout, "field \'mFailedPostsLayout\'"), R.id.failed_posts_layout, "field \'mFailedPostsLayout\'");
      target.swipeRefreshLayout = (SwipeRefreshLayout)finder.castView((View)finder.findRequiredView(source, R.id.swipe_layout, "field \'mSwipeRefreshLayout\'"), R.id.swipe_layout, "field \'mSwipeRefreshLayout\'");
      target.recyclerView = (RecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.recycler_view, "field \'mRecyclerView\'"), R.id.recycler_view, "field \'mRecyclerView\'");
      target.newItemsButton = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.new_items_button, "field \'mNewItemsButton\'"), R.id.new_items_button, "field \'mNewItemsButton\'");
      target.actionMenu = (FloatingActionMenu)finder.castView((View)finder.findRequiredView(source, R.id.timeline_fab, "field \'mActionMenu\'"), R.id.timeline_fab, "field \'mActionMenu\'");
      target.progressLayout = (ProgressLayout)finder.castView((View)finder.findRequiredView(source, R.id.progress_layout, "field \'mProgressLayout\'"), R.id.progress_layout, "field \'mProgressLayout\'");
      ((View)finder.findRequiredView(source, R.id.post_message_button, "method \'sendMessage\'")).setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.sendMessage();
         }
      });
      ((View)finder.findRequiredView(source, R.id.post_photo_button, "method \'sendPhoto\'")).setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.sendPhoto();
         }
      });
      // Resources are read through the context of source: a whole-pixel size used by
      // ItemMarginDecoration, and the drawable that onViewCreated later wraps and tints.
      Resources res = finder.getContext(source).getResources();
      target.timelineMargin = res.getDimensionPixelSize(R.dimen.timeline_margin);
      target.newItemsBackground = res.getDrawable(R.drawable.bg_new_items);
   }

   @Override
   public void unbind(T target) {
      // Only the six view fields are cleared here; timelineMargin and newItemsBackground keep the
      // values set in bind.
      target.failedPostsLayout = null;
      target.swipeRefreshLayout = null;
      target.recyclerView = null;
      target.newItemsButton = null;
      target.actionMenu = null;
      target.progressLayout = null;
   }
}
