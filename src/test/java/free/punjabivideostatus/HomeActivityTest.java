/*
 * Tests the home screen with Robolectric: the offline and update dialogs, the four section buttons
 * and their interstitials, the toolbar menu's mail, share, store and privacy links, the storage
 * permission request, and back. The helpers press a button on the latest dialog and idle the main
 * looper, fire toolbar menu items, and pop the next started intent, unwrapping choosers.
 */
package free.punjabivideostatus;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.Toolbar;

import free.punjabivideostatus.Activity.ExitActivity;
import free.punjabivideostatus.Activity.HomeActivity;
import free.punjabivideostatus.Activity.JokesActivity;
import free.punjabivideostatus.Activity.MainActivity;
import free.punjabivideostatus.Activity.ShayariiActivity;
import free.punjabivideostatus.Activity.StatusActivity;

import latestpunjabivideosongs.punjabivideostatus.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    static final String MARKET = "market://details?id=latestpunjabivideosongs.punjabivideostatus";

    @BeforeClass
    public static void startServer() throws Exception {
        Host.startServer();
    }

    static HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Idling after the click runs anything the button posted to the main thread before the test
     * checks the result.
     */
    static AlertDialog clickOn(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    static void menu(HomeActivity home, int item) {
        ((Toolbar) home.findViewById(R.id.toolbar_video_details)).getMenu().performIdentifierAction(item, 0);
    }

    /**
     * Takes the next started intent off the shadow's queue. It returns null when none is left,
     * which tests use to prove nothing else started.
     */
    static Intent started(HomeActivity home) {
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Fails unless the next intent is a chooser, then returns the intent it wraps.
     */
    static Intent chosen(HomeActivity home) {
        Intent chooser = started(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void offlineTheNetworkDialogsOkClosesTheTask() {
        // With the network reported as down, the first dialog is the network warning, and its
        // positive button finishes the task.
        Host.setOffline();
        HomeActivity home = home();
        AlertDialog dialog = clickOn(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Network Unavailable!", shadowOf(dialog).getTitle().toString());
        assertTrue(home.isFinishing());
    }

    @Test
    public void aHigherStoredVersionCodePromptsAndUpdateOpensTheStore() {
        Host.awaitSettingsLoaded();
        // A stored code of "2" counts as higher than the app's own, so the update prompt shows;
        // its positive button opens this app's store page.
        Host.prefs().edit().putString("playStoreVersionCode1", "2").commit();
        HomeActivity home = home();
        AlertDialog dialog = clickOn(DialogInterface.BUTTON_POSITIVE);
        assertEquals("New Version Available", shadowOf(dialog).getTitle().toString());
        assertEquals(MARKET, started(home).getDataString());
    }

    @Test
    public void aStoredVersionCodeThatIsNoNumberPromptsNeverEvenOnPause() {
        Host.awaitSettingsLoaded();
        // "2.0" is not an integer code, so no prompt appears, not at start and not after pause.
        Host.prefs().edit().putString("playStoreVersionCode1", "2.0").commit();
        Robolectric.buildActivity(HomeActivity.class).setup().pause();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void afterAnOfflineStartPausingPromptsAgainAndFetchesTheSectionAddresses() {
        Host.awaitSettingsLoaded();
        Host.prefs().edit().putString("playStoreVersionCode1", "2").commit();
        Host.setOffline();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        ((AlertDialog) ShadowDialog.getShownDialogs().get(0)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.pause();
        assertEquals(3, ShadowDialog.getShownDialogs().size());
        assertEquals("New Version Available", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        Host.await("the section addresses", () -> Host.prefs().contains("Lyrical"));
    }

    @Test
    public void theButtonsOpenTheirScreensWithAnInterstitialOnlyWhenAdsAreOn() {
        Host.awaitSettingsLoaded();
        int[] buttons = {R.id.punjabi_video, R.id.Shayari, R.id.Status, R.id.Jokes};
        Class<?>[] screens = {MainActivity.class, ShayariiActivity.class, StatusActivity.class, JokesActivity.class};
        // Ad types alternate per button; each log tag's count is read before the click so that
        // only this click's interstitial is counted.
        String[] ads = {"FacebookInterstitial", "AdMobInterstitial", "FacebookInterstitial", "AdMobInterstitial"};
        // Runs the same four clicks with ads on and off. The screen always opens, but the
        // interstitial log grows by one only when the status is "true".
        for (String adStatus : new String[]{"true", "false"}) {
            Host.prefs().edit().putString("punjabi_ad_status", adStatus).commit();
            HomeActivity home = home();
            for (int i = 0; i < 4; i++) {
                int shown = ShadowLog.getLogsForTag(ads[i]).size();
                home.findViewById(buttons[i]).performClick();
                assertEquals(screens[i].getName(), started(home).getComponent().getClassName());
                assertEquals(adStatus.equals("true") ? shown + 1 : shown, ShadowLog.getLogsForTag(ads[i]).size());
            }
        }
    }

    @Test
    public void theMenuOpensMailShareStoreMoreAndPrivacy() {
        HomeActivity home = home();
        Application app = RuntimeEnvironment.getApplication();
        // One fake app is registered as the handler for both the mailto and the market intents, so
        // the mail request and the rate item resolve.
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "mail.app";
        handler.activityInfo.name = "mail.app.Compose";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), handler);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET)), handler);
        menu(home, R.id.request_video);
        Intent mail = chosen(home);
        assertEquals("mailto:", mail.getDataString());
        assertEquals("Request Video [Punjabi Video Status]", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // Storage is granted before sharing, so the share goes straight to a chooser instead of a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        menu(home, R.id.action_share_app);
        Intent share = chosen(home);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://link.example/app"));

        int[] items = {R.id.action_rate_app, R.id.more, R.id.privacy};
        // Rate, more and privacy each start a plain VIEW intent with these addresses, in this
        // order.
        String[] pages = {MARKET, "https://play.google.com/store/apps/developer?id=Example+Developer",
                "https://privacy-policy.example/policy.html"};
        for (int i = 0; i < 3; i++) {
            menu(home, items[i]);
            Intent view = started(home);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(pages[i], view.getDataString());
        }
    }

    @Test
    public void withoutMailAppOrStorageGrantTheMenuAsksForThePermissionThenSharesEvenOnADenial() {
        HomeActivity home = home();
        // With no mail handler the request starts nothing, so the first intent seen comes from the
        // share item's permission request.
        menu(home, R.id.request_video);
        menu(home, R.id.action_share_app);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started(home).getAction());
        // Nothing else may have started yet: the share waits for the permission answer.
        assertNull(started(home));
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Even a denial goes on to the share chooser.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Intent.ACTION_SEND, chosen(home).getAction());
    }

    @Test
    public void backOpensTheExitScreen() {
        HomeActivity home = home();
        home.onBackPressed();
        assertEquals(ExitActivity.class.getName(), started(home).getComponent().getClassName());
    }
}
