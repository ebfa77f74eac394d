/*
 * Retrofit service whose one GET to api/v1/videos returns a list of ShortVideo, the type the video
 * pager adapter plays.
 */
package com.evmerio.diyemoji.creator.callbacks;

import com.evmerio.diyemoji.creator.item.ShortVideo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface IStatusVideoService {
    @GET("api/v1/videos")
    Call<List<ShortVideo>> getPopularStatusVideo();
}
