/*
 * Copies a list of files or folders into one destination folder on a background thread, then sends
 * every new path to a MediaScanTask and refreshes the host browser. doInBackground runs copyFiles,
 * which fills copiedFiles; onPostExecute then passes the result to showResult on the UI thread,
 * which reads that list.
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

public class CopyTask extends AsyncTask<ArrayList<File>, Void, Boolean> {

    private FileBrowserFragment host;
    private File destination;

    private ArrayList copiedFiles;
    private FileOps fileOperator;
    private MediaScanTask mediaScanner;

    private File targetFile;

    @SuppressLint("ShowToast")
    public CopyTask(FileBrowserFragment host, File destination) {
        FragmentActivity context = host.getActivity();

        copiedFiles = new ArrayList<File>();
        fileOperator = new FileOps();
        mediaScanner = new MediaScanTask(context);
        // Built once with no text; onPreExecute and showResult set the text before each show.
        toast = Toast.makeText(context, null, Toast.LENGTH_SHORT);

        this.host = host;
        this.destination = destination;
    }

    @Override
    protected Boolean doInBackground(ArrayList<File>... params) {
        return copyFiles(params);
    }

    private Toast toast;

    /**
     * Adds children before their folder, then the file itself; a plain file adds only itself.
     */
    private void collectFiles(File file) {
        if(file.isDirectory()) {
            for(File subFile : file.listFiles()) {
                collectFiles(subFile);
            }
        }

        copiedFiles.add(file);
    }

    @Override
    protected void onPreExecute() {
        toast.setText("Copy Starting");
        toast.show();
    }

    protected Boolean copyFiles(ArrayList<File>... arrays) {
        // Stays false for an empty list, which then shows "Copy Failed".
        Boolean done = false;

        for(File file : arrays[0]) {
            // copying a folder into itself or into one of its own sub-folders aborts the whole
            // operation as failed
            if(file.equals(destination) || destination.getPath().startsWith(file.getPath() + File.separator)) {
                done = false;
                break;
            }

            targetFile = fileOperator.uniqueTarget(file, destination);
            try {
                fileOperator.copyRecursive(file, targetFile);
                // A failure breaks out of the loop, so true at the end means every file in the
                // list was copied.
                done = true;
            }
            catch (IOException e) {
                done = false;
                e.printStackTrace();
                break;
            }

            // The copy is collected rather than the source, since only the new paths need
            // scanning.
            collectFiles(targetFile);
        }

        return done;
    }

    @Override
    protected void onPostExecute(Boolean done) {
        showResult(done);
    }

    protected void showResult(Boolean done) {
        if(copiedFiles.size() > 0) {
            mediaScanner.execute(copiedFiles);
        }

        if(done) {
            toast.setText("Copy Done");
            toast.show();
        }
        else {
            toast.setText("Copy Failed");
            toast.show();
        }

        // Runs after either outcome, since files before a failure are already copied.
        host.refreshFiles();
    }
}
