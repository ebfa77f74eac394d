/*
 * Lists font asset paths in a RecyclerView, showing each font's bare file name drawn in that font.
 * Each bind builds a Typeface from the asset path, derives the label from the path, and sends
 * clicks to the IMarketAdapter callback with the row position. All three fields are final and set
 * once by the constructor.
 */
package com.evmerio.diyemoji.creator.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmerio.diyemoji.creator.R;
import com.evmerio.diyemoji.creator.callbacks.IMarketAdapter;

import java.util.ArrayList;

public class FontTextAdapter extends RecyclerView.Adapter<FontTextAdapter.ViewHolder> {
    private final IMarketAdapter adapter;
    private final ArrayList<String> arrFonts;
    private final Context context;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvFonts;

        public ViewHolder(View v) {
            super(v);
            this.tvFonts = v.findViewById(R.id.tvFonts);
        }
    }

    public FontTextAdapter(ArrayList<String> arrFonts, Context context, IMarketAdapter adapter) {
        this.arrFonts = arrFonts;
        this.context = context;
        this.adapter = adapter;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_fonts, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The path must be relative to the assets folder; a missing asset makes createFromAsset
        // throw, and a new Typeface is built on every bind.
        Typeface fontFamily = Typeface.createFromAsset(this.context.getAssets(), this.arrFonts.get(position));
        holder.tvFonts.setTypeface(fontFamily);
        // Display the asset file name without folder and extension
        String fontName = this.arrFonts.get(position).substring(this.arrFonts.get(position).lastIndexOf("/") + 1);
        // For "fonts/Roboto.ttf" the step above gives "Roboto.ttf" and this gives "Roboto"; a path
        // with no slash keeps its whole name because lastIndexOf returns -1, but a name with no
        // dot makes this substring throw.
        String fontName2 = fontName.substring(0, fontName.lastIndexOf("."));
        holder.tvFonts.setText(fontName2);
        // The selected state lets the label scroll if the layout gives it marquee ellipsizing.
        holder.tvFonts.setSelected(true);
        // The listener captures the position at bind time, so the callback receives that index
        // even if rows later move without a rebind.
        holder.itemView.setOnClickListener(view -> this.adapter.OnItemClicked(position));
    }

    @Override
    public int getItemCount() {
        return this.arrFonts.size();
    }
}
