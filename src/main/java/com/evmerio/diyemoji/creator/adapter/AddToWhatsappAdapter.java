/*
 * Shows a fixed number of numbered slots, each either a picked sticker bitmap or an add
 * placeholder. Bitmaps are kept in a map keyed by the 1-based slot number, while clicks and
 * deletes go to IAddToWhatsappAdapter with the 0-based adapter position. setSticker stores a
 * bitmap and refreshes its slot; the delete button clears the slot in place and tells the
 * listener.
 */
package com.evmerio.diyemoji.creator.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evmerio.diyemoji.creator.R;
import com.evmerio.diyemoji.creator.callbacks.IAddToWhatsappAdapter;

import java.util.HashMap;
import java.util.Map;

public class AddToWhatsappAdapter extends RecyclerView.Adapter<AddToWhatsappAdapter.ViewHolder> {
    Context context;
    /**
     * Slot count, fixed at construction and returned by getItemCount.
     */
    int size;
    /**
     * Keys are 1-based slot numbers; a null value marks a cleared slot, which counts as empty.
     */
    private Map<Integer,Bitmap> map;
    IAddToWhatsappAdapter adapter;

    public AddToWhatsappAdapter(Context context, int size, IAddToWhatsappAdapter adapter) {
        this.context = context;
        this.size = size;
        this.adapter = adapter;
        map = new HashMap<>();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_add_to_whatsapp, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Slots are shown as 1-based, so position 0 reads "1".
        holder.position.setText(String.valueOf(position + 1));

        holder.layout.setOnClickListener(v -> {
            // The listener receives the 0-based position captured at bind time.
            adapter.OnItemClicked(position);
        });

        // Example: the slot at position 2 is labelled "3" and looks up map key 3.
        if(map.get(position+1) != null){
            Glide.with(context).load(map.get(position+1)).into(holder.emoji);
            // CENTER_CROP fills the square with the sticker; the placeholder below uses CENTER so
            // its icon keeps its own size.
            holder.emoji.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.delete.setVisibility(View.VISIBLE);
        }else {
            Glide.with(context).load(ContextCompat.getDrawable(context, R.drawable.add_picture)).into(holder.emoji);
            holder.emoji.setScaleType(ImageView.ScaleType.CENTER);
            holder.delete.setVisibility(View.INVISIBLE);
        }

        // The view is reset directly instead of rebinding, and the key is set to null rather than
        // removed, which the get-null check in bind already treats as empty.
        holder.delete.setOnClickListener(v -> {
            holder.emoji.setScaleType(ImageView.ScaleType.CENTER);
            Glide.with(context).load(ContextCompat.getDrawable(context, R.drawable.add_picture)).into(holder.emoji);
            holder.delete.setVisibility(View.INVISIBLE);
            map.put(position+1, null);
            adapter.onDeleted(position);
        });
    }

    @Override
    public int getItemCount() {
        return size;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView emoji, delete;
        TextView position;
        RelativeLayout layout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            emoji = itemView.findViewById(R.id.add_sticker);
            position = itemView.findViewById(R.id.position);
            layout = itemView.findViewById(R.id.tray_icon_layout);
            delete = itemView.findViewById(R.id.delete);
        }

    }

    /**
     * position is the 1-based slot number; setSticker(3, bitmap) stores key 3 and refreshes
     * adapter item 2.
     */
    public void setSticker(int position, Bitmap bitmap){
        map.put(position, bitmap);
        notifyItemChanged(position-1);
    }
}
