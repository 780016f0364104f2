/*
 * Receives Firebase Instance ID token refreshes, reads the new token, logs it and hands it to
 * sendRegistrationToServer.
 */
package free.punjabivideostatus;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseIDService extends FirebaseInstanceIdService {

        @Override
        public void onTokenRefresh() {
            // Get updated InstanceID token.
            String refreshedToken = FirebaseInstanceId.getInstance().getToken();
            Log.d("FirebaseIDService", "Refreshed token: " + refreshedToken);

            sendRegistrationToServer(refreshedToken);
        }


        private void sendRegistrationToServer(String token) {

        }
}
