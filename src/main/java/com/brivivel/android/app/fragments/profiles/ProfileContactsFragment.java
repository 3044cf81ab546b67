/*
 * Shows an attendee's contact and social-network buttons inside a parent profile fragment and
 * wires what each button does. When the view is created, the attendee, "is this me" and
 * social-settings streams are combined. Each combined value sets which buttons are visible, binds
 * the phone, email, website and save-contact actions, and, for Twitter and LinkedIn when enabled,
 * checks the friend state to set the button's checked look and build a connect or show-profile
 * dialog. Connecting logs in, sends a friend request and then rebuilds that button. The social
 * network manager must be created in onCreate before the view work in onViewCreated uses it.
 */
package com.brivivel.android.app.fragments.profiles;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;

import com.androidsocialnetworks.lib.SocialNetworkManager;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.profile.BadgeAttributes;
import com.brivivel.android.app.model.requestademo.SocialSettings;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.FlowUtils;
import com.brivivel.android.app.utils.IntentUtils;
import com.brivivel.android.app.utils.Triple;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.SocialManagerUtils;
import com.brivivel.android.app.widget.ProfileSocialButton;
import com.brivivel.conf6sszen.R;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import butterknife.Bind;

import org.apmem.tools.layouts.FlowLayout;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

import timber.log.Timber;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class ProfileContactsFragment extends BaseAppFragment implements AppStageInjectable {

    @Bind(R.id.flow) FlowLayout flowLayout;
    @Bind(R.id.b_facebook) ProfileSocialButton facebookButton;
    @Bind(R.id.b_twitter) ProfileSocialButton twitterButton;
    @Bind(R.id.b_linkedin) ProfileSocialButton linkedinButton;
    @Bind(R.id.b_google) ProfileSocialButton googleButton;
    @Bind(R.id.b_phone) ProfileSocialButton phoneButton;
    @Bind(R.id.b_email) ProfileSocialButton emailButton;
    @Bind(R.id.b_website) ProfileSocialButton websiteButton;
    @Bind(R.id.b_save_contact) ProfileSocialButton saveContactButton;

    @Inject FlowUtils flowUtils;
    @Inject ObjectMapper objectMapper;
    @Inject ReactiveDataFacade dataFacade;
    /**
     * Not injected: it is assigned in onCreate. handleSocialData and setupSocialButton read it,
     * and LinkedIn is recognised by comparing network objects by identity against it.
     */
    SocialNetworkManager socialNetworkManager;
    @Inject SocialProvider socialProvider;
    /**
     * The order of these ids sets the order of fieldViews, so it decides which visible view
     * fillAttrsData chooses as the start of the second row.
     */
    @Bind({R.id.b_facebook, R.id.b_twitter, R.id.b_linkedin, R.id.b_google, R.id.b_phone, R.id.b_email, R.id.b_website, R.id.b_save_contact})
    protected List<View> fieldViews;
    /**
     * Picasso keeps only a weak reference to a Target, so this field keeps the anonymous target
     * reachable until its callback runs. Each saveContact call with an icon replaces it.
     */
    private Target targetStrongRef = null;
    /**
     * Set once a LinkedIn friend request emits, and never cleared here. While it is true, the
     * LinkedIn button is drawn checked even if the friend check reports false.
     */
    private boolean isLinkedinRequestSend;

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onViewCreated, because handleSocialData reads socialNetworkManager when
        // it builds the Twitter and LinkedIn bundles.
        socialNetworkManager = SocialManagerUtils.initializeSocialManager(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_profile_header_page_connect;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The parent fragment must implement AttendeeProfileHost. Otherwise this cast throws, or
        // the next line fails on a null parent.
        final AttendeeProfileHost host = (AttendeeProfileHost) getParentFragment();
        setupSocialNetwors(host.getAttendeeObservable(), host.isMe());
    }

    /**
     * Runs on every combined emission, so the visibility and click listeners set here replace
     * those set by the previous attendee value.
     */
    private void fillAttrsData(BadgeAttributes attrs, Map<String, String> social, SocialSettings socialSettings) {
        setFieldVisibility(attrs.phone, phoneButton);
        setFieldVisibility(attrs.email, emailButton);
        setFieldVisibility(attrs.website, websiteButton);
        // A social button is shown only when its network is enabled in the settings and the
        // attendee has a non-empty id under that key. If either is missing, the button is GONE.
        setFieldVisibility(social.get("twitter"), socialSettings.twitterConnections, twitterButton);
        setFieldVisibility(social.get("linkedin"), socialSettings.linkedinConnections, linkedinButton);
        setFieldVisibility(social.get("google"), socialSettings.googleConnections, googleButton);
        setFieldVisibility(social.get("facebook"), socialSettings.facebookConnections, facebookButton);

        phoneButton.setOnClickListener(v -> IntentUtils.showDialer(v.getContext(), attrs.phone));
        emailButton.setOnClickListener(v -> sendEmail(attrs, v));
        websiteButton.setOnClickListener(v -> openWebsite(attrs, v));
        saveContactButton.setOnClickListener(v -> saveContact(attrs, v));

        // The capacity matches the eight bound buttons. Only views left VISIBLE by the calls above
        // are counted; GONE views take no space in the flow.
        final List<View> visibleFieldViews = new ArrayList<>(8);
        for (final View child : fieldViews) {
            if (child.getVisibility() == View.VISIBLE) {
                visibleFieldViews.add(child);
            }
        }

        // with many visible fields, break the flow roughly in the middle
        if (visibleFieldViews.size() > 4) {
            // For example, 5 visible views give 5/2+1 = 3, so views 0 to 2 fill the first row and
            // views 3 and 4 the second. 6 give index 4, a 4 and 2 split, and 8 give index 5, a 5
            // and 3 split.
            final int splitIndex = (visibleFieldViews.size() / 2) + 1;
            final FlowLayout.LayoutParams flowLayoutParams = new FlowLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            // newLine makes FlowLayout start a new row at this view instead of wrapping only when
            // space runs out.
            flowLayoutParams.newLine = true;
            visibleFieldViews.get(splitIndex).setLayoutParams(flowLayoutParams);
            flowLayout.requestLayout();
        }
    }

    // OnClick listeners
    ////////////////////////////////////

    static void sendEmail(BadgeAttributes attrs, View v) {
        IntentUtils.sendEmail(v.getContext(), attrs.email);
    }

    static void openWebsite(BadgeAttributes attrs, View v) {
        IntentUtils.openBrowser(v.getContext(), attrs.website);
    }

    /**
     * Opens the system contact editor prefilled from the badge attributes. A website and a photo
     * cannot be passed as plain extras, so they travel as data rows in the DATA list.
     */
    final void saveContact(BadgeAttributes attrs, View v) {
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setType("vnd.android.cursor.dir/contact");
        intent.putExtra(ContactsContract.Intents.Insert.NAME, attrs.name);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, attrs.phone);
        intent.putExtra(ContactsContract.Intents.Insert.EMAIL, attrs.email);
        intent.putExtra(ContactsContract.Intents.Insert.COMPANY, attrs.company);
        intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, attrs.position);
        intent.putExtra(ContactsContract.Intents.Insert.POSTAL, attrs.address);
        intent.putExtra(ContactsContract.Intents.Insert.NOTES, attrs.bio);
        final ArrayList<ContentValues> contactDatas = new ArrayList<>(4);
        // The list is attached before it is filled. The website and photo rows added below reach
        // the editor only because this extra refers to the same list when startActivity runs.
        intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, contactDatas);

        // An empty or null website adds no row, which keeps an empty URL entry out of the contact.
        if (!TextUtils.isEmpty(attrs.website)) {
            final ContentValues websiteInfo = new ContentValues();
            websiteInfo.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE);
            websiteInfo.put(ContactsContract.CommonDataKinds.Website.URL, attrs.website);
            contactDatas.add(websiteInfo);
        }

        // Taken now so the Picasso callbacks below can start the activity later without calling
        // getActivity again.
        Context context = getActivity();
        if (!TextUtils.isEmpty(attrs.icon)) {
            // With an icon, starting the editor is left to these callbacks. On a successful load
            // or a failed one the editor opens exactly once.
            targetStrongRef = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality argument of 100 does not change the output.
                    // The bytes become the contact photo row.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    final byte[] bitmapByteArray = stream.toByteArray();

                    ContentValues photoInfo = new ContentValues();
                    photoInfo.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
                    photoInfo.put(ContactsContract.CommonDataKinds.Photo.PHOTO, bitmapByteArray);
                    contactDatas.add(photoInfo);

                    // With an icon, the contact screen opens from this callback, after the
                    // photo row has been added.
                    context.startActivity(intent);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    // the contact is saved without a photo
                    context.startActivity(intent);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    //stub
                }
            };

            // Picasso delivers the result to targetStrongRef, which triggers one of the callbacks
            // above.
            Picasso.with(getActivity())
                    .load(attrs.icon)
                    .into(targetStrongRef);
        } else {
            // With no icon there is no photo to wait for, so the editor opens at once with the
            // rows added so far.
            context.startActivity(intent);
        }
    }

    // Social networks
    ////////////////////////////////////

    private void setupSocialNetwors(final Observable<Attendee> attendeeObserver, final Observable<Boolean> isMeObserver) {

        // combineLatest waits until all three streams have emitted once, then emits again whenever
        // any of them changes, pairing it with the latest values of the others. Note that the
        // Triple order is attendee, settings, isMe, unlike the argument order.
        final Observable<Triple<Attendee, SocialSettings, Boolean>> combinedObservable = Observable.combineLatest(
                attendeeObserver, isMeObserver, dataFacade.getSocialSettings(),
                (attendee, isMe, socialSettings) -> Triple.create(attendee, socialSettings, isMe));

        // handleSocialData touches views, so results are moved to the main thread. The
        // subscription is registered through the base fragment's addViewSubscription.
        addViewSubscription(combinedObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleSocialData, ProfileContactsFragment::logAttendeeLoadError));
    }

    final void handleSocialData(Triple<Attendee, SocialSettings, Boolean> attendeeSocialSettingsTriple) {
        final Attendee attendee = attendeeSocialSettingsTriple.first;
        final SocialSettings socialSettings = attendeeSocialSettingsTriple.second;
        final boolean isMe = attendeeSocialSettingsTriple.third;

        // setup profile fields
        final BadgeAttributes badgeAttributes = attendee.badge.attrs;
        final Map<String, String> social = attendee.profile.social;
        fillAttrsData(badgeAttributes, social, socialSettings);

        // setup social buttons
        if (socialSettings != null) {

            if (socialSettings.twitterConnections) {
                final SocialActionBundle twitterBundle = new SocialActionBundle("Twitter",
                        getString(R.string.following),
                        getString(R.string.follow),
                        getString(R.string.follow_on_twitter),
                        getString(R.string.show_twitter_profile),
                        R.drawable.ic_friending_twitter_active,
                        R.drawable.ic_friending_twitter,
                        socialNetworkManager.getTwitterSocialNetwork());
                // Rebuilding per emission means the friend check runs again each time the
                // attendee, isMe or settings change.
                setupSocialButton(attendee.badge.attrs.name, social.get("twitter"),
                        twitterButton, isMe, twitterBundle, () -> openTwitterProfile(attendee));
            }

            if (socialSettings.linkedinConnections) {
                final SocialActionBundle linkedinBundle = new SocialActionBundle("LinkedIn",
                        getString(R.string.connected),
                        getString(R.string.connect),
                        getString(R.string.connect_on_linkedin),
                        getString(R.string.show_linkedin_profile),
                        R.drawable.ic_friending_linkedin_active,
                        R.drawable.ic_friending_linkedin,
                        socialNetworkManager.getLinkedInSocialNetwork());
                setupSocialButton(attendee.badge.attrs.name, social.get("linkedin"),
                        linkedinButton, isMe, linkedinBundle, () -> openLinkedinProfile(attendee));
            }

            facebookButton.setOnClickListener(v -> openFacebookPage(attendee, v));
            googleButton.setOnClickListener(v -> openGooglePlusPage(attendee, v));
        }
    }

    /**
     * The Twitter metadata is stored as a JSON string in the profile settings and parsed here into
     * a String-to-String map. Its "nickname" becomes the path after twitter.com. Any failure, such
     * as a missing settings entry, bad JSON or no app able to open the link, lands in the catch
     * block and is reported through Utils.userError.
     */
    final void openTwitterProfile(Attendee attendee) {
        try {
            final Map<String, String> twMetaMap =
                    objectMapper.readValue(attendee.profile.settings.get("twitter_metadata"),
                            objectMapper.getTypeFactory()
                                    .constructMapType(HashMap.class, String.class, String.class));
            final String twUserName = twMetaMap.get("nickname");
            final Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse(String.format("https://twitter.com/%s", twUserName)));
            getActivity().startActivity(intent);
        } catch (Exception e) {
            Utils.userError(getActivity(), e,
                    getString(R.string.can_not_open_profile_error),
                    "twitter profile open error");
        }

    }

    final void openLinkedinProfile(Attendee attendee) {
        try {
            final Map<String, String> linMetaMap =
                    objectMapper.readValue(attendee.profile.settings.get("linkedin_metadata"),
                            objectMapper.getTypeFactory()
                                    .constructMapType(HashMap.class, String.class, String.class));
            // If the metadata has no "profileURL", Uri.parse receives null and throws a
            // NullPointerException, which the catch below reports like any other failure.
            final String profileUrl = linMetaMap.get("profileURL");
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(profileUrl));
            getActivity().startActivity(intent);
        } catch (Exception e) {
            Utils.userError(getActivity(), e,
                    getString(R.string.can_not_open_profile_error),
                    "linkedin profile open error");
        }
    }

    final void openFacebookPage(Attendee attendee, View socialButton) {
        final String profileUrl = "https://www.facebook.com/" + attendee.profile.social.get("facebook");
        IntentUtils.openBrowser(getActivity(), profileUrl);
    }

    final void openGooglePlusPage(Attendee attendee, View v) {
        // Same pattern as Facebook, with the Google id appended after the fixed prefix.
        final String profileUrl = "https://plus.google.com/u/0/" + attendee.profile.social.get("google");
        IntentUtils.openBrowser(getActivity(), profileUrl);
    }

    static void logAttendeeLoadError(Throwable error) {
        Timber.d(error, "can not load attendee");
    }


    /**
     * Decides the button's checked state and click menu. If the network session is already
     * connected, it logs in and asks whether socialId is a friend; otherwise it assumes false
     * without contacting the network. connectAction calls it again after a request ends, so the
     * state is refreshed.
     */
    @SuppressWarnings("unchecked") // raw List type
    private void setupSocialButton(final String userName,
                                   final String socialId,
                                   final ProfileSocialButton button,
                                   final boolean isMe,
                                   final SocialActionBundle bundle,
                                   final Action0 onShowProfileAction) {
        final Observable<Boolean> isFriendObservable = bundle.socialNetwork.isConnected() ?
                SocialManagerUtils.loginObservable(bundle.socialNetwork)
                        .flatMap(v -> SocialManagerUtils.checkFriendObservable(bundle.socialNetwork, socialId))
                : Observable.just(false);

        addViewSubscription(isFriendObservable
                .doOnNext(ProfileContactsFragment::logConnectedState)
                .cache()
                .doOnError(e -> Timber.d(e, "isFriend request failed for sn %s", bundle.socialNetwork.getClass()))
                .onErrorResumeNext(Observable.empty())
                .subscribe(connected -> {
                    button.setEnabled(true);
                    // && binds tighter than ||, so the button is checked when already connected,
                    // or when this is LinkedIn and a LinkedIn request was sent earlier.
                    button.setChecked(connected || isLinkedinRequestSend && bundle.socialNetwork == socialNetworkManager.getLinkedInSocialNetwork());
                    // The connect option is offered only when the two are not yet connected and
                    // the profile is not the user's own.
                    final boolean showDialog = !connected && !isMe;
                    // Item order matters for onDialogItemSelected: with the connect option the
                    // list is [connect, show profile], without it only [show profile].
                    final List items = new ArrayList(2);
                    if (showDialog) {
                        items.add(bundle.connectLabel);
                    }
                    items.add(bundle.showProfileLabel);
                    // Replaces any earlier listener, so each click uses the items and flags from
                    // the latest friend check.
                    button.setOnClickListener(v -> onLoginClicked(bundle, items, showDialog, onShowProfileAction, userName, button, socialId, isMe, v));
                }));
    }

    static void logConnectedState(Boolean connected) {
        Timber.d("already connected = %b", connected);
    }

    /**
     * GONE rather than INVISIBLE, so hidden buttons leave no gap and fall outside the visible
     * count used for the row split.
     */
    private static void setFieldVisibility(final String value, final boolean showRule, View v) {
        v.setVisibility(showRule && !TextUtils.isEmpty(value) ? View.VISIBLE : View.GONE);
    }

    private static void setFieldVisibility(final String value, View v) {
        setFieldVisibility(value, true, v);
    }

    final void onLoginClicked(SocialActionBundle bundle, List items, boolean showDialog, Action0 onShowProfileAction, String userName, ProfileSocialButton button, String socialId, boolean isMe, View view) {
        // The dialog is not shown directly but passed as an action to flowUtils.loginedAction
        // along with the base activity.
        flowUtils.loginedAction(() -> showSocialDialog(view, bundle, items, showDialog, onShowProfileAction, userName, button, socialId, isMe), getBaseActivity());
    }

    final void showSocialDialog(View view, SocialActionBundle bundle, List items, boolean showDialog, Action0 onShowProfileAction, String userName, ProfileSocialButton button, String socialId, boolean isMe) {
        // The dialog lists the prepared items as plain rows, and the tapped row's index is passed
        // on as which.
        new AlertDialog.Builder(view.getContext())
                .setTitle(bundle.dialogTitle)
                .setAdapter(
                        new ArrayAdapter<String>(view.getContext(), android.R.layout.select_dialog_item, items),
                        (dialog, which) -> onDialogItemSelected(showDialog, onShowProfileAction, userName, button, bundle, socialId, isMe, dialog, which)
                ).create().show();
    }

    final void onDialogItemSelected(boolean showDialog, Action0 onShowProfileAction, String userName, ProfileSocialButton button, SocialActionBundle bundle, String socialId, boolean isMe, DialogInterface dialog, int which) {
        // For example, with [connect, show profile], which 0 starts connectAction and which 1
        // shows the profile. With showDialog false the only row is show profile, and its index 0
        // takes the else branch.
        if (showDialog && which != 1) {
            connectAction(userName, button, bundle, onShowProfileAction, socialId, isMe);
        } else {
            onShowProfileAction.call();
        }
    }

    /**
     * Disables the button so it cannot be tapped again while the login and friend request run.
     * doOnTerminate then calls setupSocialButton on success or error, which re-enables the button
     * and recomputes its checked state.
     */
    private void connectAction(final String userName, final ProfileSocialButton button, final SocialActionBundle bundle, final Action0 onShowProfileAction, final String socialId, final boolean isMe) {
        button.setEnabled(false);

        addViewSubscription(SocialManagerUtils.loginObservable(bundle.socialNetwork)
                        .flatMap(v -> SocialManagerUtils.addFirendObservable(bundle.socialNetwork, socialId))
                        .doOnNext(v -> {
                            // The flag is set before the rebuild triggered by doOnTerminate, so
                            // the rebuilt LinkedIn button already shows as checked.
                            if (bundle.socialNetwork == socialNetworkManager.getLinkedInSocialNetwork()) {
                                isLinkedinRequestSend = true;
                            }
                        }).observeOn(AndroidSchedulers.mainThread())
                        .doOnTerminate(() -> setupSocialButton(userName, socialId, button, isMe, bundle, onShowProfileAction))
                        .subscribe(v -> {
                            final FragmentActivity activity = getActivity();
                            // The fragment may have been detached during the network calls. In
                            // that case the follow-up check routine is skipped and nothing is
                            // shown.
                            if (activity != null) {
                                addSubscription(SocialManagerUtils.startSNcheckRoutine(activity, bundle.socialNetwork, dataFacade, socialProvider, objectMapper));
                            }
                        }, e -> {
                            // Same detach guard for the failure path. The alert and the debug log
                            // appear only while an activity is attached.
                            final Activity activity = getActivity();
                            if (activity != null) {
                                Utils.showAlert(activity, activity.getString(R.string.connection_failed));
                                Timber.d(e, "can not add firent %s to SN %s", socialId, bundle.socialNetwork);
                            }
                        })
        );
    }

}
