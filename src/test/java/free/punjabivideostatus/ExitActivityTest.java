/*
 * Tests the exit screen with Robolectric: its grid of apps and their store links, the rate-us
 * dialog and buttons, and what happens when the app list is empty or cannot be fetched. Some tests
 * replace the process-wide ProxySelector to send requests to a stub server. For that reason the
 * original selector is saved at construction and restored after every test.
 */
package free.punjabivideostatus;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import free.punjabivideostatus.Activity.ExitActivity;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import latestpunjabivideosongs.punjabivideostatus.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {
    /**
     * The store address of this app's own package, expected from both the dialog's positive button
     * and the rate-us button.
     */
    static final String MARKET = "market://details?id=latestpunjabivideosongs.punjabivideostatus";
    final ProxySelector proxies = ProxySelector.getDefault();

    @BeforeClass
    public static void startServer() throws Exception {
        Host.startServer();
    }

    @After
    public void restoreProxies() {
        ProxySelector.setDefault(proxies);
    }

    static ExitActivity exit() {
        return Robolectric.buildActivity(ExitActivity.class).setup().get();
    }

    static GridView grid(ExitActivity exit) {
        GridView grid = exit.findViewById(R.id.gridexitapp);
        // Waits until the grid has laid out one child per expected app, four in all.
        Host.await("the apps", () -> grid.getChildCount() == 4);
        return grid;
    }

    static void idle() {
        // Advances the main looper's clock by 100 ms, running the tasks posted for that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Every URI gets the same HTTP proxy, so any request the app makes goes to that address;
     * failed connections are ignored.
     */
    static void proxyTo(SocketAddress address) {
        ProxySelector.setDefault(new ProxySelector() {
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, address));
            }

            public void connectFailed(URI uri, SocketAddress sa, java.io.IOException e) {
            }
        });
    }

    /**
     * Sends every request through a server that answers body at path and marks it served.
     */
    static HttpServer proxyToABody(String path, String body, boolean[] served) throws java.io.IOException {
        // Port 0 lets the system pick a free loopback port, which getAddress reads back for the
        // proxy.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(path, exchange -> {
            byte[] bytes = body.getBytes();
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
            // Set only after the exchange is closed, so a true value means the whole body was
            // written.
            served[0] = true;
        });
        server.start();
        proxyTo(server.getAddress());
        return server;
    }

    @Test
    public void theGridListsTheExitAppsAndATapOpensItsLink() {
        ExitActivity exit = exit();
        GridView grid = grid(exit);
        String[] names = {"Punjabi Songs", "Bhangra Beats", "Gurbani Radio", "Daily Quotes"};
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], ((TextView) grid.getChildAt(i).findViewById(R.id.textViewName)).getText().toString());
        }
        ImageView image = grid.getChildAt(1).findViewById(R.id.img);
        // Picasso places its own drawable once the image arrives; each poll idles the main looper
        // so that delivery can run.
        Host.await("the image", () -> {
            idle();
            return image.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
        });
        // Tapping position 1, the second app, must open that app's store page as a VIEW intent.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent link = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=example.bhangra.beats", link.getDataString());
    }

    @Test
    public void aLinkNothingCanOpenGivesTheToast() {
        GridView grid = grid(exit());
        // With activity checking on, starting an intent that nothing resolves throws
        // ActivityNotFoundException, which the screen turns into this toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateUsYesNoAndBack() {
        // Registers a store activity for the market intent so that intent resolves.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store.app";
        store.activityInfo.name = "store.app.Details";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET)), store);
        // Way 0 taps yes and way 1 presses back. Both must show the same Thank You dialog, where
        // the positive button opens the store and keeps the screen, and the negative button
        // finishes it.
        for (int way = 0; way < 2; way++) {
            ExitActivity exit = exit();
            if (way == 0) {
                exit.findViewById(R.id.yes).performClick();
            } else {
                exit.onBackPressed();
            }
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Thank You", shadowOf(dialog).getTitle().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(MARKET, shadowOf(exit).getNextStartedActivity().getDataString());
            assertFalse(exit.isFinishing());
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle();
            assertTrue(exit.isFinishing());
        }
        // A fresh screen checks the plain buttons: rate-us opens the store directly, and no
        // finishes the screen.
        ExitActivity exit = exit();
        exit.findViewById(R.id.rateus).performClick();
        assertEquals(MARKET, shadowOf(exit).getNextStartedActivity().getDataString());
        exit.findViewById(R.id.no).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void aBodyWithoutDataLeavesTheGridEmptyAndAFailedRequestShowsItsToast() throws Exception {
        Host.awaitSettingsLoaded();
        boolean[] served = {false};
        HttpServer server = proxyToABody("/", "{\"Apps\":[]}", served);
        GridView grid = exit().findViewById(R.id.gridexitapp);
        Host.await("the body", () -> served[0]);
        // After the body is served, one more second passes so that a late delivery would have
        // shown. An empty Apps array must set no adapter and raise no toast.
        long end = System.currentTimeMillis() + 1000;
        Host.await("its delivery", () -> System.currentTimeMillis() > end);
        assertNull(grid.getAdapter());
        assertNull(ShadowToast.getLatestToast());

        // The proxy still points at the stopped server, so the next screen's request fails to
        // connect and the toast carries the exception text.
        server.stop(0);
        exit();
        Host.await("the toast", () -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("java.net.ConnectException"));
    }
}
