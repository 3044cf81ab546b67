/*
 * Tracks posts, photos and edits from this device until the server has them. create assigns a
 * local id and send adds the item to the pending list. The item leaves that list after the request
 * and a reload of the newest timeline page succeed, or on failure, which adds a FailedAction.
 * Edits go through sendEdit and stay in a map by content id. The lists are guarded by this
 * object's lock, and mChanges ticks after each change so that getFailedActions and getPendingItems
 * emit fresh copies.
 */
package com.brivivel.android.app.providers.timeline;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.androidsocialnetworks.lib.SocialNetwork;
import com.androidsocialnetworks.lib.listener.OnPostingCompleteListener;
import com.brivivel.android.app.dagger.AppStageScope;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentEntry;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;
import com.brivivel.android.app.model.timeline.Hidden;
import com.brivivel.android.app.model.timeline.TimeLinePhoto;
import com.brivivel.android.app.model.timeline.TimeLinePhotoContentEntry;
import com.brivivel.android.app.model.timeline.TimeLinePost;
import com.brivivel.android.app.model.timeline.TimeLinePostContentEntry;
import com.brivivel.android.app.model.timeline.TimelineDetails;
import com.brivivel.android.app.model.timeline.attachment.Attachment;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.conf6sszen.R;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import amazon.AmazonS3Tool;
import okio.Okio;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func0;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

import timber.log.Timber;

/**
 * Posts, photos and edits made on this device on their way to the server. A new post or photo is
 * shown at once as a local item (its id starts with "local:") until the server has it; edits are
 * kept by content id. What the server refuses becomes a FailedAction that sends it again or
 * drops it.
 */
@AppStageScope
public class LocalTimelineManager {

    /**
     * Marks ids made here; TimeLineAgregator turns such ids into no bound before asking the
     * server.
     */
    private static final String LOCAL_ID_PREFIX = "local:";

    private final Context mContext;
    private final SocialProvider mSocialProvider;
    private final ReactiveDataFacade mDataFacade;
    private final KeenHelper mKeenHelper;
    private final OkHttpClient mHttpClient;

    // local items not yet on the server, newest first
    private final List<AbstractTimeLineContentItem> mPending = new ArrayList<>();
    /**
     * Guarded by this; fail adds entries and drop removes them.
     */
    private final List<FailedAction> mFailed = new ArrayList<>();
    /**
     * Content id to its latest edit, guarded by this. A sent edit stays with the server's
     * revision; an entry is removed only by cancelling its failed action, and a new edit of the
     * same id replaces it.
     */
    private final Map<String, ContentEditAction> mEdits = new HashMap<>();
    /**
     * Seeded so both getters emit at once on subscription; a value carries no data, only the fact
     * that something changed.
     */
    private final BehaviorSubject<Void> mChanges = BehaviorSubject.create((Void) null);
    /**
     * Incremented under the lock, giving local:1, local:2, and so on for this instance.
     */
    private int mLastLocalId = 0;

    @Inject
    public LocalTimelineManager(Context context,
                                SocialProvider socialProvider,
                                ReactiveDataFacade dataFacade,
                                KeenHelper keenHelper,
                                OkHttpClient httpClient) {
        mContext = context;
        mSocialProvider = socialProvider;
        mDataFacade = dataFacade;
        mKeenHelper = keenHelper;
        mHttpClient = httpClient;
    }

    /**
     * The failed actions, again on every change of the local state (a send started, done or
     * failed).
     */
    public Observable<List<FailedAction>> getFailedActions() {
        // A copy made under the lock, so a subscriber's list does not change under it.
        return mChanges.map(v -> {
            synchronized (this) {
                return new ArrayList<>(mFailed);
            }
        });
    }

    /**
     * The local items still being sent, newest first, again on every change.
     */
    public Observable<List<AbstractTimeLineContentItem>> getPendingItems() {
        return mChanges.map(v -> {
            synchronized (this) {
                return new ArrayList<>(mPending);
            }
        });
    }

    public synchronized ContentEditAction getContentEdit(String id) {
        return mEdits.get(id);
    }

    /**
     * Whether the id is one of a local item, which the server does not know.
     */
    public boolean isLocal(String id) {
        // A null id is not local.
        return id != null && id.startsWith(LOCAL_ID_PREFIX);
    }

    @SuppressWarnings("unchecked")
    public void createPost(String text, List mentions, List<SocialNetwork> networks) {
        // Unchecked cast of a raw list: elements that are not Attachment fail only when used.
        final List<Attachment> attachments = (List<Attachment>) mentions;
        TimeLinePost post = new TimeLinePost();
        post.entry = new TimeLinePostContentEntry();
        post.entry.attrs = new TimeLinePostContentEntry.PostAttrs();
        post.entry.attrs.text = text;

        // The request is a factory, so nothing is sent until send calls it, and a retry builds it
        // again.
        create(post, attachments, text, () -> mSocialProvider.timelineCreatePost(text, attachments)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(ids -> {
                    // Runs on the main thread after the server accepted the post, before the
                    // timeline reload.
                    mKeenHelper.reportMadePost(ids[0]);
                    share(networks, text, null);
                }));
    }

    /**
     * The picture is uploaded first; the photo is created with the URL the upload gives.
     */
    @SuppressWarnings("unchecked")
    public void createPhoto(String text, Uri photo, List mentions, List<SocialNetwork> networks) {
        final List<Attachment> attachments = (List<Attachment>) mentions;
        TimeLinePhoto item = new TimeLinePhoto();
        item.entry = new TimeLinePhotoContentEntry();
        item.entry.attrs = new TimeLinePhotoContentEntry.PhotoAttrs();
        item.entry.attrs.title = text;
        item.entry.attrs.localImageUri = photo;

        // The picture is read on the io scheduler, uploaded, and the returned URL is used to
        // create the photo; a failure at any step fails the whole send.
        create(item, attachments, text, () -> readBytes(photo)
                .flatMap(bytes -> AmazonS3Tool.uploadImage(bytes, mHttpClient))
                .flatMap(url -> mSocialProvider.timelineCreatePhoto(text, url, attachments))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(ids -> {
                    mKeenHelper.reportMadePhoto(ids[0]);
                    share(networks, text, photo);
                }));
    }

    /**
     * Sends a new text of a post, or of a photo when photo (the photo's URL) is given. The edit is
     * shown at once and kept with the revision the server answers.
     */
    @SuppressWarnings("unchecked")
    public void editContent(String id, String rev, String text, Uri photo, List mentions) {
        final List<Attachment> attachments = (List<Attachment>) mentions;
        // Stored before sending, so getContentEdit shows the new text at once.
        final ContentEditAction edit = new ContentEditAction(text, attachments, rev);
        synchronized (this) {
            mEdits.put(id, edit);
        }
        // A non-null photo selects the photo edit, with the Uri's string as its URL.
        sendEdit(id, edit, () -> photo != null
                ? mSocialProvider.timelineEditPhoto(id, text, photo.toString(), attachments)
                : mSocialProvider.timelineEditPost(id, text, null, attachments));
    }

    private void create(AbstractTimeLineContentItem item, List<Attachment> attachments, String text,
                        Func0<Observable<String[]>> request) {
        final AbstractTimeLineContentEntry entry = item.getEntry();
        synchronized (this) {
            // Incrementing and assigning under the lock gives concurrent creates distinct ids.
            mLastLocalId++;
            item.id = entry.id = LOCAL_ID_PREFIX + mLastLocalId;
        }
        // Filled so the local item can be shown like a loaded one: made now, not hidden, and with
        // no likes or replies. A null attachments list throws here.
        entry.createdAt = new Date();
        entry.attachments = new ArrayList<>(attachments);
        entry.hidden = new Hidden();
        entry.likes = new ArrayList<TimelineDetails.Like>();
        entry.replies = new ArrayList<TimelineDetails.Reply>();
        send(item, text, request);
    }

    private void send(AbstractTimeLineContentItem item, String text, Func0<Observable<String[]>> request) {
        // The item becomes pending only once the current attendee is known and set as its owner.
        mDataFacade.getMyAttendeeUpdates()
                .first()
                .doOnNext(me -> {
                    item.getEntry().owner = me;
                    synchronized (this) {
                        // Index 0 keeps the list newest first.
                        mPending.add(0, item);
                    }
                    mChanges.onNext(null);
                })
                .flatMap(me -> request.call())
                // the local item goes once the newest page, which has the new one, is loaded
                .flatMap(ids -> mDataFacade.updateTimeline(null, null, 0)
                        .map(list -> ids)
                        .onErrorReturn(e -> ids))
                .subscribe(ids -> {
                    // Removed after the reload, so the server's copy is already in the timeline
                    // data.
                    synchronized (this) {
                        mPending.remove(item);
                    }
                    mChanges.onNext(null);
                }, e -> {
                    // Any failure, whether from the attendee lookup, the request or the read,
                    // removes the item. The retry sends the same item with the same local id,
                    // which adds it to the pending list again.
                    Timber.d(e, "can not send %s", item.id);
                    synchronized (this) {
                        mPending.remove(item);
                    }
                    fail(text, () -> send(item, text, request), null);
                });
    }

    private void sendEdit(String id, ContentEditAction edit, Func0<Observable<String[]>> request) {
        // Set here too, so a retried edit shows as sending again.
        edit.status = SendingStatus.SENDING;
        mChanges.onNext(null);

        // No scheduler is set, so these callbacks run on whatever thread the request emits on.
        request.call().subscribe(ids -> {
            // The second element of the answer is kept as the edit's new revision.
            edit.rev = ids[1];
            edit.status = SendingStatus.SENT;
            mChanges.onNext(null);
        }, e -> {
            Timber.d(e, "can not edit %s", id);
            edit.status = SendingStatus.FAILED;
            // Retry resends the same edit object. Cancel removes the edit, so the server's text
            // shows again.
            fail(edit.text, () -> sendEdit(id, edit, request), () -> {
                synchronized (this) {
                    mEdits.remove(id);
                }
            });
        });
    }

    /**
     * Adds a failed action; retry and cancel both take it away first.
     */
    private void fail(String text, Action0 retry, Action0 cancel) {
        // An empty text, as on a photo without a title, shows the photo string resource.
        final String shownText = TextUtils.isEmpty(text) ? mContext.getString(R.string.photo) : text;
        // A one-element array lets the callbacks refer to the action they belong to while it is
        // being built.
        final FailedAction[] action = new FailedAction[1];
        // Retry emits no change itself; the resend it starts does.
        action[0] = new FailedAction(shownText, () -> {
            drop(action[0]);
            retry.call();
        }, () -> {
            drop(action[0]);
            if (cancel != null) {
                cancel.call();
            }
            mChanges.onNext(null);
        });
        synchronized (this) {
            mFailed.add(action[0]);
        }
        mChanges.onNext(null);
    }

    private synchronized void drop(FailedAction action) {
        mFailed.remove(action);
    }

    /**
     * The IOException is wrapped because the lambda cannot throw checked exceptions.
     */
    private Observable<byte[]> readBytes(Uri uri) {
        return RxUtils.async(() -> {
            // try-with-resources closes the stream after the read.
            try (InputStream in = mContext.getContentResolver().openInputStream(uri)) {
                return Okio.buffer(Okio.source(in)).readByteArray();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }, Schedulers.io());
    }

    /**
     * Posts the text (and the picture) to each chosen network; a failure there is only logged, the
     * timeline post is made already.
     */
    private void share(List<SocialNetwork> networks, String text, Uri photo) {
        OnPostingCompleteListener listener = new OnPostingCompleteListener() {
            @Override
            public void onPostSuccessfully(int socialNetworkID) {
                Timber.d("shared to %d", socialNetworkID);
            }

            @Override
            public void onError(int socialNetworkID, String requestID, String errorMessage, Object data) {
                Timber.d("can not share to %d: %s", socialNetworkID, errorMessage);
            }
        };
        // Each network gets its own request and they share one listener; a Uri with a photo posts
        // the file at its path.
        for (SocialNetwork network : networks) {
            if (photo != null) {
                network.requestPostPhoto(new File(photo.getPath()), text, listener);
            } else {
                network.requestPostMessage(text, listener);
            }
        }
    }
}
