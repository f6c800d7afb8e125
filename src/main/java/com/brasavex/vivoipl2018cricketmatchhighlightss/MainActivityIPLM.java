/*
 * Builds the home screen from the playlist ids in resources. It first fills a home list with each
 * id as a placeholder row, then starts a task that replaces those rows with real titles and
 * thumbnails once the playlists call returns. On a fresh start only, it also adds the fragment
 * that lists one playlist's videos. The task and the fragment share the same client,
 * ConstantIPLM.mYoutubeDataApi.
 */
package com.brasavex.vivoipl2018cricketmatchhighlightss;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.api.services.youtube.model.Playlist;
import com.google.api.services.youtube.model.PlaylistListResponse;

/**
 * The launcher: the home list of playlists above the list of one playlist's videos.
 */
public class MainActivityIPLM extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        String[] playlistIds = getResources().getStringArray(R.array.playlist_ids);

        // One row per id until the titles arrive
        final HomeListRecyclerAdapterIPLM homeListAdapter = new HomeListRecyclerAdapterIPLM(this, playlistIds);
        for (String playlistId : playlistIds) {
            // Shows the id as the title, with no thumbnail, until the titles task answers.
            homeListAdapter.addItem(playlistId, "", playlistId);
        }
        RecyclerView homeList = findViewById(R.id.home_recycler_view);
        homeList.setLayoutManager(new LinearLayoutManager(this));
        homeList.setAdapter(homeListAdapter);

        // Runs on AsyncTask's serial executor, so it completes before any task queued after it
        // starts.
        new GetPlaylistTitlesAsyncTaskIPLM(ConstantIPLM.mYoutubeDataApi) {
            @Override
            protected void onPostExecute(PlaylistListResponse playlistListResponse) {
                for (Playlist playlist : playlistListResponse.getItems()) {
                    homeListAdapter.setItem(playlist.getSnippet().getTitle(),
                            playlist.getSnippet().getThumbnails().getMedium().getUrl(), playlist.getId());
                }
            }
        }.execute(playlistIds);

        // The fragment retains itself, so a recreated activity finds it already added.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container,
                            YouTubeRecyclerViewFragmentIPLM.newInstance(ConstantIPLM.mYoutubeDataApi, playlistIds))
                    .commit();
        }
    }
}
