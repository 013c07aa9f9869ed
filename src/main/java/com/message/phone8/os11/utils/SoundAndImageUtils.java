/*
 * Decodes an image file near screen size and optionally box-blurs it, shrinks or snapshots
 * bitmaps, and turns bitmaps and streams into byte arrays. The blur copies the pixels into one int
 * array. It runs boxPass along the rows and then along the columns of that same array, and builds
 * a new ARGB_8888 bitmap from the result. add keeps the four channel sums apart, so one channel
 * never carries into another.
 */
package com.message.phone8.os11.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap and stream helpers for backgrounds and MMS data.
 */
public class SoundAndImageUtils {

    /**
     * The image file decoded near screen size and blurred by blurLevel (0 = none); null when it
     * cannot be decoded.
     */
    public static Bitmap getBackgroundMessage(Context context, int blurLevel, String filePath) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight. When the file cannot be decoded they
        // are set to -1, so the loop below does not run and the second decode returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = 1;
        // Doubles the sample size while the image, at the next step, would still cover the screen
        // in both directions. Example: a 4320x7680 file on a 1080x1920 screen goes to 2, then to 4
        // (1080x1920), and stops there, since 8 would give only 540 wide.
        while (options.outWidth / (options.inSampleSize * 2) >= metrics.widthPixels
                && options.outHeight / (options.inSampleSize * 2) >= metrics.heightPixels) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        // A blur level of zero or below returns the decoded bitmap unchanged.
        if (bitmap == null || blurLevel <= 0) {
            return bitmap;
        }
        return blur(bitmap, blurLevel);
    }

    /**
     * Scaled down so that its longer side is maxSide.
     */
    public static Bitmap getResizedBitmap(Bitmap bitmap, int maxSide) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Returned as it is, not a new bitmap, when it is already small enough.
        if (Math.max(width, height) <= maxSide) {
            return bitmap;
        }
        // Keeps the aspect ratio with integer division, so 4000x3000 at maxSide 1000 gives
        // 1000x750. A square image takes the second branch and comes out maxSide by maxSide.
        if (width > height) {
            return Bitmap.createScaledBitmap(bitmap, maxSide, height * maxSide / width, true);
        }
        return Bitmap.createScaledBitmap(bitmap, width * maxSide / height, maxSide, true);
    }

    public static Bitmap getBitmapFromView(View view) {
        // The view must already be laid out, because createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static byte[] bitmapToByte(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    public static byte[] readBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = inputStream.read(buffer)) != -1) {
            stream.write(buffer, 0, read);
        }
        // Closes the caller's stream once it has been read to the end.
        inputStream.close();
        return stream.toByteArray();
    }

    /**
     * A box blur of the given radius, across then down.
     */
    static Bitmap blur(Bitmap source, int radius) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        // Horizontal pass: h lines of w pixels, with neighbours one apart and each line starting w
        // further on.
        boxPass(pixels, w, h, radius, 1, w);
        // Vertical pass over the already blurred rows: w columns of h pixels, with neighbours w
        // apart and columns one apart.
        boxPass(pixels, h, w, radius, w, 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Averages each of lines lines of length pixels (step apart, lines lineStep apart) over
     * 2 * r + 1 pixels, the ends repeated.
     */
    private static void boxPass(int[] p, int length, int lines, int r, int step, int lineStep) {
        int[] line = new int[length];
        // Keeps a running sum per channel over the window i-r..i+r. Indices past either end clamp
        // to the first or last pixel.
        int div = 2 * r + 1;
        for (int l = 0; l < lines; l++) {
            int start = l * lineStep;
            for (int i = 0; i < length; i++) {
                // The line is copied first because the writes below overwrite p while later
                // windows still need the original values.
                line[i] = p[start + i * step];
            }
            int[] sum = new int[4];
            // Seeds the window for position 0. Example with r=1 and line a,b,c,d: the sum holds
            // a,a,b, so the first output is (2a+b)/3. Then c is added and a removed, giving a+b+c
            // for position 1.
            for (int i = -r; i <= r; i++) {
                add(sum, line[Math.min(Math.max(i, 0), length - 1)], 1);
            }
            for (int i = 0; i < length; i++) {
                // Each channel is averaged with integer division and packed back as alpha, red,
                // green, blue.
                p[start + i * step] = (sum[0] / div) << 24 | (sum[1] / div) << 16 | (sum[2] / div) << 8 | sum[3] / div;
                add(sum, line[Math.min(i + r + 1, length - 1)], 1);
                add(sum, line[Math.max(i - r, 0)], -1);
            }
        }
    }

    private static void add(int[] sum, int color, int sign) {
        // The unsigned shift keeps alpha within 0..255 even when the top bit is set.
        sum[0] += sign * (color >>> 24);
        sum[1] += sign * (color >> 16 & 255);
        sum[2] += sign * (color >> 8 & 255);
        sum[3] += sign * (color & 255);
    }
}
