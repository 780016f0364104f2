/*
 * Static helpers for the external storage folder where videos are kept: one scans it for playable
 * files, and one turns a length in milliseconds into display text.
 */
package free.punjabivideostatus.utils;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * The app's video folder on external storage, and the duration text of its videos.
 */
public class VideoUtils {
    private static final String VIDEO_FOLDER = "Punjabi Video Status";

    /**
     * Paths of the video files in the video folder, sorted by name; empty when there is no folder.
     */
    public static ArrayList<String> getVideoPaths() {
        ArrayList<String> paths = new ArrayList<>();
        // listFiles gives null when the folder is missing or cannot be read, hence the null check.
        File[] files = new File(Environment.getExternalStorageDirectory(), VIDEO_FOLDER).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                // The name is lowercased with a fixed locale so "CLIP.MP4" matches. matches needs
                // the whole name to fit, so "a.mp4.txt" is skipped.
                if (file.isFile() && file.getName().toLowerCase(Locale.US).matches(".*\\.(mp4|3gp|mkv|webm)")) {
                    paths.add(file.getPath());
                }
            }
        }
        return paths;
    }

    /**
     * For example 75000 ms gives "01:15" and 3725000 ms gives "1:02:05".
     */
    public static String formatDuration(long millis) {
        // Partial seconds are dropped: 75999 ms still gives "01:15".
        long seconds = millis / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
