package com.evmerio.diyemoji.creator.ultis;

import android.os.Handler;
import android.os.Looper;

import com.evmerio.diyemoji.creator.MyApplication;
import com.evmerio.diyemoji.creator.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's one Retrofit, with Gson, on the backend URL of the base_url string resource. Built on
 * first use, after MyApplication has set CONTEXT. Callbacks run on the main thread, as Retrofit
 * does on Android (it only detects Android by the Dalvik VM, so on a JVM it must be told).
 */
public class RetrofitUtil {
    private static Retrofit retrofit;

    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(MyApplication.CONTEXT.getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
