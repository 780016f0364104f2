/*
 * Wraps a ProgressDialog whose message is fixed at construction; callers must show it and later
 * dismiss it themselves, since back cannot cancel it.
 */
package free.punjabivideostatus;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Progress dialog with a message, shown while a screen fetches its addresses. It cannot be
 * cancelled, so it stays until the screen dismisses it.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context, String message) {
        super(context);
        setMessage(message);
        setCancelable(false);
    }
}
