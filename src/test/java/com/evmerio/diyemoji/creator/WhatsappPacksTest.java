/*
 * Robolectric tests that drive the app's WhatsApp sticker flows end to end, with native graphics
 * so bitmaps really encode and decode. Each test seeds input (album PNGs, Hawk or MMKV entries,
 * sticker files under filesDir/stickers_asset) and clicks through MainActivity, MyPackActivity,
 * AddToWhatsappActivity or EmojiPackDetailActivity. It then checks the intent sent to WhatsApp,
 * the files written, the stored packs, and what StickerContentProvider returns. The helpers chain:
 * start launches whatever intent next captured, pick and row reach views inside dialogs and
 * recycled rows, and submit returns the ENABLE intent. Asynchronous work is awaited with the idle
 * and waitFor helpers from HomeTabsTest.
 */
package com.evmerio.diyemoji.creator;

import static com.evmerio.diyemoji.creator.HomeTabsTest.idle;
import static com.evmerio.diyemoji.creator.HomeTabsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.os.Environment;
import android.net.Uri;
import android.widget.EditText;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmerio.diyemoji.creator.adapter.PackAdapter;
import com.evmerio.diyemoji.creator.fragment.RecommendFragment;
import com.evmerio.diyemoji.creator.item.ItemPhoto;
import com.evmerio.diyemoji.creator.item.Sticker;
import com.evmerio.diyemoji.creator.item.StickerPack;
import com.evmerio.diyemoji.creator.provider.StickerContentProvider;
import com.evmerio.diyemoji.creator.webp.graphics.WebpBitmapEncoder;
import com.google.android.material.tabs.TabLayout;
import com.orhanobut.hawk.Hawk;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** Own WhatsApp packs, the pack detail screen, the sticker provider and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WhatsappPacksTest {
    /**
     * Action of the intent that submit captures whenever an add reaches WhatsApp; each test
     * compares the sent intent's action with it.
     */
    private static final String ENABLE = "com.whatsapp.intent.action.ENABLE_STICKER_PACK";

    /**
     * Writes one solid 200x100 PNG per colour, named pic0.png, pic1.png and so on, into
     * Pictures/mix_emoji/emoji, the folder album() also points at. The picker grid lists these, so
     * a test picks index i to get a known colour.
     */
    private static void albumPictures(int... colours) throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "mix_emoji/emoji");
        dir.mkdirs();
        for (int i = 0; i < colours.length; i++) {
            Bitmap b = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
            b.eraseColor(colours[i]);
            try (FileOutputStream out = new FileOutputStream(new File(dir, "pic" + i + ".png"))) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /**
     * The cast to T is unchecked: the caller must assign the result to the class named in the
     * intent's component, or a ClassCastException follows at the call site.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T start(Intent intent) throws Exception {
        // The activity class is resolved from the intent's component, so any intent captured by
        // next() can be launched as a real activity. setup() runs it through create, start and
        // resume.
        T a = (T) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        idle();
        return a;
    }

    /**
     * Drains the main looper first, so an activity started from a posted runnable has been
     * recorded. Then it pops that activity and fails the test if nothing was started.
     */
    private static Intent next(Activity a) {
        idle();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull(i);
        return i;
    }

    /** Picks album picture `index` for the slot opened by clicking `slot`; returns its colour. */
    private static int pick(View slot, int index) {
        // Clicking the slot opens the picker as the latest dialog, and clicking a grid item both
        // fills the slot and closes the picker.
        slot.performClick();
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        GridView grid = d.findViewById(R.id.gv_emoji);
        grid.performItemClick(null, index, 0);
        idle();
        // The colour comes from the file the clicked item links to, not from the index, so the
        // check still holds whatever order the grid lists the album in.
        return BitmapFactory.decodeFile(((ItemPhoto) grid.getAdapter().getItem(index)).getLink()).getPixel(0, 0);
    }

    /**
     * Sums the absolute RGB channel differences and ignores alpha, so it tolerates lossy WebP and
     * resampling. For example RED (255,0,0) against (250,3,2) gives 5+3+2=10, which passes, while
     * 30 or more fails.
     */
    private static boolean near(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual)) < 30;
    }

    /**
     * findViewHolderForAdapterPosition returns null for an unbound position, so callers scroll
     * first or use positions already on screen.
     */
    private static View row(RecyclerView rv, int position, int id) {
        idle();
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * Returns the text of the most recent toast; tests call ShadowToast.reset() before an action
     * when an earlier toast could give the same text.
     */
    private static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Clicks add in AddToWhatsappActivity and returns the intent sent to WhatsApp. */
    private static Intent submit(Activity add) throws InterruptedException {
        while (shadowOf(add).getNextStartedActivityForResult() != null) ;
        add.findViewById(R.id.linear_layout_add_to_whatsapp).performClick();
        // The add runs its file work off the click, so this polls until the for-result launch
        // shows up rather than assuming it happens synchronously.
        waitFor(() -> shadowOf(add).peekNextStartedActivityForResult() != null);
        return shadowOf(add).getNextStartedActivityForResult().intent;
    }

    /**
     * Reads length bytes as an unsigned little-endian integer, high byte first. For example {0x10,
     * 0x27, 0x00, 0x00} gives 0x2710 = 10000. Four bytes can exceed int range; the sizes read here
     * stay small.
     */
    private static int littleEndian(byte[] bytes, int offset, int length) {
        int value = 0;
        for (int i = length - 1; i >= 0; i--) value = value << 8 | (bytes[offset + i] & 0xff);
        return value;
    }

    /** Reads an animated WebP as Android does and by its RIFF/VP8X/ANIM/ANMF chunks; returns each frame decoded alone. */
    private static List<Bitmap> animatedFrames(byte[] bytes, List<Integer> durations) throws Exception {
        // First it checks that Android's own decoder sees the bytes as animated.
        assertTrue(ImageDecoder.decodeDrawable(ImageDecoder.createSource(ByteBuffer.wrap(bytes))) instanceof AnimatedImageDrawable);
        assertEquals("RIFF", new String(bytes, 0, 4));
        // The RIFF size counts everything after its own 8 bytes, so it must equal the file length
        // minus 8.
        assertEquals(bytes.length - 8, littleEndian(bytes, 4, 4));
        assertEquals("WEBPVP8X", new String(bytes, 8, 8));
        // Byte 20 is the VP8X flags byte of the WebP container, and 0x02 is its animation bit.
        assertTrue((bytes[20] & 0x02) != 0);
        // The VP8X chunk is 8 header bytes plus a 10-byte payload (bytes 12 to 29), so ANIM starts
        // at 30. ANIM's payload is 6 bytes, so the first ANMF starts at 30+8+6 = 44.
        assertEquals("ANIM", new String(bytes, 30, 4));
        List<Bitmap> frames = new ArrayList<>();
        int offset = 44;
        // Each chunk takes 8 header bytes plus its payload, padded to an even length. A 15-byte
        // payload therefore advances the offset by 8+15+1 = 24.
        for (int size; offset < bytes.length; offset += 8 + size + (size & 1)) {
            assertEquals("ANMF", new String(bytes, offset, 4));
            size = littleEndian(bytes, offset + 4, 4);
            // The ANMF payload holds X, Y, width-1 and height-1 as four 3-byte fields, so its
            // 24-bit frame duration sits 20 bytes into the chunk.
            durations.add(littleEndian(bytes, offset + 20, 3));
            ByteArrayOutputStream still = new ByteArrayOutputStream();
            still.write("RIFF".getBytes());
            // The standalone RIFF size is 4 for "WEBP", plus 18 for the copied VP8X chunk, plus
            // size-16 bytes of frame data, which is size+6.
            for (int i = 0; i < 4; i++) still.write((size + 6) >> (8 * i));
            // Copies 22 bytes from offset 8: "WEBP" followed by the whole VP8X chunk.
            still.write(bytes, 8, 22);
            // Skips the 8-byte chunk header and the 16 bytes of ANMF fields, leaving the frame's
            // image chunks.
            still.write(bytes, offset + 24, size - 16);
            byte[] one = still.toByteArray();
            // Clearing the animation bit in the copied VP8X lets BitmapFactory decode the result
            // as one still image.
            one[20] &= ~0x02;
            frames.add(BitmapFactory.decodeByteArray(one, 0, one.length));
        }
        // Frames must tile the rest of the file exactly; a wrong size field would overshoot or
        // stop short.
        assertEquals(bytes.length, offset);
        return frames;
    }

    private static File album(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "mix_emoji/emoji/" + name);
    }

    /** Opens pack `position` of the Recommend tab, as the user taps it. */
    private static EmojiPackDetailActivity openRecommended(int position) throws Exception {
        // A fresh MainActivity is built for each call, so its tabs and fragments start from their
        // defaults.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tab_main)).getTabAt(1).select();
        idle();
        RecyclerView[] list = new RecyclerView[1];
        // The list is looked up again on every poll because the Recommend fragment's view only
        // exists once the tab has been shown. The wait also needs the list's data to reach past
        // position.
        waitFor(() -> (list[0] = recommendList(main)) != null && list[0].getAdapter().getItemCount() > position);
        // Scrolling binds a holder for position, which row() needs.
        list[0].scrollToPosition(position);
        while (shadowOf(main).getNextStartedActivity() != null) ;
        row(list[0], position, R.id.pick_item).performClick();
        return start(next(main));
    }

    /**
     * Returns null while no RecommendFragment has a view, which keeps waitFor polling.
     */
    private static RecyclerView recommendList(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof RecommendFragment && f.getView() != null) return f.getView().findViewById(R.id.rv_pack_emoji);
        return null;
    }

    @Test
    public void ownPackIsBuiltSentStoredEditedAndDeleted() throws Exception {
        // Red becomes the tray and blue the sticker, which lets the written files be told apart by
        // colour.
        albumPictures(Color.RED, Color.BLUE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.linear_layout_add_to_whatsapp).performClick();
        ActivityController<MyPackActivity> packsController = Robolectric.buildActivity(MyPackActivity.class, next(main)).setup();
        MyPackActivity packs = packsController.get();
        RecyclerView list = packs.findViewById(R.id.rv_my_pack);
        assertEquals(0, list.getAdapter().getItemCount());
        packs.findViewById(R.id.linear_layout_add_new_pack).performClick();
        AddToWhatsappActivity add = start(next(packs));

        // The tray slot's picker uses album index 0, and the first sticker slot's picker uses
        // index 1.
        int trayColour = pick(add.findViewById(R.id.tray_icon_layout), 0);
        RecyclerView slots = add.findViewById(R.id.rv_stickers);
        int stickerColour = pick(row(slots, 0, R.id.tray_icon_layout), 1);
        ((EditText) add.findViewById(R.id.pack_name)).setText("My pack");
        Intent sent = submit(add);
        assertEquals(ENABLE, sent.getAction());
        String id = sent.getStringExtra("sticker_pack_id");
        assertEquals("My pack", sent.getStringExtra("sticker_pack_name"));
        assertEquals("com.evmerio.diyemoji.creator.provider.StickerContentProvider", sent.getStringExtra("sticker_pack_authority"));
        File dir = new File(add.getFilesDir(), "stickers_asset/" + id);
        // The tray is stored as try/sticker_0.png and the sticker as sticker_1.webp: one numbering
        // across tray and stickers.
        Bitmap tray = BitmapFactory.decodeFile(new File(dir, "try/sticker_0.png").getPath());
        // The tray is scaled to 96 pixels wide, and the sticker below to 512; the centre pixel is
        // checked so edges and resampling don't matter.
        assertEquals(96, tray.getWidth());
        assertTrue(near(trayColour, tray.getPixel(48, 48)));
        Bitmap sticker = BitmapFactory.decodeFile(new File(dir, "sticker_1.webp").getPath());
        assertEquals(512, sticker.getWidth());
        assertTrue(near(stickerColour, sticker.getPixel(256, 256)));
        // An OK result from WhatsApp finishes the add screen and records the pack id under
        // IDENTIFIER_KEY.
        shadowOf(add).receiveResult(sent, Activity.RESULT_OK, null);
        assertTrue(add.isFinishing());
        assertTrue(MMKV.defaultMMKV().decodeStringSet(MyPackActivity.IDENTIFIER_KEY, new HashSet<>()).contains(id));

        // Pausing and resuming makes MyPackActivity reload its list, so the new pack shows up
        // without restarting it.
        packsController.pause().resume();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("My pack", ((TextView) row(list, 0, R.id.item_pack_name)).getText().toString());

        row(list, 0, R.id.pick_item).performClick();
        Intent edit = next(packs);
        // The row passes the stored pack under the extra key "1"; launching that intent puts
        // AddToWhatsappActivity in edit mode.
        StickerPack own = edit.getParcelableExtra("1");
        assertEquals(id, own.identifier);
        AddToWhatsappActivity editing = start(edit);
        assertEquals("Edit Whatsapp Pack", ((TextView) editing.findViewById(R.id.add_text)).getText().toString());
        ((EditText) editing.findViewById(R.id.pack_name)).setText("Renamed");
        sent = submit(editing);
        // An edit reuses the pack id, so WhatsApp sees the same pack.
        assertEquals(id, sent.getStringExtra("sticker_pack_id"));
        shadowOf(editing).receiveResult(sent, Activity.RESULT_OK, null);
        StickerPack edited = MMKV.defaultMMKV().decodeParcelable(id, StickerPack.class, null);
        assertEquals("Renamed", edited.name);
        // The edit raises the version to 2 and keeps the single sticker.
        assertEquals(2, edited.getVersion());
        assertEquals(1, edited.getStickers().size());

        // The pack_fav image acts as the delete button of an own-pack row; it asks for
        // confirmation in an AlertDialog.
        row(list, 0, R.id.image_view_item_pack_fav).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, list.getAdapter().getItemCount());
        // Deleting removes the row, the id under IDENTIFIER_KEY, and the whole stickers_asset
        // folder of the pack.
        assertFalse(MMKV.defaultMMKV().decodeStringSet(MyPackActivity.IDENTIFIER_KEY, new HashSet<>()).contains(id));
        assertFalse(dir.exists());
    }

    @Test
    public void packDetailDownloadsToAlbumAndAddsAnimatedPackServedByProvider() throws Exception {
        // The third Recommend entry is the pack with identifier "3", which holds three GIF
        // stickers.
        EmojiPackDetailActivity detail = openRecommended(2);
        StickerPack pack = detail.getIntent().getParcelableExtra("sticker_pack");
        assertEquals("3", pack.identifier);

        detail.findViewById(R.id.download).performClick();
        // Downloads go to the public album under the stickers' own file names, and the wait lasts
        // until all three files have content.
        waitFor(() -> album("g1.gif").length() > 0 && album("g2.gif").length() > 0 && album("g3.gif").length() > 0);
        waitFor(() -> "Download finished!".equals(lastToast()));
        // A second download finishes as well.
        ShadowToast.reset();
        detail.findViewById(R.id.download).performClick();
        waitFor(() -> "Download finished!".equals(lastToast()));
        // After a repeated download the download icon is visible again.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.download_icon).getVisibility());

        Intent sent = submit(detail);
        assertEquals(ENABLE, sent.getAction());
        assertEquals("3", sent.getStringExtra("sticker_pack_id"));
        File dir = new File(detail.getFilesDir(), "stickers_asset/3");
        // For an animated pack the tray comes from the last sticker and is written as a 96-wide
        // PNG under try/.
        assertEquals(96, BitmapFactory.decodeFile(new File(dir, "try/g3.png").getPath()).getWidth());
        // The added pack is appended as the last entry of the Hawk list that the provider reads.
        List<StickerPack> kept = Hawk.get("whatsapp_sticker_packs");
        assertEquals("3", kept.get(kept.size() - 1).identifier);
        // Only the album copies are shown in the gallery, not the pack's private files.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().stream().noneMatch(p -> p.startsWith(detail.getFilesDir().getPath())));

        ContentResolver resolver = detail.getContentResolver();
        Uri base = Uri.parse("content://" + StickerContentProvider.AUTHORITY);
        // metadata/<id> returns one row, with the pack's name, its tray file name and a flag
        // marking the pack animated.
        try (Cursor c = resolver.query(Uri.withAppendedPath(base, "metadata/3"), null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Ocean Pack", c.getString(c.getColumnIndexOrThrow("sticker_pack_name")));
            assertEquals("g3.png", c.getString(c.getColumnIndexOrThrow("sticker_pack_icon")));
            assertEquals(1, c.getInt(c.getColumnIndexOrThrow("animated_sticker_pack")));
        }
        List<String> files = new ArrayList<>();
        // stickers/<id> has the file name in its first column, and the GIF names come back as
        // .webp.
        try (Cursor c = resolver.query(Uri.withAppendedPath(base, "stickers/3"), null, null, null, null)) {
            while (c.moveToNext()) files.add(c.getString(0));
        }
        assertEquals(List.of("g1.webp", "g2.webp", "g3.webp"), files);
        for (String f : files) {
            byte[] webp;
            try (InputStream in = resolver.openInputStream(Uri.withAppendedPath(base, "stickers_asset/3/" + f))) {
                webp = in.readAllBytes();
            }
            List<Bitmap> frames = animatedFrames(webp, new ArrayList<>());
            assertEquals(2, frames.size());
            assertEquals(512, frames.get(1).getWidth());
        }
        // The tray PNG is served through the same stickers_asset path, and it is 96 pixels high as
        // well as wide.
        try (InputStream in = resolver.openInputStream(Uri.withAppendedPath(base, "stickers_asset/3/g3.png"))) {
            assertEquals(96, BitmapFactory.decodeStream(in).getHeight());
        }
    }

    @Test
    public void staticPackIsOfferedOnceEveryStickerIsWritten() throws Exception {
        // The first Recommend pack is a static one whose stickers include e01 to e03.
        EmojiPackDetailActivity detail = openRecommended(0);
        StickerPack pack = detail.getIntent().getParcelableExtra("sticker_pack");
        Intent sent = submit(detail);
        assertEquals(pack.identifier, sent.getStringExtra("sticker_pack_id"));
        File dir = new File(detail.getFilesDir(), "stickers_asset/" + pack.identifier);
        for (String f : List.of("e01.webp", "e02.webp", "e03.webp")) {
            byte[] b = java.nio.file.Files.readAllBytes(new File(dir, f).toPath());
            // Bytes 8 to 11 of a WebP file read "WEBP"; no ANMF anywhere means the sticker was
            // written as a still image.
            assertEquals("WEBP", new String(b, 8, 4));
            assertFalse(new String(b, java.nio.charset.StandardCharsets.ISO_8859_1).contains("ANMF"));
            assertEquals(512, BitmapFactory.decodeByteArray(b, 0, b.length).getWidth());
        }
        // As in the animated pack, the tray is taken from the pack's last sticker, e03.
        assertEquals(96, BitmapFactory.decodeFile(new File(dir, "try/e03.png").getPath()).getWidth());
    }

    @Test
    public void stickerThatCannotBeFetchedEndsTheAddWithAMessage() throws Exception {
        // base_url is the string resource of the server the packs' sticker URLs are built from.
        String base = RuntimeEnvironment.getApplication().getString(R.string.base_url);
        // One pass runs with a missing PNG and one with a missing GIF, so both the still and the
        // animated fetch paths are covered.
        for (String missing : List.of("none.png", "none.gif")) {
            StickerPack pack = new StickerPack("broken-" + missing, "Broken", "me", "e01.png", "", "", "", "", false);
            // The broken sticker comes first and a fetchable one second, so the add must stop at
            // the first failure.
            pack.getStickers().add(new Sticker("", base + "img/emoji/" + missing, missing.replace("png", "webp"), new ArrayList<>(), missing.endsWith("gif")));
            pack.getStickers().add(new Sticker("", base + "img/emoji/e01.png", "e01.webp", new ArrayList<>(), false));
            EmojiPackDetailActivity detail = start(new Intent(RuntimeEnvironment.getApplication(), EmojiPackDetailActivity.class)
                    .putExtra("sticker_pack", pack));
            // Reset so the toast matched below comes from this pass and not the previous one.
            ShadowToast.reset();
            detail.findViewById(R.id.linear_layout_add_to_whatsapp).performClick();
            waitFor(() -> detail.getString(R.string.save_fail).equals(lastToast()));
            // After the failure the add button is back, the progress view is gone, and nothing has
            // been started for WhatsApp.
            assertEquals(View.VISIBLE, detail.findViewById(R.id.linear_layout_add_to_whatsapp).getVisibility());
            assertEquals(View.GONE, detail.findViewById(R.id.linear_layout_progress).getVisibility());
            assertNull(shadowOf(detail).getNextStartedActivityForResult());
        }
    }

    @Test
    public void packRowShowsOnlyItsOwnStickersAndOwnPackWithoutStickerList() throws Exception {
        String base = RuntimeEnvironment.getApplication().getString(R.string.base_url);
        StickerPack five = new StickerPack("five", "Five", "me", "e05.png", "", "", "", "", false);
        for (int i = 1; i <= 5; i++) {
            five.getStickers().add(new Sticker("", base + "img/emoji/e0" + i + ".png", "e0" + i + ".webp", new ArrayList<>(), false));
        }
        StickerPack one = new StickerPack("one", "One", "me", "e01.png", "", "", "", "", false);
        one.getStickers().add(five.getStickers().get(0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // Without an item animator, notifyItemChanged rebinds the same holder in place, so the
        // stale-image check looks at the very views that showed the other pack.
        list.setItemAnimator(null);
        activity.setContentView(list);
        List<StickerPack> packs = new ArrayList<>(List.of(five));
        list.setAdapter(new PackAdapter(activity, packs, PackAdapter.PackType.DOWNLOAD));
        int[] slots = {R.id.sticker_two, R.id.sticker_three, R.id.sticker_four, R.id.sticker_five};
        // Binding loads the images asynchronously; seeing the fifth image proves the five-sticker
        // pack was drawn before the swap.
        waitFor(() -> ((ImageView) row(list, 0, R.id.sticker_five)).getDrawable() != null);
        // The same row, recycled for a pack of one sticker, keeps none of the other pack's.
        packs.set(0, one);
        list.getAdapter().notifyItemChanged(0);
        idle();
        // Slots two to five must be cleared on rebind, not left holding images from the previous
        // pack.
        for (int slot : slots) assertNull(((ImageView) row(list, 0, slot)).getDrawable());

        StickerPack bare = new StickerPack("bare", "Bare", "me", "e01.png", "", "", "", "", false);
        // An OWN-type row must bind with a null sticker list and still show the pack name.
        bare.setStickers(null);
        list.setAdapter(new PackAdapter(activity, new ArrayList<>(List.of(bare)), PackAdapter.PackType.OWN));
        assertEquals("Bare", ((TextView) row(list, 0, R.id.item_pack_name)).getText().toString());
    }

    @Test
    public void addChecksTrayThenStickerThenNameAndNumbersFilesWithoutGaps() throws Exception {
        albumPictures(Color.RED, Color.BLUE, Color.GREEN);
        AddToWhatsappActivity add = Robolectric.buildActivity(AddToWhatsappActivity.class).setup().get();
        View addButton = add.findViewById(R.id.linear_layout_add_to_whatsapp);
        RecyclerView slots = add.findViewById(R.id.rv_stickers);
        File assets = new File(add.getFilesDir(), "stickers_asset");
        addButton.performClick();
        // Validation runs in a fixed order: tray first, then at least one sticker, then the name;
        // each failure shows its toast and stops there.
        assertEquals("Please pick tray emoji!", lastToast());
        pick(add.findViewById(R.id.tray_icon_layout), 0);
        // A sticker picked and then removed leaves an empty slot, which does not count.
        pick(row(slots, 0, R.id.tray_icon_layout), 1);
        // Deleting the only sticker leaves an empty slot, which must not count as a sticker.
        row(slots, 0, R.id.delete).performClick();
        EditText name = add.findViewById(R.id.pack_name);
        name.setText("Gaps");
        addButton.performClick();
        assertEquals("Select at least 1 emoji to add to Whatsapp!", lastToast());
        name.setText("");
        pick(row(slots, 0, R.id.tray_icon_layout), 1);
        // With two stickers picked, slot 1 (green) is the one kept after slot 0 is deleted below.
        int kept = pick(row(slots, 1, R.id.tray_icon_layout), 2);
        addButton.performClick();
        assertEquals("Please enter pack name to add to Whatsapp!", lastToast());
        idle();
        // None of the failed attempts created the stickers_asset folder.
        assertFalse(assets.exists());

        // Deleting slot 0 leaves a gap before the green sticker; the files must still be numbered
        // without a hole.
        row(slots, 0, R.id.delete).performClick();
        name.setText("Gaps");
        Intent sent = submit(add);
        File dir = new File(assets, sent.getStringExtra("sticker_pack_id"));
        // The tray is again sticker_0 and the one remaining sticker is sticker_1, whichever slot
        // it occupied.
        assertEquals(List.of("sticker_0.png"), List.of(new File(dir, "try").list()));
        assertEquals(List.of("sticker_1.webp", "try"), List.of(dir.list()).stream().sorted().collect(java.util.stream.Collectors.toList()));
        assertTrue(near(kept, BitmapFactory.decodeFile(new File(dir, "sticker_1.webp").getPath()).getPixel(256, 256)));
        // Hawk's pack list is read here at index 0, since nothing else was stored in this test.
        StickerPack stored = Hawk.<List<StickerPack>>get("whatsapp_sticker_packs").get(0);
        assertEquals("sticker_0.png", stored.trayImageFile);
        assertEquals("sticker_1.webp", stored.getStickers().get(0).imageFileName);
        assertEquals(1, stored.getStickers().size());

        // A cancelled result finishes the screen, deletes the pack's folder and leaves
        // IDENTIFIER_KEY empty.
        shadowOf(add).receiveResult(sent, Activity.RESULT_CANCELED, null);
        assertTrue(add.isFinishing());
        assertFalse(dir.exists());
        assertTrue(MMKV.defaultMMKV().decodeStringSet(MyPackActivity.IDENTIFIER_KEY, new HashSet<>()).isEmpty());
    }

    @Test
    public void providerServesNothingForAnUnknownPackOrAFileOutsideThePack() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri base = Uri.parse("content://" + StickerContentProvider.AUTHORITY);
        StickerPack pack = new StickerPack("7", "Seven", "me", "t.png", "", "", "", "", false);
        pack.getStickers().add(new Sticker("", "a.webp", "a.webp", new ArrayList<>(), false));
        // The provider reads its packs from the Hawk key "whatsapp_sticker_packs", so the test
        // seeds that key directly.
        Hawk.put("whatsapp_sticker_packs", new ArrayList<>(List.of(pack)));
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "stickers_asset/7");
        dir.mkdirs();
        java.nio.file.Files.write(new File(dir, "a.webp").toPath(), new byte[]{1, 2, 3});
        // b.webp lies inside the pack folder but is not listed among the pack's stickers.
        java.nio.file.Files.write(new File(dir, "b.webp").toPath(), new byte[]{4});
        // This file lands two levels above stickers_asset/7, directly in filesDir.
        java.nio.file.Files.write(new File(dir, "../../secret").toPath(), new byte[]{5});

        // An unknown pack id gives an empty cursor, not an exception.
        try (Cursor c = resolver.query(Uri.withAppendedPath(base, "metadata/8"), null, null, null, null)) {
            assertEquals(0, c.getCount());
        }
        try (Cursor c = resolver.query(Uri.withAppendedPath(base, "stickers/8"), null, null, null, null)) {
            assertEquals(0, c.getCount());
        }
        // Bare "metadata" lists every stored pack; one is stored here.
        try (Cursor c = resolver.query(Uri.withAppendedPath(base, "metadata"), null, null, null, null)) {
            assertEquals(1, c.getCount());
        }
        try (InputStream in = resolver.openInputStream(Uri.withAppendedPath(base, "stickers_asset/7/a.webp"))) {
            assertEquals(3, in.readAllBytes().length);
        }
        // An unknown pack, an unlisted file, and an encoded path leaving the pack folder must each
        // give no stream.
        for (String path : List.of("stickers_asset/8/a.webp", "stickers_asset/7/b.webp", "stickers_asset/7/..%2F..%2Fsecret")) {
            try (InputStream in = resolver.openInputStream(Uri.withAppendedPath(base, path))) {
                // The provider may signal nothing either by returning null or by throwing
                // FileNotFoundException; both are accepted.
                assertEquals(path, null, in);
            } catch (java.io.FileNotFoundException expected) {
            }
        }
        // A path the provider does not match is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> resolver.query(Uri.withAppendedPath(base, "packs"), null, null, null, null));
    }

    @Test
    public void lastBitOfUrlKeepsTheFileNameWithoutQueryWhereverDefined() throws Exception {
        // Each class declares its own static getLastBitFromUrl, so invoke receives null for the
        // instance and all three are held to one behaviour.
        for (Class<?> owner : List.of(AddToWhatsappActivity.class, EmojiPackActivity.class, RecommendFragment.class)) {
            java.lang.reflect.Method m = owner.getDeclaredMethod("getLastBitFromUrl", String.class);
            m.setAccessible(true);
            // Everything after the last slash is kept and a query string dropped; spaces are kept
            // as they are, and a bare name comes back unchanged.
            assertEquals("x.png", m.invoke(null, "a/b/x.png?v=2"));
            assertEquals("party cat.gif", m.invoke(null, "http://localhost:8765/img/party cat.gif"));
            assertEquals("sticker_0.png", m.invoke(null, "sticker_0.png"));
        }
    }

    @Test
    public void webpEncoderWritesAnAnimatedWebpOfItsFrames() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "anim.webp");
        WebpBitmapEncoder encoder = new WebpBitmapEncoder(file);
        // Three loops means one play plus two repeats, which is why the drawable reports a repeat
        // count of 2.
        encoder.setLoops(3);
        encoder.setDuration(100);
        for (int colour : new int[]{Color.RED, Color.GREEN, Color.BLUE}) {
            Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            // The green frame covers only its left half and stays transparent elsewhere, testing
            // alpha per frame.
            if (colour == Color.GREEN) {
                android.graphics.Paint paint = new android.graphics.Paint();
                paint.setColor(colour);
                new android.graphics.Canvas(frame).drawRect(0, 0, 32, 48, paint);
            } else frame.eraseColor(colour);
            // The duration applies to frames written after it is set, so the frames get 100, 100
            // and 250.
            if (colour == Color.BLUE) encoder.setDuration(250);
            encoder.writeFrame(frame, 90);
        }
        encoder.close();
        byte[] b = java.nio.file.Files.readAllBytes(file.toPath());
        AnimatedImageDrawable drawable = (AnimatedImageDrawable) ImageDecoder.decodeDrawable(ImageDecoder.createSource(file));
        assertEquals(64, drawable.getIntrinsicWidth());
        assertEquals(48, drawable.getIntrinsicHeight());
        assertEquals(2, drawable.getRepeatCount());
        // 0x10 is the VP8X alpha bit, which has to be set because a frame has transparent pixels.
        assertTrue((b[20] & 0x10) != 0);
        List<Integer> durations = new ArrayList<>();
        List<Bitmap> frames = animatedFrames(b, durations);
        assertEquals(List.of(100, 100, 250), durations);
        assertTrue(near(Color.RED, frames.get(0).getPixel(32, 24)));
        assertTrue(near(Color.GREEN, frames.get(1).getPixel(8, 24)));
        // At x=56 the green frame was never painted, so the decoded pixel must stay fully
        // transparent.
        assertEquals(0, Color.alpha(frames.get(1).getPixel(56, 24)));
        assertTrue(near(Color.BLUE, frames.get(2).getPixel(32, 24)));
    }
}
