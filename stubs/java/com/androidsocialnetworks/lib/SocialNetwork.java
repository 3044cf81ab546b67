/*
 * Stand-in for SocialNetwork of the ASNE social sign-in library (com.androidsocialnetworks.lib,
 * not served). No sign-in service is rebuilt: a network is connected only after a caller (a test)
 * has called setConnected with the person it signs in as. The sign-in is kept for the process per
 * kind of network, as the library keeps its tokens, so the networks of every manager (one an
 * activity) share it. Requests answer on the main thread:
 * requestLogin succeeds when connected and otherwise reports "not available here"; requesting the
 * current person gives the connected person or an error. Listeners are read when the answer is
 * delivered, so a listener cleared in between gets nothing. Friends added and posts made while
 * connected are kept in memory for this network: the friend check answers from them, getPosts
 * lets tests read the posts.
 */
package com.androidsocialnetworks.lib;

import android.os.Handler;
import android.os.Looper;

import com.androidsocialnetworks.lib.listener.OnCheckIsFriendCompleteListener;
import com.androidsocialnetworks.lib.listener.OnLoginCompleteListener;
import com.androidsocialnetworks.lib.listener.OnPostingCompleteListener;
import com.androidsocialnetworks.lib.listener.OnRequestAddFriendCompleteListener;
import com.androidsocialnetworks.lib.listener.OnRequestSocialPersonCompleteListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SocialNetwork {
    public static final int TWITTER = 1;
    public static final int LINKEDIN = 2;
    public static final int GOOGLE_PLUS = 3;
    public static final int FACEBOOK = 4;

    public static final String REQUEST_LOGIN = "SocialNetwork.REQUEST_LOGIN";
    public static final String REQUEST_GET_CURRENT_PERSON = "SocialNetwork.REQUEST_GET_CURRENT_PERSON";
    public static final String REQUEST_CHECK_IS_FRIEND = "SocialNetwork.REQUEST_CHECK_IS_FRIEND";
    public static final String REQUEST_ADD_FRIEND = "SocialNetwork.REQUEST_ADD_FRIEND";
    public static final String REQUEST_POST_MESSAGE = "SocialNetwork.REQUEST_POST_MESSAGE";
    public static final String REQUEST_POST_PHOTO = "SocialNetwork.REQUEST_POST_PHOTO";

    /** The signed-in person of each kind of network (its id). */
    private static final Map<Integer, SocialPerson> sPersons = new HashMap<>();

    private final int mId;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private OnLoginCompleteListener mLoginListener;
    private OnRequestSocialPersonCompleteListener mPersonListener;
    private Runnable mLoginRequest;
    private Runnable mPersonRequest;
    private final Set<String> mFriends = new HashSet<>();
    private final List<Post> mPosts = new ArrayList<>();

    public SocialNetwork(int id) {
        mId = id;
    }

    public int getID() {
        return mId;
    }

    /** Signs in as the given person (a test's call); null signs out. */
    public void setConnected(SocialPerson person) {
        sPersons.put(mId, person);
    }

    public boolean isConnected() {
        return sPersons.get(mId) != null;
    }

    public void requestLogin() {
        cancelLoginRequest();
        mLoginRequest = () -> {
            mLoginRequest = null;
            OnLoginCompleteListener listener = mLoginListener;
            if (listener == null) {
                return;
            }
            if (isConnected()) {
                listener.onLoginSuccess(mId);
            } else {
                listener.onError(mId, REQUEST_LOGIN, "Social sign-in is not available here", null);
            }
        };
        mMainHandler.post(mLoginRequest);
    }

    public void requestCurrentPerson() {
        cancelGetCurrentPersonRequest();
        mPersonRequest = () -> {
            mPersonRequest = null;
            OnRequestSocialPersonCompleteListener listener = mPersonListener;
            if (listener == null) {
                return;
            }
            if (isConnected()) {
                listener.onRequestSocialPersonSuccess(mId, sPersons.get(mId));
            } else {
                listener.onError(mId, REQUEST_GET_CURRENT_PERSON, "Not connected", null);
            }
        };
        mMainHandler.post(mPersonRequest);
    }

    public void logout() {
        sPersons.remove(mId);
    }

    public void cancelLoginRequest() {
        if (mLoginRequest != null) {
            mMainHandler.removeCallbacks(mLoginRequest);
            mLoginRequest = null;
        }
    }

    public void cancelGetCurrentPersonRequest() {
        if (mPersonRequest != null) {
            mMainHandler.removeCallbacks(mPersonRequest);
            mPersonRequest = null;
        }
    }

    public void setOnLoginCompleteListener(OnLoginCompleteListener listener) {
        mLoginListener = listener;
    }

    public void setOnRequestCurrentPersonCompleteListener(OnRequestSocialPersonCompleteListener listener) {
        mPersonListener = listener;
    }

    public void requestCheckIsFriend(String userId, OnCheckIsFriendCompleteListener listener) {
        mMainHandler.post(() -> {
            if (isConnected()) {
                listener.onCheckIsFriendComplete(mId, userId, mFriends.contains(userId));
            } else {
                listener.onError(mId, REQUEST_CHECK_IS_FRIEND, "Not connected", null);
            }
        });
    }

    public void requestAddFriend(String userId, OnRequestAddFriendCompleteListener listener) {
        mMainHandler.post(() -> {
            if (isConnected()) {
                mFriends.add(userId);
                listener.onRequestAddFriendComplete(mId, userId);
            } else {
                listener.onError(mId, REQUEST_ADD_FRIEND, "Not connected", null);
            }
        });
    }

    public void requestPostMessage(String message, OnPostingCompleteListener listener) {
        post(new Post(message, null), REQUEST_POST_MESSAGE, listener);
    }

    public void requestPostPhoto(File photo, String message, OnPostingCompleteListener listener) {
        post(new Post(message, photo), REQUEST_POST_PHOTO, listener);
    }

    public List<Post> getPosts() {
        return Collections.unmodifiableList(mPosts);
    }

    private void post(Post post, String requestId, OnPostingCompleteListener listener) {
        mMainHandler.post(() -> {
            if (isConnected()) {
                mPosts.add(post);
                listener.onPostSuccessfully(mId);
            } else {
                listener.onError(mId, requestId, "Not connected", null);
            }
        });
    }

    public static final class Post {
        public final String message;
        public final File photo;

        Post(String message, File photo) {
            this.message = message;
            this.photo = photo;
        }
    }
}
