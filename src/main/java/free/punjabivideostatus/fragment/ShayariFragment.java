/*
 * Shows an endlessly scrolling list of shayari text, fetched page by page from the address stored
 * under "PunjabiShayari" in the "MyPref" shared preferences. onCreateView reads that address,
 * warns with a blocking dialog when no network is reported, binds a StatusCopyAdapter to the items
 * list, adds a scroll-to-top animation and an EndlessScrollListener, and then loads the first
 * page. loadData marks each request with a full-screen loader or a trailing null row. Its response
 * callback removes that marker, stores the paging counters and appends the parsed entries. The
 * scroll listener compares those counters to decide whether to build the next page address and
 * call loadData again.
 */
package free.punjabivideostatus.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

import cz.msebera.android.httpclient.Header;

import free.punjabivideostatus.adapter.StatusCopyAdapter;
import free.punjabivideostatus.model.PayloadHolder;
import free.punjabivideostatus.support.ApiClient;
import free.punjabivideostatus.support.EndlessScrollListener;
import free.punjabivideostatus.support.NetworkHelper;
import free.punjabivideostatus.support.ResponseCallback;

import java.util.ArrayList;

import latestpunjabivideosongs.punjabivideostatus.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("WrongConstant")
public class ShayariFragment extends Fragment {
    /**
     * The adapter is given this same list instance, so changes show only after
     * notifyDataSetChanged. During a later-page request the list ends with a null loading row.
     */
    private final ArrayList<PayloadHolder> items = new ArrayList<>();
    private RelativeLayout loaderLayout;

    /**
     * Paging counters that each parsed response replaces. Starting at 0, they make the more-pages
     * check 0 > 0 false, so nothing is fetched by scrolling before the first page arrives.
     */
    private int recordsPerPage = 0;
    private LinearLayoutManager layoutManager;
    private LottieAnimationView lottieView;
    private int currentPage = 0, totalRecords = 0;
    /**
     * baseUrl stays as stored so each page address can be built from it; url is the address of the
     * latest request.
     */
    private String url, baseUrl;
    private StatusCopyAdapter adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_lyrical, container, false);

        // The key is fixed here; a missing preference yields an empty address, which loadData
        // skips.
        String listUrl = (getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("PunjabiShayari", ""));
        android.util.Log.d("Insert: ", "Inserting ..");
        // The dialog can only be closed with OK, which finishes every activity in the task; the
        // setup below still runs.
        if(!isNetworkAvailable()){
            try {
                AlertDialog.Builder b = new AlertDialog.Builder(getActivity(),  AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                b.setTitle("Network Unavailable!");
                b.setMessage("Internet is not available, Cross check your internet connectivity and try again");
                b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().finishAffinity();
                    }
                });
                b.setCancelable(false);
                b.show();
            } catch(Exception ex) {
                // A failure to show the dialog is logged, and view setup continues.
                android.util.Log.d("main", "Show Dialog: " + ex.getMessage());
            }
        }
        Log.e("Decrypt", listUrl);
        baseUrl = listUrl;
        url = listUrl;


        loaderLayout = root.findViewById(R.id.rel_screen_loder);
        RecyclerView recyclerView = root.findViewById(R.id.popular_recycler_view);
        recyclerView.setHasFixedSize(false);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new StatusCopyAdapter(getActivity(), items);
        recyclerView.setAdapter(adapter);

        lottieView = root.findViewById(R.id.homelottie);
        // The array holds the same view as lottieView; the scroll listener writes lottieView back
        // into it before hiding it.
        final LottieAnimationView[] finalLottieView = {lottieView};
        finalLottieView[0].setVisibility(View.GONE);
        if (!isNetworkAvailable()) {
            items.clear();
            adapter.notifyDataSetChanged();
        }
        // The snap preference is read once a smooth scroll runs, which hides the top button as the
        // scroll to the top begins.
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(getActivity()) {
            @Override
            protected int getVerticalSnapPreference() {
                lottieView.setVisibility(View.GONE);
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        lottieView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                smoothScroller.setTargetPosition(0);
                layoutManager.startSmoothScroll(smoothScroller);
            }
        });

        recyclerView.setOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {
                // Example: with 45 records at 20 per page after page 2, 45 > 40, so page 3 is
                // fetched; after page 3, 45 > 60 fails and no more pages are fetched.
                if (isNetworkAvailable()) {
                    if (totalRecords > recordsPerPage * currentPage) {
                        // The next page is one past the page the server last reported, sent as a
                        // currentpage query parameter on the base address.
                        url = baseUrl + "?currentpage=" + (currentPage + 1);
                        loadData(url);
                    }
                } else {
                    Toast.makeText(getActivity(), "No Network Present!!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onVisibleItemChanged(int position) {
                // The top button shows from position 3 onward and hides for positions 0 to 2.
                if (position >= 3) {
                    lottieView.setVisibility(View.VISIBLE);
                } else {
                    finalLottieView[0] = lottieView;
                    finalLottieView[0].setVisibility(View.GONE);
                }
            }
        });


        // The list outlives the view, so it is emptied before the first request to avoid appending
        // the first page twice after the view is recreated.
        items.clear();
        loadData(url);
        adapter.notifyDataSetChanged();
        return root;
    }

    private void loadData(String url) {
        if (!url.equals("")) {
            try {
                NetworkHelper.getInstance().log("Restorent", url);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            try {
                // When NetworkHelper reports no connection, no marker is set and no request is
                // sent.
                if (NetworkHelper.getInstance().isOnline(getActivity())) {
                    // An empty list means this is the first page, so the full-screen loader is
                    // used in place of a loading row.
                    if (items.size() == 0) {
                        loaderLayout.setVisibility(View.VISIBLE);
                    } else {
                        // null placeholder while the next page loads
                        items.add(null);
                    }
                    ApiClient.getInstance().fetch(url, new ResponseCallback() {
                        @Override
                        public void onResponse(int statusCode, Header[] headers, String response) {
                            // The list size when the response arrives picks the cleanup: an empty
                            // list hides the loader, and otherwise the trailing null row is
                            // removed.
                            if (items.size() == 0) {
                                loaderLayout.setVisibility(View.GONE);
                            } else {
                                items.remove(items.size() - 1);
                                adapter.notifyDataSetChanged();
                            }
                            try {
                                NetworkHelper.getInstance().log("Res ", response);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            // An empty response leaves the counters and entries unchanged after
                            // the marker is cleared.
                            if (!response.equals("")) {
                                try {
                                    JSONObject responseObject = new JSONObject(response);
                                    // The counters are parsed from string values. A missing key
                                    // throws JSONException, which is caught below, so the page is
                                    // dropped.
                                    currentPage = Integer.parseInt(responseObject.getString("Current Page"));
                                    totalRecords = Integer.parseInt(responseObject.getString("Total Records"));
                                    recordsPerPage = Integer.parseInt(responseObject.getString("Records/page"));
                                    // Without "Data" the counters update, but no entries are
                                    // added.
                                    if (responseObject.has("Data")) {
                                        JSONArray jsonArray = new JSONArray();
                                        if (responseObject.has("Data")) {
                                            jsonArray = responseObject.getJSONArray("Data");
                                        }
                                        ArrayList<PayloadHolder> dataItems = new ArrayList<>();
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            PayloadHolder quote = new PayloadHolder();
                                            JSONObject obj = jsonArray.getJSONObject(i);
                                            // A missing quoteText gives an entry with empty text
                                            // instead of skipping the entry.
                                            String quoteText="";
                                            if (obj.has("quoteID")){
                                                obj.getString("quoteID");
                                            }
                                            if (obj.has("quoteText")){
                                                quoteText=obj.getString("quoteText");
                                            }


                                            quote.setValue(quoteText);
                                            dataItems.add(quote);

                                            Log.d("SSSSSSSSSSSS",""+quoteText);
                                        }
                                        // Entries are appended after the existing ones in server
                                        // order, followed by one refresh.
                                        items.addAll(dataItems);
                                        adapter.notifyDataSetChanged();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Redraws the list each time the fragment resumes.
     */
    @Override
    public void onResume() {
        adapter.notifyDataSetChanged();
        super.onResume();
    }


    /**
     * Returns true whenever the system reports an active network, without reading its connected
     * state.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }
}
