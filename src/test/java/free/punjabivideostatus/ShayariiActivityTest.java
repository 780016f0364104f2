/*
 * Checks that the shayari screen, with both list addresses cached, shows two tabs:
 * ShayariFragment, then PunjabiShayariFragment. Each list's first row must match the first line of
 * its stub file.
 */
package free.punjabivideostatus;

import free.punjabivideostatus.Activity.ShayariiActivity;
import free.punjabivideostatus.fragment.PunjabiShayariFragment;
import free.punjabivideostatus.fragment.ShayariFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static free.punjabivideostatus.QuoteScreens.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ShayariiActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Host.startServer();
    }

    @Test
    public void showsATabOfShayariForEachFragment() throws Exception {
        cache("PunjabiShayari", "shayari", "PunjabiLatestShayari", "latestshayari");
        ShayariiActivity a = Robolectric.buildActivity(ShayariiActivity.class).setup().get();
        assertEquals(2, tabs(a).getTabCount());
        assertEquals(ShayariFragment.class, page(a, 0).getClass());
        assertEquals(PunjabiShayariFragment.class, page(a, 1).getClass());
        // list waits for ten rows before the first one is read.
        assertEquals(line("shayari", 0), text(list(a, 0, 10), 0));
        assertEquals(line("latestshayari", 0), text(list(a, 1, 10), 0));
    }
}
