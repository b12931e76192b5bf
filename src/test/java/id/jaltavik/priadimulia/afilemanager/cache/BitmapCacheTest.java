/*
 * Checks that the bitmap cache keeps bitmaps on disk across a fresh init on the same context, and
 * that a disk layer which fails to open leaves disk reads returning null instead of hanging. Each
 * test adds a 20 by 10 bitmap under a path key and then queries the memory and disk layers
 * separately.
 */
package id.jaltavik.priadimulia.afilemanager.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;

import id.jaltavik.priadimulia.afilemanager.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class BitmapCacheTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);

    @Test
    public void aBitmapOnDiskIsFoundAgainByANewCacheOnTheSameFolder() {
        BitmapCache.init(context);
        BitmapCache first = BitmapCache.getInstance(context);
        assertNull(first.getBitmapFromDiskCache("/never/added.png"));
        first.addBitmapToCache("/some/photo.png", bitmap);

        // Running init again gives an instance whose memory layer is empty, as the next assert
        // checks, so the bitmap found after it can only come from disk.
        BitmapCache.init(context);
        BitmapCache second = BitmapCache.getInstance(context);
        assertNull(second.getBitmapFromMemCache("/some/photo.png"));
        Bitmap found = second.getBitmapFromDiskCache("/some/photo.png");
        assertEquals(20, found.getWidth());
        assertEquals(10, found.getHeight());
        assertNull(second.getBitmapFromDiskCache("/never/added.png"));
    }

    /**
     * The timeout turns a disk read that waits forever for the cache to open into a test failure
     * rather than a hung run.
     */
    @Test(timeout = 10000)
    public void aDiskCacheThatDoesNotOpenKeepsNoReaderWaiting() throws Exception {
        BitmapCache cache = new BitmapCache(context);
        // The test relies on this size stopping the disk cache from opening.
        cache.params.diskCacheSize = Long.MAX_VALUE;
        new OpenCacheTask(cache).execute();

        assertNull(cache.getBitmapFromDiskCache("/some/photo.png"));
        cache.addBitmapToCache("/some/photo.png", bitmap);
        assertSame(bitmap, cache.getBitmapFromMemCache("/some/photo.png"));
        // Memory still serves the bitmap, but the disk read returns null promptly instead of
        // waiting on the failed open.
        assertNull(cache.getBitmapFromDiskCache("/some/photo.png"));
    }
}
