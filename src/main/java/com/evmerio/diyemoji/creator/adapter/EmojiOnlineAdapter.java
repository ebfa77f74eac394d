/*
 * Backs an AdapterView such as a GridView with one cell per online emoji, each loading its
 * emojiPath into an ImageView through Picasso. getCount follows the list size and getView builds
 * each cell, while getItem and getItemId return fixed values, so callers get no item object or
 * distinct id from this adapter.
 */
package com.evmerio.diyemoji.creator.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmerio.diyemoji.creator.ListEmojiActivity;
import com.evmerio.diyemoji.creator.R;
import com.evmerio.diyemoji.creator.models.EmojiOnlineObject;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class EmojiOnlineAdapter extends BaseAdapter {
    private GridView gridView;
    private ListEmojiActivity context;
    private ArrayList<EmojiOnlineObject> users;

    public static class UserItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivAvatar;

        public UserItemViewHolder(View itemView) {
            super(itemView);
            this.ivAvatar = itemView.findViewById(R.id.iv_avatar);
        }
    }

    /**
     * Stores the caller's list by reference, so the grid reflects its current contents at each
     * getCount and getView call.
     */
    public EmojiOnlineAdapter(ArrayList<EmojiOnlineObject> users, ListEmojiActivity context) {
        this.users = users;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.users.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new cell is inflated on every call and the convertView argument is not reused, so each
        // cell that comes into view inflates the layout and starts a fresh Picasso load.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.emoji_online_item, viewGroup, false);
        Picasso.get().load(this.users.get(i).emojiPath).into((ImageView) itemView.findViewById(R.id.iv_avatar));
        return itemView;
    }
}
