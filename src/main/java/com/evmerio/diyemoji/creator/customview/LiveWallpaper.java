/*
 * Runs a live wallpaper that cycles through image URLs stored as a JSON list in shared
 * preferences, fading each one in and then holding it. onStartCommand reads the list and asks
 * Glide for the first image. getBitmap stores the loaded bitmap and its crop rectangles in service
 * fields that the engine reads. The engine's runnable starts when the wallpaper becomes visible
 * and is removed when it is hidden or destroyed. Each pass draws the bitmap at rising alpha every
 * 10 ms for 30 frames, then requests the next image and waits 5 seconds.
 */
package com.evmerio.diyemoji.creator.customview;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class LiveWallpaper extends WallpaperService {

    private Paint paint;
    private int w, h;
    private ArrayList<String> arrImage;
    /**
     * Frame counter for the current fade, running 1 to 30 and then reset to 0. It lives on the
     * service, so every engine advances the same counter.
     */
    private int time;
    private Bitmap bitmap;
    /**
     * Source crop inside the bitmap. Null means it must be recomputed for a newly loaded image.
     */
    private Rect rectIn;
    private Rect rectOut;


    @Override
    public void onCreate() {
        super.onCreate();
        arrImage = new ArrayList<>();
        paint = new Paint();
        w = getResources().getDisplayMetrics().widthPixels;
        h = getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public Engine onCreateEngine() {
        return new MyEngine();
    }

    /**
     * Each engine has its own handler and image index, but shares the bitmap, paint and frame
     * counter with any other engine.
     */
    private class MyEngine extends Engine {

        private Handler handler;
        private Canvas canvas;
        /**
         * Index in arrImage of the image most recently requested. It wraps back to 0 after the
         * last entry.
         */
        private int count;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            handler = new Handler();
            count = 0;
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible) {
                handler.post(runnable);
            } else {
                handler.removeCallbacks(runnable);
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            handler.removeCallbacks(runnable);
        }

        private Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Until a list and a bitmap exist, the loop keeps polling every 100 ms instead of
                // stopping.
                if (arrImage.size() != 0 && bitmap != null) {
                    time++;

                    // Fade the current image in over 30 frames, then wait and load the next one
                    if (time <= 30) {
                        // Integer alpha rises from 255*1/30 = 8 on the first frame to 255 on frame
                        // 30.
                        paint.setAlpha((255 * (time)) / 30);

                        // Any drawing failure is printed and the loop still reschedules below.
                        try {
                            SurfaceHolder surfaceHolder = getSurfaceHolder();
                            canvas = surfaceHolder.lockCanvas();
                            canvas.save();

                            canvas.drawBitmap(bitmap, rectIn, rectOut, paint);
                            canvas.restore();

                            surfaceHolder.unlockCanvasAndPost(canvas);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        handler.postDelayed(this, 10l);

                    } else {
                        time = 0;
                        count++;
                        // With 3 images, count runs 1, 2, 0, 1 and so on.
                        if (count >= arrImage.size()) {
                            count = 0;
                        }

                        // The load is asynchronous, so the field keeps the previous bitmap until
                        // Glide delivers, and the next fade draws whichever is present then.
                        getBitmap(arrImage.get(count));

                        handler.postDelayed(this, 5000l);
                    }
                } else {
                    handler.postDelayed(this, 100l);
                }
            }
        };

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Clearing first makes a repeated start command replace the list rather than append to it.
        arrImage.clear();
        SharedPreferences preferences = getSharedPreferences("name_share", MODE_PRIVATE);
        String json = preferences.getString("key_link_wallpaper", "");
        Type type = new TypeToken<ArrayList<String>>(){}.getType();
        ArrayList<String> list = new Gson().fromJson(json, type);
        // Loading starts only for a non-empty list; otherwise the runnable keeps polling.
        if (list != null && !list.isEmpty()) {
            arrImage.addAll(list);
            getBitmap(arrImage.get(0));
        }

        return super.onStartCommand(intent, flags, startId);
    }

    private void getBitmap(String s) {
        rectIn = null;
        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                bitmap = resource;
                // getBitmap clears the crop, so each image gets one made for its own size.
                if (rectIn == null) {
                    // Crop a horizontally centred region matching the screen's aspect ratio
                    int srcWidth = bitmap.getHeight() * w / h;
                    // For a 1080x1920 bitmap on a 1080x2340 screen, srcWidth = 1920*1080/2340 =
                    // 886 and left = (1080-886)/2 = 97.
                    int left = (bitmap.getWidth() - srcWidth) / 2;
                    rectIn = new Rect(left, 0, srcWidth + left, bitmap.getHeight());
                    rectOut = new Rect(0, 0, w, h);
                }
            }
        };

        Glide.with(getApplicationContext())
                .asBitmap()
                .load(s)
                .into(target);
    }
}
