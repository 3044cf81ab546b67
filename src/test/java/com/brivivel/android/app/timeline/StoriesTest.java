/*
 * Checks the like and reply stories on attendee profile screens without logging in. A story opens
 * the post or photo it is about, and the name linked inside it opens that person's profile. story
 * scrolls a profile's list to its end and returns the first attached LikeReplyStoryViewHolder. The
 * login row test checks that the logged-out timeline's create-profile button opens SignupFragment.
 */
package com.brivivel.android.app.timeline;

import static com.brivivel.android.app.testing.Activities.content;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.brivivel.android.app.adapters.timeline.LikeReplyStoryViewHolder;
import com.brivivel.android.app.fragments.PhotoDetailsFragment;
import com.brivivel.android.app.fragments.PostDetailsFragment;
import com.brivivel.android.app.fragments.profile.SignupFragment;
import com.brivivel.android.app.testing.Activities;
import com.brivivel.android.app.testing.BackendRule;
import com.brivivel.conf6sszen.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoriesTest {

    @Rule public BackendRule backend = new BackendRule();

    /** The first like or reply story of an attendee's profile, once its activity has loaded. */
    private static LikeReplyStoryViewHolder story(Activity profile) {
        RecyclerView list = (RecyclerView) profile.findViewById(R.id.recycler_view);
        // A one-slot array is used because the polling lambda cannot assign a local variable.
        LikeReplyStoryViewHolder[] found = new LikeReplyStoryViewHolder[1];
        Timeline.until(() -> {
            // Each poll scrolls to the last position again, bringing the lower rows into layout as
            // they load. Only attached children are searched, so a story that is not laid out yet
            // is found on a later poll.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildViewHolder(list.getChildAt(i)) instanceof LikeReplyStoryViewHolder) {
                    found[0] = (LikeReplyStoryViewHolder) list.getChildViewHolder(list.getChildAt(i));
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    @Test
    public void storiesOpenTheirTargetAndTheNameInThemOpensItsOwner() {
        Timeline t = Timeline.start();
        // The post's badge opens its author's profile as a new activity.
        t.holder("post-thanks").itemView.findViewById(R.id.badge_layout).performClick();
        Activity cem = Activities.next(t.main);
        LikeReplyStoryViewHolder reply = story(cem);
        reply.itemView.performClick();
        assertTrue(content(Activities.next(cem)) instanceof PostDetailsFragment);

        // The link is found by the exact text it covers in the reply story, and it opens that
        // attendee's profile.
        Timeline.tapLink((TextView) reply.itemView.findViewById(R.id.text), "Bob Stone");
        Activity bob = Activities.next(cem);
        story(bob).itemView.performClick();
        Activity photo = Activities.next(bob);
        assertTrue(content(photo) instanceof PhotoDetailsFragment);
        Timeline.until(() -> Timeline.shows(photo, "Main stage is ready"));
    }

    @Test
    public void theLoginRowOpensSignUp() {
        Timeline t = Timeline.start();
        t.holder("timeline_login").itemView.findViewById(R.id.create_profile_button).performClick();
        assertTrue(content(Activities.next(t.main)) instanceof SignupFragment);
    }
}
