/*
 * Drives the about screen opened from the main screen's left menu through Robolectric, with a
 * BackendRule whose recorded state shows what the app sent. The @Before step opens that screen for
 * every test, and demo() carries a test on to a filled-in demo request form whose Send has already
 * been tapped. The tests then check the contact intents, a successful send that closes the form,
 * and two sends that fail without reaching the backend.
 */
package com.brivivel.android.app.events;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.fragments.PoweredByBrivivelFragment;
import com.brivivel.android.app.fragments.RequestADemoFragment;
import com.brivivel.android.app.testing.Activities;
import com.brivivel.android.app.testing.BackendRule;
import com.brivivel.android.app.testing.Wait;
import com.brivivel.conf6sszen.R;

import com.fasterxml.jackson.databind.node.ArrayNode;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PoweredByTest {

    @Rule public BackendRule backend = new BackendRule();

    private Events e;
    private BaseAppActivity about;

    @Before
    public void openPoweredByFromTheLeftMenu() {
        e = Events.start();
        Events.click(e.main, R.id.powered_by_brivivel_container);
        // Activities.next returns the activity started by the click; the cast needs it to be a
        // BaseAppActivity so the toolbar title can be read.
        about = (BaseAppActivity) Activities.next(e.main);
        // The fragment is attached after the activity starts, so the title check waits until the
        // content is the about fragment.
        Wait.until(() -> Activities.content(about) instanceof PoweredByBrivivelFragment);
        assertEquals("About this app", about.getToolbar().getTitle().toString());
    }

    /**
     * Returns right after Send without waiting, so each caller decides whether to wait for the
     * form to finish or to check an error. Name and email vary per test, while the message is
     * fixed and later checked against what the backend stored.
     */
    private Activity demo(String name, String email) {
        Events.click(about, R.id.request_a_demo_button);
        Activity demo = Activities.next(about);
        assertEquals(RequestADemoFragment.class, Activities.content(demo).getClass());
        Events.type(demo, R.id.name_edit_text, name);
        Events.type(demo, R.id.email_edit_text, email);
        Events.type(demo, R.id.message_edit_text, "A demo for our team, please");
        Events.click(demo, R.id.send_button);
        return demo;
    }

    @Test
    public void contactByEmailOrPhone() {
        Events.click(about, R.id.contact_us_email_container);
        // The email tap starts a wrapper intent whose EXTRA_INTENT holds the actual send intent,
        // so the action and recipients are read from that inner intent.
        Intent mail = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"support@company.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        Events.click(about, R.id.contact_us_call_container);
        // getNextStartedActivity consumes started intents in order, so this returns the dial
        // intent and not the email one read above.
        Intent call = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:1-800-555-0100", call.getDataString());
    }

    @Test
    public void aDemoRequestGoesToTheBackend() {
        Activity demo = demo("Dana Ross", "dana@example.com");
        Wait.until(demo::isFinishing);
        assertEquals("Thank you, we will contact you soon.", ShadowToast.getTextOfLatestToast());
        ArrayNode requests = backend.state("demoRequests");
        assertEquals("Dana Ross", requests.path(0).path("name").asText());
        assertEquals("A demo for our team, please", requests.path(0).path("message").asText());
    }

    @Test
    public void aDemoRequestNeedsAValidEmailAndSaysWhenItCouldNotBeSent() {
        Activity demo = demo("Dana Ross", "dana.example.com");
        assertEquals("The e-mail is not valid", ((EditText) demo.findViewById(R.id.email_edit_text)).getError().toString());
        // The malformed address is rejected on the form before anything is sent; stopping the
        // backend then makes the corrected send fail on the network.
        backend.backend().stop();
        Events.type(demo, R.id.email_edit_text, "dana@example.com");
        Events.click(demo, R.id.send_button);
        Wait.until(() -> Events.dialog() != null);
        assertEquals("The request could not be sent, please try again later.", Events.dialog());
        // A failed send keeps the form open, so the user can try again without retyping.
        assertFalse(demo.isFinishing());
        // Zero stored requests shows that neither the rejected address nor the send after the stop
        // reached the backend.
        assertEquals(0, backend.<ArrayNode>state("demoRequests").size());
    }
}
