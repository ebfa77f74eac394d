// View binding for res/layout/activity_profile.xml, as the view-binding generator writes it.
package com.evmerio.diyemoji.creator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmerio.diyemoji.creator.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Holds the views of activity_profile found by id once; only inflate builds it, through the
 * private constructor, and its cast requires a LinearLayout root.
 */
public final class ActivityProfileBinding {
    private final LinearLayout rootView;
    public final ImageView avatar;
    public final ImageView back;
    public final TextView displayName;
    public final TextView feedback;
    public final TextView rate;
    public final RecyclerView rvEmoji;
    public final LinearLayout settingLayout;
    public final TextView share;
    public final TextView signOut;
    public final TabLayout tabLayout;

    /**
     * Fields are filled once here; an id not found in the layout leaves its field null.
     */
    private ActivityProfileBinding(LinearLayout rootView) {
        this.rootView = rootView;
        avatar = rootView.findViewById(R.id.avatar);
        back = rootView.findViewById(R.id.back);
        displayName = rootView.findViewById(R.id.display_name);
        feedback = rootView.findViewById(R.id.feedback);
        rate = rootView.findViewById(R.id.rate);
        rvEmoji = rootView.findViewById(R.id.rv_emoji);
        settingLayout = rootView.findViewById(R.id.setting_layout);
        share = rootView.findViewById(R.id.share);
        signOut = rootView.findViewById(R.id.sign_out);
        tabLayout = rootView.findViewById(R.id.tab_layout);
    }

    /**
     * Pass this to setContentView; every field lies beneath it.
     */
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent view, so root layout_ attributes wait until attachment.
     */
    public static ActivityProfileBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_profile, null, false);
        return new ActivityProfileBinding((LinearLayout) root);
    }
}
