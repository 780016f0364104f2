/*
 * Drives the video section of MainActivity under Robolectric against a local content server that
 * is started once for the class. It checks the tabs, the three paged lists and their ad rows, the
 * interstitials, the offline warning and the video screen. Each test calls open to store the ad
 * flag and list addresses in the app's preferences and build the activity. It then calls list to
 * get a fragment's RecyclerView once its first page is in, row to bring a position into view and
 * tap to touch it and read the Intent it started.
 */
package free.punjabivideostatus;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import free.punjabivideostatus.Activity.LyricalVideoloadActivity;
import free.punjabivideostatus.Activity.MainActivity;
import free.punjabivideostatus.fragment.DownloadFragment;
import free.punjabivideostatus.fragment.LyricalFragment;
import free.punjabivideostatus.fragment.RequestedFragment;
import free.punjabivideostatus.fragment.SpecialFragment;
import free.punjabivideostatus.model.VideoItem;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;

import latestpunjabivideosongs.punjabivideostatus.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import static contentserver.ContentServer.ADDRESS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest {

    /**
     * Runs once, before the first test and so before any call to open.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        Host.startServer();
    }

    static MainActivity open(String adStatus) {
        return open(adStatus, ADDRESS);
    }

    /**
     * Writes the ad flag and the three list addresses into Host.prefs(), then builds MainActivity,
     * whose lists read them. Prelink stays at ADDRESS whatever server is given, so only the list
     * addresses change; the video address in the last test starts with ADDRESS. Each list address
     * ends in "?", and the next page's request is that address followed by currentpage=2, as the
     * scrolling test's log shows.
     */
    static MainActivity open(String adStatus, String server) {
        Host.awaitSettingsLoaded();
        Host.prefs().edit().putString("punjabi_ad_status", adStatus).putString("Prelink", ADDRESS)
                .putString("Lyrical", server + "/videos/lyrical?").putString("Special", server + "/videos/special?")
                .putString("Demanded", server + "/videos/demanded?").commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Indexed by tab number (0 Lyrical, 1 Special, 2 Demanded), the same order the first test
     * checks on the TabLayout.
     */
    static final Class<?>[] LISTS = {LyricalFragment.class, SpecialFragment.class, RequestedFragment.class};

    /**
     * Selects the tab before the lookup so that the pager shows that page, then finds its fragment
     * by the class at the same index of LISTS.
     */
    static RecyclerView list(MainActivity main, int tab) {
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(tab).select();
        return list(main, LISTS[tab]);
    }

    /**
     * Takes the first attached fragment of the class and its popular_recycler_view, with
     * Host.await given the condition that the adapter holds at least 11 rows. That is a first page
     * of 10 videos plus the one ad row a_2 adds (10 + 10 / 8 = 11). When no such fragment is
     * attached, it throws AssertionError naming the class.
     */
    static RecyclerView list(MainActivity main, Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                RecyclerView list = f.getView().findViewById(R.id.popular_recycler_view);
                Host.await("first page", () -> list.getAdapter().getItemCount() >= 11);
                return list;
            }
        }
        throw new AssertionError(type);
    }

    static View row(RecyclerView list, int row) {
        // scrollToPosition only requests a scroll, and the row's view exists only once the layout
        // manager has laid that position out, which is what the condition checks.
        list.scrollToPosition(row);
        Host.await("row " + row, () -> list.getLayoutManager().findViewByPosition(row) != null);
        return list.getLayoutManager().findViewByPosition(row);
    }

    static Intent tap(MainActivity main, RecyclerView list, int row) {
        View v = row(list, row);
        // getLeft and getTop are relative to the parent, so these are coordinates in the list's
        // own space, 5 px inside the row's top-left corner.
        float x = v.getLeft() + 5, y = v.getTop() + 5;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 10 ms apart, make a tap with no movement.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        // getNextStartedActivity removes the Intent it returns, so null means this tap started
        // nothing (as with the ad and loading rows), and an earlier tap's Intent can't be read a
        // second time.
        return shadowOf(main).getNextStartedActivity();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void videoSectionHasTabsForTheThreeListsAndTheDownloads() {
        // Built without open, because only the tab titles and pages are checked here, not list
        // content.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabs);
        ViewPager pager = main.findViewById(R.id.viewpager);
        String[] titles = {"Lyrical", "Special", "Demanded", "Downloads"};
        Class<?>[] pages = {LyricalFragment.class, SpecialFragment.class, RequestedFragment.class, DownloadFragment.class};
        assertEquals(4, tabs.getTabCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            tabs.getTabAt(i).select();
            Host.await("page " + i, () -> true);
            // Pages next to the current one can be attached as well, so the shown page is picked
            // by getUserVisibleHint and not by class alone.
            assertTrue(pages[i].isInstance(main.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f.getUserVisibleHint()).findFirst().get()));
            assertEquals(i, pager.getCurrentItem());
        }
    }

    @Test
    public void lyricalListShowsTitledRowsAndATapOpensThatVideo() {
        MainActivity main = open("true");
        RecyclerView list = list(main, LyricalFragment.class);
        View first = row(list, 0);
        assertEquals("Dil Di Gal Lyrical", text(first, R.id.txtVideoTitle));
        assertEquals(View.VISIBLE, first.findViewById(R.id.videoofday).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.videoofday).getVisibility());
        ImageView thumb = first.findViewById(R.id.imgThumbVideo);
        // The thumbnail arrives asynchronously, so each check first advances the main looper by
        // 250 ms, and the check passes once the ImageView holds Picasso's drawable.
        Host.await("the served thumbnail", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return thumb.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
        });
        // Position 8 is a_2's ad row, because (8 + 1) % 9 == 0; it is a bare TextView reading Ad,
        // and a tap on it starts nothing.
        assertEquals("Ad", ((TextView) row(list, 8)).getText().toString());
        assertNull(tap(main, list, 8));
        // Position 9 maps to wrapped position 9 - (9 + 1) / 9 = 8, the ninth video, whose served
        // id is 8 + 1 = 9.
        Intent in = tap(main, list, 9);
        assertEquals(LyricalVideoloadActivity.class.getName(), in.getComponent().getClassName());
        assertEquals("9", in.getStringExtra("POSITION_IDvideo"));
        assertEquals("9", ((VideoItem) in.getSerializableExtra("array")).getId());
        assertEquals("Jhanjhar Lyrical", in.getStringExtra("textname"));
        assertEquals("1", ((VideoItem) ((List<?>) in.getSerializableExtra("modelarray")).get(0)).getId());
    }

    @Test
    public void specialAndDemandedListsReadTheirOwnFieldsAndOpenTheTappedVideo() {
        MainActivity main = open("true");
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(2).select();
        Class<?>[] pages = {SpecialFragment.class, RequestedFragment.class};
        String[][] titles = {{"Bhangra Special", "Party Special", "Dhol Special"}, {"Requested Dil Nu", "Requested Mukhda", "Requested Sohneya"}};
        for (int i = 0; i < 2; i++) {
            RecyclerView list = list(main, pages[i]);
            assertEquals(titles[i][0], text(row(list, 0), R.id.txtVideoTitle));
            assertNull(tap(main, list, 8));
            Intent in = tap(main, list, 9);
            assertEquals("9", ((VideoItem) in.getSerializableExtra("array")).getId());
            assertEquals(titles[i][1], in.getStringExtra("textname"));
            // Bringing row 10 into view, the last of the first page's 11 rows, leads to the next
            // page. With 20 videos the adapter then has 20 + 20 / 8 = 22 rows.
            row(list, 10);
            Host.await("second page", () -> list.getAdapter().getItemCount() == 22);
            // Row 21 maps to wrapped position 21 - 22 / 9 = 19, the 20th and last video on page
            // two.
            assertEquals(titles[i][2], text(row(list, 21), R.id.txtVideoTitle));
        }
    }

    @Test
    public void scrollingLoadsTheNextPageUntilTheLastAndShowsTheTopButton() {
        MainActivity main = open("true");
        RecyclerView list = list(main, LyricalFragment.class);
        // The top button sits next to the list in its parent, not inside a row, so it is found
        // through getParent.
        View top = ((View) list.getParent()).findViewById(R.id.homelottie);
        assertEquals(View.GONE, top.getVisibility());
        row(list, 10);
        Host.await("second page", () -> list.getAdapter().getItemCount() == 22);
        assertEquals("Rooh Lyrical", text(row(list, 15), R.id.txtVideoTitle));
        row(list, 21);
        assertEquals(View.VISIBLE, top.getVisibility());
        // Scrolling 200 px past the last row must not ask for a third page. The log below holds
        // exactly two lyrical requests: the bare address and currentpage=2.
        list.scrollBy(0, 200);
        Host.await("scrolled", () -> true);
        String base = ADDRESS + "/videos/lyrical?";
        // Only messages that start with the lyrical address are kept, so other lines logged under
        // OMSHANTIRestorent don't count.
        assertEquals(List.of(base, base + "currentpage=2"), ShadowLog.getLogsForTag("OMSHANTIRestorent").stream()
                .map(l -> l.msg).filter(u -> u.startsWith(base)).collect(Collectors.toList()));
        assertEquals(22, list.getAdapter().getItemCount());
        row(list, 0);
        assertEquals(View.GONE, top.getVisibility());
    }

    @Test
    public void tapsShowTheTwoInterstitialsInTurnOnlyWhenTheAdFlagIsTrue() {
        // With the flag "false", taps still start the video screen, but neither interstitial tag
        // is logged.
        MainActivity main = open("false");
        RecyclerView list = list(main, LyricalFragment.class);
        assertTrue(tap(main, list, 0) != null && tap(main, list, 1) != null);
        assertTrue(!Host.logged("FacebookInterstitial") && !Host.logged("AdMobInterstitial"));
        main = open("true");
        list = list(main, LyricalFragment.class);
        String[] shown = {"FacebookInterstitial", "AdMobInterstitial", "FacebookInterstitial"};
        for (int i = 0; i < 3; i++) {
            // Counts per tag before and after each tap, because the log keeps entries from earlier
            // taps in this test.
            int before = ShadowLog.getLogsForTag(shown[i]).size();
            assertTrue(tap(main, list, i) != null);
            assertEquals(before + 1, ShadowLog.getLogsForTag(shown[i]).size());
        }
    }

    @Test
    public void offlineTheListsWarnAndOkLeavesTheApp() {
        // Offline is set before open, so the dialog and toast read right after it come from the
        // activity's setup.
        Host.setOffline();
        MainActivity main = open("true");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Network Unavailable!", shadowOf(dialog).getTitle().toString());
        assertEquals("No Network Present!!", ShadowToast.getTextOfLatestToast());
        Host.await("idle", () -> true);
        // The fragment is taken directly instead of through list, which would wait for 11 rows
        // that never come.
        RecyclerView list = main.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.popular_recycler_view);
        assertEquals(0, list.getAdapter().getItemCount());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.await("the app to close", main::isFinishing);
    }

    @Test
    public void theLoadingRowOfTheNextPageOpensNothing() throws Exception {
        // The latch goes to Host.frontServer and is released only after all three tabs are
        // checked, so the next pages stay pending while the loading rows are tapped.
        CountDownLatch release = new CountDownLatch(1);
        MainActivity main = open("false", Host.frontServer(release));
        for (int tab = 0; tab < 3; tab++) {
            RecyclerView list = list(main, tab);
            row(list, 10);
            // 12 rows are 11 wrapped rows (10 videos and a loading row) plus one ad row (11 + 11 /
            // 8 = 12). Position 11 maps to wrapped position 11 - 12 / 9 = 10, the loading row.
            assertEquals(12, list.getAdapter().getItemCount());
            assertNull(tap(main, list, 11));
        }
        release.countDown();
        // After release, only the Demanded list is checked for reaching 22 rows.
        RecyclerView list = list(main, 2);
        Host.await("the next page", () -> list.getAdapter().getItemCount() == 22);
    }

    @Test
    public void videosWithoutThumbnailAreListedAndOpenedWithoutTitle() throws Exception {
        // The /nothumb suffix on the front server's address gives lists whose rows show an empty
        // title.
        MainActivity main = open("false", Host.frontServer(new CountDownLatch(0)) + "/nothumb");
        for (int tab = 0; tab < 3; tab++) {
            RecyclerView list = list(main, tab);
            assertEquals("", text(row(list, 0), R.id.txtVideoTitle));
            Intent in = tap(main, list, 1);
            // Row 1 maps to wrapped position 1 - 2 / 9 = 1, the second video, id 2.
            assertEquals("2", ((VideoItem) in.getSerializableExtra("array")).getId());
            assertEquals("", in.getStringExtra("textname"));
            // The Intent from the list tap builds the video screen, so the empty title is followed
            // into that screen's list and into the next Intent it starts.
            LyricalVideoloadActivity screen = Robolectric.buildActivity(LyricalVideoloadActivity.class, in).setup().get();
            TextView first = (TextView) row(screen.findViewById(R.id.recyclerVideos), 0);
            assertEquals("", first.getText().toString());
            first.performClick();
            assertEquals("", shadowOf(screen).getNextStartedActivity().getStringExtra("textname"));
        }
    }

    @Test
    public void videoScreenPlaysTheTappedVideoAndOpensAnotherFromItsList() {
        MainActivity main = open("false");
        Intent in = tap(main, list(main, LyricalFragment.class), 1);
        LyricalVideoloadActivity screen = Robolectric.buildActivity(LyricalVideoloadActivity.class, in).setup().get();
        assertEquals("Sohni Kudi Lyrical", ((TextView) screen.findViewById(R.id.txtVideoName)).getText().toString());
        ShadowVideoView video = shadowOf((VideoView) screen.findViewById(R.id.videoView));
        // The served path /video/NAME.mp4 follows the Prelink address, with the space in the title
        // encoded as %20.
        assertEquals(ADDRESS + "/video/Sohni%20Kudi%20Lyrical.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        RecyclerView others = screen.findViewById(R.id.recyclerVideos);
        // 10 rows and not 10 + 10 / 8 = 11, so this list carries no ad row; its rows are bare
        // TextViews holding titles.
        assertEquals(10, others.getAdapter().getItemCount());
        TextView third = (TextView) row(others, 2);
        assertEquals("Yaar Beli Lyrical", third.getText().toString());
        third.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LyricalVideoloadActivity.class.getName(), next.getComponent().getClassName());
        // Row 2 opens the third video, id 3, in a new video screen.
        assertEquals("3", ((VideoItem) next.getSerializableExtra("array")).getId());
        assertEquals("Yaar Beli Lyrical", next.getStringExtra("textname"));
    }
}
