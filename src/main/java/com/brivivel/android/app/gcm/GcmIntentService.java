/*
 * Turns GCM pushes into status-bar notifications. onHandleIntent accepts only regular messages
 * with non-empty extras. processMessage takes the text from the "default" key, or else from
 * "message", and passes the extras to three checks in turn: "notify" for story updates, "chat" for
 * conversation messages and "announcement". Each check injects the service's dependencies itself
 * before using them, then blocks on reactive queries with a three-minute timeout, which works
 * because IntentService runs onHandleIntent on a worker thread. Story and announcement
 * notifications go through showSimpleNotification, while chat builds its own inbox-style one. All
 * of them read the sound preference and are posted with a tag, so a later push with the same tag
 * replaces the earlier notification.
 */
package com.brivivel.android.app.gcm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.brivivel.android.app.BaseBrivivelApplication;
import com.brivivel.android.app.activities.GuideActivity;
import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.ModalEventActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.dagger.annotations.ForApplication;
import com.brivivel.android.app.fragments.ChatFragment;
import com.brivivel.android.app.fragments.settings.ProfileSettingsFragment;
import com.brivivel.android.app.fragments.slidingmenu.NotificationCenterFragment;
import com.brivivel.android.app.model.attendee.AbstractStory;
import com.brivivel.android.app.model.attendee.MentionStory;
import com.brivivel.android.app.model.attendee.ReplyStory;
import com.brivivel.android.app.model.briefcase.ChatReadBriefcase;
import com.brivivel.android.app.model.chat.Message;
import com.brivivel.android.app.model.notifications.Notification;
import com.brivivel.android.app.model.profile.Profile;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.transformation.CropSquareTransformation;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.conf6sszen.R;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;
import rx.internal.util.UtilityFunctions;

import timber.log.Timber;

/**
 * Handles incoming GCM messages and shows notifications for likes, replies,
 * mentions, chat messages and announcements.
 */
public class GcmIntentService extends IntentService {

    /**
     * Also shared by like, reply and mention notifications. Each notify() call passes a tag, so
     * the tag plus this id decides whether a new notification replaces an older one. The
     * PendingIntent request code is the tag's hash, so each tag keeps its own extras.
     */
    public static final int ANNOUNCEMENT_NOTIFICATION_ID = 98;
    /**
     * Chat notifications are posted with the sender's badge id as their tag, so each sender has a
     * single chat notification that every new push for that sender replaces.
     */
    public static final int CHAT_NOTIFICATION_ID = 99;

    /**
     * Server payloads carry the text under either key; processMessage tries this one first and
     * falls back to the second when it is null or empty.
     */
    private static final String MESSAGE_KEY_FROM_GCM_SERVER_FORMAT1 = "default";
    private static final String MESSAGE_KEY_FROM_GCM_SERVER_FORMAT2 = "message";

    /**
     * Local broadcast action sent as soon as a "notify" push arrives, with the pushed item id
     * under ITEM_ID, before any network refresh starts.
     */
    public static final String ACTION_NOTIFICATION = "COM.BRIVIVEL.LIKE_REPLY_UPDATE";
    public static final String ITEM_ID = "itemId";
    /**
     * Built once in onCreate from the bundled raw sound and used as the notification sound only
     * while the sound preference is on.
     */
    private Uri ringtoneUri;
    LocalBroadcastManager localBroadcastManager;

    /**
     * The four injected fields stay null until one of the check methods calls inject(this), so any
     * method that reads them must inject first.
     */
    @Inject
    ReactiveDataFacade reactiveDataFacade;
    @Inject
    BriefcaseHelper briefcaseHelper;
    @Inject
    AppMetadataHelper appMetadataHelper;
    @Inject
    @ForApplication
    SharedPreferences sharedPreferences;
    NotificationManager notificationManager;

    /**
     * The name labels the IntentService worker thread that runs onHandleIntent.
     */
    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ringtoneUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.notification_sound);
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        // Pushes without extras, and any message type other than a regular message, fall through
        // to the wake-lock release below, so the release happens on every path that returns
        // normally.
        if (extras != null && !extras.isEmpty()) {
            Timber.d("push intent: %s", extras.toString());
            Timber.d("message type = %s", messageType);

            // Only regular messages are processed, other message types are ignored.
            if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                processMessage(intent);
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * Process {@link com.google.android.gms.gcm.GoogleCloudMessaging#MESSAGE_TYPE_MESSAGE} GCM message.
     */
    private void processMessage(Intent intent) {
        // message can still be null when neither key is present; checkChat treats null as empty,
        // and the other checks pass it on as notification text.
        Bundle extras = intent.getExtras();
        String message = extras.getString(MESSAGE_KEY_FROM_GCM_SERVER_FORMAT1);
        if (TextUtils.isEmpty(message)) {
            message = extras.getString(MESSAGE_KEY_FROM_GCM_SERVER_FORMAT2);
        }
        Timber.d("message = %s", message);

        // The three checks run in this order and independently, so one push carrying several keys
        // can post several notifications; their return values are ignored here.
        checkNotifications(extras, message);

        checkChat(extras, message);

        checkAnnouncement(extras, message);
    }

    private void checkAnnouncement(Bundle extras, String message) {
        // Only the presence of the key triggers the announcement; its value becomes the
        // notification tag, so a repeat of the same announcement string replaces the earlier
        // notification.
        String announcement = extras.getString("announcement");
        if (announcement != null) {
            // Injection must happen before appMetadataHelper and sharedPreferences are used below.
            BaseBrivivelApplication.getApp(this).getOrCreateAppStageComponent(getString(R.string.builder_app_id), null).inject(this);
            String title = appMetadataHelper.getApplicationName();
            // Social apps open MainActivity and the others open GuideActivity; REORDER_TO_FRONT
            // brings an existing instance forward instead of stacking a new one.
            Intent notificationIntent = new Intent(this, appMetadataHelper.isSocial() ? MainActivity.class : GuideActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            BaseAppActivity.putArgs(notificationIntent, getString(R.string.builder_app_id), null);

            showSimpleNotification(R.drawable.ic_announcement_statusbar, title, message, notificationIntent, announcement);
            try {
                // Refreshes the notification list after posting and waits at most three minutes
                // for the first emission; an empty stream yields null, and any error or timeout is
                // only logged.
                reactiveDataFacade.updateNotifications()
                        .timeout(3, TimeUnit.MINUTES)
                .toBlocking()
                        .firstOrDefault(null);
            } catch (Exception e) {
                Timber.d(e, "fail to update notifications");
            }
        }
    }

    /**
     * The sound setting is read on every call, so a changed preference applies to the next push.
     * The tag and ANNOUNCEMENT_NOTIFICATION_ID together identify the notification; the tag's hash
     * is the request code of its own PendingIntent.
     */
    private void showSimpleNotification(int iconId, String title, String message, Intent intent, String tag) {
        // Sound defaults to on when the preference was never saved. Lights and vibration stay on
        // either way; only the sound is dropped.
        boolean externalNotification = sharedPreferences.getBoolean(ProfileSettingsFragment.SETTINGS_SOUND_ENABLED, true);
        // FLAG_UPDATE_CURRENT overwrites the extras of an existing PendingIntent with the same
        // request code, so a repeated push for the same tag opens its newest target.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, tag.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        android.app.Notification notification = new NotificationCompat.Builder(this)
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(iconId)
                .setAutoCancel(true)
                .setDefaults(android.app.Notification.DEFAULT_LIGHTS | android.app.Notification.DEFAULT_VIBRATE)
                .setSound(externalNotification ? ringtoneUri : null)
                .setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .build();

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(tag, ANNOUNCEMENT_NOTIFICATION_ID, notification);
    }

    // checks story id
    private boolean checkNotifications(Bundle extras, final String message) {
        // result turns true as soon as a "notify" key is found, so an exception after that point
        // still reports the push as handled.
        boolean result = false;
        try {
            final String itemId;
            if ((itemId = extras.getString("notify")) != null) {
                result = true;
                BaseBrivivelApplication.getApp(this).getOrCreateAppStageComponent(getString(R.string.builder_app_id), null).inject(this);
                // The local broadcast lets open screens refresh the item right away, whether or
                // not a notification is finally shown.
                Intent notifyIntent = new Intent(ACTION_NOTIFICATION);
                notifyIntent.putExtra(ITEM_ID, itemId);
                localBroadcastManager.sendBroadcast(notifyIntent);

                Observable<List<Notification>> requestNotifications = reactiveDataFacade.updateNotifications();
                // Refreshes the notifications and keeps stories whose target id (for mentions) or
                // object id (for all other stories) equals the pushed item id. No match gives null
                // through defaultIfEmpty; two or more matches make single() throw, and the catch
                // below logs that.
                AbstractStory notificationStory =
                        requestNotifications.flatMap(new Func1<List<Notification>, Observable<AbstractStory>>() {
                            @Override
                            public Observable<AbstractStory> call(List<Notification> notifications) {
                                return Observable.from(notifications)
                                        .ofType(AbstractStory.class)
                                        .filter(new Func1<AbstractStory, Boolean>() {
                                            @Override
                                            public Boolean call(AbstractStory abstractStory) {
                                                if (abstractStory instanceof MentionStory) {
                                                    return itemId.equals(abstractStory.entry.target.id);
                                                } else {
                                                    return itemId.equals(abstractStory.entry.object.id);
                                                }
                                            }
                                        });
                            }
                        }).defaultIfEmpty(null)
                        .timeout(3, TimeUnit.MINUTES)
                        .toBlocking().single();
                if (notificationStory != null) {
                    // The like icon is the default; ReplyStory and MentionStory replace it with
                    // their own icons.
                    int iconId = R.drawable.ic_like_statusbar;
                    if (notificationStory instanceof ReplyStory) {
                        iconId = R.drawable.ic_comment_statusbar;
                    } else if (notificationStory instanceof MentionStory) {
                        iconId = R.drawable.ic_mention_statusbar;
                    }
                    // The tap intent is the same one the notification center builds when this
                    // story is clicked.
                    Intent notificationIntent = NotificationCenterFragment.handleAbstractStoryClick(GcmIntentService.this, notificationStory, getString(R.string.builder_app_id));
                    // The push text becomes the title and the application name becomes the body;
                    // the item id is the tag.
                    showSimpleNotification(iconId, message, appMetadataHelper.getApplicationName(), notificationIntent, itemId);
                }
                return true;
            }
        } catch (Exception e) {
            Timber.d(e, "error while processing push (notifications)");
        }
        return result;
    }

    // checks chat id, when needed, loads the message
    private boolean checkChat(Bundle extras, final String message) {
        final String messageId;
        // The "chat" value is only logged and used for the return value; the badge id from "f"
        // selects both the conversation and the sender whose messages count.
        if (!TextUtils.isEmpty(messageId = extras.getString("chat"))) {
            final String badgeId = extras.getString("f");
            // "Ann: hi there" gives title "Ann" and text "hi there". Text without ": " gives the
            // whole message as the title and an empty text. "a: b: c" gives text "b: c".
            String[] parts = (message == null ? "" : message).split(": ", 2);
            String title = parts[0];
            String text = parts.length > 1 ? parts[1] : "";

            // Injection must come before reactiveDataFacade, briefcaseHelper and sharedPreferences
            // are used.
            BaseBrivivelApplication.getApp(this).getOrCreateAppStageComponent(getString(R.string.builder_app_id), null).inject(this);
            Timber.d("message Id = %s", messageId);
            try {
                // Reads the first profile emission and parses DISABLE_MESSAGING as a boolean,
                // where anything other than "true" (ignoring case) means enabled. A missing
                // setting, a failure in the lookup or an error in the stream all fall back to
                // false.
                Boolean messagingDisabled =
                        reactiveDataFacade.getProfileUpdates()
                                .map(new Func1<Profile, Boolean>() {
                                    @Override
                                    public Boolean call(Profile profile) {
                                        Boolean disabled;
                                        try {
                                            disabled = Boolean.parseBoolean(profile.settings.get(ProfileSettingsFragment.DISABLE_MESSAGING));
                                        } catch (Exception e) {
                                            disabled = false;
                                        }
                                        return disabled;
                                    }
                                })
                                .onErrorReturn(new Func1<Throwable, Boolean>() {
                                    @Override
                                    public Boolean call(Throwable throwable) {
                                        return false;
                                    }
                                })
                                .timeout(3, TimeUnit.MINUTES)
                        .toBlocking().first();

                // Disabled messaging reports the push as not handled, unlike every other exit with
                // a chat id, which returns true.
                if (messagingDisabled) return false;

                // Fetches the latest 20 chat messages and uses that fetch only as a trigger. Each
                // of its emissions reads the first snapshot of the local conversation with the
                // badge, and take(6) caps the unread messages kept at six.
                List<Message> allvisibleMessages = reactiveDataFacade.updateChat(null, null, 20)
                        .flatMap(new Func1<List<Message>, Observable<List<Message>>>() {
                            @Override
                            public Observable<List<Message>> call(List<Message> messages) {
                                return reactiveDataFacade.getConversationUpdates(badgeId).first();
                            }
                        })
                        .flatMap(new Func1<List<Message>, Observable<Message>>() {
                            @Override
                            public Observable<Message> call(final List<Message> conversationMessages) {
                                // The last-read id for this badge comes from the first snapshot of
                                // stored briefcases; when no ChatReadBriefcase matches the badge,
                                // it defaults to "0".
                                return briefcaseHelper.getBriefcaseObservable().first()
                                                .flatMapIterable(UtilityFunctions.identity())
                                                .ofType(ChatReadBriefcase.class)
                                                .filter(new Func1<ChatReadBriefcase, Boolean>() {
                                                    @Override
                                                    public Boolean call(ChatReadBriefcase briefcase) {
                                                        return briefcase.attrs.badge.equals(badgeId);
                                                    }
                                                })
                                                .map(new Func1<ChatReadBriefcase, String>() {
                                                    @Override
                                                    public String call(ChatReadBriefcase briefcase) {
                                                        return briefcase.attrs.last;
                                                    }
                                                })
                                                .defaultIfEmpty("0")
                                                .flatMap(new Func1<String, Observable<Message>>() {
                                                    @Override
                                                    public Observable<Message> call(final String lastReadMessageId) {
                                                        // Ids compare as strings, so a last-read id of "105"
                                                        // keeps message "107" and drops "103".
                                                        return Observable
                                                                .from(conversationMessages)
                                                                .filter(new Func1<Message, Boolean>() {
                                                                    @Override
                                                                    public Boolean call(Message message) {
                                                                        // keep only messages newer than the last read one
                                                                        return lastReadMessageId.compareTo(message.id) < 0;
                                                                    }
                                                                });
                                                    }
                                                });
                            }
                        })
                        .take(6) .toList()
                        .timeout(3, TimeUnit.MINUTES).toBlocking().single();

                Timber.d("Chat notificaiton loaded, count = %d", allvisibleMessages.size());

                // Reversing flips the emitted order, so the inbox lines and the sender search
                // below start from the last message taken.
                Collections.reverse(allvisibleMessages);

                // With no unread messages nothing is shown, but the push still counts as handled.
                if (allvisibleMessages.size() == 0) {
                    return true;
                }
                // Picks the first message in the reversed list that was sent by the badge,
                // skipping other senders in the conversation; if none is from the badge, no
                // notification is posted.
                Message first = allvisibleMessages.get(0);
                if (!first.entry.fromBadge.id.equals(badgeId)) {
                    for (Message m : allvisibleMessages) {
                        if (m.entry.fromBadge.id.equals(badgeId)) {
                            first = m;
                            break;
                        }
                    }
                }
                if (!first.entry.fromBadge.id.equals(badgeId)) {
                    return true;
                }
                // Decides whether the collapsed text shows the message body or the count summary.
                boolean singleMessage = allvisibleMessages.size() == 1;

                String iconUrl = Utils.nullIfEmptyString(first.entry.fromBadge.attrs.icon);
                // Picasso.get() loads synchronously on this worker thread and crops the icon
                // square at the platform large-icon width. A load failure throws into the catch
                // below, so no notification is posted, and a null bitmap falls back to the
                // launcher icon.
                Bitmap icon =
                        Picasso.with(this)
                                .load(iconUrl)
                                .transform(new CropSquareTransformation())
                                .resizeDimen(android.R.dimen.notification_large_icon_width,
                                        android.R.dimen.notification_large_icon_width)
                                .get();
                Bitmap large;
                if (icon == null) {
                    large =
                            BitmapFactory.decodeResource(
                                    getResources(),
                                    R.drawable.ic_launcher);
                } else {
                    large = icon;
                }
                Timber.d("icon loaded");

                // The count both picks the plural form and fills in the number; for example, a
                // list of 3 gives the summary for 3 new messages.
                String bigMessage =
                        getResources()
                                .getQuantityString(R.plurals.d_new_messages,
                                        allvisibleMessages.size(), allvisibleMessages.size());
                // Every kept message becomes one inbox line, including messages from other senders
                // in the conversation.
                NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
                for (Message chat : allvisibleMessages) {
                    style.addLine(chat.entry.text);
                }
                style.setSummaryText(bigMessage);

                boolean externalNotification = sharedPreferences.getBoolean(ProfileSettingsFragment.SETTINGS_SOUND_ENABLED, true);

                // Tapping opens the conversation between the first message's recipient and its
                // sender. The request code is the sender's badge id hash, so each sender's
                // notification keeps its own extras.
                ChatFragment chatFragment = ChatFragment.newInstance(first.entry.toBadge.id, first.entry.fromBadge);
                PendingIntent pendingIntent = PendingIntent.getActivity(this, badgeId.hashCode(),
                        ModalEventActivity.intent(this, getString(R.string.builder_app_id),null , chatFragment),
                        PendingIntent.FLAG_UPDATE_CURRENT);

                Timber.d("cooking notification");
                // The title is the sender part split from the push text, not a value taken from
                // the loaded messages.
                android.app.Notification notification = new NotificationCompat.Builder(this)
                        .setContentTitle(title)
                        .setLargeIcon(large)
                        .setSmallIcon(R.drawable.ic_message_statusbar)
                        .setContentText(singleMessage ? text : bigMessage)
                        .setStyle(style)
                        .setDefaults(android.app.Notification.DEFAULT_LIGHTS | android.app.Notification.DEFAULT_VIBRATE)
                        .setSound(externalNotification ? ringtoneUri : null)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .build();
                // Tag badgeId together with CHAT_NOTIFICATION_ID replaces that sender's previous
                // chat notification.
                notificationManager.notify(badgeId, CHAT_NOTIFICATION_ID, notification);

                Timber.d("Chat notificaiton for %s", allvisibleMessages.toString());
            } catch (Exception e) {
                Timber.d(e, "message push processing failed");
            }
        }
        // True whenever a chat id was present, including after a caught failure, except for the
        // disabled-messaging return above.
        return !TextUtils.isEmpty(messageId);
    }

}
