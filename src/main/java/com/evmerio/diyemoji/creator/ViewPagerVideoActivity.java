/*
 * Pages through short videos in a ViewPager2, starting at the video the caller picked. onCreate
 * rotates the received list so the chosen index comes first, then wraps round to the earlier
 * items, and hands the rotated list to VideoViewPagerAdapter with this activity as its listener. A
 * page-change callback records the scrolled position and, once scrolling settles, compares it with
 * the list size to decide whether to jump back to page 0.
 */
package com.evmerio.diyemoji.creator;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.evmerio.diyemoji.creator.adapter.VideoViewPagerAdapter;
import com.evmerio.diyemoji.creator.item.ShortVideo;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerVideoActivity extends AppCompatActivity implements VideoViewPagerAdapter.ShortVideoListener {
    /**
     * Last position reported by onPageScrolled, read when the scroll state becomes idle.
     */
    private int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_view_pager_video);
        // Index of the tapped video in the "videos" extra; defaults to 0, which leaves the order
        // unchanged.
        int position = getIntent().getIntExtra("position", 0);

        List<ShortVideo> originalVideos = (List<ShortVideo>)getIntent().getSerializableExtra("videos");
        List<ShortVideo> videos = new ArrayList<>();
        // Rotation example: five videos with position 2 give the order 2, 3, 4, 0, 1, so the
        // chosen video is page 0.
        for (int i = position; i < originalVideos.size(); i++) {
            videos.add(originalVideos.get(i));
        }
        for (int i = 0; i< position; i++) {
            videos.add(originalVideos.get(i));
        }

        VideoViewPagerAdapter adapter = new VideoViewPagerAdapter(this,videos,  this);

        ViewPager2 viewPager = findViewById(R.id.view_page_video);
        viewPager.setAdapter(adapter);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if(state == ViewPager2.SCROLL_STATE_IDLE){
                    int count = videos.size();
                    // When the pager settles and currentPage equals the list size, it jumps to the
                    // first page with no animation.
                    if(currentPage == count){
                        viewPager.setCurrentItem(0,false);
                    }
                }
            }
        });
        findViewById(R.id.back).setOnClickListener(view -> finish());
    }

    @Override
    public void onDownloadVideo(String url, String thumbnail) {

    }

    @Override
    public void onShareVideo(String title, String url) {

    }

    @Override
    public void onLikeVideo(int id) {

    }
}
