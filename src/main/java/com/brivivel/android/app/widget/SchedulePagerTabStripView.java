/*
 * Builds one text tab per page of a ViewPager from the date a DateTitleAdapter gives for that
 * page, and keeps the highlight in step with the pager. A tap calls setCurrentItem; the pager's
 * page-selected callback then calls selectTab, which moves the highlight and scrolls.
 * setDateTitleAdapter has to be called before setViewPager, because setViewPager builds the tabs
 * at once and every tab asks the adapter for its date.
 */
package com.brivivel.android.app.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivivel.conf6sszen.R;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

import java.util.Locale;

/**
 * Scrollable strip of day tabs for a ViewPager: one tab per page, titled with the page's date
 * (week day over day and month). Tapping a tab opens its page; the selected tab is fully opaque
 * and scrolled into the middle.
 */
public class SchedulePagerTabStripView extends HorizontalScrollView {

    /**
     * Gives the date shown on the tab of each page.
     */
    public interface DateTitleAdapter {
        LocalDate getPageDate(int index);
    }

    private static final float UNSELECTED_ALPHA = 0.6f;

    /**
     * The formatter is built once, with the locale current at construction; the newline puts the
     * week day above the day and month.
     */
    private final DateTimeFormatter mFormatter = DateTimeFormatter.ofPattern("EEE\nd MMM", Locale.getDefault());
    private final LinearLayout mTabsContainer;
    private DateTitleAdapter mDateTitleAdapter;
    private ViewPager mViewPager;

    public SchedulePagerTabStripView(Context context) {
        this(context, null);
    }

    public SchedulePagerTabStripView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Lets the tabs stretch to the full width when together they are narrower than the strip.
        setFillViewport(true);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDateTitleAdapter(DateTitleAdapter dateTitleAdapter) {
        mDateTitleAdapter = dateTitleAdapter;
    }

    /**
     * The pager must already have its adapter.
     */
    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        updateTabs();
    }

    /**
     * Rebuilds the tabs from the pager's adapter, e.g. after its pages changed.
     */
    public void updateTabs() {
        // Old tabs are removed first, so without a pager or adapter the strip is left empty.
        mTabsContainer.removeAllViews();
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        final int padding = getResources().getDimensionPixelSize(R.dimen.schedule_tab_padding);
        final int count = mViewPager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            tab.setText(mFormatter.format(mDateTitleAdapter.getPageDate(i)));
            // Each tab captures its own index, so a tap selects exactly that page.
            tab.setOnClickListener(v -> mViewPager.setCurrentItem(position));
            // A weight of 1 on every tab shares any spare width equally among them.
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        // Highlights the current page directly, since building the tabs brings no page-selected
        // callback.
        selectTab(mViewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            final View tab = mTabsContainer.getChildAt(i);
            tab.setSelected(i == position);
            tab.setAlpha(i == position ? 1f : UNSELECTED_ALPHA);
        }
        // getChildAt gives null for an index with no tab, and then no scroll is posted. Example
        // scroll: a strip 400 wide and a tab at left 500, width 100, scrolls to 500 - 150 = 350,
        // so the tab's centre 550 sits in the middle of the visible range 350 to 750.
        final View selected = mTabsContainer.getChildAt(position);
        if (selected != null) {
            // the tabs may not be laid out yet
            post(() -> smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0));
        }
    }
}
