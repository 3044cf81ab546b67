/*
 * Both public binds share one routine and differ only in how the bookmark state is read and
 * toggled. A plain item toggles its follow briefcase at once, while a session opens the reminder
 * dialog, which refreshes after the user picks. The routine also listens to the briefcase store,
 * reloading both controllers and the button on every change. It returns a subscription the caller
 * must unsubscribe when the details go away.
 */
package com.brivivel.android.app.widget.controller;

import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.data.Bookmarkable;
import com.brivivel.android.app.fragments.note.NotesFragment;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.conf6sszen.R;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.subscriptions.Subscriptions;

import timber.log.Timber;

/**
 * Fills the floating action menu of an item's details with two buttons: bookmark (for a session:
 * my schedule and its reminder) and notes (the notes tagged with the item).
 */
public class GuideActionFabController {

    private final BookmarkController mBookmarkController;
    private final SessionReminderController mSessionReminderController;
    private final BriefcaseHelper mBriefcaseHelper;

    @Inject
    public GuideActionFabController(BookmarkController bookmarkController,
                                    SessionReminderController sessionReminderController,
                                    BriefcaseHelper briefcaseHelper) {
        mBookmarkController = bookmarkController;
        mSessionReminderController = sessionReminderController;
        mBriefcaseHelper = briefcaseHelper;
    }

    public Subscription bindBookmarkAndNotesButton(Bookmarkable item, FloatingActionMenu menu,
                                                   BaseAppActivity activity) {
        return bind(item.getId(), menu, activity,
                () -> mBookmarkController.isBookmarked(item),
                onChanged -> {
                    // Toggles first and refreshes after, so the button shows the new state.
                    mBookmarkController.toggleBookmark(item);
                    onChanged.call();
                });
    }

    public Subscription bindBookmarkAndNotesButton(Session session, FloatingActionMenu menu,
                                                   BaseAppActivity activity) {
        // The dialog runs onChanged only after a choice, so cancelling leaves the button as it is.
        return bind(session.id, menu, activity,
                () -> mSessionReminderController.isInSchedule(session),
                onChanged -> mSessionReminderController.showReminderDialog(activity, session, onChanged));
    }

    /**
     * Replaces the menu's buttons. The bookmark button follows the briefcases while the
     * subscription lasts; unsubscribing takes the buttons out of the menu.
     */
    private Subscription bind(String itemId, FloatingActionMenu menu, BaseAppActivity activity,
                              Func0<Boolean> isBookmarked, Action1<Action0> toggle) {
        // Clears any buttons left by an earlier bind of the same menu.
        menu.removeAllMenuButtons();

        final FloatingActionButton bookmarkButton = createButton(activity, R.id.fab_bookmark);
        // Reads the state through the given function each time, so the same code serves bookmarks
        // and my schedule alike.
        final Action0 refresh = () -> {
            final boolean bookmarked = isBookmarked.call();
            bookmarkButton.setImageResource(bookmarked ? R.drawable.ic_fab_bookmarked : R.drawable.ic_fab_bookmark);
            bookmarkButton.setLabelText(activity.getString(bookmarked ? R.string.remove_bookmark : R.string.bookmark));
        };
        // Sets the icon and label now, before any briefcase update arrives.
        refresh.call();
        bookmarkButton.setOnClickListener(v -> {
            // The menu closes with animation before the toggle, which for a session opens a
            // dialog.
            menu.close(true);
            toggle.call(refresh);
        });

        final FloatingActionButton notesButton = createButton(activity, R.id.fab_notes);
        notesButton.setImageResource(R.drawable.ic_fab_notes);
        notesButton.setLabelText(activity.getString(R.string.notes));
        notesButton.setOnClickListener(v -> {
            // Closes without animation, since the screen is replaced next.
            menu.close(false);
            activity.switchContent(NotesFragment.newInstance(itemId));
        });

        menu.addMenuButton(bookmarkButton);
        menu.addMenuButton(notesButton);

        // The same observable serves both kinds of bind, so each new briefcase list reloads both
        // controllers before redrawing the bookmark button. An error is only logged; updates stop
        // then, while the buttons stay.
        final Subscription updates = mBriefcaseHelper.getBriefcaseObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(briefcases -> {
                    mBookmarkController.updateBookmarks();
                    mSessionReminderController.updateSessions();
                    refresh.call();
                }, e -> Timber.d(e, "briefcases of %s not loaded", itemId));

        // Unsubscribing this one subscription ends both the updates and the buttons' presence in
        // the menu.
        return Subscriptions.from(updates, Subscriptions.create(() -> {
            // a later bind has already replaced buttons that are no longer in the menu
            if (bookmarkButton.getParent() == menu) {
                menu.removeMenuButton(bookmarkButton);
            }
            if (notesButton.getParent() == menu) {
                menu.removeMenuButton(notesButton);
            }
        }));
    }

    private static FloatingActionButton createButton(BaseAppActivity activity, int id) {
        final FloatingActionButton button = new FloatingActionButton(activity);
        button.setId(id);
        // Mini size, in the app colour, with a darker colour when pressed.
        button.setButtonSize(FloatingActionButton.SIZE_MINI);
        button.setColorNormal(activity.getAppColor());
        button.setColorPressed(Utils.darkerColor(activity.getAppColor()));
        return button;
    }
}
