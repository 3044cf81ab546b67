/*
 * Shows an attendee's address, bio and tags on a profile header page and turns each tag into a
 * clickable chip. The parent fragment must be an AttendeeProfileHost and supplies the attendee
 * stream. Each emission, observed on the main thread, rewrites the views, so the page follows
 * later updates. canShowFragment lets callers skip the page when none of the three fields has
 * content. Views are bound in onCreateView and released in onDestroyView.
 */
package com.brivivel.android.app.fragments.profiles;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.guide.filter.AttendeeFilteredListFragment;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.profile.BadgeAttributes;
import com.brivivel.android.app.model.profile.tags.BadgeTag;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.conf6sszen.R;

import java.util.Collections;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

public class ProfileTagsFragment extends BaseAppFragment implements AppStageInjectable {

    /**
     * Returns true when any of address, bio or tags has content. For example, a null address and
     * null bio with one tag give true, while all three null give false. Expects attendee.badge and
     * its attrs to be non-null.
     */
    public static boolean canShowFragment(Attendee attendee) {
        final BadgeAttributes attrs = attendee.badge.attrs;
        return !TextUtils.isEmpty(attrs.address)
        || !TextUtils.isEmpty(attrs.bio)
                || (attrs.tags != null && !attrs.tags.isEmpty());
    }

    TextView locationTextView;
    TextView bioTextView;
    FlowLayout tagsLayout;
    LinearLayout addressLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_profile_header_page_tags;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final AttendeeProfileHost host = (AttendeeProfileHost) getParentFragment();

        addSubscription(host.getAttendeeObservable()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(attendee -> {
                                final BadgeAttributes badgeAttributes = attendee.badge.attrs;

                                Utils.setValueOrHide(badgeAttributes.bio, bioTextView);

                                // The address row is hidden as a whole. Its text is only written
                                // when an address is present, so a hidden row can keep text from
                                // an earlier attendee.
                                addressLayout.setVisibility(
                                        TextUtils.isEmpty(badgeAttributes.address) ? View.GONE : View.VISIBLE);

                                if (!TextUtils.isEmpty(badgeAttributes.address)) {
                                    locationTextView.setText(badgeAttributes.address);
                                }

                                final List<BadgeTag> tags = badgeAttributes.tags;

                                // The layout is cleared on every emission so that a repeated
                                // attendee does not add duplicate chips.
                                tagsLayout.removeAllViews();

                                final LayoutInflater inflater = LayoutInflater.from(view.getContext());

                                // Sorting happens in place on the attendee's own tag list, ordered
                                // by addedAt through Utils.compareBy. A null list leaves the
                                // layout empty.
                                if(tags != null) {
                                    //sort tags by the time they were added
                                    Collections.sort(tags, Utils.compareBy(badgeTag -> badgeTag.addedAt));

                                    for (BadgeTag tag : tags) {
                                        // Each chip is inflated with tagsLayout as parent to get
                                        // its layout parameters, but not attached, because addView
                                        // attaches it below.
                                        final LinearLayout layout =
                                                (LinearLayout) inflater.inflate(R.layout.view_badge_tag,
                                                        tagsLayout, false);
                                        // The chip layout must have the tag's TextView as its
                                        // first child.
                                        final TextView textView =
                                                (TextView) layout.getChildAt(0);
                                        textView.setText(tag.name);

                                        // The listener captures this tag, reports its id to the
                                        // Keen helper, then switches content to an attendee list
                                        // filtered by that id.
                                        textView.setOnClickListener(v -> {
                                            getBaseActivity().getKeenHelper().reportTagSearch(tag.id);
                                            getBaseActivity().switchContent(AttendeeFilteredListFragment.newInstance(tag.id));
                                        });

                                        tagsLayout.addView(layout);
                                    }
                                }
                            },
                                    throwable -> {
                                        Timber.d(throwable, "can not load attendee");
                                    })
        );
    }

    @Override
    public void injectMembers(final AppStageComponent appStageComponent) {
        appStageComponent.inject(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View v = super.onCreateView(inflater, container, savedInstanceState);
        // Binding runs right after the base class creates the view, so the fields are ready before
        // onViewCreated.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the four view fields after the base class has torn the view down.
        ButterKnife.unbind(this);
    }

}
