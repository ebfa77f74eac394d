package com.evmerio.diyemoji.creator.ultis;

import retrofit2.Retrofit;

/**
 * Retrofit for the status-video service; the backend is the same as RetrofitUtil's.
 */
public class StatusVideoRetrofitUtil {
    public static Retrofit getRetrofit() {
        return RetrofitUtil.getRetrofit();
    }
}
