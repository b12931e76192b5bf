/*
 * Deletes a list of files and folders on a background thread, then has a MediaScanTask rescan
 * every removed path and refreshes the host browser. Paths are gathered into deletedFiles before
 * each delete, because once a folder is gone it can no longer be listed.
 */
package id.jaltavik.priadimulia.afilemanager.task;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import id.jaltavik.priadimulia.afilemanager.browser.FileBrowserFragment;
import id.jaltavik.priadimulia.afilemanager.util.FileOps;

import java.io.File;
import java.util.ArrayList;

public class DeleteTask extends AsyncTask<ArrayList<File>, Void, Boolean> {

    private FileBrowserFragment host;
    private ArrayList deletedFiles;
    private FileOps fileOperator;
    private MediaScanTask mediaScanner;

    @SuppressLint("ShowToast")
    public DeleteTask(FileBrowserFragment host) {
        FragmentActivity context = host.getActivity();

        deletedFiles = new ArrayList<File>();
        fileOperator = new FileOps();
        mediaScanner = new MediaScanTask(context);
        toast = Toast.makeText(context, null, Toast.LENGTH_SHORT);

        this.host = host;
    }

    @Override
    protected Boolean doInBackground(ArrayList<File>... params) {
        return deleteFiles(params);
    }

    private Toast toast;

    /**
     * Walks children before their parent, so a folder's contents come before the folder itself in
     * the scan list.
     */
    private void collectFiles(File file) {
        // listFiles gives null for a file, and for a folder that cannot be listed.
        File[] subFiles = file.listFiles();
        if(subFiles != null) {
            for(File subFile : subFiles) {
                collectFiles(subFile);
            }
        }

        deletedFiles.add(file);
    }

    @Override
    protected void onPreExecute() {
        toast.setText("Delete Starting");
        toast.show();
    }

    protected Boolean deleteFiles(ArrayList<File>... arrays) {
        // Stays false for an empty list, which shows "Delete Failed".
        Boolean done = false;

        for(File file : arrays[0]) {
            collectFiles(file);
            // Every file is attempted; only the last deleteRecursive result survives, so it alone
            // decides the message.
            done = fileOperator.deleteRecursive(file);
        }

        return done;
    }

    @Override
    protected void onPostExecute(Boolean done) {
        showResult(done);
    }

    protected void showResult(Boolean done) {
        // Non-empty whenever the input had any entry, since collectFiles adds the file even when
        // it cannot be listed.
        if(deletedFiles.size() > 0) {
            mediaScanner.execute(deletedFiles);
        }

        if(done) {
            toast.setText("Delete Done");
            toast.show();
        }
        else {
            toast.setText("Delete Failed");
            toast.show();
        }

        host.refreshFiles();
    }
}
