/*
 * Loads pictures from local files into ImageViews. A memory cache is checked first; on a miss the
 * view shows a placeholder while a fixed pool of threads decodes the file. The decoded bitmap is
 * cached and posted back to the main thread. Each view is tagged with the path it last requested,
 * so a late result for a reused view is dropped.
 */
package com.ralvivo.labelprinter.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Loads local pictures into ImageViews off the main thread, with a memory cache. Type says which
 * waiting request runs next: the first (FIFO) or the latest (LIFO).
 */
public class ImageLoader {

    public enum Type {
        FIFO, LIFO
    }

    private static ImageLoader sInstance;

    private final LruCache<String, Bitmap> mCache;
    private final ExecutorService mPool;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(int threadCount, final Type type) {
        // The cache may hold one eighth of the maximum heap; sizeOf counts bitmap bytes, so a 256
        // MB heap gives a 32 MB cache.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        mCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
        // ThreadPoolExecutor queues tasks through offer, so in LIFO mode the newest request goes
        // to the head and runs next; the deque has no bound, so offer never refuses.
        LinkedBlockingDeque<Runnable> queue = new LinkedBlockingDeque<Runnable>() {
            @Override
            public boolean offer(Runnable runnable) {
                if (type == Type.LIFO) {
                    return offerFirst(runnable);
                }
                return offerLast(runnable);
            }
        };
        // The core and maximum size are equal, so exactly threadCount threads take work from the
        // queue.
        mPool = new ThreadPoolExecutor(threadCount, threadCount, 0L, TimeUnit.MILLISECONDS, queue);
    }

    /**
     * The arguments of the first call decide the pool size and order; later calls get that same
     * loader whatever they pass.
     */
    public static synchronized ImageLoader getInstance(int threadCount, Type type) {
        if (sInstance == null) {
            sInstance = new ImageLoader(threadCount, type);
        }
        return sInstance;
    }

    /**
     * Shows the cached picture of path, else defRes, then the file once read. isFromNet is
     * accepted for the callers; only local paths are read.
     */
    public void loadImage(final String path, final ImageView imageView, boolean isFromNet, int defRes) {
        // The tag records the latest request for this view and is checked when a decoded bitmap
        // arrives.
        imageView.setTag(path);
        Bitmap cached = mCache.get(path);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        imageView.setImageResource(defRes);
        mPool.execute(() -> {
            final Bitmap bitmap = BitmapFactory.decodeFile(path);
            // A file that cannot be decoded leaves the placeholder and is not cached, so the next
            // call tries again.
            if (bitmap == null) {
                return;
            }
            mCache.put(path, bitmap);
            mHandler.post(() -> {
                // Only updates the view if it still wants this path, since a recycled view may
                // have been given another path meanwhile.
                if (path.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                }
            });
        });
    }

    public void replaceBitmapToLruCache(String path, Bitmap bitmap) {
        if (path != null && bitmap != null) {
            mCache.put(path, bitmap);
        }
    }
}
