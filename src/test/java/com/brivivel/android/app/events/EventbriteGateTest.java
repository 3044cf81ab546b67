/*
 * Runs the app as a single-event social app whose saved config requires login, so the splash
 * screen routes to ModalEventActivity showing the ticket login. The @Before sets up the app info,
 * config and camera, follows the splash to that gate and keeps it in gate. order and scan are the
 * two ways to prove a ticket, and opensTheApp asserts that the gate closed and started
 * MainActivity. The tests differ only in the email/order pairs and barcodes they submit against
 * the backend's seeded tickets.
 */
package com.brivivel.android.app.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;

import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.ModalEventActivity;
import com.brivivel.android.app.activities.SplashActivity;
import com.brivivel.android.app.fragments.eventbrite.BarcodeScannerFragment;
import com.brivivel.android.app.fragments.eventbrite.EventbriteLoginFragment;
import com.brivivel.android.app.testing.Activities;
import com.brivivel.android.app.testing.AppInfoOverride;
import com.brivivel.android.app.testing.BackendRule;
import com.brivivel.android.app.testing.SavedConfig;
import com.brivivel.android.app.testing.Wait;
import com.brivivel.conf6sszen.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** A single-event social app whose ticketing settings require an Eventbrite ticket before it opens. */
@RunWith(RobolectricTestRunner.class)
public class EventbriteGateTest {

    @Rule public BackendRule backend = new BackendRule();

    private Activity gate;

    /**
     * Builds a fresh splash screen and returns the intent it starts. Calling it again after a
     * ticket is verified shows whether the splash's routing changed.
     */
    private static Intent splash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Wait.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Before
    public void startAtTheGate() {
        AppInfoOverride.socialApp(true);
        // Saves the config with settingsRequireLogin true, which makes the splash route to the
        // gate, as the next assertion checks.
        SavedConfig.save("\"settingsRequireLogin\": false", "\"settingsRequireLogin\": true");
        // Reports a camera before any screen starts, for the barcode path these tests use.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Intent next = splash();
        assertEquals(ModalEventActivity.class.getName(), next.getComponent().getClassName());
        gate = Robolectric.buildActivity(ModalEventActivity.class, next).setup().get();
        // Lets the looper run so the gate's fragment is attached before it is checked.
        Wait.idle(300);
        assertTrue(Activities.content(gate) instanceof EventbriteLoginFragment);
    }

    private void order(String email, String order) {
        Events.type(gate, R.id.email_edit_text, email);
        Events.type(gate, R.id.order_id_edit_text, order);
        Events.click(gate, R.id.login_button);
        // Waits for either outcome: the gate finishing on success, or an error dialog on refusal.
        Wait.until(() -> gate.isFinishing() || Events.dialog() != null);
    }

    /** Scans the barcode: the scanner's camera can't run here, so its result goes to the fragment's handler. */
    private void scan(String barcode) {
        Events.click(gate, R.id.scan_button);
        // Peeked so Activities.next can still take the scanner screen, while the request's intent
        // stays available for receiveResult.
        ShadowActivity.IntentForResult request = shadowOf(gate).peekNextStartedActivityForResult();
        FragmentActivity scanner = (FragmentActivity) Activities.next(gate);
        ((BarcodeScannerFragment) Activities.content(scanner)).handleResult(new Result(barcode, null, null, BarcodeFormat.CODE_128));
        Wait.until(() -> scanner.isFinishing() || Events.dialog() != null);
        // Only a finished scanner has a result to hand back. A refused barcode leaves the scanner
        // open behind a dialog, and the gate receives nothing.
        if (scanner.isFinishing()) {
            shadowOf(gate).receiveResult(request.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
            Wait.idle(300);
        }
    }

    private void opensTheApp() {
        assertTrue(gate.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTicketVerifiedByEmailAndOrderNumberOpensTheAppFromNowOn() {
        Events.click(gate, R.id.buy_tickets_button);
        // The buy button opens the event's ticket page before any ticket is entered.
        assertEquals("https://www.eventbrite.com/e/eb-100200300", shadowOf(gate).getNextStartedActivity().getDataString());
        order("dana@example.com", "5551");
        opensTheApp();
        // A second splash goes straight to MainActivity, so the verified ticket is remembered for
        // later launches, not only for this gate.
        assertEquals(MainActivity.class.getName(), splash().getComponent().getClassName());
    }

    @Test
    public void aScannedBarcodeIsVerified() {
        scan("111000222");
        opensTheApp();
    }

    @Test
    public void aUsedOrUnknownTicketIsRefused() {
        // The first barcode is refused as used and the second as unknown. After each refusal the
        // dialog is confirmed so the next attempt starts clean.
        scan("111000444");
        assertEquals("This ticket has already been used.", Events.dialog());
        Events.confirm();
        scan("111000999");
        assertEquals("Ticket not found.", Events.dialog());
        Events.confirm();
        order("old@example.com", "5554");
        // The email/order path wraps its refusal in longer text, so only the ending is checked.
        // The gate stays open and starts nothing.
        assertTrue(Events.dialog(), Events.dialog().endsWith("Ticket not found"));
        assertFalse(gate.isFinishing());
        assertEquals(null, shadowOf(gate).peekNextStartedActivity());
    }
}
