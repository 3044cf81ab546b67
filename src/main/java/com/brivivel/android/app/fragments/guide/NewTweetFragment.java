/*
 * Lets the user edit and post a short message through the Twitter network of the social manager
 * set up in onCreate. The view is prefilled from the argument only on first creation, and a text
 * watcher keeps a remaining-characters counter current. The send menu item runs sendTweet, which
 * checks the trimmed text and allows only one post at a time, guarded by mSending. On success it
 * shows a toast and closes the screen; on failure it logs the error and shows an alert.
 */
package com.brivivel.android.app.fragments.guide;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.androidsocialnetworks.lib.SocialNetworkManager;
import com.androidsocialnetworks.lib.listener.OnPostingCompleteListener;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.SocialManagerUtils;
import com.brivivel.conf6sszen.R;

import timber.log.Timber;

/**
 * Writes a tweet, starting from the given text (the feed's query). The counter shows the
 * characters left; the send action posts the tweet through the user's connected Twitter network
 * and closes the screen.
 */
public class NewTweetFragment extends BaseAppFragment {

    private static final String PARAM_TEXT = "NewTweetFragment.PARAM_TEXT";
    /**
     * Used both for the counter and for rejecting a send. The counter can go negative: 150
     * characters show -10.
     */
    private static final int MAX_TWEET_LENGTH = 140;
    private static final int MENU_SEND = 1;

    private SocialNetworkManager mSocialNetworkManager;
    private EditText mTweetEditText;
    /**
     * True from the moment a post is requested until one of its callbacks runs; sendTweet ignores
     * taps while it is set.
     */
    private boolean mSending;

    public static NewTweetFragment newInstance(String prefilledText) {
        Bundle args = new Bundle();
        args.putString(PARAM_TEXT, prefilledText);
        NewTweetFragment fragment = new NewTweetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        mSocialNetworkManager = SocialManagerUtils.initializeSocialManager(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_tweet;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTweetEditText = (EditText) view.findViewById(R.id.tweet_edit_text);
        final TextView counterView = (TextView) view.findViewById(R.id.counter_text_view);
        mTweetEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                counterView.setText(String.valueOf(MAX_TWEET_LENGTH - s.length()));
            }
        });
        // Runs only on first creation, so text the user already edited is not replaced by the
        // argument after a configuration change.
        if (savedInstanceState == null) {
            String text = getArguments().getString(PARAM_TEXT);
            mTweetEditText.setText(text);
            // Places the cursor after the prefilled text so typing continues at its end.
            mTweetEditText.setSelection(mTweetEditText.length());
        }
        // Sets the counter for the current text even when setText was skipped and the watcher has
        // not fired.
        counterView.setText(String.valueOf(MAX_TWEET_LENGTH - mTweetEditText.length()));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuItem sendItem = menu.add(0, MENU_SEND, 0, getString(R.string.send_tweet));
        sendItem.setIcon(R.drawable.ic_action_new_tweet);
        sendItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_SEND) {
            sendTweet();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void sendTweet() {
        // The trimmed text is what gets checked and posted. Surrounding spaces neither count
        // toward the limit nor make an empty message sendable.
        final String text = mTweetEditText.getText().toString().trim();
        // An empty message, or a second tap while a post is pending, returns without any feedback.
        if (mSending || TextUtils.isEmpty(text)) {
            return;
        }
        if (text.length() > MAX_TWEET_LENGTH) {
            Utils.showAlert(getActivity(), getString(R.string.tweet_too_long));
            return;
        }
        mSending = true;
        mSocialNetworkManager.getTwitterSocialNetwork().requestPostMessage(text, new OnPostingCompleteListener() {
            @Override
            public void onPostSuccessfully(int socialNetworkID) {
                mSending = false;
                // The callback can arrive after the fragment has left its activity. The flag is
                // still cleared then, but no toast is shown and nothing is closed.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.tweet_sent, Toast.LENGTH_SHORT).show();
                    closeFragment();
                }
            }

            @Override
            public void onError(int socialNetworkID, String requestID, String errorMessage, Object data) {
                mSending = false;
                Timber.d("tweet not sent: %s", errorMessage);
                if (getActivity() != null) {
                    Utils.showAlert(getActivity(), getString(R.string.tweet_not_sent));
                }
            }
        });
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.new_tweet);
    }
}
