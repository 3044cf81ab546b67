/*
 * Drives the post details screen against the backend replacement: each test logs in, opens a
 * seeded post from the timeline, and then likes it, lists who liked it, or adds and edits a reply.
 * openPost and replyRow are the shared steps. openPost waits until the details screen's progress
 * view is gone, so later lookups see loaded data. replyRow returns null instead of failing, so it
 * can sit inside Timeline.until polling conditions. One test edits the backend's "content" store
 * directly to make a refresh fail and then succeed.
 */
package com.brivivel.android.app.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;

import com.brivivel.android.app.model.timeline.TimelineDetails;
import com.brivivel.android.app.testing.Activities;
import com.brivivel.android.app.testing.BackendRule;
import com.brivivel.android.app.testing.Wait;
import com.brivivel.conf6sszen.R;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PostDetailsTest {

    @Rule public BackendRule backend = new BackendRule();

    /**
     * Clicking the row starts the details activity, and Activities.next picks it up from the
     * timeline activity. The wait for the progress view keeps callers from reading views before
     * the post has loaded.
     */
    private static Activity openPost(Timeline t, String id) {
        t.holder(id).itemView.performClick();
        Activity details = Activities.next(t.main);
        Timeline.until(() -> details.findViewById(R.id.progress).getVisibility() != View.VISIBLE);
        return details;
    }

    /** The row of the reply with this text, scrolled into view, or null. */
    private static View replyRow(ListView replies, String text) {
        // Walks the adapter's items rather than the visible children, because the reply may be
        // scrolled out of sight. Only TimelineDetails.Reply items are compared, so other row kinds
        // in the list are skipped.
        for (int i = 0; i < replies.getAdapter().getCount(); i++) {
            Object item = replies.getAdapter().getItem(i);
            if (item instanceof TimelineDetails.Reply && text.equals(((TimelineDetails.Reply) item).text)) {
                // setSelection scrolls the row into view and the short idle lets layout run.
                // getChildAt takes a child index, so the adapter position is shifted by the first
                // visible position: position 7 with position 5 on top is child 2.
                replies.setSelection(i);
                Wait.idle(200);
                return replies.getChildAt(i - replies.getFirstVisiblePosition());
            }
        }
        return null;
    }

    @Test
    public void aPostIsLikedSeenWhoLikedItAndUnliked() {
        Timeline t = Timeline.start().login();
        Activity post = openPost(t, "post-thanks");
        CheckedTextView like = (CheckedTextView) post.findViewById(R.id.likeButton);
        assertFalse(like.isChecked());

        like.performClick();
        // The like count is the button's own text, so the first like reads "1".
        Timeline.until(() -> like.isChecked() && "1".equals(like.getText().toString()));
        // Tapping the like badges opens the likers screen as a new activity started from the post.
        post.findViewById(R.id.likeBadgesLayout).performClick();
        Activity likers = Activities.next(post);
        RecyclerView list = (RecyclerView) likers.findViewById(R.id.recycler_view);
        Timeline.until(() -> list.getAdapter().getItemCount() == 1 && Timeline.shows(likers, "Ann Weber"));

        like.performClick();
        // Once the only like is removed, the button shows no count at all rather than "0".
        Timeline.until(() -> !like.isChecked() && like.getText().length() == 0);
    }

    @Test
    public void whoLikedAPostIsLoadedAgainAfterARefreshThatFailed() {
        Timeline t = Timeline.start().login();
        Activity post = openPost(t, "post-thanks");
        CheckedTextView like = (CheckedTextView) post.findViewById(R.id.likeButton);
        like.performClick();
        Timeline.until(like::isChecked);
        post.findViewById(R.id.likeBadgesLayout).performClick();
        Activity likers = Activities.next(post);
        RecyclerView list = (RecyclerView) likers.findViewById(R.id.recycler_view);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) likers.findViewById(R.id.swipe_layout);
        Timeline.until(() -> list.getAdapter().getItemCount() == 1);

        // the post can not be loaded for a moment: the list stays and the spinner stops
        ObjectNode thanks = Timeline.store(backend, "content").remove("post-thanks");
        Activities.pull(swipe);
        Timeline.until(() -> !swipe.isRefreshing());
        // A failed refresh keeps the rows that were already shown.
        assertEquals(1, list.getAdapter().getItemCount());

        ((ArrayNode) thanks.get("likes")).addObject().put("id", "like-bob").put("owner", "att-bob")
                .put("createdAt", System.currentTimeMillis());
        // The node goes back with a second like, so the next pull must show two rows.
        Timeline.store(backend, "content").put("post-thanks", thanks);
        Activities.pull(swipe);
        Timeline.until(() -> list.getAdapter().getItemCount() == 2 && Timeline.shows(likers, "Bob Stone"));
    }

    @Test
    public void aCommentIsAddedAndItsAuthorEditsIt() {
        Timeline t = Timeline.start().login();
        Activity post = openPost(t, "post-thanks");
        EditText comment = (EditText) post.findViewById(R.id.messageEditText);
        comment.setText("Glad it helped");
        post.findViewById(R.id.sendButton).performClick();
        ListView replies = (ListView) post.findViewById(R.id.list);
        // The field is cleared once the reply is sent, which is why both conditions are awaited
        // together.
        Timeline.until(() -> replyRow(replies, "Glad it helped") != null && comment.length() == 0);

        replyRow(replies, "Glad it helped").performClick();
        // Clicking one's own reply opens a dialog menu. Its first item puts the reply's text back
        // into the field for editing.
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        menu.getListView().performItemClick(null, 0, 0);
        assertEquals("Glad it helped", comment.getText().toString());
        comment.setText("Glad it helped, see you at the booth");
        post.findViewById(R.id.sendButton).performClick();
        Timeline.until(() -> replyRow(replies, "Glad it helped, see you at the booth") != null);
        // Sending from the edit replaces the reply rather than adding a second one, so the old
        // text is gone.
        assertNull(replyRow(replies, "Glad it helped"));
    }
}
