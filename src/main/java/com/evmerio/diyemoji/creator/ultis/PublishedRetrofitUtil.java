package com.evmerio.diyemoji.creator.ultis;

import retrofit2.Retrofit;

/**
 * Retrofit for the published-emoji service; the backend is the same as RetrofitUtil's.
 */
public class PublishedRetrofitUtil {
    public static Retrofit getRetrofit() {
        return RetrofitUtil.getRetrofit();
    }
}
