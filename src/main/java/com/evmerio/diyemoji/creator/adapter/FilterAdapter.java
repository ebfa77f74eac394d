/*
 * Builds one row per PhotoFilter constant in declaration order and turns each constant name into a
 * spaced, title-case label when the row is bound. The filter bound to a row is the one its tap
 * sends to the listener.
 */
package com.evmerio.diyemoji.creator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evmerio.diyemoji.creator.R;
import com.evmerio.diyemoji.creator.callbacks.IFilterAdapter;

import ja.burhanrashid52.photoeditor.PhotoFilter;

/**
 * Row list of every PhotoEditor filter with its name; a tap reports the filter to the listener.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {
    private final Context context;
    private final IFilterAdapter listener;
    /**
     * Taken once; position is an index into this array, so the row count equals the number of
     * constants.
     */
    private final PhotoFilter[] filters = PhotoFilter.values();

    public FilterAdapter(Context context, IFilterAdapter listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_filter_view, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PhotoFilter filter = filters[position];
        // BLACK_WHITE is shown as "Black White".
        StringBuilder label = new StringBuilder();
        // Each word keeps its first character and has the rest lowercased; the first word gets no
        // leading space because label is still empty then.
        for (String word : filter.name().split("_")) {
            label.append(label.length() == 0 ? "" : " ").append(word.charAt(0)).append(word.substring(1).toLowerCase());
        }
        holder.name.setText(label);
        // Set on every bind, so a recycled row reports the filter it shows now, not the one it
        // showed before.
        holder.itemView.setOnClickListener(v -> listener.onFilterSelected(filter));
    }

    @Override
    public int getItemCount() {
        return filters.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.txtFilterName);
        }
    }
}
