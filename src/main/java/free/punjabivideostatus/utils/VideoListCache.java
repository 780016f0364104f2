/*
 * Holds one shared list reference; setVideoList replaces it without copying, so later changes to
 * that list show here too.
 */
package free.punjabivideostatus.utils;

import free.punjabivideostatus.model.VideoItem;

import java.util.ArrayList;

/**
 * Keeps the video list that a video fragment loaded last, the same instance the fragment shows.
 */
public class VideoListCache {
    private static ArrayList<VideoItem> videoList = new ArrayList<>();

    public static void setVideoList(ArrayList<VideoItem> list) {
        videoList = list;
    }
}
