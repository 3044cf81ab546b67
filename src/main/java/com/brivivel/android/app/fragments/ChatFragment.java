/*
 * Shows one conversation with another attendee, identified by the badge passed in as an argument.
 * onCreate builds a shared "messaging disabled" flag from profile updates, hands it to the
 * ChatController with both badges, and creates the adapter. onViewCreated fills the opponent
 * header, sets up the reversed message list and subscribes to the controller's message stream to
 * refresh the adapter, mark messages read and stop the refresh spinner. While resumed, a
 * ten-second timer asks the data facade to update the range of messages near the visible ones.
 * Sending goes through the controller, and reading or clearing the chat is recorded as briefcases
 * saved locally through the activity.
 */
package com.brivivel.android.app.fragments;

import android.app.NotificationManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brivivel.android.app.adapters.ChatAdapter;
import com.brivivel.android.app.dagger.annotations.EventId;
import com.brivivel.android.app.dagger.annotations.IsSingle;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.profiles.AttendeeProfileFragmentBuilder;
import com.brivivel.android.app.fragments.settings.EventBadgeSettingsFragment;
import com.brivivel.android.app.gcm.GcmIntentService;
import com.brivivel.android.app.model.briefcase.ChatClearBriefcase;
import com.brivivel.android.app.model.briefcase.ChatReadBriefcase;
import com.brivivel.android.app.model.chat.Message;
import com.brivivel.android.app.model.profile.Badge;
import com.brivivel.android.app.model.profile.BadgeAttributes;
import com.brivivel.android.app.providers.ChatController;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.conf6sszen.R;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.UtilityFunctions;
import rx.subscriptions.Subscriptions;

import timber.log.Timber;

@FragmentWithArgs
public class ChatFragment extends BaseAppFragment implements AppStageInjectable {
    @Inject
    @EventId
    String eventId;

    @Arg
    String userId;

    @Inject
    @IsSingle
    boolean singleEvent;

    @Arg
    Badge badge;

    @Inject
    ReactiveDataFacade dataFacade;

    /**
     * The view fields down to sendButton are set by ChatFragment$$ViewBinder and nulled on unbind,
     * so they are only usable while the view exists.
     */
    ViewGroup opponentBadgeLayout;

    TextView opponentNameTextView;

    TextView opponentPositionTextView;

    protected SwipeRefreshLayout swipeLayout;

    protected RecyclerView recyclerView;

    protected EditText messageEditText;

    protected View emptyView;

    protected AppCompatImageView sendButton;

    /**
     * Replaced in onViewCreated by a wrapped copy tinted with sendButtonColors, so each button
     * state gets its own colour.
     */
    protected Drawable sendDrawable;

    protected ColorStateList sendButtonColors;

    /**
     * Built once in onCreate; it outlives each view because the instance is retained, and is
     * attached to every new RecyclerView.
     */
    ChatAdapter mAdapter;

    @Inject
    ChatController chatController;

    @Inject
    AppMetadataHelper metadataHelper;

    /**
     * Emits whether the profile setting disable_messaging parses as true; shared by the controller
     * and the focus handler.
     */
    private Observable<Boolean> mIsMessagingDiabledObservable;
    private NotificationManager mNotificationManager;
    /**
     * Copy of badge.id taken in onCreate; used as the notification tag, for the attendee lookup
     * and in every briefcase.
     */
    private String mOponentBadgeId;
    /**
     * Created in onViewCreated and read by the refresh timer in onResume to find the visible
     * range.
     */
    private LinearLayoutManager mLayoutManager;

    public static ChatFragment newInstance(String myId, Badge opponentBadge) {
        return new ChatFragmentBuilder(myId, opponentBadge).build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps the adapter, the controller data and the shared flag across
        // configuration changes; only the views are rebuilt.
        setRetainInstance(true);
        setHasOptionsMenu(true);

        mOponentBadgeId = badge.id;
        mNotificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        // Every profile emission becomes a flag, and upstream errors also become false instead of
        // ending subscribers with an error; replay().refCount() lets concurrent subscribers share
        // one upstream subscription.
        mIsMessagingDiabledObservable = dataFacade.getProfileUpdates()
                .map(profile -> {
                    // A null settings map throws and yields false; a missing or non-"true" value
                    // parses as false.
                    try {
                        return Boolean.parseBoolean(profile.settings.get("disable_messaging"));
                    } catch (Exception ex) {
                        return false;
                    }
                })
                .onErrorReturn(throwable -> false)
                .cache(1)
                .replay()
                .refCount();

        // toBlocking().first() waits on the calling thread for my first badge and fails if that
        // stream completes empty. setData runs before the adapter is built and before any view
        // subscribes to chatUpdates.
        chatController.setData(
                getActivity(),
                dataFacade.getMyBadgeUpdates().toBlocking().first(),
                mOponentBadgeId,
                mIsMessagingDiabledObservable
        );

        mAdapter = new ChatAdapter(getActivity(), userId, chatController);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // init opponent info
        BadgeAttributes opponentAttributes = badge.attrs;
        opponentNameTextView.setText(opponentAttributes.name);
        // Subtitle example: position P with company C gives "P @ C", company only gives "C", and
        // neither hides the subtitle view.
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(opponentAttributes.position)) {
            stringBuilder.append(opponentAttributes.position);
        }
        if (!TextUtils.isEmpty(opponentAttributes.company)) {
            if (stringBuilder.length() != 0) {
                stringBuilder.append(" @ ");
            }
            stringBuilder.append(opponentAttributes.company);
        }
        if (stringBuilder.length() > 0) {
            opponentPositionTextView.setText(stringBuilder);
        } else {
            opponentPositionTextView.setVisibility(View.GONE);
        }

        // init recycler view
        mLayoutManager = new LinearLayoutManager(getActivity());
        // Reverse layout puts adapter position 0 at the bottom of the list, next to the input
        // field.
        mLayoutManager.setReverseLayout(true);

        recyclerView.setLayoutManager(mLayoutManager);

        // Every item, the last included, gets 8dp of space below it, converted to pixels once per
        // view.
        int spacing = Utils.dipToPixels(getActivity(), 8);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = spacing;
            }
        });
        recyclerView.setAdapter(mAdapter);

        // Only onChanged is overridden, so the empty text follows notifyDataSetChanged calls;
        // item-range notifications do not toggle it.
        RecyclerView.AdapterDataObserver emptyViewObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                emptyView.setVisibility(mAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        };
        mAdapter.registerAdapterDataObserver(emptyViewObserver);
        // Unregistering on destroy view stops the retained adapter from keeping the old view's
        // empty text.
        unsubscribeOnDestroyView(Subscriptions.create(() -> mAdapter.unregisterAdapterDataObserver(emptyViewObserver)));

        Observable<List<Message>> messagesObservable = chatController.chatUpdates();
        // distinctUntilChanged skips a list equal to the previous one, so swap and markRead only
        // see lists that changed.
        unsubscribeOnDestroyView(messagesObservable
                .doOnNext(list -> Timber.d("new messages come, size = %d", list.size()))
                .distinctUntilChanged()
                .subscribe(messages -> {
                    mAdapter.swap(messages);
                    markRead(messages);
                }));

        // This separate subscription stops the spinner on every emission, repeated lists included.
        unsubscribeOnDestroyView(messagesObservable.subscribe(list -> swipeLayout.setRefreshing(false)));

        // Switches to the main thread before notifyDataSetChanged, since adapter updates must
        // happen there.
        unsubscribeOnDestroyView(chatController.updateRequests
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> recyclerView.getAdapter().notifyDataSetChanged()));

        // init swipe layout
        swipeLayout.setOnRefreshListener(() -> {
            // An empty adapter passes null; the callback clears the spinner when loading finishes.
            String lastLoadedId = (mAdapter.getItemCount() > 0) ? mAdapter.getItem(0).id : null;
            chatController.loadOlder(lastLoadedId, () -> swipeLayout.setRefreshing(false));
        });

        swipeLayout.setColorSchemeResources(R.color.appearance_light_blue,
                R.color.appearance_green,
                R.color.appearance_yellow,
                R.color.appearance_red
        );

        // The button starts disabled and is enabled only once the text watcher sees text.
        sendDrawable = DrawableCompat.wrap(sendDrawable);
        DrawableCompat.setTintList(sendDrawable, sendButtonColors);
        sendButton.setImageDrawable(sendDrawable);
        sendButton.setEnabled(false);

        // && binds tighter than ||. In a multi-event app this needs a conversation whose newest
        // message belongs to this event, so it waits for the messages to come.
        unsubscribeOnDestroyView(messagesObservable.first(messages -> metadataHelper.isSingle()
                || !messages.isEmpty() && messages.get(0).entry.event.equals(eventId)).subscribe(messages -> {

            // looking for attendee with proper badge id
            unsubscribeOnDestroyView(dataFacade.getAttendeeAllUpdates()
                    .first()
                    .flatMapIterable(UtilityFunctions.identity())
                    .first(value -> value.badge.id.equals(mOponentBadgeId))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(attendee -> {
                        // if found - set up click listener on badge section
                        opponentBadgeLayout.setOnClickListener(v ->
                                getBaseActivity().switchContent(new AttendeeProfileFragmentBuilder(attendee.id).build())
                        );
                    }, throwable -> {
                        // if not found - do not show anything
                        Timber.d(throwable, "can not find attendee for badge %s", mOponentBadgeId);
                    }));

        }));
    }

    /**
     * Runs on every distinct list. When the fragment is not resumed it does nothing, so a later
     * list arriving while resumed does the marking. Empty lists and lists with only null ids
     * change nothing.
     */
    private void markRead(List<Message> messages) {
        if (messages.size() >= 1) {
            if (!isResumed()) {
                // chat is not in front; keep the notification and leave messages unread
                return;
            }

            // Takes the first non-null id from position 0 onward; ids [null, "b", "a"] give "b".
            String messageId = null;
            for (Message message : messages){
                if (message.id != null) {
                    messageId = message.id;
                    break;
                }
            }

            if (messageId != null) {
                // The tag is the opponent badge id. Tag and id must match the values used when the
                // chat notification was posted.
                mNotificationManager.cancel(mOponentBadgeId, GcmIntentService.CHAT_NOTIFICATION_ID);
                ChatReadBriefcase briefcase = new ChatReadBriefcase(messageId, mOponentBadgeId, userId);
                getBaseActivity().getBriefcaseHelper().saveLocal(briefcase);
            }
        }
    }

    /**
     * Whitespace alone still enables the button; send is what rejects blank text.
     */
    protected void updateSendButton(CharSequence s) {
        sendButton.setEnabled(s.length() > 0);
    }

    protected void onFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            // On focus, reads the flag once and continues only if it is true, then shows a dialog
            // for each non-null badge from my badge updates. Enable opens the single- or
            // multi-event badge settings screen, and pausing unsubscribes so no dialog appears
            // later.
            unsubscribeOnPause(mIsMessagingDiabledObservable.take(1).filter(UtilityFunctions.identity()).flatMap(
                    isDisabled -> dataFacade.getMyBadgeUpdates()).filter(RxUtils.notNull)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(myBadge ->
                                    new AlertDialog.Builder(getActivity())
                                            .setMessage(R.string.messaging_disabled_error_message)
                                            .setNeutralButton(android.R.string.ok, null)
                                            .setPositiveButton(R.string.enable, (dialog, which) -> {
                                                        if (singleEvent)
                                                            getBaseActivity().switchContent(
                                                                    EventBadgeSettingsFragment.newInstanceEditProfileSE(
                                                                            myBadge.id, false));
                                                        else
                                                            getBaseActivity().switchContent(
                                                                    EventBadgeSettingsFragment.newInstanceEditProfileME(
                                                                            myBadge.id, false));
                                                    }
                                            ).create()
                                            .show()
                    )
            );
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fires at once and then every ten seconds until pause. Example: first 2, last 5 gives
        // toLoad 8; with 20 items firstId is the id at 8 and lastId the id at 2. If toLoad reaches
        // the last index, firstId stays null.
        unsubscribeOnPause(Observable.timer(0L, 10L, TimeUnit.SECONDS)
                .subscribe(aLong -> {
                    // max clamps a missing position (-1) to 0. On an empty adapter last is -1, so
                    // toLoad is min(-2, -1) = -2 and the check below returns.
                    int first = Math.max(0, mLayoutManager.findFirstVisibleItemPosition());
                    int last = mLayoutManager.findLastVisibleItemPosition();
                    int toLoad = last + (last - first);
                    toLoad = Math.min(toLoad, mAdapter.getItemCount() - 1);

                    if (first < 0 || toLoad < first) {
                        return;
                    }

                    String firstId = null;
                    if (toLoad != mAdapter.getItemCount() - 1) { // didn't reach tail of adapter
                        Message toLoadMessage = mAdapter.getItem(toLoad);
                        firstId = toLoadMessage.id;
                    }

                    Message firstMessage = mAdapter.getItem(first);
                    String lastId = firstMessage.id;

                    dataFacade.updateChat(firstId, lastId, -1);
                }));
    }

    /**
     * Whitespace-only text shows a toast; any other text is sent as typed, untrimmed. Clearing the
     * field fires the text watcher, which disables the button again.
     */
    public void send() {
        String message = messageEditText.getText().toString();
        if (TextUtils.isEmpty(message.trim())) {
            Toast.makeText(getActivity(), getString(R.string.message_is_empty), Toast.LENGTH_SHORT).show();
            return;
        }

        chatController.send(message);
        messageEditText.setText(null);
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.conversation);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.chat, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Uses the message at position 0 for both briefcases, saving read before clear, then
        // empties the adapter locally; the item counts as handled even when the chat is already
        // empty.
        if (item.getItemId() == R.id.chat_clear) {
            if (mAdapter.getItemCount() > 0) {
                Message lastMessage = mAdapter.getItem(0);
                ChatReadBriefcase chatReadBriefcase = new ChatReadBriefcase(lastMessage.getId(), mOponentBadgeId, userId);
                getBaseActivity().getBriefcaseHelper().saveLocal(chatReadBriefcase);
                ChatClearBriefcase chatClearBriefcase = new ChatClearBriefcase(mOponentBadgeId, lastMessage.id, userId);
                getBaseActivity().getBriefcaseHelper().saveLocal(chatClearBriefcase);
                mAdapter.swap(Collections.<Message>emptyList());
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void injectMembers(AppStageComponent injector) {
        injector.inject(this);
    }
}
