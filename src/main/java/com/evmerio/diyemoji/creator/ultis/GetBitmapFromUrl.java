/*
 * Runs the download in doInBackground on a worker thread and hands the bitmap to onPostExecute on
 * the main thread, which saves it through UltilsMethod.saveBitmap and shows a toast for the
 * outcome.
 */
package com.evmerio.diyemoji.creator.ultis;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.evmerio.diyemoji.creator.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the picture at a URL, saves it to the album and, when share is true, opens the share
 * chooser for the saved file.
 */
public class GetBitmapFromUrl extends AsyncTask<Void, Void, Bitmap> {
    private final Context context;
    private final String url;
    private final boolean share;

    public GetBitmapFromUrl(Context context, String url, boolean share) {
        this.context = context;
        this.url = url;
        this.share = share;
    }

    /**
     * Any failure, including an HTTP error status, where getInputStream throws, is logged and
     * becomes null; decodeStream also returns null for data that is not an image.
     */
    @Override
    protected Bitmap doInBackground(Void... voids) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                // Runs after the try-with-resources has closed the stream, on success and on
                // failure alike.
                connection.disconnect();
            }
        } catch (Exception e) {
            Log.e("GetBitmapFromUrl", "download failed " + url, e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // A failed download or a failed save shows the failure toast; a successful share shows no
        // toast, since the chooser is already opening.
        if (bitmap == null || new UltilsMethod(context).saveBitmap(bitmap, share) == null) {
            Toast.makeText(context, R.string.save_fail, Toast.LENGTH_SHORT).show();
        } else if (!share) {
            Toast.makeText(context, R.string.save_success, Toast.LENGTH_SHORT).show();
        }
    }
}
