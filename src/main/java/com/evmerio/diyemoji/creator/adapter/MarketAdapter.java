/*
 * Shows downloadable emojis in a RecyclerView, each row with its image loaded by Glide from
 * getPath and a like count beside it. Clicks go to the IMarketAdapter callback with the row
 * position. The list field is public and is read at every bind and count, so code that replaces or
 * edits it must notify the adapter afterwards.
 */
package com.evmerio.diyemoji.creator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evmerio.diyemoji.creator.R;
import com.evmerio.diyemoji.creator.callbacks.IMarketAdapter;
import com.evmerio.diyemoji.creator.item.DownloadEmoji;

import java.util.List;
import java.util.Random;

public class MarketAdapter extends RecyclerView.Adapter<MarketAdapter.ViewHolder> {
    Context context;
    public List<DownloadEmoji> list;
    /**
     * One Random per adapter supplies the number for every bind.
     */
    Random random = new Random();
    IMarketAdapter adapter;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView emoji;
        TextView like;

        public ViewHolder(View v) {
            super(v);
            this.emoji = v.findViewById(R.id.emoji_image);
            this.like = v.findViewById(R.id.like);
        }
    }

    public MarketAdapter(Context context, List<DownloadEmoji> list, IMarketAdapter adapter) {
        this.context = context;
        this.list = list;
        this.adapter = adapter;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_market, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        DownloadEmoji emoji = this.list.get(position);
        Glide.with(this.context).load(emoji.getPath()).into(holder.emoji);
        // The position is captured at bind time, so the callback gets the index as it was when
        // this row was last bound.
        holder.itemView.setOnClickListener(view -> this.adapter.OnItemClicked(position));
        // Random like count between 3000 and 10000
        TextView textView = holder.like;
        // nextInt(7001) yields 0 to 7000, so the shown value runs from 3000 to 10000 inclusive; it
        // is drawn again on every bind, so a row shows a new number each time it is rebound.
        textView.setText((this.random.nextInt(7001) + 3000) + "");
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }
}
