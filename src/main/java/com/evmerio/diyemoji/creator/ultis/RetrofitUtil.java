package com.evmerio.diyemoji.creator.ultis;

import android.os.Handler;
import android.os.Looper;

import com.evmerio.diyemoji.creator.MyApplication;
import com.evmerio.diyemoji.creator.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's one Retrofit, with Gson, on the backend URL of the base_url string resource. Built on
 * first use, after MyApplication has set CONTEXT. Callbacks run on the main thread, as Retrofit's
 * Android platform does (it is not detected off Dalvik, e.g. under Robolectric).
 */
public class RetrofitUtil {
    private static Retrofit retrofit;

    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(MyApplication.CONTEXT.getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .build();
        }
        return retrofit;
    }
}
