/*
 * Shows a list of Tool entries, each as a label with an icon, and reports taps to IToolAdapter as
 * a fixed English key. The key is found by comparing the displayed label against localized string
 * resources at click time. Because of this, a tool's text must equal one of those resource strings
 * exactly to be recognised, and any label that matches none of them is reported as "Shape".
 */
package com.evmerio.diyemoji.creator.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.evmerio.diyemoji.creator.R
import com.evmerio.diyemoji.creator.callbacks.IToolAdapter
import com.evmerio.diyemoji.creator.item.Tool

class ToolAdapter(
    private val context: Context,
    private val list: List<Tool>,
    private val adapter: IToolAdapter
) : RecyclerView.Adapter<ToolAdapter.ViewHolderItem>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderItem {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.tool_item, parent, false)
        return ViewHolderItem(view)
    }

    override fun onBindViewHolder(holder: ViewHolderItem, position: Int) {
        val tool = list[position]
        holder.text.text = tool.text
        Glide.with(context).load(tool.icon).into(holder.icon)

        holder.itemView.setOnClickListener {

            // Every branch of the when below overwrites this initial value, so the empty string
            // never reaches the callback.
            var s = ""

            // Map the localized label back to the fixed tool key
            when (tool.text) {
                // The when tests branches top to bottom and the first match wins. For example, a
                // tool whose text equals getString(R.string.text) produces "Text". If two
                // resources resolved to the same string, the earlier key would be chosen.
                context.getString(R.string.shape) -> {
                    s = "Shape"
                }
                context.getString(R.string.custom) -> {
                    s = "Custom"
                }
                context.getString(R.string.text) -> {
                    s = "Text"
                }
                context.getString(R.string.eraser) -> {
                    s = "Eraser"
                }
                context.getString(R.string.filter) -> {
                    s = "Filter"
                }
                context.getString(R.string.emoji) -> {
                    s = "Emoji"
                }
                context.getString(R.string.sticker) -> {
                    s = "Sticker"
                }
                else -> {
                    // An unrecognised label, such as custom tool text, yields "Shape", the same
                    // key the Shape tool sends.
                    s = "Shape"
                }
            }
          // The callback receives only the key, never the Tool or its position.
          adapter.onToolClick(s)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }


    class ViewHolderItem(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var icon: ImageView = itemView.findViewById(R.id.icon)
        var text: TextView = itemView.findViewById(R.id.text)
    }
}
