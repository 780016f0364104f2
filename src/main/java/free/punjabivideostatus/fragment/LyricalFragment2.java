/*
 * Shows a paged, endlessly scrolling list of text quotes, fetched as JSON from an address stored
 * in shared preferences. onCreateView warns when no network is present, builds the list, wires the
 * scroll listener and then requests the first page. loadQuotes sends a page request, and its
 * callback parses the reply, stores the paging counters and appends the quotes to the shared list
 * that the adapter draws. onLoadMore reads those counters to decide whether another page exists,
 * and a trailing null row marks a later page in flight. The floating animation also acts as a
 * back-to-top button.
 */
package free.punjabivideostatus.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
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
public class LyricalFragment2 extends android.support.v4.app.Fragment {

    /**
     * url holds the address of the latest request; baseUrl is the unpaged address that each
     * next-page address is built from.
     */
    private String url, baseUrl;

    private LottieAnimationView loadingAnimation;
    private RelativeLayout loadingLayout;


    /**
     * The same list instance is given to the adapter and is changed in place, so
     * notifyDataSetChanged shows every change; it may end with one null while a later page loads.
     */
    private final ArrayList<PayloadHolder> quotes = new ArrayList<>();
    private StatusCopyAdapter adapter;
    /**
     * Paging counters stay zero until the first reply and are overwritten by each parsed reply.
     */
    private int currentPage = 0;
    private int totalRecords = 0;
    private int recordsPerPage = 0;

    private LinearLayoutManager layoutManager;

    public LyricalFragment2() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_lyrical, container, false);

        Log.d("Insert: ", "Inserting ..");


        // When offline, the dialog cannot be dismissed except by its button, which calls
        // finishAffinity to close this activity and the ones below it in the task; the setup below
        // still runs.
        if (!isNetworkAvailable()) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);

                builder.setTitle("Network Unavailable!");
                builder
                        .setMessage(
                                "Internet is not available, Cross check your internet connectivity and try again")
                        .setPositiveButton(
                                "OK", new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int whichButton) {
                                        getActivity().finishAffinity();
                                    }
                                });


                builder.setCancelable(false);
                builder.show();
            } catch (Exception e) {
                Log.d("main", "Show Dialog: " + e.getMessage());
            }
        }


        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // The empty default means no address is stored, and loadQuotes then does nothing.
        String listUrl = sharedPreferences.getString("PunjabiStatus", "");
        Log.e("Decrypt", listUrl);
        baseUrl = listUrl;
        url = listUrl;
        loadingLayout = view.findViewById(R.id.rel_screen_loder);

        RecyclerView recyclerView = view.findViewById(R.id.popular_recycler_view);
        recyclerView.setHasFixedSize(false);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new StatusCopyAdapter(getActivity(), quotes);
        recyclerView.setAdapter(adapter);

        loadingAnimation = view.findViewById(R.id.homelottie);

        // A one-slot array lets the anonymous scroll listener reach and reassign the view; the
        // animation starts hidden.
        final LottieAnimationView[] loadingView = new LottieAnimationView[]{loadingAnimation};
        loadingView[0].setVisibility(View.GONE);

        // Starting offline leaves the list empty before any page could load.
        if (!isNetworkAvailable()) {
            quotes.clear();
            adapter.notifyDataSetChanged();
        }


        // Used by the back-to-top tap: SNAP_TO_START lines row 0 up with the top edge, and the
        // animation is hidden while the scroll runs.
        final RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(getActivity()) {
            @Override
            protected int getVerticalSnapPreference() {
                loadingAnimation.setVisibility(View.GONE);
                return SNAP_TO_START;
            }
        };
        loadingAnimation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                smoothScroller.setTargetPosition(0);
                layoutManager.startSmoothScroll(smoothScroller);
            }
        });

        recyclerView.setOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {
                if (isNetworkAvailable()) {

                    // Example: with 45 records at 20 per page after page 2, 45 > 40 loads page 3;
                    // after page 3, 45 > 60 fails and paging stops.
                    if (totalRecords > recordsPerPage * currentPage) {
                        // The next page is one past the last page the server reported, sent as a
                        // query parameter.
                        url = baseUrl + "?currentpage=" + (currentPage + 1);
                        loadQuotes(url);
                    }
                } else {
                    Toast.makeText(getActivity(), "No Network Present!!", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onVisibleItemChanged(int position) {
                // The back-to-top animation shows once the first visible row is 3 or beyond.
                if (position >= 3) {
                    loadingAnimation.setVisibility(View.VISIBLE);
                } else {
                    loadingView[0] = loadingAnimation;
                    loadingView[0].setVisibility(View.GONE);
                }
            }
        });
        // Start from an empty list and fetch page 1 from the base address.
        quotes.clear();
        loadQuotes(url);
        adapter.notifyDataSetChanged();
        return view;
    }

    /**
     * Does nothing for an empty address or when NetworkHelper reports offline. The first page
     * shows the full-screen loader, and a later page appends a null row instead; the reply
     * callback undoes whichever was used, then parses. Errors from logging or sending the request
     * are caught and printed.
     */
    private void loadQuotes(String url) {
        if (!url.equals("")) {
            try {
                NetworkHelper.getInstance().log("Restorent", url);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            try {

                if (NetworkHelper.getInstance().isOnline(getActivity())) {

                    if (quotes.size() == 0) {
                        loadingLayout.setVisibility(View.VISIBLE);
                    } else {
                        // placeholder row while the next page loads
                        quotes.add(null);
                    }
                    ApiClient.getInstance().fetch(url, new ResponseCallback() {
                        @Override
                        public void onResponse(int statusCode, Header[] headers, String response) {
                            // An empty list means this was the first page, so only the loader is
                            // hidden; otherwise the last element is the null added before the
                            // request, and removing it leaves only real items.
                            if (quotes.size() == 0) {
                                loadingLayout.setVisibility(View.GONE);
                            } else {
                                quotes.remove(quotes.size() - 1);
                                adapter.notifyDataSetChanged();
                            }
                            try {
                                NetworkHelper.getInstance().log("Res ", response);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }

                            // An empty body leaves both the list and the counters unchanged.
                            if (!response.equals("")) {

                                try {

                                    JSONObject resObject = new JSONObject(response);
                                    // The counters arrive as strings and are parsed to ints before
                                    // the Data check, so paging state updates even when Data is
                                    // absent.
                                    currentPage = Integer.parseInt(resObject.getString("Current Page"));
                                    totalRecords = Integer.parseInt(resObject.getString("Total Records"));
                                    recordsPerPage = Integer.parseInt(resObject.getString("Records/page"));

                                    if (resObject.has("Data")) {
                                        JSONArray data = new JSONArray();
                                        if (resObject.has("Data")) {
                                            data = resObject.getJSONArray("Data");
                                        }

                                        ArrayList<PayloadHolder> pageItems = new ArrayList<>();
                                        // Each array element becomes one PayloadHolder whose value
                                        // is quoteText, or an empty string when that key is
                                        // missing.
                                        for (int i = 0; i < data.length(); i++) {

                                            PayloadHolder item = new PayloadHolder();

                                            JSONObject itemObject = data.getJSONObject(i);
                                            String quoteText = "";
                                            if (itemObject.has("quoteID")) {
                                                itemObject.getString("quoteID");

                                            }
                                            if (itemObject.has("quoteText")) {
                                                quoteText = itemObject.getString("quoteText");
                                            }

                                            item.setValue(quoteText);
                                            pageItems.add(item);
                                            Log.d("SSSSSSSSSSSS", "" + quoteText);
                                        }
                                        // New items go after the existing ones, so pages build up
                                        // in order.
                                        quotes.addAll(pageItems);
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
     * This relies on adapter, which is only assigned in onCreateView().
     */
    @Override
    public void onResume() {
        // Redraws the rows when the fragment comes back into view, so changes made to the list
        // while it was paused appear.
        adapter.notifyDataSetChanged();
        super.onResume();
    }

    /**
     * True when the system reports any active network, whether or not it can reach the server;
     * getActivity() must be non-null, so call this only while attached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null;
    }
}
