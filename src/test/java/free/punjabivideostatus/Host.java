/*
 * Static helpers shared by the Robolectric tests. They start the local content server and build a
 * proxying front server that can hold back later pages. They open the app's "MyPref" preferences,
 * switch the device offline and wait for conditions while driving the main looper. await is the
 * core: awaitSettingsLoaded builds on it and on logged, which reads ShadowLog. Tests call
 * startServer in @BeforeClass before anything reads ContentServer.ADDRESS, and call
 * awaitSettingsLoaded before writing preferences.
 */
package free.punjabivideostatus;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import contentserver.ContentServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the stand-in content server, the app's "MyPref", the network state, and
 * waiting for the app's background work while the main looper runs.
 */
public final class Host {

    private Host() {
    }

    public static void startServer() throws IOException {
        ContentServer.start();
    }

    /**
     * A server in front of the content server: it holds every later page ("currentpage=") until
     * release counts down, and under "/nothumb" it answers without the videos' thumbnail fields.
     * Gives its address.
     */
    public static String frontServer(CountDownLatch release) throws IOException {
        // Port 0 lets the system choose a free loopback port, which is read back when the address
        // is returned.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A thread pool is needed because a request blocked on the latch would otherwise stall
        // every other request, including first pages, behind it.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().toString();
            // The "/nothumb" prefix is stripped before forwarding, so
            // "/nothumb/videos/lyrical?currentpage=2" fetches ADDRESS +
            // "/videos/lyrical?currentpage=2". The upstream request is made before the wait, so
            // only the answer to the app is held back.
            try (InputStream in = new URL(ContentServer.ADDRESS + path.replaceFirst("^/nothumb", "")).openStream()) {
                // First pages carry no "currentpage=" and pass straight through.
                if (path.contains("currentpage=")) {
                    release.await();
                }
                String body = new String(in.readAllBytes(), "UTF-8");
                // The regex removes each `,"videoThumb<digit>":"<value>"` pair together with its
                // leading comma, so `{"id":"1","videoThumb1":"a.jpg"}` becomes `{"id":"1"}`.
                byte[] answer = (path.startsWith("/nothumb") ? body.replaceAll(",\"videoThumb\\d\":\"[^\"]*\"", "") : body).getBytes("UTF-8");
                exchange.sendResponseHeaders(200, answer.length);
                exchange.getResponseBody().write(answer);
            } catch (InterruptedException e) {
                // The handler may only throw IOException, so an interrupted wait is wrapped.
                throw new IOException(e);
            }
            exchange.close();
        });
        server.start();
        // No trailing slash; callers append paths such as "/quotes/jokes".
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE, and this is the same file the app reads and writes.
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0);
    }

    public static void setOffline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the app's connectivity check reports no network.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /**
     * Runs the main looper until the condition holds; fails after ten seconds.
     */
    public static void await(String what, BooleanSupplier condition) {
        // The deadline is fixed once. A condition that is already true skips the loop and gets one
        // final idle.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // idle runs what background threads have posted to the main thread so far, and the
            // short sleep gives them time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs anything else posted by the step that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until the Application has stored the settings of both its sources, remote config and
     * its own API, so that they don't overwrite what a test stores afterwards.
     */
    public static void awaitSettingsLoaded() {
        // The app writes these two log tags once each source has been stored.
        await("the app's settings", () -> logged("fbPromoted_prelink") && logged("ownpunjabi_ad_status"));
    }

    public static boolean logged(String tag) {
        return !ShadowLog.getLogsForTag(tag).isEmpty();
    }
}
