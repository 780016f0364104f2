/*
 * Shows jokes in two swipeable tabs, Punjabi and English, backed by JokesFragment and
 * EnglishFragment. If the config URL and both stored joke strings are present in "MyPref", the
 * pager and tabs are built at once. If any is empty, fetchJokes downloads the config, saves a
 * random entry's two joke strings and then builds them. With no network, a blocking dialog closes
 * the task.
 */
package free.punjabivideostatus.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import free.punjabivideostatus.LoadingDialog;
import free.punjabivideostatus.fragment.EnglishFragment;
import free.punjabivideostatus.fragment.JokesFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import latestpunjabivideosongs.punjabivideostatus.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JokesActivity extends AppCompatActivity {

    @SuppressLint("StaticFieldLeak")
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * punjabiPref holds the config URL; the two text fields are filled only by fetchJokes before
     * being saved.
     */
    private String punjabiPref, punjabiJokesText = "", englishJokesText = "";

    /**
     * A new dialog is created for each fetch, and both listeners dismiss it.
     */
    private LoadingDialog loadingDialog;
    private Toolbar toolbar;


    /**
     * Indexed by tab position; setupTabs uses entries 0 and 1 for the two pages added in
     * setupViewPager.
     */
    private final int[] tabIcons = {
            R.drawable.punjabi,
            R.drawable.english,
            R.drawable.hindi
    };


    @Override
    @SuppressLint("HardwareIds")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shayarimain);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);
        setSupportActionBar(findViewById(R.id.toolbar));

        SharedPreferences pref = getSharedPreferences("MyPref", Context.MODE_PRIVATE);


        if (isNetworkAvailable()) {
            punjabiPref = pref.getString("Punjabi", "");
            String punjabiJokes = pref.getString("PunjabiJokes", "");
            String englishJokes = pref.getString("EnglishJokes", "");
            // Example: if EnglishJokes is "" and the other two are set, a fetch runs; the pager is
            // then built only after the response arrives.
            if (punjabiPref.equals("") || punjabiJokes.equals("") || englishJokes.equals("")) {
                Log.e("jokespausecalled", " pausecalled");
                fetchJokes();
            } else {
                // With a full cache no request is made, so the stored jokes are shown until some
                // fetch rewrites them.
                setupViewPager(viewPager);
                viewPager.setOffscreenPageLimit(1);

                // Set ViewPager Adapter with Tab Indicator
                tabLayout.setupWithViewPager(viewPager);

                // Add Tab Icons
                setupTabs();
            }

        } else {

            try {
                // Offline, OK closes every activity of this task through finishAffinity, and the
                // dialog cannot be cancelled.
                AlertDialog.Builder builder = new AlertDialog.Builder(JokesActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                builder.setTitle("Network Unavailable!");
                builder.setMessage("Internet is not available, Cross check your internet connectivity and try again");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Exit the activity
                        JokesActivity.this.finishAffinity();
                    }
                });
                builder.setCancelable(false);
                builder.show();
            } catch (Exception e) {
                Log.d("main", "Show Dialog: " + e.getMessage());
            }
        }

    }

    /**
     * Fetches the config and builds the tabs on success. With a "" URL, neither the request nor
     * the pager setup happens, so the tabs stay empty.
     */
    private void fetchJokes() {
        // If the URL is empty, no request is made and no loading dialog is shown.
        if (!punjabiPref.equals("")) {
            loadingDialog = new LoadingDialog(JokesActivity.this, "Waiting for Moment");
            loadingDialog.show();
            StringRequest stringRequest = new StringRequest(Request.Method.GET, punjabiPref,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The dialog is dismissed before parsing, so a malformed body still
                            // releases the screen.
                            loadingDialog.dismiss();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // Without a Data key, nothing is saved or built and no message is
                                // shown.
                                if (jsonObject.has("Data")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("Data");
                                    // An entry is picked at random as in HomeActivity, and only
                                    // the two jokes keys are rewritten. An empty Data array asks
                                    // for entry 0, which throws JSONException.
                                    JSONObject jsonobject = jsonArray.getJSONObject(new Random().nextInt(Math.max(1, jsonArray.length())));
                                    englishJokesText = jsonobject.getString(getString(R.string.englishJokes));
                                    punjabiJokesText = jsonobject.getString(getString(R.string.punjabiJokes));
                                    SharedPreferences pref = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = pref.edit();
                                    editor.putString("EnglishJokes", englishJokesText);
                                    editor.putString("PunjabiJokes", punjabiJokesText);
                                    editor.apply();
                                    Log.e("EnglishJokesmain", " " + englishJokesText);
                                    Log.e("PunjabiJokesmain", " " + punjabiJokesText);
                                    // Pages are set up only after both strings are saved.
                                    setupViewPager(viewPager);
                                    viewPager.setOffscreenPageLimit(1);

                                    // Set ViewPager Adapter with Tab Indicator
                                    tabLayout.setupWithViewPager(viewPager);

                                    // Add Tab Icons
                                    setupTabs();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(JokesActivity.this, "Could not load, please try again", Toast.LENGTH_LONG).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed request releases the screen and says so.
                    loadingDialog.dismiss();
                    Toast.makeText(JokesActivity.this, "Could not load, please try again", Toast.LENGTH_LONG).show();
                }
            });
            Volley.newRequestQueue(this).add(stringRequest);
        }
    }


    @SuppressLint("WrongConstant")
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * Must run after setupWithViewPager, which creates the tabs from the adapter; getTabAt would
     * return null before that. Tab 0 starts selected, so it gets the selected color and tab 1 the
     * unselected one.
     */
    private void setupTabs() {
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);

        tabLayout.getTabAt(0).getIcon().setColorFilter(Color.parseColor("#D42328"), PorterDuff.Mode.SRC_IN);
        tabLayout.getTabAt(1).getIcon().setColorFilter(Color.parseColor("#98000000"), PorterDuff.Mode.SRC_IN);

        // Selecting a tab recolors it and sets the toolbar title; unselecting restores the
        // unselected color.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.getIcon().setColorFilter(Color.parseColor("#D42328"), PorterDuff.Mode.SRC_IN);
                switch (tab.getPosition()) {
                    case 0:
                        viewPager.setCurrentItem(0);
                        toolbar.setTitle("Punjabi");
                        break;
                    case 1:
                        viewPager.setCurrentItem(1);
                        toolbar.setTitle("English");
                        break;
                    // Positions above 1 also move the pager but keep the Punjabi title.
                    default:
                        viewPager.setCurrentItem(tab.getPosition());
                        toolbar.setTitle("Punjabi");
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getIcon().setColorFilter(Color.parseColor("#98000000"), PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    /**
     * The order of addFragment calls sets the positions: Punjabi is 0 and English is 1, matching
     * the icons and titles.
     */
    private void setupViewPager(ViewPager viewPager) {
        JokesActivity.TabPagerAdapter adapter = new JokesActivity.TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new JokesFragment(), "Punjabi");
        adapter.addFragment(new EnglishFragment(), "English");
        viewPager.setAdapter(adapter);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Back finishes only this screen.
     */
    @Override
    public void onBackPressed() {
        finish();
    }


    /**
     * Keeps fragments and titles in two lists that addFragment extends together, so one index
     * gives a page and its title; every add must happen before the adapter is given to the pager.
     */
    static class TabPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Returns the stored instance; a position outside 0 to size minus one throws
            // IndexOutOfBoundsException.
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
