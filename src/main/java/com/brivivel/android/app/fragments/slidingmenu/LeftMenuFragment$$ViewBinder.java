/*
 * Connects LeftMenuFragment to its layout. bind looks up each view by id in source and stores it
 * in one of the fragment's package-private fields, casting where the field is narrower than View.
 * It attaches click listeners that forward to the fragment's handler methods and resolves the menu
 * background color. unbind nulls every view field again, so the fragment keeps no views once its
 * view is gone. The fragment's onViewCreated and click handlers rely on bind having run first.
 */
package com.brivivel.android.app.fragments.slidingmenu;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivivel.conf6sszen.R;

public class LeftMenuFragment$$ViewBinder<T extends com.brivivel.android.app.fragments.slidingmenu.LeftMenuFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails, with the quoted field/method text in its error message, when
   * the id is absent. A layout missing any of these ids therefore breaks binding instead of
   * leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the mMenuListView field and the item-click listener. A click on any
    // row reaches target.onItemClick with the raw list position, whichever merged sub-adapter
    // supplied that row.
    view = finder.findRequiredView(source, R.id.menu_list_view, "field 'mMenuListView' and method 'onItemClick'");
    target.mMenuListView = finder.castView(view, R.id.menu_list_view, "field 'mMenuListView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> parent,
          View itemView,
          int position,
          long id
        ) {
          target.onItemClick(parent, itemView, position, id);
        }
      });
    view = finder.findRequiredView(source, R.id.create_account_panel, "field 'mCreateAccountLayout'");
    target.mCreateAccountLayout = view;
    view = finder.findRequiredView(source, R.id.back_to_events_list_container, "field 'backToEventsView' and method 'onBackToEventsListClick'");
    target.backToEventsView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap switches screens
    // once. The fragment handlers wired this way take no view argument.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onBackToEventsListClick();
        }
      });
    view = finder.findRequiredView(source, R.id.powered_by_brivivel_container, "field 'poweredByBrivivelContainer' and method 'onPoweredByBrivivelClick'");
    target.poweredByBrivivelContainer = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onPoweredByBrivivelClick();
        }
      });
    view = finder.findRequiredView(source, R.id.back_to_events_arrow, "field 'backToEventsArrow'");
    target.backToEventsArrow = finder.castView(view, R.id.back_to_events_arrow, "field 'backToEventsArrow'");
    view = finder.findRequiredView(source, R.id.profile_container, "field 'profileContainer' and method 'onProfileClick'");
    target.profileContainer = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onProfileClick();
        }
      });
    view = finder.findRequiredView(source, R.id.search, "field 'searchView' and method 'onSeachClick'");
    target.searchView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onSeachClick();
        }
      });
    view = finder.findRequiredView(source, R.id.powered_by_brivivel_info, "field 'poweredByBrivivelInfo'");
    target.poweredByBrivivelInfo = finder.castView(view, R.id.powered_by_brivivel_info, "field 'poweredByBrivivelInfo'");
    view = finder.findRequiredView(source, R.id.powered_by_brivivel, "field 'poweredByBrivivel'");
    target.poweredByBrivivel = finder.castView(view, R.id.powered_by_brivivel, "field 'poweredByBrivivel'");
    // The id create_account_layout backs the createProfileButton field and its onProfileClicked
    // handler. The id create_account_panel above backs mCreateAccountLayout. Renaming either id
    // must keep this pairing.
    view = finder.findRequiredView(source, R.id.create_account_layout, "field 'createProfileButton' and method 'onProfileClicked'");
    target.createProfileButton = finder.castView(view, R.id.create_account_layout, "field 'createProfileButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onProfileClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.status_bar_padding_view, "field 'statusBarPaddingView'");
    target.statusBarPaddingView = view;
    view = finder.findRequiredView(source, R.id.left_menu_layout, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, R.id.left_menu_layout, "field 'rootLayout'");
    // menuBackgroundColor is a resolved color int, not a view, so unbind leaves it alone.
    // updateBackToEventsColor blends the app color over it and would see 0 if it ran before bind.
    target.menuBackgroundColor = finder.getContext(source).getResources().getColor(R.color.bg_left_menu);
  }

  /**
   * Clears exactly the twelve view fields set in bind. The listeners attached in bind stay on the
   * views themselves.
   */
  @Override public void unbind(T target) {
    target.mMenuListView = null;
    target.mCreateAccountLayout = null;
    target.backToEventsView = null;
    target.poweredByBrivivelContainer = null;
    target.backToEventsArrow = null;
    target.profileContainer = null;
    target.searchView = null;
    target.poweredByBrivivelInfo = null;
    target.poweredByBrivivel = null;
    target.createProfileButton = null;
    target.statusBarPaddingView = null;
    target.rootLayout = null;
  }
}
