/*
 * Opens the disk cache of a BitmapCache on a background thread, holding that cache's diskCacheLock
 * throughout. It creates the configured directory if it is absent and opens the cache only when
 * space allows. Whatever the outcome, it then clears diskCacheStarting and wakes every thread
 * waiting on the lock.
 */
package id.jaltavik.priadimulia.afilemanager.cache;

import android.os.AsyncTask;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;

class OpenCacheTask extends AsyncTask<Void, Void, Void> {
    final BitmapCache cache;

    OpenCacheTask(BitmapCache cache) {
        this.cache = cache;
    }

    @Override
    protected Void doInBackground(Void... args) {
        synchronized (cache.diskCacheLock) {
            if (cache.diskCache == null || cache.diskCache.isClosed()) {
                File cacheDir = cache.params.diskCacheDir;
                if (cache.params.diskCacheEnabled && cacheDir != null) {
                    if (!cacheDir.exists())
                        cacheDir.mkdirs();
                    // Only open the disk cache when there is more usable space than its size
                    if (BitmapCache.getUsableSpace(cacheDir) > cache.params.diskCacheSize) {
                        try {
                            // The cache is opened with app version 1, one value per entry, and the
                            // configured size as its limit.
                            cache.diskCache = DiskLruCache.open(cacheDir, 1, 1, cache.params.diskCacheSize);
                        } catch (IOException e) {
                            // With the directory nulled in params, a later run of this task fails
                            // the cacheDir check and skips the open step.
                            cache.params.diskCacheDir = null;
                        }
                    }
                }
            }
            cache.diskCacheStarting = false;
            cache.diskCacheLock.notifyAll();
        }
        return null;
    }
}
