/*
 * Tests for screens that no button opens and for the LiveWallpaper service, run against the stub
 * server at SERVER. ShadowEngine replaces the wallpaper engine's getSurfaceHolder with a static
 * holder that the test sets. surfaceOver() builds a proxy holder whose canvas draws into a bitmap,
 * so the test reads what the wallpaper drew pixel by pixel. waitFor alternates looper time with
 * real sleeps, so background network and image loading advance along with the main-thread
 * callbacks they post. The pack test watches adapter changes through HomeTabsTest.RowLog, attached
 * from a lifecycle callback before the first page can arrive.
 */
package com.evmerio.diyemoji.creator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.evmerio.diyemoji.creator.adapter.EmojiHorizalAdapter;
import com.evmerio.diyemoji.creator.callbacks.IStatusVideoService;
import com.evmerio.diyemoji.creator.customview.LiveWallpaper;
import com.evmerio.diyemoji.creator.item.ShortVideo;
import com.evmerio.diyemoji.creator.models.EmojiOnlineObject;
import com.squareup.picasso.PicassoProvider;
import com.evmerio.diyemoji.creator.ultis.RetrofitUtil;

import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The screens no button opens, and the LiveWallpaper service. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = OtherScreensTest.ShadowEngine.class)
public class OtherScreensTest {
    /**
     * Images and other requests in these tests go to this stub server, which must be running on
     * port 8765.
     */
    private static final String SERVER = "http://localhost:8765/";

    /** The engine draws on the holder the wallpaper host gives it; here, the test's. */
    @Implements(WallpaperService.Engine.class)
    public static class ShadowEngine {
        /**
         * The field is static so that the shadow and the test share one holder; it must be set
         * before the engine asks for it.
         */
        static SurfaceHolder holder;

        @Implementation
        protected SurfaceHolder getSurfaceHolder() {
            return holder;
        }
    }

    /** A surface over a bitmap: as the platform's holder does, it gives no canvas while one is locked. */
    private static SurfaceHolder surfaceOver(Bitmap screen) {
        // One canvas serves every lock, so each frame is drawn over the same bitmap and the last
        // frame stays readable.
        Canvas canvas = new Canvas(screen);
        boolean[] locked = {false};
        return (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[]{SurfaceHolder.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "lockCanvas":
                            // A second lock without an unlock gets no canvas, so the engine has to
                            // cope with a null canvas.
                            if (locked[0]) return null;
                            locked[0] = true;
                            return canvas;
                        case "unlockCanvasAndPost":
                            locked[0] = false;
                            return null;
                        case "getSurfaceFrame":
                            // The surface frame always equals the bitmap size, so the engine
                            // scales its pictures to the test screen.
                            return new Rect(0, 0, screen.getWidth(), screen.getHeight());
                        case "isCreating":
                            return false;
                        default:
                            // All other holder calls, such as adding callbacks, are ignored and
                            // return null.
                            return null;
                    }
                });
    }

    /** Idles the main looper while background work (network, Glide) runs, until done holds; ~10 s at most. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 100 rounds of 100 ms looper time plus a 100 ms sleep give about 10 s of both virtual and
        // real time before the test fails.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) return;
            Thread.sleep(100);
        }
        fail("timed out");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int centreOf(String url) throws Exception {
        // The picture is read straight from the server, giving the centre colour the wallpaper is
        // expected to show.
        try (InputStream in = new URL(url).openStream()) {
            Bitmap picture = BitmapFactory.decodeStream(in);
            return picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
        }
    }

    @Test
    public void emojiPackActivityShowsTheServerPacksPageByPage() throws Exception {
        ActivityController<EmojiPackActivity> controller = Robolectric.buildActivity(EmojiPackActivity.class);
        HomeTabsTest.RowLog[] logs = new HomeTabsTest.RowLog[1];
        // The log follows the list from the end of onCreate, before the first page can arrive.
        controller.get().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPostCreated(Activity a, Bundle state) {
                logs[0] = new HomeTabsTest.RowLog(((RecyclerView) a.findViewById(R.id.rv_pack_emoji)).getAdapter());
            }

            @Override public void onActivityCreated(Activity a, Bundle state) {}
            @Override public void onActivityStarted(Activity a) {}
            @Override public void onActivityResumed(Activity a) {}
            @Override public void onActivityPaused(Activity a) {}
            @Override public void onActivityStopped(Activity a) {}
            @Override public void onActivitySaveInstanceState(Activity a, Bundle state) {}
            @Override public void onActivityDestroyed(Activity a) {}
        });
        EmojiPackActivity activity = controller.setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_pack_emoji);
        HomeTabsTest.RowLog log = logs[0];
        // The first page brings ten packs and hides the include view.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(View.GONE, activity.findViewById(R.id.include).getVisibility());
        assertEquals("Sunny Pack", text(list.getChildAt(0), R.id.item_pack_name));
        // Scrolls at the end while a page is on its way add no second page.
        list.scrollBy(0, 100_000);
        // Scrolling up and back down sends a second at-end event while the next page is still
        // loading; the count of 20 shows only one page was added.
        list.scrollBy(0, -1);
        list.scrollBy(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(20, list.getAdapter().getItemCount());
        // Each further scroll to the end converts the next page: the last 3 packs, then none.
        for (int shown : new int[]{23, 23}) {
            list.scrollBy(0, 100_000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(shown, list.getAdapter().getItemCount());
        }
        // RowLog checks that the adapter's notifications matched its item count and that 23 rows
        // were reported in all.
        assertTrue(log.consistent);
        assertEquals(23, log.rows);
        // Row 19 ends the second page; row 22 is the last pack.
        String[] names = {"Ember Pack", "Neon Pack"};
        int[] rows = {19, 22};
        for (int i = 0; i < rows.length; i++) {
            // Each row is scrolled into view and the looper idled, so its holder is laid out
            // before it is read.
            list.scrollToPosition(rows[i]);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertEquals(names[i], text(list.findViewHolderForAdapterPosition(rows[i]).itemView, R.id.item_pack_name));
        }
        // The size label is the pack's emoji count followed by the emoji string, 4 for the last
        // pack.
        assertEquals("4 " + activity.getString(R.string.emoji),
                text(list.findViewHolderForAdapterPosition(22).itemView, R.id.item_pack_size));
    }

    @Test
    public void viewPagerVideoStartsAtTheTappedVideoThenWrapsToTheOnesBefore() throws Exception {
        // The video list is fetched synchronously from the stub server through the app's Retrofit
        // setup, on the test thread.
        List<ShortVideo> videos = RetrofitUtil.getRetrofit().create(IStatusVideoService.class)
                .getPopularStatusVideo().execute().body();
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ViewPagerVideoActivity.class)
                .putExtra("videos", (Serializable) videos).putExtra("position", 2);
        ViewPagerVideoActivity activity = Robolectric.buildActivity(ViewPagerVideoActivity.class, intent).setup().get();
        ViewPager2 pager = activity.findViewById(R.id.view_page_video);
        // ViewPager2's only child is its internal RecyclerView, which gives access to the holder
        // of each page.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < videos.size(); i++) {
            // Jumping without smooth scrolling, followed by 100 ms of looper time, lays out page i
            // before its holder is read.
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View page = pages.findViewHolderForAdapterPosition(i).itemView;
            shown.add(text(page, R.id.like_amount) + " " + text(page, R.id.tag));
        }
        // Each entry is the like count followed by the tag text, read by adapter position; tag
        // texts end with a space.
        assertEquals(List.of("1822 #party #dance ", "2133 #morning #coffee ", "1200 #funny #cat ", "1511 #love "), shown);
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void listEmojiActivityStartsWithItsEmptyGrid() {
        ActivityController<ListEmojiActivity> controller = Robolectric.buildActivity(ListEmojiActivity.class).setup();
        ListEmojiActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Emoji list", text(activity.getWindow().getDecorView(), R.id.title));
        assertEquals(0, ((GridView) activity.findViewById(R.id.emoji_list_view)).getCount());
        // The activity is driven through pause, stop and destroy so that its teardown runs too.
        controller.pause().stop().destroy();
    }

    @Test
    public void horizontalEmojiRowsShowAnOddLastEmojiAlone() throws Exception {
        // Created at the app's start on a device, where the manifests are merged.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.evmerio.diyemoji.creator.com.squareup.picasso");
        // A plain Activity only serves as the context for the adapter and its views.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<EmojiOnlineObject> emojis = new ArrayList<>();
        for (String name : new String[]{"e01", "e02", "e03"}) {
            EmojiOnlineObject emoji = new EmojiOnlineObject();
            emoji.emojiPath = SERVER + "img/emoji/" + name + ".png";
            emojis.add(emoji);
        }
        EmojiHorizalAdapter adapter = new EmojiHorizalAdapter(emojis, activity);
        // Two emoji go in each row, so three emoji need ceil(3 / 2) = 2 rows.
        assertEquals(2, adapter.getItemCount());
        // The holder is created and bound by hand without a RecyclerView; binding row 0 loads e01
        // on the left and e02 on the right.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        ImageView left = row.itemView.findViewById(R.id.iv_avatar1), right = row.itemView.findViewById(R.id.iv_avatar2);
        adapter.onBindViewHolder(row, 0);
        waitFor(() -> right.getDrawable() != null);
        // Row 1, bound into the same recycled row, holds e03 alone.
        Drawable e01 = left.getDrawable();
        // Rebinding the same holder for row 1 must replace the left picture and clear the right
        // one.
        adapter.onBindViewHolder(row, 1);
        waitFor(() -> left.getDrawable() != null && left.getDrawable() != e01);
        assertNull(right.getDrawable());
    }

    @Test
    public void liveWallpaperFadesInTheFirstPictureThenShowsTheNext() throws Exception {
        // The second picture is smaller than the first, and gets a crop of its own.
        String first = SERVER + "img/emoji/e01.png", second = SERVER + "img/parts/face/face1_t.png";
        int firstCentre = centreOf(first), secondCentre = centreOf(second);
        // The two centres must differ, or the second wait could pass without the picture ever
        // changing.
        assertTrue(firstCentre != secondCentre);
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("name_share", Context.MODE_PRIVATE);
        // The links are stored as a JSON array under the service's preference key; commit writes
        // them synchronously before the service starts.
        prefs.edit().putString("key_link_wallpaper", "[\"" + first + "\",\"" + second + "\"]").commit();
        ServiceController<LiveWallpaper> controller =
                Robolectric.buildService(LiveWallpaper.class, new Intent(app, LiveWallpaper.class)).create();
        // The test screen is the display size, and surfaceFrame reports this size to the engine.
        int w = app.getResources().getDisplayMetrics().widthPixels, h = app.getResources().getDisplayMetrics().heightPixels;
        Bitmap screen = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The holder is set before the engine is created and told about its surface, so every
        // drawing call lands in this bitmap.
        ShadowEngine.holder = surfaceOver(screen);
        // The wallpaper is already showing when the app starts the service with its links.
        WallpaperService.Engine engine = controller.get().onCreateEngine();
        engine.onCreate(ShadowEngine.holder);
        engine.onSurfaceCreated(ShadowEngine.holder);
        engine.onVisibilityChanged(true);
        controller.startCommand(0, 1);
        // The first wait ends once the fade-in reaches the first picture's exact centre colour;
        // the second ends when the next picture replaces it.
        waitFor(() -> screen.getPixel(w / 2, h / 2) == firstCentre);
        waitFor(() -> screen.getPixel(w / 2, h / 2) == secondCentre);
        // Started again with no links: the slideshow stops on the picture it shows.
        prefs.edit().putString("key_link_wallpaper", "[]").commit();
        // A restart with an empty list and 12 s of looper time must leave the second picture's
        // centre on screen.
        controller.startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertEquals(secondCentre, screen.getPixel(w / 2, h / 2));
        // Hiding and then destroying the engine stops its drawing before the test ends.
        engine.onVisibilityChanged(false);
        engine.onDestroy();
    }
}
