/*
 * Runs two YouTube Data API calls on AsyncTask's background thread: playlistItems.list reads one
 * page of up to ten video ids from a playlist, then a single videos.list call fetches those
 * videos' snippets. The result pairs the page's next-page token with the videos, and the caller
 * passes that token back as the second argument to fetch the following page. If either call throws
 * an IOException, the whole task returns null, so a page is never half delivered.
 */
package com.brasavex.vivoipl2018cricketmatchhighlightss;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Pair;

import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.PlaylistItem;
import com.google.api.services.youtube.model.PlaylistItemListResponse;
import com.google.api.services.youtube.model.Video;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fetches one page of a playlist's videos; executed with (playlistId, pageToken), it returns
 * Pair(next page token, the page's videos in playlist order), or null when a request fails.
 */
public class GetPlaylistAsyncTaskIPLM extends AsyncTask<String, Void, Pair<String, List<Video>>> {

    /**
     * Ten ids per request, which is also the most videos one run of this task can add.
     */
    private static final long YOUTUBE_PLAYLIST_MAX_RESULTS = 10L;

    private final YouTube mYouTubeDataApi;

    public GetPlaylistAsyncTaskIPLM(YouTube youTubeDataApi) {
        mYouTubeDataApi = youTubeDataApi;
    }

    @Override
    protected Pair<String, List<Video>> doInBackground(String... params) {
        try {
            PlaylistItemListResponse page = mYouTubeDataApi.playlistItems()
                    .list(Collections.singletonList("contentDetails"))
                    .setPlaylistId(params[0])
                    .setPageToken(params[1])
                    .setMaxResults(YOUTUBE_PLAYLIST_MAX_RESULTS)
                    .setKey(ApiKeyIPLM.YOUTUBE_API_KEY)
                    .execute();

            // Final so the comparator lambda below can read it; its order is the playlist order
            // that the sort restores.
            final List<String> videoIds = new ArrayList<>();
            for (PlaylistItem item : page.getItems()) {
                videoIds.add(item.getContentDetails().getVideoId());
            }

            List<Video> videos = mYouTubeDataApi.videos()
                    .list(Collections.singletonList("snippet"))
                    .setId(Collections.singletonList(TextUtils.join(",", videoIds)))
                    .setKey(ApiKeyIPLM.YOUTUBE_API_KEY)
                    .execute()
                    .getItems();
            // videos.list need not answer in the order asked, so put them in playlist order.
            Collections.sort(videos, (first, second) ->
                    videoIds.indexOf(first.getId()) - videoIds.indexOf(second.getId()));
            // The token is null on the last page, and that null is what stops further requests for
            // this playlist.
            return new Pair<>(page.getNextPageToken(), videos);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
