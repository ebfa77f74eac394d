/*
 * Shows one sticker pack passed in the launching intent, lets the user save its stickers to the
 * public Pictures folder, and prepares the pack and hands it to WhatsApp. Adding runs as a chain:
 * DownloadTryImageFileFromURL writes a 96x96 tray image, records the pack in Hawk storage, then
 * starts one DownloadOneStickerFileFromURL per sticker on the thread pool. Static packs become
 * 512x512 WebP files and finish when the shared progress counter reaches the sticker count plus
 * one. Packs with any GIF write two-frame animated WebPs for still images and download GIFs
 * through Glide, re-encoding each in a resizeGif task; they finish when resized equals gifNumber.
 * AddToWhatsapp then shows an interstitial and sends the enable intent from its close callback,
 * and onActivityResult deletes the pack's private folder.
 */
package com.evmerio.diyemoji.creator;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ads.control.admob.Admob;
import com.ads.control.applovin.AppLovin;
import com.ads.control.funtion.AdCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.evmerio.diyemoji.creator.adapter.EmojiPackDetailAdapter;
import com.evmerio.diyemoji.creator.item.Sticker;
import com.evmerio.diyemoji.creator.item.StickerPack;
import com.evmerio.diyemoji.creator.ultis.AdsUtils;
import com.evmerio.diyemoji.creator.ultis.UltilsMethod;
import com.evmerio.diyemoji.creator.webp.graphics.WebpBitmapEncoder;
import com.orhanobut.hawk.Hawk;
import com.waynejo.androidndkgif.GifDecoder;

import es.dmoral.toasty.Toasty;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Random;

public class EmojiPackDetailActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    EmojiPackDetailAdapter adapter;
    /**
     * mainPath is static so the static save helpers can build folders from it; it is only set in
     * onCreate, so those helpers need this activity to have been created first.
     */
    public static String path, mainPath;
    private static final String TAG = "emojiDetail";
    /**
     * Request code that lets onActivityResult recognise the return from WhatsApp's enable-pack
     * screen.
     */
    private static final int ADD_PACK = 200;
    StickerPack stickerPack;
    Toolbar toolbar;
    private GridLayoutManager gridLayoutManager;
    /**
     * progress counts the tray image plus each saved pack sticker, download_progress counts
     * finished public-download tasks, and resized counts GIFs re-encoded to WebP; the first two
     * are raised from background tasks.
     */
    private int progress = 0, download_progress = 0, resized = 0;
    /**
     * Number of stickers whose URL ends in "gif", counted once in onCreate; zero selects the
     * static-pack path everywhere below.
     */
    private int gifNumber = 0;
    private LinearLayout linear_layout_add_to_whatsapp, linear_layout_progress;
    private ProgressBar progress_bar_pack, progress_download;
    private ImageView download_icon;
    private RelativeLayout download;
    private UltilsMethod ultils;
    private UltilsMethod ultilsMethod;

    private AdsUtils adsUtils;

    private FrameLayout frAds;
    private ShimmerFrameLayout shimmerFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow()
                .setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_emoji_pack_detail);
        ultilsMethod = new UltilsMethod(this);

        frAds = findViewById(R.id.fr_ads);
        shimmerFrameLayout = findViewById(R.id.shimmer_view_container);
        // Loads a native ad into frAds, with the shimmer container as the placeholder while it
        // loads.
        AppLovin.getInstance().loadNativeAd(this, shimmerFrameLayout, frAds, getString(R.string.applovin_native), R.layout.ads_native_custom_2);

        adsUtils = new AdsUtils(this);
        adsUtils.showAdsInterstitiaAd2(this);

        ultils = new UltilsMethod(this);
        // Private root for pack files; each pack gets a subfolder named after its identifier, with
        // a "try" subfolder for the tray image.
        mainPath = getFilesDir() + "/" + "stickers_asset";
        // The caller must supply the pack under "sticker_pack"; without it the loop below throws
        // on a null pack.
        stickerPack = getIntent().getParcelableExtra("sticker_pack");
        for (Sticker sticker : stickerPack.getStickers())
            if (sticker.imageFileUrl.endsWith("gif")) gifNumber++;

        Log.d(TAG, stickerPack.trayImageFile + "/" + "animated: " + stickerPack.animated);
        ImageView PackTryImage;
        TextView PackTextName, PackTextPublisher;
        TextView PackTextCreate, PackTextDownload, PackTextSize;


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        PackTryImage = (ImageView) findViewById(R.id.pack_try_image);
        PackTextName = (TextView) findViewById(R.id.item_pack_name);
        PackTextPublisher = (TextView) findViewById(R.id.item_pack_publisher);
        PackTextCreate = (TextView) findViewById(R.id.text_view_create_pack);
        PackTextDownload = (TextView) findViewById(R.id.text_view_downloads_pack);
        PackTextSize = (TextView) findViewById(R.id.text_view_size_pack);

        linear_layout_add_to_whatsapp = findViewById(R.id.linear_layout_add_to_whatsapp);
        linear_layout_progress = findViewById(R.id.linear_layout_progress);
        progress_bar_pack = findViewById(R.id.progress_bar_pack);
        download = findViewById(R.id.download);
        download_icon = findViewById(R.id.download_icon);
        progress_download = findViewById(R.id.progress_download);
        // The last sticker serves as the header image here and as the tray image when adding, so
        // the pack needs at least one sticker or get(size - 1) throws.
        Glide.with(this)
                .load(stickerPack.getStickers().get(stickerPack.getStickers().size() - 1).imageFileUrl)
                .into(PackTryImage);


        PackTextName.setText(stickerPack.name);
        PackTextPublisher.setText(stickerPack.licenseAgreementWebsite);
        Random r = new Random();
        // nextInt(2000) yields 0 to 1999, so after adding 100 and 1 the shown value lies between
        // 101 and 2100.
        PackTextCreate.setText(r.nextInt(2100 /*Higher Limit*/ - 100 /*Lower Limit*/) + 100 + 1 + "");
        // nextInt(600) yields 0 to 599, so after adding 200 and 1 the shown value lies between 201
        // and 800.
        PackTextDownload.setText(r.nextInt(800 /*Higher Limit*/ - 200 /*Lower Limit*/) + 200 + 1 + "");
        PackTextSize.setText(stickerPack.size + " " + getString(R.string.emoji));

        setSupportActionBar(toolbar);
        // setSupportActionBar must come first, otherwise getSupportActionBar returns null and
        // requireNonNull throws.
        Objects.requireNonNull(getSupportActionBar()).setTitle(stickerPack.name);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new EmojiPackDetailAdapter(this, stickerPack.getStickers());
        // Four stickers per row.
        gridLayoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        // Nested scrolling is turned off so the grid scrolls together with its surrounding layout.
        recyclerView.setNestedScrollingEnabled(false);


        linear_layout_add_to_whatsapp.setOnClickListener(v -> {
            NewAddPack();
        });

        download.setOnClickListener(v -> {
            // Each download counts its stickers from zero again.
            download_progress = 0;
            adsUtils.showAdsInterstitiaAd2(this);
            progress_download.setVisibility(View.VISIBLE);
            download_icon.setVisibility(View.GONE);
            for (int i = 0; i < stickerPack.getStickers().size(); i++) {
                // From Honeycomb on, execute() runs tasks one after another, so the thread pool
                // executor is used to fetch all stickers in parallel.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    new DownloadEmojiFromURL().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, i + "");
                else
                    new DownloadEmojiFromURL().execute(i + "");

            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported as handled by returning true; only the toolbar's up arrow does
        // anything, closing this screen.
        int id = item.getItemId();


        if (id == android.R.id.home) {
            EmojiPackDetailActivity.this.finish();
        }

        return true;
    }

    /**
     * Starts the add chain: the button is swapped for the progress bar, and the rest continues in
     * the tray task's onPostExecute.
     */
    private void NewAddPack() {
        linear_layout_add_to_whatsapp.setVisibility(View.GONE);
        linear_layout_progress.setVisibility(View.VISIBLE);
        // The completion check for static packs expects progress to count up from zero across the
        // tray task and each sticker task.
        progress = 0;

        new DownloadTryImageFileFromURL().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Writes a downloaded still sticker as PNG into the public Pictures/mix_emoji/emoji folder and
     * asks the gallery to pick it up; a failure is not reported.
     */
    private void SaveBitmap(Bitmap mSave, String name) {
        String mFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/mix_emoji/emoji";
        File folderD = new File(mFolder);
        if (!folderD.exists()) {
            folderD.mkdirs();
        }

        // Replaces each "webp" in the name, so "3.webp" is stored as "3.png".
        name = name.replace("webp", "png");
        File fileD = new File(folderD, name);
        if (fileD.exists()) {
            fileD.delete();
        }

        try {
            FileOutputStream out = new FileOutputStream(fileD);
            mSave.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            ultilsMethod.refreshGallery(this, fileD);
        } catch (Exception e) {
        }
    }

    /**
     * Called once every pack file is ready; it restores the add button and builds WhatsApp's
     * enable-pack intent carrying the pack identifier, the content provider authority and the
     * name.
     */
    public void AddToWhatsapp() {
        linear_layout_add_to_whatsapp.setVisibility(View.VISIBLE);
        linear_layout_progress.setVisibility(View.GONE);
        Bundle bundle = new Bundle();
        FirebaseAnalytics.getInstance(this).logEvent("AddToWhatsapp", bundle);
        Log.d(TAG, " AddToWhatsapp");
        Intent intent = new Intent();
        intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        intent.putExtra("sticker_pack_id", stickerPack.identifier);
        intent.putExtra("sticker_pack_authority", "com.evmerio.diyemoji.creator.provider.StickerContentProvider");
        intent.putExtra("sticker_pack_name", stickerPack.name);
        // A ready AppLovin interstitial takes precedence; otherwise the AdMob one is shown. In
        // both branches the intent is only started from the ad's close callback.
        if (AdsUtils.interstitialAdApplovin.isReady()) {
            Log.e("AppLovin", "showAdsInterstitiaAd applovin");
            AppLovin.getInstance().forceShowInterstitial(this, AdsUtils.interstitialAdApplovin, new AdCallback() {
                        @Override
                        public void onAdClosed() {
                            Bundle B = new Bundle();
                            Log.e("AppLovin", "showAdsInterstitiaAd applovin onAdClosed");
                            FirebaseAnalytics.getInstance(EmojiPackDetailActivity.this).logEvent("ad_interstitial_close", B);
                            FirebaseAnalytics.getInstance(EmojiPackDetailActivity.this).logEvent("ad_interstitial_close_applovin", B);
                            try {
                                Log.d(TAG, " AddToWhatsapp startActivityForResult");
                                // The result comes back to onActivityResult under ADD_PACK.
                                EmojiPackDetailActivity.this.startActivityForResult(intent, ADD_PACK);
                            } catch (ActivityNotFoundException e) {
                                Toasty.info(EmojiPackDetailActivity.this, "WhatsApp Application not installed on this device", Toast.LENGTH_LONG).show();
                            }
                            // Reloads so a later call can show an AppLovin ad again.
                            adsUtils.loadAdsinterstitialApplovin();
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                        }
                    }
                    , false);
        } else {
            // An AppLovin ad is requested before the AdMob one is shown, so a later call may take
            // the first branch.
            adsUtils.loadAdsinterstitialApplovin();
            Admob.getInstance().forceShowInterstitial(this, AdsUtils.mInterstitialAd, new AdCallback() {
                        @Override
                        public void onNextAction() {
                            super.onNextAction();
                        }

                        @Override
                        public void onAdClosed() {
                            FirebaseAnalytics.getInstance(EmojiPackDetailActivity.this).logEvent("ad_interstitial_close", bundle);
                            FirebaseAnalytics.getInstance(EmojiPackDetailActivity.this).logEvent("ad_interstitial_close_admob", bundle);
                            try {
                                Log.d(TAG, " AddToWhatsapp startActivityForResult");
                                EmojiPackDetailActivity.this.startActivityForResult(intent, ADD_PACK);
                            } catch (ActivityNotFoundException e) {
                                Toasty.info(EmojiPackDetailActivity.this, "WhatsApp Application not installed on this device", Toast.LENGTH_LONG).show();
                            }
                            adsUtils.loadAdInterstitials();
                        }
                    }
            );
        }
    }

    /**
     * A sticker of the pack could not be saved: the add button comes back and the user is told.
     */
    private void addFailed() {
        linear_layout_add_to_whatsapp.setVisibility(View.VISIBLE);
        linear_layout_progress.setVisibility(View.GONE);
        Toast.makeText(this, getString(R.string.save_fail), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, requestCode + "/" + resultCode);
        if (requestCode == ADD_PACK) {
            File folder = new File(mainPath + "/" + stickerPack.identifier);
            boolean isdeleted = ultilsMethod.deleteRecursive(folder);
            if (isdeleted)
                Log.d(TAG, "deleted " + mainPath + "/" + stickerPack.identifier);
            else
                Log.d(TAG, "delete fail " + mainPath + "/" + stickerPack.identifier);
        }
    }

    /**
     * Stores the tray image as PNG with quality 40 in mainPath/fol/try. A name ending in "gif" has
     * "gif" replaced, otherwise "webp" is replaced, so "7.webp" becomes "7.png".
     */
    public static void SaveTryImage(Bitmap mSave, String name, String fol) {
        String mFolder = mainPath + "/" + fol;
        File folder = new File(mFolder + "/" + "try");
        // mkdirs also creates mainPath/fol when it is missing.
        folder.mkdirs();

        name = name.endsWith("gif") ? name.replace("gif", "png") : name.replace("webp", "png");
        File fileD = new File(folder, name);
        if (fileD.exists()) {
            fileD.delete();
        }

        try {
            FileOutputStream out = new FileOutputStream(fileD);
            mSave.compress(Bitmap.CompressFormat.PNG, 40, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With save false the WebP goes to the pack folder under mainPath; with save true it goes to
     * the public Pictures/mix_emoji/emoji folder.
     */
    public static void SaveImage(Bitmap mSave, String name, String fol, boolean save) {
        String mFolder = !save ? mainPath + "/" + fol : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/mix_emoji/emoji";
        File folder = new File(mFolder);
        folder.mkdirs();

        // Makes the extension match the WebP encoding, so "4.png" becomes "4.webp"; a name with no
        // "png" in it is kept as is.
        name = name.replace("png", "webp");
        File fileD = new File(folder, name);
        if (fileD.exists()) {
            fileD.delete();
        }

        try {
            FileOutputStream out = new FileOutputStream(fileD);
            mSave.compress(Bitmap.CompressFormat.WEBP, 70, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the GIF as a raw file through Glide, then hands its bytes to saveGifImage. submit()
     * returns at once, so the calling task finishes before the GIF is written. A failed load of a
     * pack file ends the add with addFailed.
     */
    private void saveGif2(String url, String name, String fol, boolean save) {
        RequestOptions mRequestOptions = new RequestOptions()
                .override(512, 512);
        RequestListener<File> rListener = new RequestListener<File>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                Log.d("bac", "fail");
                // Only the pack path (save false) reports a failure; a failed public download is
                // just logged.
                if (!save) runOnUiThread(EmojiPackDetailActivity.this::addFailed);
                return false;
            }

            @Override
            public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                try {
                    saveGifImage(getBytesFromFile(resource), name, fol, save);
                    Log.d("bac", "resource");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Returning true marks the resource as handled, so Glide does not also deliver it
                // to a target.
                return true;
            }
        };
        Glide.with(this)
                .download(url).apply(mRequestOptions).listener(rListener).submit();
    }


    /**
     * Reads a whole file into one array. read may return fewer bytes than asked, so the loop
     * advances offset until the array is full or the stream ends; a 1000-byte file ends with
     * offset 1000.
     */
    public byte[] getBytesFromFile(File file) throws IOException {
        long length = file.length();
        // Files over Integer.MAX_VALUE bytes cannot fit in one Java array.
        if (length > Integer.MAX_VALUE) {
            throw new IOException("File is too large!");
        }

        byte[] bytes = new byte[(int) length];
        int offset = 0;
        int numRead = 0;
        InputStream is = new FileInputStream(file);
        try {
            while (offset < bytes.length && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
                offset += numRead;
            }
        } finally {
            is.close();
        }
        // A stream that ended early leaves offset short of the length, and that is reported as an
        // error rather than returning a partly zero array.
        if (offset < bytes.length) {
            throw new IOException("Could not completely read file " + file.getName());
        }
        return bytes;
    }

    /**
     * Writes GIF bytes either to the pack folder (save false) or to the public folder (save true);
     * the pack copy is then re-encoded to WebP on another task.
     */
    public void saveGifImage(byte[] bytes, String name, String fol, boolean save) {
        try {
            File filename;
            File folder;
            if (!save) {
                folder = new File(mainPath + "/" + fol);
            } else {
                String mFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/mix_emoji/emoji";
                folder = new File(mFolder);
            }

            if (!folder.exists()) {
                folder.mkdirs();
            }
            // If mkdirs failed, nothing is written and no error is raised.
            if (folder.exists()) {
                filename = new File(folder, name);
                if (filename.exists()) {
                    filename.delete();
                }
                FileOutputStream stream = new FileOutputStream(filename);
                stream.write(bytes);
                stream.flush();
                stream.close();
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, filename.getName());
                values.put(MediaStore.Images.Media.DISPLAY_NAME, filename.getName());
                values.put(MediaStore.Images.Media.DESCRIPTION, "");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/gif");
                values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis());
                values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                values.put(MediaStore.Images.ImageColumns.DATA, filename.getAbsolutePath());
                // Only the public copy is shown in the gallery; pack files stay private.
                if (save) ultilsMethod.refreshGallery(this, filename);
                Log.d("bac", "success");
                // Each pack GIF starts one resizeGif task, whose completion is counted against
                // gifNumber.
                if (!save) new resizeGif(filename).execute();
            }
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes a GIF and re-encodes it as an animated WebP next to it, so "5.gif" (saved from
     * "5.webp") becomes "5.webp" again, matching the sticker's file name. Frames are scaled to
     * 512x512, looped forever, 100 ms each.
     */
    private void resizeGif(File file) {
        Log.d(TAG, "resize");
        GifDecoder decoder = new GifDecoder();
        boolean bTrue = decoder.load(file.getPath());
        File gifImage = new File(file.getPath().replace(".gif", ".webp"));
        if (bTrue) {
            WebpBitmapEncoder encoder;
            try {
                encoder = new WebpBitmapEncoder(gifImage);
                encoder.setLoops(0);
                encoder.setDuration(100);
                Log.d(TAG, "decode success:" + decoder.frameNum());
                // Long animations are thinned out by skipping frames
                if (decoder.frameNum() > 50) {
                    for (int i = 0; i < decoder.frameNum(); i++) {
                        if (i % 4 == 0) {
                            Bitmap gifFrame = decoder.frame(i);
                            encoder.writeFrame(ultilsMethod.bitmapResize(gifFrame, 512, 512), 50); // quality is [0, 100]
                        }
                    }
                } else {
                    if (decoder.frameNum() > 30) {
                        for (int i = 0; i < decoder.frameNum(); i++) {
                            if (i % 2 == 0) {
                                Bitmap gifFrame = decoder.frame(i);
                                encoder.writeFrame(ultilsMethod.bitmapResize(gifFrame, 512, 512), 50); // quality is [0, 100]
                            }
                        }
                    } else {
                        for (int i = 0; i < decoder.frameNum(); i++) {
                            Bitmap gifFrame = decoder.frame(i);
                            encoder.writeFrame(ultilsMethod.bitmapResize(gifFrame, 512, 512), 50); // quality is [0, 100]
                        }
                    }
                }
                // Closing the encoder finishes the WebP file; an IOException only logs and leaves
                // the GIF in place.
                encoder.close();
            } catch (IOException e) {
                Log.d(TAG, e.getMessage());

            }
        }
    }


    /**
     * Runs the resizeGif method off the UI thread; inside doInBackground, resizeGif(file) calls
     * the outer method, not this class's constructor.
     */
    class resizeGif extends AsyncTask<Void, Void, Void> {
        private final File file;

        resizeGif(File file) {
            this.file = file;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            resizeGif(file);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.d(TAG, "resize done: " + file.getName());
            // onPostExecute runs on the UI thread, so resized is only changed there. With three
            // GIFs in the pack, AddToWhatsapp runs after the third re-encode.
            resized++;
            if (resized == gifNumber) AddToWhatsapp();
        }
    }


    /**
     * First step of adding: saves a 96x96 copy of the last sticker as the tray image, then
     * registers the pack and starts the per-sticker downloads.
     */
    class DownloadTryImageFileFromURL extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            try {
                System.out.println("Downloading Try Image");
                URL url = new URL(stickerPack.getStickers().get(stickerPack.getStickers().size() - 1).imageFileUrl);

                // This instrumented connection is only connected; the bytes are read through the
                // separate stream opened below.
                URLConnection connection = FirebasePerfUrlConnection.instrument(url.openConnection());
                connection.connect();

                // download the file
                InputStream input = new BufferedInputStream(FirebasePerfUrlConnection.openStream(url), 8192);
                Bitmap bitmap = BitmapFactory.decodeStream(input);
                // The tray image is scaled to 96x96 without filtering.
                Bitmap resized = Bitmap.createScaledBitmap(bitmap, 96, 96, false);

                SaveTryImage(resized, stickerPack.getStickers().get(stickerPack.getStickers().size() - 1).imageFileName, String.valueOf(stickerPack.identifier));
                System.out.println("Try Image has been downloaded");
                // This one increment is why the static-pack check later waits for the sticker
                // count plus one.
                progress++;
                publishProgress("" + progress * 100 / stickerPack.getStickers().size());
            } catch (Exception e) {
                // A failure is only logged; onPostExecute still runs and starts the sticker
                // downloads.
                Log.d(TAG, e.getMessage());
            }
            return null;
        }

        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            progress_bar_pack.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String s) {
            // Resets the GIF re-encode count, so a repeated add starts counting from zero.
            resized = 0;
            ArrayList<StickerPack> packs = Hawk.get("whatsapp_sticker_packs", new ArrayList<>());
            if (packs == null) {
                packs = new ArrayList<>();
            }
            Log.d(TAG, packs.size() + "");
            // Removes each stored entry with the same identifier; i-- re-checks the index after a
            // removal. Adding A to [A, B, A] leaves [B, A].
            for (int i = 0; i < packs.size(); i++) {
                if (packs.get(i).identifier.equals(stickerPack.identifier)) {
                    packs.remove(i);
                    Log.e(TAG, "DELETED");
                    i--;
                }
            }
            // The current pack is appended last and the whole list is written back under the same
            // key.
            packs.add(stickerPack);
            Hawk.put("whatsapp_sticker_packs", packs);
            for (int i = 0; i < packs.size(); i++) {
                Log.d(TAG, packs.get(i).identifier + " / " + packs.get(i).name);
            }
            for (int i = 0; i < stickerPack.getStickers().size(); i++) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    new DownloadOneStickerFileFromURL().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, i + "");
                else new DownloadOneStickerFileFromURL().execute(i + "");

            }
        }
    }


    /**
     * Saves one sticker, chosen by its index passed as a string, to the public Pictures folder:
     * GIFs through saveGif2 and other images through SaveBitmap.
     */
    class DownloadEmojiFromURL extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... f_url) {
            try {
                Sticker s = stickerPack.getStickers().get(Integer.parseInt(f_url[0]));
                if (s.imageFileUrl.endsWith("gif")) {
                    Log.d(TAG, s.imageFileUrl + " Downloading gif");
                    // The GIF is stored under the sticker name with "webp" replaced by "gif",
                    // since its bytes stay GIF.
                    saveGif2(s.imageFileUrl, s.imageFileName.replace("webp", "gif"), stickerPack.identifier, true);
                } else {
                    Log.d(TAG, s.imageFileUrl + " Downloading png");
                    URL url = new URL(s.imageFileUrl);
                    URLConnection connection = FirebasePerfUrlConnection.instrument(url.openConnection());
                    connection.connect();

                    // download the file
                    InputStream input = new BufferedInputStream(FirebasePerfUrlConnection.openStream(url), 8192);
                    Bitmap bitmap = BitmapFactory.decodeStream(input);
                    SaveBitmap(bitmap, s.imageFileName);
                }
            } catch (Exception e) {
                Log.d(TAG, e.getMessage());
            }
            // This is counted even when the sticker failed, and for a GIF before its file is
            // written, so the finish check below still fires after every task.
            download_progress++;
            return null;
        }

        /**
         * Restores the download icon once the downloads have finished
         **/
        @Override
        protected void onPostExecute(String file_url) {
            // Only the task that brings the count to the sticker count shows the finished state;
            // with 12 stickers, that is the twelfth to end.
            if (download_progress == stickerPack.getStickers().size()) {
                download_icon.setVisibility(View.VISIBLE);
                progress_download.setVisibility(View.GONE);
                Toast.makeText(EmojiPackDetailActivity.this, "Download finished!", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Saves one pack sticker, chosen by index, into mainPath/identifier, in the form WhatsApp
     * needs for this pack's kind.
     */
    class DownloadOneStickerFileFromURL extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... f_url) {
            try {
                Sticker s = stickerPack.getStickers().get(Integer.parseInt(f_url[0]));
                // When the pack has any GIF, every sticker must be animated, so still images are
                // wrapped as animated WebPs and GIFs are re-encoded.
                if (gifNumber != 0) {
                    if (s.imageFileUrl.endsWith("gif")) {
                        Log.d(TAG, s.imageFileUrl + " Downloading gif");
                        saveGif2(s.imageFileUrl, s.imageFileName.replace("webp", "gif"), stickerPack.identifier, false);
                    } else {
                        Log.d(TAG, s.imageFileUrl + " Downloading png");
                        URL url = new URL(s.imageFileUrl);

                        URLConnection connection = FirebasePerfUrlConnection.instrument(url.openConnection());
                        connection.connect();

                        // download the file
                        InputStream input = new BufferedInputStream(FirebasePerfUrlConnection.openStream(url), 8192);
                        Bitmap bitmap = BitmapFactory.decodeStream(input);

                        convertBitmapToAnimatedWebp(bitmap, s.imageFileName, stickerPack.identifier);
                    }
                } else {
                    Log.d(TAG, s.imageFileUrl + " Downloading png");
                    URL url = new URL(s.imageFileUrl);

                    URLConnection connection = FirebasePerfUrlConnection.instrument(url.openConnection());
                    connection.connect();

                    // download the file
                    InputStream input = new BufferedInputStream(FirebasePerfUrlConnection.openStream(url), 8192);
                    Bitmap bitmap = BitmapFactory.decodeStream(input);
                    // Static packs get plain 512x512 WebP files at quality 70.
                    Bitmap resized = Bitmap.createScaledBitmap(bitmap, 512, 512, false);
                    SaveImage(resized, s.imageFileName, stickerPack.identifier, false);
                }
                // GIF stickers are counted here as soon as the Glide request is sent; their
                // completion is tracked by resized.
                progress++;
                publishProgress("" + progress * 100 / stickerPack.getStickers().size());
            } catch (Exception e) {
                Log.d(TAG, e.getMessage());
                // Any download or decode error brings back the add button on the UI thread and
                // shows the failure message.
                runOnUiThread(EmojiPackDetailActivity.this::addFailed);
            }
            return null;
        }

        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            progress_bar_pack.setProgress(Integer.parseInt(progress[0]));
        }

        /**
         * Opens the WhatsApp dialog once a static pack has been downloaded
         **/
        @Override
        protected void onPostExecute(String file_url) {
            // The tray image plus each sticker must have succeeded: with 20 stickers, progress
            // must reach 21. GIF packs finish in resizeGif instead.
            if (progress == stickerPack.getStickers().size() + 1 && gifNumber == 0) {
                AddToWhatsapp();
            }
        }
    }


    /**
     * Turns a still image into an animated WebP by writing the same 512x512 frame twice, so it can
     * sit in a pack alongside animated stickers.
     */
    private void convertBitmapToAnimatedWebp(Bitmap bitmap, String fileName, String fol) {
        WebpBitmapEncoder encoder;
        //Resize bitmap to 512x512
        bitmap = ultilsMethod.bitmapResize(bitmap, 512, 512);
        String mFolder = EmojiPackDetailActivity.mainPath + "/" + fol;
        File folder = new File(mFolder);
        if (!folder.exists()) folder.mkdirs();
        // Only ".png" is replaced; a name already ending in ".webp" is kept unchanged.
        String webpFileName = fileName.replace(".png", ".webp");
        File gifImage = new File(folder, webpFileName);
        try {
            encoder = new WebpBitmapEncoder(gifImage);
            encoder.setLoops(0);
            encoder.setDuration(100);
            for (int i = 0; i < 2; i++) {
                encoder.writeFrame(bitmap, 70); // quality is [0, 100]
            }
            encoder.close();
        } catch (IOException e) {
            // On an encoder error the sticker file may be missing or partial; the caller still
            // counts it as done.
            Log.d(TAG, e.getMessage());
        }
    }
}
