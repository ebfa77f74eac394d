/*
 * Retrofit service with three calls relative to the client's base URL. The first fetches all
 * published emojis. The second posts a raw request body to set a favorite. The third fetches
 * favorites filtered by an email query parameter.
 */
package com.evmerio.diyemoji.creator.callbacks;

import com.evmerio.diyemoji.creator.item.ArrayEmoji;
import com.evmerio.diyemoji.creator.item.FavoriteResult;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface IPublishedEmojiService {
    @GET("get_emoji.php")
    Call<ArrayEmoji> getAllEmojis();

    @POST("set_favorite.php")
    Call<FavoriteResult> like(@Body RequestBody body);

    @GET("get_favorite.php")
    Call<ArrayEmoji> getFavoriteEmojis(@Query("email")String email);
}
