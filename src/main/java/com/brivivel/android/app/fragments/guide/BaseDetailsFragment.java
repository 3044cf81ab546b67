/*
 * Shows the detail screen for one guide item. At the top is a header pager with an info page and,
 * when any contact detail is known, a contacts page. Below it come the rating panel, the
 * description, the sessions a speaker appears in, attached documents and booths. Subclasses supply
 * the item and its fields through the abstract getters, and this class lays them out. onCreate
 * builds the sessions adapter, and onCreateView inflates the layout and both pages and binds their
 * views. onViewCreated binds the item once from getItem and then again on every application config
 * emission, using getItemData. bindItem can therefore run several times, so each section sets its
 * visibility both ways and clears old rows before adding new ones.
 */
package com.brivivel.android.app.fragments.guide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivivel.android.app.BrivivelApp;
import com.brivivel.android.app.activities.ModalActivity;
import com.brivivel.android.app.adapters.guide.DocumentsAdapter;
import com.brivivel.android.app.adapters.guide.schedule.BaseSessionsAdapter;
import com.brivivel.android.app.adapters.guide.schedule.PersonalScheduleAdapter;
import com.brivivel.android.app.data.Bookmarkable;
import com.brivivel.android.app.data.Identifiable;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.schedule.SessionFragmentBuilder;
import com.brivivel.android.app.model.ads.AdsTarget;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.items.Booth;
import com.brivivel.android.app.model.features.items.Day;
import com.brivivel.android.app.model.features.items.FileItem;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.model.features.items.Speaker;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.utils.ImageUtils;
import com.brivivel.android.app.utils.IntentUtils;
import com.brivivel.android.app.utils.MultipleListenerScrollable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.ProfileSocialButton;
import com.brivivel.android.app.widget.RichTextView;
import com.brivivel.android.app.widget.controller.BookmarkController;
import com.brivivel.android.app.widget.controller.GuideActionFabController;
import com.brivivel.android.app.widget.controller.RatingPanelController;
import com.brivivel.android.app.widget.controller.SessionReminderController;
import com.brivivel.conf6sszen.R;
import com.github.clans.fab.FloatingActionMenu;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action1;

/**
 * InfoPageViewHolder reads the title, position, company and logo from the AdsTarget side of T, and
 * updateRatingPanel reads the item's id and type.
 */
public abstract class BaseDetailsFragment<T extends Identifiable & AdsTarget & Parcelable> extends BaseAppFragment {

    @Bind(R.id.pager) protected ViewPager pager;
    @Bind(R.id.rating_layout) protected View ratingLayout;
    @Bind(R.id.description_category_text_view) protected TextView descriptionCategoryTextView;
    @Bind(R.id.sessions_layout) protected LinearLayout sessionsLayout;
    @Bind(R.id.sessions_category_text_view) protected TextView sessionsCategoryTextView;
    @Bind(R.id.view_pager_indicator) protected CirclePageIndicator viewPagerIndicator;
    @Bind(R.id.header_layout) protected LinearLayout headerLayout;
    @Bind(R.id.documents_category_text_view) protected TextView documentsCategoryTextView;
    @Bind(R.id.documents_layout) protected LinearLayout documentsLayout;
    @Bind(R.id.menu_fab) protected FloatingActionMenu menuFab;
    @Bind(R.id.toolbar) protected Toolbar toolbar;
    @Bind(R.id.scroll_view) protected ObservableScrollView scrollView;
    @Bind(R.id.rich_text_view) protected RichTextView richTextView;
    @Bind(R.id.maps_layout) protected LinearLayout mapsLayout;

    /**
     * The bind calls on ratingPanelController and guideActionFabController return subscriptions,
     * and this class hands each one to unsubscribeOnDestroyView.
     */
    @Inject protected RatingPanelController ratingPanelController;
    @Inject protected SessionReminderController sessionReminderController;
    @Inject protected BookmarkController bookmarkController;
    @Inject protected GuideActionFabController guideActionFabController;
    @Inject protected HoustonProvider houstonProvider;

    protected ContactsPageViewHolder contactsPageViewHolder;
    protected DetailsPagerAdapter detailsPagerAdapter;
    /**
     * Created together with the fragment, but its fields are only filled once onCreateView binds
     * it to the inflated info page.
     */
    protected InfoPageViewHolder infoPageViewHolder = new InfoPageViewHolder();
    PersonalScheduleAdapter mSessionsAdapter;
    /**
     * Both stay null until the first config emission, so a rating panel bound before then (from
     * onResume or the first pass) receives null feature values.
     */
    private String mFeatureId;
    private String mFeatureType;

    /**
     * Chooses the avatar style: true gives a circular background and an oval image, false gives a
     * rounded rectangle loaded with the configured guide transform.
     */
    protected abstract boolean isSpeaker();

    protected abstract T getItem();
    /**
     * Called once per config emission. Its item, not getItem, is the one bound in that pass,
     * together with the booths and the feature id and type.
     */
    protected abstract ItemData<T> getItemData(AppStageConfig appStageConfig);
    protected abstract String getDescription(T item);
    protected abstract String getEmail(T item);
    protected abstract String getPhone(T item);
    protected abstract String getWebsite(T item);
    protected abstract List<FileItem> getAttachedFiles(T item);

    /**
     * Subclasses return false to keep the rating layout hidden.
     */
    protected boolean showRatingPanel() {
        return true;
    }

    @Override public boolean hideSystemToolbar() {
        return true;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built once per fragment instance, before any view exists, and reused by every later
        // bindSessions call. A session tap opens the session screen, passing both the id and the
        // session object.
        mSessionsAdapter = new PersonalScheduleAdapter(getActivity(), sessionReminderController);
        mSessionsAdapter.setSessionClickListener((session, i) -> getBaseActivity().switchContent(
                new SessionFragmentBuilder(session.id)
                        .initialSession(session)
                        .build()
        ));
    }

    @Override public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_base_details, container, false);

        // Looked up directly because ButterKnife has not bound the pager field yet. The adapter
        // has to be set before viewPagerIndicator.setViewPager is called below.
        ViewPager pager = (ViewPager) rootView.findViewById(R.id.pager);
        // The pager is passed as parent only so the pages get matching layout params. They are not
        // attached here; the adapter adds them in instantiateItem.
        View infoPage = inflater.inflate(R.layout.page_speaker_info, pager, false);
        // Not layout_profile_header_page_connect: ProfileContactsFragment's layout names its buttons
        // differently.
        View contactsPage = inflater.inflate(R.layout.page_details_contacts, pager, false);

        detailsPagerAdapter = new DetailsPagerAdapter(infoPage, contactsPage);
        pager.setAdapter(detailsPagerAdapter);

        ButterKnife.bind(this, rootView);
        ButterKnife.bind(infoPageViewHolder, infoPage);
        // Speakers get a circular frame with the speaker placeholder; other items get a rounded
        // rectangle with the wide placeholder. InfoPageViewHolder.bindItem later replaces the
        // image with the loaded one.
        if (isSpeaker()) {
            infoPageViewHolder.photoImageView.setBackgroundResource(R.drawable.bg_speaker_circle_icon);
            infoPageViewHolder.photoImageView.setImageResource(R.drawable.speaker_placeholder);
            infoPageViewHolder.photoImageView.setOval(true);
        } else {
            infoPageViewHolder.photoImageView.setBackgroundResource(R.drawable.bg_sponsor_round_rect_icon);
            infoPageViewHolder.photoImageView.setImageResource(R.drawable.wide_guide_placeholder);
            infoPageViewHolder.photoImageView.setOval(false);
        }
        // A 3 dp inset is converted to pixels for this screen and applied on all four sides, so
        // the background shows as a frame around the image.
        int padding = Utils.dipToPixels(getActivity(), 3);
        infoPageViewHolder.photoImageView.setPadding(padding, padding, padding, padding);
        infoPageViewHolder.photoImageView.requestLayout();
        // The constructor binds the contacts page and hides its social buttons, so only the phone,
        // email and website buttons can ever appear.
        contactsPageViewHolder = new ContactsPageViewHolder(contactsPage);

        viewPagerIndicator.setViewPager(pager);

        return rootView;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A single scroll wrapper drives both the toolbar fade and the FAB hiding, so the two
        // react to the same scrolling.
        headerLayout.setBackgroundColor(getBaseActivity().getAppColor());
        Utils.setupDefaultToolbar(getBaseActivity(), toolbar);
        final MultipleListenerScrollable scrollListener = new MultipleListenerScrollable(scrollView);
        Utils.setupToolbarAlphaAnimation(headerLayout, scrollListener, toolbar);
        Utils.hideFABOnScroll(menuFab, scrollListener);

        toolbar.setTitle(getTitle(getActivity()));
        // The first pass has no config, so bindItem hides the sessions section; it can only appear
        // once the config arrives.
        T item = getItem();
        if (item != null) {
            bindItem(null, item);
        }
        // For each config emission, the feature id and type are stored before updateRatingPanel
        // runs so the panel receives them. The item is then rebound with the config, and its
        // booths are laid into mapsLayout, with a booth tap opening that fragment inside
        // ModalActivity.
        unsubscribeOnDestroyView(houstonProvider.getApplicationConfig()
                .subscribe(config -> {
                    ItemData<T> itemData = getItemData(config);
                    mFeatureId = itemData.featureId;
                    mFeatureType = itemData.featureType;

                    updateRatingPanel();
                    bindItem(config, itemData.item);
                    Utils.bindBoothes(itemData.item, itemData.attachedBoothes, mapsLayout,
                            fragment -> startActivity(ModalActivity.intent(getBaseActivity(), fragment)));
                }));
    }

    @Override public void onResume() {
        super.onResume();
        // Rebinds the panel every time the screen returns to the foreground.
        updateRatingPanel();
    }

    /**
     * Always reads the item from getItem, not from the config data. Each call adds a new
     * subscription to unsubscribeOnDestroyView rather than replacing the previous one.
     */
    private void updateRatingPanel() {
        if (showRatingPanel() && getItem() != null) {
            unsubscribeOnDestroyView(ratingPanelController.bind(ratingLayout, getItem().getId(), getItem().getType(), mFeatureId, mFeatureType, getBaseActivity()));
        } else {
            ratingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * appStageConfig is null on the first pass from onViewCreated and set on each config pass.
     */
    private void bindItem(AppStageConfig appStageConfig, T item) {
        infoPageViewHolder.bindItem(item, getActivity(), isSpeaker());

        String email = getEmail(item);
        final String phone = getPhone(item);
        final String site = getWebsite(item);
        // The contacts page is shown if at least one of the three values is non-empty. For
        // example, email "" and phone null with a website set shows the page with only the website
        // button.
        boolean isContactsPageShown = !(TextUtils.isEmpty(email) && TextUtils.isEmpty(phone) && TextUtils.isEmpty(site));
        if (isContactsPageShown) {
            viewPagerIndicator.setVisibility(View.VISIBLE);
            setVisibilityIfNotEmpty(email, contactsPageViewHolder.emailButton);
            setVisibilityIfNotEmpty(phone, contactsPageViewHolder.phoneButton);
            setVisibilityIfNotEmpty(site, contactsPageViewHolder.websiteButton);

            // Each lambda captures this pass's values, and a later bindItem call replaces the
            // listener with one holding the newer value.
            contactsPageViewHolder.phoneButton.setOnClickListener(v -> {
                IntentUtils.showDialer(v.getContext(), phone);
            });
            contactsPageViewHolder.emailButton.setOnClickListener(v -> {
                IntentUtils.sendEmail(v.getContext(), email);
            });
            contactsPageViewHolder.websiteButton.setOnClickListener(v -> {
                IntentUtils.openBrowser(v.getContext(), site);
            });

            // A long press shows the raw value as a toast. Returning true consumes the event, so
            // the normal click action does not also run.
            contactsPageViewHolder.phoneButton.setOnLongClickListener(v -> {
                Toast.makeText(v.getContext(), phone, Toast.LENGTH_SHORT).show();
                return true;
            });
            contactsPageViewHolder.emailButton.setOnLongClickListener(v -> {
                Toast.makeText(v.getContext(), email, Toast.LENGTH_SHORT).show();
                return true;
            });
            contactsPageViewHolder.websiteButton.setOnLongClickListener(v -> {
                Toast.makeText(v.getContext(), site, Toast.LENGTH_SHORT).show();
                return true;
            });
        } else {
            viewPagerIndicator.setVisibility(View.GONE);
        }

        // Sets the pager to two pages or one, so the contacts page cannot be swiped to when it is
        // hidden.
        detailsPagerAdapter.setHasSecondPage(isContactsPageShown);

        String description = getDescription(item);
        // A description made only of whitespace counts as empty; for example, "  " hides both the
        // text and its header.
        if (TextUtils.isEmpty(description) || TextUtils.isEmpty(description.trim())) {
            richTextView.setVisibility(View.GONE);
            descriptionCategoryTextView.setVisibility(View.GONE);
        } else {
            richTextView.setVisibility(View.VISIBLE);
            descriptionCategoryTextView.setVisibility(View.VISIBLE);
            richTextView.setText(description);
        }


        // Only Bookmarkable items get the bookmark and notes buttons in menuFab.
        if (item instanceof Bookmarkable) {
            bindBookmarkAndNotes((Bookmarkable) item);
        } else {
            Session session = (Session) item;
        }

        // Related sessions need both a Speaker and the schedule held in the config. Every other
        // case hides the header and the list.
        if (item instanceof Speaker && appStageConfig != null) {
            bindSessions(appStageConfig, (Speaker) item);
        } else {
            sessionsCategoryTextView.setVisibility(View.GONE);
            sessionsLayout.setVisibility(View.GONE);
        }

        bindDocuments(item);
    }

    protected void bindBookmarkAndNotes(Bookmarkable item) {
        unsubscribeOnDestroyView(guideActionFabController.bindBookmarkAndNotesButton(item, menuFab, getBaseActivity()));
    }

    /**
     * The old rows are removed first so that a second bindItem pass does not duplicate documents.
     * A null or empty list hides both the header and the container.
     */
    protected void bindDocuments(T item) {
        List<FileItem> attachedFiles = getAttachedFiles(item);

        documentsLayout.removeAllViews();
        if (attachedFiles == null || attachedFiles.isEmpty()) {
            documentsCategoryTextView.setVisibility(View.GONE);
            documentsLayout.setVisibility(View.GONE);
        } else {
            documentsCategoryTextView.setVisibility(View.VISIBLE);
            documentsLayout.setVisibility(View.VISIBLE);
            // One holder serves all rows: ButterKnife.bind points its fields at each newly
            // inflated row, and that row is filled before the loop moves on.
            DocumentsAdapter.DocumentViewHolder holder = new DocumentsAdapter.DocumentViewHolder();
            LayoutInflater inflater = LayoutInflater.from(documentsLayout.getContext());
            for (FileItem fileItem : getAttachedFiles(item)) {
                View documentView = inflater.inflate(R.layout.adapter_item_document, documentsLayout, false);
                ButterKnife.bind(holder, documentView);
                DocumentsAdapter.bindDocumentView(holder, fileItem, documentsLayout.getContext());
                documentsLayout.addView(documentView);
            }
        }
    }

    /**
     * hasSessions gives a quick answer before any views are built. The pipeline then collects,
     * across every schedule feature, each day's sessions whose speaker list contains this
     * speaker's id, treating null days or session lists as empty.
     */
    protected void bindSessions(AppStageConfig appStageConfig, Speaker speaker) {
        sessionsLayout.removeAllViews();
        if (hasSessions(appStageConfig, speaker)) {
            sessionsCategoryTextView.setVisibility(View.VISIBLE);
            sessionsLayout.setVisibility(View.VISIBLE);
            Observable.from(appStageConfig.data.features)
                    .ofType(ScheduleFeature.class)
                    .flatMapIterable(scheduleFeature -> Utils.emptyIfNull(scheduleFeature.days))
                    .flatMapIterable(day -> Utils.emptyIfNull(day.sessions))
                    .filter(session -> session.speakers != null && session.speakers.contains(speaker.id))
                    .toList()
                    .subscribe(sessions -> {
                        // Each row is created and bound through the adapter by hand and appended
                        // to sessionsLayout, so every session is laid out in full inside the
                        // scroll view.
                        mSessionsAdapter.setItems(sessions);
                        for (int i = 0; i < mSessionsAdapter.getItemCount(); i++) {
                            BaseSessionsAdapter.SessionsAdapterViewHolder holder = mSessionsAdapter.onCreateViewHolder(sessionsLayout, mSessionsAdapter.getItemViewType(i));
                            // the adapter asks for a rebind of this row through the callback, which passes itself on
                            mSessionsAdapter.onBindViewHolder(holder, i, new Action1<Integer>() {
                                @Override
                                public void call(Integer position) {
                                    mSessionsAdapter.onBindViewHolder(holder, position, this);
                                }
                            });
                            sessionsLayout.addView(holder.itemView);
                        }
                    }, throwable -> {
                        // If the pipeline fails, the whole section is hidden instead of showing a
                        // partial list.
                        sessionsLayout.setVisibility(View.GONE);
                        sessionsCategoryTextView.setVisibility(View.GONE);
                    });
        } else {
            sessionsCategoryTextView.setVisibility(View.GONE);
            sessionsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns at the first session that lists the speaker's id, and returns false when no schedule
     * feature has one.
     */
    private boolean hasSessions(AppStageConfig appStageConfig, Speaker speaker) {
        for (ScheduleFeature scheduleFeature : appStageConfig.data.getFeaturesByClass(ScheduleFeature.class)) {
            for (Day day : scheduleFeature.days) {
                for (Session session : day.sessions) {
                    if (session.speakers != null && session.speakers.contains(speaker.id)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    protected static void setVisibilityIfNotEmpty(String property, View button) {
        // TextUtils.isEmpty checks only for null or zero length, so a value of "  " still shows
        // its button.
        button.setVisibility(TextUtils.isEmpty(property)? View.GONE : View.VISIBLE);
    }

    @OnClick({
            R.id.description_category_text_view,
            R.id.sessions_category_text_view,
            R.id.documents_category_text_view
    })
    protected void scrollToView(View view) {
        scrollView.smoothScrollTo(0, view.getTop() - toolbar.getHeight());
    }

    /**
     * Serves two fixed views with no recycling. instantiateItem returns the page view itself,
     * which is why isViewFromObject compares by identity.
     */
    protected static class DetailsPagerAdapter extends PagerAdapter {

        private View[] pages = new View[2];
        private boolean hasSecondPage = true;

        DetailsPagerAdapter(View infoPage, View connectPage) {
            pages[0] = infoPage;
            pages[1] = connectPage;
        }

        void setHasSecondPage(boolean hasSecondPage) {
            this.hasSecondPage = hasSecondPage;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Gives 2 when the contacts page is shown and 1 otherwise, so only index 0 or 1 ever
            // reaches instantiateItem.
            return hasSecondPage ? pages.length : 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = pages[position];
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is only detached from the pager. It stays in pages so it can be added back
            // when the pager needs it again.
            container.removeView((View) object);
        }
    }

    public static class ContactsPageViewHolder {

        @Bind(R.id.phone_button) ProfileSocialButton phoneButton;
        @Bind(R.id.email_button) ProfileSocialButton emailButton;
        @Bind(R.id.website_button) ProfileSocialButton websiteButton;
        @Bind({
                R.id.facebook_button,
                R.id.twitter_button,
                R.id.linked_in_button,
                R.id.google_plus_button,
                R.id.vcard_button
        }) protected List<View> unusedViews;

        ContactsPageViewHolder(View contactsPage) {
            ButterKnife.bind(this, contactsPage);
            // The five views in unusedViews are hidden once here, and nothing later in this class
            // shows them again.
            ButterKnife.apply(unusedViews, Utils.visibilityAction(View.GONE));
        }

    }

    protected static class InfoPageViewHolder {

        @Bind(R.id.photo_image_view) RoundedImageView photoImageView;
        @Bind(R.id.name_text_view) TextView nameTextView;
        @Bind(R.id.position_text_view) TextView positionTextView;
        @Bind(R.id.company_text_view) TextView companyTextView;

        /**
         * Filled from resources when the holder is bound: avatarSize sets both the width and the
         * height of the loaded image, and placeholder is shown in its place.
         */
        @BindDimen(R.dimen.header_avatar_size) int avatarSize;
        @BindDrawable(R.drawable.wide_guide_placeholder) Drawable placeholder;

        /**
         * Sets the three text lines from the item and loads its logo as a square avatarSize image.
         * The image is oval for speakers and uses the app's configured guide transform otherwise.
         */
        void bindItem(AdsTarget item, Context context, boolean isSpeaker) {
            nameTextView.setText(item.getTitle());
            positionTextView.setText(item.getPosition());
            companyTextView.setText(item.getCompany());
            String url = item.getLogo();

            if (isSpeaker) {
                ImageUtils.ovalURI(url, photoImageView, avatarSize, avatarSize, placeholder);
            } else {
                ImageUtils.displayUri(url, photoImageView, avatarSize, avatarSize, BrivivelApp.config().guideConfig.guideImageTransform, placeholder);
            }
        }

    }

    /**
     * Holds what getItemData returns for one config: the item to bind, its booths for mapsLayout,
     * and the feature id and type passed on to the rating panel.
     */
    public static class ItemData<T> {
        public String featureId;
        public String featureType;
        public T item;
        public List<Booth> attachedBoothes;

        public ItemData(T item, List<Booth> attachedBoothes, String featureId, String featureType) {
            this.item = item;
            this.attachedBoothes = attachedBoothes;
            this.featureId = featureId;
            this.featureType = featureType;
        }
    }
}
