/*
 * Serves drawables decoded from the app's assets. loadDrawable answers from the memory cache on
 * the main thread or queues a decode on a two-thread pool. The decoder reads the image bounds,
 * picks a power-of-two sample from the target's layout width, decodes the image and posts the
 * result back to the main looper. There the result is cached and handed to the target. One
 * process-wide instance is shared through getInstance.
 */
package com.mivorio.dev648448.app736251;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads asset images off the main thread, downsampled to the target's cell, and keeps them in a
 * memory cache. The cache is only touched on the main thread.
 */
public final class ImageLoader {

    private static ImageLoader instance;

    private final Context context;
    /**
     * Not synchronized: reads and writes happen only on the main thread, so loadDrawable must be
     * called there.
     */
    private final Map<String, BitmapDrawable> cache = new HashMap<>();
    /**
     * At most two decodes run at once; further requests wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    /**
     * Returns the cached drawable at once, else null; the decoded drawable then reaches the target
     * on the main thread.
     */
    public BitmapDrawable loadDrawable(final String assetPath, final ImageLoadTarget target) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        // MATCH_PARENT or WRAP_CONTENT give a negative width here, which turns downsampling off.
        final int size = target.view.getLayoutParams().width;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(assetPath, size);
                // A failed decode posts nothing, so the target keeps its image and the next call
                // for the path tries again.
                if (bitmap == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                        // Two overlapping requests for one path both decode; the later put
                        // replaces the earlier drawable.
                        cache.put(assetPath, drawable);
                        target.onLoaded(drawable);
                    }
                });
            }
        });
        return null;
    }

    private Bitmap decode(String assetPath, int size) {
        Resources resources = context.getResources();
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = resources.getAssets().open(assetPath);
            try {
                BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
            // Doubles the sample while both halved sides stay at least size: for a 1000×800 image
            // and a size of 200 it goes 1, 2, 4 and stops, which decodes 250×200.
            options.inSampleSize = 1;
            while (size > 0 && options.outWidth / (options.inSampleSize * 2) >= size
                    && options.outHeight / (options.inSampleSize * 2) >= size) {
                options.inSampleSize *= 2;
            }
            // The bounds pass consumed the stream, so the asset is opened again for the pixel
            // decode.
            options.inJustDecodeBounds = false;
            in = resources.getAssets().open(assetPath);
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Log.w("ImageLoader", "Cannot load " + assetPath, e);
            return null;
        }
    }
}
