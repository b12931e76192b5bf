/*
 * Decodes one thumbnail off the UI thread and puts it on an ImageView if the view still wants it.
 * ThumbnailLoader.loadInto starts it with a width and height, decodeImage scales the image through
 * the loader and may cache it, and showBitmap sets it only when the view's AsyncDrawable still
 * points at this task.
 */
package id.jaltavik.priadimulia.afilemanager.thumbnail;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import id.jaltavik.priadimulia.afilemanager.cache.BitmapCache;

import java.io.File;
import java.lang.ref.WeakReference;

class BitmapWorkerTask extends AsyncTask<Double, Void, Bitmap> {

    /**
     * Weak, so a view that scrolls away or is destroyed can be freed while decoding runs.
     */
    private final WeakReference imageViewRef;
    final ThumbnailLoader owner;

    @Override
    protected Bitmap doInBackground(Double... params) {
        return decodeImage(params);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        showBitmap(bitmap);
    }

    public BitmapWorkerTask(ThumbnailLoader owner, ImageView imageView) {
        this.owner = owner;
        imageViewRef = new WeakReference(imageView);
    }

    public String getImagePath() {
        // Reads the loader's current path, shared with every task of that loader, not a copy taken
        // when the task started.
        return owner.imagePath;
    }

    protected Bitmap decodeImage(Double... params) {
        Bitmap bitmap;
        File imageFile = new File(owner.imagePath);

        if(imageFile.exists()) {
            // params[0] is the width and params[1] the height passed to execute.
            bitmap = owner.decodeScaled(params[0], params[1]);

            if(owner.cacheEnabled) {
                BitmapCache.getInstance(owner.context).addBitmapToCache(owner.imagePath, bitmap);
            }
        }
        else {
            bitmap = null;
        }

        return bitmap;
    }

    protected void showBitmap(Bitmap bitmap) {
        if(isCancelled()) {
            // A cancelled task never sets its bitmap.
            bitmap = null;
        }

        if(imageViewRef != null && bitmap != null) {
            ImageView imageView = (ImageView) imageViewRef.get();
            BitmapWorkerTask workerTask = owner.getBitmapWorkerTask(imageView);

            // only show the result if this task is still the one bound to the view
            if(this == workerTask && imageView != null) {
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
