/*
 * Shows a paged, endlessly scrolling list of videos fetched as JSON from the address stored under
 * "Demanded", through an adapter built from the fb_nativ string resource and a LyricalAdapter.
 * onCreateView reads the stored address and ad flag and wires a click listener. That listener
 * turns a displayed row into an index in items and opens LyricalVideoloadActivity. onCreateView
 * then wires the scroll listener and loads page 1. loadSongs fetches one page, and its callback
 * turns the reply into VideoItem objects, stores the paging counters that onLoadMore reads and
 * hands the whole list to VideoListCache. When the stored ad flag is "true", each opened video is
 * followed by an interstitial, and the two ad calls take turns.
 */
package free.punjabivideostatus.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import free.punjabivideostatus.Activity.LyricalVideoloadActivity;
import free.punjabivideostatus.RecyclerItemClickListener;
import free.punjabivideostatus.adapter.LyricalAdapter;
import free.punjabivideostatus.model.VideoItem;
import free.punjabivideostatus.support.ApiClient;
import free.punjabivideostatus.support.EndlessScrollListener;
import free.punjabivideostatus.support.GoogleAds;
import free.punjabivideostatus.support.NetworkHelper;
import free.punjabivideostatus.support.ResponseCallback;
import free.punjabivideostatus.utils.VideoListCache;

import java.util.ArrayList;

import latestpunjabivideosongs.punjabivideostatus.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("WrongConstant")
public class RequestedFragment extends android.support.v4.app.Fragment {
    /**
     * url holds the address of the latest request; baseUrl is the unpaged address that next-page
     * addresses are built from.
     */
    private String url, baseUrl;

    private LottieAnimationView loadingAnimation;
    private RelativeLayout loaderLayout;
    /**
     * Checked before adding the placeholder row for a later page; it starts false and is reset to
     * false when a first-page reply arrives.
     */
    private boolean loading = false;
    /**
     * Turn-taking toggle for interstitials; it starts false, so the first opened video triggers
     * showFbInterstitial and the next triggers showAdMobInterstitial.
     */
    private boolean adShown;
    /**
     * Ads run only when this stored string equals "true"; the empty default turns them off.
     */
    private String adStatus;

    /**
     * The same list instance backs the adapter and is passed whole to the next activity and to
     * VideoListCache; while a later page loads it may end with a null.
     */
    private final ArrayList<VideoItem> items = new ArrayList<>();
    private LyricalAdapter adapter;
    private int currentPage = 0;
    private int totalRecords = 0;
    private int recordsPerPage = 0;

    private LinearLayoutManager layoutManager;

    public RequestedFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_requested, container, false);
        // When offline, the dialog cannot be dismissed except by its button, which calls
        // finishAffinity to close this activity and those below it in the task; setup below still
        // runs.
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
        loaderLayout = view.findViewById(R.id.rel_screen_loder);

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        adStatus = sharedPreferences.getString("punjabi_ad_status", "");
        // An empty default means no list address is stored, and loadSongs then does nothing.
        String listUrl = sharedPreferences.getString("Demanded", "");
        Log.e("Demanded", listUrl);
        baseUrl = listUrl;
        url = listUrl;

        RecyclerView recyclerView = view.findViewById(R.id.popular_recycler_view);
        recyclerView.setHasFixedSize(false);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new LyricalAdapter(getActivity(), items);

        // The RecyclerView gets the adapter built here, not LyricalAdapter itself, so the click
        // listener below treats its positions as including extra rows and converts them back to
        // indexes in items.
        recyclerView.setAdapter(b.a.a.a.a_2.b_2.a(getString(R.string.fb_nativ), adapter).a());
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Example: rows 8, 17 and 26 are rejected here; a tap on row 10 maps to 10 - 11/9
                // = 9, row 7 maps to 7 - 8/9 = 7 and row 9 maps to 8.
                if (isAdPosition(position)) {
                    return;
                }
                // skip the ad rows placed before this position
                int originalPos = position - ((position + 1) / 9);
                // The loading row of a later page has no item behind it either.
                if (items.get(originalPos) == null) {
                    return;
                }

                // The player receives the item's id as a string, the item, the whole list and its
                // title; FLAG_ACTIVITY_NEW_TASK is added before the start.
                Intent intent = new Intent(getActivity(), LyricalVideoloadActivity.class);
                intent.putExtra("POSITION_IDvideo", String.valueOf(items.get(originalPos).getId()));
                intent.putExtra("array", items.get(originalPos));
                intent.putExtra("modelarray", items);
                intent.putExtra("textname", items.get(originalPos).getTitle());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
                // An interstitial follows the launch only when the stored flag is exactly "true";
                // adShown decides which of the two ad calls runs and is flipped each time.
                if (adStatus.equals("true")) {
                    {
                        if (adShown) {
                            GoogleAds.showAdMobInterstitial();
                            adShown = false;
                        } else if (!adShown) {
                            GoogleAds.showFbInterstitial();
                            adShown = true;
                        }
                    }
                    Log.d("Recycler", String.valueOf(originalPos));
                }

            }
        }));
        loadingAnimation = view.findViewById(R.id.homelottie);

        // A one-slot array lets the anonymous scroll listener reach and reassign the view; the
        // animation starts hidden.
        final LottieAnimationView[] loadingView = new LottieAnimationView[]{loadingAnimation};
        loadingView[0].setVisibility(View.GONE);

        // Starting offline leaves the list empty before any page could load.
        if (!isNetworkAvailable()) {
            items.clear();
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
                    // after page 3, 45 > 60 fails and no more requests are made.
                    if (totalRecords > recordsPerPage * currentPage) {
                        // The page parameter is joined straight onto baseUrl with no separator, so
                        // the stored address must already end with whatever goes before
                        // currentpage.
                        url = baseUrl + "currentpage=" + (currentPage + 1);
                        loadSongs(url);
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
        items.clear();
        loadSongs(url);
        adapter.notifyDataSetChanged();
        return view;
    }

    // every ninth row holds a native ad
    private boolean isAdPosition(int position) {
        // Positions are zero-based, so 8, 17 and 26 match while 0 does not.
        return ((position + 1) % 9 == 0);
    }

    /**
     * Does nothing for an empty address or when NetworkHelper reports offline. The first page
     * shows the full-screen loader, and a later page appends a null row; the reply callback undoes
     * whichever was used before parsing. Errors from logging or sending the request are caught and
     * printed.
     */
    private void loadSongs(String url) {
        if (!url.equals("")) {
            try {
                NetworkHelper.getInstance().log("Restorent", url);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            try {

                if (NetworkHelper.getInstance().isOnline(getActivity())) {

                    if (items.size() == 0) {
                        loaderLayout.setVisibility(View.VISIBLE);
                    } else if (!loading) {
                        // placeholder row while the next page loads
                        items.add(null);
                    }
                    ApiClient.getInstance().fetch(url, new ResponseCallback() {
                        @Override
                        public void onResponse(int statusCode, Header[] headers, String response) {
                            // An empty list means this was the first page, so only the loader is
                            // hidden; otherwise the trailing element is removed as the null
                            // placeholder added before the request.
                            if (items.size() == 0) {
                                loading = false;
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

                            // An empty body leaves the list, the counters and VideoListCache
                            // untouched.
                            if (!response.equals("")) {

                                try {

                                    JSONObject resObject = new JSONObject(response);
                                    // The counters arrive as strings and are parsed before the
                                    // Data check, so paging state updates even when Data is
                                    // absent.
                                    currentPage = Integer.parseInt(resObject.getString("Current Page"));
                                    totalRecords = Integer.parseInt(resObject.getString("Total Records"));
                                    recordsPerPage = Integer.parseInt(resObject.getString("Records/page"));

                                    if (resObject.has("Data")) {
                                        JSONArray data = new JSONArray();
                                        if (resObject.has("Data")) {
                                            data = resObject.getJSONArray("Data");
                                        }

                                        ArrayList<VideoItem> pageItems = new ArrayList<>();
                                        // Each element becomes a VideoItem whose id, name and
                                        // image address come from vimageSub2ID, valbumSub2Image
                                        // and videoThumb2, each an empty string when its key is
                                        // missing.
                                        for (int i = 0; i < data.length(); i++) {

                                            VideoItem item = new VideoItem();

                                            JSONObject itemObject = data.getJSONObject(i);
                                            String id = "", name = "", imageUrl = "";
                                            if (itemObject.has("vimageSub2ID")) {
                                                id = itemObject.getString("vimageSub2ID");

                                            }
                                            if (itemObject.has("valbumSub2Image")) {
                                                name = itemObject.getString("valbumSub2Image");
                                            }

                                            if (itemObject.has("videoThumb2")) {
                                                imageUrl = itemObject.getString("videoThumb2");
                                            }

                                            item.setId(id);
                                            item.setName(name);
                                            item.setImageUrl(imageUrl);
                                            pageItems.add(item);
                                            Log.d("SSSSSSSSSSSS", "" + imageUrl);
                                        }
                                        // New items go after the existing ones, so pages build up
                                        // in order.
                                        items.addAll(pageItems);
                                        adapter.notifyDataSetChanged();
                                        VideoListCache.setVideoList(items);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // This runs after the try block as well, so the current list is
                                // handed over even when parsing threw or Data was missing.
                                VideoListCache.setVideoList(items);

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
     * True when the system reports any active network, whether or not it can reach the server;
     * getActivity() must be non-null, so call this only while attached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null;
    }
}
