/*
 * Loads a scaled image into an ImageView, first from BitmapCache when caching is on, otherwise by
 * starting a BitmapWorkerTask. Callers set the path and cache flag, then call loadInto; the tasks
 * and placeholder drawables read resources, context, imagePath and cacheEnabled straight from this
 * object. A view's running task is found through its AsyncDrawable, so a reused view cancels work
 * for another path instead of later showing that image.
 */
package id.jaltavik.priadimulia.afilemanager.thumbnail;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import id.jaltavik.priadimulia.afilemanager.cache.BitmapCache;

public class ThumbnailLoader {

    Resources resources;
    Context context;
    String imagePath;
    boolean cacheEnabled;

    public ThumbnailLoader(Resources res, Context context) {
        resources = res;
        this.context = context;
        imagePath = "";
        cacheEnabled = false;
    }

    public void setImagePath(String path) {
        imagePath = path;
    }

    public void setCacheEnabled(boolean flag) {
        cacheEnabled = flag;
    }

    final Bitmap decodeScaled(double width, double height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = computeSampleSize(width, height, options);
        // computeSampleSize leaves inJustDecodeBounds true; without this reset decodeFile would
        // read only bounds and return no bitmap.
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(imagePath, options);
    }

    // reads only the image bounds and returns the larger of the two scale ratios
    private int computeSampleSize(double width, double height, BitmapFactory.Options options) {
        double targetHeight = 0;
        double targetWidth = 0;
        int sampleSize;

        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);

        if(width > 0) {
            targetWidth = (options.outWidth * 1.25) / width;
        }
        if(height > 0) {
            targetHeight = (options.outHeight * 1.25) / height;
        }

        // Example: a 1000x800 image for a 250x200 target gives 1000*1.25/250 = 5 and 800*1.25/200
        // = 5, so 5, which the decoder rounds down to the power of two 4. With both targets zero
        // or less the result is 0, which decoding treats as 1.
        sampleSize = (int) ((targetWidth > targetHeight) ? targetWidth : targetHeight);

        return sampleSize;
    }

    public void loadInto(double width, double height, ImageView imageView) {
        Bitmap bitmap = null;

        // get bitmap from cache
        if(cacheEnabled) {
            bitmap = BitmapCache.getInstance(context).getBitmapFromMemCache(imagePath);

            if(bitmap == null) {
                // A disk hit is copied into the memory cache so the next call finds it there.
                bitmap = BitmapCache.getInstance(context).getBitmapFromDiskCache(imagePath);

                if(bitmap != null) {
                    BitmapCache.getInstance(context).addBitmapToMemCache(imagePath, bitmap);
                }
            }
        }

        // put loaded or decoded bitmap into imageView
        if(bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        else if(cancelPotentialWork(imageView)) {
            BitmapWorkerTask task = new BitmapWorkerTask(this, imageView);
            AsyncDrawable asyncDrawable = new AsyncDrawable(this, task);
            // CENTER_INSIDE keeps the placeholder icon from being scaled up; showBitmap switches
            // to FIT_CENTER for the real image.
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setImageDrawable(asyncDrawable);
            // The two doubles become params[0] and params[1] in the task.
            task.execute(width, height);
        }
    }

    private boolean cancelPotentialWork(ImageView imageView) {
        boolean cancel = true;
        final BitmapWorkerTask taskWorker = getBitmapWorkerTask(imageView);

        if(taskWorker != null) {
            // Compares string references, not contents; a different path cancels the old task and
            // lets a new one start, while the same path keeps it running and returns false.
            if(taskWorker.getImagePath() != imagePath) {
                taskWorker.cancel(true);
            }
            else {
                cancel = false;
            }
        }

        return cancel;
    }

    final BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
        BitmapWorkerTask task = null;

        // A null view, a drawable that is not an AsyncDrawable, or a cleared weak reference all
        // give null.
        if(imageView != null) {
            Drawable drawable = imageView.getDrawable();

            if(drawable instanceof AsyncDrawable) {
                AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                task = asyncDrawable.getBitmapWorkerTask();
            }
        }

        return task;
    }
}
