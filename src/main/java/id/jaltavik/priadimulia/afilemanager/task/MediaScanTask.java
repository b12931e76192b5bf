/*
 * Hands a list of files to the system media scanner. scanFiles stores the list in pendingPaths and
 * opens the connection; the MediaScanListener reads that list once connected and closes the
 * connection when every file is scanned.
 */
package id.jaltavik.priadimulia.afilemanager.task;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;

public class MediaScanTask extends AsyncTask<ArrayList<File>, Void, Boolean> {

    MediaScannerConnection scanner;
    ArrayList pendingPaths;

    public MediaScanTask(Context context) {
        // listener is a field initializer, so it is already set when this constructor body runs.
        scanner = new MediaScannerConnection(context, listener);
    }

    @Override
    protected Boolean doInBackground(ArrayList<File>... params) {
        return scanFiles(params);
    }

    private MediaScanListener listener = new MediaScanListener(this);

    protected Boolean scanFiles(ArrayList<File>... arrays) {
        // Must be set before connect, since the listener reads it in its connected callback.
        pendingPaths = arrays[0];

        // scanning starts once the listener is notified of the connection
        try {
            scanner.connect();
        }
        catch (NullPointerException err) {
            err.printStackTrace();
        }

        // Returns before any file is scanned; scanning carries on through the listener.
        return true;
    }
}
