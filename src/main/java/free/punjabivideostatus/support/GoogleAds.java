/*
 * An Application subclass that, at process start, prepares interstitial and banner ads and
 * collects remote settings into the "MyPref" preferences. onCreate decrypts a link from a string
 * resource, loads one AdMob and one Facebook interstitial, reloads each after it is closed, and
 * builds a banner AdView. A background thread then starts two independent fetches: Firebase Remote
 * Config and a Volley GET of the decrypted link. Each writes the same five preference keys on
 * success, so the one that finishes last decides the stored values. The static show methods let
 * screens such as the video list show an ad only when one is loaded.
 */
package free.punjabivideostatus.support;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.security.MessageDigest;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import latestpunjabivideosongs.punjabivideostatus.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleAds extends Application {
    @SuppressLint("StaticFieldLeak")
    public static FirebaseRemoteConfig remoteConfig;
    /**
     * These fields are static so the static show methods can reach ads created in onCreate; they
     * are null until then, which the show methods check.
     */
    private static InterstitialAd adMobInterstitial;
    private static com.facebook.ads.InterstitialAd fbInterstitial;
    private com.google.android.gms.ads.AdView bannerAd;
    private String punjabiLink;
    private String punjabiPromoted;
    private String promotedPrelink;
    private String punjabiAdStatus;
    /**
     * Stays empty if decryption throws, and is passed as is to the Volley request below.
     */
    String playStoreVersionCode = "";
    String ownApiLink = "";

    @Override
    public void onCreate() {
        super.onCreate();
        // A decryption failure is only logged, so ad and config setup still proceed.
        try {
            ownApiLink = decryptApiLink();
            Log.e("Ownapilink", "" + ownApiLink);
        } catch (Exception ex) {
            ex.printStackTrace();

        }

        // Created and loaded at startup so an ad can be ready by the first tap; onAdClosed loads a
        // fresh one after each showing.
        adMobInterstitial = createAdMobInterstitial();
        loadAdMobInterstitial();

        bannerAd = new AdView(this);
        bannerAd.setAdSize(AdSize.SMART_BANNER);
        bannerAd.setAdUnitId(getString(R.string.banner_home_footer));
        // Requests from the listed test device receive test ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        bannerAd.loadAd(adRequest);
        fbInterstitial = new com.facebook.ads.InterstitialAd(getApplicationContext(), getString(R.string.fb_interstitial));
        // The listed device receives Facebook test ads.
        com.facebook.ads.AdSettings.addTestDevice("03ea5d4b-3be9-4a6d-afd1-687d2bc1a7d0");
        fbInterstitial.loadAd();
        // Only dismissal acts here: it reloads, so the next showFbInterstitial has an ad to show.
        fbInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                Log.d("Ad Loaded", "Loaded");
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError) {

            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                fbInterstitial.loadAd();
            }

            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

            }
        });
        initRemoteConfig();
        // The thread only starts two asynchronous requests; both report through their listeners.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled();
                // A cache expiration of zero fetches fresh values on every start; activateFetched
                // then makes them visible to getString.
                remoteConfig.fetch(0L).addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(com.google.android.gms.tasks.Task<Void> task) {
                        if (task.isSuccessful()) {

                            remoteConfig.activateFetched();
                            // Parameter names come from string resources, the same names used as
                            // keys in the JSON entries read below.
                            punjabiLink = FirebaseRemoteConfig.getInstance().getString(getString(R.string.Punjabi));
                            Log.d("fbapi", "" + punjabiLink);
                            punjabiAdStatus = FirebaseRemoteConfig.getInstance().getString(getString(R.string.punjabi_ad_status));
                            Log.d("fbpunjabi_ad_status", "" + punjabiAdStatus);
                            playStoreVersionCode = FirebaseRemoteConfig.getInstance().getString(getString(R.string.playStoreVersionCode1));
                            Log.d("fbversioncode", "" + playStoreVersionCode);
                            punjabiPromoted = FirebaseRemoteConfig.getInstance().getString(getString(R.string.Punjabi_promoted));
                            Log.d("fbPunjabi_promoted", "" + punjabiPromoted);
                            promotedPrelink = FirebaseRemoteConfig.getInstance().getString(getString(R.string.Promoted_prelink));
                            Log.d("fbPromoted_prelink", "" + promotedPrelink);

                            // SpecialFragment reads "punjabi_ad_status" from this file; apply
                            // writes asynchronously.
                            SharedPreferences.Editor editor = getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();

                            editor.putString("Punjabi", punjabiLink);
                            editor.putString("playStoreVersionCode1", playStoreVersionCode);
                            editor.putString("Punjabi_promoted", punjabiPromoted);
                            editor.putString("Promoted_prelink", promotedPrelink);
                            editor.putString("punjabi_ad_status", punjabiAdStatus);
                            editor.apply();

                        }
                    }
                });

                // Expects a JSON object with a "Data" array and stores one randomly chosen entry,
                // so different starts may store different values.
                StringRequest stringRequest = new StringRequest(Request.Method.GET, ownApiLink, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject mainJsonObject = new JSONObject(response);
                            JSONArray mainJsonArray = mainJsonObject.getJSONArray("Data");
                            Random random = new Random();
                            // An empty Data asks for entry 0, which throws JSONException, so the
                            // preferences are left untouched.
                            int index = random.nextInt(Math.max(1, mainJsonArray.length()));
                            JSONObject childObject = mainJsonArray.getJSONObject(index);
                            punjabiLink = childObject.getString(getString(R.string.Punjabi));
                            Log.d("ownapi", "" + punjabiLink);
                            punjabiPromoted = childObject.getString(getString(R.string.Punjabi_promoted));
                            Log.d("ownPunjabi_promoted", "" + punjabiPromoted);
                            promotedPrelink = childObject.getString(getString(R.string.Promoted_prelink));
                            Log.d("ownPromoted_prelink", "" + promotedPrelink);
                            playStoreVersionCode = childObject.getString(getString(R.string.playStoreVersionCode1));
                            Log.d("ownversioncode", "" + playStoreVersionCode);
                            punjabiAdStatus = childObject.getString(getString(R.string.punjabi_ad_status));
                            Log.d("ownpunjabi_ad_status", "" + punjabiAdStatus);

                            // Same keys as the Remote Config path, overwriting whichever values
                            // were stored before.
                            SharedPreferences.Editor editor = getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();

                            editor.putString("Punjabi", punjabiLink);
                            editor.putString("playStoreVersionCode1", playStoreVersionCode);
                            editor.putString("Punjabi_promoted", punjabiPromoted);
                            editor.putString("Promoted_prelink", promotedPrelink);
                            editor.putString("punjabi_ad_status", punjabiAdStatus);
                            editor.apply();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    // Errors are ignored, and the preferences keep their earlier values.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
                // A new request queue is created just for this one request.
                Volley.newRequestQueue(GoogleAds.this.getApplicationContext()).add(stringRequest);

            }
        });
        thread.start();

    }

    /**
     * Base64-decodes the "dec" string resource and decrypts it with AES under the key from
     * buildAesKey; a bare "AES" transformation uses the provider's default mode and padding. The
     * bytes become a String in the platform default charset, which is UTF-8 on Android.
     */
    private String decryptApiLink() throws Exception {
        SecretKeySpec secretkey = buildAesKey();
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, secretkey);

        byte[] decoded = Base64.decode(getString(R.string.dec), Base64.DEFAULT);
        byte[] decrypted = cipher.doFinal(decoded);
        return new String(decrypted);


    }

    /**
     * The key is the SHA-256 digest of a fixed passphrase, giving 32 bytes and therefore a 256-bit
     * AES key.
     */
    private static SecretKeySpec buildAesKey() throws Exception {
        MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
        byte[] messageDigestKey = "KEY_PASSPHRASE_PLACEHOLDER".getBytes("UTF-8");

        messageDigest.update(messageDigestKey, 0, messageDigestKey.length);
        byte[] finalDigestKey = messageDigest.digest();

        return new SecretKeySpec(finalDigestKey, "AES");
    }

    /**
     * Turns developer mode off before any fetch; onCreate runs this before starting the thread
     * that fetches.
     */
    public void initRemoteConfig() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(false).build();
        remoteConfig.setConfigSettings(configSettings);

    }

    /**
     * Only creates and configures the ad; loading is left to loadAdMobInterstitial.
     */
    private InterstitialAd createAdMobInterstitial() {
        Log.d("Multiple time", "admob");
        InterstitialAd interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {
                loadAdMobInterstitial();
            }
        });
        return interstitialAd;
    }

    /**
     * Does nothing unless an ad is loaded, so callers may call it on every tap.
     */
    public static void showAdMobInterstitial() {
        if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
            adMobInterstitial.show();
        }
    }

    /**
     * Uses the adMobInterstitial field, so createAdMobInterstitial must have been assigned first.
     */
    private void loadAdMobInterstitial() {
        AdRequest adRequestInterstitial = new AdRequest.Builder()
                .addTestDevice(getString(R.string.Testid))
                .build();
        adMobInterstitial.loadAd(adRequestInterstitial);
    }

    /**
     * Does nothing unless an ad is loaded; the dismissal listener reloads after each showing.
     */
    public static void showFbInterstitial() {
        if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
            fbInterstitial.show();

        }
    }

}
