/*
 * Shows emoji packs fetched from a web service as rows of sticker packs in a vertical list, ten at
 * a time. loadEmojis requests every pack in one call, keeps the response in listAllPack, drops
 * packs without emoji and turns the first ten into StickerPack rows. The scroll listener then
 * converts the next ten each time the last row is fully visible. For each pack at most thirty
 * image URLs become Sticker objects, which are stored in Hawk under the pack id and read back onto
 * the pack. The shared index field marks the next unconverted position in listAllPack, and
 * onListLoaded offers a second route that builds packs from a JSON string.
 */
package com.evmerio.diyemoji.creator;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ads.control.applovin.AppLovin;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.evmerio.diyemoji.creator.adapter.PackAdapter;
import com.evmerio.diyemoji.creator.callbacks.GetStickers;
import com.evmerio.diyemoji.creator.callbacks.IEmojiService;
import com.evmerio.diyemoji.creator.item.EmojiPack;
import com.evmerio.diyemoji.creator.item.Sticker;
import com.evmerio.diyemoji.creator.item.StickerPack;
import com.evmerio.diyemoji.creator.ultis.AdsUtils;
import com.evmerio.diyemoji.creator.ultis.RetrofitUtil;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * As the GetStickers callback target, onListLoaded appends packs to the same stickerPacks list the
 * adapter shows.
 */
public class EmojiPackActivity extends AppCompatActivity implements GetStickers.Callbacks {

    private static final String TAG = "EmojiPack";
    private RelativeLayout include;
    private ShimmerFrameLayout shimmer;
    private AdsUtils adsUtils;
    public static final String EXTRA_STICKER_PACK_ID = "sticker_pack_id";
    public static final String EXTRA_STICKER_PACK_AUTHORITY = "sticker_pack_authority";
    public static final String EXTRA_STICKER_PACK_NAME = "sticker_pack_name";
    public static final String EXTRA_STICKER_PACK = "sticker_pack";
    public static String path;
    private RecyclerView rvPack;
    /**
     * Rows shown by the adapter; the adapter is built with this same list, so appending here and
     * then notifying the adapter shows the new rows.
     */
    ArrayList<StickerPack> stickerPacks = new ArrayList<>();
    /**
     * Reusable buffer for one pack's stickers: filled per pack, stored in Hawk, then cleared
     * before the next pack.
     */
    List<Sticker> mStickers;
    /**
     * The same one-entry list is passed to every Sticker built in this class.
     */
    List<String> mEmojis;
    /**
     * Collects every sticker image URL added across all packs; nothing in this class clears it.
     */
    List<String> mDownloadFiles;
    PackAdapter adapter;
    private IEmojiService service;
    private LinearLayoutManager layoutManager;
    /**
     * Full service response minus packs with no emoji; rows are built from it one page at a time.
     */
    private final List<EmojiPack> listAllPack = new ArrayList<>();
    /**
     * Position in listAllPack of the next pack to convert. It grows by count after each page, so
     * it can pass the list size, which stops further loading.
     */
    private int index = 0;
    /**
     * Page size: the number of packs converted per load.
     */
    private final int count = 10;
    /**
     * Cap on stickers per pack and on the pack's count string; a pack with 45 emoji yields 30
     * stickers and "30", one with 12 yields 12 stickers and "12".
     */
    private final int limit = 30;
    /**
     * Set while a delayed page load is pending, so scroll events during the delay don't queue more
     * loads.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_pack_emoji);

        AppLovin.getInstance().
                loadBanner(this, getString(R.string.applovin_ba));

        adsUtils = new AdsUtils(this);
        // Shows an interstitial as soon as the screen opens.
        adsUtils.showAdsInterstitiaAd2(this);

        // The lists are created before loadEmojis and the scroll listener, both of which fill
        // them.
        mStickers = new ArrayList<>();
        mEmojis = new ArrayList<>();
        mDownloadFiles = new ArrayList<>();
        mEmojis.add("");

        // The service has to exist before loadEmojis runs below.
        service = RetrofitUtil.getRetrofit().create(IEmojiService.class);
        rvPack = findViewById(R.id.rv_pack_emoji);
        include = findViewById(R.id.include);
        // The shimmer sits inside the include view, which is hidden once the first page arrives or
        // the request fails.
        shimmer = include.findViewById(R.id.shimmer);

        layoutManager = new LinearLayoutManager(this);
        rvPack.setLayoutManager(layoutManager);
        adapter = new PackAdapter(this, stickerPacks, 0);
        rvPack.setAdapter(adapter);

        loadEmojis();

        findViewById(R.id.imgBack).setOnClickListener(view -> finish());

        rvPack.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Load the next page once the last item is fully visible and more packs remain
                if (!isLoading && index < listAllPack.size()
                        && layoutManager.findLastCompletelyVisibleItemPosition() == stickerPacks.size() - 1) {
                    // Set before posting, so further scroll events during the 500 ms delay fail
                    // the guard.
                    isLoading = true;
                    // The Handler is created on the main thread inside a scroll callback, so the
                    // delayed page is built there and may update the adapter directly.
                    new Handler().postDelayed(() -> {
                        // Clamps the page to the packs that remain; with 25 packs and index 20,
                        // end is 25 and five packs are added.
                        int end = Math.min(index + count, listAllPack.size());
                        for (int i = index; i < end; i++) {
                            EmojiPack pack = listAllPack.get(i);
                            Log.d(TAG, "onScrolled: " + pack.getName());

                            // The tray name and tray URL come from the pack's last emoji: a last
                            // URL ending in "/my cat.png" gives tray file "my_cat.png". The count
                            // string is capped at limit.
                            StickerPack stickerPack = new
                                    StickerPack(
                                    pack.getId() + "",
                                    pack.getName(),
                                    "emoji.gg",
                                    getLastBitFromUrl(pack.getEmojis().get(pack.getEmojis().size() - 1)).replace(" ", "_"),
                                    pack.getEmojis().get(pack.getEmojis().size() - 1),
                                    pack.getEmojis().size() < limit ? pack.getEmojis().size() + "" : limit + "",
                                    pack.getDownload(),
                                    "premium",
                                    "trusted",
                                    "created",
                                    "user",
                                    "user image",
                                    "user id",
                                    "publisher email",
                                    "publisher website",
                                    "privacy policy website",
                                    pack.getDescription());
                            stickerPacks.add(stickerPack);

                            List<String> imgUrls = pack.getEmojis();
                            // Only the first limit URLs become stickers.
                            int len = imgUrls.size() > limit ? limit : imgUrls.size();
                            for (int j = 0; j < len; j++) {
                                String url = imgUrls.get(j);
                                // The file name is the URL's last segment with ".png" swapped for
                                // ".webp", so "cat.png" becomes "cat.webp". A URL ending in "gif"
                                // marks the sticker as animated.
                                mStickers.add(new Sticker("stickerApi.getImageFileThum()",
                                        url,
                                        getLastBitFromUrl(url).replace(".png", ".webp"),
                                        mEmojis, url.endsWith("gif")));
                                mDownloadFiles.add(url);
                            }
                            // The pack's stickers and animated flag are taken from what Hawk
                            // returns for the pack id; mStickers itself is emptied below and
                            // refilled for the next pack.
                            Hawk.put(pack.getId() + "", mStickers);

                            // stickerPacks.get(i) is the pack just added only while stickerPacks
                            // holds exactly one row for each listAllPack position before i.
                            stickerPacks.get(i).setStickers(Hawk.get(pack.getId() + "", new ArrayList<>()));
                            stickerPacks.get(i).setAnimated(isAnimated(Hawk.get(pack.getId() + "", new ArrayList<>())));
                            Log.d(TAG, isAnimated(Hawk.get(pack.getId() + "", new ArrayList<>())) + "");
                            mStickers.clear();
                        }
                        // The new rows occupy positions index to end - 1; with index 10 and end
                        // 20, ten rows are inserted at 10 through 19.
                        adapter.notifyItemRangeInserted(index, end - index);
                        isLoading = false;
                        // index grows by count even on a short last page, so it then reaches or
                        // passes listAllPack.size() and the guard stops further loads.
                        index += count;
                        Log.d(TAG, stickerPacks.size() + "");
                    }, 500);
                }
            }

        });
    }

    /**
     * Fetches all packs in one asynchronous request and builds the first page; later pages come
     * from the scroll listener.
     */
    private void loadEmojis() {
        shimmer.startShimmer();
        // Resets the page position, so the first page starts at listAllPack position 0.
        index = 0;
        service.getAllEmoji().enqueue(new Callback<List<EmojiPack>>() {
            @Override
            public void onResponse(Call<List<EmojiPack>> call, Response<List<EmojiPack>> response) {
                // Any status other than 200, or a null body, leaves the shimmer placeholder
                // showing and adds no rows.
                if (response.code() == 200) {
                    Log.d(TAG, "code 200");
                    if (response.body() != null) {
                        listAllPack.addAll(response.body());
                        // A pack with no emoji has no tray image, so it is not listed.
                        for (int i = listAllPack.size() - 1; i >= 0; i--) {
                            // Walking from the end means remove(i) only shifts entries that were
                            // already checked.
                            if (listAllPack.get(i).getEmojis().isEmpty()) listAllPack.remove(i);
                        }
                        // Builds at most count packs; if 7 packs remain after filtering, all 7 are
                        // built and no scroll page follows.
                        for (int i = 0; i < count && i < listAllPack.size(); i++) {
                            EmojiPack pack = listAllPack.get(i);
                            Log.d(TAG, "onListLoaded0: " + pack.getName());

                            StickerPack stickerPack = new
                                    StickerPack(
                                    pack.getId() + "",
                                    pack.getName(),
                                    "emoji.gg",
                                    getLastBitFromUrl(pack.getEmojis().get(pack.getEmojis().size() - 1)).replace(" ", "_"),
                                    pack.getEmojis().get(pack.getEmojis().size() - 1),
                                    pack.getEmojis().size() < limit ? pack.getEmojis().size() + "" : limit + "",
                                    pack.getDownload(),
                                    "premium",
                                    "trusted",
                                    "created",
                                    "user",
                                    "user image",
                                    "user id",
                                    "publisher email",
                                    "publisher website",
                                    "privacy policy website",
                                    pack.getDescription());
                            stickerPacks.add(stickerPack);

                            List<String> imgUrls = pack.getEmojis();
                            int len = imgUrls.size() > limit ? limit : imgUrls.size();
                            for (int j = 0; j < len; j++) {
                                String url = imgUrls.get(j);
                                mStickers.add(new Sticker("stickerApi.getImageFileThum()",
                                        url,
                                        getLastBitFromUrl(url).replace(".png", ".webp"),
                                        mEmojis, url.endsWith("gif")));
                                mDownloadFiles.add(url);
                            }
                            Hawk.put(pack.getId() + "", mStickers);

                            stickerPacks.get(i).setStickers(Hawk.get(pack.getId() + "", new ArrayList<>()));
                            stickerPacks.get(i).setAnimated(isAnimated(Hawk.get(pack.getId() + "", new ArrayList<>())));
                            Log.d(TAG, isAnimated(Hawk.get(pack.getId() + "", new ArrayList<>())) + "");
                            mStickers.clear();
                        }
                        // Notifies the rows added in this call, from index up to the end of
                        // stickerPacks.
                        adapter.notifyItemRangeInserted(index, stickerPacks.size() - index);
                        // Moves index past the first page, so the next scroll load starts at
                        // position 10.
                        index += count;

                        include.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<EmojiPack>> call, Throwable t) {
                // On failure the placeholder is hidden and the list stays empty; no retry is made
                // here.
                Log.d(TAG, "" + t.getMessage());
                include.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Parses JSON text whose "sticker_packs" array holds pack objects, each with its own
     * "stickers" array, and appends one StickerPack per entry with up to 30 stickers. A null text
     * only logs the pack count.
     */
    @Override
    public void onListLoaded(String text, boolean failed) {
        if (null != text) {
            try {
                try {
                    Log.d(TAG, "onListLoaded1: " + text);
                    JSONObject soup = new JSONObject(text);
                    Log.d(TAG, "onListLoaded2: " + soup);
                    Log.d(TAG, soup.toString());
                    // optJSONArray returns null when the key is absent; the exception thrown by
                    // calling length() on that null is logged by the outer catch.
                    JSONArray stickerPacksArray = soup.optJSONArray("sticker_packs");
                    Log.d(TAG, "onListLoaded3: " + stickerPacksArray.length());
                    // A JSONException partway through leaves the packs parsed before it in
                    // stickerPacks.
                    for (int i = 0; i < stickerPacksArray.length(); i++) {
                        JSONObject stickerPackObject = stickerPacksArray.getJSONObject(i);
                        Log.d(TAG, "onListLoaded4: " + stickerPackObject.getString("name"));
                        StickerPack stickerPack = new
                                StickerPack(
                                stickerPackObject.getString("identifier"),
                                stickerPackObject.getString("name"),
                                stickerPackObject.getString("publisher"),
                                getLastBitFromUrl(stickerPackObject.getString("tray_image_file")).replace(" ", "_"),
                                stickerPackObject.getString("publisher_email"),
                                stickerPackObject.getString("publisher_website"),
                                stickerPackObject.getString("privacy_policy_website"),
                                stickerPackObject.getString("license_agreement_website"),
                                stickerPackObject.getBoolean("animated_sticker_pack"));
                        stickerPacks.add(stickerPack);

                        JSONArray stickerArray = stickerPackObject.getJSONArray("stickers");
                        Log.d(TAG, "onListLoaded5: " + stickerArray.length());
                        // This local limit shadows the field and applies the same cap of 30.
                        int limit;
                        if (stickerArray.length() < 30) {
                            limit = stickerArray.length();
                        } else {
                            limit = 30;
                        }
                        for (int x = 0; x < limit; x++) {
                            JSONObject stickerObject = stickerArray.getJSONObject(x);
                            // Same mapping as the service path: the "image_file" value fills both
                            // image arguments, its last segment with ".png" swapped for ".webp"
                            // becomes the file name, and a "gif" ending marks the sticker as
                            // animated.
                            mStickers.add(new Sticker(stickerObject.getString("image_file"), stickerObject.getString("image_file"), getLastBitFromUrl(stickerObject.getString("image_file")).replace(".png", ".webp"), mEmojis, stickerObject.getString("image_file").endsWith("gif")));
                            mDownloadFiles.add(stickerObject.getString("image_file"));
                        }

                        stickerPackObject.remove("stickers");
                        stickerPackObject.put("stickers", mStickers);
                        Log.d(TAG, "onListLoaded6: " + mStickers.size());
                        // The stickers are stored under the pack identifier and read back onto the
                        // pack before mStickers is cleared for the next pack.
                        Hawk.put(stickerPackObject.getString("identifier"), mStickers);

                        // get(i) matches the pack just added only if stickerPacks was empty when
                        // this call began.
                        stickerPacks.get(i).setStickers(
                                Hawk.get(stickerPackObject.getString("identifier"),
                                        new ArrayList<>()));
                        mStickers.clear();
                    }
                } catch (JSONException e) {
                    Log.d(TAG, e.getMessage());
                }
            } catch (Exception e) {
                Log.d(TAG, e.getMessage());
            }
        }

        Log.d(TAG, "onListLoaded7: " + stickerPacks.size());
    }

    private static String getLastBitFromUrl(final String url) {
        return url.replaceFirst(".*/([^/?]+).*", "$1");
    }

    /**
     * Returns true as soon as any sticker's imageFileUrl ends with "gif"; an empty list gives
     * false.
     */
    private boolean isAnimated(@NonNull final List<Sticker> stickers) {
        for (Sticker sticker : stickers) {
            if (sticker.imageFileUrl.endsWith("gif")) {
                return true;
            }
        }
        return false;
    }
}
