/*
 * A process-wide helper, created lazily with double-checked locking on a volatile field, that
 * reports whether the device is connected and prefixes debug log tags. isOnline shows a long "No
 * Network Present!!" toast whenever it returns false, so callers get user feedback without adding
 * their own message.
 */
package free.punjabivideostatus.support;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

public class NetworkHelper {

    private static volatile NetworkHelper instance;

    /**
     * Declares Throwable only because the catch rethrows what it caught; callers such as
     * SpecialFragment must catch it.
     */
    public static NetworkHelper getInstance() throws Throwable {
        NetworkHelper localInstance = instance;
        if (localInstance == null) {
            synchronized (NetworkHelper.class) {
                try {
                    localInstance = instance;
                    if (localInstance == null) {
                        localInstance = new NetworkHelper();
                        instance = localInstance;
                    }
                } catch (Throwable th) {
                    throw th;
                }
            }
        }
        return localInstance;
    }

    public boolean isOnline(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Requires an active network that also reports itself connected.
        Boolean isConnected = info != null && info.isConnected();
        if (!isConnected) {
            showNoNetworkToast(context);
        }
        return isConnected;
    }

    @SuppressLint({"WrongConstant", "ShowToast"})
    private void showNoNetworkToast(Context context) {
        Toast.makeText(context, "No Network Present!!", Toast.LENGTH_LONG).show();
    }

    /**
     * Every tag gets the same fixed prefix, so this helper's output can be filtered together.
     */
    public void log(String tag, String message) {
        Log.d("OMSHANTI" + tag, message);
    }
}
