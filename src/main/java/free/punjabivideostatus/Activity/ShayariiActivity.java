/*
 * Builds the shayari tab screen the same way as the video section, with two pages instead of four.
 */
package free.punjabivideostatus.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import free.punjabivideostatus.fragment.PunjabiShayariFragment;
import free.punjabivideostatus.fragment.ShayariFragment;

import latestpunjabivideosongs.punjabivideostatus.R;

/**
 * Shayari section: tabs for the Punjabi and the latest shayari lists.
 */
public class ShayariiActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shayarimain);
        setSupportActionBar(findViewById(R.id.toolbar));

        JokesActivity.TabPagerAdapter adapter = new JokesActivity.TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new ShayariFragment(), "Punjabi");
        adapter.addFragment(new PunjabiShayariFragment(), "Latest");
        // This works only because this screen sets the same activity_shayarimain layout, which
        // holds the viewpager and tabs views that showTabs looks up.
        MainActivity.showTabs(this, adapter);
    }
}
