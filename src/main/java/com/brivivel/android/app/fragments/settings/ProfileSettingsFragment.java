/*
 * Shows profile settings: three switches mirror server-side disable flags, a logout row is shown
 * only when requested, and two rows open bundled HTML pages. onViewCreated fills the switches from
 * the profile stream, and each toggle sends the inverted flag to socialProvider and then refreshes
 * the profile, which flows back into the same switches. Logout asks for confirmation, logs out of
 * the provider and every initialized social network, then starts LogoutActivity with the known
 * event ids. onViewCreated uses the switch and logout fields directly, so they must already be
 * bound when it runs.
 */
package com.brivivel.android.app.fragments.settings;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.androidsocialnetworks.lib.SocialNetwork;
import com.androidsocialnetworks.lib.SocialNetworkManager;
import com.brivivel.android.app.activities.LogoutActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.dagger.annotations.AppId;
import com.brivivel.android.app.dagger.annotations.EventId;
import com.brivivel.android.app.dagger.annotations.ForApplication;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.WebViewFragment;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.android.app.utils.rx.SocialManagerUtils;
import com.brivivel.conf6sszen.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import javax.inject.Inject;

import okio.BufferedSource;
import okio.Okio;

import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.UtilityFunctions;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

import timber.log.Timber;

public class ProfileSettingsFragment
		extends BaseAppFragment
		implements AppStageInjectable {
	
	/**
	 * Argument key written by newInstance and read back in onCreate.
	 */
	private static final String SHOW_LOGOUT = "showLogout";

	/**
	 * Keys into profile.settings whose values are "true" when the feature is turned off, so each
	 * switch shows the negation.
	 */
	public static final String DISABLE_PUSH = "disable_push";
	public static final String DISABLE_MESSAGING = "disable_messaging";
	public static final String DISABLE_SOUNDS = "disable_sounds";

	/**
	 * Local preference mirroring the sound switch, written only after the server update and
	 * refresh succeed.
	 */
	public static final String SETTINGS_SOUND_ENABLED = "SETTINGS_SOUND_ENABLED";

	public static ProfileSettingsFragment newInstance(boolean showLogout) {
		ProfileSettingsFragment fragment = new ProfileSettingsFragment();

		Bundle arguments = new Bundle();
		arguments.putBoolean(SHOW_LOGOUT, showLogout);
		fragment.setArguments(arguments);

		return fragment;
	}

	@Inject
	ReactiveDataFacade dataFacade;
    @Inject
    SocialProvider socialProvider;
    @Inject
    HoustonProvider houstonProvider;
    @Inject
    @ForApplication
    SharedPreferences preferences;

	SwitchCompat privateMessagesSwitch;
	SwitchCompat pushNotificationsSwitch;
	SwitchCompat soundsSwitch;
	View mLogout;

	@AppId
    @Inject
	String appId;

    @EventId
    @Inject
	String eventId;

	private boolean mShowLogout;
	private SocialNetworkManager mSocialNetworkManager;

	@Override
	protected int getLayoutId() {
		return R.layout.panel_general_settings;
	}

	@Override
	public void injectMembers(AppStageComponent appStageComponent) {
		appStageComponent.inject(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Relies on creation through newInstance, since without arguments getArguments() returns
		// null.
		mShowLogout = getArguments().getBoolean(SHOW_LOGOUT);
		mSocialNetworkManager = SocialManagerUtils.initializeSocialManager(this);
	}

    @SuppressLint("NewApi")
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

        mLogout.setVisibility(mShowLogout ? View.VISIBLE : View.GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;

        // Null profiles are skipped. A missing key gives parseBoolean(null), which is false, so
        // the switch shows as on. For example, settings {disable_push: "true"} leaves push
        // unchecked and the other two checked.
        unsubscribeOnDestroyView(dataFacade.getProfileUpdates()
				.filter(p -> p != null)
            .observeOn(AndroidSchedulers.mainThread())
			.subscribe(profile -> {
				privateMessagesSwitch.setChecked(!Boolean.parseBoolean(profile.settings.get(DISABLE_MESSAGING)));
				pushNotificationsSwitch.setChecked(!Boolean.parseBoolean(profile.settings.get(DISABLE_PUSH)));
				soundsSwitch.setChecked(!Boolean.parseBoolean(profile.settings.get(DISABLE_SOUNDS)));
			}));

		// Sends DISABLE_MESSAGING with the inverse of checked, then re-fetches the profile so the
		// subscription above sees the new settings. Errors are only logged, so the switch keeps
		// whatever state the user set.
		privateMessagesSwitch.setOnCheckedChangeListener((compoundButton, checked) -> {
			unsubscribeOnDestroyView(socialProvider.profileSettings(DISABLE_MESSAGING, !checked)
					.flatMap(s -> dataFacade.updateProfile())
					.subscribe(profile -> {},
							e -> Timber.d(e, "disable messages error")));
		});

		pushNotificationsSwitch.setOnCheckedChangeListener((compoundButton, checked) -> {
			unsubscribeOnDestroyView(socialProvider.profileSettings(DISABLE_PUSH, !checked)
					.flatMap(s -> dataFacade.updateProfile())
					.subscribe(profile -> {},
							e -> Timber.d(e, "disable push error")));
		});

		soundsSwitch.setOnCheckedChangeListener((compoundButton, checked) -> {
            unsubscribeOnDestroyView(socialProvider.profileSettings(DISABLE_SOUNDS, !checked)
                            .flatMap(s -> dataFacade.updateProfile())
                            .subscribe(profile -> {
                                // Unlike the other two switches, the sound toggle also stores
                                // checked locally, so the preference changes only if both the
                                // settings call and the profile refresh succeed.
                                preferences.edit().putBoolean(SETTINGS_SOUND_ENABLED, checked).apply();
                            },
                            e -> Timber.d(e, "disable push error")));
		});
	}

	protected void onLogoutClick() {
		final AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.setMessage(R.string.are_you_sure_you_want_to_log_out)
				.setPositiveButton(R.string.log_out, (d, which) -> logout())
				.setNegativeButton(android.R.string.cancel, null)
				.create();
		// Ties the dialog to the view's lifetime, so it is dismissed when the view is destroyed.
		unsubscribeOnDestroyView(Subscriptions.create(dialog::dismiss));
		dialog.show();
	}
	
	private void logout() {
		// Bound to the fragment rather than the view, so logout can finish after the view is gone.
		// onErrorReturn covers the provider logout and the event lookup, so a failure there still
		// reaches LogoutActivity with an empty id list. Only errors from the network logouts or
		// the final handler reach userError. For example, two event tuples give their two first.id
		// values.
		unsubscribeOnDestroy(socialProvider
				.logout()
				.flatMap(s -> dataFacade.getEventTuplesListUpdates().first())
				.defaultIfEmpty(Collections.emptyList())
				.flatMapIterable(UtilityFunctions.identity())
				.map(tuple -> tuple.first.id)
				.toList()
				.onErrorReturn(e -> Collections.emptyList())
				.doOnNext((eventIds) -> {
					// Runs on the thread the upstream emits on, before the switch to the main
					// thread.
					for (SocialNetwork network : mSocialNetworkManager.getInitializedSocialNetworks()) {
						network.logout();
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(list -> {
							final ArrayList<String> eventsList = new ArrayList<>(list);
							final Intent intent = new Intent(getActivity(), LogoutActivity.class);
							// Reuses an existing LogoutActivity in the task and clears the
							// activities above it instead of stacking a new one.
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
							BaseAppActivity.putArgs(intent, appId, null);
							// The ids are copied into an ArrayList because putStringArrayListExtra
							// accepts only that type.
							intent.putStringArrayListExtra("eventsList", eventsList);
							startActivity(intent);
				},
				e -> Utils.userError(getActivity(),
						e,
						getString(R.string.can_not_logout_now),
						"can not logout")));
	}

	protected void openPrivatePolicy() {
		openAssetResource("privacy_policy.html", getString(R.string.private_policy));
	}

	protected void openTermsOfServices() {
		openAssetResource("terms.html", getString(R.string.terms_of_services));
	}

	/**
	 * Reads the whole asset as UTF-8 on the io scheduler. An IOException is wrapped so it reaches
	 * the error callback, which only logs it. On success the HTML is handed to a WebViewFragment
	 * on the main thread under the given title.
	 */
	private void openAssetResource(String path, String title) {
		RxUtils.async(() -> {
			try (BufferedSource source = Okio.buffer(Okio.source(getActivity().getAssets().open(path)))) {
				return source.readUtf8();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}, Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(html -> getBaseActivity().switchContent(WebViewFragment.newInstance(title, html, false)),
				e -> Timber.d(e, "Error opening %s", path));
	}
}
