/*
 * Feeds a RecyclerView with frame drawables, one cell per resource id in frameIds. Each cell is
 * sized to half the screen width and a third of its height. The caller measures the display and
 * passes the screen size into the constructor.
 */
package com.midevex.friendscollagemaker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {
    private Context context;
    /**
     * Drawable resource ids; a cell's adapter position equals its index here, so a tapped position
     * maps straight back to a frame.
     */
    private int[] frameIds;
    private int screenWidth;
    private int screenHeight;

    public FrameAdapter(Context context, int[] frameIds, int screenWidth, int screenHeight) {
        this.context = context;
        this.frameIds = frameIds;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    @Override
    public int getItemCount() {
        return frameIds.length;
    }

    @Override
    public void onBindViewHolder(FrameViewHolder holder, int position) {
        // A 1080 x 1920 screen gives 540 x 640 px cells; integer division drops any remainder.
        holder.imageView.getLayoutParams().width = screenWidth / 2;
        holder.imageView.getLayoutParams().height = screenHeight / 3;
        holder.imageView.setImageResource(frameIds[position]);
    }

    @Override
    public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.frame_item, parent, false);
        return new FrameViewHolder(v);
    }

    class FrameViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        FrameViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.frameImage);
        }
    }
}
