/*
 * Checks the thumbnail path for an image row in the file list. It writes a 400 by 300 PNG,
 * refreshes the page while background tasks are held, and then releases them. The row first shows
 * an AsyncDrawable placeholder, then a scaled BitmapDrawable that is also stored in the bitmap
 * cache and reused by a newly built row.
 */
package id.jaltavik.priadimulia.afilemanager.thumbnail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import id.jaltavik.priadimulia.afilemanager.AppTest;
import id.jaltavik.priadimulia.afilemanager.R;
import id.jaltavik.priadimulia.afilemanager.cache.BitmapCache;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.CountDownLatch;

import javax.imageio.ImageIO;

import org.junit.Test;

public class ThumbnailTest extends AppTest {

    /**
     * Passing null as the recycled view makes the adapter build a fresh first row on each call.
     */
    private ImageView thumbnail() {
        ListView list = list();
        return list.getAdapter().getView(0, null, list).findViewById(R.id.file_image);
    }

    @Test
    public void anImageRowShowsAPlaceholderThenItsScaledThumbnailKeptInTheCache() throws Exception {
        start();
        File image = new File(root, "photo.png");
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", image);

        CountDownLatch held = holdTasks();
        page().refreshFiles();
        ImageView view = thumbnail();
        // The latch is still up, so decoding has not finished and the row can only hold the
        // placeholder.
        assertTrue(view.getDrawable() instanceof AsyncDrawable);
        held.countDown();
        finishTasks();

        // 48dp is 48 pixels here: 400 * 1.25 / 48 gives a sample size of 10, which Robolectric
        // applies as it is (a device rounds it down to 8).
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // 400 and 300 each divided by the sample size of 10 give 40 by 30.
        assertEquals(40, bitmap.getWidth());
        assertEquals(30, bitmap.getHeight());
        // The memory cache key is the file's absolute path.
        assertSame(bitmap, BitmapCache.getInstance(activity).getBitmapFromMemCache(image.getAbsolutePath()));
        // A row built after decoding gets the cached 40-pixel bitmap directly, with no tasks run
        // and no placeholder shown.
        assertEquals(40, ((BitmapDrawable) thumbnail().getDrawable()).getBitmap().getWidth());
    }
}
