/*
 * Shows a paged list of videos fetched from the URL stored in shared preferences under "Special",
 * and opens a player activity when an item is tapped. onCreateView builds the list, installs a
 * click listener and an EndlessScrollListener, then calls fetchVideos for the first page. Later
 * pages are requested from onLoadMore by appending "currentpage=N" to the base URL. fetchVideos
 * sends each request through ApiClient; its callback clears the loading marker, reads the paging
 * counters from the JSON and appends the parsed VideoItems to videoList. That list is passed to
 * the adapter, read by the click handler and handed to VideoListCache. When the stored ad status
 * is "true", taps alternate between two interstitial networks.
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
public class SpecialFragment extends Fragment {

    /**
     * The backing list passed to LyricalAdapter and re-notified after each change; while a later
     * page is in flight, a trailing null entry stands for the loading row.
     */
    private final ArrayList<VideoItem> videoList = new ArrayList<>();
    /**
     * Checked before the null placeholder is added; the response callback resets it to false when
     * the first page arrives.
     */
    private boolean isLoading = false;
    private LyricalAdapter adapter;
    /**
     * The last page number reported by the server under "Current Page"; 0 until the first
     * response.
     */
    private int currentPage = 0;
    private String baseUrl;
    private String currentUrl;
    private RelativeLayout loaderLayout;
    /**
     * Read from "Records/page" and "Total Records"; onLoadMore compares them with currentPage to
     * decide whether another page exists.
     */
    private int recordsPerPage = 0, totalRecords = 0;
    private android.support.v7.widget.LinearLayoutManager layoutManager;
    private LottieAnimationView loaderAnimation;
    private String adStatus;
    /**
     * Starts false, so the first qualifying tap shows the Facebook interstitial and later taps
     * alternate with AdMob.
     */
    private boolean adShowToggle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(latestpunjabivideosongs.punjabivideostatus.R.layout.fragment_special, container, false);


        // With no active network, a non-cancelable dialog appears whose only button finishes every
        // activity of the task through finishAffinity; the setup below still runs.
        if (!isNetworkAvailable()) {
            try {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                alertDialogBuilder.setTitle("Network Unavailable!");
                alertDialogBuilder.setMessage("Internet is not available, Cross check your internet connectivity and try again");
                alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().finishAffinity();
                    }
                });
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.show();
            } catch (Exception e) {
                Log.d("main", "Show Dialog: " + e.getMessage());
            }
        }
        loaderLayout = view.findViewById(R.id.rel_screen_loder);
        // Both values default to empty; punjabi_ad_status is the key GoogleAds writes after its
        // config fetches, and an empty "Special" URL makes fetchVideos do nothing.
        SharedPreferences prefs = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        adStatus = prefs.getString("punjabi_ad_status", "");
        baseUrl = prefs.getString("Special", "");
        currentUrl = baseUrl;

        RecyclerView recyclerView = view.findViewById(R.id.popular_recycler_view);
        recyclerView.setHasFixedSize(false);

        android.support.v7.widget.LinearLayoutManager linearLayoutManager = new android.support.v7.widget.LinearLayoutManager(getActivity());
        // Kept in a field so that the scroll-to-top click can start a smooth scroll on it.
        layoutManager = linearLayoutManager;
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new LyricalAdapter(getActivity(), videoList);

        recyclerView.setAdapter(b.a.a.a.a_2.b_2.a(getString(latestpunjabivideosongs.punjabivideostatus.R.string.fb_nativ), adapter).a());

        recyclerView.addOnItemTouchListener(new free.punjabivideostatus.RecyclerItemClickListener(getActivity(), new free.punjabivideostatus.RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions count rows of the wrapped adapter. Rows 8, 17, 26… are skipped, as is
                // the loading row, and the list index subtracts the skipped rows before it. For
                // example, position 10 maps to 10 − 11/9 = 9.
                if (!isAdPosition(position) && videoList.get(position - (position + 1) / 9) != null) {
                    Intent intent = new Intent(getActivity(), LyricalVideoloadActivity.class);
                    intent.putExtra("POSITION_IDvideo", String.valueOf(videoList.get(position - (position + 1) / 9).getId()));
                    intent.putExtra("array", videoList.get(position - (position + 1) / 9));
                    // The whole list travels as an extra, which works because ArrayList and
                    // VideoItem are both Serializable.
                    intent.putExtra("modelarray", videoList);
                    intent.putExtra("textname", videoList.get(position - (position + 1) / 9).getTitle());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                    // Ads are considered only when the stored status is exactly "true", and only
                    // after the activity has been started; the show methods do nothing when their
                    // ad isn't loaded, yet the toggle flips anyway.
                    if (adStatus.equals("true")) {
                        if (adShowToggle) {
                            GoogleAds.showAdMobInterstitial();
                            adShowToggle = false;
                        } else if (!adShowToggle) {
                            GoogleAds.showFbInterstitial();
                            adShowToggle = true;
                        }
                        Log.d("Recycler", String.valueOf(position - (position + 1) / 9));
                    }
                }
            }
        }));
        loaderAnimation = view.findViewById(R.id.homelottie);
        // Snaps the target row to the top; getVerticalSnapPreference is called during the scroll,
        // so the button hides itself as a side effect.
        final RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(getActivity()) {
            @Override
            protected int getVerticalSnapPreference() {
                loaderAnimation.setVisibility(View.GONE);
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        // The animation doubles as a scroll-to-top button: tapping it scrolls smoothly back to row
        // 0.
        loaderAnimation.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                smoothScroller.setTargetPosition(0);
                layoutManager.startSmoothScroll(smoothScroller);
            }
        });
        // Starts hidden; onVisibleItemChanged shows it once the first visible row is 3 or later.
        final View[] views = {loaderAnimation};
        views[0].setVisibility(View.GONE);
        // videoList is a field, so this drops any items kept from an earlier view of this fragment
        // instance when the network is gone.
        if (!isNetworkAvailable()) {
            videoList.clear();
            adapter.notifyDataSetChanged();
        }
        // onLoadMore ignores the page number it receives and builds the next URL from the server's
        // currentPage; "currentpage=" is appended to baseUrl with no separator added.
        recyclerView.setOnScrollListener(new EndlessScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page) {

                if (isNetworkAvailable()) {

                    // For example, 45 records at 20 per page: after page 1, 45 > 20 so page 2 is
                    // requested; after page 2, 45 > 40 so page 3 is requested; after page 3, 45 >
                    // 60 fails and loading stops.
                    if (totalRecords > currentPage * recordsPerPage) {
                        currentUrl = baseUrl + "currentpage=" + (currentPage + 1);
                        fetchVideos(currentUrl);
                    }
                } else {
                    Toast.makeText(getActivity(), "No Network Present!!", Toast.LENGTH_SHORT).show();
                }
            }


            @Override
            public void onVisibleItemChanged(int position) {
                // The button appears once row 3 or later is the first visible row, and hides again
                // near the top.
                if (position >= 3) {
                    loaderAnimation.setVisibility(View.VISIBLE);
                } else {
                    views[0] = loaderAnimation;
                    views[0].setVisibility(View.GONE);
                }
            }
        });
        // The initial load uses the unmodified base URL; because the list is empty, fetchVideos
        // shows the full-screen loader rather than a placeholder row.
        videoList.clear();
        fetchVideos(currentUrl);
        adapter.notifyDataSetChanged();
        return view;
    }

    /**
     * Used only by the click handler; the 9 here matches the divisor in its index formula, so the
     * two must change together.
     */
    private boolean isAdPosition(int position) {
        return (position + 1) % 9 == 0;
    }

    /**
     * Does nothing for an empty URL, and requests nothing when NetworkHelper reports offline,
     * which also shows a toast. Before requesting, it marks loading: the full-screen loader for an
     * empty list, or a null placeholder row otherwise. The callback undoes whichever marker
     * matches the list size before parsing, so an empty or failed response only clears the loading
     * state.
     */
    private void fetchVideos(String url) {
        if (!url.equals("")) {
            // getInstance declares Throwable, so every use of it is wrapped.
            try {
                NetworkHelper.getInstance().log("Restorent", url);
            } catch (Throwable th) {
                th.printStackTrace();
            }
            try {
                if (NetworkHelper.getInstance().isOnline(getActivity())) {
                    if (videoList.size() == 0) {
                        loaderLayout.setVisibility(View.VISIBLE);
                    } else if (!isLoading) {
                        videoList.add(null);
                    }
                    ApiClient.getInstance().fetch(url, new ResponseCallback() {
                        @Override
                        public void onResponse(int statusCode, Header[] headers, String body) {
                            // An empty list means the first page, so only the full-screen loader
                            // needs hiding; otherwise the last entry is taken to be the
                            // placeholder added before the request.
                            if (videoList.size() == 0) {
                                isLoading = false;
                                loaderLayout.setVisibility(View.GONE);
                            } else {
                                videoList.remove(videoList.size() - 1);
                                adapter.notifyDataSetChanged();
                            }
                            try {
                                NetworkHelper.getInstance().log("Res ", body);
                            } catch (Throwable th) {
                                th.printStackTrace();
                            }
                            // An empty body covers both an empty reply and any failed request,
                            // since ApiClient passes "" on failure; the list is left unchanged.
                            if (!body.equals("")) {
                                try {
                                    JSONObject mainJsonObject = new JSONObject(body);

                                    // The counters arrive as JSON strings and are parsed with
                                    // Integer.parseInt; keys must match exactly, spaces and slash
                                    // included, and a missing key throws JSONException, which
                                    // drops the whole page.
                                    currentPage = Integer.parseInt(mainJsonObject.getString("Current Page"));
                                    totalRecords = Integer.parseInt(mainJsonObject.getString("Total Records"));
                                    recordsPerPage = Integer.parseInt(mainJsonObject.getString("Records/page"));
                                    if (mainJsonObject.has("Data")) {
                                        JSONArray mainJsonArray = new JSONArray();
                                        if (mainJsonObject.has("Data")) {
                                            mainJsonArray = mainJsonObject.getJSONArray("Data");
                                        }
                                        ArrayList<VideoItem> list = new ArrayList<>();
                                        for (int i = 0; i < mainJsonArray.length(); i++) {
                                            VideoItem video = new VideoItem();
                                            JSONObject childObject = mainJsonArray.getJSONObject(i);
                                            String vId = "";
                                            String vImage = "";
                                            String vName = "";
                                            // Each field falls back to "" when absent; the title
                                            // shown and passed on comes from VideoItem.getTitle,
                                            // which derives it from the image URL, not from vName.
                                            if (childObject.has("vimageSub2ID")) {
                                                vId = childObject.getString("vimageSub2ID");
                                            }
                                            if (childObject.has("valbumSub2Image")) {
                                                vName = childObject.getString("valbumSub2Image");
                                            }
                                            if (childObject.has("videoThumb2")) {
                                                vImage = childObject.getString("videoThumb2");
                                            }
                                            video.setId(vId);
                                            video.setName(vName);
                                            video.setImageUrl(vImage);
                                            list.add(video);
                                            Log.d("SSSSSSSSSSSS", "" + vImage);
                                        }
                                        // Items are appended only after the placeholder has been
                                        // removed, and the whole list is then handed to
                                        // VideoListCache.
                                        videoList.addAll(list);
                                        adapter.notifyDataSetChanged();
                                        VideoListCache.setVideoList(videoList);
                                    }
                                    return;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    return;
                                }
                            }
                            return;
                        }
                    });
                }
            } catch (Throwable th2) {
                th2.printStackTrace();
            }

        }

    }

    /**
     * Checks only that an active network exists; NetworkHelper.isOnline also requires it to be
     * connected and shows a toast.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null;
    }


}
