/*
 * Finds each of the fragment's views by id in source, casts it to its field's type and stores it
 * in the fragment, then clears those fields again in unbind. Three category headers also get a
 * click listener that passes the clicked header to target.scrollToView, which scrolls the page
 * down to that section. bind and unbind must cover the same fields, so a field added to one has to
 * be added to the other.
 */
package com.brivivel.android.app.fragments.guide;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.brivivel.android.app.widget.RichTextView;
import com.brivivel.conf6sszen.R;
import com.github.clans.fab.FloatingActionMenu;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.viewpagerindicator.CirclePageIndicator;

public class BaseDetailsFragment$$ViewBinder<T extends BaseDetailsFragment> implements ViewBinder<T> {

    /**
     * findRequiredView fails with an error that quotes the description string when the id is
     * absent from source, so every id listed here must exist in the layout the fragment inflates.
     * The strings appear only in those error messages.
     */
    @Override
    public void bind(Finder finder, final T target, Object source) {
        View view;
        // castView receives the same id and description, so if the view found is of the wrong
        // type, the error names the field it was meant for.
        view = (View) finder.castView((View) finder.findRequiredView(source, R.id.pager, "field 'mTopViewPager'"), R.id.pager, "field 'mTopViewPager'");
        target.pager = ((ViewPager) view);

        // The rating layout is kept as a plain View, so no castView step is needed.
        target.ratingLayout = ((View) finder.findRequiredView(source, R.id.rating_layout, "field 'mRatingLayout'"));

        view = (View) finder.findRequiredView(source, R.id.description_category_text_view, "field 'mDescriptionCategoryTextView'");
        target.descriptionCategoryTextView = ((TextView) finder.castView(view, R.id.description_category_text_view, "field 'mDescriptionCategoryTextView'"));
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // target is final so the anonymous listener can capture it. v is the header
                // itself, and scrollToView uses the header's top edge as the scroll target.
                target.scrollToView(v);
            }
        });

        view = (View) finder.castView((View) finder.findRequiredView(source, R.id.sessions_layout, "field 'mSessionsLayout'"), R.id.sessions_layout, "field 'mSessionsLayout'");
        target.sessionsLayout = ((LinearLayout) view);

        view = (View) finder.findRequiredView(source, R.id.sessions_category_text_view, "field 'mSessionsCategoryTextView'");
        target.sessionsCategoryTextView = ((TextView) finder.castView(view, R.id.sessions_category_text_view, "field 'mSessionsCategoryTextView'"));
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.scrollToView(v);
            }
        });

        view = (View) finder.castView((View) finder.findRequiredView(source, R.id.view_pager_indicator, "field 'mViewPagerIndicator'"), R.id.view_pager_indicator, "field 'mViewPagerIndicator'");
        target.viewPagerIndicator = ((CirclePageIndicator) view);

        view = (View) finder.castView((View) finder.findRequiredView(source, R.id.header_layout, "field 'mHeaderLayout'"), R.id.header_layout, "field 'mHeaderLayout'");
        target.headerLayout = ((LinearLayout) view);

        view = (View) finder.findRequiredView(source, R.id.documents_category_text_view, "field 'mDocumentsCategoryTextView'");
        target.documentsCategoryTextView = ((TextView) finder.castView(view, R.id.documents_category_text_view, "field 'mDocumentsCategoryTextView'"));
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.scrollToView(v);
            }
        });

        view = (View) finder.castView((View) finder.findRequiredView(source, R.id.documents_layout, "field 'mDocumentsLayout'"), R.id.documents_layout, "field 'mDocumentsLayout'");
        target.documentsLayout = ((LinearLayout) view);

        view = (View) finder.castView((View) finder.findRequiredView(source, R.id.menu_fab, "field 'mMenuFab'"), R.id.menu_fab, "field 'mMenuFab'");
        target.menuFab = ((FloatingActionMenu) view);

        view = (View) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
        target.toolbar = ((Toolbar) view);

        view = (View) finder.castView((View) finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'"), R.id.scroll_view, "field 'mScrollView'");
        target.scrollView = ((ObservableScrollView) view);

        view = (View) finder.castView((View) finder.findRequiredView(source, R.id.rich_text_view, "field 'mRichTextView'"), R.id.rich_text_view, "field 'mRichTextView'");
        target.richTextView = ((RichTextView) view);

        view = (View) finder.castView((View) finder.findRequiredView(source, R.id.maps_layout, "field 'mMapsLayout'"), R.id.maps_layout, "field 'mMapsLayout'");
        target.mapsLayout = ((LinearLayout) view);
    }

    @Override
    public void unbind(T target) {
        target.pager = null;
        target.ratingLayout = null;
        target.descriptionCategoryTextView = null;
        target.sessionsLayout = null;
        target.sessionsCategoryTextView = null;
        target.viewPagerIndicator = null;
        target.headerLayout = null;
        target.documentsCategoryTextView = null;
        target.documentsLayout = null;
        target.menuFab = null;
        target.toolbar = null;
        target.scrollView = null;
        target.richTextView = null;
        target.mapsLayout = null;
    }

}
