/*
 * Shows the details of one schedule session. The application config is loaded and searched by
 * session id across the schedule features, then the title, time span, place, description, track
 * chips, speakers, documents, attached maps and the bookmark and notes menu are filled from the
 * match. The progress layout switches to content once all of that is done. The feature id and type
 * found in that search are kept in fields for the rating panel. Each resume also fetches the
 * session's polls to show a polls entry with an unvoted count, and subscriptions end with the view
 * or on pause.
 */
package com.brivivel.android.app.fragments.schedule;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivivel.android.app.activities.ModalActivity;
import com.brivivel.android.app.adapters.guide.DocumentsAdapter;
import com.brivivel.android.app.adapters.guide.SpeakersAdapter;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.guide.SpeakerDetailsFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.guide.list.SpeakersFeature;
import com.brivivel.android.app.model.features.items.Booth;
import com.brivivel.android.app.model.features.items.Day;
import com.brivivel.android.app.model.features.items.FileItem;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.model.features.items.Speaker;
import com.brivivel.android.app.model.features.items.Track;
import com.brivivel.android.app.model.timeline.quickpoll.QuickPollTimeLineItem;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.android.app.widget.ProgressLayout;
import com.brivivel.android.app.widget.RichTextView;
import com.brivivel.android.app.widget.controller.BookmarkController;
import com.brivivel.android.app.widget.controller.GuideActionFabController;
import com.brivivel.android.app.widget.controller.RatingPanelController;
import com.brivivel.conf6sszen.R;
import com.github.clans.fab.FloatingActionMenu;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.hannesdorfmann.fragmentargs.annotation.Arg;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.apmem.tools.layouts.FlowLayout;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

public class SessionFragment extends BaseAppFragment implements AppStageInjectable {

    @Bind(R.id.progress_layout) ProgressLayout mProgressLayout;
    @Bind(R.id.tracks_flow_layout) FlowLayout mTracksFlowLayout;
    @Bind(R.id.title_text_view) TextView mTitleTextView;
    @Bind(R.id.time_span_text_view) TextView mTimeSpanTextView;
    @Bind(R.id.place_text_view) TextView mPlaceTextView;
    @Bind(R.id.polls_layout) RelativeLayout mPollsLayout;
    @Bind(R.id.polls_number_text_view) TextView mPollsNumberTextView;
    @Bind(R.id.description_category_text_view) TextView mDescriptionCategoryTextView;
    @Bind(R.id.speakers_category_text_view) TextView mSpeakersCategoryTextView;
    @Bind(R.id.speakers_layout) LinearLayout mSpeakersLayout;
    @Bind(R.id.header_container) LinearLayout mHeaderContainer;
    @Bind(R.id.documents_category_text_view) TextView mDocumentsCategoryTextView;
    @Bind(R.id.documents_layout) LinearLayout mDocumentsLayout;
    @Bind(R.id.menu_fab) FloatingActionMenu mMenuFab;
    @Bind(R.id.rich_text_view) RichTextView mDescriptionRichTextView;
    @Bind(R.id.scroll_view) ObservableScrollView mScrollView;
    @Bind(R.id.rating_layout) View mRatingLayout;
    @Inject BookmarkController bookmarkController;

    @Inject SocialProvider socialProvider;
    @Inject HoustonProvider houstonProvider;
    @Inject KeenHelper keenHelper;
    @Inject RatingPanelController ratingPanelController;
    @Inject GuideActionFabController guideActionFabController;

    @Bind(R.id.maps_layout) LinearLayout mMapsLayout;

    /**
     * The required key for everything on this screen: it is matched against Session.id in the
     * config, against each speaker's scheduleSessions, and is sent to the polls request and the
     * rating panel.
     */
    @Arg String sessionId;

    /**
     * Optional fallback, used only when the config holds no session with sessionId.
     */
    @Arg(required = false) Session session;
    /**
     * Set only when the config handler finds the session, and stay null until then or if it is
     * never found.
     */
    private String mFeatureId;
    private String mFeatureType;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_session;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.details);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Progress stays visible until the config handler has filled every section and switches to
        // CONTENT.
        mProgressLayout.switchState(ProgressLayout.State.PROGRESS);
        int color = getBaseActivity().getAppColor();
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Lowers only the HSV value by 10 percent, so a value of 0.8 becomes 0.72 with hue and
        // saturation unchanged, giving a slightly darker shade of the app color for the header.
        hsv[2] *= 0.9f;
        mHeaderContainer.setBackgroundColor(Color.HSVToColor(hsv));

        Observable<AppStageConfig> configObservable = houstonProvider.getApplicationConfig();
        unsubscribeOnDestroyView(configObservable
                .subscribe(appStageConfig -> {
                    List<Booth> boothList = Collections.emptyList();
                    Session found = null;
                    ScheduleFeature scheduleFeature = null;
                    // Nested search over features, days and sessions that stops at the first
                    // session whose id matches; the found checks after the inner loops break the
                    // outer loops, so with duplicate ids the earliest feature and day win.
                    for (ScheduleFeature feature : appStageConfig.data.getFeaturesByClass(ScheduleFeature.class)) {
                        for (Day day : feature.days) {
                            for (Session sess : day.sessions) {
                                if (sess.id.equals(sessionId)) {
                                    found = sess;
                                    scheduleFeature = feature;
                                    mFeatureId = scheduleFeature.id;
                                    mFeatureType = scheduleFeature.type;

                                    // Booths linked to this session id, later shown as map entries
                                    // by bindBoothes.
                                    boothList = Utils.findAttachedMaps(sess.id, appStageConfig);
                                    break;
                                }
                            }
                            if (found != null) {
                                break;
                            }
                        }
                        if (found != null) {
                            break;
                        }
                    }
                    // A session missing from the config shows the one the screen was opened with.
                    Session session = found != null ? found : SessionFragment.this.session;
                    boolean sessionHasSpeakers = false;
                    // Analytics reporting and the speaker check run only for a session found in
                    // the config, so a fallback session never shows the speakers section because
                    // sessionHasSpeakers stays false.
                    if (found != null) {
                        keenHelper.reportObjectDetails(scheduleFeature.id, session.type, sessionId);
                        sessionHasSpeakers = hasSpeakers(appStageConfig);
                    }
                    boolean sessionHasDocuments = hasDocuments(session);

                    // Bound again here because mFeatureId and mFeatureType have just been set,
                    // which an earlier call from onResume may not have had.
                    updateRatingPanel();

                    String from = Utils.formatLocalTime(getActivity(), session.startTime);
                    String to = Utils.formatLocalTime(getActivity(), session.endTime);
                    Utils.setValueOrHide(session.title, mTitleTextView);
                    // Start and end times are joined by a right arrow, and the row is hidden when
                    // the text is empty.
                    Utils.setValueOrHide(String.format("%s \u2192 %s", from, to), mTimeSpanTextView);
                    Utils.setValueOrHide(session.location, mPlaceTextView);

                    // A null, empty or whitespace-only description hides both its heading and its
                    // text.
                    if (TextUtils.isEmpty(session.description) || TextUtils.isEmpty(session.description.trim())) {
                        mDescriptionCategoryTextView.setVisibility(View.GONE);
                        mDescriptionRichTextView.setVisibility(View.GONE);
                    } else {
                        mDescriptionCategoryTextView.setVisibility(View.VISIBLE);
                        mDescriptionRichTextView.setVisibility(View.VISIBLE);
                        mDescriptionRichTextView.setText(session.description);
                    }

                    // Cleared first so that running the handler again does not add a second set of
                    // track chips.
                    mTracksFlowLayout.removeAllViews();
                    if (!session.hasTracks()) {
                        mTracksFlowLayout.setVisibility(View.GONE);
                    } else {
                        mTracksFlowLayout.setVisibility(View.VISIBLE);

                        for (Track track : session.getTrackList(getBaseActivity())) {
                            TextView trackTextView = new TextView(mTracksFlowLayout.getContext());
                            trackTextView.setText(track.title);

                            int smallMargin = getResources().getDimensionPixelSize(R.dimen.small_margin);
                            trackTextView.setPadding(smallMargin, 0, smallMargin, 0);
                            trackTextView.setCompoundDrawablePadding(smallMargin);
                            // ARGB value: white at alpha 0xCC, which is about 80 percent opacity.
                            trackTextView.setTextColor(0xCCFFFFFF);
                            trackTextView.setGravity(Gravity.CENTER);

                            // A 10 dp circle filled with the track's parsed color, drawn to the
                            // left of the track title.
                            ShapeDrawable oval = new ShapeDrawable(new OvalShape());
                            oval.getPaint().setColor(track.parseColor());
                            oval.getPaint().setAntiAlias(true);
                            oval.setIntrinsicWidth(Utils.dipToPixels(mTracksFlowLayout.getContext(), 10));
                            oval.setIntrinsicHeight(Utils.dipToPixels(mTracksFlowLayout.getContext(), 10));

                            trackTextView.setCompoundDrawablesWithIntrinsicBounds(oval, null, null, null);
                            mTracksFlowLayout.addView(trackTextView);
                        }
                    }

                    // Heading and list share one flag, so they are always shown or hidden
                    // together.
                    mSpeakersCategoryTextView.setVisibility(!sessionHasSpeakers ? View.GONE : View.VISIBLE);
                    mSpeakersLayout.setVisibility(!sessionHasSpeakers ? View.GONE : View.VISIBLE);

                    if (sessionHasSpeakers) {
                        setupSpeakers(appStageConfig);
                    }

                    mDocumentsCategoryTextView.setVisibility(!sessionHasDocuments ? View.GONE : View.VISIBLE);
                    mDocumentsLayout.setVisibility(!sessionHasDocuments ? View.GONE : View.VISIBLE);

                    if (sessionHasDocuments) {
                        setupDocuments(session.files);
                    }

                    // Map entries for the attached booths; a click opens the selected item in
                    // ModalActivity.
                    Utils.bindBoothes(session,
                            boothList,
                            mMapsLayout,
                            (f) -> startActivity(ModalActivity.intent(getBaseActivity(), f)));

                    // configure actions
                    unsubscribeOnDestroyView(guideActionFabController.bindBookmarkAndNotesButton(session, mMenuFab, getBaseActivity()));

                    // Content is shown only after every section above has been filled.
                    mProgressLayout.switchState(ProgressLayout.State.CONTENT);
                })
        );

        // Registered once per view and independent of the config, so the menu hides on scroll even
        // while loading.
        Utils.hideFABOnScroll(mMenuFab, mScrollView);
    }

    /**
     * Setup documents.
     */
    private void setupDocuments(List<FileItem> fileItems) {

        // Sorts the session's own file list in place by lowercase name; an item with a null name
        // sorts as the empty string, so such items come first.
        Collections.sort(fileItems, Utils.compareBy((i) -> Utils.nullSafe(() -> i.name.toLowerCase(), "")));
        mDocumentsLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        DocumentsAdapter.DocumentViewHolder viewHolder;
        // One holder serves all rows: ButterKnife.bind points its fields at each newly inflated
        // view before bindDocumentView fills it, so every row still gets its own data.
        viewHolder = new DocumentsAdapter.DocumentViewHolder();

        for (FileItem fileItem : fileItems) {
            View view = inflater.inflate(R.layout.adapter_item_document, mDocumentsLayout, false);
            ButterKnife.bind(viewHolder, view);
            DocumentsAdapter.bindDocumentView(viewHolder, fileItem, getActivity());
            // Each row downloads its own file item when clicked.
            view.setOnClickListener((v) -> Utils.downloadFileItem(fileItem, getActivity()));
            mDocumentsLayout.addView(view);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateRatingPanel();

        // Tied to pause, so the polls are requested again on every resume and the count stays
        // current after voting elsewhere.
        unsubscribeOnPause(socialProvider.pollsForSession(sessionId)
                .flatMap(pollsListResponse -> {
                    // publish shares one pass over the poll items between the two derived streams,
                    // so they read the same emissions without subscribing to the source twice.
                    return Observable
                            .from(pollsListResponse.items)
                            .publish((pollItemObservable) -> {

                                // Keeps polls whose status is exactly "open" and that are not
                                // marked hidden; a null hidden entry counts as visible.
                                Observable<QuickPollTimeLineItem> hiddenStatsFilteredPollItems =
                                        pollItemObservable.filter((pollItem) ->
                                                !(pollItem.entry.hidden != null && pollItem.entry.hidden.status)
                                                        && "open".equals(pollItem.entry.status));

                                // True when at least one visible open poll remains.
                                Observable<Boolean> hasOpenPolls =
                                        hiddenStatsFilteredPollItems.isEmpty().map(RxUtils.not);

                                // Counts visible open polls whose voted value is 0.
                                Observable<Integer> unvotedPollsCount = hiddenStatsFilteredPollItems
                                        .filter((pollItem) -> pollItem.entry.voted == 0)
                                        .count();

                                // Each side emits one value, so zip yields a single pair of (has
                                // open polls, unvoted count).
                                return Observable.zip(
                                        hasOpenPolls, unvotedPollsCount, Pair::new);
                            });
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(booleanIntegerPair -> {
                    boolean hasPolls = booleanIntegerPair.first;
                    int unvotedCount = booleanIntegerPair.second;

                    // The whole polls entry is hidden when no visible open poll exists.
                    mPollsLayout.setVisibility(hasPolls ? View.VISIBLE : View.GONE);
                    if (hasPolls) {
                        mPollsNumberTextView.setVisibility(unvotedCount <= 0 ? View.GONE :
                                View.VISIBLE); //show number only if it more than zero
                        if (unvotedCount > 0) {
                            String unvotedPollsString;
                            // Caps the badge text: 3 unvoted shows "3", 7 shows "5+", and 0 hides
                            // the badge.
                            if (unvotedCount > 5) {
                                unvotedPollsString = "5+";
                            } else {
                                unvotedPollsString = String.valueOf(unvotedCount);
                            }
                            mPollsNumberTextView.setText(unvotedPollsString);
                        }
                    }
                }, throwable -> Timber.d(throwable, "fail to load polls for session"))
        );
    }

    /**
     * Passes the feature id and type fields, so a call made before the config handler has run
     * sends null for both.
     */
    private void updateRatingPanel() {
        // Every call binds the panel again (the controller ends the earlier binding); the binding is
        // released when the view is destroyed. It is called from both onResume and the config handler.
        unsubscribeOnDestroyView(ratingPanelController.bind(mRatingLayout, sessionId,
                "session",
                mFeatureId,
                mFeatureType,
                getBaseActivity()));
    }

    /**
     * Setup speakers with session.
     */
    private void setupSpeakers(AppStageConfig appStageConfig) {
        // Cleared because the bookmark callback below calls setupSpeakers again to rebuild the
        // list.
        mSpeakersLayout.removeAllViews();
        final LayoutInflater inflater = LayoutInflater.from(getActivity());

        // Walks every SpeakersFeature, treats a null speaker list as empty and keeps speakers
        // whose scheduleSessions contain sessionId, using the same match as hasSpeakers so the
        // heading and list agree.
        Observable.from(appStageConfig.data.features)
                .ofType(SpeakersFeature.class)
                .flatMapIterable((feature) -> Utils.emptyIfNull(feature.speakers))
                .filter((speaker) -> speaker.scheduleSessions != null && speaker.scheduleSessions.contains(sessionId))
                .subscribe((speaker) -> {
                            View view = inflater.inflate(R.layout.adapter_item_speaker, mSpeakersLayout, false);
                            // A bookmark change on a speaker row rebuilds the whole speaker list
                            // from the same config.
                            SpeakersAdapter.bindSpeakerView(new SpeakersAdapter.SpeakerViewHolder(view), speaker,
                                    getActivity(), bookmarkController, () -> setupSpeakers(appStageConfig));
                            view.setOnClickListener((v) -> getBaseActivity().switchContent(SpeakerDetailsFragment.newInstance(speaker)));
                            mSpeakersLayout.addView(view);
                        },
                        error -> {
                            // On any error while building rows, the speakers heading and list are
                            // hidden rather than left partly filled.
                            mSpeakersLayout.setVisibility(View.GONE);
                            mSpeakersCategoryTextView.setVisibility(View.GONE);
                        });
    }

    /**
     * Check if session has speakers.
     */
    private boolean hasSpeakers(AppStageConfig appStageConfig) {
        // Returns true at the first speaker in any speakers feature whose scheduleSessions contain
        // sessionId; features with a null speaker list are skipped.
        for (SpeakersFeature feature : appStageConfig.data.getFeaturesByClass(SpeakersFeature.class)) {
            if (feature.speakers == null) {
                continue;
            }
            for (Speaker speaker : feature.speakers) {
                if (speaker.scheduleSessions != null && speaker.scheduleSessions.contains(sessionId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Check if session has documents.
     */
    private boolean hasDocuments(Session session) {
        // A null or empty file list means no documents section.
        return !(session.files == null || session.files.isEmpty());
    }

    //--- LISTENERS -------------------------------------------------------------------------------

    /**
     * Scroll to selected view.
     */
    @OnClick({R.id.description_category_text_view,
              R.id.speakers_category_text_view,
              R.id.documents_category_text_view})
    protected void onHeaderClick(View view) {
        // Smoothly scrolls to the top coordinate of the clicked heading.
        mScrollView.smoothScrollTo(0, view.getTop());
    }

    @OnClick(R.id.polls_layout)
    protected void onPollsClick() {
        // Opens the polls list for this session in the current activity.
        getBaseActivity().switchContent(SessionPollsFragment.newInstance(sessionId));
    }

    @Override
    public void injectMembers(AppStageComponent appStageComponent) {
        // Fills the @Inject controllers and providers that onViewCreated and onResume rely on.
        appStageComponent.inject(this);
    }
}
