package com.brivivel.android.app.fragments.schedule;

import android.os.Bundle;

/**
 * A builder class for {@link com.brivivel.android.app.fragments.schedule.SessionPollsFragment}.
 * <p>
 * You can obtain a {@link SessionPollsFragmentBuilder} instance simply by
 * constructing one: {@code new SessionPollsFragmentBuilder(...)}.
 * <p>
 * Once you have created or obtained an instance of {@link SessionPollsFragmentBuilder} you can
 * use it to create or configure a {@link com.brivivel.android.app.fragments.schedule.SessionPollsFragment}.
 * <p>
 * For this fragment, the required arguments to get an instance are:<ul>
 * <li> {@code sessionId}</ul>
 * <p>
 * Example:<pre>
 * <code>
 *     // creating an instance...
 *     SessionPollsFragment instance = new SessionPollsFragmentBuilder(...).build();
 *
 *     // or setting the arguments onto your own instance
 *     SessionPollsFragmentBuilder builder = new SessionPollsFragmentBuilder(...);
 *     SessionPollsFragment instance = new SessionPollsFragment();
 *     builder.build(instance);
 * </code>
 * </pre>
 */
public final class SessionPollsFragmentBuilder {
  /**
   * One Bundle is used for every fragment this builder creates, so those fragments share the same
   * arguments object.
   */
  private final Bundle mArguments = new Bundle();

  public SessionPollsFragmentBuilder(String sessionId) {
    // The key must match the one injectArguments reads. A null sessionId is still stored under the
    // key.
    mArguments.putString("sessionId", sessionId);
  }

  public static SessionPollsFragment newSessionPollsFragment(String sessionId) {
    return new SessionPollsFragmentBuilder(sessionId).build();
  }

  /**
   * Injects the fragment arguments set in {@link SessionPollsFragmentBuilder} into
   * the fragment.
   */
  public static final void injectArguments(SessionPollsFragment fragment) {
    Bundle args = fragment.getArguments();
    // No arguments at all means the fragment was not created through this builder.
    if (args == null) {
      throw new IllegalStateException("No arguments set");
    }
    // This checks only that the key is present. A stored null passes and reaches sessionId.
    if (!args.containsKey("sessionId")) {
      throw new java.lang.IllegalStateException("required argument sessionId is not set");
    }
    fragment.sessionId = args.getString("sessionId");
  }

  /**
   * Creates a new instance of {@link SessionPollsFragment} with all set arguments.
   */
  public SessionPollsFragment build() {
    SessionPollsFragment fragment = new SessionPollsFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }

  /**
   * Set the arguments on a {@link SessionPollsFragment} instance.
   */
  public <F extends SessionPollsFragment> F build(F fragment) {
    // This replaces any arguments the fragment already has. It must run before the fragment is
    // attached to a manager.
    fragment.setArguments(mArguments);
    return fragment;
  }

}
