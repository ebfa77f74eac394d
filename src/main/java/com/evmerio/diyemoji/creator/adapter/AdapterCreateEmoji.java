/*
 * Renders each ItemModeWallpaper as a square image in a grid, loading its link with Glide. A new
 * row is inflated only when no recycled view is given; the ViewHolder is kept in the view's tag so
 * reused rows skip the lookup.
 */
package com.evmerio.diyemoji.creator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.evmerio.diyemoji.creator.R;
import com.evmerio.diyemoji.creator.item.ItemModeWallpaper;

import java.util.List;

public class AdapterCreateEmoji extends ArrayAdapter<ItemModeWallpaper> {

    public AdapterCreateEmoji(Context context, int resource, List<ItemModeWallpaper> project) {
        super(context, resource, project);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_grid_emoji, parent, false);

            holder.imEmoji = convertView.findViewById(R.id.imgGridEmoji);
            // The side is one sixth of the screen width, so on a 1080 px wide screen each image is
            // 180 by 180 px.
            int width = getContext().getResources().getDisplayMetrics().widthPixels /6;
            int height = width;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            holder.imEmoji.setLayoutParams(layoutParams);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ItemModeWallpaper itemEmoji = getItem(position);
        // A null item leaves a recycled row showing whatever image it held before.
        if (itemEmoji != null) {
            Glide.with(getContext()).load(itemEmoji.getLink()).into(holder.imEmoji);
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView imEmoji;
    }
}
