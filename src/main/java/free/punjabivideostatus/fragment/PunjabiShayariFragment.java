/*
 * Presents a paged scrolling list of text entries whose JSON source URL is read from "MyPref"
 * under "PunjabiLatestShayari". onCreateView connects the RecyclerView and adapter to the quotes
 * list, registers the endless-scroll listener and loads the first page through loadQuotes. The
 * callback of each request saves the paging counters and adds the parsed entries to quotes.
 * onLoadMore relies on the counters currentPage, totalRecords and recordsPerPage to decide whether
 * to fetch the next page. A Lottie view works as a scroll-to-top button, made visible when the
 * reported visible position is at least 3.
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
public class PunjabiShayariFragment extends Fragment {
    private StatusCopyAdapter adapter;
    private String baseUrl;
    private LottieAnimationView loaderAnimation;
    private LinearLayoutManager layoutManager;
    private RelativeLayout loaderLayout;
    // URL of the most recent request; the first page uses baseUrl unchanged, later pages append a
    // currentpage query.
    private String pageUrl;
    // These counters are 0 until the first response; with them at 0 the onLoadMore condition 0 > 0
    // is false, so no page is fetched ahead of that.
    private int recordsPerPage = 0;
    // The adapter receives this same list; while a later page is in flight it ends with one null
    // entry.
    private final ArrayList<PayloadHolder> quotes = new ArrayList();
    private int currentPage = 0;
    private int totalRecords = 0;


    // Prepares the screen and begins the first load; loadQuotes relies on the adapter,
    // loaderLayout and an empty quotes list, so those are set up first.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(latestpunjabivideosongs.punjabivideostatus.R.layout.fragment_lyrical, container, false);
        Log.d("Insert: ", "Inserting ..");
        // With no active network, a non-cancelable dialog is shown whose OK button calls
        // finishAffinity; the code after it still runs.
        if (!this.isNetworkAvailable()) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                builder.setTitle("Network Unavailable!");
                builder.setMessage("Internet is not available, Cross check your internet connectivity and try again");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PunjabiShayariFragment.this.getActivity().finishAffinity();
                    }
                });
                builder.setCancelable(false);
                builder.show();
            } catch (Exception e) {
                Log.d("main", "Show Dialog: " + e.getMessage());
            }
        }

        SharedPreferences preferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // An empty default signals no stored URL; loadQuotes then does nothing and the list stays
        // blank.
        String url = preferences.getString("PunjabiLatestShayari", "");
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
        // One-slot final array that the anonymous scroll listener can write into.
        final LottieAnimationView[] animationViews = new LottieAnimationView[]{this.loaderAnimation};
        animationViews[0].setVisibility(View.GONE);
        // Offline, any entries are cleared and the adapter notified.
        if (!this.isNetworkAvailable()) {
            this.quotes.clear();
            this.adapter.notifyDataSetChanged();
        }

        // SNAP_TO_START: the target item lands at the top edge. Each call also hides the
        // animation.
        final RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(this.getActivity()) {
            @Override
            protected int getVerticalSnapPreference() {
                PunjabiShayariFragment.this.loaderAnimation.setVisibility(View.GONE);
                return SNAP_TO_START;
            }
        };
        // Tapping the animation starts a smooth scroll back to item 0.
        this.loaderAnimation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                smoothScroller.setTargetPosition(0);
                PunjabiShayariFragment.this.layoutManager.startSmoothScroll(smoothScroller);
            }
        });
        recyclerView.setOnScrollListener(new EndlessScrollListener(this.layoutManager) {
            @Override
            public void onLoadMore(int page) {
                if (PunjabiShayariFragment.this.isNetworkAvailable()) {
                    // The next page is fetched only while records remain, e.g. total 50, 25 per
                    // page, page 1: 50 > 25, so page 2 is loaded; then 50 > 50 fails.
                    if (PunjabiShayariFragment.this.totalRecords > PunjabiShayariFragment.this.recordsPerPage * PunjabiShayariFragment.this.currentPage) {
                        PunjabiShayariFragment.this.pageUrl = PunjabiShayariFragment.this.baseUrl + "?currentpage=" + (PunjabiShayariFragment.this.currentPage + 1);
                        PunjabiShayariFragment.this.loadQuotes(PunjabiShayariFragment.this.pageUrl);
                    }
                } else {
                    Toast.makeText(PunjabiShayariFragment.this.getActivity(), "No Network Present!!", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onVisibleItemChanged(int position) {
                // Positions of 3 and above reveal the scroll-to-top animation; 0 through 2 hide
                // it.
                if (position >= 3) {
                    PunjabiShayariFragment.this.loaderAnimation.setVisibility(View.VISIBLE);
                } else {
                    animationViews[0] = PunjabiShayariFragment.this.loaderAnimation;
                    animationViews[0].setVisibility(View.GONE);
                }

            }
        });
        // Starting from an empty list makes loadQuotes show the full-screen loader, not a null
        // row.
        this.quotes.clear();
        this.loadQuotes(this.pageUrl);
        this.adapter.notifyDataSetChanged();
        return view;
    }
    // Sends an asynchronous request for one page; entries are added later by the callback, not
    // returned here.
    private void loadQuotes(String url) {
        // An empty URL means no log call and no request.
        if (!url.equals("")) {
            try {
                NetworkHelper.getInstance().log("Restorent", url);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            try {
                if (NetworkHelper.getInstance().isOnline(this.getActivity())) {
                    // The first page uses the full-screen loader; each later page appends one null
                    // as a loading row.
                    if (this.quotes.size() == 0) {
                        this.loaderLayout.setVisibility(View.VISIBLE);
                    } else {
                        this.quotes.add(null);
                    }

                    ApiClient.getInstance().fetch(url, new ResponseCallback() {
                        @Override
                        public void onResponse(int statusCode, Header[] headers, String response) {
                            // Clears the loading state: hides the loader if nothing is listed,
                            // otherwise drops the final element, which is the null added before
                            // this request.
                            if (PunjabiShayariFragment.this.quotes.size() == 0) {
                                PunjabiShayariFragment.this.loaderLayout.setVisibility(View.GONE);
                            } else {
                                PunjabiShayariFragment.this.quotes.remove(PunjabiShayariFragment.this.quotes.size() - 1);
                                PunjabiShayariFragment.this.adapter.notifyDataSetChanged();
                            }

                            try {
                                NetworkHelper.getInstance().log("Res ", response);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }

                            if (!response.equals("")) {
                                try {
                                    JSONObject object = new JSONObject(response);
                                    // The three counters are parsed from string fields and set
                                    // before the Data check, so paging progresses even if Data is
                                    // absent.
                                    PunjabiShayariFragment.this.currentPage = Integer.parseInt(object.getString("Current Page"));
                                    PunjabiShayariFragment.this.totalRecords = Integer.parseInt(object.getString("Total Records"));
                                    PunjabiShayariFragment.this.recordsPerPage = Integer.parseInt(object.getString("Records/page"));
                                    if (object.has("Data")) {
                                        JSONArray array = new JSONArray();
                                        if (object.has("Data")) {
                                            array = object.getJSONArray("Data");
                                        }

                                        ArrayList list = new ArrayList();
                                        // Every item yields one PayloadHolder; without quoteText
                                        // its text is empty rather than the item being skipped.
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
                                        // Added after the placeholder is removed, so entries keep
                                        // page order.
                                        PunjabiShayariFragment.this.quotes.addAll(list);
                                        PunjabiShayariFragment.this.adapter.notifyDataSetChanged();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    });
                }
            } catch (Throwable e) {
                // Exceptions from the connectivity check or from starting the fetch are printed
                // and swallowed, leaving the list unchanged.
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onResume() {
        // Refreshes the list whenever the fragment resumes, before calling the superclass.
        this.adapter.notifyDataSetChanged();
        super.onResume();
    }

    private boolean isNetworkAvailable() {
        // Returns true whenever the ConnectivityManager reports a non-null active network info.
        return ((ConnectivityManager) this.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null;
    }
}
