package id.jaltavik.priadimulia.afilemanager.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Thumbnails kept in memory and in a disk cache under the app's cache folder. The disk cache is
 * opened in the background by OpenCacheTask; disk reads wait on diskCacheLock until that is done.
 */
public class BitmapCache {

    private static BitmapCache instance;

    final Object diskCacheLock = new Object();
    DiskLruCache diskCache;
    boolean diskCacheStarting = true;
    final Params params = new Params();
    private final LruCache<String, Bitmap> memCache;

    static class Params {
        File diskCacheDir;
        boolean diskCacheEnabled = true;
        long diskCacheSize = 10 * 1024 * 1024;
    }

    BitmapCache(Context context) {
        params.diskCacheDir = new File(context.getCacheDir(), "thumbnails");
        // An eighth of the heap, counted in kilobytes.
        memCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
            @Override
            protected int sizeOf(String path, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    /**
     * Makes a new cache and starts opening its disk part in the background.
     */
    public static void init(Context context) {
        instance = new BitmapCache(context);
        new OpenCacheTask(instance).execute();
    }

    public static BitmapCache getInstance(Context context) {
        if (instance == null) {
            init(context);
        }
        return instance;
    }

    public Bitmap getBitmapFromMemCache(String path) {
        return memCache.get(path);
    }

    public void addBitmapToMemCache(String path, Bitmap bitmap) {
        if (memCache.get(path) == null) {
            memCache.put(path, bitmap);
        }
    }

    /**
     * Adds the bitmap to memory and, once the disk cache is open, to disk.
     */
    public void addBitmapToCache(String path, Bitmap bitmap) {
        if (path == null || bitmap == null) {
            return;
        }
        addBitmapToMemCache(path, bitmap);
        synchronized (diskCacheLock) {
            if (diskCache == null) {
                return;
            }
            try {
                String key = diskKey(path);
                DiskLruCache.Snapshot snapshot = diskCache.get(key);
                if (snapshot != null) {
                    snapshot.close();
                    return;
                }
                DiskLruCache.Editor editor = diskCache.edit(key);
                if (editor != null) {
                    OutputStream out = editor.newOutputStream(0);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();
                    editor.commit();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Waits while the disk cache is being opened; null when it did not open or holds no such path.
     */
    public Bitmap getBitmapFromDiskCache(String path) {
        synchronized (diskCacheLock) {
            while (diskCacheStarting) {
                try {
                    diskCacheLock.wait();
                } catch (InterruptedException e) {
                    return null;
                }
            }
            if (diskCache == null) {
                return null;
            }
            try {
                DiskLruCache.Snapshot snapshot = diskCache.get(diskKey(path));
                if (snapshot != null) {
                    try {
                        return BitmapFactory.decodeStream(snapshot.getInputStream(0));
                    } finally {
                        snapshot.close();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    static long getUsableSpace(File path) {
        return path.getUsableSpace();
    }

    // DiskLruCache keys allow only [a-z0-9_-], so the path is hashed.
    private static String diskKey(String path) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(path.getBytes(Charset.forName("UTF-8")));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(path.hashCode());
        }
    }
}
