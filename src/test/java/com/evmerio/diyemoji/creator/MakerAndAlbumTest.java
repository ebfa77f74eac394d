/*
 * End-to-end tests for the emoji maker, the text-in-emoji shop, the album, the complete screen,
 * the page scraper and the emoji code converter. click() drains earlier started intents, clicks a
 * view and checks which activity the click starts; build() and open() then create that activity
 * from the intent and idle the looper. album() lists the pictures folder's mix_emoji/emoji
 * directory, so a test counts saved pictures by file count, and decode(), centreAlpha() and
 * hasBlack() inspect those PNGs. home() and waitFor() come from HomeTabsTest. The scraper test
 * serves its own page from a local HTTP server, and the converter test reaches the converter
 * through reflection.
 */
package com.evmerio.diyemoji.creator;

import static com.evmerio.diyemoji.creator.HomeTabsTest.home;
import static com.evmerio.diyemoji.creator.HomeTabsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.evmerio.diyemoji.creator.adapter.EmojiToolAdapter;
import com.evmerio.diyemoji.creator.html.LoadThumb;
import com.evmerio.diyemoji.creator.item.ItemModeWallpaper;
import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MakerAndAlbumTest {

    /** Clicks the view with the given id and returns the intent of the activity that the click starts. */
    private static Intent click(Activity from, int id, Class<? extends Activity> expected) {
        while (shadowOf(from).getNextStartedActivity() != null) ;
        // The empty loop above drains intents started earlier, so the intent read after the click
        // can only come from this click.
        from.findViewById(id).performClick();
        // Idling runs whatever the click posted, including a deferred startActivity.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static <T extends Activity> T build(Class<T> type, Intent intent) {
        // Idling after setup lets work posted during create and resume finish before the caller
        // inspects the screen.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static <T extends Activity> T open(Activity from, int id, Class<T> expected) {
        return build(expected, click(from, id, expected));
    }

    private static File[] album() {
        // File.listFiles returns null when the directory does not exist yet; that case becomes an
        // empty array, so a length of 0 means nothing was saved.
        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "mix_emoji/emoji").listFiles();
        return files == null ? new File[0] : files;
    }

    private static Bitmap decode(File png) throws Exception {
        byte[] bytes = Files.readAllBytes(png.toPath());
        // decodeByteArray returns null for bytes that are not an image, and callers would then
        // fail on the pixel read.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private static int centreAlpha(File png) throws Exception {
        Bitmap b = decode(png);
        // An alpha of 255 means the saved picture is opaque at its centre, for example a 512x512
        // image is read at (256, 256).
        return Color.alpha(b.getPixel(b.getWidth() / 2, b.getHeight() / 2));
    }

    /** Whether the picture holds black pixels (the text; the plain emoji is yellow and orange). */
    private static boolean hasBlack(File png) throws Exception {
        // The whole picture is scanned and the scan stops at the first hit. A pixel such as (20,
        // 20, 20) at alpha 255 counts as black; the same colour at alpha 200 does not.
        Bitmap b = decode(png);
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                int c = b.getPixel(x, y);
                if (Color.alpha(c) == 255 && Color.red(c) < 60 && Color.green(c) < 60 && Color.blue(c) < 60) return true;
            }
        }
        return false;
    }

    private static void assertAlbumShowsOne(ActivityAlbum album) {
        // Callers make sure that exactly one file is in the album, so the notice must be gone and
        // the pager and the thumbnail list must each hold one item.
        assertEquals(View.GONE, album.findViewById(R.id.tvNoPhoto).getVisibility());
        ViewPager pager = album.findViewById(R.id.vp_album);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(1, ((RecyclerView) album.findViewById(R.id.rv_show_album)).getAdapter().getItemCount());
    }

    private static RecyclerView.Adapter<?> grid(Activity complete) {
        // The adapter is looked up on every call because waitFor lambdas poll it repeatedly while
        // loading runs in the background.
        return ((RecyclerView) complete.findViewById(R.id.rv_emoji)).getAdapter();
    }

    @Test
    public void emojiMakerSavesEmojiAndCompleteScreenWorks() throws Exception {
        MainActivity main = home().get();
        ActivityEmojiMaker maker = open(main, R.id.btnEmojiMaker, ActivityEmojiMaker.class);
        GridView parts = maker.findViewById(R.id.gvEmoji);
        TabLayout tabs = maker.findViewById(R.id.tab_layout);
        // Every tab is selected, last to first, and each must load six parts before the next one
        // is selected; the loop ends with the first tab selected.
        for (int t = tabs.getTabCount() - 1; t >= 0; t--) {
            tabs.getTabAt(t).select();
            waitFor(() -> parts.getAdapter().getCount() == 6);
        }
        ViewGroup canvas = maker.findViewById(R.id.rltEmoji);
        maker.findViewById(R.id.random_emoji).performClick();
        // The wait ends only once every child of the canvas holds a drawable; each child is cast
        // to ImageView.
        waitFor(() -> {
            for (int i = 0; i < canvas.getChildCount(); i++) {
                if (((ImageView) canvas.getChildAt(i)).getDrawable() == null) return false;
            }
            return true;
        });

        maker.findViewById(R.id.imgSaveEmoji).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        File[] saved = album();
        assertEquals(1, saved.length);
        // An opaque centre shows the saved picture holds the drawn parts and not an empty canvas.
        assertEquals(255, centreAlpha(saved[0]));
        // The maker starts the complete screen for a result; this intent is kept so that the
        // result can be delivered back to the maker further down.
        Intent forResult = shadowOf(maker).getNextStartedActivityForResult().intent;
        ActivityComplete complete = build(ActivityComplete.class, forResult);
        // The complete screen receives the absolute path of the file that was just saved in its
        // "result" extra.
        assertEquals(saved[0].getAbsolutePath(), complete.getIntent().getStringExtra("result"));

        // Ten items is the first page the grid loads; the scroll test further down shows the later
        // partial page.
        waitFor(() -> grid(complete).getItemCount() == 10);
        RecyclerView rv = complete.findViewById(R.id.rv_emoji);
        // A view holder exists only for laid-out rows, and position 2 lies within the first screen
        // of the grid.
        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog pager = ShadowDialog.getLatestDialog();
        assertTrue(pager.isShowing());
        ViewPager2 vp = pager.findViewById(R.id.vp_market);
        assertEquals(10, vp.getAdapter().getItemCount());
        // The dialog pager holds all ten emoji and opens on the one that was tapped.
        assertEquals(2, vp.getCurrentItem());
        // Download (which also shares) acts on the emoji on screen after a swipe: e04's colour.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // External storage is pointed at the parent of the pictures directory, so the download
        // lands in the same folder that album() lists.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        // Clearing FileProvider's static path cache makes it rebuild its paths against the storage
        // root set just above.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        HomeTabsTest.swipeToNext(vp);
        pager.findViewById(R.id.download_vp).performClick();
        waitFor(() -> album().length == 2);
        // listFiles gives no fixed order, so the new file is whichever one is not the file saved
        // earlier.
        File downloaded = album()[0].equals(saved[0]) ? album()[1] : album()[0];
        // The pixel at (64, 64) must match the server's e04 picture, showing that the page shown
        // after the swipe was downloaded and not the tapped one.
        assertEquals(decode(new File("stubs/server/data/img/emoji/e04.png")).getPixel(64, 64), decode(downloaded).getPixel(64, 64));
        // The file is deleted so that the album screen opened next still shows exactly one
        // picture.
        assertTrue(downloaded.delete());
        pager.findViewById(R.id.cancel).performClick();

        ActivityAlbum albumScreen = open(complete, R.id.my_emoji, ActivityAlbum.class);
        assertAlbumShowsOne(albumScreen);
        click(complete, R.id.home, MainActivity.class);

        complete.findViewById(R.id.make_more_emoji).performClick();
        assertTrue(complete.isFinishing());
        // Robolectric does not pass results between activities, so the complete screen's result
        // code and intent are handed to the maker by hand below.
        assertEquals(Activity.RESULT_OK, shadowOf(complete).getResultCode());
        shadowOf(maker).receiveResult(forResult, shadowOf(complete).getResultCode(), shadowOf(complete).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // After the result comes back, every image on the maker's canvas must be empty.
        for (int i = 0; i < canvas.getChildCount(); i++) assertNull(((ImageView) canvas.getChildAt(i)).getDrawable());

        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the maker button must start nothing and show a dialog with a
        // turn-on-internet button instead.
        shadowOf(cm).setActiveNetworkInfo(null);
        while (shadowOf(main).getNextStartedActivity() != null) ;
        // The queue was drained just before this, so the null check below concerns this click
        // alone.
        main.findViewById(R.id.btnEmojiMaker).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_turn_on_internet));
    }

    @Test
    public void myEmojiWithEmptyAlbumShowsNotice() throws Exception {
        ActivityAlbum albumScreen = open(home().get(), R.id.btnMyEmoji, ActivityAlbum.class);
        // No picture was saved in this test, so the album shows its notice and an empty pager.
        assertEquals(View.VISIBLE, albumScreen.findViewById(R.id.tvNoPhoto).getVisibility());
        assertEquals(0, ((ViewPager) albumScreen.findViewById(R.id.vp_album)).getAdapter().getCount());
    }

    @Test
    public void textInEmojiSavesPictureToAlbum() throws Exception {
        MainActivity main = home().get();
        EmojiShopActivity shop = open(main, R.id.imgTextInEmoji, EmojiShopActivity.class);
        // Tapping the big emoji opens the text input dialog; its OK button copies the text into
        // the emoji label.
        shop.findViewById(R.id.rltEmojiBig).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edtInputEmojishop)).setText("Hi there");
        input.findViewById(R.id.tvOKAddText).performClick();
        TextView text = shop.findViewById(R.id.tvEmojiChar);
        assertEquals("Hi there", text.getText().toString());
        RecyclerView fonts = shop.findViewById(R.id.rv_font);
        assertEquals(3, fonts.getAdapter().getItemCount());
        Typeface before = text.getTypeface();
        fonts.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The typefaces are compared by identity, so picking the font at position 1 must set a
        // different Typeface object.
        assertTrue(text.getTypeface() != before);

        shop.findViewById(R.id.imgSaveEmojiShop).performClick();
        // The toast must show the save_success string, and the single saved file must contain
        // black pixels from the text.
        assertEquals(shop.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        File[] saved = album();
        assertEquals(1, saved.length);
        assertTrue(hasBlack(saved[0]));
        assertAlbumShowsOne(open(main, R.id.btnMyEmoji, ActivityAlbum.class));
    }

    @Test
    public void completeScreenAddsLastPartialPageOnScroll() throws Exception {
        // The complete screen is built without a "result" extra, so only its grid is under test
        // here.
        ActivityComplete complete = Robolectric.buildActivity(ActivityComplete.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityComplete.class)).setup().get();
        waitFor(() -> grid(complete).getItemCount() == 10);
        RecyclerView rv = complete.findViewById(R.id.rv_emoji);
        // A 10000 px scroll reaches the end of the ten rows; the 4 rows added make 14, a partial
        // last page, and a second scroll to the end adds nothing more.
        rv.scrollBy(0, 10000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(14, grid(complete).getItemCount());
        rv.scrollBy(0, 10000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(14, grid(complete).getItemCount());
    }

    @Test
    public void partPageLinkWithoutPictureKeepsTheOtherPartsWithTheirOwn() throws Exception {
        // The page has one list entry with two anchors: the first has no img, the second has one.
        // Each anchor must become a part with its own thumbnail and full-size links.
        byte[] page = ("<div class=\"postimagesbox\"><ul class=\"postul\"><li class=\"postli\"><div class=\"thumbs\">"
                + "<a href=\"full1.png\"></a><a href=\"full2.png\"><img src=\"thumb2.png\"></a></div></li></ul></div>").getBytes();
        // Port 0 asks the system for a free port, which is read back when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            // The exact body length is sent as the content length, so the client reads the whole
            // page without chunking.
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        List<ItemModeWallpaper> parts = new ArrayList<>();
        // A one-element array lets the callback lambda set the flag, because a captured local must
        // stay unchanged.
        boolean[] done = {false};
        new LoadThumb(items -> {
            parts.addAll(items);
            done[0] = true;
        }).execute("http://localhost:" + server.getAddress().getPort() + "/parts.html");
        try {
            waitFor(() -> done[0]);
        } finally {
            // The server is stopped in finally so that it also shuts down when waitFor times out.
            server.stop(0);
        }
        assertEquals(2, parts.size());
        // The part without a picture gets an empty thumbnail link but keeps its own full-size link
        // rather than taking the next part's.
        assertEquals("", parts.get(0).getLink());
        assertEquals("full1.png", parts.get(0).getLinkImage());
        assertEquals("thumb2.png", parts.get(1).getLink());
        assertEquals("full2.png", parts.get(1).getLinkImage());
    }

    @Test
    public void badEmojiCodePointBecomesEmptyEntry() throws Exception {
        // convertEmoji lives on the Kotlin companion object and is looked up by name with one
        // String parameter; setAccessible allows the call whatever its visibility.
        Method convert = EmojiToolAdapter.Companion.getClass().getDeclaredMethod("convertEmoji", String.class);
        convert.setAccessible(true);
        // 0x1F600 minus 0x10000 is 0xF600; its top ten bits, 0x3D, give the high surrogate 0xD83D
        // and its low ten bits, 0x200, give the low surrogate 0xDE00.
        assertEquals("\uD83D\uDE00", convert.invoke(EmojiToolAdapter.Companion, "0x1F600"));
        // Hex that does not parse gives an empty string and does not throw.
        assertEquals("", convert.invoke(EmojiToolAdapter.Companion, "0xZZ"));
        // The list has one entry per resource string, so a bad code stays as an empty entry rather
        // than being dropped.
        assertEquals(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.photo_editor_emoji).length,
                EmojiToolAdapter.Companion.getEmojisList().size());
    }
}
