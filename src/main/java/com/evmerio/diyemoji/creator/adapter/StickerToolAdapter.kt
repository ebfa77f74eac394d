/*
 * Loads every asset path that the helper lists for the "Sticker" type into bitmaps during
 * construction, then shows each bitmap in a row through Glide. Tapping a row passes that row's
 * bitmap to the IStickerAdapter callback. All decoding happens eagerly in init, before the first
 * bind, so construction time grows with the number of sticker assets.
 */
package com.evmerio.diyemoji.creator.adapter

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.evmerio.diyemoji.creator.R
import com.evmerio.diyemoji.creator.callbacks.IStickerAdapter
import com.evmerio.diyemoji.creator.ultis.UltilsMethod

class StickerToolAdapter(private val context: Context, private val adapter: IStickerAdapter) :
    RecyclerView.Adapter<StickerToolAdapter.ViewHolderItem>() {


    /**
     * Filled only in init and never changed afterwards, so list order fixes each sticker's
     * position and the item count.
     */
    private val stickers = ArrayList<Bitmap>()

    init {
        val method = UltilsMethod(context)
        val stickerPaths = method.getAllNameImageByType(context, "Sticker")
        for (i in stickerPaths){
            val b = method.getBitmapFromAsset(context, i)
            stickers.add(b)
            Log.d("bac",i)
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderItem {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.sticker_item, parent, false)
        return ViewHolderItem(view)
    }

    override fun onBindViewHolder(holder: ViewHolderItem, position: Int) {
        Glide.with(context).load(stickers[position]).into(holder.sticker)

        holder.itemView.setOnClickListener {
            // Passes the same Bitmap reference held in the list, the one Glide was given for this
            // row.
            adapter.onStickClick(stickers[position])
        }
    }

    override fun getItemCount(): Int {
        // Stays constant after construction because stickers is only appended to in init.
        return stickers.size
    }


    class ViewHolderItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var sticker: ImageView = itemView.findViewById(R.id.sticker)
    }
}
