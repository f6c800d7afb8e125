/*
 * Fetches the snippet of every playlist id the task is executed with, in one playlists.list
 * request with the ids joined by commas, on AsyncTask's background thread. The caller's
 * onPostExecute receives the raw response, or null.
 */
package com.brasavex.vivoipl2018cricketmatchhighlightss;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.PlaylistListResponse;

import java.io.IOException;
import java.util.Collections;

/**
 * Fetches the snippets (titles and thumbnails) of the playlists whose ids it is executed with.
 */
public class GetPlaylistTitlesAsyncTaskIPLM extends AsyncTask<String, Void, PlaylistListResponse> {

    private final YouTube mYouTubeDataApi;

    public GetPlaylistTitlesAsyncTaskIPLM(YouTube youTubeDataApi) {
        mYouTubeDataApi = youTubeDataApi;
    }

    /**
     * Returns null when the request fails.
     */
    @Override
    protected PlaylistListResponse doInBackground(String... playlistIds) {
        try {
            // The response holds only the ids the API knows, so a caller that matches items to its
            // own rows should go by each item's id.
            return mYouTubeDataApi.playlists()
                    .list(Collections.singletonList("snippet"))
                    .setId(Collections.singletonList(TextUtils.join(",", playlistIds)))
                    .setKey(ApiKeyIPLM.YOUTUBE_API_KEY)
                    .execute();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
