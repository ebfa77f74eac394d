/*
 * Fetches an HTML page off the main thread and turns each thumbnail link on it into an
 * ItemModeWallpaper. Each one holds the img src as its link and the anchor href as its linkImage.
 * The list goes to the caller's callback on the main thread once the task finishes, even when the
 * fetch fails.
 */
package com.evmerio.diyemoji.creator.html;

import android.os.AsyncTask;

import com.evmerio.diyemoji.creator.item.ItemModeWallpaper;

import java.io.IOException;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class LoadThumb extends AsyncTask<String, Void, ArrayList<ItemModeWallpaper>> {
    private LoadThumbCallBack loadThumbCallBack;

    public LoadThumb(LoadThumbCallBack loadThumbCallBack) {
        this.loadThumbCallBack = loadThumbCallBack;
    }

    @Override
    protected ArrayList<ItemModeWallpaper> doInBackground(String... strings) {
        ArrayList<ItemModeWallpaper > data = new ArrayList<>();
        // Only the first argument is read, so execute must be given at least one URL.
        String url = strings[0];
        try {
            // Jsoup.connect(...).get() blocks on the network, which is why this runs in
            // doInBackground.
            Document document = Jsoup.connect(url).get();
            // Only anchors nested in this exact div, ul, li and div chain are picked up; if the
            // page layout differs, the list comes back empty.
            Elements elementsLink = document.select("div.postimagesbox").select("ul.postul")
                    .select("li.postli").select("div.thumbs").select("a");
            Elements elementsImg = elementsLink.select("img");
            int count = elementsLink.size();

            // Each link is paired with its own img; a link without one gives an empty src.
            for (int i = 0; i < count; i++){
                String srcImg = elementsLink.get(i).select("img").attr("src");
                String srcLink = elementsLink.get(i).attr("href");
                ItemModeWallpaper itemMode = new ItemModeWallpaper(srcImg,false);
                itemMode.setLinkImage(srcLink);
                data.add(itemMode);
            }

        } catch (IOException e) {
            // A network or parse failure is only logged, and whatever items were built so far,
            // possibly none, are still returned.
            e.printStackTrace();
        }
        return data;
    }

    @Override
    protected void onPostExecute(ArrayList<ItemModeWallpaper> itemModeWallpapers) {
        super.onPostExecute(itemModeWallpapers);
        // The callback given to the constructor is called here without a null check.
        loadThumbCallBack.callBack(itemModeWallpapers);
    }

    public interface LoadThumbCallBack{
        void callBack(ArrayList<ItemModeWallpaper> itemModeWallpapers);
    }
}
