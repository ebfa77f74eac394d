/*
 * Backs a RecyclerView color palette: position 0 is a header that opens a ColorPickerPopup, and
 * each later position shows one of 32 preset swatches. The selection is held in current as a color
 * int, starting at the first preset. Tapping a swatch updates current, reports through
 * IColorAdapter.onColorSelected together with type, and sends a "selected" payload to every row so
 * the border moves. A color picked in the popup is reported the same way but does not change
 * current. type also picks grid or list layouts when holders are created, so set it before the
 * list is attached.
 */
package com.evmerio.diyemoji.creator.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.evmerio.diyemoji.creator.R
import com.evmerio.diyemoji.creator.callbacks.IColorAdapter

import top.defaults.colorpicker.ColorPickerPopup

class ColorAdapter(private val context: Context, val adapter: IColorAdapter) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Presets in display order; index i appears at adapter position i + 1 because of the header.
     */
    private val colors = ArrayList<Int>()
    /**
     * The value "color" selects the grid layouts and any other value the list layouts; it is also
     * passed unchanged to onColorSelected.
     */
    var type = "text"
    /**
     * Holds an ARGB color int, not an index, so any presets that resolve to the same int would all
     * show the border.
     */
    var current = 0

    init {
        // init color
        colors.add(ContextCompat.getColor(context, R.color.white))
        colors.add(ContextCompat.getColor(context, R.color.black))
        colors.add(ContextCompat.getColor(context, R.color.red))
        colors.add(ContextCompat.getColor(context, R.color.orange))
        colors.add(ContextCompat.getColor(context, R.color.yellow))
        colors.add(ContextCompat.getColor(context, R.color.purple_pink))
        colors.add(ContextCompat.getColor(context, R.color.green_sky))
        colors.add(ContextCompat.getColor(context, R.color.green_999))
        colors.add(ContextCompat.getColor(context, R.color.light_black))
        colors.add(ContextCompat.getColor(context, R.color.dark_gray))
        colors.add(ContextCompat.getColor(context, R.color.gray))
        colors.add(ContextCompat.getColor(context, R.color.light_orange))
        colors.add(ContextCompat.getColor(context, R.color.lighter_orange))
        colors.add(ContextCompat.getColor(context, R.color.lightest_pink))
        colors.add(ContextCompat.getColor(context, R.color.light_red_pink))
        colors.add(ContextCompat.getColor(context, R.color.dark_red))
        colors.add(ContextCompat.getColor(context, R.color.milk))
        colors.add(ContextCompat.getColor(context, R.color.pink_face))
        colors.add(ContextCompat.getColor(context, R.color.light_purple))
        colors.add(ContextCompat.getColor(context, R.color.dark_purple))
        colors.add(ContextCompat.getColor(context, R.color.sky))
        colors.add(ContextCompat.getColor(context, R.color.blight_sky))
        colors.add(ContextCompat.getColor(context, R.color.darkness_blue))
        colors.add(ContextCompat.getColor(context, R.color.color_background_1))
        colors.add(ContextCompat.getColor(context, R.color.light_blue))
        colors.add(ContextCompat.getColor(context, R.color.blue))
        colors.add(ContextCompat.getColor(context, R.color.light_sky))
        colors.add(ContextCompat.getColor(context, R.color.bold_blue))
        colors.add(ContextCompat.getColor(context, R.color.red_orange))
        colors.add(ContextCompat.getColor(context, R.color.light_pink))
        colors.add(ContextCompat.getColor(context, R.color.pink))
        colors.add(ContextCompat.getColor(context, R.color.dark_pink))
        // The default selection is the first preset added above.
        current = colors[0]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        // getItemViewType returns 1 for every position except 0, so only the header gets the other
        // branch.
        if (viewType == 1) {
            val view: View
            view = if (this.type == "color") {
                LayoutInflater.from(parent.context).inflate(R.layout.grid_color_tool_text_item, parent, false)
            } else {
                LayoutInflater.from(parent.context).inflate(R.layout.color_tool_text_item, parent, false)
            }
            holder = ViewHolderItem(view)
        } else {
            val view: View
            view = if (this.type == "color") {
                LayoutInflater.from(parent.context).inflate(R.layout.grid_header_color_item, parent, false)
            } else {
                LayoutInflater.from(parent.context).inflate(R.layout.header_color_item, parent, false)
            }
            holder = ViewHolderHeader(view)
        }
        return holder
    }

    /**
     * RecyclerView always calls this three-argument overload; a full bind arrives with an empty
     * payload list.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (holder is ViewHolderHeader) {
            holder.itemView.setOnClickListener {
                // The popup opens on current, the last tapped swatch.
                ColorPickerPopup.Builder(context)
                    .initialColor(current)
                    .enableBrightness(true)
                    .enableAlpha(true)
                    .okTitle(context.getString(R.string.pick))
                    .cancelTitle(context.getString(R.string.cancel))
                    .showIndicator(true)
                    .showValue(false)
                    .build()
                    .show(holder.itemView, object : ColorPickerPopup.ColorPickerObserver() {
                        override fun onColorPicked(color: Int) {
                            adapter.onColorSelected(color, type)
                        }
                    })
            }
        } else if (holder is ViewHolderItem) {
            // Subtracts 1 to skip the header, so position 1 maps to colors[0].
            val color = colors[position - 1]
            // The payload branch does not return, so the full bind below also runs and sets the
            // same border visibility.
            if (payloads.isNotEmpty()) {
                for (`object` in payloads) {
                    if (`object` == "selected") {
                        holder.border.visibility = if (current == color) View.VISIBLE else View.GONE
                    }
                }
            }

            // set color
            // black colors get a white border
            if (color == ContextCompat.getColor(context, R.color.black) || color == ContextCompat.getColor(context, R.color.light_black)) {
                holder.border.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.white))
            } else {
                holder.border.backgroundTintList = ColorStateList.valueOf(color)
            }
            holder.border.visibility = if (current == color) View.VISIBLE else View.GONE
            holder.color.backgroundTintList = ColorStateList.valueOf(color)
            holder.itemView.setOnClickListener {
                current = color
                adapter.onColorSelected(color, type)
                // Rebinds every row, header included, with the "selected" payload; the header
                // branch ignores payloads, so only swatches update their border.
                notifyItemRangeChanged(0, itemCount, "selected")
            }
        }
    }

    /**
     * All binding happens in the three-argument overload, which does not call this one.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}

    override fun getItemCount(): Int {
        // header at position 0, followed by one item per color
        return colors.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) 0 else 1
    }

    class ViewHolderItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var color: View = itemView.findViewById(R.id.color)
        var border: View = itemView.findViewById(R.id.selected)
    }

    class ViewHolderHeader(headerView: View) : RecyclerView.ViewHolder(headerView) {
        var fillColor: ImageView = headerView.findViewById(R.id.fill_color)
    }
}
