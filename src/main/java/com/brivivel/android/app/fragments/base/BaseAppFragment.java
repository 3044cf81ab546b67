/*
 * Work is tied to three lifecycle spans: mResumeSubscriptions is cleared in onPause,
 * mViewSubscriptions in onDestroyView, and mSubscriptions is unsubscribed in onDestroy. When
 * isToolbarVisible is false, the toolbar is hidden in onResume and shown again in onPause, so
 * those two overrides must stay paired. closeFragment and isRootFragment read the fragment
 * manager's back stack to decide what going back means.
 */
package com.brivivel.android.app.fragments.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.utils.AppStageInjectable;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the fragments hosted by a BaseAppActivity. In onCreate it takes its fields from the
 * activity's app stage graph (when it is AppStageInjectable); its view is the layout of
 * getLayoutId with the views bound by ButterKnife. Subscriptions handed to it end with the
 * fragment, its view or its resumed state.
 */
public class BaseAppFragment extends BaseFragment {

    /**
     * Unsubscribed only in onDestroy. After that the RxJava composite is finished, and a
     * subscription added to it later is unsubscribed immediately.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    /**
     * Cleared rather than unsubscribed, so the same set can take new subscriptions when the view
     * is created again.
     */
    private final CompositeSubscription mViewSubscriptions = new CompositeSubscription();
    private final CompositeSubscription mResumeSubscriptions = new CompositeSubscription();

    public BaseAppActivity getBaseActivity() {
        return (BaseAppActivity) getActivity();
    }

    /**
     * The layout inflated as this fragment's view.
     */
    protected int getLayoutId() {
        // 0 is not a layout resource. Every subclass that relies on this onCreateView must
        // override it.
        return 0;
    }

    /**
     * False hides the activity's toolbar while this fragment is resumed.
     */
    protected boolean isToolbarVisible() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after BaseFragment has filled the argument fields. The host must be a
        // BaseAppActivity, because getBaseActivity casts to that type.
        if (this instanceof AppStageInjectable) {
            getBaseActivity().inject((AppStageInjectable) this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(getLayoutId(), container, false);
        // The bound view fields stay valid until ButterKnife.unbind runs in onDestroyView.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isToolbarVisible()) {
            setToolbarVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        // Resume work stops before the toolbar is restored and before the superclass pauses.
        mResumeSubscriptions.clear();
        if (!isToolbarVisible()) {
            setToolbarVisibility(View.VISIBLE);
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        mViewSubscriptions.clear();
        // View subscriptions are cleared before the views are unbound, so no callback from them
        // runs against fields that are already null.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // unsubscribe rather than clear, because the fragment will not be used again.
        mSubscriptions.unsubscribe();
        super.onDestroy();
    }

    private void setToolbarVisibility(int visibility) {
        final Toolbar toolbar = getBaseActivity().getToolbar();
        // Without a toolbar there is nothing to hide or show.
        if (toolbar != null) {
            toolbar.setVisibility(visibility);
        }
    }

    /**
     * Kept until the fragment is destroyed.
     */
    public void addSubscription(Subscription subscription) {
        mSubscriptions.add(subscription);
    }

    /**
     * Same as addSubscription; unsubscribeOnDestroyView and unsubscribeOnPause below are the same
     * kind of alias for the view and resume sets.
     */
    public void unsubscribeOnDestroy(Subscription subscription) {
        addSubscription(subscription);
    }

    /**
     * Kept until the fragment's view is destroyed.
     */
    public void addViewSubscription(Subscription subscription) {
        mViewSubscriptions.add(subscription);
    }

    public void unsubscribeOnDestroyView(Subscription subscription) {
        addViewSubscription(subscription);
    }

    /**
     * Kept until the fragment is paused.
     */
    public void addResumeSubscription(Subscription subscription) {
        mResumeSubscriptions.add(subscription);
    }

    public void unsubscribeOnPause(Subscription subscription) {
        addResumeSubscription(subscription);
    }

    /**
     * Goes back from this fragment: pops the back stack entry that showed it, or, when it is the
     * only content, closes its activity.
     */
    public void closeFragment() {
        final FragmentManager fragmentManager = getFragmentManager();
        // A detached fragment has no manager and takes the finish branch, which itself does
        // nothing without an activity.
        if (fragmentManager != null && fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            final FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * True when this fragment is the content of the task's first screen (the home of the app),
     * rather than of a screen opened on top of it.
     */
    public boolean isRootFragment() {
        final FragmentActivity activity = getActivity();
        // Example: in the task's first activity with an empty back stack this is true. After one
        // fragment transaction is added to the back stack, the count is 1 and it is false.
        return activity != null && activity.isTaskRoot()
                && getFragmentManager().getBackStackEntryCount() == 0;
    }
}
