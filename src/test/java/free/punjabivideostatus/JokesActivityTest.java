/*
 * Robolectric tests of the jokes screen. With both list addresses cached in "MyPref", it shows a
 * Punjabi and an English tab, each filled from the content server. With the English address
 * missing, it fetches that address behind a LoadingDialog. QuoteScreens supplies the shared checks
 * for a blank or failing address and for going offline.
 */
package free.punjabivideostatus;

import free.punjabivideostatus.Activity.JokesActivity;
import free.punjabivideostatus.fragment.EnglishFragment;
import free.punjabivideostatus.fragment.JokesFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static contentserver.ContentServer.ADDRESS;
import static free.punjabivideostatus.QuoteScreens.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class JokesActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Host.startServer();
    }

    /**
     * list(a, i, 10) waits until page i holds ten rows, so each first row is compared only after
     * its first page has arrived.
     */
    private static void showsTabsOfJokes(JokesActivity a) throws Exception {
        assertEquals(2, tabs(a).getTabCount());
        assertEquals("Punjabi", tabs(a).getTabAt(0).getText());
        assertEquals("English", tabs(a).getTabAt(1).getText());
        assertEquals(JokesFragment.class, page(a, 0).getClass());
        assertEquals(EnglishFragment.class, page(a, 1).getClass());
        assertEquals(line("jokes", 0), text(list(a, 0, 10), 0));
        assertEquals(line("englishjokes", 0), text(list(a, 1, 10), 0));
    }

    @Test
    public void cachedAddressesShowTwoTabsOfJokesWhichSelectAndTint() throws Exception {
        // Keys pair with list names, so "PunjabiJokes" becomes ADDRESS + "/quotes/jokes".
        cache("PunjabiJokes", "jokes", "EnglishJokes", "englishjokes");
        JokesActivity a = Robolectric.buildActivity(JokesActivity.class).setup().get();
        showsTabsOfJokes(a);
        selectsTabs(a, "Punjabi", "English");
    }

    @Test
    public void aMissingAddressIsFetchedBehindTheLoadingDialog() throws Exception {
        // Only the Punjabi address is cached, which leaves "EnglishJokes" to be fetched.
        cache("PunjabiJokes", "jokes");
        JokesActivity a = Robolectric.buildActivity(JokesActivity.class).setup().get();
        // The dialog is already up when setup returns, before any waiting.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        Host.await("the tabs", () -> tabs(a).getTabCount() == 2);
        // Once both tabs exist, the dialog has been dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(ADDRESS + "/quotes/englishjokes", Host.prefs().getString("EnglishJokes", ""));
        showsTabsOfJokes(a);
    }

    @Test
    public void withoutAnAddressOrAfterAFailedFetchNoLoadingDialogStays() {
        leavesNoLoadingDialogWithoutAnAddressOrAfterAFailedFetch(JokesActivity.class);
    }

    @Test
    public void offlineTheDialogClosesTheTask() {
        closesTheTaskOffline(JokesActivity.class);
    }
}
