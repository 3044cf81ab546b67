package com.brivivel.android.app.fragments;

import android.content.res.Resources;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife$Finder;
import butterknife.ButterKnife$ViewBinder;

import com.brivivel.android.app.widget.ProgressLayout;
import com.brivivel.conf6sszen.R;
import com.github.clans.fab.FloatingActionMenu;

/**
 * Binds the fragment's views by id, wires the message and photo buttons to sendMessage and
 * sendPhoto, and reads the margin and new-items drawable.
 */
public class TimeLineFragment$$ViewBinder<T extends TimeLineFragment> implements ButterKnife$ViewBinder<T> {
   @Override
   public void bind(ButterKnife$Finder finder, T target, Object source) {
      target.failedPostsLayout = (LinearLayout)finder.a((View)finder.a(source, R.id.failed_posts_layout, "field \'mFailedPostsLayout\'"), R.id.failed_posts_layout, "field \'mFailedPostsLayout\'");
      target.swipeRefreshLayout = (SwipeRefreshLayout)finder.a((View)finder.a(source, R.id.swipe_layout, "field \'mSwipeRefreshLayout\'"), R.id.swipe_layout, "field \'mSwipeRefreshLayout\'");
      target.recyclerView = (RecyclerView)finder.a((View)finder.a(source, R.id.recycler_view, "field \'mRecyclerView\'"), R.id.recycler_view, "field \'mRecyclerView\'");
      target.newItemsButton = (TextView)finder.a((View)finder.a(source, R.id.new_items_button, "field \'mNewItemsButton\'"), R.id.new_items_button, "field \'mNewItemsButton\'");
      target.actionMenu = (FloatingActionMenu)finder.a((View)finder.a(source, R.id.timeline_fab, "field \'mActionMenu\'"), R.id.timeline_fab, "field \'mActionMenu\'");
      target.progressLayout = (ProgressLayout)finder.a((View)finder.a(source, R.id.progress_layout, "field \'mProgressLayout\'"), R.id.progress_layout, "field \'mProgressLayout\'");
      ((View)finder.a(source, R.id.post_message_button, "method \'sendMessage\'")).setOnClickListener(new TimeLineFragment$$ViewBinder$1(this, target));
      ((View)finder.a(source, R.id.post_photo_button, "method \'sendPhoto\'")).setOnClickListener(new TimeLineFragment$$ViewBinder$2(this, target));
      // Resources come from the source's context.
      Resources res = finder.a(source).getResources();
      target.timelineMargin = res.getDimensionPixelSize(R.dimen.timeline_margin);
      // onViewCreated later replaces this drawable with the DrawableCompat result before coloring
      // it with the app color.
      target.newItemsBackground = res.getDrawable(R.drawable.bg_new_items);
   }

   @Override
   public void unbind(T target) {
      target.failedPostsLayout = null;
      target.swipeRefreshLayout = null;
      target.recyclerView = null;
      target.newItemsButton = null;
      target.actionMenu = null;
      target.progressLayout = null;
   }
}
