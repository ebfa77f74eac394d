/*
 * The instance keeps the context given at construction, which saveBitmap uses; the other helpers
 * take their own context argument. saveBitmap and downLoadVideoFromURL both write into the folder
 * from albumDir and then ask the media scanner to index the new file so it appears in the gallery.
 * GetBitmapFromUrl calls saveBitmap after its download.
 */
package com.evmerio.diyemoji.creator.ultis;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.evmerio.diyemoji.creator.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Shared helpers: network check, preferences, store/feedback intents, saving pictures to the album
 * (Pictures/mix_emoji/emoji), bitmap scaling, file deletion and reading pictures from assets.
 */
public class UltilsMethod {
    private static final String TAG = "UltilsMethod";
    /**
     * Used by saveBitmap for the scan and the share chooser, and so must be able to start
     * activities.
     */
    private final Context context;

    public UltilsMethod(Context context) {
        this.context = context;
    }

    /**
     * The mkdirs result is ignored; if the folder cannot be created, the later FileOutputStream
     * throws and the callers return null.
     */
    private static File albumDir() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "mix_emoji/emoji");
        dir.mkdirs();
        return dir;
    }

    /**
     * No active network gives false, and so does one that exists but is not connected.
     */
    public boolean isInternetConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * apply writes to disk asynchronously; the new value is readable from the same preferences at
     * once.
     */
    public void SaveInt(SharedPreferences sharedPreferences, String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    /** Opens the app's store page, in the Play app or else in the browser. */
    public void rateApp(Context context) {
        String id = context.getPackageName();
        try {
            // The market scheme only resolves when a store app is installed; otherwise the catch
            // opens the web page instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
        }
    }

    public void sendFeedback(Context context, String feedback) {
        // ACTION_SENDTO with a bare mailto URI limits the chooser to email apps; the text is put
        // in the body with no recipient set.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + " feedback");
        intent.putExtra(Intent.EXTRA_TEXT, feedback);
        context.startActivity(Intent.createChooser(intent, "Send feedback"));
    }

    /**
     * A null MIME type lets the scanner infer it from the extension; no completion callback is
     * used.
     */
    public void refreshGallery(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
    }

    /** Saves the bitmap as a PNG in the album and returns the file (null on failure); share opens a chooser. */
    public File saveBitmap(Bitmap bitmap, boolean share) {
        // Named by the current millisecond, as emoji_<millis>.png; two saves in the same
        // millisecond write the same file.
        File file = new File(albumDir(), "emoji_" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            Log.e(TAG, "save failed", e);
            // On failure nothing is scanned or shared.
            return null;
        }
        refreshGallery(context, file);
        if (share) {
            // A content URI from FileProvider is needed because newer Android versions refuse file
            // URIs passed to other apps.
            Uri uri = FileProvider.getUriForFile(context, "com.evmerio.diyemoji.creator.provider", file);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Lets the chosen app read the file through the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent, "Share using"));
        }
        return file;
    }

    public Bitmap getBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** Fits the bitmap into width x height keeping its ratio, centred on a transparent canvas of that size. */
    public Bitmap scaleBitmapAndKeepRation(Bitmap bitmap, int width, int height) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Matrix matrix = new Matrix();
        // CENTER scales by the smaller ratio and centres the result: a 200x100 bitmap into 100x100
        // scales by 0.5 to 100x50 at y 25, leaving transparent bands above and below.
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
        new Canvas(result).drawBitmap(bitmap, matrix, null);
        return result;
    }

    /**
     * Stretches to exactly width by height, so the ratio is lost: 200x100 to 100x100 squashes the
     * width by half.
     */
    public Bitmap bitmapResize(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public boolean deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            // Children are deleted first so each folder is empty when its own delete runs;
            // listFiles returns null for plain files, which ends the recursion.
            for (File child : children) deleteRecursive(child);
        }
        // Only the top file's result is returned; failures on children are not reported.
        return file.delete();
    }

    /** Asset paths ("type/name") of every file in the asset folder named by type. */
    public ArrayList<String> getAllNameImageByType(Context context, String type) {
        ArrayList<String> paths = new ArrayList<>();
        try {
            // list returns bare names, so each is prefixed with the folder: name a.png in folder
            // faces becomes faces/a.png. A missing or empty folder leaves the list empty.
            for (String name : context.getAssets().list(type)) paths.add(type + "/" + name);
        } catch (Exception e) {
            Log.e(TAG, "no assets " + type, e);
        }
        return paths;
    }

    /**
     * Returns null when the asset cannot be opened or decoded.
     */
    public Bitmap getBitmapFromAsset(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Log.e(TAG, "cannot read asset " + path, e);
            return null;
        }
    }

    /** Downloads the video at url into the album as fileName (".mp4" added if it has no extension); null on failure. */
    public static File downLoadVideoFromURL(Context context, String url, String fileName) {
        // Any dot counts as an extension: clip becomes clip.mp4, while clip.webm and a.b keep
        // their names.
        File file = new File(albumDir(), fileName.contains(".") ? fileName : fileName + ".mp4");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                // Copies in 8 KB chunks; both streams are closed before the connection is
                // disconnected.
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            Log.e(TAG, "download failed " + url, e);
            // Removes a partly written file so a truncated video is not left in the album.
            file.delete();
            return null;
        }
        // A throwaway instance is built because this method is static and refreshGallery is not.
        new UltilsMethod(context).refreshGallery(context, file);
        return file;
    }
}
