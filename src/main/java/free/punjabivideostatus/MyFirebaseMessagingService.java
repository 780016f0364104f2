/*
 * Turns each incoming FCM message into a big-picture notification that opens HomeActivity.
 * onMessageReceived downloads the image named by the data key "image", falls back to the logo when
 * that gives no bitmap, and passes the notification part's body to showNotification.
 * downloadBitmap blocks on the network and returns null on any failure.
 */
package free.punjabivideostatus;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import free.punjabivideostatus.Activity.HomeActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import latestpunjabivideosongs.punjabivideostatus.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Log.d("FCM Service", "From: " + message.getFrom());
        // A data-only message has no notification part; its notification then shows no text.
        Log.d("FCM Service", "Notification Message Body: " + (message.getNotification() != null ? message.getNotification().getBody() : null));
        // A missing "image" key gives a null URL. new URL then throws, downloadBitmap returns
        // null, and the logo is used.
        Bitmap bitmapmsg = downloadBitmap(message.getData().get("image"));
        String msgbody = message.getNotification() != null ? message.getNotification().getBody() : null;
        if (bitmapmsg != null) {
            showNotification(msgbody, bitmapmsg);
        } else {
            Bitmap bitmap= BitmapFactory.decodeResource(getResources(),R.drawable.logo);
            showNotification(msgbody,bitmap);
        }

    }


    private void showNotification(String msgbody, Bitmap bitmapmsg) {
        Intent intent = new Intent(this, HomeActivity.class);
        // CLEAR_TOP means that if HomeActivity is already in the task, the activities above it are
        // removed and that instance is brought forward.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // FLAG_ONE_SHOT makes this PendingIntent usable only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Bitmap bitmaplarge = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
        // No title is set, so the notification shows only msgbody; a null msgbody leaves the text
        // empty.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setLargeIcon(bitmaplarge)
                .setSmallIcon(R.drawable.noti_icon_small)
                .setContentText(msgbody)
                .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmapmsg))
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 0 makes each new notification replace the previous one instead of stacking.
        notificationManager.notify(0, notificationBuilder.build());
    }

    //a method to download the image and return the bitmap; need to run this in background thread
    private Bitmap downloadBitmap(String url) {
        try {
            URL imageUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) imageUrl.openConnection();
            connection.setDoInput(true);
            connection.connect();
            // try-with-resources closes the stream before the finally block disconnects.
            // decodeStream returns null for data that is not an image, which also leads to the
            // logo fallback.
            try (InputStream stream = connection.getInputStream()) {
                return BitmapFactory.decodeStream(stream);
            } finally {
                connection.disconnect();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }
}
