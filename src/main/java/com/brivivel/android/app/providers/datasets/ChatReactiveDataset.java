/*
 * Holds the chat messages as a persisted, reactive list scoped to one app stage. The superclass
 * receives a storage key, an ArrayList<Message> type for the JSON mapper, and a handler.
 * fetchRemote hands loading to an ItemStreamer backed by SocialProvider.chatFetch. update(cursor,
 * stopCursor, limit) wraps its arguments in a LoadAction for the superclass update.
 * getConversationUpdates joins the message updates with chat-clear briefcases, giving one badge's
 * conversation without the messages at or before its last clear version.
 */
package com.brivivel.android.app.providers.datasets;

import android.content.SharedPreferences;
import android.os.Handler;

import com.brivivel.android.app.dagger.AppStageScope;
import com.brivivel.android.app.dagger.annotations.ForApplication;
import com.brivivel.android.app.model.briefcase.ChatClearBriefcase;
import com.brivivel.android.app.model.chat.ChatMessagesResponse;
import com.brivivel.android.app.model.chat.Message;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.providers.ItemStreamer;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.rpc.JsonRpcException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;
import rx.internal.util.UtilityFunctions;

@AppStageScope
public class ChatReactiveDataset
        extends ReactivePersistentDataset<List<Message>, ItemStreamer.LoadAction> {

    private final ItemStreamer<Message, ChatMessagesResponse> mItemStreamer;

    @Inject
    public ChatReactiveDataset(@ForApplication SharedPreferences prefs, ObjectMapper objectMapper,
                               Handler handler, SocialProvider socialProvider) {
        // Messages are stored under this key and read back as ArrayList<Message> through the
        // collection type built here.
        super("chat_4", prefs, objectMapper
                        .getTypeFactory()
                        .constructCollectionType(ArrayList.class, Message.class),
                objectMapper, handler);
        // A JsonRpcException from a fetch becomes an empty response, so the stream goes on. Any
        // other error is passed on.
        mItemStreamer = ItemStreamer.createStreamer((cursor) ->
                socialProvider.chatFetch(cursor)
                        .onErrorResumeNext((e) -> e instanceof JsonRpcException
                                ? Observable.just(ChatMessagesResponse.empty())
                                : Observable.error(e)));
    }

    @Override
    protected Observable<List<Message>> fetchRemote(List<Message> previous,
                                                    ItemStreamer.LoadAction action) {
        // The streamer receives the list loaded so far together with the action, and returns the
        // resulting list.
        return mItemStreamer.applyAction(previous, action);
    }

    /**
     * Observable, that emits the messages of the conversation with the given badge which are
     * newer than the latest ChatClearBriefcase version for that badge. The version starts at '0'.
     */
    public Observable<List<Message>> getConversationUpdates(final BriefcaseHelper briefcaseHelper,
                                                            final String badgeId) {
        Func1<ChatClearBriefcase, Boolean> filterByBadge =
                b -> b.getBadgeId().equals(badgeId);
        Func1<ChatClearBriefcase, String> chatClearToVersion =
                b -> b.attrs.version;

        // For each briefcase list, emits the version of each chat-clear briefcase for this badge,
        // or "0" when the list has none.
        final Observable<String> latestVersionUpdates =
                briefcaseHelper.getBriefcaseObservable()
                        .flatMap(list -> Observable.from(list)
                                .ofType(ChatClearBriefcase.class)
                                .filter(filterByBadge)
                                .map(chatClearToVersion)
                                .defaultIfEmpty("0"));

        // Keeps only messages sent from or to the badge.
        Func1<List<Message>, Observable<Message>> messageFilter =
                messages -> Observable.from(messages)
                        .filter((m) -> m.entry.fromBadge.id.equals(badgeId)
                                || m.entry.toBadge.id.equals(badgeId));

        Observable<Observable<Message>> newMessages = getUpdates()
                .map(messageFilter);

        // The result is recomputed whenever either side emits, using the latest version and the
        // latest message stream. flatMap then unwraps each inner list observable into its list.
        return Observable.combineLatest(
                latestVersionUpdates,
                newMessages,
                (latestVersion, messages) -> {
                    // Compares as strings, so a message passes only when its id sorts after the
                    // version. With the default "0", every id that sorts after "0" is kept.
                    final Func1<Message, Boolean> timeFilter = (m) -> latestVersion.compareTo(m.id) < 0;
                    return messages.filter(timeFilter).toList();
                })
                .flatMap(UtilityFunctions.identity());
    }

    public Observable<List<Message>>
    update(String cursor, String stopCursor, int limit) {
        // Packs the arguments into a LoadAction; limit is passed on unchanged.
        return update(new ItemStreamer.LoadAction(cursor, stopCursor, limit));
    }
}
