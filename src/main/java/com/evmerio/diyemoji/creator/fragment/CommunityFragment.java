/*
 * Shows community emojis in a three-column grid that grows a page at a time as the user scrolls.
 * Tapping one opens a full-screen pager dialog to like, share or download it. One request fetches
 * the whole list into downloadEmojiList; items holds only the part shown so far, and index marks
 * how far the display has reached in the fetched list. The flags isLoading, stopLoad, refreshing
 * and canLoad gate the scroll listener. Pull-to-refresh resets all of this shared state and
 * fetches again.
 */
package com.evmerio.diyemoji.creator.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.ads.control.applovin.AppLovin;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.evmerio.diyemoji.creator.MainActivity;
import com.evmerio.diyemoji.creator.R;
import com.evmerio.diyemoji.creator.adapter.MarketAdapter;
import com.evmerio.diyemoji.creator.adapter.MarketViewPagerAdapter;
import com.evmerio.diyemoji.creator.callbacks.IMarketAdapter;
import com.evmerio.diyemoji.creator.callbacks.IPublishedEmojiService;
import com.evmerio.diyemoji.creator.item.ArrayEmoji;
import com.evmerio.diyemoji.creator.item.DownloadEmoji;
import com.evmerio.diyemoji.creator.item.FavoriteResult;
import com.evmerio.diyemoji.creator.ultis.AdsUtils;
import com.evmerio.diyemoji.creator.ultis.GetBitmapFromUrl;
import com.evmerio.diyemoji.creator.ultis.PermissionManager;
import com.evmerio.diyemoji.creator.ultis.PublishedRetrofitUtil;
import com.evmerio.diyemoji.creator.ultis.UltilsMethod;
import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommunityFragment extends Fragment implements IMarketAdapter {
    private static final String TAG = "Community";
    private MarketAdapter adapterEmoji;
    /**
     * Everything returned by the fetch; the grid takes its pages from here.
     */
    private final List<DownloadEmoji> downloadEmojiList = new ArrayList<>();
    /**
     * Position in downloadEmojiList of the next emoji not yet copied into items.
     */
    private int index = 0;
    /**
     * Page size used when appending on scroll.
     */
    private final int count = 10;
    /**
     * Emojis currently displayed. The same list object is handed to both the grid adapter and the
     * dialog's pager adapter, so pager positions match grid positions.
     */
    private final List<DownloadEmoji> items = new ArrayList<>();
    /**
     * Set while a page is appended. After the final short page it stays true until a refresh
     * resets it.
     */
    private boolean isLoading = false;
    /**
     * True once every fetched emoji has been moved into items.
     */
    private boolean stopLoad = false;
    /**
     * True from a pull-to-refresh until the refresh task's onPostExecute runs.
     */
    private boolean refreshing = false;
    private boolean canLoad = false;
    /**
     * Lets checkInternet start the initial fetch only once per fragment instance.
     */
    private boolean firstLoad = true;
    private MarketViewPagerAdapter marketAdapter;
    private IPublishedEmojiService service;
    private SharedPreferences sharedPreferences;
    private UltilsMethod ultilsMethod;
    private SwipeRefreshLayout refresh;
    private AdsUtils adsUtils;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comunity, container, false);
        sharedPreferences = requireActivity().getSharedPreferences("name_share", Context.MODE_PRIVATE);
        service = PublishedRetrofitUtil.getRetrofit().create(IPublishedEmojiService.class);
        ultilsMethod = new UltilsMethod(requireActivity());
        refresh = view.findViewById(R.id.refresh);
        adapterEmoji = new MarketAdapter(requireActivity(), items, this);
        RecyclerView recyclerView = view.findViewById(R.id.rv_emoji);
        AppBarLayout appBarLayout = view.findViewById(R.id.appbar);

        recyclerView.setLayoutManager(new GridLayoutManager(requireActivity(), 3));
        recyclerView.setAdapter(adapterEmoji);

        // Pull-to-refresh is enabled only while the app bar is fully expanded (offset 0) and a
        // connection exists. Offline, the enabled state is left as it was.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout1, verticalOffset) -> {
            if (ultilsMethod.isInternetConnection(requireActivity())) {
                refresh.setEnabled(verticalOffset == 0);
            }
        });


        view.findViewById(R.id.appbar);
        // Must run after refresh and ultilsMethod are assigned, because it uses both. When online,
        // it starts the first fetch.
        checkInternet(requireActivity());

        adsUtils = new AdsUtils(requireActivity());
        marketAdapter = new MarketViewPagerAdapter(requireActivity(), items);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Appends only when nothing is appending, fetching is not finished, no refresh is
                // running, the device is online and something is already shown. The trigger is the
                // last item becoming fully visible.
                if (!isLoading && !stopLoad && !refreshing && canLoad && !items.isEmpty()) {
                    if (((GridLayoutManager) Objects.requireNonNull(recyclerView.getLayoutManager())).findLastCompletelyVisibleItemPosition() == items.size() - 1) {
                        isLoading = true;
                        // Example with 25 fetched: at index 10, items 10–19 are appended and index
                        // becomes 20. At index 20 only 5 remain (fewer than 10), so those 5 are
                        // appended, index becomes 25 and stopLoad ends paging.
                        if (downloadEmojiList.size() - index < count) {
                            for (int i = index; i < downloadEmojiList.size(); i++) {
                                items.add(downloadEmojiList.get(i));
                                adapterEmoji.notifyItemInserted(items.size() - 1);
                            }
                            stopLoad = true;
                            index = downloadEmojiList.size();
                        } else {
                            for (int i = index; i < index + count; i++) {
                                items.add(downloadEmojiList.get(i));
                                adapterEmoji.notifyItemInserted(items.size() - 1);
                            }
                            isLoading = false;
                            index = index + count;
                        }
                    }
                }

            }
        });

        // Clears both lists and resets index and flags before fetching, so the reply rebuilds the
        // grid from position 0 instead of appending to stale data.
        refresh.setOnRefreshListener(() -> {
            refreshing = true;
            isLoading = false;
            stopLoad = false;
            index = 0;
            downloadEmojiList.clear();
            items.clear();
            adapterEmoji.notifyDataSetChanged();
            new loadEmojis().execute();
        });
        return view;
    }

    /**
     * When online, enables refresh and paging and, the first time only, starts the fetch.
     * Otherwise it disables both, which also stops scroll paging.
     */
    public void checkInternet(Activity activity) {
        if (activity != null && ultilsMethod.isInternetConnection(activity)) {
            refresh.setEnabled(true);
            canLoad = true;
            if (firstLoad) {
                new loadEmojis().execute();
                firstLoad = false;
            }
        } else {
            canLoad = false;
            refresh.setEnabled(false);
        }
    }

    /**
     * Returns at once when AdsUtils.enable_community is false. Otherwise it enqueues the request
     * without blocking. The callback adds the results to downloadEmojiList and moves the first
     * page into items. A non-200 code or null body changes nothing, and failures are only logged.
     */
    private void loadEmojis() {
        if(!AdsUtils.enable_community){
            return;
        }
        service.getAllEmojis().enqueue(new Callback<ArrayEmoji>() {
            @Override
            public void onResponse(Call<ArrayEmoji> call, Response<ArrayEmoji> response) {
                if (response.code() == 200) {
                    Log.d(TAG, "code 200");
                    if (response.body() != null) {
                        ArrayEmoji data = response.body();
                        Log.d(TAG, "" + data.getData().size());
                        downloadEmojiList.addAll(data.getData());
                        // Fewer than 10 results are shown in one go and paging stops. For example,
                        // 7 results give 7 items, index 7 and stopLoad true. Otherwise positions
                        // 0–9 are shown, and index, reset to 0 by a refresh or the first load,
                        // becomes 10.
                        if (downloadEmojiList.size() < 10) {
                            items.addAll(downloadEmojiList);
                            adapterEmoji.notifyDataSetChanged();
                            index = downloadEmojiList.size();
                            stopLoad = true;
                        } else {
                            for (int i = 0; i < 10; i++) {
                                DownloadEmoji downloadEmoji = downloadEmojiList.get(i);
                                items.add(downloadEmoji);
                                adapterEmoji.notifyItemInserted(items.size() - 1);
                            }
                            index = index + count;
                        }
                        Log.d(TAG, "" + index);
                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayEmoji> call, Throwable t) {
                Log.d(TAG, "load fail: " + t.getMessage());
            }
        });
    }

    /**
     * The background step only enqueues the network call, so it returns at once. onPostExecute
     * then hides the refresh spinner and clears refreshing, which can happen before the reply
     * arrives.
     */
    private class loadEmojis extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            loadEmojis();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            refresh.setRefreshing(false);
            refreshing = false;
        }
    }

    /**
     * Logs a view_emoji event with an empty bundle, then opens the pager at the tapped grid
     * position.
     */
    @Override
    public void OnItemClicked(int position) {
        Bundle bundle = new Bundle();
        FirebaseAnalytics.getInstance(requireActivity()).logEvent("view_emoji", bundle);
        openMarketDialog(position);
    }

    /**
     * Builds a full-screen dialog with a transparent background, a pager over items that starts at
     * the tapped position, and cancel, like, share and download buttons. Each button acts on the
     * pager's current page rather than on the original position.
     */
    private void openMarketDialog(int position) {
        Dialog marketDialog = new Dialog(requireActivity());
        marketDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        marketDialog.setContentView(R.layout.market_dialog);
        Window window = marketDialog.getWindow();
        // Without a window, nothing can be sized or looked up, so the dialog is never shown.
        if (window == null) return;
        //load native ad
        View market_dialog = marketDialog.findViewById(R.id.market_dialog);
        // Loads a native ad into the dialog's root view before the dialog is shown.
        AppLovin.getInstance().loadNativeSmallFragment(requireActivity(), getString(R.string.applovin_native_popup), market_dialog);
        //Set full màn hình
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams windowAttributes = window.getAttributes();
        windowAttributes.gravity = Gravity.CENTER;
        window.setAttributes(windowAttributes);
        ViewPager2 viewPager2 = window.findViewById(R.id.vp_market);
        viewPager2.setAdapter(marketAdapter);
        // Padding and children are not clipped, and three pages are kept off screen, so
        // neighbouring pages stay drawn at the sides.
        viewPager2.setClipToPadding(false);
        viewPager2.setOffscreenPageLimit(3);
        viewPager2.setClipChildren(false);
        CompositePageTransformer compositePageTransformer = new CompositePageTransformer();
        compositePageTransformer.addTransformer(new MarginPageTransformer(24));
        compositePageTransformer.addTransformer((page, position1) -> {
            // Scales each page by its distance from centre. Position 0 gives 1.0, ±0.5 gives 0.85
            // + 0.5 × 0.15 = 0.925, and ±1 gives 0.85.
            float r = 1 - Math.abs(position1);
            page.setScaleY(0.85f + (r * 0.15f));//Cho hiệu ứng chồng cho 2 view kế tiếp
            page.setScaleX(0.85f + (r * 0.15f));
        });
        viewPager2.setPageTransformer(compositePageTransformer);
        //Cho recyclerview hiển thị View được nhấn và hiển thị vị trí view đầu tiên với vị trí view được nhấn trong list

        viewPager2.setCurrentItem(position);

        //Set button ở dialog
        ImageView cancelButton = window.findViewById(R.id.cancel);
        ImageView likeButton = window.findViewById(R.id.like_vp);
        ImageView downloadButton = window.findViewById(R.id.download_vp);
        ImageView shareButton = window.findViewById(R.id.share_vp);

        cancelButton.setOnClickListener(v -> marketDialog.dismiss());
        // Needs a signed-in account on MainActivity, or it only shows a warning. The like request
        // is fire-and-forget and its response is only logged.
        likeButton.setOnClickListener(v -> {
            MainActivity mainActivity = (MainActivity) requireActivity();
            if (mainActivity.account == null) {
                Toast.makeText(requireActivity(), getString(R.string.sign_in_comunity_warning), Toast.LENGTH_SHORT).show();
                return;
            }
            MultipartBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("id", "" + adapterEmoji.list.get(viewPager2.getCurrentItem()).getId())
                    .addFormDataPart("email", Objects.requireNonNull(((MainActivity) requireActivity()).account.getEmail())).build();
            service.like(requestBody).enqueue(new Callback<FavoriteResult>() {
                @Override
                public void onResponse(Call<FavoriteResult> call, Response<FavoriteResult> response) {
                    Log.d("bac", "" + response.code());
                }

                @Override
                public void onFailure(Call<FavoriteResult> call, Throwable t) {
                    Log.d("bac", "" + t.getMessage());
                }
            });
            // The local like counter is bumped whatever the server answers. For example, a stored
            // 4 is saved and sent as the OneSignal tag value 5. An interstitial ad follows.
            int numberLike = sharedPreferences.getInt("number_like", 0);
            numberLike = numberLike + 1;
            ultilsMethod.SaveInt(sharedPreferences, "number_like", numberLike);
            OneSignal.sendTag("like", String.valueOf(numberLike));
            Bundle bundle = new Bundle();
            FirebaseAnalytics.getInstance(requireActivity()).logEvent("like", bundle);
            adsUtils = new AdsUtils(requireActivity());
            adsUtils.showAdsInterstitiaAd2(requireActivity());
        });

        // Bumps the share counter the same way as likes. On API 23 and up, the image is fetched
        // only if both storage permissions are held. Otherwise each missing permission is
        // requested with code 2 or 3, and the user must tap again after granting. Below API 23 it
        // fetches directly. The third GetBitmapFromUrl argument is true here and false for
        // download.
        shareButton.setOnClickListener(v -> {
            int number_share = sharedPreferences.getInt("number_share", 0);
            number_share = number_share + 1;
            ultilsMethod.SaveInt(sharedPreferences, "number_share", number_share);
            OneSignal.sendTag("share", String.valueOf(number_share));
            Bundle bundle = new Bundle();
            FirebaseAnalytics.getInstance(requireActivity()).logEvent("share", bundle);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (PermissionManager.getIntance().hasWriteExternal(requireActivity())
                        && PermissionManager.getIntance().hasReadExternal(requireActivity())) {
                    GetBitmapFromUrl getBitmapFromUrl = new GetBitmapFromUrl(requireActivity(), items.get(viewPager2.getCurrentItem()).getPath(), true);
                    getBitmapFromUrl.execute();
                } else {
                    if (!PermissionManager.getIntance().hasWriteExternal(requireActivity())) {
                        if (ActivityCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2);
                        }
                    }
                    if (!PermissionManager.getIntance().hasReadExternal(requireActivity())) {
                        if (ActivityCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                    3);
                        }
                    }
                }
            } else {
                GetBitmapFromUrl getBitmapFromUrl = new GetBitmapFromUrl(requireActivity(), items.get(viewPager2.getCurrentItem()).getPath(), true);
                getBitmapFromUrl.execute();
            }
        });

        // Same counter, tag and permission flow as share, but the interstitial is shown first and
        // false is passed to GetBitmapFromUrl.
        downloadButton.setOnClickListener(v -> {
            int number_download = sharedPreferences.getInt("number_download", 0);
            number_download = number_download + 1;
            ultilsMethod.SaveInt(sharedPreferences, "number_download", number_download);
            OneSignal.sendTag("download", String.valueOf(number_download));
            Bundle bundle = new Bundle();
            FirebaseAnalytics.getInstance(requireActivity()).logEvent("download", bundle);
            adsUtils = new AdsUtils(requireActivity());
            adsUtils.showAdsInterstitiaAd2(requireActivity());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (PermissionManager.getIntance().hasWriteExternal(requireActivity())
                        && PermissionManager.getIntance().hasReadExternal(requireActivity())) {
                    GetBitmapFromUrl getBitmapFromUrl = new GetBitmapFromUrl(requireActivity(), items.get(viewPager2.getCurrentItem()).getPath(), false);
                    getBitmapFromUrl.execute();
                } else {
                    if (!PermissionManager.getIntance().hasWriteExternal(requireActivity())) {
                        if (ActivityCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2);
                        }
                    }
                    if (!PermissionManager.getIntance().hasReadExternal(requireActivity())) {
                        if (ActivityCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                    3);
                        }
                    }
                }
            } else {
                GetBitmapFromUrl getBitmapFromUrl = new GetBitmapFromUrl(requireActivity(), items.get(viewPager2.getCurrentItem()).getPath(), false);
                getBitmapFromUrl.execute();
            }

        });

        viewPager2.setOnClickListener(v -> {

        });

        // Back press or an outside tap closes the dialog, just like the cancel button.
        marketDialog.setCancelable(true);
        marketDialog.show();

    }

    /**
     * Forwards every request code except 1 to the superclass. Nothing here restarts a share or
     * download after a permission is granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 1) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
