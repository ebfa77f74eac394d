/*
 * Shows short videos in a RecyclerView, one thumbnail and a download count per row. A tap on a row
 * reports its position to the IMarketAdapter callback given at construction, which decides what
 * happens next. The adapter itself keeps no state beyond the list and the callback.
 */
package com.evmerio.diyemoji.creator.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evmerio.diyemoji.creator.R;
import com.evmerio.diyemoji.creator.callbacks.IMarketAdapter;
import com.evmerio.diyemoji.creator.item.ShortVideo;

import java.util.List;
import java.util.Random;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {
    Context context;
    List<ShortVideo> list;
    Random random = new Random();
    /**
     * Receiver of row taps; the adapter only passes on positions and does not act on a click
     * itself.
     */
    IMarketAdapter adapter;

    public VideoAdapter(Context context, List<ShortVideo> list, IMarketAdapter adapter) {
        this.context = context;
        this.list = list;
        this.adapter = adapter;
    }

    @NonNull
    @Override
    public VideoAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.video_recycler_view_item, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull VideoAdapter.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        ShortVideo video = list.get(position);
        RequestOptions requestOptions = new RequestOptions();
        // Glide decodes a frame from the video URL as the picture; the thumbnail request loads the
        // same URL, and the placeholder drawable shows until a frame is ready.
        Glide.with(context).load(video.getUrl()).apply(requestOptions).thumbnail(Glide.with(context).load(video.getUrl())).placeholder(R.drawable.video).into(holder.thumbnail);
        // The position is captured at bind time, so the callback gets the index the row had when
        // it was last bound.
        holder.itemView.setOnClickListener(v -> adapter.OnItemClicked(position));
        // Concatenating with "" turns the count into a String, so setText does not treat the
        // number as a resource id.
        holder.download.setText(video.getDownloads() + "");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView download;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            download = itemView.findViewById(R.id.download_amount);
        }
    }
}
