/*
 * Shows one video and the list it came from, all read from the launching intent in onCreate: the
 * title text, the item whose name ends the address, and the list handed to the adapter below the
 * player. savedInstanceState is not read, so each onCreate starts playback again.
 */
package free.punjabivideostatus.Activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.VideoView;

import free.punjabivideostatus.adapter.LyricalVideoAdapter;
import free.punjabivideostatus.model.VideoItem;

import java.util.ArrayList;

import latestpunjabivideosongs.punjabivideostatus.R;

/**
 * Plays the video of the item in "array", titled with "textname", and lists the items of
 * "modelarray" below it; tapping a title opens that item. The video lies at the stored "Prelink"
 * plus the item's name, with spaces encoded as in the list's thumbnails.
 */
public class LyricalVideoloadActivity extends AppCompatActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lyrical_videoload);
        // Both extras must be present: a missing "array" leaves item null and the address step
        // below throws, and the list is cast unchecked from whatever Serializable was stored.
        VideoItem item = (VideoItem) getIntent().getSerializableExtra("array");
        ArrayList<VideoItem> items = (ArrayList<VideoItem>) getIntent().getSerializableExtra("modelarray");

        ((TextView) findViewById(R.id.txtVideoName)).setText(getIntent().getStringExtra("textname"));

        String prelink = getSharedPreferences("MyPref", MODE_PRIVATE).getString("Prelink", "");
        VideoView videoView = findViewById(R.id.videoView);
        // Only spaces are encoded, so with prelink P the name "My Song.mp4" plays from P +
        // "My%20Song.mp4".
        videoView.setVideoURI(Uri.parse(prelink + item.getName().replace(" ", "%20")));
        videoView.start();

        RecyclerView recyclerView = findViewById(R.id.recyclerVideos);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new LyricalVideoAdapter(this, items));
    }
}
