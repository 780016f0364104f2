// Stand-in for Firebase Remote Config (a service that can't be had here). a(long) fetches the
// values from the content server of stubs/contentserver, b() activates what was fetched and
// a(String) answers an activated value, or "" as Firebase does for a key it lacks.
package com.google.firebase.e;

import com.google.android.gms.c.g;

import contentserver.ContentServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;

public class a_2 {
    private static final a_2 instance = new a_2();
    private f settings = new f.a_2().a();
    private JSONObject fetched;
    private JSONObject active = new JSONObject();

    public static a_2 a() {
        return instance;
    }

    public void a(f settings) {
        this.settings = settings;
    }

    public d c() {
        return new d(settings);
    }

    public g<Void> a(long cacheExpirationSeconds) {
        try (InputStream in = new URL(ContentServer.ADDRESS + "/remoteconfig").openStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            fetched = new JSONObject(body.toString("UTF-8"));
            return new g<>(true);
        } catch (Exception e) {
            return new g<>(false);
        }
    }

    public boolean b() {
        if (fetched == null) {
            return false;
        }
        active = fetched;
        fetched = null;
        return true;
    }

    public String a(String key) {
        return active.optString(key, "");
    }
}
