/*
 * Lists the files in the album folder, sorts them newest first, and shows them twice: large in a
 * ViewPager and as a horizontal preview strip. Both views are given the same arrPhoto list, and
 * choose() is the single place that moves the chosen flag. It sets the flag on exactly one item,
 * refreshes the strip and scrolls the strip to that item. Paging calls choose(); a preview tap
 * calls choose() and then moves the pager, which reaches choose() again with the same position
 * when the page actually changes.
 */
package com.evmerio.diyemoji.creator;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evmerio.diyemoji.creator.adapter.AdapterPreViewAlbum;
import com.evmerio.diyemoji.creator.adapter.PhotoShowPager;
import com.evmerio.diyemoji.creator.item.ItemPhoto;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The album (Pictures/mix_emoji/emoji), newest first: the chosen picture large in a pager and a
 * strip of previews below; tapping a preview or paging chooses that picture.
 */
public class ActivityAlbum extends AppCompatActivity {
    /**
     * Filled once in onCreate before either adapter is built; both adapters are handed this same
     * list.
     */
    private final ArrayList<ItemPhoto> arrPhoto = new ArrayList<>();
    private ViewPager vpAlbum;
    private RecyclerView rvShowAlbum;
    private AdapterPreViewAlbum previewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_album);
        findViewById(R.id.imgBack).setOnClickListener(v -> finish());

        // listFiles returns null when the folder is missing or cannot be read; the isFile filter
        // leaves subfolders out.
        File[] files = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "mix_emoji/emoji").listFiles(File::isFile);
        if (files != null) {
            // Descending by lastModified (b is compared before a), so a file stamped 200 comes
            // before one stamped 100.
            Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            // arrPhoto.isEmpty() is true only while the first file is added, so only the newest
            // photo gets true as the second argument.
            for (File f : files) arrPhoto.add(new ItemPhoto(f.getPath(), arrPhoto.isEmpty()));
        }
        // Visible whenever the list ended up empty, including when the folder could not be listed
        // at all.
        findViewById(R.id.tvNoPhoto).setVisibility(arrPhoto.isEmpty() ? View.VISIBLE : View.GONE);

        vpAlbum = findViewById(R.id.vp_album);
        vpAlbum.setAdapter(new PhotoShowPager(this, arrPhoto));
        vpAlbum.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                choose(position);
            }
        });
        rvShowAlbum = findViewById(R.id.rv_show_album);
        rvShowAlbum.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // A preview tap updates the strip first, then moves the pager to the same picture.
        previewAdapter = new AdapterPreViewAlbum(position -> {
            choose(position);
            vpAlbum.setCurrentItem(position);
        }, arrPhoto, this);
        rvShowAlbum.setAdapter(previewAdapter);
    }

    /**
     * Clears every other item's flag so only position stays chosen; the whole strip is rebound
     * because the previously chosen item may be anywhere in it.
     */
    private void choose(int position) {
        for (int i = 0; i < arrPhoto.size(); i++) arrPhoto.get(i).setChoose(i == position);
        previewAdapter.notifyDataSetChanged();
        rvShowAlbum.scrollToPosition(position);
    }
}
