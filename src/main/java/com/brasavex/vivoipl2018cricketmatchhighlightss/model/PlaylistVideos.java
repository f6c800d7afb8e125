/*
 * An ArrayList of the videos loaded so far that also carries its playlist id and the token for the
 * next page, so one object holds everything needed to fetch and append the following page.
 */
package com.brasavex.vivoipl2018cricketmatchhighlightss.model;

import com.google.api.services.youtube.model.Video;

import java.util.ArrayList;

/**
 * The videos fetched so far from one playlist, in playlist order.
 */
public class PlaylistVideos extends ArrayList<Video> {

    public final String playlistId;

    /**
     * Null before the first page is fetched and after the last one.
     */
    private String mNextPageToken;

    public PlaylistVideos(String playlistId) {
        this.playlistId = playlistId;
    }

    public String getNextPageToken() {
        return mNextPageToken;
    }

    public void setNextPageToken(String nextPageToken) {
        mNextPageToken = nextPageToken;
    }
}
