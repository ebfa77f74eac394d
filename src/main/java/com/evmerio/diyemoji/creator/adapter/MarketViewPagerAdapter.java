/*
 * Binds downloadable emojis into a RecyclerView, one item per entry, showing the image loaded by
 * Glide from getPath, random like and download counts, and the user name. Each bind reads the
 * entry at its position, and one Random instance created in the constructor supplies both counts.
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
import com.evmerio.diyemoji.creator.item.DownloadEmoji;

import java.util.List;
import java.util.Random;

public class MarketViewPagerAdapter extends RecyclerView.Adapter<MarketViewPagerAdapter.ViewHolder> {
    Context context;
    List<DownloadEmoji> list;
    private final Random random;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView emoji;
        TextView downloadNumber;
        TextView likeNumber;
        /**
         * Bound to the view with id emoji_name and shows the entry's user name.
         */
        TextView user_name;

        public ViewHolder(View v) {
            super(v);
            this.emoji = v.findViewById(R.id.iv_emoji_market);
            this.likeNumber = v.findViewById(R.id.like_number_vp);
            this.downloadNumber = v.findViewById(R.id.download_number_vp);
            this.user_name = v.findViewById(R.id.emoji_name);
        }
    }

    public MarketViewPagerAdapter(Context context, List<DownloadEmoji> list) {
        this.context = context;
        this.list = list;
        this.random = new Random();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.market_item_2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DownloadEmoji emoji = this.list.get(position);
        Glide.with(this.context).load(emoji.getPath()).into(holder.emoji);
        // Random like and download counts for display
        TextView textView = holder.likeNumber;
        // nextInt(7001) gives 0 to 7000, so likes run from 3000 to 10000 inclusive and are drawn
        // again on each rebind.
        textView.setText((this.random.nextInt(7001) + 3000) + "");
        TextView textView2 = holder.downloadNumber;
        // nextInt(5001) gives 0 to 5000, so downloads run from 1000 to 6000 inclusive.
        textView2.setText((this.random.nextInt(5001) + 1000) + "");
        // An empty name skips setText, leaving whatever the recycled holder last showed or the
        // layout's default; a null name passes the check, and TextView displays null as empty
        // text.
        if (!"".equals(emoji.getUser_name())) {
            holder.user_name.setText(emoji.getUser_name());
        }
        holder.itemView.setOnClickListener(view -> {
        });
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }
}
