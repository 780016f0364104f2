// Stand-in for Firebase Remote Config (a service that can't be had here). fetch(long) fetches the
// values from the content server of stubs/contentserver, activateFetched() activates what was
// fetched and getString(String) answers an activated value, or "" as Firebase does for a key it
// lacks.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import contentserver.ContentServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
    private JSONObject fetched;
    private JSONObject active = new JSONObject();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    public FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo(settings);
    }

    /**
     * The cache expiry is ignored and every call fetches, blocking the calling thread; Firebase
     * fetches in the background and may answer from its cache.
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        try (InputStream in = new URL(ContentServer.ADDRESS + "/remoteconfig").openStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            fetched = new JSONObject(body.toString("UTF-8"));
            return new Task<>(true);
        } catch (Exception e) {
            return new Task<>(false);
        }
    }

    public boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active = fetched;
        fetched = null;
        return true;
    }

    public String getString(String key) {
        return active.optString(key, "");
    }
}
