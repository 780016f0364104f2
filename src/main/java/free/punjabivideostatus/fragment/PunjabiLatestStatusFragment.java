/*
 * Displays a paged, scrollable list of text entries loaded as JSON from the URL saved in "MyPref"
 * under "PunjabiLatestStatus". onCreateView attaches the RecyclerView, adapter and endless-scroll
 * listener, then asks loadQuotes for the first page. The loadQuotes callback stores the page
 * counters and appends the parsed entries. Those counters, currentPage, totalRecords and
 * recordsPerPage, are what onLoadMore checks before building the next page URL. A Lottie view
 * serves as a scroll-to-top button, shown when the reported visible position is 3 or higher.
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
public class PunjabiLatestStatusFragment extends Fragment {
    private StatusCopyAdapter adapter;
    private String baseUrl;
    private LottieAnimationView loaderAnimation;
    private LinearLayoutManager layoutManager;
    private RelativeLayout loaderLayout;
    // Holds the URL last requested: baseUrl alone at first, then baseUrl with a currentpage query
    // for later pages.
    private String pageUrl;
    // All three counters remain 0 until a response is parsed; in that state onLoadMore computes 0
    // > 0, which is false, so it requests nothing.
    private int recordsPerPage = 0;
    // Shared with the adapter as the same object; during a later page fetch its last element may
    // be a temporary null.
    private final ArrayList<PayloadHolder> quotes = new ArrayList();
    private int currentPage = 0;
    private int totalRecords = 0;


    // Sets up the screen and triggers the first page; the adapter, loaderLayout and empty quotes
    // list must exist before loadQuotes, which uses them in its callback.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(latestpunjabivideosongs.punjabivideostatus.R.layout.fragment_lyrical, container, false);
        Log.d("Insert: ", "Inserting ..");
        // If no network is active, a dialog that cannot be dismissed is shown and its OK button
        // calls finishAffinity; setup continues underneath.
        if (!this.isNetworkAvailable()) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                builder.setTitle("Network Unavailable!");
                builder.setMessage("Internet is not available, Cross check your internet connectivity and try again");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PunjabiLatestStatusFragment.this.getActivity().finishAffinity();
                    }
                });
                builder.setCancelable(false);
                builder.show();
            } catch (Exception e) {
                Log.d("main", "Show Dialog: " + e.getMessage());
            }
        }

        SharedPreferences preferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // The empty default means no saved URL; loadQuotes then returns at once and nothing loads.
        String url = preferences.getString("PunjabiLatestStatus", "");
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
        // A final one-element array lets the anonymous listener store into its slot.
        final LottieAnimationView[] animationViews = new LottieAnimationView[]{this.loaderAnimation};
        animationViews[0].setVisibility(View.GONE);
        // When offline, the list is cleared and the adapter notified so no earlier rows show.
        if (!this.isNetworkAvailable()) {
            this.quotes.clear();
            this.adapter.notifyDataSetChanged();
        }

        // SNAP_TO_START: the target item stops at the top. The animation is hidden on
        // each call.
        final RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(getActivity()) {
            @Override
            protected int getVerticalSnapPreference() {
                loaderAnimation.setVisibility(View.GONE);
                return SNAP_TO_START;
            }
        };
        // A tap on the animation smoothly scrolls the list to item 0.
        this.loaderAnimation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                smoothScroller.setTargetPosition(0);
                layoutManager.startSmoothScroll(smoothScroller);
            }
        });
        recyclerView.setOnScrollListener(new EndlessScrollListener(this.layoutManager) {
            @Override
            public void onLoadMore(int page) {
                if (isNetworkAvailable()) {
                    // Loads more only while records remain, e.g. total 30, 10 per page, page 2: 30
                    // > 20, so page 3 is requested; after page 3, 30 > 30 is false.
                    if (PunjabiLatestStatusFragment.this.totalRecords > PunjabiLatestStatusFragment.this.recordsPerPage * PunjabiLatestStatusFragment.this.currentPage) {
                        PunjabiLatestStatusFragment.this.pageUrl = PunjabiLatestStatusFragment.this.baseUrl + "?currentpage=" + (PunjabiLatestStatusFragment.this.currentPage + 1);
                        PunjabiLatestStatusFragment.this.loadQuotes(PunjabiLatestStatusFragment.this.pageUrl);
                    }
                } else {
                    Toast.makeText(PunjabiLatestStatusFragment.this.getActivity(), "No Network Present!!", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onVisibleItemChanged(int position) {
                // The scroll-to-top animation is visible from position 3 onward and hidden for
                // positions 0, 1 and 2.
                if (position >= 3) {
                    loaderAnimation.setVisibility(View.VISIBLE);
                } else {
                    animationViews[0] = loaderAnimation;
                    animationViews[0].setVisibility(View.GONE);
                }

            }
        });
        // Emptying the list first makes loadQuotes show the full-screen loader rather than add a
        // null row.
        this.quotes.clear();
        this.loadQuotes(this.pageUrl);
        this.adapter.notifyDataSetChanged();
        return view;
    }
    // Kicks off an asynchronous request for one page; results are appended later from the
    // callback.
    private void loadQuotes(String url) {
        // With an empty URL neither logging nor the request happens.
        if (!url.equals("")) {
            try {
                NetworkHelper.getInstance().log("Restorent", url);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            try {
                if (NetworkHelper.getInstance().isOnline(this.getActivity())) {
                    // For the first page the full-screen loader is shown; for later pages a single
                    // null is appended as a loading row.
                    if (this.quotes.size() == 0) {
                        this.loaderLayout.setVisibility(RelativeLayout.VISIBLE);
                    } else {
                        this.quotes.add(null);
                    }

                    ApiClient.getInstance().fetch(url, new ResponseCallback() {
                        @Override
                        public void onResponse(int statusCode, Header[] headers, String response) {
                            // Reverses the state set before the fetch: the loader is hidden if the
                            // list is empty, otherwise the trailing null added for this request is
                            // removed.
                            if (PunjabiLatestStatusFragment.this.quotes.size() == 0) {
                            loaderLayout.setVisibility(RelativeLayout.GONE);
                            } else {
                                PunjabiLatestStatusFragment.this.quotes.remove(PunjabiLatestStatusFragment.this.quotes.size() - 1);
                                PunjabiLatestStatusFragment.this.adapter.notifyDataSetChanged();
                            }

                            try {
                                NetworkHelper.getInstance().log("Res ", response);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }

                            if (!response.equals("")) {
                                try {
                                    JSONObject object = new JSONObject(response);
                                    // Counters arrive as strings and are parsed; they are stored
                                    // before checking for Data, so paging state moves on even
                                    // without entries.
                                    PunjabiLatestStatusFragment.this.currentPage = Integer.parseInt(object.getString("Current Page"));
                                    PunjabiLatestStatusFragment.this.totalRecords = Integer.parseInt(object.getString("Total Records"));
                                    PunjabiLatestStatusFragment.this.recordsPerPage = Integer.parseInt(object.getString("Records/page"));
                                    if (object.has("Data")) {
                                        JSONArray array = new JSONArray();
                                        if (object.has("Data")) {
                                            array = object.getJSONArray("Data");
                                        }

                                        ArrayList list = new ArrayList();
                                        // One PayloadHolder per array item; a missing quoteText
                                        // becomes an empty string instead of dropping the item.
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
                                        // Appending after the placeholder's removal keeps the
                                        // pages in request order.
                                        PunjabiLatestStatusFragment.this.quotes.addAll(list);
                                        PunjabiLatestStatusFragment.this.adapter.notifyDataSetChanged();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    });
                }
            } catch (Throwable e) {
                // Any error while testing connectivity or starting the request is printed and
                // dropped, leaving the list unchanged.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        // Tells the adapter to redraw on each resume, ahead of the superclass call.
        this.adapter.notifyDataSetChanged();
        super.onResume();
    }

    private boolean isNetworkAvailable() {
        // Available means the ConnectivityManager returned a non-null active network info.
        return ((ConnectivityManager) this.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null;
    }
}
