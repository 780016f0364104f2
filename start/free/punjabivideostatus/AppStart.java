/*
 * Captures the app's home screen as it first appears. startContentServer runs once before the
 * test. start then waits on the app's MyPref preferences, builds whatever activity the launch
 * intent names, waits on them again, draws the window into a PNG and prints what is shown. The two
 * waits make both the activity build and the capture depend on settings the app stores itself.
 */
package free.punjabivideostatus;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import contentserver.ContentServer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.TreeMap;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, under Robolectric as its Android host: the stand-in content server of stubs/,
 * then the app as Android starts it, the Application that the manifest names and, once that has
 * loaded its settings, the launcher activity. It saves a picture of the home screen as
 * target/home-screen.png and prints the screen's texts and the "MyPref" settings.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @BeforeClass
    public static void startContentServer() throws IOException {
        ContentServer.start();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences pref = app.getSharedPreferences("MyPref", 0);
        // The activity is built only once Punjabi is stored, or once waitFor's time limit has
        // passed.
        waitFor(pref, "Punjabi");

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is resolved from the launcher component in the manifest, and asSubclass fails
        // early if that class is not an Activity.
        Activity home = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        // Lyrical holds the lyrical list's address, so the capture waits until the app has stored
        // it.
        waitFor(pref, "Lyrical");

        View screen = home.getWindow().getDecorView();
        // Under the @Config qualifiers w360dp-h640dp-xhdpi (2 px per dp), the window is 720 × 1280
        // px, and the bitmap takes that size.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (OutputStream png = new FileOutputStream("target/home-screen.png")) {
            // PNG is lossless, so the quality of 100 is ignored.
            picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("Home screen (target/home-screen.png):");
        printTexts(screen);
        System.out.println("MyPref:");
        // TreeMap sorts the keys, so the settings print in a stable order.
        for (Map.Entry<String, ?> setting : new TreeMap<>(pref.getAll()).entrySet()) {
            System.out.println("  " + setting.getKey() + " = " + setting.getValue());
        }
    }

    private static void waitFor(SharedPreferences pref, String key) throws InterruptedException {
        // Runs at most 200 rounds of 50 ms, about 10 s, and returns quietly either way, so a key
        // that never appears does not fail the test.
        for (int tries = 0; tries < 200 && pref.getString(key, "").isEmpty(); tries++) {
            // Idling runs what has been posted to the main thread; the sleep gives background
            // threads time to store their values.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /**
     * Walks the views depth-first in child order. A view that is not VISIBLE ends the walk for its
     * whole subtree, and empty texts print nothing.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
