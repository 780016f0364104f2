/*
 * Shows a scrolling, paged list of text entries fetched as JSON from a URL stored in the "MyPref"
 * shared preferences under "PunjabiEnglishStatus". onCreateView wires a RecyclerView to the quotes
 * list, installs an endless-scroll listener and requests the first page through loadQuotes. The
 * response callback parses the paging counters and entries and appends the entries to quotes.
 * onLoadMore reads the counters currentPage, totalRecords and recordsPerPage, which the callback
 * writes, to decide whether another page exists. A Lottie view acts as a scroll-to-top control
 * that appears once the reported visible position reaches 3.
 */
package free.punjabivideostatus.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

import free.punjabivideostatus.adapter.StatusCopyAdapter;
import free.punjabivideostatus.model.PayloadHolder;
import free.punjabivideostatus.support.ApiClient;
import free.punjabivideostatus.support.EndlessScrollListener;
import free.punjabivideostatus.support.NetworkHelper;
import free.punjabivideostatus.support.ResponseCallback;

@SuppressLint({"WrongConstant"})
public class PunjabiEnglishStatusFragment extends Fragment {
    private StatusCopyAdapter adapter;
    private String baseUrl;
    private LottieAnimationView loaderAnimation;
    private LinearLayoutManager layoutManager;
    private RelativeLayout loaderLayout;
    // URL of the latest request: baseUrl itself for the first page, then baseUrl plus a
    // currentpage query for each later page.
    private String pageUrl;
    // Paging counters stay 0 until the first response arrives; while all are 0 the onLoadMore test
    // 0 > 0 fails, so no extra page is requested early.
    private int recordsPerPage = 0;
    // Same list object handed to the adapter; besides parsed entries it may briefly hold one null
    // entry while a later page is loading.
    private final ArrayList<PayloadHolder> quotes = new ArrayList();
    private int currentPage = 0;
    private int totalRecords = 0;


    // Builds the screen and starts the first load; adapter, loaderLayout and quotes must be ready
    // before loadQuotes runs, because its callback touches all three.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(latestpunjabivideosongs.punjabivideostatus.R.layout.fragment_lyrical, container, false);
        Log.d("Insert: ", "Inserting ..");
        // Without an active network a non-cancelable dialog appears whose only button ends the
        // activity via finishAffinity; the rest of setup still runs meanwhile.
        if (!this.isNetworkAvailable()) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                builder.setTitle("Network Unavailable!");
                builder.setMessage("Internet is not available, Cross check your internet connectivity and try again");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PunjabiEnglishStatusFragment.this.getActivity().finishAffinity();
                    }
                });
                builder.setCancelable(false);
                builder.show();
            } catch (Exception e) {
                Log.d("main", "Show Dialog: " + e.getMessage());
            }
        }

        SharedPreferences preferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // The empty default stands for no stored URL, in which case loadQuotes does nothing and
        // the list stays empty.
        String url = preferences.getString("PunjabiEnglishStatus", "");
        Log.e("Decrypt", url);
        this.baseUrl = url;
        this.pageUrl = url;
        this.loaderLayout = view.findViewById(latestpunjabivideosongs.punjabivideostatus.R.id.rel_screen_loder);
        RecyclerView recyclerView = view.findViewById(latestpunjabivideosongs.punjabivideostatus.R.id.popular_recycler_view);
        recyclerView.setHasFixedSize(false);
        this.layoutManager = new LinearLayoutManager(this.getActivity());
        recyclerView.setLayoutManager(this.layoutManager);
        this.adapter = new StatusCopyAdapter(this.getActivity(), this.quotes);
        recyclerView.setAdapter(this.adapter);
        this.loaderAnimation = view.findViewById(latestpunjabivideosongs.punjabivideostatus.R.id.homelottie);
        // One-slot array so the anonymous scroll listener can write the slot while the local
        // reference itself stays final.
        final LottieAnimationView[] animationViews = new LottieAnimationView[]{this.loaderAnimation};
        animationViews[0].setVisibility(View.GONE);
        // Offline, the list is emptied and the adapter notified so no old rows remain visible.
        if (!this.isNetworkAvailable()) {
            this.quotes.clear();
            this.adapter.notifyDataSetChanged();
        }

        // SNAP_TO_START: item 0 ends aligned with the top. The animation is also hidden
        // whenever the scroller asks for this preference.
        final RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(this.getActivity()) {
            @Override
            protected int getVerticalSnapPreference() {
                PunjabiEnglishStatusFragment.this.loaderAnimation.setVisibility(View.GONE);
                return SNAP_TO_START;
            }
        };
        // Tapping the animation smoothly scrolls back to item 0 using the snap-to-start scroller
        // above.
        this.loaderAnimation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                smoothScroller.setTargetPosition(0);
                PunjabiEnglishStatusFragment.this.layoutManager.startSmoothScroll(smoothScroller);
            }
        });
        recyclerView.setOnScrollListener(new EndlessScrollListener(this.layoutManager) {
            @Override
            public void onLoadMore(int page) {
                if (PunjabiEnglishStatusFragment.this.isNetworkAvailable()) {
                    // Another page is requested only if records remain, e.g. total 45, 20 per
                    // page, page 2: 45 > 40, so page 3 is fetched; after page 3, 45 > 60 fails and
                    // loading stops.
                    if (PunjabiEnglishStatusFragment.this.totalRecords > PunjabiEnglishStatusFragment.this.recordsPerPage * PunjabiEnglishStatusFragment.this.currentPage) {
                        PunjabiEnglishStatusFragment.this.pageUrl = PunjabiEnglishStatusFragment.this.baseUrl + "?currentpage=" + (PunjabiEnglishStatusFragment.this.currentPage + 1);
                        PunjabiEnglishStatusFragment.this.loadQuotes(PunjabiEnglishStatusFragment.this.pageUrl);
                    }
                } else {
                    Toast.makeText(PunjabiEnglishStatusFragment.this.getActivity(), "No Network Present!!", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onVisibleItemChanged(int position) {
                // Position 3 or more shows the scroll-to-top animation; positions 0 to 2 hide it.
                if (position >= 3) {
                    PunjabiEnglishStatusFragment.this.loaderAnimation.setVisibility(View.VISIBLE);
                } else {
                    animationViews[0] = PunjabiEnglishStatusFragment.this.loaderAnimation;
                    animationViews[0].setVisibility(View.GONE);
                }

            }
        });
        // Clearing first leaves quotes empty, so loadQuotes shows the full-screen loader instead
        // of appending a null entry.
        this.quotes.clear();
        this.loadQuotes(this.pageUrl);
        this.adapter.notifyDataSetChanged();
        return view;
    }
    // Starts an asynchronous fetch of one page; nothing is returned, and results reach the list
    // only through the callback.
    private void loadQuotes(String url) {
        // An empty URL skips the request and the logging.
        if (!url.equals("")) {
            try {
                NetworkHelper.getInstance().log("Restorent", url);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            try {
                if (NetworkHelper.getInstance().isOnline(this.getActivity())) {
                    // First page shows the full-screen loader; later pages append one null entry
                    // as an in-list loading marker instead.
                    if (this.quotes.size() == 0) {
                        this.loaderLayout.setVisibility(View.VISIBLE);
                    } else {
                        this.quotes.add(null);
                    }

                    ApiClient.getInstance().fetch(url, new ResponseCallback() {
                        @Override
                        public void onResponse(int statusCode, Header[] headers, String response) {
                            // Undoes the loading state set before the request: hides the loader if
                            // the list is still empty, otherwise removes the last entry, the null
                            // appended for this page.
                            if (PunjabiEnglishStatusFragment.this.quotes.size() == 0) {
                                PunjabiEnglishStatusFragment.this.loaderLayout.setVisibility(View.GONE);
                            } else {
                                PunjabiEnglishStatusFragment.this.quotes.remove(PunjabiEnglishStatusFragment.this.quotes.size() - 1);
                                PunjabiEnglishStatusFragment.this.adapter.notifyDataSetChanged();
                            }

                            try {
                                NetworkHelper.getInstance().log("Res ", response);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }

                            if (!response.equals("")) {
                                try {
                                    JSONObject object = new JSONObject(response);
                                    // The counters are read as strings and parsed, and they are
                                    // set before the Data check, so paging advances even when Data
                                    // is missing.
                                    PunjabiEnglishStatusFragment.this.currentPage = Integer.parseInt(object.getString("Current Page"));
                                    PunjabiEnglishStatusFragment.this.totalRecords = Integer.parseInt(object.getString("Total Records"));
                                    PunjabiEnglishStatusFragment.this.recordsPerPage = Integer.parseInt(object.getString("Records/page"));
                                    if (object.has("Data")) {
                                        JSONArray array = new JSONArray();
                                        if (object.has("Data")) {
                                            array = object.getJSONArray("Data");
                                        }

                                        ArrayList list = new ArrayList();
                                        // Each array item becomes one PayloadHolder; an item
                                        // without quoteText gets an empty string rather than being
                                        // skipped, so row count equals array length.
                                        for(int index = 0; index < array.length(); ++index) {
                                            PayloadHolder holder = new PayloadHolder();
                                            JSONObject item = array.getJSONObject(index);
                                            String text = "";
                                            if (item.has("quoteID")) {
                                                item.getString("quoteID");
                                            }
                                            if (item.has("quoteText")) {
                                                text = item.getString("quoteText");
                                            }
                                            holder.setValue(text);
                                            list.add(holder);
                                            Log.d("SSSSSSSSSSSS", text + "");
                                        }
                                        // New entries go after the removed placeholder, so each
                                        // page follows the previous one in order.
                                        PunjabiEnglishStatusFragment.this.quotes.addAll(list);
                                        PunjabiEnglishStatusFragment.this.adapter.notifyDataSetChanged();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    });
                }
            } catch (Throwable e) {
                // Anything thrown while checking connectivity or starting the request is printed
                // and swallowed, leaving the list as it was.
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onResume() {
        // Refreshes the list on every resume, before the superclass call.
        this.adapter.notifyDataSetChanged();
        super.onResume();
    }

    private boolean isNetworkAvailable() {
        // Counts the network as available whenever the ConnectivityManager reports an active
        // network info object.
        return ((ConnectivityManager) this.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null;
    }

}
