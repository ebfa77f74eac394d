/*
 * Downloads the full list of emoji packs once through Retrofit and shows it in a vertical list,
 * ten packs at a time. The first ten packs become rows in the fetch callback, and each later batch
 * of ten is added when the user scrolls the last row fully into view. For each pack, a StickerPack
 * row is built with up to thirty Sticker entries; the stickers are stored under the pack id with
 * Hawk and read back into the row. listAllPack holds every fetched pack, stickerPacks is the list
 * the adapter renders, and index marks the next pack to convert. checkInternet gates loading
 * through canLoad and starts the fetch at most once.
 */
package com.evmerio.diyemoji.creator.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.evmerio.diyemoji.creator.R;
import com.evmerio.diyemoji.creator.adapter.PackAdapter;
import com.evmerio.diyemoji.creator.callbacks.IEmojiService;
import com.evmerio.diyemoji.creator.item.EmojiPack;
import com.evmerio.diyemoji.creator.item.Sticker;
import com.evmerio.diyemoji.creator.item.StickerPack;
import com.evmerio.diyemoji.creator.ultis.AdsUtils;
import com.evmerio.diyemoji.creator.ultis.RetrofitUtil;
import com.evmerio.diyemoji.creator.ultis.UltilsMethod;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecommendFragment extends Fragment {
    PackAdapter adapter;
    /**
     * The adapter renders this list. Rows are only appended, one per converted pack, so its size
     * equals index whenever a scroll batch starts.
     */
    ArrayList<StickerPack> stickerPacks = new ArrayList<>();
    /**
     * A scratch list reused for each pack: it is filled with that pack's stickers, stored with
     * Hawk, then cleared so the next pack starts empty.
     */
    List<Sticker> mStickers;
    List<String> mEmojis;
    /**
     * Gathers the image URL of every sticker built across all packs; nothing here reads it back.
     */
    List<String> mDownloadFiles;
    public static String path;
    private static final String TAG = "EmojiPack";
    private UltilsMethod ultilsMethod;
    private IEmojiService service;
    private ShimmerFrameLayout shimmer;
    private RelativeLayout include;
    private LinearLayoutManager layoutManager;
    /**
     * Filled once by the fetch callback; index points at the first pack not yet turned into a row.
     */
    private final List<EmojiPack> listAllPack = new ArrayList<>();
    private int index = 0;
    /**
     * Number of packs converted into rows per batch, both on the first load and on each scroll
     * load.
     */
    private final int count = 10;
    /**
     * Caps how many images of a pack become stickers, and also the sticker count the row reports.
     */
    private final int limit = 30;
    private boolean isLoading = false;
    private boolean firstLoad = true;
    private boolean canLoad = true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend, container, false);
        ultilsMethod = new UltilsMethod(requireActivity());
        mStickers = new ArrayList<>();
        mEmojis = new ArrayList<>();
        mDownloadFiles = new ArrayList<>();
        // This one-element list is shared by every Sticker built in this fragment.
        mEmojis.add("");
        service = RetrofitUtil.getRetrofit().create(IEmojiService.class);
        RecyclerView rcEmoji = view.findViewById(R.id.rv_pack_emoji);
        include = view.findViewById(R.id.include);
        shimmer = include.findViewById(R.id.shimmer);
        layoutManager = new LinearLayoutManager(requireActivity());
        rcEmoji.setLayoutManager(layoutManager);
        adapter = new PackAdapter(requireActivity(), stickerPacks, 0);
        rcEmoji.setAdapter(adapter);
        // With no connection, the loading placeholder is hidden and no fetch starts; a later call
        // to checkInternet can still start it.
        if(ultilsMethod.isInternetConnection(requireActivity())){
            checkInternet(requireActivity());
        }else {
            include.setVisibility(View.GONE);
        }
        rcEmoji.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // A batch is only loaded when none is pending, unconverted packs remain, and the
                // last row is completely visible.
                if(!isLoading && index < listAllPack.size() && layoutManager.findLastCompletelyVisibleItemPosition() == stickerPacks.size() - 1) {
                    if(canLoad){
                        // The batch is built 500 ms later on the thread that posted it. isLoading
                        // is set first, so scrolls meanwhile post no second batch.
                        isLoading = true;
                        new Handler().postDelayed(() -> {
                            // i indexes both listAllPack and stickerPacks, because
                            // stickerPacks.size() equals index here. With 25 packs and index 20,
                            // only packs 20 to 24 are converted.
                            for (int i = index; i < Math.min(count + index, listAllPack.size()); i++) {
                                EmojiPack emojiPack = listAllPack.get(i);
                                Log.d(TAG, "onScrolled: " + emojiPack.getName());
                                // The tray image is the pack's last image URL. Its file name has
                                // spaces turned to underscores and "gif" turned to "png", so
                                // ".../party cat.gif" gives "party_cat.png". The reported count is
                                // "30" for a pack of 45 images and "12" for a pack of 12.
                                StickerPack stickerPack = new StickerPack(emojiPack.getId() + "", emojiPack.getName(), "emoji gg", getLastBitFromUrl(emojiPack.getEmojis().get(emojiPack.getEmojis().size() - 1)).replace(" ", "_").replace("gif", "png"),
                                        emojiPack.getEmojis().get(emojiPack.getEmojis().size()-1), emojiPack.getEmojis().size() >=  limit ? limit + "" : emojiPack.getEmojis().size() + "", emojiPack.getDownload(), "premium", "trusted", "created", "user", "user image",
                                        "user id", "publisher email", "publisher website", "privacy policy website", emojiPack.getDescription());
                                stickerPacks.add(stickerPack);
                                List<String> images = emojiPack.getEmojis();
                                // Only the first min(size, 30) images become stickers, so the last
                                // image used as the tray may not be among them.
                                int b = Math.min(images.size(), limit);
                                for (int j = 0; j < b; j++) {
                                    String str = images.get(j);
                                    // Sticker file names end in .webp: "a.gif" becomes "a.webp"
                                    // and "b.png" becomes "b.webp".
                                    String name = str.endsWith("gif") ? getLastBitFromUrl(str).replace(".gif", ".webp") : getLastBitFromUrl(str).replace(".png", ".webp");
                                    Sticker sticker = new Sticker("stickerApi.getImageFileThum()", str, name, mEmojis, str.endsWith("gif"));
                                    mStickers.add(sticker);
                                    mDownloadFiles.add(str);
                                }
                                // The stickers are stored under the pack id, then read back from
                                // Hawk into the row, and the same stored list sets the animated
                                // flag.
                                Hawk.put(emojiPack.getId() + "", mStickers);
                                stickerPacks.get(i).setStickers(Hawk.get(emojiPack.getId() + "", new ArrayList<>()));
                                stickerPacks.get(i).setAnimated(isAnimated(Hawk.get(emojiPack.getId() + "", new ArrayList<>())));
                                Log.d(TAG, isAnimated(Hawk.get(emojiPack.getId() + "", new ArrayList<>())) + "");
                                mStickers.clear();
                            }
                            // Reports the new rows starting at the old index. This must happen
                            // before index advances.
                            adapter.notifyItemRangeInserted(index, stickerPacks.size() - index);
                            isLoading = false;
                            // index grows by count even when fewer packs were left; it then
                            // reaches or passes listAllPack.size(), which stops later batches.
                            index += count;
                            Log.d(TAG, stickerPacks.size() + "");
                        }, 500);
                    }
                }
            }
        });
        return view;
    }
    /**
     * Re-checks the connection each call and sets canLoad accordingly. Because firstLoad is
     * cleared after the first connected call, loadEmojis runs at most once.
     */
    public void checkInternet(Activity activity) {
        if(ultilsMethod.isInternetConnection(activity)) {
            canLoad = true;
            if (firstLoad) {
                loadEmojis();
                firstLoad = false;
            }
        } else {
            canLoad = false;
        }
    }
    private void loadEmojis() {
        // When the community flag is off, nothing is fetched and the placeholder keeps whatever
        // visibility onCreateView gave it.
        if(!AdsUtils.enable_community)
            return;
        include.setVisibility(View.VISIBLE);
        shimmer.startShimmer();
        index = 0;
        service.getAllEmoji().enqueue(new Callback<List<EmojiPack>>() {
            @Override
            public void onResponse(@NonNull Call<List<EmojiPack>> call, @NonNull Response<List<EmojiPack>> response) {
                // Only a 200 response with a body adds rows and hides the placeholder; any other
                // response leaves the shimmer showing.
                if (response.code() == 200) {
                    Log.d(TAG, "code 200");
                    if (response.body() != null) {
                        listAllPack.addAll(response.body());
                        // The first batch is the first ten packs, or all of them if fewer than ten
                        // were returned.
                        for (int i = 0; i < count && i < listAllPack.size(); i++) {
                            EmojiPack emojiPack = listAllPack.get(i);
                            Log.d(TAG, "onListLoaded0: " + emojiPack.getName());
                            StickerPack stickerPack = new StickerPack(emojiPack.getId() + "", emojiPack.getName(), "emoji gg", getLastBitFromUrl(emojiPack.getEmojis().get(emojiPack.getEmojis().size() - 1)).replace(" ", "_").replace("gif", "png"),
                                    emojiPack.getEmojis().get(emojiPack.getEmojis().size()-1), emojiPack.getEmojis().size() >=  limit ? limit + "" : emojiPack.getEmojis().size() + "", emojiPack.getDownload(), "premium", "trusted", "created", "user", "user image",
                                    "user id", "publisher email", "publisher website", "privacy policy website", emojiPack.getDescription());
                            stickerPacks.add(stickerPack);
                            List<String> images = emojiPack.getEmojis();
                            int b = Math.min(images.size(), limit);
                            for (int j = 0; j < b; j++) {
                                String str = images.get(j);
                                String name = str.endsWith("gif") ? getLastBitFromUrl(str).replace(".gif", ".webp") : getLastBitFromUrl(str).replace(".png", ".webp");
                                Sticker sticker = new Sticker("stickerApi.getImageFileThum()", str, name, mEmojis, str.endsWith("gif"));
                                mStickers.add(sticker);
                                mDownloadFiles.add(str);
                            }
                            Hawk.put(emojiPack.getId() + "", mStickers);
                            stickerPacks.get(i).setStickers(Hawk.get(emojiPack.getId() + "", new ArrayList<>()));
                            stickerPacks.get(i).setAnimated(isAnimated(Hawk.get(emojiPack.getId() + "", new ArrayList<>())));
                            Log.d(TAG, isAnimated(Hawk.get(emojiPack.getId() + "", new ArrayList<>())) + "");
                            mStickers.clear();
                        }
                        // index is still 0 here, so the whole first batch is reported as inserted
                        // from position 0.
                        adapter.notifyItemRangeInserted(index, stickerPacks.size() - index);
                        index += count;
                        include.setVisibility(View.GONE);
                    }
                }
            }
            @Override
            public void onFailure(@NonNull Call<List<EmojiPack>> call, @NonNull Throwable t) {
                Log.d(TAG, "" + t.getMessage());
                include.setVisibility(View.GONE);
            }
        });

    }
    // Last path segment of the URL, without any query part
    private static String getLastBitFromUrl(final String url) {
        return url.replaceFirst(".*/([^/?]+).*", "$1");
    }
    /**
     * Returns true at the first sticker whose image URL ends in "gif", and false for an empty
     * list.
     */
    private boolean isAnimated(List<Sticker> stickers) {
        for(Sticker sticker : stickers) {
            if(sticker.imageFileUrl.endsWith("gif")) {
                return true;
            }
        }
        return false;
    }
}
