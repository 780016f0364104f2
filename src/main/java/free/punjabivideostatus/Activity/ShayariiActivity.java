package free.punjabivideostatus.Activity;

import android.os.Bundle;
import android.support.v7.app.c;
import android.support.v7.widget.Toolbar;

import free.punjabivideostatus.fragment.PunjabiShayariFragment;
import free.punjabivideostatus.fragment.ShayariFragment;

import latestpunjabivideosongs.punjabivideostatus.R;

/**
 * Shayari section: tabs for the Punjabi and the latest shayari lists.
 */
public class ShayariiActivity extends c {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shayarimain);
        a((Toolbar) findViewById(R.id.toolbar));

        MainActivity.TabPagerAdapter adapter = new MainActivity.TabPagerAdapter(f());
        adapter.addFragment(new ShayariFragment(), "Punjabi");
        adapter.addFragment(new PunjabiShayariFragment(), "Latest");
        MainActivity.showTabs(this, adapter);
    }
}
