/*
 * Shows emoji characters in a RecyclerView and reports the tapped position through
 * IMarketAdapter.OnItemClicked. The list lives in the companion object, so it is built once per
 * process from the photo_editor_emoji string array and shared by every adapter instance. Building
 * it reads MyApplication.CONTEXT, which must be set before this class is first used.
 */
package com.evmerio.diyemoji.creator.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evmerio.diyemoji.creator.MyApplication
import com.evmerio.diyemoji.creator.R
import com.evmerio.diyemoji.creator.callbacks.IMarketAdapter

class EmojiToolAdapter(private val adapter: IMarketAdapter) : RecyclerView.Adapter<EmojiToolAdapter.ViewHolderItem>() {
    companion object {
        /**
         * Filled when the companion is first initialised; a null CONTEXT throws through the !! in
         * getEmojis.
         */
        var emojisList: ArrayList<String> = getEmojis(MyApplication.CONTEXT)
        private fun getEmojis(context: Context?): ArrayList<String> {
            val emojiList = ArrayList<String>()
            val emojisIcon = context!!.resources
                .getStringArray(R.array.photo_editor_emoji)
            for (emojiUnicode in emojisIcon) {
                emojiList.add(convertEmoji(emojiUnicode))
            }
            return emojiList
        }

        private fun convertEmoji(emoji: String): String {
            return try {
                // Drops the first two characters and parses the rest as a hex code point, e.g.
                // "0x41" gives 65 and then "A".
                val convertEmojiToInt = emoji.substring(2).toInt(16)
                String(Character.toChars(convertEmojiToInt))
            } catch (e: NumberFormatException) {
                ""
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderItem {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.emoji_editor_item, parent, false)
        return ViewHolderItem(view)
    }

    override fun onBindViewHolder(holder: ViewHolderItem, position: Int) {
        holder.text.text = emojisList[position]
        holder.itemView.setOnClickListener {
            // The listener gets an index into emojisList, not the emoji string itself.
            adapter.OnItemClicked(
                position
            )
        }
    }

    override fun getItemCount(): Int {
        return emojisList.size
    }

    class ViewHolderItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var text: TextView = itemView.findViewById(R.id.emoji)
    }
}
