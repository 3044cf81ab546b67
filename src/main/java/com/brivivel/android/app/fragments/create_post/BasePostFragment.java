/*
 * Base for the post-writing screens. It holds the bound views, a send flag and the data facade,
 * and watches the text field for mentions. The watcher's three callbacks share mCutMention and
 * mTypedAt: beforeTextChanged notes where a deleted mention starts, onTextChanged notes a single
 * typed "@", and afterTextChanged acts on one of them. Edits made here set mChangingText around
 * them so the watcher ignores them. The picker's answer comes back through onActivityResult and is
 * put in at mMentionPosition.
 */
package com.brivivel.android.app.fragments.create_post;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.brivivel.android.app.fragments.MentionsFragment;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.MentionsHelper;
import com.brivivel.android.app.widget.ProgressLayout;
import com.brivivel.conf6sszen.R;

import java.util.List;

import javax.inject.Inject;

import rx.Subscription;

/**
 * Screen to write the text of a post or photo. Typing "@" opens the mention picker over it; the
 * attendee picked goes in as a mention, other text as typed. Removing a character of a mention
 * takes the whole mention out and opens the picker to choose again.
 */
public abstract class BasePostFragment extends BaseAppFragment implements AppStageInjectable {

    /**
     * Given with setTargetFragment, and checked in onActivityResult to recognise the picker's
     * answer.
     */
    private static final int REQUEST_MENTION = 0x4d;

    protected Uri photoUri;

    EditText messageEditText;
    ImageView photoView;
    // twitter, facebook, linkedin
    List<CheckBox> socialCheckBoxes;
    ProgressLayout progressLayout;

    /**
     * Set once the post is on its way, so a second tap does not send it twice.
     */
    protected boolean sendInProgress;

    /**
     * Set through BasePostFragment_MembersInjector.
     */
    @Inject ReactiveDataFacade dataManager;

    // where the picker's answer goes into the text
    private int mMentionPosition;
    // true while the text is changed here, so those changes open no picker
    private boolean mChangingText;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_post;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        messageEditText.addTextChangedListener(new TextWatcher() {
            private int mCutMention = -1;
            private int mTypedAt = -1;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Reset on every change so a mention noted during an earlier edit is not acted on.
                mCutMention = -1;
                // Only pure deletions count: count characters go and none come in. Typing over a
                // mention sets nothing.
                if (!mChangingText && count > 0 && after == 0) {
                    // The text still holds its old content at this point. The first entry of a
                    // match is kept as the mention's start.
                    int[] mention = MentionsHelper.findMentionAt(messageEditText.getText(), start, start + count);
                    if (mention != null) {
                        mCutMention = mention[0];
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a single "@" inserted with nothing removed counts. Typing "@" at 5 stores
                // 5; pasting "@x" or replacing text stores -1.
                mTypedAt = !mChangingText && before == 0 && count == 1 && s.charAt(start) == '@' ? start : -1;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mCutMention >= 0) {
                    final int position = mCutMention;
                    mCutMention = -1;
                    // nothing to choose again when the whole mention went
                    int[] rest = position < s.length() ? MentionsHelper.findMentionAt(s, position, position + 1) : null;
                    if (rest != null) {
                        String name = s.subSequence(rest[0], rest[1]).toString();
                        // removeMentionAt changes s. The flag stops beforeTextChanged from
                        // treating this as another user deletion.
                        mChangingText = true;
                        MentionsHelper.removeMentionAt(s, rest[0], rest[1]);
                        mChangingText = false;
                        openMentions(rest[0], name);
                    }
                } else if (mTypedAt >= 0) {
                    final int position = mTypedAt;
                    mTypedAt = -1;
                    mChangingText = true;
                    // The typed "@" is removed; the picker's answer goes in at its place.
                    s.delete(position, position + 1);
                    mChangingText = false;
                    openMentions(position, null);
                }
            }
        });
    }

    /**
     * The picker goes over this screen, into the same container, and answers in onActivityResult.
     */
    private void openMentions(int position, String editText) {
        // Remembered because the answer arrives later, in onActivityResult.
        mMentionPosition = position;
        MentionsFragment fragment = MentionsFragment.newInstance(getString(R.string.mention), editText);
        fragment.setTargetFragment(this, REQUEST_MENTION);
        // add, not replace, keeps this fragment and its text under the picker. The back stack
        // entry lets the picker be popped.
        getFragmentManager().beginTransaction()
                .add(getId(), fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_MENTION && resultCode == Activity.RESULT_OK) {
            final String text = data.getStringExtra(MentionsFragment.RESULT_TEXT);
            final Editable editable = messageEditText.getText();
            // Clamped in case the text got shorter: position 12 in an 8-character text inserts at
            // 8.
            final int position = Math.min(mMentionPosition, editable.length());
            mChangingText = true;
            if (data.getBooleanExtra(MentionsFragment.RESULT_IS_ATTENEE, false)) {
                // The space goes at position + text.length(), so the mention is assumed to take
                // text.length() characters. For example, a 3-character name at 3 puts the space at
                // 6 and the cursor at 7.
                MentionsHelper.insertMention(editable, position,
                        data.getStringExtra(MentionsFragment.RESULT_ATTENDEE_ID), text, getBaseActivity());
                editable.insert(position + text.length(), " ");
                messageEditText.setSelection(position + text.length() + 1);
            } else {
                editable.insert(position, text);
                messageEditText.setSelection(position + text.length());
            }
            mChangingText = false;
        } else {
            // Other request codes and cancelled picks go to super.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Unsubscribed when the view goes.
     */
    protected void bindSubscription(Subscription subscription) {
        addViewSubscription(subscription);
    }

    /**
     * Unsubscribed when the screen goes.
     */
    protected void trackSubscription(Subscription subscription) {
        addSubscription(subscription);
    }
}
