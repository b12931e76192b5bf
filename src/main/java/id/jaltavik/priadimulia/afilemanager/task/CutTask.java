/*
 * Moves files into a destination folder by copying each one and then deleting its source, all on a
 * background thread. Both the removed source paths and the new copies go into collectedFiles,
 * which showResult passes to a MediaScanTask before refreshing the host browser. The constructor,
 * onPreExecute, doInBackground and onPostExecute run in the same order as in the copy task.
 */
package id.jaltavik.priadimulia.afilemanager.task;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import id.jaltavik.priadimulia.afilemanager.browser.FileBrowserFragment;
import id.jaltavik.priadimulia.afilemanager.util.FileOps;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class CutTask extends AsyncTask<ArrayList<File>, Void, Boolean> {

    private FileBrowserFragment host;
    private File destination;

    private ArrayList collectedFiles;
    private FileOps fileOperator;
    private MediaScanTask mediaScanner;

    private File targetFile;

    @SuppressLint("ShowToast")
    public CutTask(FileBrowserFragment host, File destination) {
        FragmentActivity context = host.getActivity();

        collectedFiles = new ArrayList<File>();
        fileOperator = new FileOps();
        mediaScanner = new MediaScanTask(context);
        toast = Toast.makeText(context, null, Toast.LENGTH_SHORT);

        this.host = host;
        this.destination = destination;
    }

    @Override
    protected Boolean doInBackground(ArrayList<File>... params) {
        return moveFiles(params);
    }

    private Toast toast;

    private void collectFiles(File file) {
        if(file.isDirectory()) {
            for(File subFile : file.listFiles()) {
                collectFiles(subFile);
            }
        }

        collectedFiles.add(file);
    }

    @Override
    protected void onPreExecute() {
        toast.setText("Cut Starting");
        toast.show();
    }

    protected Boolean moveFiles(ArrayList<File>... arrays) {
        // An empty list keeps this false and reports "Cut Failed".
        Boolean done = false;

        for(File file : arrays[0]) {
            // moving a folder into itself or into one of its own sub-folders aborts the whole
            // operation as failed
            if(file.equals(destination) || destination.getPath().startsWith(file.getPath() + File.separator)) {
                done = false;
                break;
            }

            targetFile = fileOperator.uniqueTarget(file, destination);
            try {
                // A failed copy stops the loop before the source is touched, so that source is
                // kept.
                fileOperator.copyRecursive(file, targetFile);
            }
            catch (IOException e) {
                done = false;
                e.printStackTrace();
                break;
            }

            // collect the source before deleting it so the media store drops it as well
            collectFiles(file);
            // Holds the delete outcome of the latest file only; a failed delete does not stop the
            // loop, and a later success overwrites it.
            done = fileOperator.deleteRecursive(file);
            // Collected after the delete so the scan list covers the new location too.
            collectFiles(targetFile);
        }

        return done;
    }

    @Override
    protected void onPostExecute(Boolean done) {
        showResult(done);
    }

    protected void showResult(Boolean done) {
        // Empty when the first file failed its check or its copy.
        if(collectedFiles.size() > 0) {
            mediaScanner.execute(collectedFiles);
        }

        if(done) {
            toast.setText("Cut Done");
            toast.show();
        }
        else {
            toast.setText("Cut Failed");
            toast.show();
        }

        // Refreshed in every case, since earlier files may already have moved.
        host.refreshFiles();
    }
}
