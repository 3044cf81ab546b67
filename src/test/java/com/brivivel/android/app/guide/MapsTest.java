/*
 * Exercises the floor-plan and hall-plan features. One is the interactive map, reached from the
 * guide home or from an exhibitor's booth link; the other is the exhibit map, whose image is
 * downloaded and kept as a file. Taps are built as touch events at image-relative points, and
 * Screens.drawn is waited on first, because view positions depend on the image being loaded. The
 * download tests either stop the backend or point the map URL at a local socket that breaks off
 * mid-body, then list the external files directory to see what was kept.
 */
package com.brivivel.android.app.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.PointF;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.brivivel.android.app.activities.GuideActivity;
import com.brivivel.android.app.activities.ModalActivity;
import com.brivivel.android.app.testing.Activities;
import com.brivivel.android.app.testing.BackendRule;
import com.brivivel.android.app.testing.Wait;
import com.brivivel.android.app.widget.InteractiveMapView;
import com.brivivel.android.app.widget.ProgressLayout;
import com.brivivel.conf6sszen.R;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class MapsTest {

    @Rule public BackendRule backend = new BackendRule();

    /** A finger tap on the map at a point of the image (0..1 of its width and height). */
    private static void tapMap(InteractiveMapView map, float x, float y) {
        // Scales the 0..1 fraction to source-image pixels, then maps them through the current zoom
        // and pan to view pixels. For example, 0.6 of an image 1000 pixels wide is source x 600.
        PointF point = map.sourceToViewCoord(x * map.getSWidth(), y * map.getSHeight());
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, form one tap; both events carry the
        // same down time, as one gesture requires.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point.x, point.y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, point.x, point.y, 0));
        // The idle lets the view finish handling the tap before the caller reads the panel it
        // fills.
        Wait.idle(500);
    }

    @Test
    public void interactiveMapShowsWhatIsAtABoothAndOpensIt() {
        Activity maps = Screens.openFeature("Floor plan");
        TabLayout tabs = (TabLayout) maps.findViewById(R.id.tab_layout);
        // The tabs appear once the map data has loaded, so the test waits for both before reading
        // their titles.
        Wait.until(() -> tabs.getTabCount() == 2);
        assertEquals("Hall A", tabs.getTabAt(0).getText().toString());
        assertEquals("Hall B", tabs.getTabAt(1).getText().toString());

        View page = Screens.currentPage(maps, R.id.pager);
        InteractiveMapView map = (InteractiveMapView) page.findViewById(R.id.interactive_map_view);
        Wait.until(() -> Screens.drawn(map).isReady());
        // The point at 0.6, 0.7 of the image lies on a booth, and the tap fills the page's panel
        // with the sessions and sponsor found there.
        tapMap(map, 0.6f, 0.7f);
        Activities.withText(page, "Main hall");
        AdapterView<?> content = (AdapterView<?>) page.findViewById(R.id.scroll_panel);
        assertTrue(Activities.texts(content).containsAll(Arrays.asList("Opening keynote", "Closing panel", "Northwind Labs")));

        // A row in the booth panel opens that item's own details, here a sponsor.
        Screens.tapRow(maps, "Northwind Labs");
        Activity sponsor = Activities.next(maps);
        Screens.withText(sponsor, "Northwind Labs");
        assertEquals("Product studio for mobile apps.", Screens.richText(sponsor));
    }

    @Test
    public void aSecondTapBesideTheBoothsDuringTheirFlashFlashesThemAgain() throws Exception {
        Activity maps = Screens.openFeature("Floor plan");
        InteractiveMapView map = (InteractiveMapView) Screens.currentPage(maps, R.id.pager).findViewById(R.id.interactive_map_view);
        Wait.until(() -> Screens.drawn(map).isReady());
        // The flash state is a private field with no getter, so it is read through reflection.
        Field flashing = InteractiveMapView.class.getDeclaredField("isAnimating");
        flashing.setAccessible(true);
        // two taps beside the booths, 400 ms apart (not a double tap): each flashes them all, the
        // second while the first flash still runs (no frame in between)
        PointF beside = map.sourceToViewCoord(0.02f * map.getSWidth(), 0.02f * map.getSHeight());
        long now = SystemClock.uptimeMillis();
        // Each tap is checked right after its up event, before any frame runs. The second check
        // therefore passes only if a tap during a running flash starts the flash again.
        for (long at : new long[]{now, now + 400}) {
            map.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, beside.x, beside.y, 0));
            map.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, beside.x, beside.y, 0));
            assertTrue(flashing.getBoolean(map));
        }
    }

    @Test
    public void showOnMapOpensTheItemsBoothWithTheItem() {
        Activity list = Screens.openFeature("Exhibitors");
        Screens.tapRow(list, "Acme Software");
        Activity details = Activities.next(list);
        // The booth line on the details screen is clickable and opens a map screen.
        Screens.withText(details, "Booth A1 on Hall A").performClick();
        Activity map = Activities.next(details);

        assertEquals(ModalActivity.class, map.getClass());
        InteractiveMapView mapView = (InteractiveMapView) map.findViewById(R.id.interactive_map_view);
        Wait.until(() -> Screens.drawn(mapView).isReady());
        // The panel's texts are the exhibitor's name and booth, repeated, and the test pins that
        // exact list.
        assertEquals(Arrays.asList("Acme Software", "A1", "Acme Software", "A1"),
                Activities.texts(map.findViewById(R.id.slidingup_panel)));
    }

    @Test
    public void exhibitMapDownloadsOnceAndShows() {
        Activity plans = Screens.openFeature("Hall plans");
        ViewGroup mapLayout = (ViewGroup) plans.findViewById(R.id.exhibit_map_layout);
        Wait.until(() -> mapLayout.getChildCount() == 1
                && Screens.drawn((SubsamplingScaleImageView) mapLayout.getChildAt(0)).isReady());
        // 400 is the width of the downloaded image in source pixels, which shows the downloaded
        // file was decoded.
        assertEquals(400, ((SubsamplingScaleImageView) mapLayout.getChildAt(0)).getSWidth());

        // shown again from the saved file while the server is gone
        backend.backend().stop();
        Activity again = Screens.openFeature("Hall plans");
        ViewGroup againLayout = (ViewGroup) again.findViewById(R.id.exhibit_map_layout);
        Wait.until(() -> againLayout.getChildCount() == 1
                && Screens.drawn((SubsamplingScaleImageView) againLayout.getChildAt(0)).isReady());
    }

    @Test
    public void exhibitMapThatCannotDownloadShowsAnErrorAndKeepsNoFile() {
        // The home opens while the backend still runs, so the guide has its data; stopping the
        // server afterwards makes only the map download fail.
        GuideActivity home = Screens.home();
        backend.backend().stop();
        Activity plans = Screens.openFeature(home, "Hall plans");
        ProgressLayout progress = (ProgressLayout) Screens.currentPage(plans, R.id.pager).findViewById(R.id.progress_layout);
        // the error state: neither the progress bar nor a map
        Wait.until(() -> Screens.find(progress, ProgressBar.class).getVisibility() == View.GONE);
        assertEquals(View.INVISIBLE, plans.findViewById(R.id.exhibit_map_layout).getVisibility());
        // An empty external files directory shows that the failed download left no file behind.
        assertEquals(0, plans.getExternalFilesDir(null).list().length);
    }

    @Test
    public void exhibitMapWhoseDownloadBreaksOffKeepsNoPartOfIt() throws IOException {
        // a server that sends the headers and a first few bytes of the map, then hangs up
        try (ServerSocket cut = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            // The thread answers every connection the same way and returns when accept throws,
            // which happens once the socket is closed.
            new Thread(() -> {
                while (true) {
                    try (Socket s = cut.accept()) {
                        // Reads up to 8 KB of the request without parsing it, so that the response
                        // comes after the request.
                        s.getInputStream().read(new byte[8192]);
                        // The headers promise 5000 bytes, but only a few follow before the socket
                        // closes, so the client sees the body end early.
                        s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Type: image/png\r\nContent-Length: 5000\r\n\r\n\u0089PNG\r\n"
                                .getBytes(StandardCharsets.ISO_8859_1));
                    } catch (IOException e) {
                        return;
                    }
                }
            }).start();
            // The backend's stored snapshot for the app is edited in place before the feature
            // opens, so the app receives the redirected URL.
            JsonNode snapshot = backend.<Map<String, ObjectNode>>state("apps").get("conf6sszen").get("snapshot");
            // findParents returns every object holding a cropUrl, at any depth; only the one
            // ending in ground-floor.png is pointed at the local server.
            for (JsonNode origin : snapshot.findParents("cropUrl")) {
                if (origin.path("cropUrl").asText().endsWith("/ground-floor.png")) {
                    ((ObjectNode) origin).put("cropUrl", "http://127.0.0.1:" + cut.getLocalPort() + "/ground-floor.png");
                }
            }
            Activity plans = Screens.openFeature("Hall plans");
            ProgressLayout progress = (ProgressLayout) Screens.currentPage(plans, R.id.pager).findViewById(R.id.progress_layout);
            Wait.until(() -> Screens.find(progress, ProgressBar.class).getVisibility() == View.GONE);
            // The cut-off body leaves no file behind, just like a download that never started.
            assertEquals(0, plans.getExternalFilesDir(null).list().length);
        }
    }
}
