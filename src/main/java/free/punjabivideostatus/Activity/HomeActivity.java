/*
 * Runs the home screen. On start it reads the shared "MyPref" file and compares the installed
 * versionCode with a stored store versionCode; if the installed one is older, it shows an update
 * prompt that cannot be cancelled. When a network is active, fetchConfig downloads a JSON config
 * from the URL stored under "Punjabi", picks one random entry from its "Data" array and saves the
 * section URLs and text keys back to the same file for other screens. Four tiles open the video,
 * shayari, status and jokes sections and may show an interstitial. onPause repeats the version
 * check, and the menu offers mail, share, rate and link actions.
 */
package free.punjabivideostatus.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import free.punjabivideostatus.support.GoogleAds;

import java.util.Random;

import latestpunjabivideosongs.punjabivideostatus.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends AppCompatActivity {
    /**
     * These five cached URLs are read only in the online branch of onCreate, each with a ""
     * default, so they are null only when onCreate found no network, which is the case onPause
     * checks.
     */
    private String demandedPref;
    private String lyricalPref;
    private String specialPref;
    private String searchPref;
    private String prelinkPref;
    /**
     * The config URL, read with a "" default, so it is never null after onCreate and fetchConfig's
     * null check passes even when no URL was stored.
     */
    private String punjabiPref;
    /**
     * Only the exact string "true" enables interstitials on the tiles; the "" default leaves them
     * off.
     */
    private String punjabiAdStatus;
    /**
     * Filled by fetchConfig from the chosen Data entry and written to MyPref under the keys used
     * there; they start as "" until a response arrives.
     */
    private String demandedUrl = "", lyricalUrl = "", specialUrl = "", searchUrl = "", prelinkUrl = "";
    private String punjabiEnglishShayari = "", punjabiShayari = "", punjabiLatestShayari = "";
    private String punjabiEnglishStatus = "", punjabiStatus = "", punjabiLatestStatus = "";
    private String punjabiJokes = "", englishJokes = "";
    /**
     * Installed versionCode, compared with latestVersionCode; the latter stays 0 when the stored
     * value does not parse, so no prompt can appear.
     */
    private int currentVersionCode;
    int latestVersionCode;
    /**
     * Holds the last update prompt shown, so onPause can skip showing a second one while this one
     * is still visible.
     */
    private AlertDialog updateDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = findViewById(R.id.toolbar_video_details);
        setSupportActionBar(toolbar);
        toolbar.setTitle("");
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // "MyPref" is opened privately. fetchConfig and JokesActivity read and write the same
        // file, so the key names used here must match theirs.
        SharedPreferences pref = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        punjabiPref = pref.getString("Punjabi", "");
        punjabiAdStatus = pref.getString("punjabi_ad_status", "");
        // The store versionCode is kept as a string and parsed below.
        String versionCode = pref.getString("playStoreVersionCode1", "");
        Log.d("Punjabi", "" + punjabiPref);
        Log.d("playStoreVersionCode1", "" + versionCode);


        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        currentVersionCode = pInfo.versionCode;
        Log.e("currentAppVersionCode", String.valueOf(currentVersionCode));

        try {
            // Example: a stored "12" with installed 10 gives 10 < 12 and the prompt; a "" value
            // throws NumberFormatException, which is caught and leaves latestVersionCode at 0.
            latestVersionCode = Integer.parseInt(versionCode);
            if (currentVersionCode < latestVersionCode) {
                AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                builder.setTitle("New Version Available");
                builder.setMessage("Please Update app to new version to continue using.");
                // The only button opens the store page for this package; setCancelable(false)
                // means back cannot close the prompt.
                builder.setPositiveButton("UPDATE", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
                builder.setCancelable(false);
                updateDialog = builder.show();
            }
        } catch (NumberFormatException e) {
            System.out.println("Could not parse " + e);
        }
        // Only the presence of an active network record is checked; online, fetchConfig runs on
        // every start, not just when the cache is empty.
        if (isNetworkAvailable()) {
            lyricalPref = pref.getString("Lyrical", "");
            specialPref = pref.getString("Special", "");
            demandedPref = pref.getString("Demanded", "");
            searchPref = pref.getString("Search", "");
            prelinkPref = pref.getString("Prelink", "");
            fetchConfig();
        } else {
            try {
                // Offline, the non-cancelable dialog is the only way forward, and OK closes every
                // activity of this task through finishAffinity.
                AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                builder.setTitle("Network Unavailable!");
                builder.setMessage("Internet is not available, Cross check your internet connectivity and try again");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Exit the activity
                        HomeActivity.this.finishAffinity();
                    }
                });
                builder.setCancelable(false);
                builder.show();
            } catch (Exception e) {
                Log.d("main", "Show Dialog: " + e.getMessage());
            }
        }

        RelativeLayout punjabivideo = findViewById(R.id.punjabi_video);
        RelativeLayout punjabiShayari = findViewById(R.id.Shayari);
        RelativeLayout punjabiStatus = findViewById(R.id.Status);
        RelativeLayout punjabiJokes = findViewById(R.id.Jokes);


        // Each tile starts its section first and then asks GoogleAds for an interstitial: video
        // and status use showFbInterstitial, shayari and jokes use showAdMobInterstitial.
        punjabivideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(HomeActivity.this, MainActivity.class);
                startActivity(i);
                if (punjabiAdStatus.equals("true")) {
                    GoogleAds.showFbInterstitial();
                }
            }
        });


        punjabiShayari.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivity.this, ShayariiActivity.class);
                startActivity(intent);
                if (punjabiAdStatus.equals("true")) {
                    GoogleAds.showAdMobInterstitial();
                }
            }
        });


        punjabiStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivity.this, StatusActivity.class);
                startActivity(intent);
                if (punjabiAdStatus.equals("true")) {
                    GoogleAds.showFbInterstitial();
                }
            }

        });

        punjabiJokes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivity.this, JokesActivity.class);
                startActivity(intent);
                if (punjabiAdStatus.equals("true")) {
                    GoogleAds.showAdMobInterstitial();
                }
            }

        });


    }

    @SuppressLint("WrongConstant")
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * Sends a GET for the config URL on a request queue newly built for each call; Volley runs the
     * listeners on the main thread, so they can write fields and call getString directly.
     */
    public void fetchConfig() {
        if (punjabiPref != null) {
            StringRequest stringRequest = new StringRequest(Request.Method.GET, punjabiPref,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray jsonArray = jsonObject.getJSONArray("Data");
                                // Each fetch may pick a different entry. Example: with 3 entries,
                                // nextInt(3) yields 0, 1 or 2. With none, entry 0 throws
                                // JSONException.
                                JSONObject jsonobject = jsonArray.getJSONObject(new Random().nextInt(Math.max(1, jsonArray.length())));
                                // Key names come from string resources; a missing key throws
                                // JSONException here, before the editor is opened, so nothing from
                                // a partial entry is saved.
                                lyricalUrl = jsonobject.getString(getString(R.string.Lyrical));
                                specialUrl = jsonobject.getString(getString(R.string.Special));
                                demandedUrl = jsonobject.getString(getString(R.string.Demanded));
                                searchUrl = jsonobject.getString(getString(R.string.Search));
                                prelinkUrl = jsonobject.getString(getString(R.string.Prelink));

                                punjabiEnglishShayari = jsonobject.getString(getString(R.string.punjabienglishShayari));
                                punjabiShayari = jsonobject.getString(getString(R.string.punjabiShayari));
                                punjabiLatestShayari = jsonobject.getString(getString(R.string.latestpunjabiShayari));

                                punjabiEnglishStatus = jsonobject.getString(getString(R.string.punjabienglishStatus));
                                punjabiStatus = jsonobject.getString(getString(R.string.punjabiStatus));
                                punjabiLatestStatus = jsonobject.getString(getString(R.string.latestpunjabiStatus));

                                punjabiJokes = jsonobject.getString(getString(R.string.punjabiJokes));
                                englishJokes = jsonobject.getString(getString(R.string.englishJokes));
                                SharedPreferences pref = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = pref.edit();

                                // The first five keys are the ones onCreate reads back, and the
                                // two jokes keys are the ones JokesActivity checks; apply writes
                                // them asynchronously.
                                editor.putString("Lyrical", lyricalUrl);
                                editor.putString("Special", specialUrl);
                                editor.putString("Demanded", demandedUrl);
                                editor.putString("Search", searchUrl);
                                editor.putString("Prelink", prelinkUrl);
                                editor.putString("PunjabiEnglishShayari", punjabiEnglishShayari);
                                editor.putString("PunjabiShayari", punjabiShayari);
                                editor.putString("PunjabiLatestShayari", punjabiLatestShayari);
                                editor.putString("PunjabiEnglishStatus", punjabiEnglishStatus);
                                editor.putString("PunjabiStatus", punjabiStatus);
                                editor.putString("PunjabiLatestStatus", punjabiLatestStatus);
                                editor.putString("PunjabiJokes", punjabiJokes);
                                editor.putString("EnglishJokes", englishJokes);
                                editor.apply();

                                Log.e("lyricalVideo", " " + lyricalUrl);
                                Log.e("Special", " " + specialUrl);
                                Log.e("Demanded", " " + demandedUrl);
                                Log.e("Glob.Search", " " + searchUrl);
                                Log.e("Glob.Prelink ", " " + prelinkUrl);

                                Log.e("PunjabiEnglishShayari", " " + punjabiEnglishShayari);
                                Log.e("PunjabiShayari", " " + punjabiShayari);
                                Log.e("PunjabiLatestShayari", " " + punjabiLatestShayari);
                                Log.e("PunjabiEnglishStatus", " " + punjabiEnglishStatus);
                                Log.e("PunjabiStatus", " " + punjabiStatus);
                                Log.e("PunjabiLatestStatus", " " + punjabiLatestStatus);
                                Log.e("PunjabiJokes", " " + punjabiJokes);
                                Log.e("EnglishJokes", " " + englishJokes);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
            Volley.newRequestQueue(this).add(stringRequest);
        }

    }


    /**
     * This runs on every pause, including when UPDATE leaves for the store, so an outdated install
     * sees the prompt again each time, unless the last one is still showing. super.onPause is
     * called last.
     */
    @Override
    protected void onPause() {
        AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        Log.e("value", "" + latestVersionCode);
        if (currentVersionCode < latestVersionCode && (updateDialog == null || !updateDialog.isShowing())) {
            builder.setTitle("New Version Available");
            builder.setMessage("Please Update app to new version to continue using.");
            builder.setPositiveButton("UPDATE", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(intent);
                    dialog.dismiss();
                }
            });
            builder.setCancelable(false);
            updateDialog = builder.show();
        }
        // True only after an offline onCreate, because online reads use a "" default; in that case
        // the config is fetched on pause.
        if (lyricalPref == null || specialPref == null || demandedPref == null || searchPref == null || prelinkPref == null) {
            Log.e("pausecalled", " pausecalled");
            fetchConfig();
        }
        super.onPause();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    @SuppressLint({"WrongConstant", "ShowToast"})
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();


        // These are separate ifs, not else-ifs; only privacy returns true here, and every other
        // item falls through to the superclass result.
        if (id == R.id.request_video) {
            // Started only when some app resolves the mailto intent, so a device without one does
            // nothing.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, "Request Video [Punjabi Video Status]");
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(Intent.createChooser(intent, "Choose App"));
            }
        }
        if (id == R.id.action_share_app) {
            // From API 23 on, the storage grant is asked for first. If it is missing, the share
            // follows the answer, granted or not, in onRequestPermissionsResult.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkStoragePermission()) {
                    shareApp();
                }
            } else {
                shareApp();
            }
        }

        if (id == R.id.action_rate_app) {
            // Rate opens this package's store page, and only if some app can view it.
            Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + getPackageName()));
            if (viewIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(viewIntent);
            }
        }

        if (id == R.id.more) {
            // Unlike mail and rate, the link items start without a resolve check.
            Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

        if (id == R.id.privacy) {
            Uri uri = Uri.parse("https://privacy-policy.example/policy.html");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Returns true when the grant is already held or the release is below API 23; otherwise it
     * requests the grant under code 1 and returns false, which leaves the share to
     * onRequestPermissionsResult.
     */
    private boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Marshmallow+
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                // Permission is granted
                return true;

            } else {

                // Show Permission dialog
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // Both branches send the same request, so the rationale answer does not change
                    // what happens.
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                } else {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
                return false;
            }
        }

        return true;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 is the one checkStoragePermission uses, and that is the only request made here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Sharing text needs no storage grant, so a denial shares as well.
        if (requestCode == 1) {
            shareApp();
        }
    }

    private void shareApp() {
        // A plain-text share sent through a chooser, with no file attached.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.putExtra(
                Intent.EXTRA_TEXT,
                "Hey, I have found this Amazing Application, It will let you share Daily new Punjabi status videos:- http://link.example/app");
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, "Share Using"));
    }

    @Override
    public void onBackPressed() {

        // Back does not finish this screen; ExitActivity opens on top and this activity stays on
        // the stack.
        startActivity(new Intent(HomeActivity.this, ExitActivity.class));

    }

}
