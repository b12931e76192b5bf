/*
 * Drives the media scan for a MediaScanTask: once connected it requests a scan of each pending
 * path, counts completions, and disconnects after the last one.
 */
package id.jaltavik.priadimulia.afilemanager.task;

import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;

class MediaScanListener implements MediaScannerConnection.MediaScannerConnectionClient {

    private int scannedCount;

    final MediaScanTask task;

    MediaScanListener(MediaScanTask theTask) {
        task = theTask;
    }

    @Override
    public void onMediaScannerConnected() {
        // Reset on each connection so the count starts fresh.
        scannedCount = 0;
        for(File file : (ArrayList<File>) task.pendingPaths) {
            // A null MIME type lets the scanner infer the type from the file extension.
            task.scanner.scanFile(file.getAbsolutePath(), null);
        }
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        scannedCount++;
        // The shown callers only pass non-empty lists, so this count is reached.
        if(scannedCount == task.pendingPaths.size()) {
            task.scanner.disconnect();
        }
    }
}
