/*
 * Feeds the parser's parallel arrays to the exit-screen grid. Each getView call decrypts the image
 * URL prefix from R.string.exitpre with AES under a SHA-256-derived key, then asks Picasso for
 * that cell's image.
 */
package free.punjabivideostatus;

import android.app.Activity;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import latestpunjabivideosongs.punjabivideostatus.R;

/**
 * Grid adapter for the exit screen. Each cell shows a name from appNames and an image loaded from
 * the decrypted prefix plus that entry's image path.
 */
public class AppListAdapter extends ArrayAdapter<String> {

    private final Activity activity;
    private final String[] appNames;
    private final String[] images;
    /**
     * Static, so it is shared by every adapter; if decryption throws, the earlier value is kept
     * and the image path is appended to it.
     */
    private static String decryptedText = "";

    public AppListAdapter(Activity context, String[] labels, String[] appNames, String[] images) {
        // The superclass list is labels, so the item count follows its length. appNames and
        // images must be at least that long, or getView throws.
        super(context, R.layout.exititemlayout, labels);
        this.activity = context;
        this.appNames = appNames;
        this.images = images;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // Each call inflates a new row view instead of reusing the view passed in.
        View itemView = inflater.inflate(R.layout.exititemlayout, null, true);

        try {
            // Decryption runs again for every cell drawn and gives the same result each time,
            // because the resource does not change.
            decryptedText = decryptText();
            Log.e("Cipher", decryptedText);
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView appNameText = itemView.findViewById(R.id.textViewName);
        ImageView appImage = itemView.findViewById(R.id.img);

        // Picasso shows the logo drawable while the image loads.
        Picasso.with(activity).load(decryptedText + images[position]).placeholder(R.drawable.logo).into(appImage);
        appNameText.setText(appNames[position]);
        // Selecting the TextView lets a marquee-ellipsized name scroll. Whether it scrolls depends
        // on the layout's ellipsize setting.
        appNameText.setSelected(true);
        return itemView;
    }

    private String decryptText() throws Exception {
        SecretKeySpec key = createKey();
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] decodedValue = Base64.decode(activity.getString(R.string.exitpre), Base64.DEFAULT);
        byte[] decryptedVal = cipher.doFinal(decodedValue);
        return new String(decryptedVal);
    }

    /**
     * Same derivation as ExitActivity's createKey: the SHA-256 of the UTF-8 passphrase gives a
     * 32-byte AES key. R.string.exitpre must be encrypted with this key.
     */
    private static SecretKeySpec createKey() throws Exception {
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        byte[] key = ("YOUR_KEY_PASSPHRASE").getBytes("UTF-8");
        sha.update(key, 0, key.length);
        byte[] keyBytes = sha.digest();
        return new SecretKeySpec(keyBytes, "AES");
    }
}
