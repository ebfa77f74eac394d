/*
 * Builds an emoji from stacked image layers, one per name in R.array.emoji_parts, each filling the
 * canvas, with later names drawn on top. For every category, an async LoadThumb request fills
 * parts[i]. The tab bar picks which category the grid lists, and a grid tap or the random button
 * loads a part's image into that category's layer with Glide. Saving draws the canvas into a
 * bitmap, stores it, adds it to MyApplication.newEmoji and opens ActivityComplete; a RESULT_OK
 * back from it clears every layer.
 */
package com.evmerio.diyemoji.creator;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.evmerio.diyemoji.creator.adapter.AdapterCreateEmoji;
import com.evmerio.diyemoji.creator.html.LoadThumb;
import com.evmerio.diyemoji.creator.item.ItemModeWallpaper;
import com.evmerio.diyemoji.creator.ultis.UltilsMethod;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

/**
 * Emoji maker: one layer per part category (R.array.emoji_parts, bottom to top) stacked in a square
 * canvas. Each category's parts come from the server's part page; tapping a part puts it on its
 * layer. Save writes the canvas to the album and opens ActivityComplete.
 */
public class ActivityEmojiMaker extends AppCompatActivity {
    /**
     * Request code checked in onActivityResult so only ActivityComplete's answer resets the
     * canvas.
     */
    private static final int REQUEST_COMPLETE = 300;
    private FrameLayout canvasEmoji;
    /**
     * layers[i] and parts[i] share the index of names[i], and layers are added to canvasEmoji in
     * that order, so index 0 is the bottom layer.
     */
    private ImageView[] layers;
    private ArrayList<ItemModeWallpaper>[] parts;
    // What the grid shows: a copy of the parts of the selected category.
    private final ArrayList<ItemModeWallpaper> shown = new ArrayList<>();
    private AdapterCreateEmoji adapter;
    /**
     * Index of the selected tab; grid taps go to this layer, and a finished load refreshes the
     * grid only when its index equals this.
     */
    private int category = 0;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_emoji_maker);
        findViewById(R.id.imgBack).setOnClickListener(v -> finish());
        canvasEmoji = findViewById(R.id.rltEmoji);
        GridView gvEmoji = findViewById(R.id.gvEmoji);
        adapter = new AdapterCreateEmoji(this, R.layout.item_grid_emoji, shown);
        gvEmoji.setAdapter(adapter);
        // Indexes shown rather than parts[category], so position matches exactly what the adapter
        // is displaying.
        gvEmoji.setOnItemClickListener((parent, view, position, id) -> setPart(category, shown.get(position)));

        String[] names = getResources().getStringArray(R.array.emoji_parts);
        layers = new ImageView[names.length];
        // Java cannot create a generic array directly, so a raw array is made and its unchecked
        // assignment is suppressed on the method.
        parts = new ArrayList[names.length];
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        for (int i = 0; i < names.length; i++) {
            layers[i] = new ImageView(this);
            canvasEmoji.addView(layers[i], new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // Starts empty so showCategory and the random button work before this category's load
            // returns.
            parts[i] = new ArrayList<>();
            tabLayout.addTab(tabLayout.newTab().setText(names[i]));
            final int index = i;
            // Loads finish in any order; each replaces only its own slot and redraws the grid only
            // if its tab is still selected. For example, parts for tab 2 arriving while tab 0 is
            // open are stored but not shown.
            new LoadThumb(items -> {
                parts[index] = items;
                if (index == category) showCategory(index);
            }).execute(getString(R.string.base_url) + "parts/" + names[i] + ".html");
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showCategory(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        findViewById(R.id.random_emoji).setOnClickListener(v -> {
            Random random = new Random();
            // Skips categories whose list is still empty; each other category gets one part picked
            // uniformly from its list.
            for (int i = 0; i < parts.length; i++) {
                if (!parts[i].isEmpty()) setPart(i, parts[i].get(random.nextInt(parts[i].size())));
            }
        });
        findViewById(R.id.imgSaveEmoji).setOnClickListener(v -> saveEmoji());

        // Dismisses MainActivity's shared loading dialog when one is set.
        if (MainActivity.dialogLoading != null) MainActivity.dialogLoading.dismiss();
    }

    /**
     * Copies into shown instead of handing the adapter parts[index], because a later load swaps
     * parts[index] for a new list object the adapter would not see.
     */
    private void showCategory(int index) {
        category = index;
        shown.clear();
        shown.addAll(parts[index]);
        adapter.notifyDataSetChanged();
    }

    private void setPart(int index, ItemModeWallpaper part) {
        Glide.with(this).load(part.getLinkImage()).into(layers[index]);
    }

    private void saveEmoji() {
        // The canvas must already be laid out: a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(canvasEmoji.getWidth(), canvasEmoji.getHeight(), Bitmap.Config.ARGB_8888);
        canvasEmoji.draw(new Canvas(bitmap));
        // A null file means the save failed; then nothing is added to newEmoji and
        // ActivityComplete is not opened.
        File file = new UltilsMethod(this).saveBitmap(bitmap, false);
        if (file == null) {
            Toast.makeText(this, R.string.save_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        MyApplication.newEmoji.add(bitmap);
        startActivityForResult(new Intent(this, ActivityComplete.class).putExtra("result", file.getAbsolutePath()), REQUEST_COMPLETE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // "Make more" (and back) on ActivityComplete: start again from an empty canvas.
        if (requestCode == REQUEST_COMPLETE && resultCode == RESULT_OK) {
            // Glide's clear also cancels any load still pending into the layer, not only the
            // picture already shown.
            for (ImageView layer : layers) Glide.with(this).clear(layer);
        }
    }
}
