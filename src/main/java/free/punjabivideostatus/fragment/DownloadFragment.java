/*
 * Builds its view in code, a bare ListView with no layout file, and fills it from the folder scan.
 * The scan runs once each time the view is created.
 */
package free.punjabivideostatus.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import free.punjabivideostatus.adapter.GalleryAdapter;
import free.punjabivideostatus.utils.VideoUtils;

/**
 * Lists the videos of the app's video folder, each with play, share and delete.
 */
public class DownloadFragment extends Fragment {
    /**
     * Set once a video has been handed to a player.
     */
    public static boolean videoOpened;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new GalleryAdapter(getActivity(), VideoUtils.getVideoPaths()));
        return listView;
    }
}
