/*
 * Shows a list of text statuses as cards with copy and share buttons, where a null entry leaves
 * its card blank. Each bind reads the current "punjabi_ad_status" preference into a shared field.
 * Share sends the row's text through a chooser. Copy puts it on the clipboard, shows a toast and,
 * when that preference is "true", shows an AdMob interstitial through GoogleAds.
 */
package free.punjabivideostatus.adapter;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import free.punjabivideostatus.model.PayloadHolder;
import free.punjabivideostatus.support.GoogleAds;

import java.util.ArrayList;

import latestpunjabivideosongs.punjabivideostatus.R;

public class StatusCopyAdapter extends RecyclerView.Adapter {
    /**
     * One field for every row, overwritten on each bind of a non-null row; copy handlers read
     * whatever value was stored last.
     */
    private String adStatus;
    private ArrayList<PayloadHolder> statusList;
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
        // createStatusViewHolder always returns a StatusViewHolder, whatever the view type, so
        // this cast holds for every row.
        bindViewHolder((StatusViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createStatusViewHolder(viewGroup, viewType);
    }

    @Override
    public int getItemCount() {
        return statusList.size();
    }

    public StatusCopyAdapter(Context context, ArrayList<PayloadHolder> statusList) {
        this.context = context;
        this.statusList = statusList;
    }


    public void bindViewHolder(final StatusViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        // A null row stands for a page still loading: its card stays empty.
        if (statusList.get(position) == null) {
            viewHolder.statusText.setText("");
            return;
        }
        Log.e("listarray", "" + statusList.get(position).getValue());
        // Read on each bind, so a changed preference takes effect for the next copy tap.
        adStatus = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("punjabi_ad_status", "");
        viewHolder.statusText.setText(statusList.get(position).getValue());
        viewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // The text is read from the list when tapped, not when the row was bound.
                shareIntent.putExtra(Intent.EXTRA_TEXT, statusList.get(position).getValue());
                context.startActivity(Intent.createChooser(shareIntent, "Share App using"));
            }
        });
        // Both icons are tinted with the same highlight color used for the selected tabs.
        viewHolder.copyButton.setColorFilter(Color.parseColor("#D42328"));
        viewHolder.shareButton.setColorFilter(Color.parseColor("#D42328"));
        viewHolder.copyButton.setOnClickListener(new View.OnClickListener() {

            private ClipData clipData;
            private ClipboardManager clipboardManager;

            @Override
            public void onClick(View view) {
                // The clipboard gets the row's text under the label "text".
                clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipData = ClipData.newPlainText("text", statusList.get(position).getValue());
                clipboardManager.setPrimaryClip(clipData);
                Toast.makeText(context.getApplicationContext(), "Text Copied", Toast.LENGTH_SHORT).show();
                // Only the exact string "true" shows the ad; an empty or missing preference skips
                // it.
                if (adStatus.equals("true")) {
                    GoogleAds.showAdMobInterstitial();
                }
            }
        });

    }

    public StatusViewHolder createStatusViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflates with the parent's context, so the card uses the hosting screen's theme.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_list, viewGroup, false);
        return new StatusViewHolder(itemView);
    }


    class StatusViewHolder extends RecyclerView.ViewHolder {
        TextView statusText;
        ImageView copyButton;
        ImageView shareButton;


        StatusViewHolder(View itemView) {
            super(itemView);
            statusText = itemView.findViewById(R.id.txtStatus);
            copyButton = itemView.findViewById(R.id.imgCopy);
            shareButton = itemView.findViewById(R.id.imgShare);

        }
    }
}
