/*
 * Parses a JSON object whose "Data" array holds entries with "Application Name", "appImage" and
 * "Application Link" strings into parallel static arrays in entry order. The arrays are static, so
 * each parse replaces what every reader sees.
 */
package free.punjabivideostatus;

import android.util.Log;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppDataParser {
    private final String jsonText;
    public static String[] appNames;
    public static String[] links;
    public static String[] images;
    public static String[] labels;

    public AppDataParser(String jsonText) {
        this.jsonText = jsonText;
    }

    public void parseApplications() {

        try {
            JSONObject reader = new JSONObject(jsonText);
            try {
                // A missing "Data" key skips the allocations below, so the arrays keep their
                // earlier contents. labels is only sized, never filled. If one entry lacks a key,
                // parsing stops there and the later slots stay null.
                JSONArray data = reader.getJSONArray("Data");
                labels = new String[data.length()];
                appNames = new String[data.length()];
                images = new String[data.length()];
                links = new String[data.length()];
                for (int i = 0; i < data.length(); i++) {
                    JSONObject jsonObject = data.getJSONObject(i);
                    appNames[i] = jsonObject.getString("Application Name");
                    images[i] = jsonObject.getString("appImage");
                    links[i] = jsonObject.getString("Application Link");
                    Log.e("appImage", "Image:" + Arrays.toString(images));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
