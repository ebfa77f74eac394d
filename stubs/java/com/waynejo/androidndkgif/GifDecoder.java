// Stand-in for androidndkgif's native GifDecoder (not available here): decodes with Glide's gifdecoder.
package com.waynejo.androidndkgif;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.GifHeader;
import com.bumptech.glide.gifdecoder.GifHeaderParser;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike androidndkgif's GifDecoder, this class offers no delay(int), so callers get each frame
 * without its display time.
 */
public class GifDecoder {
    private final List<Bitmap> frames = new ArrayList<>();

    public boolean load(String path) {
        frames.clear();
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            return false;
        }
        GifHeader header = new GifHeaderParser().setData(bytes).parseHeader();
        if (header.getStatus() != com.bumptech.glide.gifdecoder.GifDecoder.STATUS_OK || header.getNumFrames() == 0) {
            return false;
        }
        StandardGifDecoder decoder = new StandardGifDecoder(new BitmapProvider());
        decoder.setData(header, bytes);
        for (int i = 0; i < decoder.getFrameCount(); i++) {
            decoder.advance();
            Bitmap frame = decoder.getNextFrame();
            if (frame == null) return false;
            frames.add(frame.copy(Bitmap.Config.ARGB_8888, false));
        }
        return true;
    }

    public int frameNum() {
        return frames.size();
    }

    public Bitmap frame(int index) {
        return frames.get(index);
    }

    /** Fresh buffers for each request; nothing is pooled. */
    private static class BitmapProvider implements com.bumptech.glide.gifdecoder.GifDecoder.BitmapProvider {
        @Override
        public Bitmap obtain(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(Bitmap bitmap) {
        }

        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(byte[] bytes) {
        }

        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(int[] array) {
        }
    }
}
