/*
 * Binds one card per video of a PlaylistVideos list and loads each thumbnail through Picasso,
 * showing a white image while loading and on failure. The adapter reads the list live and keeps no
 * copy, so whoever appends a page must also notify the adapter. Binding drives paging: reaching
 * the last position while the list still holds a next-page token calls the fragment's
 * LastItemReachedListener with that token.
 */
package com.brasavex.vivoipl2018cricketmatchhighlightss;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasavex.vivoipl2018cricketmatchhighlightss.model.PlaylistVideos;
import com.google.api.services.youtube.model.VideoSnippet;
import com.squareup.picasso.Picasso;

/**
 * Shows each video of a playlist as a card with its title and thumbnail; binding the last card
 * while the playlist has a next page asks the listener for it.
 */
public class PlaylistCardAdapterIPLM extends RecyclerView.Adapter<PlaylistCardAdapterIPLM.ViewHolder> {

    /**
     * Package-private; the tests read it directly to see which videos are shown.
     */
    final PlaylistVideos mPlaylistVideos;
    private final YouTubeRecyclerViewFragmentIPLM.LastItemReachedListener mListener;

    public PlaylistCardAdapterIPLM(PlaylistVideos playlistVideos,
                                   YouTubeRecyclerViewFragmentIPLM.LastItemReachedListener lastItemReachedListener) {
        mPlaylistVideos = playlistVideos;
        mListener = lastItemReachedListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.youtube_video_card, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VideoSnippet snippet = mPlaylistVideos.get(position).getSnippet();
        holder.mTitleText.setText(snippet.getTitle());
        Picasso.with(holder.itemView.getContext())
                .load(snippet.getThumbnails().getMedium().getUrl())
                .placeholder(R.drawable.img_solid_white_color)
                .error(R.drawable.img_solid_white_color)
                .into(holder.mThumbnailImage);

        String nextPageToken = mPlaylistVideos.getNextPageToken();
        // A list of 10 with a token asks for more at position 9. Once the last page clears the
        // token, binding position 11 of 12 asks nothing. Rebinding the last card before the page
        // arrives calls the listener again with the same token.
        if (position == mPlaylistVideos.size() - 1 && nextPageToken != null) {
            mListener.onLastItem(position, nextPageToken);
        }
    }

    @Override
    public int getItemCount() {
        return mPlaylistVideos.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTitleText;
        ImageView mThumbnailImage;

        public ViewHolder(View itemView) {
            super(itemView);
            mTitleText = itemView.findViewById(R.id.video_title15);
            mThumbnailImage = itemView.findViewById(R.id.video_thumbnail15);
        }
    }
}
