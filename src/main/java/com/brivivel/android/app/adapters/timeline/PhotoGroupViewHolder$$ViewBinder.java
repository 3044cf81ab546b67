/*
 * Binds a PhotoGroupViewHolder. The ContentViewHolder binding runs first, then the pager and its
 * container are looked up by id, and the like and reply color lists and the photo error drawable
 * are loaded from resources. unbind likewise clears the parent's views before the two pager
 * references.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife.Finder;

import com.brivivel.android.app.widget.PagerContainer;
import com.brivivel.conf6sszen.R;

public class PhotoGroupViewHolder$$ViewBinder<T extends PhotoGroupViewHolder> extends ContentViewHolder$$ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.pager, "field 'mViewPager'"), R.id.pager, "field 'mViewPager'");
    target.pager = (ViewPager) view;

    view = finder.castView((View) finder.findRequiredView(source, R.id.pager_container, "field 'mPagerContainer'"), R.id.pager_container, "field 'mPagerContainer'");
    target.pagerContainer = (PagerContainer) view;

    Resources res = finder.getContext(source).getResources();
    target.likeColors = res.getColorStateList(R.color.color_like_photo);
    target.replyColors = res.getColorStateList(R.color.color_reply_photo);
    // PhotosPagerAdapter passes this drawable to the image loader for photos that fail to load.
    target.errorDrawable = res.getDrawable(R.drawable.timeline_photo_error);
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.pager = null;
    target.pagerContainer = null;
  }
}
