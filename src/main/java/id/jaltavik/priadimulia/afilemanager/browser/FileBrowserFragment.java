/*
 * Shows one directory's entries in a list and runs file operations on a chosen selection. The path
 * comes from the fragment arguments, or from the saved state when there are none, and is listed
 * with FileLister. The resulting list is shared with FileListAdapter and the click listeners
 * through package-private fields. A long press starts the action mode, taps rebuild selectedFiles
 * from the checked rows, and the action-mode menu opens dialogs. Those dialogs report back through
 * onActivityResult, which starts the copy, cut, delete, rename or unzip work. Outside action mode,
 * taps open files or pass folders to the host activity through FolderOpenListener.
 */
package id.jaltavik.priadimulia.afilemanager.browser;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import id.jaltavik.priadimulia.afilemanager.R;
import id.jaltavik.priadimulia.afilemanager.browser2.FileLister;
import id.jaltavik.priadimulia.afilemanager.dialog.DeleteDialogFragment;
import id.jaltavik.priadimulia.afilemanager.dialog.DestinationDialogFragment;
import id.jaltavik.priadimulia.afilemanager.dialog.RenameDialogFragment;
import id.jaltavik.priadimulia.afilemanager.task.CopyTask;
import id.jaltavik.priadimulia.afilemanager.task.CutTask;
import id.jaltavik.priadimulia.afilemanager.task.DeleteTask;
import id.jaltavik.priadimulia.afilemanager.task.MediaScanTask;
import id.jaltavik.priadimulia.afilemanager.task.UnzipTask;
import id.jaltavik.priadimulia.afilemanager.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Lists one directory. The selection, the pending copy/cut/unzip action and the action-mode flag
 * are saved in onSaveInstanceState(Bundle) and read back when the view is rebuilt.
 */
public class FileBrowserFragment extends Fragment {
    /**
     * The adapter reads fragment.files directly, so replacing that list and then notifying the
     * adapter is enough to show a new listing.
     */
    FileListAdapter adapter;
    /**
     * Reusable buffer of paths handed to the media scan after a rename; collectFiles fills it.
     */
    private ArrayList collectedFiles;
    ArrayList files;
    private String directoryPath;
    ListView listView;
    private String title;
    FolderOpenListener listener;
    /**
     * Files picked in action mode, in list order. The long-press listener creates this list,
     * selectCheckedItems refills it, and the copy, cut and delete tasks receive it.
     */
    ArrayList selectedFiles;
    /**
     * Number of checked rows; onPrepareActionMode uses it for the title and for rename visibility.
     */
    int selectedCount;
    /**
     * Folder picked in the destination dialog, passed to the copy, cut and unzip tasks.
     */
    private File destination;
    /**
     * Saved with the state so onCreateView can start the mode again; the actionMode object itself
     * is not saved.
     */
    boolean inActionMode;
    android.support.v7.view.ActionMode actionMode;
    /**
     * One of "copy", "cut" or "unzip", set just before the destination dialog is shown.
     */
    String pendingAction;
    /**
     * The zip archive to extract; unzip acts on this single file rather than on selectedFiles.
     */
    private File sourceFile;

    public final void refreshFiles() {
        FileLister lister = FileLister.forPath(this.directoryPath);
        // A new list replaces the old one; the adapter follows because getCount and getFile read
        // this field, not the list it was built with.
        this.files = lister.listEntries();
        this.adapter.notifyDataSetChanged();
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getDirectoryPath() {
        return this.directoryPath;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        Bundle arguments = this.getArguments();
        // On recreation the selection, pending action and mode flag come back from the bundle; the
        // path prefers the arguments and falls back to the saved copy.
        if(savedState != null) {
            this.pendingAction = savedState.getString("action");
            this.selectedFiles = ((ArrayList)savedState.getSerializable("source_files"));
            this.sourceFile = ((File)savedState.getSerializable("source"));
            this.inActionMode = savedState.getBoolean("action_mode");
            this.selectedCount = savedState.getInt("count");
            if(arguments != null) {
                this.directoryPath = arguments.getString("com.example.afilemanager.fragment.gen_abs_path");
            }
            else {
                this.directoryPath = savedState.getString("sav_abs_path");
            }
        }
        else {
            // A first creation needs arguments that carry the path.
            this.directoryPath = arguments.getString("com.example.afilemanager.fragment.gen_abs_path");
        }

        this.files = FileLister.forPath(this.directoryPath).listEntries();
        this.adapter = new FileListAdapter(this, this.files);
        View view = inflater.inflate(R.layout.page_afm, container, false);
        this.listView = ((ListView)view.findViewById(R.id.content_listView));
        this.listView.setEmptyView(view.findViewById(R.id.content_empty));
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new FileItemClickListener(this));
        this.listView.setOnItemLongClickListener(new FileItemLongClickListener(this));
        // Restarts the mode after recreation; invalidate() then runs onPrepareActionMode with
        // actionMode set, which restores the title count and rename visibility.
        if(this.inActionMode) {
            this.startActionMode();
            this.actionMode.invalidate();
        }

        return view;
    }

    // Request codes: 0 = destination chosen, 1 = new name entered, 2 = delete confirmed
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every dialog result first ends the action mode, which clears the list's checks;
        // selectedFiles is left intact for the tasks below.
        if(this.actionMode != null) {
            this.actionMode.finish();
        }

        // Any result code other than RESULT_OK does nothing further.
        if(resultCode == Activity.RESULT_OK) {
            switch(requestCode) {
                case 0: {
                    this.destination = ((File)data.getSerializableExtra("com.example.afilemanager.dialog.destination"));
                    // Without a destination, no operation starts.
                    if(this.destination == null) {
                        return;
                    }

                    // pendingAction was set by the action-mode menu (copy, cut) or by openFile
                    // (unzip).
                    if(this.pendingAction.equals("copy")) {
                        this.copySelected();
                    }
                    else if(this.pendingAction.equals("cut")) {
                        this.moveSelected();
                    }
                    else if(this.pendingAction.equals("unzip")) {
                        this.unzipSelected();
                    }

                    return;
                }
                case 1: {
                    String newName = data.getStringExtra("com.example.afilemanager.dialog.rename_file");
                    if(newName != null) {
                        this.renameSelected(newName);
                    }

                    // The list is re-read even when no name came back.
                    this.refreshFiles();
                    return;
                }
                case 2: {
                    // The delete dialog returns OK only to confirm, so no extra data is read.
                    this.deleteSelected();
                    return;
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreateView(LayoutInflater, ViewGroup, Bundle).
        outState.putString("sav_abs_path", this.directoryPath);
        outState.putString("action", this.pendingAction);
        outState.putSerializable("source_files", this.selectedFiles);
        outState.putSerializable("source", this.sourceFile);
        outState.putBoolean("action_mode", this.inActionMode);
        outState.putInt("count", this.selectedCount);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement FolderOpenListener, or this cast throws
        // ClassCastException.
        this.listener = (FolderOpenListener)activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // Leaving the page ends the action mode, so its menu never acts on a page that is not
        // shown.
        if(!visible && this.actionMode != null) {
            this.actionMode.finish();
        }
    }

    // Zip archives are extracted; other files are opened with a matching application
    final void openFile(File file) {
        // The pending action and source file are stored so onActivityResult can start UnzipTask
        // once a destination is chosen.
        if(FileUtils.getExtension(file.getName()).equals("zip")) {
            this.pendingAction = "unzip";
            this.sourceFile = file;
            this.showDestinationDialog("Unzip to");
        }
        else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), FileUtils.getMimeType(file.getName()));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // Checks for an activity that can handle the intent before starting it; otherwise a
            // toast is shown.
            if(FileUtils.canHandleIntent(this.getActivity(), intent)) {
                this.startActivity(intent);
            }
            else {
                Toast.makeText(this.getActivity(), "No application to handle this file", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Adds the file and, for directories, everything below it
    private void collectFiles(File file) {
        // Children are added before their parent. For a directory d that holds file f, the result
        // is [f, d]. A directory that cannot be listed is added alone.
        File[] children = file.listFiles();
        if(children != null) {
            for(File child : children) {
                this.collectFiles(child);
            }
        }

        this.collectedFiles.add(file);
    }

    private void deleteSelected() {
        // The whole selection goes to DeleteTask as its single parameter.
        new DeleteTask(this).execute(new ArrayList[] {this.selectedFiles});
    }

    private void copySelected() {
        new CopyTask(this, this.destination).execute(new ArrayList[] {this.selectedFiles});
    }

    private void moveSelected() {
        new CutTask(this, this.destination).execute(new ArrayList[] {this.selectedFiles});
    }

    private void renameSelected(String newName) {
        Iterator iterator = this.selectedFiles.iterator();
        while(iterator.hasNext()) {
            File source = (File)iterator.next();
            File target;
            // Directories and files without an extension take newName as it is. Other files keep
            // their extension, so renaming "a.txt" with "b" gives "b.txt".
            if(source.isDirectory() || FileUtils.getBaseName(source.getName()).equals(source.getName())) {
                target = new File(source.getParent(), newName);
            }
            else {
                target = new File(source.getParent(), newName + "." + FileUtils.getExtension(source.getName()));
            }

            if(target != null) {
                // An existing target is reported and never overwritten.
                if(!target.exists()) {
                    if(source.renameTo(target)) {
                        // Both paths are collected for the media scan. After the rename, source no
                        // longer exists, so listFiles gives null and only the old path itself is
                        // added, while target brings its whole new subtree.
                        if(this.collectedFiles == null) {
                            this.collectedFiles = new ArrayList();
                        }
                        else {
                            this.collectedFiles.clear();
                        }

                        this.collectFiles(source);
                        this.collectFiles(target);
                        new MediaScanTask(this.getActivity()).execute(new ArrayList[] {this.collectedFiles});
                    }
                    else {
                        Toast.makeText(this.getActivity(), "Rename failed.", Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    Toast.makeText(this.getActivity(), "File name already exist.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void unzipSelected() {
        // UnzipTask gets the archive first and the destination folder second.
        new UnzipTask(this).execute(new File[] {this.sourceFile, this.destination});
    }

    void showDestinationDialog(String dialogTitle) {
        FragmentManager fragmentManager = this.getActivity().getSupportFragmentManager();
        DestinationDialogFragment dialog = DestinationDialogFragment.newInstance(dialogTitle);
        // Request codes 0, 1 and 2 in these dialogs must match the cases in onActivityResult(int, int, Intent).
        dialog.setTargetFragment(this, 0);
        dialog.show(fragmentManager, "dialog_destination");
    }

    void showDeleteDialog() {
        FragmentManager fragmentManager = this.getActivity().getSupportFragmentManager();
        DeleteDialogFragment dialog = DeleteDialogFragment.newInstance();
        dialog.setTargetFragment(this, 2);
        dialog.show(fragmentManager, "dialog_delete");
    }

    void showRenameDialog(File file) {
        FragmentManager fragmentManager = this.getActivity().getSupportFragmentManager();
        // The dialog is seeded with the name minus its extension, since renameSelected adds the
        // extension back.
        RenameDialogFragment dialog = RenameDialogFragment.newInstance(FileUtils.getBaseName(file.getName()));
        dialog.setTargetFragment(this, 1);
        dialog.show(fragmentManager, "dialog_rename");
    }

    // Refills the selection from the checked list items and returns its size
    int selectCheckedItems() {
        // selectedFiles must already exist; the long-press listener creates it before the first
        // click reaches here.
        if(!this.selectedFiles.isEmpty()) {
            this.selectedFiles.clear();
        }

        int checkedCount = 0;
        int size = this.files.size();
        int position;
        // Positions index files, so checked rows map onto the current listing. For example, checks
        // at 0 and 2 of [a, b, c] give [a, c] and return 2.
        for(position = 0; position < size; ++position) {
            if(this.listView.isItemChecked(position)) {
                this.selectedFiles.add(this.files.get(position));
                ++checkedCount;
            }
        }

        return checkedCount;
    }

    /**
     * Stores the new mode in actionMode, which taps and onPrepareActionMode test to tell selection
     * from browsing.
     */
    void startActionMode() {
        // The host activity must be an android.support.v7.app.AppCompatActivity, or this cast throws.
        this.actionMode = ((android.support.v7.app.AppCompatActivity)this.getActivity()).startSupportActionMode(new FileActionModeCallback(this));
    }
}
