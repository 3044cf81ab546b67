/*
 * Tracks the messages sent from one chat screen alongside the conversation that the data facade
 * supplies. send() appends a new message to mSending and, unless messaging is disabled, passes the
 * text to the social provider. chatUpdates() merges that list with the conversation, while mFailed
 * and mDelivered record how each sent message ended. setData() must run before send() and
 * chatUpdates(), since they read the flag and the opponent id it stores.
 */
package com.brivivel.android.app.providers;

import android.content.Context;

import com.brivivel.android.app.dagger.annotations.EventId;
import com.brivivel.android.app.model.chat.Message;
import com.brivivel.android.app.model.exceptions.ExplainedException;
import com.brivivel.android.app.model.profile.Badge;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.conf6sszen.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

import timber.log.Timber;

/**
 * One conversation of the chat, between my badge and the opponent's: the messages exchanged,
 * newest first, with the messages I am sending ahead of them. A message being sent has no id
 * until the server took it; it is shown from the conversation once the conversation holds its id.
 */
public class ChatController {

    private static final int PAGE_SIZE = 30;

    private final ReactiveDataFacade mDataFacade;
    private final SocialProvider mSocialProvider;
    private final String mEventId;

    // messages sent from this screen, oldest first
    private final BehaviorSubject<List<Message>> mSending =
            BehaviorSubject.create(Collections.<Message>emptyList());
    /**
     * These messages keep a null id, so isSending() needs this set to tell them apart from
     * messages still on their way.
     */
    private final Set<Message> mFailed = Collections.synchronizedSet(new HashSet<>());
    // sent messages the conversation has held once; they are shown from there (or cleared) only
    private final Set<Message> mDelivered = Collections.synchronizedSet(new HashSet<>());
    private final PublishSubject<Integer> mUpdateRequests = PublishSubject.create();

    /**
     * Emits the number of failed messages whenever a message being sent failed, so the rows are
     * drawn again.
     */
    public final Observable<Integer> updateRequests = mUpdateRequests.asObservable();

    private Context mContext;
    private Badge mMyBadge;
    private String mOpponentBadgeId;
    private Observable<Boolean> mMessagingDisabled;

    @Inject
    public ChatController(ReactiveDataFacade dataFacade, SocialProvider socialProvider, @EventId String eventId) {
        mDataFacade = dataFacade;
        mSocialProvider = socialProvider;
        mEventId = eventId;
    }

    /**
     * Sets the conversation up and asks for the newest messages.
     *
     * @param messagingDisabled whether I turned messaging off; nothing is sent while it is
     */
    public void setData(Context context, Badge myBadge, String opponentBadgeId, Observable<Boolean> messagingDisabled) {
        mContext = context;
        mMyBadge = myBadge;
        mOpponentBadgeId = opponentBadgeId;
        // the flag replays from its first value: the newest one is what counts when sending
        final BehaviorSubject<Boolean> newest = BehaviorSubject.create();
        // The subscription starts at once, so in send() first() takes the newest flag value, or
        // waits until the source has emitted one.
        messagingDisabled.subscribe(newest);
        mMessagingDisabled = newest;
        mDataFacade.updateChat(null, null, 0);
    }

    /**
     * The conversation, newest first, on the main thread.
     */
    public Observable<List<Message>> chatUpdates() {
        // combineLatest emits only after both sources have emitted; mSending starts with an empty
        // list, so the conversation's first list is enough for a first result.
        return Observable.combineLatest(
                mDataFacade.getConversationUpdates(mOpponentBadgeId),
                mSending,
                (conversation, sending) -> {
                    // This function runs on whichever thread a source emits on, because observeOn
                    // applies only after it; that is why the sets are synchronized.
                    final Set<String> ids = new HashSet<>();
                    for (Message message : conversation) {
                        ids.add(message.id);
                    }
                    final List<Message> messages = new ArrayList<>(sending.size() + conversation.size());
                    // Walks the sent list from its end, so the newest pending message comes first,
                    // in the same order as the conversation.
                    for (int i = sending.size() - 1; i >= 0; i--) {
                        final Message message = sending.get(i);
                        // For example, sending [A without id, B with id 7] and conversation ids
                        // {7, 6} give [A, 7, 6], and B is marked delivered.
                        if (message.id != null && ids.contains(message.id)) {
                            mDelivered.add(message);
                        }
                        if (!mDelivered.contains(message)) {
                            messages.add(message);
                        }
                    }
                    messages.addAll(conversation);
                    return messages;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public boolean isSending(Message message) {
        // A message without an id counts as sending until it lands in mFailed; a message that has
        // an id is neither sending nor failed.
        return message.id == null && !mFailed.contains(message);
    }

    public boolean isFailed(Message message) {
        return mFailed.contains(message);
    }

    /**
     * Loads older messages: from the given message on, a page more than the chat holds now.
     * onDone runs on the main thread when the load ended, whether it worked or not.
     */
    public void loadOlder(String lastLoadedId, Action0 onDone) {
        // first() reads the chat size once; for example, with 45 messages held the reload asks for
        // 75. A source that completes without emitting makes first() fail, which still runs
        // onDone.
        mDataFacade.getChatUpdates()
                .first()
                .flatMap(all -> mDataFacade.updateChat(lastLoadedId, null, all.size() + PAGE_SIZE))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        messages -> Timber.d("chat holds %d messages", messages.size()),
                        error -> {
                            Timber.d(error, "can not load older messages");
                            // onDone runs from onError and from onCompleted, never for each
                            // emitted list, so it runs once whichever way the load ends.
                            onDone.call();
                        },
                        onDone::call);
    }

    /**
     * Sends the text to the opponent; the message shows at once as being sent, and the newest
     * messages are loaded once the server took it.
     */
    public void send(String text) {
        final Message message = new Message();
        message.entry = new Message.Entry();
        message.entry.event = mEventId;
        message.entry.fromBadge = mMyBadge;
        message.entry.toBadge = new Badge();
        message.entry.toBadge.id = mOpponentBadgeId;
        message.entry.text = text;

        // Copies before adding, because the current value may be the immutable empty list, and
        // changing the emitted list in place would alter what chatUpdates() already combined
        // without a new emission.
        final List<Message> sending = new ArrayList<>(mSending.getValue());
        sending.add(message);
        mSending.onNext(sending);

        // A disabled flag turns into an error while the message still has no id, so the handler
        // below marks the message failed.
        mMessagingDisabled
                .first()
                .flatMap(disabled -> disabled
                        ? Observable.<String[]>error(new ExplainedException(
                                mContext.getString(R.string.messaging_disabled_error_message)))
                        : mSocialProvider.chatSend(mOpponentBadgeId, text, null))
                .flatMap(ids -> {
                    // The id is set before the reload so that chatUpdates() can match the message
                    // once the conversation includes it; only the first returned id is used.
                    message.id = ids[0];
                    return mDataFacade.updateChat(null, null, 0);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        messages -> Timber.d("message %s sent", message.id),
                        error -> {
                            if (message.id != null) {
                                // sent; only the reload failed
                                Timber.d(error, "can not load the newest messages");
                                return;
                            }
                            // A failed message stays in mSending with a null id, so it keeps
                            // showing, now marked as failed.
                            mFailed.add(message);
                            mUpdateRequests.onNext(mFailed.size());
                            Utils.userError(mContext, error, mContext.getString(R.string.message_not_sent),
                                    "can not send message");
                        });
    }
}
