/*
 * Shows a strip of photo thumbnails in which photos flagged with isChoose are drawn larger than
 * the rest. Each bind reads the flag and link from arrPhoto by position, sizes the image and loads
 * it with Glide. A tap on a thumbnail is passed to PreViewCallBack with the holder's position.
 * Since bind reads the flag from arrPhoto, a new size appears only after that row is bound again.
 */
package com.evmerio.diyemoji.creator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evmerio.diyemoji.creator.R;
import com.evmerio.diyemoji.creator.item.ItemPhoto;

import java.util.ArrayList;

public class AdapterPreViewAlbum extends RecyclerView.Adapter<AdapterPreViewAlbum.PreviewHolder> {
    private ArrayList<ItemPhoto> arrPhoto;
    private Context context;
    /**
     * Receives the tapped position; the same instance is handed to every holder.
     */
    private PreViewCallBack callBack;

    public AdapterPreViewAlbum(PreViewCallBack callBack, ArrayList<ItemPhoto> arrPhoto, Context context) {
        this.callBack = callBack;
        this.arrPhoto = arrPhoto;
        this.context = context;
    }

    @NonNull
    @Override
    public PreviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_preview_album, parent, false);
        return new PreviewHolder(view, callBack);
    }

    @Override
    public void onBindViewHolder(@NonNull PreviewHolder holder, final int position) {
        // Chosen photos get the p50dp square and others the p45dp square, so the selection shows
        // as a larger thumbnail.
        if (arrPhoto.get(position).isChoose()) {
            // getDimension returns pixels as a float, and the cast drops the fraction.
            int wightScreen = (int) context.getResources().getDimension(R.dimen.p50dp);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(wightScreen, wightScreen);
            holder.imShow.setLayoutParams(layoutParams);
        } else {
            int wightView = (int) context.getResources().getDimension(R.dimen.p45dp);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(wightView, wightView);
            holder.imShow.setLayoutParams(layoutParams);
        }
        Glide.with(context).load(arrPhoto.get(position).getLink()).into(holder.imShow);
    }

    @Override
    public int getItemCount() {
        return arrPhoto.size();
    }

    class PreviewHolder extends RecyclerView.ViewHolder {
        private ImageView imShow;
        private PreViewCallBack callBack;

        PreviewHolder(@NonNull View itemView, final PreViewCallBack callBack) {
            super(itemView);
            this.callBack = callBack;

            imShow = itemView.findViewById(R.id.im_preview_album);
            imShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getPosition returns the adapter position, which can be NO_POSITION (-1) if
                    // the item was removed and layout has not yet run.
                    callBack.callBack(getPosition());
                }
            });
        }
    }

    /**
     * Implemented by the screen that owns the strip; the position is an index into arrPhoto.
     */
    public interface PreViewCallBack {
        void callBack(int position);
    }
}
