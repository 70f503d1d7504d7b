/*
 * Keeps thumbnail bitmaps in a BitmapDiskCache under a joyride_thumbnails folder, preferring the
 * external cache directory. The constructor starts DiskCacheLoader to open the cache in the
 * background. Until that finishes, diskCache is null and every operation acts as a miss or does
 * nothing. Reads run on the caller's thread, while writes and removals are queued on a
 * single-thread executor in submission order. Every access to diskCache synchronizes on
 * diskCacheLock's monitor.
 */
package k.a.a.j0.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;

import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.caching.interfaces.ICacheHandler;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import app.caching.io.BitmapDiskCache;
import app.engage.core.LazyFactory;
import app.support.Logger;

public final class DiskImageCache implements ICacheHandler {
    public final Context context = JoyrideApplication.appContext;
    public BitmapDiskCache diskCache;
    public final ReentrantLock diskCacheLock = new ReentrantLock();
    /**
     * Signalled once the cache is open; signalAll may only be called while diskCacheLock is held.
     */
    public final Condition diskReady;
    public final ExecutorService executor;

    // Opens the disk cache in the background and signals waiters once it is ready
    public final class DiskCacheLoader extends AsyncTask {

        @Override
        public Object doInBackground(Object[] params) {
            File[] files = (File[]) params;
            // The ReentrantLock is held across the open so that the signalAll below is legal.
            DiskImageCache.this.diskCacheLock.lock();
            try {
                File file = files[0];
                BitmapDiskCache opened = new BitmapDiskCache(file, (long) 10485760);
                synchronized (DiskImageCache.this.diskCacheLock) {
                    DiskImageCache.this.diskCache = opened;
                }
                DiskImageCache.this.diskReady.signalAll();
                return null;
            } finally {
                DiskImageCache.this.diskCacheLock.unlock();
            }
        }
    }

    public DiskImageCache() {
        Condition newCondition = this.diskCacheLock.newCondition();
        this.diskReady = newCondition;
        this.executor = Executors.newSingleThreadExecutor();
        DiskCacheLoader diskCacheLoader = new DiskCacheLoader();
        File[] files = new File[1];
        String path;
        // Use the internal cache dir when external storage is unusable
        if (!"mounted".equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable()
                || context.getExternalCacheDir() == null) {
            path = context.getCacheDir().getPath();
        } else {
            path = context.getExternalCacheDir().getPath();
        }
        files[0] = new File(path + File.separator + "joyride_thumbnails");
        // The constructor returns before the cache is open.
        diskCacheLoader.execute(files);
    }

    @Override
    public boolean doesImageExistsInCache(String key) {
        boolean exists;
        synchronized (this.diskCacheLock) {
            BitmapDiskCache cache = this.diskCache;
            // A lookup made before the loader finishes reports false.
            exists = (cache != null ? cache.getFile(key) : null) != null;
        }
        return exists;
    }

    @Override
    public Bitmap getBitmapFromCache(String key) {
        Bitmap bitmap;
        synchronized (this.diskCacheLock) {
            BitmapDiskCache cache = this.diskCache;
            File file = cache != null ? cache.getFile(key) : null;
            if (file == null) {
                return null;
            }
            // Decoding happens under the monitor, so queued writes and other reads wait until it
            // finishes. decodeFile returns null for a file it cannot decode.
            bitmap = BitmapFactory.decodeFile(file.getPath());
        }
        return bitmap;
    }

    @Override
    public void removeEntryFromCache(String key) {
        // Wraps the key in a one-element list and takes the batch path.
        removeEntryFromCache(LazyFactory.listOf(key));
    }

    @Override
    public void removeEntryFromCache(List<String> keys) {
        this.executor.execute(new Runnable() {
            @Override
            public final void run() {
                synchronized (DiskImageCache.this.diskCacheLock) {
                    // All keys are removed under a single monitor hold. An IOException for one key
                    // is logged, and the remaining keys are still tried.
                    for (String key : keys) {
                        BitmapDiskCache cache = DiskImageCache.this.diskCache;
                        if (cache != null) {
                            try {
                                // The store is addressed by cache.toKey(key), not by the raw key.
                                cache.store.remove(cache.toKey(key));
                            } catch (IOException e) {
                                Logger.logException(e);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void saveBitmapInCache(Bitmap bitmap, String key) {
        this.executor.execute(new Runnable() {
            @Override
            public final void run() {
                synchronized (DiskImageCache.this.diskCacheLock) {
                    BitmapDiskCache cache = DiskImageCache.this.diskCache;
                    if (cache != null) {
                        // A save issued before the cache is open is dropped, not retried.
                        cache.put(key, bitmap);
                    }
                }
            }
        });
    }
}
