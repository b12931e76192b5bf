package id.jaltavik.priadimulia.afilemanager;

import android.os.Environment;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Robolectric keeps the public folders (Music, Download ...) apart from the storage root and makes
 * each one when it is looked up. On a device they stand under the root and exist only when made:
 * this shadow, named in robolectric.properties, does that.
 */
@Implements(Environment.class)
public class DeviceEnvironment extends ShadowEnvironment {

    @Implementation
    protected static File getExternalStoragePublicDirectory(String type) {
        return new File(Environment.getExternalStorageDirectory(), type);
    }
}
