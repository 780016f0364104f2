package free.punjabivideostatus.fragment;

import android.os.Bundle;
import android.support.v4.app.h;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import free.punjabivideostatus.adapter.GalleryAdapter;
import free.punjabivideostatus.utils.VideoUtils;

/**
 * Lists the videos of the app's video folder, each with play, share and delete.
 */
public class DownloadFragment extends h {
    /**
     * Set once a video has been handed to a player.
     */
    public static boolean videoOpened;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(k());
        listView.setAdapter(new GalleryAdapter(k(), VideoUtils.getVideoPaths()));
        return listView;
    }
}
