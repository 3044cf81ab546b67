/*
 * Base for screens tied to one app stage, identified by the app id and event id extras. onCreate
 * gets or creates the stage's dependency component and lets the subclass inject from it before the
 * platform restores state. While resumed, it follows the stage configuration from houstonProvider
 * to colour the toolbar and publish an app title. The toolbar shows the fragment title when one is
 * set and the app title otherwise. While started, it shows or hides a no-internet banner from
 * preference changes. It also routes fragment navigation to main or details activities and hands
 * activity results to a tagged fragment first.
 */
package com.brivivel.android.app.activities.base;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.brivivel.android.app.BrivivelApplication;
import com.brivivel.android.app.activities.BaseMainActivity;
import com.brivivel.android.app.activities.DetailsActivity;
import com.brivivel.android.app.activities.DetailsGuideActivity;
import com.brivivel.android.app.activities.GuideActivity;
import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.dagger.annotations.AppId;
import com.brivivel.android.app.dagger.annotations.BriefcaseEventId;
import com.brivivel.android.app.dagger.annotations.EventId;
import com.brivivel.android.app.dagger.annotations.ForApplication;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.model.config.AppConfigDetails;
import com.brivivel.android.app.model.config.ConfigDetails;
import com.brivivel.android.app.model.config.EventConfigDetails;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.receivers.NetworkChangeReceiver;
import com.brivivel.android.app.ui.Source;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.conf6sszen.R;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.SerialSubscription;
import rx.subscriptions.Subscriptions;

import timber.log.Timber;

public abstract class BaseAppActivity extends BaseActivity {

    public static final String EVENT_ID = "eventId";
    public static final String APP_ID = "mAppStageId";
    public static final String APP_COLOR = "app_color";

    @Inject @AppId
    public String appId;
    @Inject @EventId
    public String eventId;
    @Inject BriefcaseHelper briefcaseHelper;
    @Inject @BriefcaseEventId
    String briefcaseEventId;
    @Inject HoustonProvider houstonProvider;

    @Inject SharedPreferences sharedPreferences;
    @Inject @ForApplication
    SharedPreferences appSharedPreferences;

    protected boolean isLoaded = false;
    protected boolean hasNewNotifications = false;
    @Inject public AppMetadataHelper mAppMetadataHelper;

    private AppStageComponent mAppStageComponent;
    private CompositeSubscription mPauseSubscription;
    /**
     * Both subjects are seeded with null because combineLatest emits nothing until every source
     * has emitted; with the seeds, a title from either source reaches the toolbar at once.
     */
    private BehaviorSubject<String> mAppTitles = BehaviorSubject.create((String) null);
    private BehaviorSubject<String> mFragmentTitles = BehaviorSubject.create((String) null);

    /**
     * Setting a new subscription on a SerialSubscription unsubscribes the one it held, so each set
     * call ends the previous banner stream.
     */
    private SerialSubscription noInternetSubscription = new SerialSubscription();

    /**
     * An event id equal to "s_" plus the app id is stored as null; for example, app id "42" with
     * event id "s_42" writes a null EVENT_ID extra.
     */
    public static void putArgs(Intent intent, String appId, String eventId) {
        if (("s_" + appId).equals(eventId)) {
            eventId = null;
        }

        intent.putExtra(BaseAppActivity.APP_ID, appId);
        intent.putExtra(BaseAppActivity.EVENT_ID, eventId);
    }

    public BriefcaseHelper getBriefcaseHelper() {
        return briefcaseHelper;
    }

    public KeenHelper getKeenHelper() {
        return keenHelper;
    }

    public String getBriefcaseEventId() {
        return briefcaseEventId;
    }

    public HoustonProvider getHoustonProvider() {
        return houstonProvider;
    }

    public SharedPreferences getAppSharedPreferences() {
        return appSharedPreferences;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Requires the intent to carry extras, as putArgs writes them.
        Bundle args = getIntent().getExtras();
        String appId = args.getString(BaseAppActivity.APP_ID);
        String eventId = args.getString(BaseAppActivity.EVENT_ID);

        // The component is built and handed to the subclass before super.onCreate, so fragments
        // restored inside super.onCreate already find it through getAppStageComponent.
        mAppStageComponent = BrivivelApplication.getApp(this)
                .getOrCreateAppStageComponent(appId, eventId);
        onAppStageComponentCreated(mAppStageComponent);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            // A non-null fragment title wins over the app title. For example, app "Expo" with no
            // fragment title shows "Expo", fragment title "Agenda" shows "Agenda", and setting
            // null again returns to "Expo". The application name shows first, and repeated equal
            // titles are not set again.
            Observable.combineLatest(mAppTitles, mFragmentTitles,
                    (appTitle, fragmentTitle) -> fragmentTitle == null ? appTitle : fragmentTitle)
                    .filter(RxUtils.notNull)
                    .startWith(mAppMetadataHelper.getApplicationName())
                    .distinctUntilChanged()
                    .subscribe(toolbar::setTitle);
        }

        Utils.nullSafe(() -> findViewById(R.id.studio_tool_container).setVisibility(View.GONE));

        // After recreation the fragment is already back in content_frame, so its title is
        // published again; the cast assumes that fragment is a BaseFragment.
        if (savedInstanceState != null) {
            BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
            setupTitle(fragment);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        final View view = findViewById(R.id.no_internet_connection);
        // Only layouts that contain the banner subscribe. The single leading item makes the banner
        // state correct as soon as the activity starts. Later items come only from changes to the
        // matching key, and each one rereads the online state rather than the preference value.
        if (view != null) {
            final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            final Subscription subscription = Observable.concat(
                    Observable.just("NetworkChangeReceiver.KEY_IS_ONLINE"),
                    RxUtils.fromSharedPreferencesChanges(sharedPreferences)
                            .filter(s -> {
                                Timber.d("key changed %s", s);
                                return s.equals("NetworkChangeReceiver.KEY_IS_ONLINE");
                            })
            )
                    .map(key -> {
                        Timber.d("map key %s", key);
                        return NetworkChangeReceiver.isOnline(BaseAppActivity.this);
                    })
                    .subscribe(isOnline -> {
                        Timber.d("isOnline = %b, class = %s", isOnline, getClass().getSimpleName());
                        view.setVisibility(isOnline ? View.GONE : View.VISIBLE);
                    });

            noInternetSubscription.set(subscription);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStart subscribes again
        noInternetSubscription.set(Subscriptions.empty());
    }

    public void inject(AppStageInjectable injectable) {
        injectable.injectMembers(getAppStageComponent());
    }

    public AppStageComponent getAppStageComponent() {
        return mAppStageComponent;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Ends any subscription left from an earlier resume before the new one is built; onPause
        // also clears it.
        if (mPauseSubscription != null) {
            mPauseSubscription.unsubscribe();
        }

        mPauseSubscription = new CompositeSubscription();

        // Applies the stored colour at once, so the toolbar is coloured before the configuration
        // arrives.
        applyToolbarColor(getAppColor());

        mPauseSubscription.add(
                houstonProvider
                        .getApplicationConfig()
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(config -> config.data)
                        .subscribe(details -> {
                            String title;
                            // An application stage takes the application name as its title and
                            // saves its appearance colour unless Utils.getColor returns -1. An
                            // event stage takes its card name.
                            if (details.getType() == ConfigDetails.AppStageType.application) {
                                AppConfigDetails appConfigDetails = (AppConfigDetails) details;
                                title = mAppMetadataHelper.getApplicationName();

                                final int color = Utils.getColor(BaseAppActivity.this, appConfigDetails.appearance.color);
                                if (color != -1) {
                                    appSharedPreferences
                                            .edit()
                                            .putInt(APP_COLOR, color)
                                            .apply();
                                }

                            } else {
                                EventConfigDetails eventConfigDetails = (EventConfigDetails) details;
                                title = eventConfigDetails.card.name;
                            }

                            // The colour is read back from preferences, so an event stage reuses
                            // the last colour saved by an application config, or the default.
                            applyToolbarColor(appSharedPreferences.getInt(APP_COLOR, 0xff249cdd));
                            // A null title becomes "" so that it still passes the not-null filter
                            // and replaces the previous app title.
                            title = title == null ? "" : title;
                            mAppTitles.onNext(title);
                        })
        );
    }

    /**
     * A ColorDrawable's alpha is read first and set again after the colour change, so a
     * translucent toolbar keeps its transparency with the new colour. Other backgrounds are
     * replaced by a plain colour.
     */
    protected void applyToolbarColor(int appColor) {
        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            Drawable background = toolbar.getBackground();
            if (background instanceof ColorDrawable) {
                ColorDrawable colorDrawable = (ColorDrawable) background;
                int alpha = colorDrawable.getAlpha();
                colorDrawable.setColor(appColor);
                colorDrawable.setAlpha(alpha);
            } else {
                getToolbar().setBackgroundColor(appColor);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mPauseSubscription != null) {
            mPauseSubscription.unsubscribe();
            mPauseSubscription = null;
        }
    }

    /**
     * Passing null clears the fragment title, so the toolbar falls back to the app title.
     */
    public void setupTitle(BaseFragment fragment) {
        String title = fragment != null
                ? fragment.getTitle(this)
                : null;

        mFragmentTitles.onNext(title);
    }

    /**
     * make this activity to forward result to child fragment
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.d("onActivityResult: data = %s", data);

        // The fragment tagged "SN_MANAGER_TAG" gets the result before the superclass hands it to
        // the fragment that asked for it (nested ones too, such as the badge photo picker).
        Fragment f = getSupportFragmentManager().findFragmentByTag("SN_MANAGER_TAG");
        if (f != null) {
            f.onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public int getAppColor() {
        return appSharedPreferences.getInt(APP_COLOR, 0xff249cdd);
    }

    @Deprecated
    public Toolbar getToolbar() {
        return null;
    }

    protected abstract void onAppStageComponentCreated(AppStageComponent appStageComponent);

    public void switchContent(BaseFragment baseFragment) {
        switchContent(baseFragment, false);
    }

    public void switchContent(BaseFragment baseFragment, boolean clearStack) {
        switchContent(baseFragment, Source.FRAGMENT, clearStack);
    }

    /**
     * The source argument is ignored here; every overload ends in openFragment.
     */
    public void switchContent(BaseFragment baseFragment, Source source, boolean clearStack) {
        openFragment(baseFragment, clearStack);
    }

    protected void openFragment(BaseFragment baseFragment, boolean clearStack) {
        // Clearing the stack opens the main screen (MainActivity for social apps, GuideActivity
        // otherwise). CLEAR_TOP with SINGLE_TOP reuses an existing instance in the task and
        // removes the activities above it, and it does so with no animation.
        if (clearStack) {
            Intent intent = BaseMainActivity.intent(
                    this,
                    mAppMetadataHelper.isSocial()
                            ? MainActivity.class
                            : GuideActivity.class,
                    appId,
                    eventId,
                    baseFragment
            );
            intent.addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            overridePendingTransition(0, 0);

        } else {

            // Without clearing, a details activity is pushed on top of the stack, and the
            // transition is suppressed only when leaving a GuideActivity.
            Intent intent = BaseMainActivity.intent(
                    this,
                    mAppMetadataHelper.isSocial()
                            ? DetailsActivity.class
                            : DetailsGuideActivity.class,
                    appId,
                    eventId,
                    baseFragment
            );

            startActivity(intent);

            if (this instanceof GuideActivity) {
                overridePendingTransition(0, 0);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (isBackAllowed()) {
            super.onBackPressed();
        }
    }

    /**
     * Subclasses can return false to make the back key do nothing.
     */
    protected boolean isBackAllowed() {
        return true;
    }

    public void setHasNewNotifications(boolean hasNewNotifications) {
        // The options menu is rebuilt only when the flag actually changes.
        if (this.hasNewNotifications != hasNewNotifications) {
            this.hasNewNotifications = hasNewNotifications;
            supportInvalidateOptionsMenu();
        }
    }

    /**
     * switch inner fragment and add the transaction to the back stack
     */
    public void switchInnerFragment(BaseFragment baseFragment) {
        // Adding the transaction to the back stack lets the back key return to the previous
        // fragment inside this activity instead of closing it.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame, baseFragment)
                .addToBackStack(null)
                .commit();
    }

}
