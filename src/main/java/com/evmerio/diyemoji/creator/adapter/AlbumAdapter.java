/*
 * Binds each ItemPhoto to a grid cell by loading its link into the cell's image with Glide.
 */
package com.evmerio.diyemoji.creator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evmerio.diyemoji.creator.R;
import com.evmerio.diyemoji.creator.item.ItemPhoto;

import java.util.List;

/**
 * Grid adapter that shows each album ItemPhoto's file as an image; the grid's own item click
 * listener handles picks.
 */
public class AlbumAdapter extends ArrayAdapter<ItemPhoto> {

    public AlbumAdapter(Context context, List<ItemPhoto> photos) {
        super(context, R.layout.item_album, photos);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled cell when the grid offers one and inflates item_album only otherwise;
        // Glide's into() replaces whatever request the reused image view had.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_album, parent, false);
        }
        ImageView imShow = convertView.findViewById(R.id.im_show);
        Glide.with(getContext()).load(getItem(position).getLink()).into(imShow);
        return convertView;
    }
}
