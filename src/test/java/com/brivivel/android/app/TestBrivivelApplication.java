/*
 * Clears static state by reflection before running the normal startup, and retries the RxJava
 * setup when it collides with a handler that a stray thread installed.
 */
package com.brivivel.android.app;

import com.androidsocialnetworks.lib.SocialNetwork;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.util.Map;

import butterknife.internal.DebouncingOnClickListener;

import rx.plugins.RxJavaPlugins;

/**
 * Robolectric uses this class (named Test + the manifest's application class) in tests. One JVM
 * runs many tests, each with a new application, while a device starts the application once per
 * process: Picasso's singleton and RxJava's plugins, both process-wide, are cleared so that onCreate
 * can set them again. ButterKnife's click debounce is one flag for the process, set again by a
 * message on the main looper: one that an earlier test left unrun would swallow this test's
 * clicks, so it is set as a new process has it. The social networks' stand-in keeps its sign-ins
 * for the process; a new install has none.
 */
public class TestBrivivelApplication extends BrivivelApplication {

    @Override
    public void onCreate() {
        try {
            // The fields are private, so reflection is used; a missing or renamed field stops
            // startup with IllegalStateException instead of leaving old state behind.
            Field singleton = Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            singleton.set(null, null);
            Field clicksEnabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicksEnabled.setAccessible(true);
            clicksEnabled.set(null, true);
            Field signIns = SocialNetwork.class.getDeclaredField("sPersons");
            signIns.setAccessible(true);
            ((Map<?, ?>) signIns.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Called only after the resets, so the application's own setup sees them in their fresh
        // state.
        super.onCreate();
    }

    /** A thread left over from an earlier test may install RxJava's default handler meanwhile. */
    @Override
    protected void initRxJava() {
        // Allows eleven tries (attempts 0 to 10). Each try resets the plugins first, and the
        // eleventh failure is rethrown to the caller.
        for (int attempt = 0; ; attempt++) {
            RxJavaPlugins.getInstance().reset();
            try {
                super.initRxJava();
                return;
            } catch (IllegalStateException e) {
                if (attempt == 10) {
                    throw e;
                }
            }
        }
    }
}
