/*
 * Composes a text or photo post and hands it to the local timeline manager, optionally shared to
 * the social networks whose checkboxes are ticked. newInstance stores the photo Uri in the
 * arguments, and onCreate reads it back before the title is set. onViewCreated appends the
 * configured hashtags, shows only the enabled network boxes, loads the photo and opens the
 * keyboard. Ticking a box starts a login through socialButtonChanged, and the send menu item runs
 * sendMessage. Checkbox positions 0, 1 and 2 stand for Twitter, Facebook and LinkedIn, both in the
 * visibility code and in getSocialNetworkByIndex, so the layout order must match.
 */
package com.brivivel.android.app.fragments.create_post;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.Toast;

import com.androidsocialnetworks.lib.SocialNetwork;
import com.androidsocialnetworks.lib.SocialNetworkManager;
import com.androidsocialnetworks.lib.impl.FacebookSocialNetwork;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.providers.timeline.LocalTimelineManager;
import com.brivivel.android.app.utils.FlowUtils;
import com.brivivel.android.app.utils.MentionsHelper;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.android.app.utils.rx.SocialManagerUtils;
import com.brivivel.android.app.widget.ProgressLayout;
import com.brivivel.conf6sszen.R;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

public class SendMessageFragment extends BasePostFragment {

    /**
     * Argument key for the photo Uri. A null value means a text-only message.
     */
    private static final String PARAM_PHOTO_URI = "SendMessageFragment.PARAM_PHOTO_URI";

    @Inject SocialProvider socialProvider;
    @Inject ObjectMapper objectMapper;
    @Inject FlowUtils flowUtils;
    @Inject LocalTimelineManager timelineManager;
    /**
     * This is null until onViewCreated, which is why onActivityResult checks it before forwarding.
     */
    private SocialNetworkManager mSocialNetworkManager;
    /**
     * Holds the delayed keyboard request posted in onViewCreated. onPause clears every pending
     * callback on it.
     */
    private Handler mHandler = new Handler();

    /**
     * Makes the hashtags be appended only on the first settings emission. Later emissions only
     * update checkbox visibility, so the tags are not duplicated in the text.
     */
    private boolean mHashTagsAdded = false;
    // true while a box is checked again after its network logged in
    private boolean mRechecking;

    public static SendMessageFragment newInstance(Uri photoUri) {
        Bundle args = new Bundle();
        args.putParcelable(PARAM_PHOTO_URI, photoUri);
        SendMessageFragment fragment = new SendMessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getTitle(Context context) {
        // photoUri must already be set when this runs, so onCreate reads the arguments before
        // calling setupTitle.
        return photoUri != null ? context.getString(R.string.photo) : context.getString(R.string.message);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        photoUri = getArguments().getParcelable(PARAM_PHOTO_URI);

        getBaseActivity().setupTitle(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_send_message, menu);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Null settings are filtered out, and the results are observed on the main thread because
        // the handler edits views.
        bindSubscription(dataManager.getSocialSettings()
                .observeOn(AndroidSchedulers.mainThread())
                .filter(RxUtils.notNull)
                .subscribe(settings -> {
                    if (!mHashTagsAdded) {
                        List<String> hashtags = settings.hashtags;
                        StringBuilder tags = new StringBuilder();
                        for (String hashtag : hashtags) {
                            if (!TextUtils.isEmpty(hashtag)) {
                                // A tag that already starts with "#" gets only a leading space.
                                // For example, hashtags ["#conf", "", "news"] produce " #conf
                                // #news", and the empty entry is skipped.
                                tags.append(hashtag.startsWith("#") ? ' ' : " #").append(hashtag);
                            }
                        }
                        messageEditText.append(tags.toString());
                        // Puts the cursor before the appended tags, so the user types ahead of
                        // them.
                        messageEditText.setSelection(0);
                        mHashTagsAdded = true;
                    }

                    // Indices 0 to 2 here must agree with getSocialNetworkByIndex. A network with
                    // sharing disabled has its box removed from the layout.
                    socialCheckBoxes.get(0).setVisibility(settings.twitterSharing ?
                            View.VISIBLE : View.GONE);
                    socialCheckBoxes.get(1).setVisibility(settings.facebookSharing ?
                            View.VISIBLE : View.GONE);
                    socialCheckBoxes.get(2).setVisibility(settings.linkedinSharing ?
                            View.VISIBLE : View.GONE);
                }));

        mSocialNetworkManager = SocialManagerUtils.initializeSocialManager(this);

        if (photoUri == null) {
            photoView.post(() -> photoView.setVisibility(View.GONE));
        } else {
            photoView.setVisibility(View.VISIBLE);
            Picasso.with(getActivity())
                    .load(photoUri)
                    .fit()
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .into(photoView);
        }

        // Focus and the soft keyboard are requested after 200 ms. If the fragment pauses first,
        // onPause removes this callback.
        mHandler.postDelayed(() -> {
            messageEditText.requestFocus();
            InputMethodManager imm = (InputMethodManager) getBaseActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(messageEditText, InputMethodManager.SHOW_IMPLICIT);
        }, 200);
    }

    @Override
    public void onPause() {
        super.onPause();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.send_send_send:
                sendMessage();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void sendMessage() {
        // When offline, only an alert is shown. Nothing is posted and sendInProgress is left
        // unchanged.
        if (!Utils.isNetworkAvailable(getActivity())) {
            Utils.showAlert(getActivity(), getString(R.string.alert), getString(R.string.no_internet_connection));
        } else {
            bindSubscription(flowUtils
                    .loginedAction(() -> {
                        Editable content = messageEditText.getText();
                        String message = content.toString().trim();

                        // A photo may be sent with empty text, but a text-only message must
                        // contain non-whitespace after trimming. For example, "   " with no photo
                        // shows the toast.
                        if (photoUri == null && TextUtils.isEmpty(message)) {
                            Toast.makeText(getActivity(), getString(R.string.message_is_empty), Toast.LENGTH_SHORT).show();
                        } else if (!sendInProgress) {
                            // Set before posting, so a repeated menu tap on this fragment does
                            // not create a second post.
                            sendInProgress = true;
                            // Mentions are taken from the full Editable rather than the trimmed
                            // string. They are copied into a new list before being handed to the
                            // timeline manager.
                            List linkSpecs = MentionsHelper.findMentions(content);
                            final List mentions = new ArrayList<>(linkSpecs);

                            List<SocialNetwork> networks = new ArrayList<>();
                            // Only checked boxes count, and each box's position picks its network.
                            // A box checked at position 1 adds the Facebook network.
                            for (int i = 0; i < socialCheckBoxes.size(); i++) {
                                if (socialCheckBoxes.get(i).isChecked()) {
                                    networks.add(getSocialNetworkByIndex(i));
                                }
                            }

                            if (photoUri == null) {
                                timelineManager.createPost(message, mentions, networks);
                            } else {
                                timelineManager.createPhoto(message, photoUri, mentions, networks);
                            }

                            // Once the post is handed off, the fragment closes, the options menu
                            // is rebuilt, and the keyboard is hidden using the edit text's window
                            // token.
                            closeFragment();
                            getBaseActivity().supportInvalidateOptionsMenu();
                            InputMethodManager imm = (InputMethodManager) getBaseActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(messageEditText.getWindowToken(), 0);
                        }
                    }, getBaseActivity())
            );
        }

    }

    /**
     * The box is unchecked at once and rechecked only after login succeeds. setChecked(false)
     * re-enters this method with false, which does nothing; the recheck is no new tick.
     */
    protected void socialButtonChanged(CheckBox btn, boolean isChecked) {
        // mRechecking is true only while the success handler rechecks the box, so that re-entry
        // returns here without starting another login.
        if (isChecked && !mRechecking) {
            // The box's position in socialCheckBoxes selects the network. A box not in the list
            // gives -1, which maps to null.
            final SocialNetwork socialNetwork = getSocialNetworkByIndex(socialCheckBoxes.indexOf(btn));

            // The progress state stays on for the whole login. doOnTerminate restores the content
            // on both success and error.
            progressLayout.switchState(ProgressLayout.State.PROGRESS);
            // Unchecking now means the box ends up checked only after a successful login. On error
            // it stays unchecked.
            btn.setChecked(false);

            bindSubscription(SocialManagerUtils
                    .loginObservable(socialNetwork)
                    .doOnTerminate(() -> {
                        progressLayout.switchState(ProgressLayout.State.CONTENT);
                        // For text-only messages, the photo view is kept gone after the layout
                        // returns to content.
                        if (photoUri == null) {
                            photoView.setVisibility(View.GONE);
                        }
                    })
                    .subscribe(authenticationResult -> {
                        mRechecking = true;
                        btn.setChecked(true);
                        mRechecking = false;

                        if (socialNetwork instanceof FacebookSocialNetwork) {
                            ((FacebookSocialNetwork) socialNetwork).t();
                        }

                        // After a successful login, the network check routine starts with the data
                        // manager, social provider and mapper. Its subscription is passed to
                        // trackSubscription.
                        trackSubscription(SocialManagerUtils.startSNcheckRoutine(getActivity(), socialNetwork, dataManager, socialProvider, objectMapper));
                    }, throwable -> {
                        // A failed login shows a toast and a debug log entry. The box keeps the
                        // unchecked state set before the login.
                        Toast.makeText(getActivity(), R.string.can_not_connect_to_sn, Toast.LENGTH_SHORT).show();
                        Timber.d(throwable, "Can not connect to social network");
                    }));
        }
    }

    private SocialNetwork getSocialNetworkByIndex(final int index) {
        // Returns null for any index other than 0, 1 or 2, including -1.
        SocialNetwork network = null;
        switch (index) {
            case 0:
                network = mSocialNetworkManager.getTwitterSocialNetwork();
                break;
            case 1:
                network = mSocialNetworkManager.getFacebookSocialNetwork();
                break;
            case 2:
                network = mSocialNetworkManager.getLinkedInSocialNetwork();
                break;
        }
        return network;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The manager is created in onViewCreated, so results that arrive before then go only to
        // the superclass.
        if (mSocialNetworkManager != null) {
            mSocialNetworkManager.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        // Fills the @Inject fields of this fragment from the given Dagger component.
        component.inject(this);
    }

}
