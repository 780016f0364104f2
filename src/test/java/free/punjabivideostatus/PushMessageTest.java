/*
 * Tests that MyFirebaseMessagingService turns a message intent into a single notification. The
 * notification carries a picture fetched from the content server, or the app logo when none can be
 * fetched, and its content intent opens HomeActivity. deliver builds the intent, starts the
 * service and waits for the notification, because the work finishes off the test thread. The last
 * test checks that FirebaseIDService logs the refreshed token.
 */
package free.punjabivideostatus;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.firebase.iid.FirebaseInstanceId;

import free.punjabivideostatus.Activity.HomeActivity;

import latestpunjabivideosongs.punjabivideostatus.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import static contentserver.ContentServer.ADDRESS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Host.startServer();
    }

    /**
     * Built per test instance from the test application's notification manager; deliver and the
     * assertions both read it.
     */
    private final ShadowNotificationManager notifications = shadowOf((NotificationManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));

    private Notification deliver(String body, String image) {
        // A null image leaves out the "image" extra entirely, which is the no-picture case.
        Intent message = new Intent().putExtra("from", "sender").putExtra("body", body);
        if (image != null) {
            message.putExtra("image", image);
        }
        // startCommand(0, 1) passes flags 0 and start id 1.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        // The wait also matches the text, not just the count. When a second message replaces the
        // first, the size stays 1, so only the body shows the new one has arrived.
        Host.await("the notification of " + body, () -> notifications.size() == 1
                && body.equals(String.valueOf(notifications.getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT))));
        return notifications.getAllNotifications().get(0);
    }

    private static String size(Notification n) {
        // Expects a picture extra; a notification without one throws NullPointerException here.
        Bitmap picture = (Bitmap) n.extras.getParcelable(Notification.EXTRA_PICTURE);
        return picture.getWidth() + "x" + picture.getHeight();
    }

    @Test
    public void messageBecomesANotificationWithItsPictureThatOpensHome() {
        Notification n = deliver("New video today", ADDRESS + "/push/picture.png");
        // Compared with the served picture's size, so a logo fallback or a resized picture would
        // fail.
        assertEquals("160x90", size(n));
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void withoutAFetchableImageTheLogoStandsInAndEachMessageReplacesTheLast() {
        // The logo is decoded the same way to get the size the fallback must have.
        Bitmap logo = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), R.drawable.logo);
        String logoSize = logo.getWidth() + "x" + logo.getHeight();
        assertEquals(logoSize, size(deliver("No picture", null)));
        // An address that fails to load falls back to the logo just like a missing one.
        assertEquals(logoSize, size(deliver("Missing picture", ADDRESS + "/push/missing")));
        // Two deliveries leave one notification, so the second replaced the first.
        assertEquals(1, notifications.size());
    }

    @Test
    public void aDataOnlyMessageBecomesANotificationWithoutText() {
        // No "body" extra, only the picture.
        Intent message = new Intent().putExtra("from", "sender").putExtra("image", ADDRESS + "/push/picture.png");
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        Host.await("the notification", () -> notifications.size() == 1);
        assertEquals("160x90", size(notifications.getAllNotifications().get(0)));
        // Without a body, no text extra is set at all.
        assertNull(notifications.getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void tokenRefreshLogsTheNewToken() {
        // Asserted without waiting, so the log is written during startCommand.
        Robolectric.buildService(FirebaseIDService.class, new Intent()).create().startCommand(0, 1);
        assertEquals("Refreshed token: " + FirebaseInstanceId.getInstance().getToken(),
                ShadowLog.getLogsForTag("FirebaseIDService").get(0).msg);
    }
}
