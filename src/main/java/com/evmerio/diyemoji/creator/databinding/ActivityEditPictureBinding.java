// View binding for res/layout/activity_edit_picture.xml, as the view-binding generator writes it.
package com.evmerio.diyemoji.creator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmerio.diyemoji.creator.R;

import ja.burhanrashid52.photoeditor.PhotoEditorView;

/**
 * Holds the views of activity_edit_picture, each found by id once. The constructor is private, so
 * inflate is the only way to get an instance, and it casts the inflated root to LinearLayout,
 * which means the layout's root must be one.
 */
public final class ActivityEditPictureBinding {
    private final LinearLayout rootView;
    public final ImageView back;
    public final ImageView camera;
    public final ImageView cancelFilter;
    public final ProgressBar downloadProcess;
    public final LinearLayout filterLayout;
    public final PhotoEditorView photoEditor;
    public final ImageView pickImage;
    public final ImageView redo;
    public final RecyclerView rvFilterView;
    public final RecyclerView rvTool;
    public final ImageView save;
    public final ImageView share;
    public final TextView title;
    public final ImageView undo;

    /**
     * Each findViewById result is stored as returned; an id missing from this layout leaves its
     * field null instead of failing here.
     */
    private ActivityEditPictureBinding(LinearLayout rootView) {
        this.rootView = rootView;
        back = rootView.findViewById(R.id.back);
        camera = rootView.findViewById(R.id.camera);
        cancelFilter = rootView.findViewById(R.id.cancel_filter);
        downloadProcess = rootView.findViewById(R.id.download_process);
        filterLayout = rootView.findViewById(R.id.filter_layout);
        photoEditor = rootView.findViewById(R.id.photo_editor);
        pickImage = rootView.findViewById(R.id.pick_image);
        redo = rootView.findViewById(R.id.redo);
        rvFilterView = rootView.findViewById(R.id.rvFilterView);
        rvTool = rootView.findViewById(R.id.rv_tool);
        save = rootView.findViewById(R.id.save);
        share = rootView.findViewById(R.id.share);
        title = rootView.findViewById(R.id.title);
        undo = rootView.findViewById(R.id.undo);
    }

    /**
     * The view to hand to setContentView; every field above is found beneath it.
     */
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflated with no parent, so the root's own layout_ attributes are not applied until it is
     * attached.
     */
    public static ActivityEditPictureBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_edit_picture, null, false);
        return new ActivityEditPictureBinding((LinearLayout) root);
    }
}
