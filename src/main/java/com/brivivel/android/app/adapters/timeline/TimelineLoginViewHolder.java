/*
 * Timeline row that invites the user to log in or complete a profile. It inflates the login layout
 * and nests the shared item layout, holding a badge, inside the login container. On a tap it asks
 * the adapter's flow helper for the matching fragment and switches the activity to it on the main
 * thread. bindView is empty because the row shows no item data.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.conf6sszen.R;

import rx.android.schedulers.AndroidSchedulers;

public class TimelineLoginViewHolder extends TimelineViewHolder {

    protected TimelineLoginViewHolder(BaseSocialContentAdapter adapter, ViewGroup parent) {
        // The view is built by a static method because it must exist before the super constructor
        // call.
        super(adapter, inflateLoginView(LayoutInflater.from(parent.getContext()), parent));
    }

    @Override
    protected void bindView(TimeLineItem timelineEntry, final Context context) {

    }

    protected static View inflateLoginView(LayoutInflater layoutInflater, ViewGroup parent) {
        ViewGroup mainView = (ViewGroup) layoutInflater.inflate(
                R.layout.adapter_item_timeline_login, parent, false);

        ViewGroup loginContainer = (ViewGroup) mainView.findViewById(R.id.login_container);

        // Returns the shared item layout unattached, so it can be filled before being added.
        ViewGroup badgeView = inflateItemLayout(loginContainer);

        // With attachToRoot true, inflate adds the badge to badgeView and returns badgeView
        // itself. That container, now holding the badge, is what gets added to loginContainer.
        loginContainer.addView(layoutInflater.inflate(
                R.layout.include_badge_layout, badgeView, true));

        return mainView;
    }

    /**
     * Called by the view binder when create_profile_button is tapped.
     */
    public void onClick(View v) {
        // observeOn moves delivery to the main thread, because switchContent changes the UI.
        getBaseSocialContentAdapter().mFlowUtils
                .loginOrCompleteProfileFragment()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((BaseAppFragment fragment) ->
                            getBaseSocialContentAdapter().getSocialAdapterContainer().getBaseActivity()
                                    .switchContent(fragment));
    }
}
