/*
 * Feeds a RecyclerView with rows kept as string maps holding a title, an image URL and an id.
 * Callers append rows with addItem, or call setItem, which updates the row whose index matches the
 * id's index in the given id array and appends when no id matches. Binding sets the title, loads
 * the thumbnail with Picasso and picks one of six solid color backgrounds that repeat by position.
 */
package com.brasavex.vivoipl2018cricketmatchhighlightss;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeListRecyclerAdapterIPLM extends RecyclerView.Adapter<HomeListRecyclerAdapterIPLM.MyViewHolder> {

    Context context;
    /**
     * Ids in row order; setItem takes the index of a matching id here as the row index.
     */
    String[] IdList;
    ArrayList<HashMap<String, String>> mYoutubePlaylist = new ArrayList<>();

    public HomeListRecyclerAdapterIPLM(Context context, String[] IdList) {
        this.context = context;
        this.IdList = IdList;
    }

    /**
     * Each call adds a new map, so the same id can appear in more than one row.
     */
    public void addItem(String title, String imgUrl, String id) {
        System.out.println(":::::: Add Function ::::::");
        System.out.println("ID ::::: " + id);
        System.out.println("imgUrl ::::: " + imgUrl);
        System.out.println("title ::::: " + title);
        HashMap<String, String> itemData = new HashMap<>();
        itemData.put("title", title);
        itemData.put("imgUrl", imgUrl);
        itemData.put("id", id);
        itemData.put("colorId", "");
        mYoutubePlaylist.add(itemData);
        // The new row is the last one, so its index is size minus one.
        notifyItemInserted(mYoutubePlaylist.size() - 1);
    }

    public void setItem(String title, String imgUrl, String id) {
        System.out.println(":::::: Set Function ::::::");
        System.out.println("ID ::::: " + id);
        System.out.println("imgUrl ::::: " + imgUrl);
        System.out.println("title ::::: " + title);
        // -1 stands for "no id matched", which appends a row.
        int i, position = -1;
        for (i = 0; i < IdList.length; i++) {
            // The match ignores case, and the first match wins.
            if (IdList[i].equalsIgnoreCase(id)) {
                position = i;
                break;
            }
        }
        System.out.println("position ::::: " + position);
        if (position != -1) {
            // The row at the matched index must already exist, so rows have to be added in the
            // same order as IdList.
            HashMap<String, String> itemData = mYoutubePlaylist.get(position);
            itemData.put("title", title);
            itemData.put("imgUrl", imgUrl);
            itemData.put("id", id);
            mYoutubePlaylist.set(position, itemData);
            notifyItemChanged(position);
        } else {
            addItem(title, imgUrl, id);

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.list_item_home, viewGroup, false);
        return new MyViewHolder(view);
    }

    /**
     * For a non-negative position, position % 6 + 1 is always 1 to 6. For example, position 7
     * gives 2, which is img_solid_color2, so the colors repeat every six rows.
     */
    public int getColorId(int position, HashMap<String, String> itemDetail) {


        int colorNumber = (position % 6) + 1;
        int imgId = 0;
        if (colorNumber != 0) {
            switch (colorNumber) {
                case 1:
                    imgId = R.drawable.img_solid_color1;
                    break;
                case 2:
                    imgId = R.drawable.img_solid_color2;
                    break;
                case 3:
                    imgId = R.drawable.img_solid_color3;
                    break;
                case 4:
                    imgId = R.drawable.img_solid_color4;
                    break;
                case 5:
                    imgId = R.drawable.img_solid_color5;
                    break;
                case 6:
                    imgId = R.drawable.img_solid_color6;
                    break;
            }
        }
        return imgId;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        HashMap<String, String> itemDetail = mYoutubePlaylist.get(position);
        holder.mPlayListTitle.setText(itemDetail.get("title"));
        // An empty URL skips the Picasso load and leaves the image view as it is; while loading or
        // on failure the view shows solid white.
        if (!itemDetail.get("imgUrl").isEmpty()) {
            Picasso.with(context)
                    .load(itemDetail.get("imgUrl"))
                    .error(R.drawable.img_solid_white_color)
                    .placeholder(R.drawable.img_solid_white_color)
                    .into(holder.mPlaylistImage);
        }
        holder.mImageLayer.setBackgroundResource(getColorId(position, itemDetail));

    }


    /**
     * Returning the position gives each row its own view type, so a holder is only reused for the
     * same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
    @Override
    public int getItemCount() {
        return mYoutubePlaylist.size();
    }

    /**
     * Holds the title, the thumbnail and the colored layer behind the image from list_item_home,
     * so binding does not look them up again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mPlayListTitle;
        ImageView mPlaylistImage;
        LinearLayout mImageLayer;

        public MyViewHolder(View itemView) {
            super(itemView);
            mImageLayer = itemView.findViewById(R.id.ll_image_layer14);
            mPlayListTitle = itemView.findViewById(R.id.tv_youtube_title14);
            mPlaylistImage = itemView.findViewById(R.id.img_play_list14);
        }
    }
}
