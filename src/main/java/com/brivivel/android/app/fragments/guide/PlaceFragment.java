/*
 * Shows one place passed as a Parcelable argument, filling the layout's views in onViewCreated.
 * The group, address, phone and website values go through Utils.setValueOrHide together with their
 * views. The floating menu for bookmarks and notes is bound through the injected
 * GuideActionFabController, and its subscription is tied to the view through addViewSubscription.
 */
package com.brivivel.android.app.fragments.guide;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.features.items.Place;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.ImageUtils;
import com.brivivel.android.app.utils.IntentUtils;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.RichTextView;
import com.brivivel.android.app.widget.controller.GuideActionFabController;
import com.brivivel.conf6sszen.R;
import com.github.clans.fab.FloatingActionMenu;

import javax.inject.Inject;

/**
 * Details of one place of a map feature: photo, name, group, address, phone and website (a tap
 * calls or opens it), description, and the bookmark and notes buttons.
 */
public class PlaceFragment extends BaseAppFragment implements AppStageInjectable {

    private static final String ARG_PLACE = "place";

    @Inject GuideActionFabController guideActionFabController;

    Place place;

    public static PlaceFragment newInstance(Place place) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_PLACE, place);
        PlaceFragment fragment = new PlaceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so place is already set for anything the base class does
        // there, and getTitle can return its name from then on.
        place = getArguments().getParcelable(ARG_PLACE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_place;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView photoView = (ImageView) view.findViewById(R.id.photo_image_view);
        // The result is checked for null, and a null URL removes the photo view with GONE instead
        // of loading an image.
        String photoUrl = Utils.nullSafe(() -> place.photo.getURL());
        if (photoUrl == null) {
            photoView.setVisibility(View.GONE);
        } else {
            ImageUtils.displayUri(photoUrl, photoView, 0, 0, null, null);
        }

        ((TextView) view.findViewById(R.id.title_text_view)).setText(place.name);
        Utils.setValueOrHide(place.getPlaceGroup(getActivity()).name, (TextView) view.findViewById(R.id.group_text_view));
        Utils.setValueOrHide(place.address, (TextView) view.findViewById(R.id.address_text_view));

        TextView phoneView = (TextView) view.findViewById(R.id.phone_text_view);
        Utils.setValueOrHide(place.phone, phoneView);
        // The tap handler reads place.phone when clicked and is set whether or not the view holds
        // a number.
        phoneView.setOnClickListener(v -> IntentUtils.showDialer(v.getContext(), place.phone));
        TextView websiteView = (TextView) view.findViewById(R.id.website_text_view);
        Utils.setValueOrHide(place.website, websiteView);
        websiteView.setOnClickListener(v -> IntentUtils.openBrowser(v.getContext(), place.website));

        ((RichTextView) view.findViewById(R.id.rich_text_view)).setText(place.description);

        // The returned subscription is handed to addViewSubscription so the menu binding belongs
        // to this view; the activity is passed to the controller as well.
        addViewSubscription(guideActionFabController.bindBookmarkAndNotesButton(place,
                (FloatingActionMenu) view.findViewById(R.id.menu_fab), getBaseActivity()));
    }

    @Override
    public String getTitle(Context context) {
        // Falls back to the generic details title while place is still null, which is the case
        // before onCreate reads the argument.
        return place != null ? place.name : context.getString(R.string.details);
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }
}
