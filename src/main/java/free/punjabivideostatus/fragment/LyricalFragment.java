/*
 * Shows an endlessly scrolling list of lyrical videos, fetched page by page from the address
 * stored under "Lyrical" in the "MyPref" shared preferences, with ad rows placed among the items.
 * onCreateView reads that address and the "punjabi_ad_status" flag. It then sets up the
 * RecyclerView with a wrapped LyricalAdapter, a tap handler that maps a row back to its item and
 * opens LyricalVideoloadActivity, a scroll-to-top animation and an EndlessScrollListener, and
 * requests the first page. loadData marks each request with a loader or a trailing null row, and
 * its callback parses the paging counters and video entries, appends them and hands the list to
 * VideoListCache. The tap handler and isAdPosition share one rule: rows 8, 17, 26 and so on hold
 * no item.
 */
package free.punjabivideostatus.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
public class LyricalFragment extends Fragment {
    /**
     * The adapter and the tap handler both read this same list. While a later page loads, its last
     * element is a null loading row, which the tap handler ignores.
     */
    private final ArrayList<VideoItem> items = new ArrayList<>();
    private RelativeLayout loaderLayout;
    private int recordsPerPage = 0;
    private LinearLayoutManager layoutManager;
    private LottieAnimationView lottieView;
    private int currentPage = 0, totalRecords = 0;
    private String url, baseUrl;
    private LyricalAdapter adapter;
    /**
     * Taps trigger interstitials only when this holds exactly "true"; a missing preference gives
     * an empty string.
     */
    private String adStatus;
    /**
     * Starts false, so the first qualifying tap calls showFbInterstitial and later taps alternate
     * with showAdMobInterstitial.
     */
    private boolean adShown;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_lyrical, container, false);
        android.util.Log.d("Insert: ", "Inserting ..");
        // The dialog can only be closed with OK, which finishes every activity in the task. Setup
        // continues below while it is shown, and a failure to show it is only logged.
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
                android.util.Log.d("main", "Show Dialog: " + ex.getMessage());
            }
        }
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // Both preferences default to an empty string; an empty list address makes loadData do
        // nothing.
        adStatus = sharedPreferences.getString("punjabi_ad_status", "");
        String listUrl = (sharedPreferences.getString("Lyrical", ""));
        Log.e("Decrypt", listUrl);
        baseUrl = listUrl;
        url = listUrl;


        loaderLayout = root.findViewById(R.id.rel_screen_loder);
        RecyclerView recyclerView = root.findViewById(R.id.popular_recycler_view);
        recyclerView.setHasFixedSize(false);
        layoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(layoutManager);
        adapter = new LyricalAdapter(getActivity(), items);
        // wrap the list adapter so native ads are inserted between rows
        recyclerView.setAdapter(b.a.a.a.a_2.b_2.a(getString(R.string.fb_nativ), adapter).a());
        // The handler treats the position as a row of the wrapped list, counting ad rows, so it
        // converts the position before indexing items.
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Taps on ad rows and on the loading row do nothing. Worked mapping: rows
                        // 0 to 7 are items 0 to 7, row 9 is item 8 (9 - 10/9), and row 18 is item
                        // 16 (18 - 19/9).
                        if (isAdPosition(position) || items.get(position - (position + 1) / 9) == null) {
                        } else {
                            // position - (position + 1) / 9 skips the ad rows before this one
                            Intent intent = new Intent(getActivity(), LyricalVideoloadActivity.class);
                            // The extras carry the tapped item's id as a string, the item itself,
                            // the whole list and the item's title, all read through the same
                            // row-to-item mapping.
                            intent.putExtra("POSITION_IDvideo", String.valueOf(items.get(position - (position + 1) / 9).getId()));
                            intent.putExtra("array", items.get(position - (position + 1) / 9));
                            // The live list is sent as it stands, so it may end with a null row if
                            // a page is still loading.
                            intent.putExtra("modelarray", items);
                            intent.putExtra("textname", items.get(position - (position + 1) / 9).getTitle());
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivity().startActivity(intent);

                            // Example with the flag set to "true": the first tap opens the video
                            // and calls showFbInterstitial, the second calls
                            // showAdMobInterstitial, the third calls showFbInterstitial again, and
                            // so on. With any other flag value the video opens and no interstitial
                            // is requested.
                            if (adStatus.equals("true")) {
                                if (adShown) {
                                    GoogleAds.showAdMobInterstitial();
                                    adShown = false;
                                } else if (!adShown) {
                                    GoogleAds.showFbInterstitial();
                                    adShown = true;
                                }
                                Log.d("Recycler", String.valueOf(position - (position + 1) / 9));
                            }
                        }
                    }
                })
        );

        // The one-element array holds the same view as lottieView; the scroll listener stores
        // lottieView into it again before hiding it.
        lottieView = root.findViewById(R.id.homelottie);
        final LottieAnimationView[] finalLottieView = {lottieView};
        finalLottieView[0].setVisibility(View.GONE);
        if (!isNetworkAvailable()) {
            items.clear();
            adapter.notifyDataSetChanged();
        }

        // The snap preference is read when the smooth scroll runs, so the top button hides itself
        // once a scroll back to the top starts, and the target row is aligned with the top edge.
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
                // requested; after page 3, 45 > 60 fails and no more pages are fetched.
                if (isNetworkAvailable()) {
                    if (totalRecords > recordsPerPage * currentPage) {
                        // The page parameter is appended directly to baseUrl with no separator
                        // added, so the stored address must already end where "currentpage=" can
                        // begin.
                        url = baseUrl + "currentpage=" + (currentPage + 1);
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


        // items is a fragment field that outlives the view, so it is emptied before the first
        // request to keep the first page from being appended twice.
        items.clear();
        loadData(url);
        adapter.notifyDataSetChanged();
        return root;
    }

  // every ninth row is a native ad
  private  boolean isAdPosition(int position) {
        // Example: position 8 gives 9 % 9 == 0, so it is an ad row; position 9 gives 10 % 9 == 1,
        // so it is not.
        if ((position + 1) % 9 == 0) {
            return true;
        }
        return false;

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
                // made.
                if (NetworkHelper.getInstance().isOnline(getActivity())) {
                    // An empty list means this is the first page, so the full-screen loader is
                    // used instead of a loading row.
                    if (items.size() == 0) {
                        loaderLayout.setVisibility(View.VISIBLE);
                    } else {
                        // null placeholder while the next page loads
                        items.add(null);
                    }
                    ApiClient.getInstance().fetch(url, new ResponseCallback() {
                        @Override
                        public void onResponse(int statusCode, Header[] headers, String response) {
                            // The list size at response time decides the cleanup: empty hides the
                            // loader, and otherwise the trailing null row added for this request
                            // is removed.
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
                            // An empty response only clears the marker; the counters and list stay
                            // unchanged.
                            if (!response.equals("")) {
                                try {
                                    JSONObject responseObject = new JSONObject(response);
                                    // The counters arrive as strings and are parsed to int. A
                                    // missing key throws JSONException, caught below, and the page
                                    // is dropped.
                                    currentPage = Integer.parseInt(responseObject.getString("Current Page"));
                                    totalRecords = Integer.parseInt(responseObject.getString("Total Records"));
                                    recordsPerPage = Integer.parseInt(responseObject.getString("Records/page"));
                                    // Without "Data" the counters still change, but no videos are
                                    // appended and the cache is not updated.
                                    if (responseObject.has("Data")) {
                                        JSONArray jsonArray = new JSONArray();
                                        if (responseObject.has("Data")) {
                                            jsonArray = responseObject.getJSONArray("Data");
                                        }
                                        ArrayList<VideoItem> dataItems = new ArrayList<>();
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            VideoItem video = new VideoItem();
                                            JSONObject obj = jsonArray.getJSONObject(i);
                                            // Each field defaults to an empty string, so a missing
                                            // key yields a video with blank values instead of
                                            // skipping the entry.
                                            String imageid="";
                                            String albumimage="";
                                            String videothumb="";
                                            if (obj.has("vimageSub1ID")){
                                                imageid=obj.getString("vimageSub1ID");
                                            }
                                            if (obj.has("valbumSub1Image")){
                                                albumimage=obj.getString("valbumSub1Image");
                                            }
                                            if (obj.has("videoThumb1")) {
                                                videothumb=obj.getString("videoThumb1");
                                            }

                                            // The id comes from vimageSub1ID, the name from
                                            // valbumSub1Image and the image address from
                                            // videoThumb1.
                                            video.setId(imageid);
                                            video.setName(albumimage);
                                            video.setImageUrl(videothumb);
                                            dataItems.add(video);

                                            Log.d("SSSSSSSSSSSS", "" + videothumb);
                                        }
                                        // The new videos go after the existing ones in server
                                        // order.
                                        items.addAll(dataItems);
                                        adapter.notifyDataSetChanged();
                                        // After each page, VideoListCache receives the items list
                                        // object itself, which now includes every page loaded so
                                        // far.
                                        VideoListCache.setVideoList(items);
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
     * Returns true whenever the system reports an active network; that network's connected state
     * is not read.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }
}
