/*
 * Fetches a list of popular short videos through Retrofit and shows it in a two-column staggered
 * grid, adding rows in batches of ten. shortVideos holds every fetched video, displayVideos is the
 * list the adapter renders, and index is how many have been moved across. The response callback
 * adds the first batch; the scroll listener adds the following ones, gated by isLoading. A click
 * opens ViewPagerVideoActivity with the tapped position and the displayed list.
 */
package com.evmerio.diyemoji.creator.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.evmerio.diyemoji.creator.R;
import com.evmerio.diyemoji.creator.ViewPagerVideoActivity;
import com.evmerio.diyemoji.creator.adapter.VideoAdapter;
import com.evmerio.diyemoji.creator.callbacks.IMarketAdapter;
import com.evmerio.diyemoji.creator.callbacks.IStatusVideoService;
import com.evmerio.diyemoji.creator.item.ShortVideo;
import com.evmerio.diyemoji.creator.ultis.StatusVideoRetrofitUtil;
import com.safedk.android.utils.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StatusVideoFragment extends Fragment implements IMarketAdapter {

    public static final String POSITION = "position";
    public static final String VIDEOS = "videos";
    private final List<ShortVideo> shortVideos = new ArrayList<>();
    private final List<ShortVideo> displayVideos = new ArrayList<>();
    /**
     * Count of videos already copied into displayVideos, which is also the position of the next
     * one in shortVideos.
     */
    private int index = 0;
    private final int count = 10;
    private boolean isLoading = false;
    private VideoAdapter adapter;
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisibleItems;
    private IStatusVideoService service;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_status_video, container, false);
        // CrawData's background step returns at once, so this task has no effect on the lists.
        new CrawData().execute();
        service = StatusVideoRetrofitUtil.getRetrofit().create(IStatusVideoService.class);
        RecyclerView rcVideo = view.findViewById(R.id.rv_video);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rcVideo.setLayoutManager(layoutManager);
        adapter = new VideoAdapter(requireActivity(), displayVideos, this);
        rcVideo.setAdapter(adapter);
        new LoadVideo().execute();
        rcVideo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // pastVisibleItems uses the first column's first visible position. With 6
                // children, first visible position 14 and 20 items, 6 + 14 ≥ 20, which clears
                // isLoading.
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                int[] firstVisibleItemPosition = layoutManager.findFirstVisibleItemPositions(null);
                if (firstVisibleItemPosition != null && firstVisibleItemPosition.length > 0) {
                    pastVisibleItems = firstVisibleItemPosition[0];
                }
                if (isLoading) {
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        isLoading = false;
                    }
                }
                // Once isLoading is clear, the next scroll appends a batch and sets it again. The
                // flag is only cleared again when the end of the list comes into view.
                if (!isLoading && layoutManager.canScrollVertically()) {
                    isLoading = true;
                    // With 25 fetched videos and index 20, fewer than ten remain, so videos 20 to
                    // 24 are added and index becomes 25. With index 10, videos 10 to 19 are added
                    // and index becomes 20.
                    if(shortVideos.size() - index < count) {
                        for (int i = index; i < shortVideos.size(); i++) {
                            displayVideos.add(shortVideos.get(i));
                            adapter.notifyItemInserted(displayVideos.size() - 1);
                        }
                        index = displayVideos.size();
                    } else {
                        for (int i = index; i < (count + index); i++) {
                            displayVideos.add(shortVideos.get(i));
                            adapter.notifyItemInserted(displayVideos.size() - 1);
                        }
                        index += count;
                    }
                }
            }
        });
        return view;
    }

    private class CrawData extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }
    }

    private class LoadVideo extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // enqueue returns at once, and the response arrives later on a Retrofit callback, not
            // in this background step.
            loadVideo();
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            // This usually runs before the response arrives. It keeps the scroll listener from
            // adding a batch until the end of the list has been reached.
            isLoading = true;
        }
    }

    private void loadVideo() {
        service.getPopularStatusVideo().enqueue(new Callback<List<ShortVideo>>() {
            @Override
            public void onResponse(@NonNull Call<List<ShortVideo>> call, @NonNull Response<List<ShortVideo>> response) {
                Log.d("bac", response.code() + "");
                // The response code is only logged; any non-null body is appended to shortVideos.
                if(response.body() != null) {
                    shortVideos.addAll(response.body());
                    Log.d("bac", shortVideos.size()+"");
                    // If the fetched list is shorter than one batch past index, everything from
                    // index onward is shown and reported as inserted from position index.
                    if(shortVideos.size() < index + count) {
                        for (int i = index; i < shortVideos.size(); i++) {
                            displayVideos.add(shortVideos.get(i));
                        }
                        adapter.notifyItemRangeInserted(index, shortVideos.size() - index);
                        index = shortVideos.size();
                    } else {
                        // At least ten unshown videos exist in this branch, so exactly ten are
                        // copied from index and reported as one range.
                        for (int i = index; i < index + 10; i++) {
                            displayVideos.add(shortVideos.get(i));
                        }
                        adapter.notifyItemRangeInserted(index, 10);
                        index = index + 10;
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<ShortVideo>> call, @NonNull Throwable t) {
                Log.d("bac", "" + t.getMessage());
            }
        });
    }

    @Override
    public void OnItemClicked(int position) {
        Intent intent = new Intent(requireActivity(), ViewPagerVideoActivity.class);
        intent.putExtra(POSITION, position);
        // The intent gets the displayed list, so the viewer receives only the videos loaded so
        // far; the list's ArrayList type is Serializable.
        intent.putExtra(VIDEOS, (Serializable) displayVideos);
        safedk_StatusVideoFragment_startActivity_811671cb3fbd7d1d1538c8a80044a47f(this, intent);
    }

    /**
     * Logs the call through the SafeDK Logger, does nothing for a null intent, and otherwise
     * starts the activity from the given fragment.
     */
    public static void safedk_StatusVideoFragment_startActivity_811671cb3fbd7d1d1538c8a80044a47f(StatusVideoFragment fragment,
            Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/evmerio/diyemoji/creator/fragment/StatusVideoFragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }
}
