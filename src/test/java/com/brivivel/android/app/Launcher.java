/*
 * Boots the app from its launcher entry and lets it settle. It then hops from screen to screen,
 * for as long as each activity asks to start another, up to ten hops. The main looper advances in
 * virtual time while the real thread sleeps, so work done off the main thread has real time to
 * post back. The last screen is then drawn to a bitmap and its labels are printed.
 */
package com.brivivel.android.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part of a start, not a unit test (surefire's default includes skip the name): starts
 * the manifest's launcher activity, lets the main looper run in small steps with short real sleeps
 * so background threads report back, follows each activity started, then writes a PNG of the last
 * screen and prints its visible texts. See the README for the command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

    @Test
    public void launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        // Takes the first launcher match; a manifest with none throws IndexOutOfBoundsException
        // here.
        String name = launchers.get(0).activityInfo.name;
        long idleMs = Long.getLong("launcher.idleMs", 5000L);
        Activity activity = null;
        Intent intent = main;
        for (int hop = 0; name != null && hop < 10; hop++) {
            System.out.println("LAUNCHER start " + name);
            activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent)
                    .setup().get();
            // With the default of 5000 ms this runs 50 steps. Each step advances the looper 100 ms
            // of virtual time and sleeps 50 ms of real time, about 2.5 s of wall time per screen.
            for (long t = 0; t < idleMs; t += 100) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
            }
            intent = shadowOf(activity).getNextStartedActivity();
            // A null intent, or one without an explicit component, ends the loop and leaves
            // activity as the last screen started.
            name = intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
        }
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so it captures the window as it stood
        // after the last idle period.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("launcher.png", "target/launcher.png"));
        // Parent directories are created first, so a launcher.png path in a folder that does not
        // yet exist can still be written.
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("LAUNCHER final " + activity.getClass().getName() + " -> " + png.getAbsolutePath());
        printTexts(decor);
    }

    private static void printTexts(View v) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("TEXT " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTexts(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
