/*
 * Lists saved video files in a grid or list view, one row per path in the given list, with a
 * thumbnail, file name and duration. Each row offers three actions. Play opens a chooser for a
 * video viewer, share has the media scanner index the file and then sends its content URI, and
 * delete asks for confirmation before removing the file. A delete removes the path from the same
 * list the caller passed in and refreshes the view. Rows reuse their views through a tag-stored
 * holder.
 */
package free.punjabivideostatus.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import free.punjabivideostatus.fragment.DownloadFragment;
import free.punjabivideostatus.utils.VideoUtils;

import java.io.File;
import java.util.ArrayList;

import latestpunjabivideosongs.punjabivideostatus.R;

public class GalleryAdapter extends BaseAdapter {


    private final Context context;
    /**
     * Holds the caller's list object itself, so removals made by delete are visible to the caller.
     */
    private ArrayList<String> videoPaths = new ArrayList<>();
    /**
     * One retriever serves every row; each getView points it at a new data source before reading
     * the duration.
     */
    private final MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();


    @SuppressLint("WrongConstant")
    public GalleryAdapter(Context context, ArrayList<String> videoPaths) {

        this.context = context;
        this.videoPaths = videoPaths;
    }

    @Override
    public int getCount() {
        return videoPaths.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the path; callers must index videoPaths themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        GalleryViewHolder holder;
        // A fresh row is inflated and its views are looked up once, then the holder is stored as
        // the tag so recycled rows skip findViewById.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_videogallary, viewGroup, false);
            holder = new GalleryViewHolder();
            holder.thumbnail = view.findViewById(R.id.imgIcon);
            holder.playButton = view.findViewById(R.id.imgplay);
            holder.deleteButton = view.findViewById(R.id.imgDelete);
            holder.shareButton = view.findViewById(R.id.imgShare);
            holder.titleText = view.findViewById(R.id.txtTitle);
            holder.durationText = view.findViewById(R.id.txtDuration);
            view.setTag(holder);
        } else {
            holder = (GalleryViewHolder) view.getTag();
        }
        File file = new File(videoPaths.get(position));
        holder.titleText.setText(file.getName());
        try {
            // Duration metadata is in milliseconds. A missing value makes parseLong throw, and
            // like an unreadable file it lands in the catch and shows "unknown".
            metadataRetriever.setDataSource(context, Uri.parse(videoPaths.get(position)));
            holder.durationText.setText(VideoUtils.formatDuration(Long.parseLong(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))));
        } catch (Exception e) {
            holder.durationText.setText("unknown");
        }
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareVideo(videoPaths.get(position));
            }
        });
        holder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Play reads the path at this position of VideoUtils.getVideoPaths(), so that list
                // must hold at least position + 1 entries.
                String videoPath = VideoUtils.getVideoPaths().get(position);

                DownloadFragment.videoOpened = true;
                Bundle args = new Bundle();
                args.putString("key", videoPath);
                // setDataAndType below replaces this data and adds the video MIME type, so the
                // chooser lists video players.
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW
                        , Uri.parse(VideoUtils.getVideoPaths().get(position)));
                intent.setDataAndType(Uri.parse(videoPath), "video/*");


                context.startActivity(Intent.createChooser(intent, "Play video"));

            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent);
                // The feature must be requested before setContentView.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog);
                // A transparent background leaves only the dialog layout visible.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCanceledOnTouchOutside(true);
                dialog.findViewById(R.id.delete_yes).setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onClick(View v) {
                        // The position was captured at bind time. After the removal,
                        // notifyDataSetChanged rebinds the remaining rows so their click handlers
                        // get the new positions.
                        File file = new File(videoPaths.get(position));
                        if (file.exists()) {
                            file.delete();
                        }
                        videoPaths.remove(position);
                        // Tells the media scanner about the path so the media store drops the
                        // deleted file.
                        context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri
                                .fromFile(new File(String.valueOf(file)))));
                        notifyDataSetChanged();
                        // An empty list leaves the view blank; the toast is the only notice.
                        if (videoPaths.size() == 0) {
                            Toast.makeText(context, "No Video Found..", Toast.LENGTH_LONG).show();

                        }
                        dialog.dismiss();
                    }
                });
                dialog.findViewById(R.id.delete_no).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();


            }
        });
        // The thumbnail is loaded from the file path, and the logo is shown while it loads.
        Picasso.with(context).load(videoPaths.get(position)).placeholder(R.drawable.logo).into(holder.thumbnail);
        System.gc();
        return view;
    }

    private void shareVideo(String filePath) {
        // Scanning first yields a content URI for the file; the share intent is built only in the
        // completion callback, with that URI as the stream.
        MediaScannerConnection.scanFile(context
                , new String[]{filePath}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("video/*");
                        shareIntent.putExtra("android.intent.extra.TEXT", "Hey, I have found this Amazing Application, It will let you share Daily new Punjabi status videos:- https://play.google.com/store/apps/developer?id=Example+Developer");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Sample Studio");
                        shareIntent.putExtra(Intent.EXTRA_TITLE, "Sample Studio");
                        shareIntent.putExtra("android.intent.extra.STREAM", uri);
                        // Opens the chooser as its own document.
                        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        context.startActivity(Intent.createChooser(shareIntent, "Share Video"));

                    }
                });

    }

    /**
     * Caches a row's views; one instance lives in each inflated row's tag.
     */
    static class GalleryViewHolder {
        ImageView thumbnail;
        ImageView playButton;
        ImageView deleteButton;
        ImageView shareButton;
        TextView titleText;
        TextView durationText;
    }


}
