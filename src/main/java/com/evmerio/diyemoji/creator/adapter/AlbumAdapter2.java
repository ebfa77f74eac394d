/*
 * Shows each path in the given list as an image, loaded by Glide when the row is bound. The
 * adapter keeps the caller's list reference and reads it on every bind and count, so changes to
 * that list appear only after the matching notify call.
 */
package com.evmerio.diyemoji.creator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evmerio.diyemoji.creator.R;

import java.util.List;

public class AlbumAdapter2 extends RecyclerView.Adapter<AlbumAdapter2.ViewHolder> {
    private final Context context;
    private final List<String> paths;

    public AlbumAdapter2(Context context, List<String> paths){
        this.context = context;
        this.paths = paths;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_album_2,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Glide.with(context)
                .load(paths.get(position))
                .into(holder.imShow);
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    /**
     * The id is the position itself, so it moves with an item whenever items shift and identifies
     * a slot, not an image.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imShow;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imShow = itemView.findViewById(R.id.im_show);
        }
    }
}
