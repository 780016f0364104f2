/*
 * Checks the app's settings flow. After startup, both request addresses are logged and the stored
 * preference values are compared. An empty list from the app's own API, served through
 * ExitActivityTest's proxy, must change nothing. HomeActivity must fetch and store every section
 * and quote-list address. Each test first waits for the startup load so later writes don't race
 * it.
 */
package free.punjabivideostatus;

import android.content.SharedPreferences;

import com.sun.net.httpserver.HttpServer;

import free.punjabivideostatus.Activity.HomeActivity;

import java.net.ProxySelector;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static contentserver.ContentServer.ADDRESS;
import static org.junit.Assert.assertEquals;

/**
 * The app's settings: what the Application loads at start, and the section addresses that the
 * home screen fetches with them.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Host.startServer();
    }

    @Test
    public void appStartFillsMyPrefFromTheOwnApiAndRemoteConfig() {
        Host.awaitSettingsLoaded();
        // Both the remote-config and own-API sources log the config address as their first
        // message.
        assertEquals(ADDRESS + "/config", ShadowLog.getLogsForTag("fbapi").get(0).msg);
        assertEquals(ADDRESS + "/config", ShadowLog.getLogsForTag("ownapi").get(0).msg);
        SharedPreferences pref = Host.prefs();
        assertEquals(ADDRESS + "/config", pref.getString("Punjabi", ""));
        assertEquals("1", pref.getString("playStoreVersionCode1", ""));
        assertEquals("true", pref.getString("punjabi_ad_status", ""));
        assertEquals(ADDRESS, pref.getString("Promoted_prelink", ""));
        assertEquals("market://details?id=latestpunjabivideosongs.punjabivideostatus", pref.getString("Punjabi_promoted", ""));
    }

    @Test
    public void anEmptyListFromTheOwnApiLeavesTheSettingsAsTheyWere() throws Exception {
        Host.awaitSettingsLoaded();
        // The proxy sets this flag once it has served the body; an array lets the lambda see the
        // change.
        boolean[] served = {false};
        // The default selector is saved and restored in finally, so later tests reach the content
        // server directly.
        ProxySelector proxies = ProxySelector.getDefault();
        HttpServer server = ExitActivityTest.proxyToABody("/api", "{\"Data\":[]}", served);
        try {
            // Re-runs the Application's loading, this time through the proxy.
            RuntimeEnvironment.getApplication().onCreate();
            Host.await("the empty list", () -> served[0]);
            long end = System.currentTimeMillis() + 1000;
            // One more second of looper time after serving, so the empty list has been delivered
            // before the checks.
            Host.await("its delivery", () -> System.currentTimeMillis() > end);
        } finally {
            ProxySelector.setDefault(proxies);
            server.stop(0);
        }
        // A single "ownapi" entry and the unchanged "Punjabi" address are what the empty list must
        // leave behind.
        assertEquals(1, ShadowLog.getLogsForTag("ownapi").size());
        assertEquals(ADDRESS + "/config", Host.prefs().getString("Punjabi", ""));
    }

    @Test
    public void homeScreenFetchesTheSectionAddresses() {
        Host.awaitSettingsLoaded();
        Robolectric.buildActivity(HomeActivity.class).setup();
        SharedPreferences pref = Host.prefs();
        // "Lyrical" is taken as the sign that the section addresses have arrived.
        Host.await("the section addresses", () -> pref.contains("Lyrical"));
        assertEquals(ADDRESS + "/videos/lyrical?", pref.getString("Lyrical", ""));
        assertEquals(ADDRESS + "/videos/special?", pref.getString("Special", ""));
        assertEquals(ADDRESS + "/videos/demanded?", pref.getString("Demanded", ""));
        // "Search" shares the lyrical address.
        assertEquals(ADDRESS + "/videos/lyrical?", pref.getString("Search", ""));
        assertEquals(ADDRESS, pref.getString("Prelink", ""));
        // Each pair holds a preference key and the list name behind its address.
        String[][] quoteLists = {{"PunjabiEnglishShayari", "englishshayari"}, {"PunjabiShayari", "shayari"},
                {"PunjabiLatestShayari", "latestshayari"}, {"PunjabiEnglishStatus", "englishstatus"},
                {"PunjabiStatus", "status"}, {"PunjabiLatestStatus", "lateststatus"},
                {"PunjabiJokes", "jokes"}, {"EnglishJokes", "englishjokes"}};
        for (String[] list : quoteLists) {
            assertEquals(ADDRESS + "/quotes/" + list[1], pref.getString(list[0], ""));
        }
    }
}
