/*
 * Horizontal row that is rebuilt with one oval RoundedImageView per badge every time a list is
 * set. Each avatar is sized from dimension resources and filled by AvatarUtils.
 */
package com.brivivel.android.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.brivivel.android.app.model.profile.Badge;
import com.brivivel.android.app.utils.AvatarUtils;
import com.brivivel.conf6sszen.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * A row of round avatars, one per badge (e.g. the people who liked a post). Avatars that do not
 * fit the width are cut off at the end.
 */
public class AvatarsCirclesView extends LinearLayout {

    private final int mAvatarSize;
    private final int mSpacing;

    public AvatarsCirclesView(Context context) {
        this(context, null);
    }

    public AvatarsCirclesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mAvatarSize = getResources().getDimensionPixelSize(R.dimen.avatars_circle_size);
        mSpacing = getResources().getDimensionPixelSize(R.dimen.avatars_circle_spacing);
    }

    public void setAvatarsBadges(List<Badge> badges) {
        // The old avatars are removed first, so repeated calls replace the row rather than append
        // to it. An empty list leaves the row empty, and a null list throws at the loop.
        removeAllViews();
        for (Badge badge : badges) {
            RoundedImageView imageView = new RoundedImageView(getContext());
            imageView.setOval(true);
            LayoutParams params = new LayoutParams(mAvatarSize, mAvatarSize);
            // Every avatar, the last included, gets a right margin, so N avatars need
            // N*(size+spacing). For example, 5 avatars of 32px with 4px spacing take 180px.
            params.rightMargin = mSpacing;
            addView(imageView, params);
            // The pixel size goes along with the view, so AvatarUtils can load the avatar at the
            // size it is drawn.
            AvatarUtils.loadAvatarForBadge(getContext(), badge, imageView, mAvatarSize);
        }
    }
}
