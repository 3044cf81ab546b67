/*
 * Turns an attendee or a badge into its icon URL and hands that URL to Picasso with a square
 * resize and a shared placeholder. The nested helper sits in front of this for list rows and skips
 * any reload that would show the same picture again.
 */
package com.brivivel.android.app.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.profile.Badge;
import com.brivivel.conf6sszen.R;
import com.squareup.picasso.Picasso;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads the badge picture of an attendee into an image view, square at the given size; a badge
 * without a picture shows the placeholder.
 */
public class AvatarUtils {

    public static void loadAvatarForAttendee(Context context, Attendee attendee, ImageView imageView, int size) {
        loadAvatarForBadge(context, attendee != null ? attendee.badge : null, imageView, size);
    }

    public static void loadAvatarForBadge(Context context, Badge badge, ImageView imageView, int size) {
        // A null badge, null attrs and an empty icon all end in a null load.
        String icon = badge != null && badge.attrs != null ? badge.attrs.icon : null;
        Picasso.with(context)
                .load(TextUtils.isEmpty(icon) ? null : icon)
                .placeholder(R.drawable.avatar_placeholder)
                .error(R.drawable.avatar_placeholder)
                .resize(size, size)
                .centerCrop()
                .into(imageView);
    }

    private static String iconOf(Attendee attendee) {
        return attendee != null && attendee.badge != null && attendee.badge.attrs != null
                ? attendee.badge.attrs.icon
                : null;
    }

    /**
     * Loads avatars into the rows of a list. A row that shows the same attendee with the same
     * picture again keeps its image, so a refresh of the list does not make the avatars blink.
     */
    public static class AvatarHoldersHelper<VH> {

        /**
         * Keys are weak, so a holder the list drops is forgotten without any cleanup. The value
         * joins the attendee id and the icon, for example "42|null" for an attendee without a
         * picture.
         */
        private final Map<VH, String> mShown = new WeakHashMap<>();
        private final int mAvatarSize;

        public AvatarHoldersHelper(Context context) {
            mAvatarSize = context.getResources().getDimensionPixelSize(R.dimen.avatar_size);
        }

        public void bindAvatar(VH holder, Attendee attendee, ImageView imageView) {
            String shown = attendee == null ? null : attendee.id + "|" + iconOf(attendee);
            // A null attendee gives a null key, which never matches, so it always reloads. A
            // changed icon changes the key and forces a new load.
            if (shown != null && shown.equals(mShown.get(holder))) {
                return;
            }
            mShown.put(holder, shown);
            loadAvatarForAttendee(imageView.getContext(), attendee, imageView, mAvatarSize);
        }
    }
}
