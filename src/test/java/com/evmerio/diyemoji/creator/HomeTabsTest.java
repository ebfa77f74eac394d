/*
 * Robolectric tests of the home screen's Community, Recommend and Favorite tabs, plus static
 * helpers that EditPictureTest also imports. idle and waitFor let main-looper tasks and work from
 * other threads complete before the asserts. tab selects a tab and returns its fragment's view,
 * while RowLog watches an adapter's notifications to check that loaded pages append rows in order.
 * The asserted counts (10, 14, 20, 23) are the sizes that the loaded pages reach in this
 * environment.
 */
package com.evmerio.diyemoji.creator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.evmerio.diyemoji.creator.adapter.MarketAdapter;
import com.evmerio.diyemoji.creator.fragment.RecommendFragment;
import com.evmerio.diyemoji.creator.item.StickerPack;
import com.evmerio.diyemoji.creator.ultis.AdsUtils;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

/** The Community, Recommend and Favorite tabs of the home screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeTabsTest {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 100 times. Each round sleeps 100 ms of real time and then idles the main looper,
     * so callbacks posted from background threads run, giving about 10 seconds in all. The final
     * assert fails the test if the condition never held.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static ActivityController<MainActivity> home() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    /**
     * ViewPager2's FragmentStateAdapter tags each fragment "f" plus its item id, which equals the
     * position here. requireView throws if that fragment has no view yet.
     */
    static View tab(MainActivity activity, int position) {
        ((TabLayout) activity.findViewById(R.id.tab_main)).getTabAt(position).select();
        idle();
        return activity.getSupportFragmentManager().findFragmentByTag("f" + position).requireView();
    }

    /** Delivers the sign-in screen's result for the sign-in intent the activity started. */
    static void signIn(ActivityController<MainActivity> home, String email) {
        // The sign-in click started an intent for a result. Pausing before delivery and resuming
        // after it mirrors returning from another screen, so the result arrives between onPause
        // and onResume.
        Intent signInIntent = shadowOf(home.get()).getNextStartedActivityForResult().intent;
        home.pause();
        shadowOf(home.get()).receiveResult(signInIntent, Activity.RESULT_OK, new Intent()
                .putExtra("id", "42").putExtra("displayName", "Test User").putExtra("email", email)
                .putExtra("photoUrl", RuntimeEnvironment.getApplication().getString(R.string.base_url) + "img/emoji/e01.png"));
        home.resume();
        idle();
    }

    private static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /**
     * Scrolling 100000 px reaches the last row, and 600 ms of looper time lets any load started by
     * reaching the end, and its delays, run.
     */
    private static void scrollToEnd(RecyclerView list) {
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** A finger drags the grid down from its top and lets go. */
    private static void pull(SwipeRefreshLayout refresh) {
        // The touch goes down at y 50 and moves in 40 px steps, one per 16 ms frame, to y 1000
        // before lifting. That is far enough that the layout must be refreshing afterwards.
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 60; y <= 1000; y += 40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, 1000, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(refresh.isRefreshing());
        // Robolectric ends the spinner's animation without View.onAnimationEnd, which the widget waits for.
        for (int i = 0; i < refresh.getChildCount(); i++) {
            if (!(refresh.getChildAt(i) instanceof RecyclerView)) ReflectionHelpers.callInstanceMethod(refresh.getChildAt(i), "onAnimationEnd");
        }
        idle();
    }

    private static Dialog openPager(RecyclerView grid, int position) {
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Follows what an adapter reports: each insert must start after the rows so far and reach its count. */
    static class RowLog extends RecyclerView.AdapterDataObserver {
        private final RecyclerView.Adapter<?> adapter;
        int rows;
        boolean consistent = true;

        RowLog(RecyclerView.Adapter<?> adapter) {
            this.adapter = adapter;
            rows = adapter.getItemCount();
            adapter.registerAdapterDataObserver(this);
        }

        @Override
        public void onChanged() {
            rows = adapter.getItemCount();
        }

        @Override
        public void onItemRangeRemoved(int start, int count) {
            rows -= count;
        }

        @Override
        public void onItemRangeInserted(int start, int count) {
            consistent &= start == rows && rows + count == adapter.getItemCount();
            rows += count;
        }
    }

    /**
     * Six fake drags of a tenth of the width each move the page 60% to the left, past halfway, so
     * after a second of looper time the pager settles on the next page.
     */
    static void swipeToNext(ViewPager2 pager) {
        int page = pager.getCurrentItem();
        pager.beginFakeDrag();
        for (int i = 0; i < 6; i++) pager.fakeDragBy(-pager.getWidth() / 10f);
        pager.endFakeDrag();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(page + 1, pager.getCurrentItem());
    }

    @Test
    public void communityShowsTenAtATimeAndRefreshes() throws Exception {
        MainActivity activity = home().get();
        View page = tab(activity, 0);
        RecyclerView grid = page.findViewById(R.id.rv_emoji);
        // The first page holds 10 items, reaching the end adds 4, and a further scroll adds none
        // once all 14 are shown.
        waitFor(() -> count(grid) == 10);
        scrollToEnd(grid);
        assertEquals(14, count(grid));
        scrollToEnd(grid);
        assertEquals(14, count(grid));

        grid.scrollToPosition(0);
        idle();
        // A refresh goes back to the first page of 10, and paging then works again.
        pull(page.findViewById(R.id.refresh));
        waitFor(() -> count(grid) == 10);
        scrollToEnd(grid);
        assertEquals(14, count(grid));
    }

    @Test
    public void communityPagerDialogLikesDownloadsAndShares() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity activity = home().get();
        RecyclerView grid = tab(activity, 0).findViewById(R.id.rv_emoji);
        waitFor(() -> count(grid) == 10);
        Dialog dialog = openPager(grid, 1);

        dialog.findViewById(R.id.like_vp).performClick();
        // Liking without being signed in only shows the sign-in warning toast.
        assertEquals(activity.getString(R.string.sign_in_comunity_warning), ShadowToast.getTextOfLatestToast());

        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "mix_emoji/emoji");
        dialog.findViewById(R.id.download_vp).performClick();
        // The download saves one file into Pictures/mix_emoji/emoji.
        waitFor(() -> album.listFiles() != null && album.listFiles().length == 1);
        assertEquals(activity.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());

        // As on a device, Pictures lies in the external storage root that provider_paths names;
        // FileProvider keeps its roots from an earlier test's folders, so they are dropped.
        ShadowEnvironment.setExternalStorageDirectory(album.getParentFile().getParentFile().getParentFile().toPath());
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        // Sharing also stores a copy in the album, making two files, and then offers it through
        // the app's provider authority.
        dialog.findViewById(R.id.share_vp).performClick();
        waitFor(() -> album.listFiles().length == 2);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.evmerio.diyemoji.creator.provider", send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getAuthority());
    }

    @Test
    public void favoriteAsksToSignInThenListsWhatTheUserLiked() throws Exception {
        ActivityController<MainActivity> home = home();
        MainActivity activity = home.get();
        View favorite = tab(activity, 2);
        assertEquals(View.VISIBLE, favorite.findViewById(R.id.sign_in).getVisibility());
        favorite.findViewById(R.id.sign_in).performClick();
        // A new address on each run means the account starts with no favorites, which the zero
        // count below checks.
        signIn(home, "fan" + System.nanoTime() + "@example.com");
        assertEquals(View.GONE, favorite.findViewById(R.id.sign_in).getVisibility());
        RecyclerView favorites = favorite.findViewById(R.id.rv_emoji);
        assertEquals(0, count(favorites));
        // The log starts only once the list is empty, so every later row is accounted for.
        RowLog log = new RowLog(favorites.getAdapter());

        RecyclerView grid = tab(activity, 0).findViewById(R.id.rv_emoji);
        waitFor(() -> count(grid) == 10);
        Dialog pager = openPager(grid, 3);
        swipeToNext(pager.findViewById(R.id.vp_market));
        pager.findViewById(R.id.like_vp).performClick();
        // The like is considered done once a log line "200" appears under the tag "bac".
        waitFor(() -> ShadowLog.getLogsForTag("bac").stream().anyMatch(l -> l.msg.equals("200")));

        tab(activity, 2);
        waitFor(() -> count(favorites) == 1);
        // The liked item, reached by swiping one page on from grid position 3, has id 5.
        assertEquals(5, ((MarketAdapter) favorites.getAdapter()).list.get(0).getId());
        // A refresh reports the shown row gone, then the reloaded one.
        pull(favorite.findViewById(R.id.refresh));
        waitFor(() -> count(favorites) == 1);
        assertTrue(log.consistent);
        assertEquals(1, log.rows);
    }

    @Test
    public void recommendShowsPacksTenAtATimeAndOpensOne() throws Exception {
        MainActivity activity = home().get();
        // The array lets the callback pass the RowLog out to the test.
        RowLog[] logs = new RowLog[1];
        // The log follows the list from its creation, before the first page can arrive.
        activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, Bundle state) {
                // The log is attached as soon as the Recommend view exists, and the false argument
                // limits the callback to this manager's own fragments.
                if (f instanceof RecommendFragment) logs[0] = new RowLog(((RecyclerView) v.findViewById(R.id.rv_pack_emoji)).getAdapter());
            }
        }, false);
        RecyclerView packs = tab(activity, 1).findViewById(R.id.rv_pack_emoji);
        RowLog log = logs[0];
        waitFor(() -> count(packs) == 10);
        // Scrolls at the end while a page is on its way add no second page.
        packs.scrollBy(0, 100000);
        packs.scrollBy(0, -1);
        packs.scrollBy(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // After those three scrolls only one page was added, giving 20 rows, not two.
        assertEquals(20, count(packs));
        scrollToEnd(packs);
        assertEquals(23, count(packs));
        scrollToEnd(packs);
        assertEquals(23, count(packs));
        assertTrue(log.consistent);
        // The log agrees with the adapter: every insert followed the rows so far, and 23 rows were
        // reported in all.
        assertEquals(23, log.rows);

        packs.scrollToPosition(22);
        idle();
        View row = packs.findViewHolderForAdapterPosition(22).itemView;
        String name = ((TextView) row.findViewById(R.id.item_pack_name)).getText().toString();
        row.findViewById(R.id.pick_item).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(EmojiPackDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the chosen pack as a parcel, whose name must match the tapped
        // row.
        StickerPack pack = detail.getParcelableExtra("sticker_pack");
        assertEquals(name, pack.name);
        assertFalse(pack.getStickers().isEmpty());
    }

    @Test
    public void interstitialGateNeedsMoreThanOneCallAndTenSecondsSinceTheLastAd() {
        MainActivity activity = home().get();
        AdsUtils ads = new AdsUtils(activity);
        // The static counter and last-ad time are reset so that results from earlier tests do not
        // leak in.
        AdsUtils.timeshowAds = 0;
        AdsUtils.count_to_show_inter_from_app = 0;
        // From a count of 0, the first call only raises the count to 1, and the second resets it
        // to 0.
        ads.showAdsInterstitiaAd2(activity);
        assertEquals(1, AdsUtils.count_to_show_inter_from_app, 0);
        ads.showAdsInterstitiaAd2(activity);
        assertEquals(0, AdsUtils.count_to_show_inter_from_app, 0);

        // With 9 seconds since the last ad, canShow refuses and leaves the count at 5; after
        // 10.001 seconds it allows the ad and resets the count to 0.
        AdsUtils.timeshowAds = System.currentTimeMillis() - 9_000;
        AdsUtils.count_to_show_inter_from_app = 5;
        assertFalse(ads.canShow());
        assertEquals(5, AdsUtils.count_to_show_inter_from_app, 0);
        AdsUtils.timeshowAds = System.currentTimeMillis() - 10_001;
        assertTrue(ads.canShow());
        assertEquals(0, AdsUtils.count_to_show_inter_from_app, 0);
    }
}
