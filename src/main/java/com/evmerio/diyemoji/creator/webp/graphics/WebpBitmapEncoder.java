// Writes an animated WebP file: RIFF/WEBP with VP8X and ANIM chunks and one ANMF chunk per frame,
// each frame's image chunks taken from Bitmap.compress(WEBP). The header is written at close.
package com.evmerio.diyemoji.creator.webp.graphics;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class WebpBitmapEncoder {
    /** RIFF header (12) + VP8X chunk (8 + 10) + ANIM chunk (8 + 6). */
    private static final int HEADER_SIZE = 44;
    private final RandomAccessFile out;
    private int loops, duration = 100, width, height;
    private boolean alpha;

    public WebpBitmapEncoder(File file) throws IOException {
        out = new RandomAccessFile(file, "rw");
        out.setLength(0);
        out.write(new byte[HEADER_SIZE]);
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    /** Duration in ms of the frames written after this call. */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void writeFrame(Bitmap bitmap, int quality) throws IOException {
        ByteArrayOutputStream webp = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.WEBP, quality, webp);
        byte[] b = webp.toByteArray();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        put(frame, 0, 3); // x / 2
        put(frame, 0, 3); // y / 2
        put(frame, w - 1, 3);
        put(frame, h - 1, 3);
        put(frame, duration, 3);
        frame.write(2); // do not blend, no disposal: each frame replaces the canvas
        // Skips the 12-byte RIFF/WEBP header, keeps the VP8/VP8L/ALPH chunks and drops VP8X.
        for (int p = 12; p + 8 <= b.length; ) {
            String id = new String(b, p, 4, "US-ASCII");
            int size = (b[p + 4] & 0xff) | (b[p + 5] & 0xff) << 8 | (b[p + 6] & 0xff) << 16 | (b[p + 7] & 0xff) << 24;
            if (id.equals("VP8 ") || id.equals("VP8L") || id.equals("ALPH")) {
                alpha |= !id.equals("VP8 ");
                frame.write(b, p, 8 + size);
                if ((size & 1) != 0) frame.write(0);
            }
            p += 8 + size + (size & 1);
        }
        byte[] payload = frame.toByteArray();
        ByteArrayOutputStream chunk = new ByteArrayOutputStream();
        chunk.write("ANMF".getBytes("US-ASCII"));
        put(chunk, payload.length, 4);
        chunk.write(payload);
        if ((payload.length & 1) != 0) chunk.write(0);
        out.write(chunk.toByteArray());
        width = Math.max(width, w);
        height = Math.max(height, h);
    }

    public void close() throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        head.write("RIFFxxxxWEBPVP8X".getBytes("US-ASCII"));
        put(head, 10, 4);
        put(head, alpha ? 0x12 : 0x02, 4); // animation flag, plus alpha when a frame has it
        put(head, width - 1, 3);
        put(head, height - 1, 3);
        head.write("ANIM".getBytes("US-ASCII"));
        put(head, 6, 4);
        put(head, 0, 4); // background colour
        put(head, loops, 2);
        byte[] bytes = head.toByteArray();
        long riffSize = out.length() - 8;
        for (int i = 0; i < 4; i++) bytes[4 + i] = (byte) (riffSize >> (8 * i));
        out.seek(0);
        out.write(bytes);
        out.close();
    }

    /** Writes value as an n-byte little-endian number. */
    private static void put(OutputStream o, int value, int n) throws IOException {
        for (int i = 0; i < n; i++) o.write(value >> (8 * i));
    }
}
