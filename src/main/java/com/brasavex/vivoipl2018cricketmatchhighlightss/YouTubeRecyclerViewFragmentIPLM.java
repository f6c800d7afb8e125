package com.brasavex.vivoipl2018cricketmatchhighlightss;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.brasavex.vivoipl2018cricketmatchhighlightss.model.PlaylistVideos;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Playlist;
import com.google.api.services.youtube.model.PlaylistListResponse;
import com.google.api.services.youtube.model.Video;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists one playlist's videos in a RecyclerView, with a spinner to switch between the given
 * playlist ids.
 */
public class YouTubeRecyclerViewFragmentIPLM extends Fragment {

    private static final String ARG_YOUTUBE_PLAYLIST_IDS = "YOUTUBE_PLAYLIST_IDS";

    /**
     * Adapter of the recycler view
     */
    private PlaylistCardAdapterIPLM mPlaylistCardAdapterIPLM;

    private YouTube mYouTubeDataApi;

    /**
     * Spinner that is initialized by YouTube playlist titles.
     */
    private Spinner mPlaylistSpinner;

    /**
     * Recycler view to list youtube videos.
     */
    private RecyclerView mRecyclerView;

    /**
     * Playlist id's that we fetch the videos from.
     * Stored here to use across the class.
     */
    private String[] mPlaylistIds;

    /**
     * Playlist titles that we fetch. It is the final list of playlist
     * titles that are set to the adapters.
     */
    private ArrayList<String> mPlaylistTitles;

    /**
     * This class contains the list of videos to be shown in the card view list as well as
     * the id of youtube playlist, refresh status and the next page token for the videos
     * that are fetched from specific youtube playlist Id.
     */
    private PlaylistVideos mPlaylistVideos;

    /**
     * Android layout manager.
     */
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * Id of drop-down item layout for spinner.
     */
    private static final int SPINNER_ITEM_DROPDOWN_LAYOUT_ID = android.R.layout.simple_spinner_dropdown_item;

    /**
     * Id of item layout for spinner.
     */
    private static final int SPINNER_ITEM_LAYOUT_ID = android.R.layout.simple_spinner_item;

    public YouTubeRecyclerViewFragmentIPLM() {
        // Required empty public constructor
    }

    /**
     * The YouTube client goes into a field rather than the Bundle, so it lives only as long as
     * this instance.
     */
    public static YouTubeRecyclerViewFragmentIPLM newInstance(YouTube youTubeDataApi, String[] playlistIds) {
        YouTubeRecyclerViewFragmentIPLM fragment = new YouTubeRecyclerViewFragmentIPLM();
        Bundle args = new Bundle();
        args.putStringArray(ARG_YOUTUBE_PLAYLIST_IDS, playlistIds);
        fragment.setArguments(args);
        fragment.setYouTubeDataApi(youTubeDataApi);
        return fragment;
    }

    public void setYouTubeDataApi(YouTube youTubeDataApi) {
        mYouTubeDataApi = youTubeDataApi;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes, so fetched videos and titles survive and
        // onActivityCreated can rebind without refetching.
        setRetainInstance(true);

        if (getArguments() != null) {
            mPlaylistIds = getArguments().getStringArray(ARG_YOUTUBE_PLAYLIST_IDS);
        }

        // *** Retrieve the playlist titles for the given ids ***
        new GetPlaylistTitlesAsyncTaskIPLM(mYouTubeDataApi) {
            // Relies on onCreateView having set mPlaylistSpinner before the task finishes; if
            // titles arrive after onActivityCreated, they replace the id-based adapter.
            @Override
            protected void onPostExecute(PlaylistListResponse playlistListResponse) {
                super.onPostExecute(playlistListResponse);

                mPlaylistTitles = new ArrayList<>();

                // Titles keep the response order, while selection indexes mPlaylistIds, so both
                // must line up position for position.
                for(Playlist playlist:playlistListResponse.getItems()) {
                    mPlaylistTitles.add(playlist.getSnippet().getTitle());
                }

                // Spinner's adapter
                ArrayAdapter<String> spinnerAdapter =
                        new ArrayAdapter<>(getContext(), SPINNER_ITEM_LAYOUT_ID,
                                mPlaylistTitles);
                // dropdown appearance list
                spinnerAdapter.setDropDownViewResource(SPINNER_ITEM_DROPDOWN_LAYOUT_ID);
                // Set the adapter of the spinner
                mPlaylistSpinner.setAdapter(spinnerAdapter);
                // A new adapter selects position 0, so the shown playlist is selected again.
                mPlaylistSpinner.setSelection(Arrays.asList(mPlaylistIds).indexOf(mPlaylistVideos.playlistId));
            }
        }.execute(mPlaylistIds);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Turn off Picasso indicators
        Picasso.with(getActivity()).setIndicatorsEnabled(false);

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.youtube_recycler_view_fragment, container, false);
        mRecyclerView = rootView.findViewById(R.id.youtube_recycler_view16);

        // Item changes do not resize the RecyclerView itself, letting it skip full layout passes.
        mRecyclerView.setHasFixedSize(true);

        // use a linear layout manager for phones and a staggered grid layout manager for tablets
        Resources res = getResources();
        // Resource qualifiers decide isTablet and the column count.
        if (res.getBoolean(R.bool.isTablet)) {
            mLayoutManager = new StaggeredGridLayoutManager(res.getInteger(R.integer.columns),
                    StaggeredGridLayoutManager.VERTICAL);
        } else {
            mLayoutManager = new LinearLayoutManager(getActivity());
        }
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Initialize spinner
        mPlaylistSpinner = rootView.findViewById(R.id.youtube_playlist_spinner16);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // First reload activity needs to initialize cards
        // if there are already fetched videos, reload from those
        if (mPlaylistVideos != null) {
            // A retained instance already holds fetched videos, so they are rebound without a new
            // request.
            reloadUi(mPlaylistVideos, false);
        } else {
            // if there is no fetched videos initialize with first playlist id
            mPlaylistVideos =
                    new PlaylistVideos(mPlaylistIds[0]);
            reloadUi(mPlaylistVideos, true);
        }

        // Initialize the spinner with the fetched playlist titles if there are any,
        // otherwise with the playlist ids
        ArrayAdapter spinnerAdapter;
        // Titles are used if the titles task finished first; until then the raw ids are shown.
        if (mPlaylistTitles != null && !mPlaylistTitles.isEmpty()) {
            spinnerAdapter =
                    new ArrayAdapter<>(getContext(), SPINNER_ITEM_LAYOUT_ID,
                            mPlaylistTitles);
        } else {
            spinnerAdapter =
                    new ArrayAdapter<>(getContext(), SPINNER_ITEM_LAYOUT_ID,
                            Arrays.asList(mPlaylistIds));
        }
        spinnerAdapter.setDropDownViewResource(SPINNER_ITEM_DROPDOWN_LAYOUT_ID);
        mPlaylistSpinner.setAdapter(spinnerAdapter);
        mPlaylistSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Setting an adapter or restoring the view also reports a selection; only another
                // playlist replaces the shown videos.
                if (mPlaylistIds[position].equals(mPlaylistVideos.playlistId)) {
                    return;
                }
                // update playlist id form which we fetch the videos
                mPlaylistVideos = new PlaylistVideos(mPlaylistIds[position]);
                reloadUi(mPlaylistVideos, true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Always builds a new adapter; fetchPlaylist only decides whether a page request also starts.
     */
    private void reloadUi(final PlaylistVideos playlistVideos, boolean fetchPlaylist) {
        initCardAdapter(playlistVideos);
        if (fetchPlaylist) {
            // The callback fills the captured playlistVideos only while it is still shown.
            new GetPlaylistAsyncTaskIPLM(mYouTubeDataApi) {
                @Override
                public void onPostExecute(Pair<String, List<Video>> result) {
                    handleGetPlaylistResult(playlistVideos, result);
                }
            }.execute(playlistVideos.playlistId, playlistVideos.getNextPageToken());
        }
    }

    /**
     * Initializes the card adapter with the given playlist videos and
     * fetches the next page when the last item is reached.
     */
    private void initCardAdapter(final PlaylistVideos playlistVideos) {
        mPlaylistCardAdapterIPLM = new PlaylistCardAdapterIPLM(playlistVideos,
                new LastItemReachedListener() {
                    @Override
                    public void onLastItem(int itemPosition, String nextPageToken) {
                        // Reaching the last item starts a request; the token is read from
                        // playlistVideos at execute time, not taken from the nextPageToken
                        // argument.
                        new GetPlaylistAsyncTaskIPLM(mYouTubeDataApi) {
                            @Override
                            public void onPostExecute(Pair<String, List<Video>> result) {
                                handleGetPlaylistResult(playlistVideos, result);
                            }
                        }.execute(playlistVideos.playlistId, playlistVideos.getNextPageToken());
                    }
                });
        mRecyclerView.setAdapter(mPlaylistCardAdapterIPLM);
    }

    /**
     * Appends the fetched videos to the playlist and notifies the adapter.
     *
     * @param playlistVideos The playlist videos object that will be updated
     * @param result An object that holds the incoming playlist
     *                  videos and next page token.
     */
    private void handleGetPlaylistResult(PlaylistVideos playlistVideos,
                                         Pair<String, List<Video>> result) {
        // A null result, or one for a playlist no longer shown, leaves the list and token unchanged.
        if (result != null && playlistVideos == mPlaylistVideos) {
            // Captured before addAll so the range is correct: with 20 existing videos and 10 new
            // ones, positions 20 to 29 are notified.
            int positionStart = playlistVideos.size();
            playlistVideos.setNextPageToken(result.first);
            playlistVideos.addAll(result.second);
            mPlaylistCardAdapterIPLM.notifyItemRangeInserted(positionStart, result.second.size());
        }
    }

    public interface LastItemReachedListener {
        void onLastItem(int itemPosition, String nextPageToken);
    }
}
