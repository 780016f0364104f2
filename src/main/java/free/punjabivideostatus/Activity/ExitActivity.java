/*
 * Shows the exit screen with a rate link, a yes button, a no button and a grid of other apps
 * fetched from a URL that is decrypted from a string resource. onCreate decrypts the URL into a
 * static field before fetchAppList reads it, and requests the list only when a network is active.
 * The response goes to showAppList, which parses it with AppDataParser and builds an
 * AppListAdapter; tapping a cell opens that entry's link. Back press and the yes button show the
 * same thank-you dialog, whose LATER choice closes the app's activities.
 */
package free.punjabivideostatus.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import free.punjabivideostatus.AppDataParser;
import free.punjabivideostatus.AppListAdapter;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import latestpunjabivideosongs.punjabivideostatus.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ExitActivity extends AppCompatActivity {
    private GridView gridView;
    private AlertDialog.Builder dialogBuilder;
    /**
     * Static, so the value outlives this activity instance; if decryption throws, the field keeps
     * its earlier value and fetchAppList builds its request from that.
     */
    private static String decryptedUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit);

        // Decryption must finish before fetchAppList below, which reads decryptedUrl when it
        // builds the request. Failures are only printed.
        try {
            decryptedUrl = decryptText();
            Log.e("Cipher", decryptedUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView yesButton = findViewById(R.id.yes);
        TextView noButton = findViewById(R.id.no);
        TextView rateus = findViewById(R.id.rateus);
        gridView = findViewById(R.id.gridexitapp);

        // With no active network no request is made, no adapter is set and the grid stays empty.
        if (isNetworkAvailable(this)) {
            fetchAppList();
        }

        rateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent appstorelink = new Intent(Intent.ACTION_VIEW);
                appstorelink.setData(Uri.parse("market://details?id=" + getPackageName()));
                // resolveActivity returns null when no installed app handles market: links; the
                // tap then does nothing instead of throwing ActivityNotFoundException.
                if (appstorelink.resolveActivity(getPackageManager()) != null) {
                    startActivity(appstorelink);
                }
            }
        });
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the same dialog as onBackPressed, with a fresh builder on each tap.
                dialogBuilder = new AlertDialog.Builder(ExitActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                dialogBuilder.setTitle("Thank You");
                dialogBuilder.setMessage("Thank You For Using Our Application Please Give Us Your Suggestions and Feedback ");
                dialogBuilder.setPositiveButton("Rate Now", new DialogInterface.OnClickListener() {
                    @Override
                    @SuppressLint("WrongConstant")
                    public void onClick(DialogInterface dialog, int which) {
                        Intent feedbackintent = new Intent(Intent.ACTION_VIEW);
                        feedbackintent.setData(Uri.parse("market://details?id=" + getPackageName()));
                        if (feedbackintent.resolveActivity(getPackageManager()) != null) {
                            startActivity(feedbackintent);
                        }

                    }
                });
                dialogBuilder.setNegativeButton("LATER", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // finishAffinity finishes this activity and those below it in the task
                        // with the same affinity, so the app closes instead of returning to an
                        // earlier screen.
                        finishAffinity();
                    }
                });
                dialogBuilder.show();

            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                // finish only leaves this screen and returns to the previous activity on the back
                // stack.
                finish();

            }
        });

    }

    /**
     * Decodes the Base64 string resource R.string.exit and decrypts it with AES under the key from
     * createKey. It then turns the bytes into a String with the platform default charset. The bare
     * "AES" transformation leaves mode and padding to the provider's defaults. A wrong key or bad
     * padding makes doFinal throw, and onCreate catches that.
     */
    private String decryptText() throws Exception {
        SecretKeySpec key = createKey();
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] decodedValue = Base64.decode(ExitActivity.this.getString(R.string.exit), Base64.DEFAULT);
        byte[] decryptedVal = cipher.doFinal(decodedValue);
        return new String(decryptedVal);
    }

    /**
     * Hashes the UTF-8 passphrase with SHA-256, giving a 32-byte key and therefore AES-256. Any
     * change here needs R.string.exit re-encrypted with the new key.
     */
    private static SecretKeySpec createKey() throws Exception {
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        byte[] key = ("YOUR_KEY_PASSPHRASE").getBytes("UTF-8");
        sha.update(key, 0, key.length);
        byte[] keyBytes = sha.digest();
        return new SecretKeySpec(keyBytes, "AES");
    }

    @SuppressLint("WrongConstant")
    private static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Any non-null active network counts as available; whether it is actually connected is not
        // checked.
        return activeNetworkInfo != null;
    }

    private void fetchAppList() {
        StringRequest stringRequest = new StringRequest(decryptedUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject reader = new JSONObject(response);
                    // Only a JSON object that has a "Data" key is passed on. A body that is not a
                    // JSON object throws JSONException, which is printed and leaves the grid
                    // empty.
                    if (reader.has("Data"))
                        showAppList(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any request failure shows the error's message in a long toast.
                Toast.makeText(ExitActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
        // Each call creates a new request queue for this single request.
        Volley.newRequestQueue(ExitActivity.this).add(stringRequest);
    }

    private void showAppList(String response) {
        // parseApplications fills AppDataParser's static arrays, which both the adapter and the
        // click listener below read.
        final AppDataParser appDataParser = new AppDataParser(response);
        appDataParser.parseApplications();

        final AppListAdapter adapter = new AppListAdapter(ExitActivity.this, appDataParser.labels,
                appDataParser.appNames, appDataParser.images);
        // The adapter is attached through runOnUiThread, which runs the Runnable immediately if
        // already on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gridView.setAdapter(adapter);
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                try {
                    // The parser fills links, appNames and images in the same loop, so a grid
                    // position picks the link of the entry shown in that cell. If no app can open
                    // the URI, a toast is shown instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appDataParser.links[position])));
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back never closes the screen directly. Only LATER
        // in this dialog ends the app, and dismissing the dialog leaves the screen open.
        dialogBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        dialogBuilder.setTitle("Thank You");
        dialogBuilder.setMessage("Thank You For Using Our Application Please Give Us Your Suggestions and Feedback ");
        dialogBuilder.setPositiveButton("Rate Now", new DialogInterface.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onClick(DialogInterface dialog, int which) {
                Intent feedbackintent = new Intent(Intent.ACTION_VIEW);
                feedbackintent.setData(Uri.parse("market://details?id=" + getPackageName()));
                if (feedbackintent.resolveActivity(getPackageManager()) != null) {
                    startActivity(feedbackintent);
                }

            }
        });
        dialogBuilder.setNegativeButton("LATER", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finishAffinity();
            }
        });
        dialogBuilder.show();
    }

}
