/*
 * Helpers shared by the quote screens' tests. cache writes list addresses into "MyPref" once the
 * app's settings have loaded. tabs, page, list and text reach into a screen's views, and line
 * reads the expected quote from the stub files that the content server serves. requests reads the
 * app's log of fetched URLs. selectsTabs, leavesNoLoadingDialogWithoutAnAddressOrAfterAFailedFetch
 * and closesTheTaskOffline are whole scenarios reused by several test classes.
 */
package free.punjabivideostatus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import latestpunjabivideosongs.punjabivideostatus.R;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static contentserver.ContentServer.ADDRESS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the quote screens' tests.
 */
final class QuoteScreens {

    /**
     * Arguments come in key and list pairs; an odd count throws at the missing list name. For
     * example, ("PunjabiStatus", "status") stores ADDRESS + "/quotes/status".
     */
    static void cache(String... keysAndLists) {
        // Waits first so the app's settings loaders can't overwrite these values afterwards.
        Host.awaitSettingsLoaded();
        for (int i = 0; i < keysAndLists.length; i += 2) {
            // commit writes synchronously, so an activity built next reads the values.
            Host.prefs().edit().putString(keysAndLists[i], ADDRESS + "/quotes/" + keysAndLists[i + 1]).commit();
        }
    }

    static TabLayout tabs(Activity a) {
        return a.findViewById(R.id.tabs);
    }

    static Fragment page(Activity a, int i) {
        return ((FragmentPagerAdapter) ((ViewPager) a.findViewById(R.id.viewpager)).getAdapter()).getItem(i);
    }

    static RecyclerView list(Activity a, int i, int rows) {
        RecyclerView list = page(a, i).getView().findViewById(R.id.popular_recycler_view);
        // Waits for exactly this many rows: 10 after a first page, 0 for an empty list.
        Host.await(rows + " rows", () -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    static String text(RecyclerView list, int child) {
        return ((TextView) list.getChildAt(child).findViewById(R.id.txtStatus)).getText().toString();
    }

    static String line(String list, int i) throws IOException {
        return Files.readAllLines(Paths.get("stubs/content/quotes/" + list + ".txt")).get(i);
    }

    /**
     * The app logs each URL it requests under this tag, in request order.
     */
    static List<String> requests() {
        List<String> urls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("OMSHANTIRestorent")) {
            urls.add(item.msg);
        }
        return urls;
    }

    static void selectsTabs(Activity a, String... titles) {
        PorterDuffColorFilter red = new PorterDuffColorFilter(Color.parseColor("#D42328"), PorterDuff.Mode.SRC_IN);
        PorterDuffColorFilter grey = new PorterDuffColorFilter(Color.parseColor("#98000000"), PorterDuff.Mode.SRC_IN);
        // The loop starts at titles.length, where selected = 0 and nothing is clicked, so the
        // initial state is checked first. Then each tab is selected from last to first; with three
        // titles that is i = 3 (check only), then 2, 1 and 0.
        for (int i = titles.length; i >= 0; i--) {
            int selected = i % titles.length;
            if (i < titles.length) {
                tabs(a).getTabAt(i).select();
                assertEquals(i, ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
                assertEquals(titles[i], ((Toolbar) a.findViewById(R.id.toolbar)).getTitle());
            }
            for (int j = 0; j < titles.length; j++) {
                assertEquals(j == selected ? red : grey, tabs(a).getTabAt(j).getIcon().getColorFilter());
            }
        }
    }

    static void leavesNoLoadingDialogWithoutAnAddressOrAfterAFailedFetch(Class<? extends Activity> screen) {
        Host.awaitSettingsLoaded();
        // A blank "Punjabi" address shows no dialog at all.
        Host.prefs().edit().putString("Punjabi", "").commit();
        Robolectric.buildActivity(screen).setup();
        assertNull(ShadowDialog.getLatestDialog());
        // An address that fails to load shows the dialog, then dismisses it with a toast.
        Host.prefs().edit().putString("Punjabi", ADDRESS + "/missing").commit();
        Robolectric.buildActivity(screen).setup();
        // The fetch runs in the background, so the test waits for the toast.
        Host.await("the failure", () -> ShadowToast.getLatestToast() != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Could not load, please try again", ShadowToast.getTextOfLatestToast());
    }

    static Activity closesTheTaskOffline(Class<? extends Activity> screen) {
        Host.setOffline();
        Activity a = Robolectric.buildActivity(screen).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Network Unavailable!", shadowOf(dialog).getTitle());
        // Not cancelable, so only the button can dismiss it.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the finish that the click posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
        return a;
    }
}
