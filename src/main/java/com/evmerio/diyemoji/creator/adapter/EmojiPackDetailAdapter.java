/*
 * Shows each Sticker of a pack as one image in a RecyclerView, loading its imageFileUrl with Glide
 * tied to the stored context. The row count follows the list size and each bind reads the Sticker
 * at that position, so the list should only change together with a notify call.
 */
package com.evmerio.diyemoji.creator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evmerio.diyemoji.creator.R;
import com.evmerio.diyemoji.creator.item.Sticker;

import java.util.List;

public class EmojiPackDetailAdapter extends RecyclerView.Adapter<EmojiPackDetailAdapter.ViewHolder> {
    Context context;
    List<Sticker> list;

    public EmojiPackDetailAdapter(Context context, List<Sticker> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's stored context rather than the parent's, with attachToRoot
        // false so RecyclerView adds the view.
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_emoji_detail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Sticker sticker = this.list.get(position);
        // Glide drops any earlier request on the same ImageView, so a recycled holder does not end
        // up showing an older sticker.
        Glide.with(this.context).load(sticker.imageFileUrl).into(holder.emoji);
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView emoji;

        public ViewHolder(View v) {
            super(v);
            this.emoji = v.findViewById(R.id.iv_emoji_detail);
        }
    }
}
