/*
 * Checks with Robolectric that the application class and launcher entry are as expected, and that
 * the home screen shows its four section buttons, each visible, clickable and labelled.
 */
package free.punjabivideostatus;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import free.punjabivideostatus.Activity.HomeActivity;
import free.punjabivideostatus.support.GoogleAds;

import latestpunjabivideosongs.punjabivideostatus.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Host.startServer runs once, before any test of this class builds an activity.
        Host.startServer();
    }

    @Test
    public void theAppStartsToItsHomeScreen() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof GoogleAds);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());

        // setup drives the activity through create, start and resume, so its views are attached
        // and shown when checked.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        int[] buttons = {R.id.punjabi_video, R.id.Shayari, R.id.Status, R.id.Jokes};
        String[] words = {"Video", "Shayari", "Status", "Jokes"};
        for (int i = 0; i < buttons.length; i++) {
            assertTrue(home.findViewById(buttons[i]).isShown());
            assertTrue(home.findViewById(buttons[i]).hasOnClickListeners());
            // Each button is a ViewGroup whose first child is the TextView holding its label.
            assertEquals(words[i], ((TextView) ((ViewGroup) home.findViewById(buttons[i])).getChildAt(0)).getText().toString());
        }
    }
}
