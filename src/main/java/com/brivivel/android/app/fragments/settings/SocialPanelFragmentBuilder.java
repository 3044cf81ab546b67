package com.brivivel.android.app.fragments.settings;

import android.os.Bundle;

/**
 * Builder for {@link com.brivivel.android.app.fragments.settings.SocialPanelFragment}
 */
public final class SocialPanelFragmentBuilder {

    private final Bundle mArguments = new Bundle();

    public SocialPanelFragmentBuilder(String userId) {
        // The key is "badgeId" although the parameter is named userId; injectArguments reads the
        // same key, so both must change together.
        mArguments.putString("badgeId", userId);

    }

    public static SocialPanelFragment newSocialPanelFragment(String userId) {

        return new SocialPanelFragmentBuilder(userId).build();
    }

    /**
     * Injects the arguments of this builder using the provided {@code fragment} instance.
     *
     * @param fragment The instance to be injected with the arguments of this builder.
     */
    public static final void injectArguments(SocialPanelFragment fragment) {
        final Bundle args = fragment.getArguments();
        if (args == null) {
            throw new IllegalStateException("No arguments set");
        }
        // Only key presence is checked: a "badgeId" entry holding null passes and leaves userId
        // null.
        if (!args.containsKey("badgeId")) {
            throw new IllegalStateException("required argument badgeId is not set");
        }
        fragment.userId = args.getString("badgeId");
    }

    /**
     * Creates a new instance of the {@link com.brivivel.android.app.fragments.settings.SocialPanelFragment} with the arguments supplied to this builder.
     */
    public SocialPanelFragment build() {
        SocialPanelFragment fragment = new SocialPanelFragment();
        // Every fragment built from one builder gets this same Bundle object, so reusing a builder
        // shares arguments between fragments.
        fragment.setArguments(mArguments);
        return fragment;
    }

    /**
     * Injects the arguments of this builder to the supplied {@code fragment} instance.
     */
    public <F extends SocialPanelFragment> F build(F fragment) {
        fragment.setArguments(mArguments);
        return fragment;
    }
}
