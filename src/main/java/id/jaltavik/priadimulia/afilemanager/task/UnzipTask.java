/*
 * Extracts one zip archive into a new folder inside a chosen directory on a background thread.
 * unzip builds the folder path and runs ZipExtractor; on success showResult walks the extracted
 * folder, queues every path for a media scan, and refreshes the host browser. On failure it only
 * shows a message and refreshes.
 */
package id.jaltavik.priadimulia.afilemanager.task;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import id.jaltavik.priadimulia.afilemanager.browser.FileBrowserFragment;
import id.jaltavik.priadimulia.afilemanager.util.FileUtils;
import id.jaltavik.priadimulia.afilemanager.util.ZipExtractor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class UnzipTask extends AsyncTask<File, Void, Boolean> {

    private FileBrowserFragment host;
    private ZipExtractor extractor;
    private ArrayList extractedFiles;
    private MediaScanTask mediaScanner;

    @SuppressLint("ShowToast")
    public UnzipTask(FileBrowserFragment host) {
        FragmentActivity context = host.getActivity();

        extractedFiles = new ArrayList<File>();
        extractor = new ZipExtractor();
        mediaScanner = new MediaScanTask(context);
        toast = Toast.makeText(context, null, Toast.LENGTH_SHORT);

        this.host = host;
    }

    @Override
    protected Boolean doInBackground(File... params) {
        return unzip(params);
    }

    private Toast toast;

    private void collectFiles(File file) {
        if(file.isDirectory()) {
            for(File subFile : file.listFiles()) {
                collectFiles(subFile);
            }
        }

        extractedFiles.add(file);
    }

    @Override
    protected void onPreExecute() {
        toast.setText("Unzip Starting");
        toast.show();
    }

    /**
     * Written in unzip on the background thread and read in showResult afterwards; AsyncTask makes
     * writes from doInBackground visible to onPostExecute.
     */
    private File extractedDir;

    // args[0] is the archive, args[1] the directory to extract into
    protected Boolean unzip(File... args) {
        Boolean done = false;

        // The folder is named from the archive name through FileUtils.getBaseName and placed
        // inside args[1].
        extractedDir = new File(args[1], FileUtils.getBaseName(args[0].getName()));
        try {
            extractor.extract(args[0], extractedDir);
            done = true;
        }
        catch (IOException e) {
            // An IOException leaves done false, which shows "Unzip Failed".
            e.printStackTrace();
        }

        return done;
    }

    @Override
    protected void onPostExecute(Boolean done) {
        showResult(done);
    }

    protected void showResult(Boolean done) {
        if(done) {
            // Collection happens only after a success, so the list holds the folder and everything
            // under it; extractedDir itself is always added, so the scan list is never empty.
            collectFiles(extractedDir);
            mediaScanner.execute(extractedFiles);

            toast.setText("Unzip Done");
            toast.show();
        }
        else {
            toast.setText("Unzip Failed");
            toast.show();
        }

        host.refreshFiles();
    }
}
