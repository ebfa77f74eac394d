/*
 * Downloads the full text body from a URL on a background thread and hands it to a callback on the
 * main thread. The connection is wrapped by Firebase Performance so the request is measured. If
 * the URL is malformed or the request fails, the stack trace is printed and the callback receives
 * null. newStickerPacks starts as false, and nothing in this class changes it before it is passed
 * along.
 */
package com.evmerio.diyemoji.creator.callbacks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class GetStickers extends AsyncTask<Void, Void, Void> {
    private final String url;
    private String jsonResult;

    boolean newStickerPacks = false;
    private final Callbacks callbacks;
    Context context;

    public GetStickers(Context context, Callbacks callbacks, String url) {
        this.callbacks = callbacks;
        this.context = context;
        this.url = url;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            URL url = new URL(this.url);
            // The instrumented wrapper is cast back to HttpURLConnection, so the URL must use an
            // http or https scheme.
            HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            InputStream in = connection.getInputStream();
            // Lines are joined without separators, which keeps JSON valid but drops line breaks.
            jsonResult = inputStreamToString(in).toString();
            Log.i("response", "doInBackground: " + jsonResult);
        } catch (MalformedURLException e) {
            e.printStackTrace();


        } catch (IOException e) {
            e.printStackTrace();
        }


        return null;
    }

    private StringBuilder inputStreamToString(InputStream in) {
        String rLine;
        StringBuilder answer = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));

        try {
            // If a read fails partway, the text read so far is still returned.
            while ((rLine = reader.readLine()) != null) {
                answer.append(rLine);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return answer;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        // Callbacks may be null, in which case the result is simply dropped.
        if (this.callbacks != null) {
            this.callbacks.onListLoaded(jsonResult, newStickerPacks);
        }

    }


    public interface Callbacks {
        /**
         * The first argument is the response text, or null on failure; the second carries
         * newStickerPacks.
         */
        void onListLoaded(String response, boolean isTrue);
    }
}
