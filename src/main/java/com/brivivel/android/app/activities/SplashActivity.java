/*
 * Shows the splash image, loads the app config in the background, and after a two-second delay
 * sends the user on to the next screen. onCreate injects dependencies, starts the image load and
 * the config subscription, registers for push messages and reports a first install. onResume first
 * checks Play Services: a recoverable error shows a dialog, and otherwise, or once that dialog is
 * declined, a timer fires that either asks for an access code or opens the next activity.
 * Everything started in onResume lives in one CompositeSubscription that onPause cancels, so a
 * paused splash never navigates away.
 */
package com.brivivel.android.app.activities;

import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.brivivel.android.app.BrivivelApplication;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.dagger.annotations.ForApplication;
import com.brivivel.android.app.fragments.eventbrite.EventbriteLoginFragment;
import com.brivivel.android.app.gcm.GcmUtils;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.model.AppInfo;
import com.brivivel.android.app.model.config.AppConfigDetails;
import com.brivivel.android.app.model.eventbrite.EventbriteAttendee;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.conf6sszen.R;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;

import timber.log.Timber;

public class SplashActivity extends ActionBarActivity {

    /**
     * The splash is held for 2000 ms after each resume, and a pause restarts the wait from zero on
     * the next resume.
     */
    private static final int SPLASH_SCREEN_TIMEOUT = 2000;
    /**
     * Preference key for the hashed password saved after a successful login, which
     * postSplashTimeout compares against the configured password to skip the dialog.
     */
    private static final String PREF_PASS = "password_for_app";
    /**
     * Filled with the app name through String.format and then passed through Html.fromHtml to form
     * the help email body.
     */
    private static final String MESSAGE_BODY =
            "I'm having trouble logging in, please help me get access to the %s app";

    @Inject HoustonProvider houstonProvider;
    @Inject SocialProvider socialProvider;
    @Inject KeenHelper keenHelper;
    @Inject AppMetadataHelper appMetadataHelper;
    @Inject @ForApplication SharedPreferences appPreferences;
    @Inject ObjectMapper objectMapper;

    /**
     * Assigned by SplashActivity$$ViewBinder when ButterKnife.bind runs.
     */
    ImageView splashImageView;
    TextView loadingTextView;

    /**
     * Recreated in every onResume and cancelled in onPause, it holds the splash timer and the Play
     * Services dialog dismissal.
     */
    private CompositeSubscription resumeSubscribtion;
    private Subscription splashSubscription;

    private String mAppId;

    /**
     * Set only by the config subscription and never reset, so once any emitted config asks for
     * ticket login it stays true for this activity.
     */
    private boolean eventbriteRequired;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Must run before loadSplash, which loads into splashImageView.
        ButterKnife.bind(this);

        mAppId = getString(R.string.builder_app_id);

        // Injection has to happen before loadSplash and the config subscription, since both use
        // the injected helpers.
        BrivivelApplication.getApp(this).getOrCreateAppStageComponent(mAppId, null).inject(this);

        loadSplash();

        // load config, do not finish if errors occurs
        splashSubscription = Observable.concat(
                houstonProvider.getSavedConfigObservable(),
                houstonProvider.pullAndCache())
                .timeout(20, TimeUnit.SECONDS)
                .subscribe(config -> {
                    // Only a single-app social config whose ticketing settings demand login turns
                    // on the Eventbrite step; the saved config is emitted first and the freshly
                    // pulled one second, so either can set the flag.
                    if (config.data.isSingle() && appMetadataHelper.isSocial() &&
                            ((AppConfigDetails) config.data).ticketing != null &&
                            ((AppConfigDetails) config.data).ticketing.settingsRequireLogin) {
                        eventbriteRequired = true;
                    }
                    Timber.d("config loaded");
                }, throwable -> {
                    // Errors, including the 20 second timeout, are only logged, so the splash
                    // still moves on with whatever config was already applied.
                    Timber.d(throwable, "can not cache config on splash screen");
                });

        GcmUtils.attemptToRegisterGCM(this, socialProvider);
        // Runs on every create but reports only once.
        attemptReportInstall();
    }

    /**
     * Prefers the remote splash URL, then a bundled drawable named splash; with neither, no load
     * starts and the loading text stays visible.
     */
    private void loadSplash() {
        RequestCreator builder = null;

        String splashUrl = appMetadataHelper.getSplashUrl();
        // getIdentifier returns 0 when the package has no such drawable.
        int resId = getResources().getIdentifier("splash", "drawable", getPackageName());

        if (!TextUtils.isEmpty(splashUrl)) {
            builder = Picasso.with(this).load(splashUrl);
        } else if (resId != 0) {
            builder = Picasso.with(this).load(resId);
        }

        if (builder != null) {
            // Picasso sometimes fails with OOM so we gonna catch and log it
            try {
                builder.fit()
                        .centerInside()
                        .placeholder(R.drawable.bg_splash)
                        .error(R.drawable.bg_splash)
                        .into(splashImageView, new Callback() {
                            @Override
                            public void onSuccess() {
                                // The text is hidden whether the load succeeds or falls back to
                                // the error drawable.
                                loadingTextView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError() {
                                loadingTextView.setVisibility(View.GONE);
                            }
                        });
            } catch (OutOfMemoryError e) {
                Timber.d(e, "OOM while showing splash screen");
            }
        }
    }

    private void attemptReportInstall() {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing key defaults to true, so the install is reported once and the flag is then
        // stored as false; clearing app data causes another report.
        if (p.getBoolean("firstRun", true)) {
            keenHelper.reportInstall();
            p.edit().putBoolean("firstRun", false).apply();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // A composite unsubscribed in onPause unsubscribes anything later added to it at once, so
        // a fresh one is needed for this resume.
        if (resumeSubscribtion != null) {
            resumeSubscribtion.unsubscribe();
        }
        resumeSubscribtion = new CompositeSubscription();

        GcmUtils.GcmError error = GcmUtils.checkPlayServices(this);
        // Only an error carrying a recovery PendingIntent shows the dialog; any other result goes
        // straight to the timer.
        if (error != null && error.recoverPendingIntent != null) {
            if (error.recoverPendingIntent != null) {
                AlertDialog playServicesDialog = new AlertDialog.Builder(this)
                        .setTitle(error.errorMessage)
                        .setMessage(R.string.some_feature_may_not_work_message)
                        .setNegativeButton(android.R.string.cancel,
                                (dialogInterface, i) -> {
                                    // Declining recovery still proceeds after the normal delay.
                                    postSplashTimeout();
                                })
                        .setPositiveButton(error.recoverActionString,
                                (dialogInterface, i) -> {
                                    try {
                                        // No timer starts here; when the user returns from the
                                        // recovery screen onResume runs again and repeats the
                                        // check.
                                        error.recoverPendingIntent.send();
                                    } catch (PendingIntent.CanceledException e) {
                                        Timber.d(e, "can not launch play services pending intent");
                                    }
                                })
                        .setOnCancelListener(dialogInterface -> {
                            postSplashTimeout();
                        })
                        .create();

                // Tying the dismissal to the composite lets onPause close the dialog, and the next
                // onResume shows a fresh one if the error persists.
                playServicesDialog.show();

                // add dialog dismissing on this activity's pause
                resumeSubscribtion.add(Subscriptions.create(playServicesDialog::dismiss));
            }
        } else {
            postSplashTimeout();
        }
    }

    /**
     * The timer joins the current composite, so a pause before the 2000 ms elapse cancels the
     * navigation.
     */
    private void postSplashTimeout() {
        resumeSubscribtion.add(Observable.timer(SPLASH_SCREEN_TIMEOUT, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        AppInfo.Settings settings = appMetadataHelper.getAppSettings();

                        // The dialog is needed only when protection is on and the stored hash
                        // differs from the configured one; a matching hash saved by an earlier
                        // login goes straight to openNextActivity.
                        if (settings != null && settings.passwordProtection &&
                                !TextUtils.equals(settings.password, appPreferences.getString(PREF_PASS, ""))) {
                            showAccessCodeDialog(settings);
                        } else {
                            openNextActivity();
                        }
                    }
                }));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the pending timer and dismisses any Play Services dialog so nothing navigates
        // while the activity is not in front.
        resumeSubscribtion.unsubscribe();
    }

    /**
     * Builds a login dialog whose positive button checks the input against the settings and keeps
     * the dialog open on failure, while the cancel button or back finishes the activity.
     */
    private void showAccessCodeDialog(final AppInfo.Settings settings) {
        final EditText accessCodeEditText = new EditText(this);
        accessCodeEditText.setMaxLines(1);
        accessCodeEditText.setSingleLine(true);
        accessCodeEditText.setHint(R.string.password);
        accessCodeEditText.setInputType(
                InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);

        final EditText usernameEditText;
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        // The username field is added only when the settings define a username, and only then is a
        // username checked.
        if (!TextUtils.isEmpty(settings.username)) {
            usernameEditText = new EditText(this);
            usernameEditText.setMaxLines(1);
            usernameEditText.setSingleLine(true);
            usernameEditText.setHint(getString(R.string.username));
            linearLayout.addView(usernameEditText);
        } else {
            usernameEditText = null;
        }
        linearLayout.addView(accessCodeEditText);

        // The positive button gets a null listener here and its real one in the show listener,
        // because a builder listener always closes the dialog.
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.login))
                .setView(linearLayout)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, (dialog1, which) -> finish())
                .setNeutralButton(R.string.help, (dialogInterface, i) -> {
                    // Help opens an email chooser addressed to settings.email, and the dialog
                    // closes on this button like any builder button.
                    String appTitle = appMetadataHelper.getApplicationName();

                    Intent sendEmail = new Intent(Intent.ACTION_SEND);
                    sendEmail.setType("text/html");
                    sendEmail.putExtra(Intent.EXTRA_EMAIL, new String[]{settings.email});
                    sendEmail.putExtra(Intent.EXTRA_SUBJECT, appTitle + " app login");
                    Spanned body = Html.fromHtml(String.format(MESSAGE_BODY,
                            appTitle));
                    sendEmail.putExtra(Intent.EXTRA_TEXT, body);
                    startActivity(Intent.createChooser(sendEmail, getString(R.string.send_email)));
                })
                .setOnCancelListener(dialog1 -> finish())
                .create();

        // Asks for the keyboard to open together with the dialog.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // getButton returns the button only once the dialog is shown, so the override has to
        // happen in this listener.
        dialog.setOnShowListener(dialogInterface -> {
            // Focus goes to the first field shown, the username when present.
            EditText rqFocused = usernameEditText != null ? usernameEditText : accessCodeEditText;
            rqFocused.requestFocus();

            final InputMethodManager imm =
                    (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

            // override positive button click handler,
            // cause we want to keep the dialog open if the login fails
            Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            b.setOnClickListener(view -> {
                final boolean isUsernamePresent = usernameEditText != null;
                // nullSafe wraps the read because usernameEditText is null when no username is
                // configured; the value is compared only when the field exists.
                final String settedUsername = (String)
                        Utils.nullSafe(() -> usernameEditText.getText().toString());

                final String settedPassword = accessCodeEditText.getText().toString();
                // The typed password is hashed before comparison, so settings.password is held in
                // hashed form and the hash is what gets stored.
                final String hashedPassword = Utils.hashPassword(settedPassword);

                // With no username configured only the password hash must match, and with a
                // username both must match exactly, case included.
                if ((!isUsernamePresent || TextUtils.equals(settings.username, settedUsername)) &&
                        TextUtils.equals(settings.password, hashedPassword)) {
                    appPreferences.edit()
                            .putString(PREF_PASS, hashedPassword)
                            .apply();
                    dialog.dismiss();
                    imm.toggleSoftInput(1, 0);
                    dialog.dismiss();
                    openNextActivity();
                } else {
                    // On mismatch the dialog stays open, with a toast naming which fields to
                    // recheck.
                    Toast.makeText(this,
                            isUsernamePresent ? R.string.toast_login_failed_psw_usn
                                    : R.string.toast_login_failed_psw,
                            Toast.LENGTH_LONG).show();
                }
            });
        });

        // A failure to show is only printed, which leaves the splash on screen with no navigation.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the Eventbrite login modal when ticketing login is required and no attendee is saved,
     * otherwise MainActivity for social apps and GuideActivity for the rest.
     */
    private void openNextActivity() {
        final Intent intent;

        // eventbriteRequired reflects only the configs emitted before the timer fired.
        boolean needsEventbriteLogin = eventbriteRequired
                && EventbriteAttendee.readFromPrefs(appPreferences, objectMapper) == null;

        if (needsEventbriteLogin) {
            intent = ModalEventActivity.intent(this, mAppId, null,
                    EventbriteLoginFragment.newInstance("s_" + mAppId), false);
        } else {
            if (appMetadataHelper.isSocial()) {
                intent = new Intent(this, MainActivity.class);
            } else {
                intent = new Intent(this, GuideActivity.class);
            }
            BaseAppActivity.putArgs(intent, mAppId, null);
        }

        startActivity(intent);
        // Finishing removes the splash from the back stack so that back does not return to it.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the config load if it is still running when the activity is destroyed.
        splashSubscription.unsubscribe();
    }
}
