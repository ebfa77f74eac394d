/*
 * Retrofit service whose single GET to list_emoji_gg.php, relative to the client's base URL,
 * returns a list of EmojiPack.
 */
package com.evmerio.diyemoji.creator.callbacks;

import com.evmerio.diyemoji.creator.item.EmojiPack;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface IEmojiService {
    @GET("list_emoji_gg.php")
    Call<List<EmojiPack>> getAllEmoji();
}
