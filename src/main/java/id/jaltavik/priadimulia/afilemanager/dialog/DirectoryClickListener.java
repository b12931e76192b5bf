/*
 * Handles a short press on a destination row by navigating into that row's folder. Pressing row 0
 * goes to root or to the parent folder, since that is what the row holds.
 */
package id.jaltavik.priadimulia.afilemanager.dialog;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

class DirectoryClickListener implements AdapterView.OnItemClickListener {
    final DestinationDialogFragment fragment;

    DirectoryClickListener(DestinationDialogFragment dialog) {
        fragment = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        File file = fragment.directories.get(position);
        fragment.adapter.navigateTo(file);
    }
}
