/*
 * Feeds a RecyclerView of lyrical video titles in which null entries become loading rows, using
 * the same type scheme as the other list adapters: type 1 for items and type 0 for nulls. Only
 * type-1 rows are bound: each shows its title in an asset font. A tap on the title opens
 * LyricalVideoloadActivity with the tapped item, its id and title, and the whole list as extras.
 */
package free.punjabivideostatus.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import free.punjabivideostatus.Activity.LyricalVideoloadActivity;
import free.punjabivideostatus.model.VideoItem;

import java.util.ArrayList;

import latestpunjabivideosongs.punjabivideostatus.R;

public class LyricalVideoAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<VideoItem> videoList;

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

    public LyricalVideoAdapter(Context context, ArrayList<VideoItem> videoList) {
        this.context = context;
        this.videoList = videoList;
    }

    public void bindItemViewHolder(BaseViewHolder baseViewHolder, @SuppressLint("RecyclerView") int position) {
        if (baseViewHolder.getItemViewType() != 1) {
            return;
        }
        context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("Prelink", "");
        final VideoItem videoItem = videoList.get(position);
        LyricalViewHolder lyricalViewHolder = (LyricalViewHolder) baseViewHolder;
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "Gotham Medium Regular.ttf");
        lyricalViewHolder.titleText.setTypeface(typeface);
        lyricalViewHolder.titleText.setText(videoItem.getTitle());
        // The position is captured when the row is bound, and the tap reads the item at that
        // position in the current list.
        lyricalViewHolder.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, LyricalVideoloadActivity.class);
                // The id is sent as a String, not as a number.
                intent.putExtra("POSITION_IDvideo", String.valueOf(videoList.get(position).getId()));
                // The item is passed as Serializable.
                intent.putExtra("array", videoList.get(position));
                // The whole list is serialized into the intent, so its size grows with the number
                // of items.
                intent.putExtra("modelarray", videoList);
                intent.putExtra("textname", videoList.get(position).getTitle());
                // Needed when context is not an Activity, since starting an activity from another
                // context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        String newurl = videoItem.getImageUrl().replace(" ", "%20");
    }


    @Override
    public int getItemViewType(int position) {
        // Null items become loading rows (type 0), and createItemViewHolder inflates the progress
        // layout for them.
        return videoList.get(position) != null ? 1 : 0;
    }

    public BaseViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case 0:
                return new LyricalVideoAdapter.ProgressViewHolder(LayoutInflater.from(context).inflate(R.layout.spical_screen_progress, viewGroup, false));
            case 1:
                return new LyricalVideoAdapter.LyricalViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item, viewGroup, false));
            default:
                // Unreachable for types from getItemViewType, which only returns 0 or 1.
                return null;
        }
    }

    class BaseViewHolder extends RecyclerView.ViewHolder {

        BaseViewHolder(View view) {
            super(view);
        }
    }

    public class ProgressViewHolder extends LyricalVideoAdapter.BaseViewHolder {
        ProgressBar progressBar;

        ProgressViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar);
        }
    }

    /**
     * Binds only the title text view; the tap handler is set on that view.
     */
    public class LyricalViewHolder extends LyricalVideoAdapter.BaseViewHolder {
        TextView titleText;

        LyricalViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.product_name);
        }
    }

}
