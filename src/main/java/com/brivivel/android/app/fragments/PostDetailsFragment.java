/*
 * Shows one timeline item, either a text post or a photo, with its replies, and lets the user like
 * it, add replies and edit their own replies. The updates subject acts as a reload trigger:
 * onCreate turns it into one shared, replayed stream of thread details, and onViewCreated
 * subscribes three pipelines to that stream, one drawing the header and reply list, one loading
 * the author's badge and one turning like-button clicks into like or unlike calls. A successful
 * like, reply or edit, and a matching local broadcast, each push into updates, so the thread is
 * fetched again. editedReply holds the reply being edited, or null when a send should create a new
 * reply, and comment() reads it to choose between replyTo and editReply. myAttendeeId, set once in
 * onCreate, decides who may edit a reply and when tapping the input prompts for login.
 */
package com.brivivel.android.app.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.brivivel.android.app.adapters.timeline.RepliesAdapter;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.profiles.AttendeeProfileFragmentBuilder;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.profile.Badge;
import com.brivivel.android.app.model.profile.BadgeAttributes;
import com.brivivel.android.app.model.timeline.TimelineDetails;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.AvatarUtils;
import com.brivivel.android.app.utils.FlowUtils;
import com.brivivel.android.app.utils.MentionsHelper;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.android.app.widget.AvatarsCirclesView;
import com.brivivel.conf6sszen.R;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

import timber.log.Timber;

@FragmentWithArgs
public class PostDetailsFragment extends BaseAppFragment implements AppStageInjectable {

    @Bind(R.id.list) ListView listView;
    @Bind(R.id.empty) View emptyView;
    @Bind(R.id.progress) View progressBar;

    @Bind(R.id.sendButton) AppCompatImageView sendButton;
    @Bind(R.id.messageEditText) EditText commentEditText;
    @Bind(R.id.add_comment_layout) ViewGroup addCommentLayout;

    @BindDrawable(R.drawable.ic_send) Drawable sendIcon;
    @BindColor(R.color.color_list_chat_send_button) ColorStateList sendButtonColors;
    @BindDimen(R.dimen.margin_small) int marginSmall;

    /**
     * These views live only in the post_details_header layout, which is added for text posts, so
     * for photos ButterKnife leaves them null; every use below is guarded by !isPhoto or a null
     * check.
     */
    @Nullable @Bind(R.id.post_time_text_view) TextView postTimeTextView;
    @Nullable @Bind(R.id.message_text_view) TextView messageTextView;
    @Nullable @Bind(R.id.likeBadgesLayout) AvatarsCirclesView likeBadges;
    @Nullable @Bind(R.id.likeButton) CheckedTextView likeButton;

    @Nullable @Bind(R.id.badge_layout) View badgeLayout;
    @Nullable @Bind(R.id.photo_image_view) ImageView badgeIconImageView;
    @Nullable @Bind(R.id.bookmark_button) View bookmarkButton;
    @Nullable @Bind(R.id.comments_count) TextView commentsCount;
    @Nullable @Bind(R.id.name_text_view) TextView badgeNameTextView;
    @Nullable @Bind(R.id.company_text_view) TextView badgeCompanyTextView;
    @Nullable @Bind(R.id.position_text_view) TextView badgePositionTextView;

    @Inject SocialProvider socialProvider;
    @Inject ReactiveDataFacade reactiveDataFacade;
    @Inject KeenHelper keenHelper;
    @Inject FlowUtils flowUtils;

    /**
     * Read from the fragment arguments; isPhoto picks the fetch call, the title and whether the
     * header is shown.
     */
    @Arg String itemId;
    @Arg boolean isPhoto;

    private Observable<TimelineDetails> mDetailsObservable;
    /**
     * Seeded with null so each new subscriber at once gets a value and starts the first fetch;
     * every later onNext(null) fetches the thread again.
     */
    private final BehaviorSubject<Void> updates = BehaviorSubject.create((Void)null);
    /**
     * Seeded with null because comment() reads the current value synchronously; null means a send
     * posts a new reply, and a Reply means the send edits that reply.
     */
    private BehaviorSubject<TimelineDetails.Reply> editedReply = BehaviorSubject.create((TimelineDetails.Reply)null);

    /**
     * Stays null until the first attendee value arrives, and stays null for good if that value is
     * null, since only the first emission is used.
     */
    private String myAttendeeId = null;

    /**
     * The generated builder takes the required arguments in the order isPhoto, then postID, even
     * though this method receives them the other way round.
     */
    public static PostDetailsFragment newInstance(String postID, boolean isPhoto) {
        return new PostDetailsFragmentBuilder(isPhoto, postID).build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_post_details;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBaseActivity().setupTitle(this);
        // The retained instance keeps the subjects, mDetailsObservable and myAttendeeId across
        // configuration changes, so this setup runs once while views are rebuilt.
        setRetainInstance(true);
        // switchMap drops a fetch still in flight when a new trigger arrives. replay(1).refCount()
        // shares one upstream among the three view pipelines, so later subscribers get the latest
        // details without a second request. The final observeOn lets subscribers touch views
        // directly.
        mDetailsObservable = updates.switchMap(new Func1<Void, Observable<TimelineDetails>>() {
            @Override
            public Observable<TimelineDetails> call(Void ignored) {
                return isPhoto ?
                        socialProvider.fetchTimelinePhotoThread(itemId) :
                        socialProvider.fetchTimelinePostThread(itemId);
            }
        }).replay(1).refCount().observeOn(AndroidSchedulers.mainThread());

        // first() means only the attendee known when the fragment is created is used; a null there
        // is filtered out and leaves myAttendeeId null.
        unsubscribeOnDestroy(reactiveDataFacade.getMyAttendeeUpdates()
                .first()
                .filter(RxUtils.notNull)
                .map(new Func1<Attendee, String>() {
                    @Override
                    public String call(Attendee attendee) {
                        return attendee.id;
                    }
                })
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String myId) {
                        PostDetailsFragment.this.myAttendeeId = myId;
                    }
                }));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_post_details, container, false);

        // The header must be added before ButterKnife.bind so that the header's views are found
        // and bound into the nullable fields.
        if (!isPhoto) {
            // Text posts show the message, likes and author badge in a list header
            ListView lv = (ListView) view.findViewById(R.id.list);
            lv.addHeaderView(inflater.inflate(R.layout.post_details_header, lv, false));
        }

        ButterKnife.bind(this, view);
        // The bookmark button is part of the shared header layout, but this screen always hides
        // it.
        if (bookmarkButton != null) {
            bookmarkButton.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        commentEditText.setHint(R.string.add_a_comment);
        // Wrapping first makes the tint list work on older platforms, and the tint follows the
        // button's enabled state, which starts false and is changed in onCommentTextChanged.
        sendIcon = DrawableCompat.wrap(sendIcon);
        DrawableCompat.setTintList(sendIcon, sendButtonColors);
        sendButton.setImageDrawable(sendIcon);
        sendButton.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);

        // Letting the container take focus before its children keeps the EditText from grabbing
        // focus, and raising the keyboard, when the screen opens.
        addCommentLayout.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        addCommentLayout.setFocusableInTouchMode(true);

        unsubscribeOnDestroyView(editedReply.observeOn(AndroidSchedulers.mainThread())
                .subscribe(RxUtils.nop()));

        // Reload the thread when a like or reply of this item changes elsewhere
        unsubscribeOnDestroyView(RxUtils.fromLocalBroadcast(getActivity(), new IntentFilter("COM.BRIVIVEL.LIKE_REPLY_UPDATE"))
                .observeOn(Schedulers.computation())
                .subscribe(new Action1<Intent>() {
                    @Override
                    public void call(Intent intent) {
                        String updatedId = intent.getStringExtra("itemId");
                        // Broadcasts for other items are ignored, and a broadcast without an
                        // itemId extra never matches, because itemId is the receiver of equals.
                        if (itemId.equals(updatedId)) {
                            updates.onNext(null);
                        }
                    }
                }));

        unsubscribeOnDestroyView(mDetailsObservable.subscribe(new Action1<TimelineDetails>() {
            @Override
            public void call(final TimelineDetails details) {
                // Runs for every emission, so each reload reports the view again.
                keenHelper.reportViewContentScreenOf(details.owner.id, details.id);

                if (!isPhoto) {
                    // Listeners and text are set again on every reload, because each emission
                    // carries fresh details.
                    badgeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getBaseActivity().switchContent(
                                    new AttendeeProfileFragmentBuilder(details.owner.id).build());
                        }
                    });
                    String text = details.attrs.get("text");
                    CharSequence markedText = MentionsHelper.markMentions(text, details.attachments, getBaseActivity());
                    messageTextView.setText(markedText);
                    messageTextView.setMovementMethod(LinkMovementMethod.getInstance());

                    likeButton.setChecked(details.isLiked);

                    final ArrayList<String> likeUserIds = new ArrayList<>();
                    final ArrayList<Badge> likeBadgesList = new ArrayList<>();
                    // Hidden likes are left out of the count, the avatars and the id list. For
                    // example, three likes with one hidden give the text "2", two avatars and two
                    // ids passed to LikesListFragment.
                    for (TimelineDetails.Like like : details.likes) {
                        if (!like.hidden.status) {
                            likeBadgesList.add(like.owner.badge);
                            likeUserIds.add(like.ownerId);
                        }
                    }

                    final int likesCount = likeUserIds.size();
                    // With no likes the text and its padding are cleared, so only the icon shows;
                    // otherwise the count is shown with marginSmall between it and the icon.
                    if (likesCount == 0) {
                        likeButton.setText(null);
                        likeButton.setCompoundDrawablePadding(0);
                    } else {
                        likeButton.setText(likesCount + "");
                        likeButton.setCompoundDrawablePadding(marginSmall);
                    }
                    likeBadges.setAvatarsBadges(likeBadgesList);
                    likeBadges.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getBaseActivity().switchContent(
                                    new LikesListFragmentBuilder(isPhoto, likeUserIds, itemId).build());
                        }
                    });

                    postTimeTextView.setText(Utils.getRelativeTimeSpanString(
                            details.createdAt.getTime(), getActivity()));
                    commentsCount.setVisibility(details.replies.size() > 0 ? View.VISIBLE : View.GONE);
                    commentsCount.setText(getString(R.string.comments_count, details.replies.size()));
                }

                // A new adapter is built for each emission. Its callback passes the reply's
                // position and the reply to showReplyMenu, which is how the edit flow begins.
                final RepliesAdapter adapter = new RepliesAdapter(getActivity(), details.replies, new Action2<Integer, TimelineDetails.Reply>() {
                    @Override
                    public void call(Integer position, TimelineDetails.Reply reply) {
                        showReplyMenu(position, reply);
                    }
                });
                // Utils.nullSafe returns false as the fallback value, so the empty view is shown
                // in that case as well.
                final boolean isRepliesNotEmpty = Utils.nullSafe(new Func0<Boolean>() {
                    @Override
                    public Boolean call() {
                        return details.replies.size() > 0;
                    }
                }, false);
                emptyView.setVisibility(isRepliesNotEmpty ? View.GONE : View.VISIBLE);
                // A divider under the header only makes sense when reply rows follow it.
                listView.setHeaderDividersEnabled(isRepliesNotEmpty);
                progressBar.setVisibility(View.INVISIBLE);
                listView.setAdapter(adapter);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A failed fetch ends the shared stream, so the screen shows an error and closes
                // instead of staying on an empty list.
                Utils.userError(getActivity(), throwable, getString(R.string.comments_loading_error), "like/dislike error");
                closeFragment();
            }
        }));

        unsubscribeOnDestroyView(mDetailsObservable
                .switchMap(new Func1<TimelineDetails, Observable<Attendee>>() {
                    @Override
                    public Observable<Attendee> call(TimelineDetails details) {
                        return reactiveDataFacade.getAttendeeUpdates(details.owner.id)
                                .onErrorResumeNext(Observable.just(details.owner));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Attendee>() {
                    @Override
                    public void call(Attendee attendee) {
                        // Photos have no badge views to fill.
                        if (!isPhoto) {
                            BadgeAttributes attributes = attendee.badge.attrs;
                            AvatarUtils.loadAvatarForAttendee(getActivity(), attendee, badgeIconImageView,
                                    getResources().getDimensionPixelSize(R.dimen.avatar_size));
                            Utils.setValueOrHide(attributes.name, badgeNameTextView);
                            Utils.setValueOrHide(attributes.company, badgeCompanyTextView);
                            Utils.setValueOrHide(attributes.position, badgePositionTextView);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Timber.d(throwable, "can not set profile");
                    }
                }));

        if (likeButton != null) {
            unsubscribeOnDestroyView(mDetailsObservable
                .switchMap(new Func1<TimelineDetails, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(final TimelineDetails threadDetails) {
                        return RxView.clicks(likeButton)
                                .map(new Func1<Void, Boolean>() {
                                    @Override
                                    public Boolean call(Void ignored) {
                                        return threadDetails.isLiked;
                                    }
                                });
                    }
                }).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(final Boolean isLiked) {
                        // The like call runs inside flowUtils.loginedAction, which provides the
                        // attendee whose id is sent with like; unlike sends only the item id.
                        unsubscribeOnDestroyView(flowUtils.loginedAction(new Action1<Attendee>() {
                            @Override
                            public void call(Attendee attendee) {
                                Observable<String> action;
                                if (isLiked) {
                                    action = socialProvider.unlike(itemId);
                                } else {
                                    action = socialProvider.like(itemId, attendee.id);
                                }
                                unsubscribeOnDestroyView(action
                                                .subscribe(new Action1<String>() {
                                                    @Override
                                                    public void call(String result) {
                                                        // Reloading brings back the new isLiked state, and
                                                        // that rebinds the click mapping above.
                                                        updates.onNext(null);
                                                    }
                                                }, new Action1<Throwable>() {
                                                    @Override
                                                    public void call(Throwable throwable) {
                                                        Timber.d(throwable, "Not liked/unliked");
                                                    }
                                                }));
                            }
                        }, getBaseActivity()));
                    }
                }));
        }

        commentEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only taps made while no attendee id is known go through the login flow. The
                // empty action means nothing more happens after it.
                if (myAttendeeId == null) {
                    // Only prompts for login; nothing to do afterwards
                    unsubscribeOnDestroyView(flowUtils.loginedAction(new Action0() {
                        @Override
                        public void call() {
                        }
                    }, getBaseActivity()));
                }
            }
        });
    }

    @OnTextChanged(R.id.messageEditText)
    protected void onCommentTextChanged(CharSequence text) {
        // Any non-empty text enables the button, whitespace included; comment() then rejects blank
        // input.
        sendButton.setEnabled(text.length() > 0 );
    }

    @OnClick(R.id.sendButton)
    protected void comment() {
        final String text = commentEditText.getText().toString();
        if (TextUtils.isEmpty(text.trim())) {
            Toast.makeText(getActivity(), R.string.please_enter_your_comment, Toast.LENGTH_SHORT).show();
        } else {
            // Disabling stops a second send. On success, clearing the text keeps the button
            // disabled; on failure it stays disabled until the text changes.
            sendButton.setEnabled(false);

            // Because the subject was seeded with a value, this returns at once with the current
            // reply or null and does not block.
            final TimelineDetails.Reply reply = editedReply.toBlocking().first();
            if (reply == null) {
                unsubscribeOnDestroy(flowUtils.loginedAction(new Action1<Attendee>() {
                    @Override
                    public void call(Attendee myAttendee) {
                        // Tied to the fragment's lifetime rather than the view's, so a reply sent
                        // just before the view is torn down still completes.
                        unsubscribeOnDestroy(socialProvider.replyTo(itemId, text, myAttendee.id)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<String[]>() {
                                    @Override
                                    public void call(String[] result) {
                                        commentEditText.setText("");
                                        updates.onNext(null);
                                        Utils.hideKeyboard(getActivity(), commentEditText);
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        Timber.d(throwable, "Not commented");
                                    }
                                }));
                    }
                }, getBaseActivity()));
            } else {
                // Editing skips loginedAction: the menu that sets editedReply only opens for
                // replies whose owner matches myAttendeeId. The reply's rev is sent along with its
                // id.
                unsubscribeOnDestroy(socialProvider.editReply(reply.id, reply.rev, text)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<String[]>() {
                            @Override
                            public void call(String[] result) {
                                commentEditText.setText("");
                                updates.onNext(null);
                                // Leaving edit mode only after a successful edit means a failed
                                // edit keeps the reply selected, so sending again retries the
                                // edit.
                                editedReply.onNext(null);
                                Utils.hideKeyboard(getActivity(), commentEditText);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Timber.d(throwable, "Not edited");
                            }
                        }));
            }
        }
    }

    @Override
    public String getTitle(Context context) {
        // The title depends only on the item kind, not on loaded data.
        return isPhoto ? context.getString(R.string.photo) : context.getString(R.string.message);
    }

    final void showReplyMenu(final int pos, final TimelineDetails.Reply reply) {
        // Only the user's own replies open a menu. With myAttendeeId still null, equals is false
        // and taps on replies do nothing.
        if (reply.ownerId.equals(myAttendeeId)) {
            new AlertDialog.Builder(getActivity(), R.style.EditCommentDialog)
                    .setItems(new CharSequence[]{getString(R.string.edit_reply)}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The menu has a single item, so index 0 is the edit action.
                            if (which == 0) {
                                // editedReply is set before the text, so the next send edits this
                                // reply instead of creating a new one, and the cursor is placed
                                // after the existing text.
                                editedReply.onNext(reply);
                                commentEditText.setText(reply.text);
                                commentEditText.setSelection(commentEditText.getText().length());

                                // Focus, keyboard and scrolling are deferred by 100 ms, running
                                // after the dialog's click has been handled instead of inside it.
                                commentEditText.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        commentEditText.requestFocus();
                                        commentEditText.requestFocusFromTouch();

                                        InputMethodManager inputManager = (InputMethodManager)
                                                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                                        inputManager.showSoftInput(commentEditText, 0);
                                        // Scrolls the list to the position reported by the adapter
                                        // for the reply being edited, past the list's header rows.
                                        listView.setSelection(pos + listView.getHeaderViewsCount());
                                    }
                                }, 100);
                            }
                        }
                    }).show();
        }
    }

    @Override
    public void injectMembers(AppStageComponent appStageComponent) {
        // Fills the four @Inject fields; onCreate and the view pipelines use them, so they must be
        // injected before those run.
        appStageComponent.inject(this);
    }
}
