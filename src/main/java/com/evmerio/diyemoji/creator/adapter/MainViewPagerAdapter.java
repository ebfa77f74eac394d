/*
 * Supplies three fragment pages to a ViewPager2: community at index 0, recommend at 1, and
 * favorite for any other index. Each createFragment call builds a new fragment and stores it in
 * the public map under its page index, replacing any earlier entry. The map therefore holds the
 * most recently created instance for each page, for outside code to reach.
 */
package com.evmerio.diyemoji.creator.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.evmerio.diyemoji.creator.fragment.CommunityFragment;
import com.evmerio.diyemoji.creator.fragment.FavoriteFragment;
import com.evmerio.diyemoji.creator.fragment.RecommendFragment;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class MainViewPagerAdapter extends FragmentStateAdapter {
    public Map<Integer, Fragment> map;

    public MainViewPagerAdapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        this.map = new HashMap<>();
    }

    @Override
    public Fragment createFragment(int i) {
        switch (i) {
            case 0:
                this.map.put(0, new CommunityFragment());
                return Objects.requireNonNull(this.map.get(0));
            case 1:
                this.map.put(1, new RecommendFragment());
                return Objects.requireNonNull(this.map.get(1));
            // Since getItemCount returns 3, this branch is reached only for index 2.
            default:
                this.map.put(2, new FavoriteFragment());
                return Objects.requireNonNull(this.map.get(2));
        }
    }

    @Override
    public int getItemCount() {
        // Must stay in step with the cases in createFragment and the keys used in the map.
        return 3;
    }
}
