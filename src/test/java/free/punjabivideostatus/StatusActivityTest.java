/*
 * Tests the status screen's three tabs. With all addresses cached, the tabs show the right titles,
 * fragments and first rows. A missing latest-status address is fetched behind the LoadingDialog.
 * Selecting a tab tints it, moves the pager and sets the toolbar title. The shared QuoteScreens
 * scenarios cover a blank or failing address and going offline.
 */
package free.punjabivideostatus;

import free.punjabivideostatus.Activity.StatusActivity;
import free.punjabivideostatus.fragment.LyricalFragment2;
import free.punjabivideostatus.fragment.PunjabiEnglishStatusFragment;
import free.punjabivideostatus.fragment.PunjabiLatestStatusFragment;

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
public class StatusActivityTest {
    /**
     * In tab order; used both for caching addresses and for reading the expected first lines.
     */
    private static final String[] LISTS = {"status", "englishstatus", "lateststatus"};

    @BeforeClass
    public static void startServer() throws Exception {
        Host.startServer();
    }

    private static StatusActivity cachedScreen() {
        cache("PunjabiStatus", LISTS[0], "PunjabiEnglishStatus", LISTS[1], "PunjabiLatestStatus", LISTS[2]);
        return Robolectric.buildActivity(StatusActivity.class).setup().get();
    }

    private static void showsTabsOfStatuses(StatusActivity a) throws Exception {
        String[] titles = {"Punjabi", "English", "Latest"};
        Class<?>[] pages = {LyricalFragment2.class, PunjabiEnglishStatusFragment.class, PunjabiLatestStatusFragment.class};
        assertEquals(3, tabs(a).getTabCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], tabs(a).getTabAt(i).getText());
            assertEquals(pages[i], page(a, i).getClass());
            assertEquals(line(LISTS[i], 0), text(list(a, i, 10), 0));
        }
    }

    @Test
    public void cachedAddressesShowThreeTabsOfQuotes() throws Exception {
        showsTabsOfStatuses(cachedScreen());
    }

    @Test
    public void aMissingAddressIsFetchedBehindTheLoadingDialog() throws Exception {
        // Only two addresses are cached, which leaves "PunjabiLatestStatus" to be fetched.
        cache("PunjabiStatus", LISTS[0], "PunjabiEnglishStatus", LISTS[1]);
        StatusActivity a = Robolectric.buildActivity(StatusActivity.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        // The three tabs appear only once the missing address has been fetched.
        Host.await("the tabs", () -> tabs(a).getTabCount() == 3);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The fetched address is stored in "MyPref" for later launches.
        assertEquals(ADDRESS + "/quotes/lateststatus", Host.prefs().getString("PunjabiLatestStatus", ""));
        showsTabsOfStatuses(a);
    }

    @Test
    public void selectingATabTintsItMovesThePagerAndTitlesTheToolbar() {
        selectsTabs(cachedScreen(), "Punjabi", "English", "Latest");
    }

    @Test
    public void withoutAnAddressOrAfterAFailedFetchNoLoadingDialogStays() {
        leavesNoLoadingDialogWithoutAnAddressOrAfterAFailedFetch(StatusActivity.class);
    }

    @Test
    public void offlineTheDialogClosesTheTask() {
        closesTheTaskOffline(StatusActivity.class);
    }
}
