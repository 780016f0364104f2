/*
 * Tests the downloads tab through MainActivity. Real empty files are made in the video folder and
 * their metadata is faked per path. Each test checks the rows' text and the intents or dialogs
 * their buttons produce. A shadow of MediaScannerConnection replaces scanning, so sharing gets a
 * fixed content address.
 */
package free.punjabivideostatus;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import free.punjabivideostatus.Activity.MainActivity;
import free.punjabivideostatus.fragment.DownloadFragment;

import java.io.File;

import latestpunjabivideosongs.punjabivideostatus.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DownloadFragmentTest.Scanner.class)
public class DownloadFragmentTest {

    /** Robolectric's scanner never calls back; this one answers with a content address. */
    @Implements(MediaScannerConnection.class)
    public static class Scanner {
        @Implementation
        protected static void scanFile(Context c, String[] paths, String[] types, MediaScannerConnection.OnScanCompletedListener done) {
            // Calls back at once, on the caller's thread, with only the first path; the share test
            // expects exactly this address.
            done.onScanCompleted(paths[0], Uri.parse("content://media/external/video/media/7"));
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        Host.startServer();
    }

    /**
     * Same folder name that VideoUtils scans, under the same external storage root.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Punjabi Video Status");
    private MainActivity main;

    /**
     * Files are created empty before the activity is built, since the fragment scans the folder
     * when its view is created. Tab 3 is Downloads, the fourth page MainActivity adds. The
     * ListView is the fragment's root view, and an AssertionError means no DownloadFragment was
     * among the attached fragments.
     */
    private ListView open(String... files) throws Exception {
        folder.mkdirs();
        for (String name : files) {
            new File(folder, name).createNewFile();
        }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(3).select();
        Host.await("the downloads", () -> true);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DownloadFragment) {
                return (ListView) f.getView();
            }
        }
        throw new AssertionError();
    }

    private static String text(ListView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Registers a duration for the file's path as a data source, so a MediaMetadataRetriever given
     * that path reports it; files without one show "unknown".
     */
    private static void duration(File file, String millis) {
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(file.getPath())), MediaMetadataRetriever.METADATA_KEY_DURATION, millis);
    }

    @Test
    public void downloadsListTheVideoFilesAndPlayAndShareThem() throws Exception {
        duration(new File(folder, "b.mp4"), "75000");
        duration(new File(folder, "c.3gp"), "3725000");
        // The files are created out of order and include a text file. The list keeps only the
        // three videos and sorts them by name: a, b, c. The durations trace as 75000 ms → 75 s →
        // "01:15" and 3725000 ms → 3725 s → 1 h, 2 min, 5 s → "1:02:05".
        ListView list = open("c.3gp", "a.mp4", "notes.txt", "b.mp4");
        assertEquals(3, list.getCount());
        String[][] rows = {{"a.mp4", "unknown"}, {"b.mp4", "01:15"}, {"c.3gp", "1:02:05"}};
        for (int i = 0; i < 3; i++) {
            assertEquals(rows[i][0], text(list, i, R.id.txtTitle));
            assertEquals(rows[i][1], text(list, i, R.id.txtDuration));
        }
        list.getChildAt(1).findViewById(R.id.imgplay).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent play = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(new File(folder, "b.mp4").getPath(), play.getData().toString());
        assertEquals("video/*", play.getType());
        // Row 2 is c.3gp. Sharing sends the content address the Scanner shadow reported, not the
        // path.
        list.getChildAt(2).findViewById(R.id.imgShare).performClick();
        chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.parse("content://media/external/video/media/7"), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteAsksAndOnlyYesRemovesTheFileAndItsRow() throws Exception {
        ListView list = open("a.mp4", "b.mp4");
        list.getChildAt(0).findViewById(R.id.imgDelete).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // Declining closes the dialog and keeps both the file and its row.
        ask.findViewById(R.id.delete_no).performClick();
        assertFalse(ask.isShowing());
        assertTrue(new File(folder, "a.mp4").exists());
        assertEquals(2, list.getCount());
        // Each pass deletes row 0, since removing a row moves the next one up. The empty-list
        // toast appears only after the last file is gone.
        for (String gone : new String[]{"a.mp4", "b.mp4"}) {
            list.getChildAt(0).findViewById(R.id.imgDelete).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.delete_yes).performClick();
            Host.await("the list", () -> true);
            assertFalse(new File(folder, gone).exists());
            if (gone.equals("a.mp4")) {
                assertEquals(1, list.getCount());
                assertEquals("b.mp4", text(list, 0, R.id.txtTitle));
                assertNull(ShadowToast.getTextOfLatestToast());
            }
        }
        assertEquals(0, list.getCount());
        assertEquals("No Video Found..", ShadowToast.getTextOfLatestToast());
    }
}
