/*
 * Feeds a RecyclerView of video items in which a null entry stands for a loading row.
 * getItemViewType maps items to type 1 and nulls to type 0. createItemViewHolder inflates a video
 * card or a progress row for those types, and only video cards are bound. A video card shows the
 * title in an asset font and a thumbnail loaded from the "Prelink" preference prefix plus the
 * item's image path with spaces encoded. The first row also shows a day badge.
 */
package free.punjabivideostatus.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import free.punjabivideostatus.model.VideoItem;

import java.util.ArrayList;

import latestpunjabivideosongs.punjabivideostatus.R;

public class LyricalAdapter extends RecyclerView.Adapter {
    private final Context context;
    /**
     * Null entries are allowed and render as progress rows through getItemViewType.
     */
    private final ArrayList<VideoItem> videoList;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
        bindItemViewHolder((BaseViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemViewHolder(viewGroup, viewType);
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    public LyricalAdapter(Context context, ArrayList<VideoItem> videoList) {
        this.context = context;
        this.videoList = videoList;
    }

    public void bindItemViewHolder(BaseViewHolder baseViewHolder, @SuppressLint("RecyclerView") int position) {
        // Progress rows (type 0) have nothing to bind.
        if (baseViewHolder.getItemViewType() != 1) {
            return;
        }
        VideoViewHolder videoHolder = (VideoViewHolder) baseViewHolder;
        // Only position 0 shows the day badge; other rows hide it with GONE, so recycled rows do
        // not keep it.
        if (position == 0) {
            videoHolder.dayVideoImage.setVisibility(View.VISIBLE);
        } else {
            videoHolder.dayVideoImage.setVisibility(View.GONE);
        }
        // Prefix joined in front of every image path; with no stored value the path is loaded as
        // is.
        String imageDownloadUrl = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("Prelink", "");
        final VideoItem videoItem = videoList.get(position);

        // The font is read from assets on every bind.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "Gotham Medium Regular.ttf");
        videoHolder.titleText.setTypeface(typeface);
        videoHolder.titleText.setText(videoItem.getTitle());
        // Spaces are encoded, then the URL is split at its last '/' and rejoined, which gives back
        // the same string. For example, "a b/c d.jpg" becomes "a%20b/c%20d.jpg", which splits into
        // base "a%20b/" and name "c%20d.jpg".
        String newurl = videoItem.getImageUrl().replace(" ", "%20");
        String imgurl = getBaseUrl(newurl) + getFileName(newurl);
        Picasso.with(context).load(imageDownloadUrl + imgurl).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(videoHolder.thumbnail);
        Log.d("imgurlimgurl", getBaseUrl(newurl) + getFileName(newurl));
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is a video card and type 0 a loading row; createItemViewHolder uses the same
        // numbers.
        return videoList.get(position) != null ? 1 : 0;
    }

    public BaseViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case 0:
                return new ProgressViewHolder(LayoutInflater.from(context).inflate(R.layout.spical_screen_progress, viewGroup, false));
            case 1:
                return new VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_video, viewGroup, false));
            default:
                // Any other type yields no holder; getItemViewType only produces 0 or 1.
                return null;
        }
    }

    class BaseViewHolder extends RecyclerView.ViewHolder {

        BaseViewHolder(View view) {
            super(view);
        }
    }

    public class VideoViewHolder extends BaseViewHolder {
        final ImageView thumbnail;
        final LinearLayout itemLayout;
        final TextView titleText;
        final ImageView dayVideoImage;

        VideoViewHolder(View view) {
            super(view);
            dayVideoImage = view.findViewById(R.id.videoofday);
            titleText = view.findViewById(R.id.txtVideoTitle);
            thumbnail = view.findViewById(R.id.imgThumbVideo);
            itemLayout = view.findViewById(R.id.layoutItemClicked);

        }
    }

    public class ProgressViewHolder extends BaseViewHolder {
        final ProgressBar progressBar;

        ProgressViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar);
        }
    }

    /**
     * With no '/', lastIndexOf is -1 and the whole string is returned; the catch covers a null
     * url.
     */
    private String getFileName(String url) {
        try {
            return url.substring(url.lastIndexOf('/') + 1);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * With no '/', this returns "", so base plus file name still rebuilds the input.
     */
    private String getBaseUrl(String url) {
        try {
            return url.substring(0, url.lastIndexOf('/') + 1);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

}
