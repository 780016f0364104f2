/*
 * Shows three tabs of Punjabi, English and latest statuses, after making sure the status values
 * are cached in the "MyPref" preferences. On create it checks for a network. If all four cached
 * values exist, it builds the pager and tabs at once. If any is missing, it fetches a JSON
 * document from the cached URL, stores one randomly chosen entry, then builds the same pager and
 * tabs. The pager and tab setup always run in the same order: setupViewPager,
 * setOffscreenPageLimit, setupWithViewPager, then setupTabs, because setupTabs needs the three
 * tabs that setupWithViewPager creates.
 */
package free.punjabivideostatus.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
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
import free.punjabivideostatus.fragment.LyricalFragment2;
import free.punjabivideostatus.fragment.PunjabiEnglishStatusFragment;
import free.punjabivideostatus.fragment.PunjabiLatestStatusFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import latestpunjabivideosongs.punjabivideostatus.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatusActivity extends AppCompatActivity {
    /**
     * Source URL for the status request, read from the "Punjabi" preference; it is only read here,
     * never written.
     */
    private String punjabiUrl;
    /**
     * Filled from the chosen JSON entry in loadStatuses and written back under "PunjabiStatus",
     * "PunjabiEnglishStatus" and "PunjabiLatestStatus".
     */
    private String punjabiStatus = "";
    private String englishStatus = "";
    private String latestStatus = "";
    /**
     * Shown just before the request is queued and dismissed in both the success and the error
     * callback.
     */
    private LoadingDialog waitingDialog;
    @SuppressLint("StaticFieldLeak")
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Order matches the pages added in setupViewPager: index 0 Punjabi, 1 English, 2 Latest.
     */
    private final int tabIcons[] = {R.drawable.hindi, R.drawable.english, R.drawable.latest};

    private Toolbar toolbar;

    @SuppressLint("HardwareIds")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shayarimain);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);

        setSupportActionBar(findViewById(R.id.toolbar));

        // The same "MyPref" file is read by the adapters for "Prelink" and "punjabi_ad_status".
        SharedPreferences sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);

        // With no active network nothing is read or fetched; only the blocking dialog below is
        // shown.
        if (isNetworkAvailable()) {
            // Each value defaults to "", so a key that was never stored counts as missing in the
            // check below.
            punjabiUrl = sharedPreferences.getString("Punjabi", "");
            String punjabiStatusPref = sharedPreferences.getString("PunjabiStatus", "");
            String englishStatusPref = sharedPreferences.getString("PunjabiEnglishStatus", "");
            String latestStatusPref = sharedPreferences.getString("PunjabiLatestStatus", "");
            // Any missing cached value means the statuses have to be fetched again
            if (punjabiUrl.equals("") || punjabiStatusPref.equals("") || englishStatusPref.equals("") || latestStatusPref.equals("")) {

                {
                    Log.e("sttauspausecalled", " pausecalled");
                    loadStatuses();
                }

            } else {

                {

                    setupViewPager(viewPager);
                    // With three pages, a limit of 2 keeps every page within reach of the current
                    // one, so all three fragments stay created.
                    viewPager.setOffscreenPageLimit(2);
                    tabLayout.setupWithViewPager(viewPager);
                    setupTabs();

                }

            }

        } else {
            try {
                // The dialog is the only way out of the screen when offline, since no tabs are
                // built on this path.
                AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                builder.setTitle("Network Unavailable!");
                builder.setMessage("Internet is not available, Cross check your internet connectivity and try again");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Closes this activity and every activity below it with the same affinity,
                        // leaving the app rather than only this screen.
                        StatusActivity.this.finishAffinity();

                    }
                });
                // Not cancelable, so back and outside touches do nothing and only OK dismisses it.
                builder.setCancelable(false);
                builder.show();

            } catch (Exception e) {
                // If the dialog cannot be shown, the failure is only logged and the screen stays
                // empty.
                Log.d("main", "Show Dialog: " + e.getMessage());
            }
        }
    }


    @SuppressLint("WrongConstant")
    private boolean isNetworkAvailable() {
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService("connectivity");
        // This only checks that some network is active, not that the server is reachable.
        return connectivityManager.getActiveNetworkInfo() != null;

    }

    private void loadStatuses() {

        // An empty URL skips the request: no dialog, no toast, and the pager gets no adapter.
        if (!punjabiUrl.equals("")) {
            waitingDialog = new LoadingDialog(StatusActivity.this, "Waiting for Moment");
            waitingDialog.show();

            {
                // Method 0 is GET
                StringRequest stringRequest = new StringRequest(Request.Method.GET, punjabiUrl, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing, so a JSONException below cannot leave the
                        // dialog on screen.
                        waitingDialog.dismiss();
                        try {
                            JSONObject resultObject = new JSONObject(response);
                            // A response without "Data" stores nothing and builds no tabs, and it
                            // shows no message either.
                            if (resultObject.has("Data")) {
                                JSONArray jsonArray = resultObject.getJSONArray("Data");
                                Random random = new Random();
                                // One entry is picked at random from Data. An empty Data asks for
                                // entry 0, which throws JSONException.
                                int rand = random.nextInt(Math.max(1, jsonArray.length()));
                                JSONObject jsonObject = jsonArray.getJSONObject(rand);
                                // The JSON keys come from string resources; a missing key throws
                                // JSONException and ends in the toast.
                                englishStatus = jsonObject.getString(getString(R.string.punjabienglishStatus));
                                punjabiStatus = jsonObject.getString(getString(R.string.punjabiStatus));
                                latestStatus = jsonObject.getString(getString(R.string.latestpunjabiStatus));

                                // apply() writes in the background; once these three values and
                                // the URL are stored, the next launch skips the fetch.
                                SharedPreferences sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("PunjabiStatus", punjabiStatus);
                                editor.putString("PunjabiEnglishStatus", englishStatus);
                                editor.putString("PunjabiLatestStatus", latestStatus);
                                editor.apply();
                                Log.e("punjabiStatusmain", " " + punjabiStatus);
                                Log.e("PunjabiEnglishStatsmain", " " + englishStatus);
                                Log.e("PunjabiLatestStatusmain", " " + latestStatus);
                                // Tabs are built only after a successful parse, so the pager stays
                                // empty until then.
                                setupViewPager(viewPager);
                                viewPager.setOffscreenPageLimit(2);
                                tabLayout.setupWithViewPager(viewPager);
                                setupTabs();
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            Toast.makeText(StatusActivity.this, "Could not load, please try again", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request releases the screen and says so.
                        waitingDialog.dismiss();
                        Toast.makeText(StatusActivity.this, "Could not load, please try again", Toast.LENGTH_LONG).show();
                    }
                });

                // A new request queue is created on every call to loadStatuses.
                Volley.newRequestQueue(this).add(stringRequest);
            }
        }
    }

    private void setupTabs() {
        // getTabAt returns a tab only after setupWithViewPager has created it from the three
        // adapter pages.
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
        tabLayout.getTabAt(2).setIcon(tabIcons[2]);
        // Tab 0 starts in the highlight color to match the pager's first page; the others start
        // dimmed.
        tabLayout.getTabAt(0).getIcon().setColorFilter(Color.parseColor("#D42328"), PorterDuff.Mode.SRC_IN);
        tabLayout.getTabAt(1).getIcon().setColorFilter(Color.parseColor("#98000000"), PorterDuff.Mode.SRC_IN);
        tabLayout.getTabAt(2).getIcon().setColorFilter(Color.parseColor("#98000000"), PorterDuff.Mode.SRC_IN);
        TabLayout.OnTabSelectedListener listener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The selected tab gets the highlight color; onTabUnselected dims the one it
                // replaces, so exactly one icon stands out.
                tab.getIcon().setColorFilter(Color.parseColor("#D42328"), PorterDuff.Mode.SRC_IN);

                // Each case moves the pager to the tab's page and sets the toolbar title to that
                // page's name.
                switch (tab.getPosition()) {
                    case 0:
                        viewPager.setCurrentItem(0);
                        toolbar.setTitle("Punjabi");
                        break;
                    case 1:
                        viewPager.setCurrentItem(1);
                        toolbar.setTitle("English");
                        break;
                    case 2:
                        viewPager.setCurrentItem(2);
                        toolbar.setTitle("Latest");
                        break;

                    default:
                        viewPager.setCurrentItem(tab.getPosition());
                        toolbar.setTitle("Punjabi");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getIcon().setColorFilter(Color.parseColor("#98000000"), PorterDuff.Mode.SRC_IN);
            }


        };

        // Handles tab clicks by switching the pager page and the toolbar title.
        tabLayout.setOnTabSelectedListener(listener);
    }

    private void setupViewPager(ViewPager viewPager) {
        // Each call makes new fragment instances and a new adapter that replaces the pager's
        // previous one.
        SectionsPagerAdapter adapter = new SectionsPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new LyricalFragment2(), "Punjabi");
        adapter.addFragment(new PunjabiEnglishStatusFragment(), "English");
        adapter.addFragment(new PunjabiLatestStatusFragment(), "Latest");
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

    class SectionsPagerAdapter extends FragmentPagerAdapter {

        /**
         * fragments and titles are parallel lists: index i in both describes the same page, so
         * addFragment must append to both.
         */
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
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
            // setupWithViewPager uses this title as each tab's text, and setupTabs then adds the
            // icon.
            return titles.get(position);
        }


    }

    @Override
    public void onBackPressed() {
        // Finishes only this activity, unlike the offline dialog's OK, which closes the whole
        // affinity.
        finish();
    }
}
