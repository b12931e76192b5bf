/*
 * Placeholder image set on an ImageView while a BitmapWorkerTask decodes its thumbnail; it shows
 * the generic file icon and lets the loader find the task bound to that view.
 */
package id.jaltavik.priadimulia.afilemanager.thumbnail;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import id.jaltavik.priadimulia.afilemanager.R;

import java.lang.ref.WeakReference;

class AsyncDrawable extends BitmapDrawable {

    private WeakReference taskRef;
    final ThumbnailLoader owner;

    public AsyncDrawable(ThumbnailLoader owner, BitmapWorkerTask task) {
        super(owner.resources, BitmapFactory.decodeResource(owner.resources, R.drawable.ic_file));
        this.owner = owner;
        // Weak, so the drawable does not keep a finished or dropped task alive.
        taskRef = new WeakReference(task);
    }

    public BitmapWorkerTask getBitmapWorkerTask() {
        // Null once the task has been collected.
        return (BitmapWorkerTask) taskRef.get();
    }
}
