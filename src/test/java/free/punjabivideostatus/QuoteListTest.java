/*
 * Tests list behaviour shared by the status, jokes and shayari screens: paging to a list's total,
 * the back-to-top button, copy and share, the ad flag, empty, bad and failing addresses, and
 * offline. A held page is also shown after a pause and resume. EndlessScrollListener's re-arming
 * rule is checked on a bare RecyclerView. requests() reads the app's log of requested URLs to show
 * which pages were fetched.
 */
package free.punjabivideostatus;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import free.punjabivideostatus.Activity.JokesActivity;
import free.punjabivideostatus.Activity.ShayariiActivity;
import free.punjabivideostatus.Activity.StatusActivity;
import free.punjabivideostatus.support.EndlessScrollListener;

import latestpunjabivideosongs.punjabivideostatus.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static contentserver.ContentServer.ADDRESS;
import static free.punjabivideostatus.QuoteScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuoteListTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Host.startServer();
    }

    /**
     * Advances the main looper by 40 × 50 ms = 2 s of simulated time, so delayed posts such as
     * scroll animations run. Unlike Host.await, it never waits for background threads.
     */
    private static void settle() {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void everyListPagesToItsTotalAndScrollsBackToTop() throws Exception {
        // All seven list addresses are cached at once, so every screen opens with all its tabs.
        cache("PunjabiStatus", "status", "PunjabiEnglishStatus", "englishstatus", "PunjabiLatestStatus", "lateststatus",
                "PunjabiJokes", "jokes", "EnglishJokes", "englishjokes", "PunjabiShayari", "shayari", "PunjabiLatestShayari", "latestshayari");
        // Each row holds the activity, then its list names in tab order; name i + 1 belongs to
        // page i.
        Object[][] screens = {{StatusActivity.class, "status", "englishstatus", "lateststatus"},
                {JokesActivity.class, "jokes", "englishjokes"}, {ShayariiActivity.class, "shayari", "latestshayari"}};
        for (Object[] screen : screens) {
            Activity a = Robolectric.buildActivity((Class<? extends Activity>) screen[0]).setup().get();
            for (int i = 0; i < screen.length - 1; i++) {
                String name = (String) screen[i + 1];
                RecyclerView list = list(a, i, 10);
                LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
                View top = page(a, i).getView().findViewById(R.id.homelottie);
                View loader = page(a, i).getView().findViewById(R.id.rel_screen_loder);
                // The loader is hidden once the first page has arrived.
                assertEquals(View.GONE, loader.getVisibility());
                // The button stays hidden with row 2 at the top and appears at row 3, so its
                // threshold lies between them.
                layout.scrollToPositionWithOffset(2, 0);
                settle();
                assertEquals(View.GONE, top.getVisibility());
                layout.scrollToPositionWithOffset(3, 0);
                settle();
                assertEquals(View.VISIBLE, top.getVisibility());
                top.performClick();
                settle();
                // The click returns to the first row and hides the button again.
                assertEquals(0, layout.findFirstCompletelyVisibleItemPosition());
                assertEquals(View.GONE, top.getVisibility());
                // Reaching the end of the first ten rows adds one row for the page being loaded,
                // making 11.
                list.scrollBy(0, 100000);
                assertEquals(11, list.getAdapter().getItemCount());
                // The second page brings five more rows, so the wait is for 15 in total.
                list(a, i, 15).scrollBy(0, 100000);
                settle();
                assertEquals(line(name, 14), text(list, list.getChildCount() - 1));
                String address = ADDRESS + "/quotes/" + name;
                List<String> mine = new ArrayList<>();
                for (String url : requests()) {
                    if (url.startsWith(address)) {
                        mine.add(url);
                    }
                }
                // Exactly two requests reach this list: the bare address, then "?currentpage=2".
                // After 15 rows no third page is asked for.
                assertEquals(Arrays.asList(address, address + "?currentpage=2"), mine);
            }
        }
    }

    private static StatusActivity statusScreen() {
        cache("PunjabiStatus", "status", "PunjabiEnglishStatus", "englishstatus", "PunjabiLatestStatus", "lateststatus");
        return Robolectric.buildActivity(StatusActivity.class).setup().get();
    }

    @Test
    public void aCardCopiesItsTextWithTheAdAndSharesIt() throws Exception {
        StatusActivity a = statusScreen();
        View card = list(a, 0, 10).getChildAt(1);
        card.findViewById(R.id.imgCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(line("status", 1), clipboard.getPrimaryClip().getItemAt(0).getText());
        assertEquals("Text Copied", ShadowToast.getTextOfLatestToast());
        // The ad runs because "punjabi_ad_status" holds "true" after settings load.
        assertTrue(Host.logged("AdMobInterstitial"));
        card.findViewById(R.id.imgShare).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent that carries the row's text.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(line("status", 1), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void copyShowsNoAdUnlessTheFlagIsTrue() {
        // Waiting first keeps the app's own loaders from overwriting the "false" written next.
        Host.awaitSettingsLoaded();
        Host.prefs().edit().putString("punjabi_ad_status", "false").commit();
        list(statusScreen(), 0, 10).getChildAt(0).findViewById(R.id.imgCopy).performClick();
        assertEquals("Text Copied", ShadowToast.getTextOfLatestToast());
        assertFalse(Host.logged("AdMobInterstitial"));
    }

    @Test
    public void anEmptyAddressRequestsNothingABadResponseAddsNoRowsAndAFailedOneEndsTheLoader() {
        // No addresses are cached, so this screen must request nothing.
        ShayariiActivity a = Robolectric.buildActivity(ShayariiActivity.class).setup().get();
        settle();
        assertEquals(0, requests().size());
        // "/config" answers with a body that is not a quote list, while "/quotes/none" fails.
        Host.prefs().edit().putString("PunjabiShayari", ADDRESS + "/config")
                .putString("PunjabiLatestShayari", ADDRESS + "/quotes/none").commit();
        ShayariiActivity b = Robolectric.buildActivity(ShayariiActivity.class).setup().get();
        // The app logs "OMSHANTIRes " when a response arrives.
        Host.await("the response", () -> Host.logged("OMSHANTIRes "));
        settle();
        // Both addresses are requested once, in tab order.
        assertEquals(Arrays.asList(ADDRESS + "/config", ADDRESS + "/quotes/none"), requests());
        for (Activity screen : new Activity[]{a, b}) {
            for (int i = 0; i < 2; i++) {
                // list(screen, i, 0) waits for an empty adapter rather than ten rows.
                assertEquals(0, list(screen, i, 0).getChildCount());
            }
        }
        assertEquals(View.GONE, page(a, 0).getView().findViewById(R.id.rel_screen_loder).getVisibility());
        assertEquals(View.GONE, page(b, 0).getView().findViewById(R.id.rel_screen_loder).getVisibility());
        View failed = page(b, 1).getView().findViewById(R.id.rel_screen_loder);
        // The failed request hides its loader only once the failure comes back, hence the wait.
        Host.await("the failed request to end its loader", () -> failed.getVisibility() == View.GONE);
    }

    @Test
    public void resumingWhileTheNextPageLoadsShowsAnEmptyCardUntilItArrives() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        // Every page after the first is held until release counts down.
        String front = Host.frontServer(release);
        Host.awaitSettingsLoaded();
        // Routes both jokes lists through the front server.
        Host.prefs().edit().putString("PunjabiJokes", front + "/quotes/jokes")
                .putString("EnglishJokes", front + "/quotes/englishjokes").commit();
        ActivityController<JokesActivity> screen = Robolectric.buildActivity(JokesActivity.class).setup();
        RecyclerView list = list(screen.get(), 0, 10);
        // Scrolling to the end asks for page 2, which the front server holds.
        list.scrollBy(0, 100000);
        screen.pause().resume();
        settle();
        list.scrollBy(0, 100000);
        // While page 2 is still held after the resume, the last row is an empty card.
        assertEquals("", text(list, list.getChildCount() - 1));
        // Releasing lets page 2 through, and list(…, 15) waits for its rows.
        release.countDown();
        list(screen.get(), 0, 15).scrollBy(0, 100000);
        settle();
        assertEquals(line("jokes", 14), text(list, list.getChildCount() - 1));
    }

    @Test
    public void offlineAListShowsTheDialogAndTheToastAndRequestsNothing() {
        cache("PunjabiShayari", "shayari");
        // The shared helper checks the offline dialog; this test then checks the toast and that
        // nothing was requested.
        Activity a = closesTheTaskOffline(ShayariiActivity.class);
        settle();
        assertEquals("No Network Present!!", ShadowToast.getTextOfLatestToast());
        // No response was logged, so no request went out.
        assertFalse(Host.logged("OMSHANTIRes "));
        assertEquals(View.GONE, page(a, 0).getView().findViewById(R.id.rel_screen_loder).getVisibility());
    }

    @Test
    public void pagingReArmsOnlyWhenTheCountGrowsByTwo() {
        // A plain Activity hosts a bare RecyclerView, so only EndlessScrollListener's rules are in
        // play.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(a);
        LinearLayoutManager layout = new LinearLayoutManager(a);
        list.setLayoutManager(layout);
        // An array, so the adapter's count can be changed from the loop below.
        int[] count = {10};
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int type) {
                TextView row = new TextView(a);
                // Fixed-height rows give the list a known height per row.
                row.setHeight(100);
                return new RecyclerView.ViewHolder(row) {
                };
            }

            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            public int getItemCount() {
                return count[0];
            }
        });
        List<Integer> pages = new ArrayList<>();
        List<Integer> firsts = new ArrayList<>();
        list.addOnScrollListener(new EndlessScrollListener(layout) {
            public void onLoadMore(int page) {
                pages.add(page);
            }

            public void onVisibleItemChanged(int position) {
                firsts.add(position);
            }
        });
        a.setContentView(list);
        settle();
        // Trace: at 10 rows the first scroll loads page 2. Growing to 11 adds only one row, so the
        // next scroll calls nothing. At 12 the count has grown by two since the last load, so page
        // 3 follows: [2, 3].
        for (int grown : new int[]{0, 1, 2}) {
            count[0] = 10 + grown;
            list.getAdapter().notifyDataSetChanged();
            settle();
            list.scrollBy(0, 100000);
        }
        assertEquals(Arrays.asList(2, 3), pages);
        // The last reported position must match the layout's current first visible row.
        assertEquals(layout.findFirstVisibleItemPosition(), (int) firsts.get(firsts.size() - 1));
    }
}
