/*
 * Merges two rating sources into one panel update: the object's stored rating, loaded once, and
 * the answers to the user's votes, which reach the save chain through a subject. Each answer
 * unhides the panel and sets the bar and the summary text. The binding is kept in the layout's tag
 * so a new bind can cancel the old one.
 */
package com.brivivel.android.app.widget.controller;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.model.Rating;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.conf6sszen.R;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;

import timber.log.Timber;

/**
 * The rating panel of a session or speaker (layout_rating_panel): the average and count of the
 * ratings, and a rating bar holding the user's own vote. Moving the bar sends the vote.
 */
public class RatingPanelController {

    private final SocialProvider mSocialProvider;

    @Inject
    public RatingPanelController(SocialProvider socialProvider) {
        mSocialProvider = socialProvider;
    }

    /**
     * The panel stays hidden until the object's rating arrives. Unsubscribing stops the loads and
     * votes in progress; binding the panel again ends the earlier binding, whose answers would be
     * older. Once the user votes, only the vote's answer is shown.
     */
    public Subscription bind(View ratingLayout, String objectId, String objectType, String featureId,
                             String featureType, BaseAppActivity activity) {
        final RatingBar ratingBar = (RatingBar) ratingLayout.findViewById(R.id.rating_bar);
        final TextView summaryTextView = (TextView) ratingLayout.findViewById(R.id.rating_text_view);
        ratingLayout.setVisibility(View.GONE);

        // Carries the user's votes from the bar listener into the save chain.
        final PublishSubject<Integer> votes = PublishSubject.create();
        ratingBar.setOnRatingBarChangeListener((bar, value, fromUser) -> {
            // setRating in the subscriber below fires this listener with fromUser false, so
            // showing a result never sends a vote.
            if (fromUser) {
                // Half stars round to whole votes: 3.5 sends 4.
                votes.onNext(Math.round(value));
            }
        });

        // switchMap drops the answer of a save still running when a newer vote comes, so only the
        // latest vote's result is shown.
        final Observable<Rating> saved = votes
                .switchMap(vote -> mSocialProvider
                        .ratingSave(objectId, objectType, featureId, featureType, vote)
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorResumeNext(e -> {
                            // The error ends inside the inner chain, so a failed save leaves the
                            // vote stream open for the next vote.
                            Utils.userError(activity, e, activity.getString(R.string.unable_to_rate),
                                    "rating of %s failed", objectId);
                            return Observable.empty();
                        }));

        final Observable<Rating> fetched = mSocialProvider.rating(objectId)
                .onErrorResumeNext(e -> {
                    Timber.d(e, "rating of %s not loaded", objectId);
                    // A failed load leaves the panel hidden.
                    return Observable.empty();
                });

        // The tag is keyed by a resource id, as the keyed form of setTag requires.
        final Object earlier = ratingLayout.getTag(R.id.rating_bar);
        if (earlier instanceof Subscription) {
            ((Subscription) earlier).unsubscribe();
        }
        // takeUntil stops the initial load at the first vote, so a late load cannot overwrite the
        // vote's answer.
        final Subscription binding = Observable.merge(fetched.takeUntil(votes), saved)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rating -> {
                    ratingLayout.setVisibility(View.VISIBLE);
                    ratingBar.setRating(rating.my);
                    // The count picks the plural form; the average and the count fill the text.
                    summaryTextView.setText(activity.getResources().getQuantityString(
                            R.plurals.rating_summary, rating.count, rating.average, rating.count));
                });
        ratingLayout.setTag(R.id.rating_bar, binding);
        return binding;
    }
}
