/*
 * Shows online emojis in a RecyclerView two per row, so adapter position p maps to list indices
 * p*2 and p*2+1. getItemCount sets the row count from the list size, and onBindViewHolder loads
 * both image slots with Picasso from each entry's emojiPath. The constructor keeps a reference to
 * the caller's list rather than a copy, so changes to it show only after the adapter is notified.
 */
package com.evmerio.diyemoji.creator.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmerio.diyemoji.creator.R;
import com.evmerio.diyemoji.creator.models.EmojiOnlineObject;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class EmojiHorizalAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<EmojiOnlineObject> users;

    /**
     * Holds the two image slots of one row, found by id in the item_emoji_horizal_scroll layout.
     */
    public static class UserItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivAvatar;
        public ImageView ivAvatar2;

        public UserItemViewHolder(View itemView) {
            super(itemView);
            this.ivAvatar = itemView.findViewById(R.id.iv_avatar1);
            this.ivAvatar2 = itemView.findViewById(R.id.iv_avatar2);
        }
    }

    public EmojiHorizalAdapter(ArrayList<EmojiOnlineObject> users, Context context) {
        this.users = users;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed only for layout params; attachToRoot is false because RecyclerView
        // attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emoji_horizal_scroll, parent, false);
        return new UserItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder in this adapter returns only
        // UserItemViewHolder.
        UserItemViewHolder userItemViewHolder = (UserItemViewHolder) holder;
        // Each row shows two emojis side by side
        Picasso.get().load(this.users.get(position * 2).emojiPath).into(userItemViewHolder.ivAvatar);
        // The last row of an odd-sized list has no second emoji; a null path clears that slot.
        Picasso.get().load((position * 2) + 1 < this.users.size() ? this.users.get((position * 2) + 1).emojiPath : null).into(userItemViewHolder.ivAvatar2);
        userItemViewHolder.ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        userItemViewHolder.ivAvatar2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
        // The logged figure is the list size divided down, so 7 entries log 3 while the method
        // returns 4 rows.
        Log.i("emoji", "number emoji" + (this.users.size() / 2));
        // Rounded up: an odd-sized list ends with a row of one emoji, so 7 entries give 4 rows.
        return (this.users.size() + 1) / 2;
    }
}
