/*
 * Edits a badge's profile fields, photo and tags, loading an existing badge by id from the user's
 * badge list or prefilling a new one from a passed data bundle. onCreate builds a cached
 * single-value badge stream and a subject of icon streams seeded from that badge. onViewCreated
 * combines the badge with the server's tag list to fill the inputs and build toggleable tag chips,
 * and shows whichever image stream was emitted most recently. Picked images are previewed at once,
 * then read into bytes and uploaded, and the upload's string result becomes the icon. save() reads
 * the inputs, waits for the current icon stream's first value, and creates or saves the badge
 * depending on whether one was loaded.
 */
package com.brivivel.android.app.fragments.settings;

import amazon.AmazonS3Tool;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.androidsocialnetworks.lib.SocialNetworkManager;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.ImagePickFragment;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.ProfileDataBundle;
import com.brivivel.android.app.model.exceptions.ExplainedException;
import com.brivivel.android.app.model.profile.Badge;
import com.brivivel.android.app.model.profile.BadgeAttributes;
import com.brivivel.android.app.model.profile.tags.BadgeTag;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.ViewUtils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.android.app.utils.rx.SocialManagerUtils;
import com.brivivel.conf6sszen.R;
import com.jakewharton.rxbinding.view.RxView;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

import org.apmem.tools.layouts.FlowLayout;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.UtilityFunctions;
import rx.subjects.BehaviorSubject;

import timber.log.Timber;

public class BadgePanelFragment extends BaseAppFragment implements ImagePickFragment.ImagePickerReceiver, AppStageInjectable {

    /**
     * Argument key for the ProfileDataBundle used to prefill a new badge; read both in onCreate
     * for the icon and in onViewCreated for the text fields.
     */
    public static final String DATA = "data";

    /**
     * Saved-state keys; onSaveInstanceState writes only the name, company and position keys, and
     * onViewCreated restores those three inputs from them.
     */
    private static final String SAVE_STATE_NAME = "BadgePanelFragment.SAVE_STATE_NAME";

    private static final String SAVE_STATE_OBJECTIVE = "BadgePanelFragment.SAVE_STATE_OBJECTIVE";

    private static final String SAVE_STATE_COMPANY = "BadgePanelFragment.SAVE_STATE_COMPANY";

    private static final String SAVE_STATE_POSITION = "BadgePanelFragment.SAVE_STATE_POSITION";

    /**
     * Tag of the headless ImagePickFragment added in onCreate and looked up again by
     * getImagePickFragment.
     */
    private static final String IMAGE_PICKER_TAG = "IMAGE_PICKER_TAG";

    @Bind(R.id.profile_name_input) EditText nameInput;

    @Bind(R.id.company_input) EditText companyInput;

    @Bind(R.id.position_input) EditText positionInput;

    @Bind(R.id.phone_input) EditText phoneInput;

    @Bind(R.id.email_input) EditText emailInput;

    @Bind(R.id.website_input) EditText websiteInput;

    @Bind(R.id.address_input) EditText addressInput;

    @Bind(R.id.bio_input) EditText bioInput;

    @Bind(R.id.profile_photo_view) ImageView photoView;

    @Bind(R.id.tags_container) FlowLayout tagsContainer;

    @Bind(R.id.preview_image) ImageView previewImageView;

    @Bind(R.id.tags_hint) TextView tagsHintView;

    @Bind(R.id.profile_title_view) TextView titleView;

    /**
     * Views hidden or shown together by updateSelectedTags depending on whether any non-hidden
     * tags exist.
     */
    @Bind(R.id.tags_group) List<View> tagsGroupViews;

    @Bind(R.id.root_container) View rootContainer;

    /**
     * Receives a stream holding the local URI of a just-picked image, so the preview appears
     * before the upload finishes.
     */
    private BehaviorSubject<Observable<String>> previewImageObservables = BehaviorSubject.create();

    /**
     * Each emitted inner stream yields an icon URL; the most recent one drives the displayed photo
     * and supplies the icon that save() writes. Seeded in onCreate with the badge's own icon.
     */
    private BehaviorSubject<Observable<String>> imageObservables;

    /**
     * Emits one badge, or null for a new badge; cached so the view, the icon seed and save() share
     * one fetch.
     */
    private Observable<Badge> mBadgeObservable;

    /**
     * True when no "badgeId" argument was given, which is the case for the ProfileDataBundle
     * factory.
     */
    private boolean mIsNewBadge;

    /**
     * Read from the "isSingle" argument, which neither factory here sets.
     */
    private boolean mIsSingle;

    /**
     * Set once the badge and tag list have both arrived; reported by isBadgeLoaded.
     */
    private boolean mIsReady;

    @Inject SocialProvider socialProvider;

    @Inject ReactiveDataFacade reactiveDataFacade;

    @Inject HoustonProvider houstonProvider;

    @Inject OkHttpClient okHttpClient;

    /**
     * Maps tag id to the time it was added; a key being present means the tag is selected. Filled
     * from the loaded badge and by chip clicks.
     */
    private Map<String, Date> mSelectedTagsMap = new HashMap<>();

    /**
     * Non-hidden tags from the last updateSelectedTags call; save() includes only selected tags
     * found in this list, so a selected id missing from it is dropped.
     */
    private List<BadgeTag> mAllTags = Collections.emptyList();

    private SocialPanelFragment socialPanelFragment;

    private SocialNetworkManager mSocialNetworkManager;

    /**
     * Opens an existing badge for editing; a null id makes the fragment treat it as new.
     */
    public static BadgePanelFragment newInstance(String badgeId) {
        BadgePanelFragment f = new BadgePanelFragment();
        Bundle arguments = new Bundle();
        arguments.putString("badgeId", badgeId);
        f.setArguments(arguments);
        return f;
    }

    /**
     * Opens a new badge prefilled from the bundle; no "badgeId" is stored, so mIsNewBadge becomes
     * true.
     */
    public static BadgePanelFragment newInstance(ProfileDataBundle data) {
        BadgePanelFragment f = new BadgePanelFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable(DATA, data);
        f.setArguments(arguments);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Passed to the image picker each time the photo is clicked.
        mSocialNetworkManager = SocialManagerUtils.initializeSocialManager(this);

        // The picker is added only on first creation; after recreation the fragment manager
        // restores it under the same tag, and adding it again would leave two.
        if (savedInstanceState == null) {
            getChildFragmentManager()
                    .beginTransaction()
                    .add(new ImagePickFragment(), IMAGE_PICKER_TAG)
                    .commit();
        }

        String badgeId = getArguments().getString("badgeId");
        mIsNewBadge = badgeId == null;
        mIsSingle = getArguments().getBoolean("isSingle");

        // Waits for the app config, then for an existing badge takes the first list from
        // updateMyBadges, flattens it and keeps the matching id. If none matches, the outer
        // first() errors, which reaches the error handler in onViewCreated and closes the
        // fragment.
        mBadgeObservable = houstonProvider.getApplicationConfig()
                .flatMap(appStageConfig -> mIsNewBadge
                        ? Observable.just((Badge) null)
                        : reactiveDataFacade.updateMyBadges()
                                .first()
                                .flatMapIterable(UtilityFunctions.identity())
                                .filter(badge -> badge.id.equals(badgeId)))
                .first()
                .cache()
                .observeOn(AndroidSchedulers.mainThread());

        imageObservables = BehaviorSubject.create(
                mBadgeObservable
                        .map(badge -> {
                            final String icon;
                            // For a new badge the stream emits null, so this branch is taken
                            // exactly when mIsNewBadge is true and the icon comes from the bundle.
                            if ((badge == null || mIsSingle) && mIsNewBadge) {
                                ProfileDataBundle data = getArguments().getParcelable(DATA);
                                icon = (data != null) ? data.iconUrl : null;
                            } else {
                                icon = badge.attrs.icon;
                            }
                            return icon;
                        })
                        .filter(iconUrl -> !TextUtils.isEmpty(iconUrl))
                        .defaultIfEmpty(null));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only these three inputs are kept across recreation; the others are refilled when the
        // badge loads.
        Utils.nullSafe(() -> outState.putString(SAVE_STATE_NAME, nameInput.getText().toString()));
        Utils.nullSafe(() -> outState.putString(SAVE_STATE_COMPANY, companyInput.getText().toString()));
        Utils.nullSafe(() -> outState.putString(SAVE_STATE_POSITION, positionInput.getText().toString()));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bioInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The social panel is created on first creation only; afterwards the restored instance is
        // found by its container id.
        if (savedInstanceState == null) {
            socialPanelFragment = SocialPanelFragment.newInstance(getArguments().getString("badgeId"));
            getChildFragmentManager().beginTransaction()
                    .add(R.id.social_panel_container, socialPanelFragment)
                    .commit();
        } else {
            socialPanelFragment =
                    (SocialPanelFragment) getChildFragmentManager().findFragmentById(R.id.social_panel_container);
        }

        if (savedInstanceState != null) {
            nameInput.setText(savedInstanceState.getString(SAVE_STATE_NAME));
            companyInput.setText(savedInstanceState.getString(SAVE_STATE_COMPANY));
            positionInput.setText(savedInstanceState.getString(SAVE_STATE_POSITION));
        }

        // Sorts the server tags by creation time in place; updateSelectedTags later re-sorts by
        // BadgeTag's natural order.
        Observable<List<BadgeTag>> badgeTagsObservable = socialProvider.badgeTagsList()
                .map(response -> {
                    Collections.sort(response.items, Utils.compareBy((BadgeTag tag) -> tag.createdAt));
                    return response.items;
                });

        // combineLatest waits until both the badge and a tag list have arrived; since the badge
        // stream emits once, any later tag list reruns this handler with the same badge.
        addSubscription(Observable.combineLatest(
                mBadgeObservable,
                badgeTagsObservable,
                Pair::new)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        tuple -> {
                            Badge badge = tuple.first;
                            List<BadgeTag> tags = tuple.second;

                            mIsReady = true;

                            // New-badge path: non-null bundle values overwrite whatever text was
                            // restored from saved state.
                            if ((badge == null || mIsSingle) && mIsNewBadge) {
                                ProfileDataBundle data = getArguments().getParcelable(DATA);
                                if (data != null) {
                                    if (data.name != null) {
                                        nameInput.setText(data.name);
                                    }
                                    if (data.position != null) {
                                        positionInput.setText(data.position);
                                    }
                                    if (data.company != null) {
                                        companyInput.setText(data.company);
                                    }
                                }
                            } else {
                                // Existing-badge path: its tag ids go into the selection map with
                                // their addedAt so the chips built next appear checked.
                                BadgeAttributes profileAttributes = badge.attrs;

                                Utils.setValueIfEmpty(profileAttributes.name, nameInput);
                                Utils.setValueIfEmpty(profileAttributes.company, companyInput);
                                Utils.setValueIfEmpty(profileAttributes.position, positionInput);
                                Utils.setValueIfEmpty(profileAttributes.phone, phoneInput);
                                Utils.setValueIfEmpty(profileAttributes.email, emailInput);
                                Utils.setValueIfEmpty(profileAttributes.website, websiteInput);
                                Utils.setValueIfEmpty(profileAttributes.address, addressInput);
                                Utils.setValueIfEmpty(profileAttributes.bio, bioInput);

                                if (profileAttributes.tags != null) {
                                    for (BadgeTag tag : profileAttributes.tags) {
                                        mSelectedTagsMap.put(tag.id, tag.addedAt);
                                    }
                                }
                            }

                            updateSelectedTags(tags);
                        }, (error) -> {
                            Utils.userError(getActivity(), error,
                                    getString(R.string.can_not_load_badge_now), "badge fetching error");
                            closeFragment();
                        }
                ));

        // switchMap ties photo clicks to the latest profile, so each click opens the picker with
        // current data; clicks before the first profile arrives are ignored.
        addSubscription(reactiveDataFacade.getProfileUpdates()
                .switchMap(profile -> RxView.clicks(photoView)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .map($ -> profile))
                .subscribe(
                        profile -> getImagePickFragment().requestImage(profile, mSocialNetworkManager, getActivity()),
                        error -> Utils.userError(getActivity(), error,
                                getString(R.string.can_not_fetch_profile),
                                "profile loading error")));

        // every image source falls back to no image on failure
        Observable<String> photoUrlObservable = Observable.switchOnNext(
                previewImageObservables.mergeWith(imageObservables)
                        .map(observable -> observable.onErrorReturn((throwable) -> null)))
                .map(url -> TextUtils.isEmpty(url) ? null : url);

        // Trace of a pick: the preview stream emits the local URI, which shows immediately; the
        // upload stream emitted next replaces it and shows the uploaded URL when done. A null or
        // empty URL hides the preview.
        addSubscription(photoUrlObservable
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(String url) {
                        if (TextUtils.isEmpty(url)) {
                            ViewUtils.hideImageView(previewImageView);
                        } else {
                            ViewUtils.showImageView(previewImageView, url);
                        }
                    }
                }));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_badge_settings;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The picker is a child fragment, so activity results are forwarded to it explicitly.
        getImagePickFragment().onActivityResult(requestCode, resultCode, intent);
    }

    private ImagePickFragment getImagePickFragment() {
        return (ImagePickFragment) getChildFragmentManager().findFragmentByTag(IMAGE_PICKER_TAG);
    }

    private void updateSelectedTags(List<BadgeTag> tags) {
        // Drops tags whose hidden status is set and sorts the rest; blocking is immediate because
        // the source is an in-memory list.
        List<BadgeTag> sorted = Observable.from(tags)
                .filter(tag -> tag.hidden == null || !tag.hidden.status)
                .toSortedList()
                .toBlocking()
                .first();

        mAllTags = sorted;

        // Chips are rebuilt from scratch on every call, reading selection from mSelectedTagsMap
        // rather than from old views.
        tagsContainer.removeAllViews();

        if (sorted.isEmpty()) {
            ButterKnife.apply(tagsGroupViews, Utils.visibilityAction(View.GONE));
        } else {
            ButterKnife.apply(tagsGroupViews, Utils.visibilityAction(View.VISIBLE));

            LayoutInflater inflater = LayoutInflater.from(tagsContainer.getContext());
            for (BadgeTag tag : sorted) {
                boolean isSelected = mSelectedTagsMap.get(tag.id) != null;

                CheckedTextView checkedTextView = (CheckedTextView) inflater.inflate(
                        R.layout.widget_profile_interest, tagsContainer, false);
                checkedTextView.setText(tag.name);
                checkedTextView.setChecked(isSelected);
                checkedTextView.setOnClickListener((view) -> {
                    checkedTextView.toggle();

                    if (checkedTextView.isChecked()) {
                        // Re-checking a tag records the current time; the earlier addedAt was
                        // discarded when it was unchecked.
                        mSelectedTagsMap.put(tag.id, new Date());
                    } else {
                        mSelectedTagsMap.remove(tag.id);
                    }
                });

                tagsContainer.addView(checkedTextView);
            }
        }
    }

    @Override
    public void onImageReceived(Uri imageUri) {
        showAndUploadImage(imageUri);
    }

    @Override
    public void onImageDelete() {
        // Emitting a null stream hides the photo and makes save() write a null icon.
        imageObservables.onNext(Observable.just((String) null));
    }

    @Override
    public void onImagePickError(Throwable error) {
        // An error whose message contains "cancel" in any letter case counts as a cancellation and
        // is only logged; other errors are shown to the user.
        boolean isImagePickingNotCancelled = Utils.nullSafe(
                () -> !error.getMessage().toLowerCase().contains("cancel"), false);
        if (isImagePickingNotCancelled) {
                Utils.userError(
                        getActivity(),
                        error,
                        getString(R.string.sorry_image_processing_error),
                        "Image uploading failed"
            );
        } else {
            Timber.e(error, "failed to receive image from image picker");
        }
    }

    private void showAndUploadImage(Uri imageUri) {
        // A URI without a scheme cannot be read by downloadImage, so the user is told the account
        // has no image.
        if (imageUri == null || imageUri.getScheme() == null) {
            Utils.showAlert(getActivity(),
                    getString(R.string.social_account_without_image_error));
            return;
        }

        previewImageObservables.onNext(Observable.just(imageUri.toString()));

        // cache() lets the display subscription and a later save() share one upload instead of
        // uploading twice; observeOn moves the alert on failure to the main thread.
        imageObservables.onNext(
                downloadImage(imageUri)
                        .flatMap(bytes ->
                                AmazonS3Tool.uploadImage(bytes, okHttpClient))
                        .map(Object::toString)
                        .cache()
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError((e) -> Utils.showAlert(getActivity(), getString(R.string.sorry_image_loadin_error)))
        );
    }

    private Observable<byte[]> downloadImage(final Uri imageUri) {
        // Any scheme starting with "http", such as http or https, is fetched with OkHttp; other
        // schemes, such as content or file, are read through the content resolver.
        if (imageUri.getScheme().startsWith("http")) {
            Call c = okHttpClient.newCall(
                    new Request.Builder()
                            .url(imageUri.toString())
                            .build());
            return RxUtils.fromOkCall(c)
                    .map(response -> {
                        try {
                            byte[] bytes = response.body().bytes();
                            // The body is closed after reading; an IOException is wrapped so it
                            // arrives as a stream error.
                            response.body().close();
                            return bytes;
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    });
        } else {
            // The stream is opened with try-with-resources so it is closed after the bytes are
            // read, even on failure.
            return RxUtils.async(() -> {
                try (InputStream inputStream = getActivity().getContentResolver().openInputStream(imageUri)) {
                    Source inputSource = Okio.source(inputStream);
                    BufferedSource bufferedSource = Okio.buffer(inputSource);
                    return bufferedSource.readByteArray();
                } catch (Exception e) {
                    throw  new RuntimeException(e);
                }
            });
        }
    }

    /**
     * Reads the inputs on the calling thread. A name of only spaces, for example "   ", trims to
     * empty and fails with an ExplainedException before anything is sent.
     */
    protected Observable<String[]> save() {
        final String name = nameInput.getText().toString();
        final String company = companyInput.getText().toString();
        final String position = positionInput.getText().toString();
        final String phone = phoneInput.getText().toString();
        final String email = emailInput.getText().toString();
        final String website = websiteInput.getText().toString();
        final String address = addressInput.getText().toString();
        final String bio = bioInput.getText().toString();
        final List<BadgeTag> selectedTags = new ArrayList<>(mSelectedTagsMap.size());
        // Walks mAllTags so output follows the displayed order, and writes addedAt onto the shared
        // tag objects.
        for (BadgeTag tag : mAllTags) {
            Date addedAt = mSelectedTagsMap.get(tag.id);
            if (addedAt != null) {
                tag.addedAt = addedAt;
                selectedTags.add(tag);
            }
        }

        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim())) {
            return Observable.error(new ExplainedException("Profile is empty"));
        }

        // Takes the first value of the most recent icon stream; if an upload is still running,
        // this waits for it, and a failed upload fails the save because no error fallback is
        // applied here.
        Observable<String> imagesSequence = Observable.switchOnNext(imageObservables).first();
        return imagesSequence
                .flatMap(icon -> {
                    BadgeAttributes badgeAttributes =
                            new BadgeAttributes(name, icon,
                                    company, position, phone, email, website, address, bio,
                                    selectedTags);

                    return mBadgeObservable
                            .flatMap(badge -> {
                                // No loaded badge means creation; otherwise the save passes the
                                // badge's id and rev.
                                if (badge == null) {
                                    return socialProvider.badgeCreate(badgeAttributes);
                                } else {
                                    return socialProvider.badgeSave(badge.id, badge.rev, badgeAttributes);
                                }
                            });
                });
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }

    /**
     * False until the badge and tag list have both been received.
     */
    public boolean isBadgeLoaded() {
        return mIsReady;
    }
}
