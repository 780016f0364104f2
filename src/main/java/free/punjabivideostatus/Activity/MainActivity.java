/*
 * Builds the video section's tab screen: onCreate fills a pager adapter with four fragments, and
 * showTabs binds it to the pager and tab strip of the shared layout, which ShayariiActivity
 * reuses.
 */
package free.punjabivideostatus.Activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import free.punjabivideostatus.fragment.DownloadFragment;
import free.punjabivideostatus.fragment.LyricalFragment;
import free.punjabivideostatus.fragment.RequestedFragment;
import free.punjabivideostatus.fragment.SpecialFragment;

import latestpunjabivideosongs.punjabivideostatus.R;

/**
 * Video section: tabs for the Lyrical, Special and Demanded video lists and the downloaded videos.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shayarimain);
        setSupportActionBar(findViewById(R.id.toolbar));

        JokesActivity.TabPagerAdapter adapter = new JokesActivity.TabPagerAdapter(getSupportFragmentManager());
        // The order of the addFragment calls is the tab order, so Downloads is index 3, the index
        // the downloads test selects.
        adapter.addFragment(new LyricalFragment(), "Lyrical");
        adapter.addFragment(new SpecialFragment(), "Special");
        adapter.addFragment(new RequestedFragment(), "Demanded");
        adapter.addFragment(new DownloadFragment(), "Downloads");
        showTabs(this, adapter);
    }

    /**
     * Puts the pages into the screen's pager and one tab per page above it.
     */
    static void showTabs(AppCompatActivity activity, JokesActivity.TabPagerAdapter adapter) {
        // The activity must already have set a layout with viewpager and tabs views. The adapter
        // is set before setupWithViewPager so the strip gets one tab per page, each with its
        // title.
        ViewPager viewPager = activity.findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        ((TabLayout) activity.findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }
}
