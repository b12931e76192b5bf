/*
 * Browses folders under the external storage directory and returns the chosen one to the target
 * fragment. This fragment owns the state that DirectoryAdapter and the click listeners read and
 * rewrite: directories, root, parent, destination and listView. A short press navigates and OK or
 * Cancel go through sendResult. That state is saved in onSaveInstanceState and read back first in
 * onCreateDialog, so a recreated dialog shows the same folder, choice mode and choice.
 */
package id.jaltavik.priadimulia.afilemanager.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import id.jaltavik.priadimulia.afilemanager.R;
import id.jaltavik.priadimulia.afilemanager.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Dialog for picking a destination folder under external storage. The row last long-pressed, while
 * it stays checked, becomes the destination that is returned to the target fragment.
 */
public class DestinationDialogFragment extends DialogFragment {

    // GUI object
    ListView listView;

    /**
     * root is the external storage directory that browsing starts from; destination is the chosen
     * folder, or null when no row is checked.
     */
    File root, destination;
    /**
     * Row 0 holds root or the shown folder's parent, and the rows after it hold the shown folder's
     * subfolders sorted by name.
     */
    ArrayList<File> directories;

    /**
     * True when row 0 is a link to the parent folder rather than root. DirectoryAdapter labels row
     * 0 by this flag, and the long-press listener refuses row 0 while it is set.
     */
    boolean parent;

    /**
     * Read from the arguments each time onCreateDialog runs.
     */
    private static String title;

    /**
     * Built anew in each onCreateDialog; navigation and selection go through it.
     */
    DirectoryAdapter adapter;

    public DestinationDialogFragment() {}

    /**
     * The title is kept in the arguments so that it survives recreation of the fragment.
     */
    public static final DestinationDialogFragment newInstance(String text) {
        Bundle args = new Bundle();
        DestinationDialogFragment fragment = new DestinationDialogFragment();
        args.putString("title", text);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The destination extra is always added, with the current selection or null, so it also
     * travels with cancels.
     */
    final void sendResult(int resultCode) {
        if (getTargetFragment() == null) { return; }
        Intent intent = new Intent();
        intent.putExtra("com.example.afilemanager.dialog.destination", destination);
        getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, intent);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // After restoration directories is non-null, so the first-time listing below is skipped
        // and the saved folder is shown again.
        if (savedInstanceState != null) {
            directories = (ArrayList<File>) savedInstanceState.getSerializable("directories");
            root = (File) savedInstanceState.getSerializable("root");
            destination = (File) savedInstanceState.getSerializable("com.example.afilemanager.dialog.destination");
            parent = savedInstanceState.getBoolean("parent");
        }

        Bundle bundle = getArguments();
        if (!bundle.isEmpty()) {
            title = bundle.getString("title");
        }

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View customView = inflater.inflate(R.layout.dialog_destination_afm, null);

        // First time initialization
        if (directories == null) {
            // On first display, row 0 is root itself with parent false, so it is labelled as the
            // folder to select, and root's subfolders follow it.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                root = Environment.getExternalStorageDirectory();
                directories = new ArrayList<>();
                directories.add(root);
                File[] dirs = root.listFiles(FileUtils.directoryFilter());
                dirs = FileUtils.sortByName(dirs);
                directories.addAll(Arrays.asList(dirs));
                parent = false;
            } else {
                Toast.makeText(getActivity(), "External storage not mounted.", Toast.LENGTH_LONG)
                        .show();
                dismiss();
            }
        }

        // The adapter's getCount and getItem read fragment.directories, so navigateTo's in-place
        // rewrites show up after a refresh.
        adapter = new DirectoryAdapter(DestinationDialogFragment.this, directories);

        listView = (ListView) customView.findViewById(R.id.destination_listView);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new DirectoryClickListener(this));
        listView.setOnItemLongClickListener(new DirectoryLongClickListener(this));

        // After recreation the saved choice mode is put back; a fresh dialog shows the long-press
        // hint instead.
        if (savedInstanceState != null) {
            listView.setChoiceMode(savedInstanceState.getInt("choice_mode"));
        } else {
            Toast.makeText(getActivity(), "Long press to select", Toast.LENGTH_SHORT).show();
        }

        return new AlertDialog.Builder(getActivity())
                .setView(customView)
                .setTitle(title)
                .setPositiveButton(android.R.string.ok, new ConfirmDestinationListener(this))
                .setNegativeButton(android.R.string.cancel, new CancelDestinationListener(this))
                .create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("choice_mode", listView.getChoiceMode());
        outState.putSerializable("directories", directories);
        outState.putSerializable("root", root);
        // Saved under the same key that sendResult and the long-press listener use.
        outState.putSerializable("com.example.afilemanager.dialog.destination", destination);
        outState.putBoolean("parent", parent);
    }
}
