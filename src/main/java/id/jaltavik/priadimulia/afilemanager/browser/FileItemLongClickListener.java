/*
 * Starts or extends a selection on a long press. If no action mode is running, it starts one and
 * makes sure selectedFiles exists. It then replays the press with performItemClick, which checks
 * the row in multiple-choice mode and runs FileItemClickListener to rebuild the selection and
 * count. If the file is gone, the directory is re-listed instead.
 */
package id.jaltavik.priadimulia.afilemanager.browser;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;
import java.util.ArrayList;

class FileItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final FileBrowserFragment fragment;

    FileItemLongClickListener(FileBrowserFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        boolean handled = false;
        File file = (File)this.fragment.files.get(position);
        if(file.exists()) {
            if(this.fragment.actionMode == null) {
                this.fragment.startActionMode();
                if(this.fragment.selectedFiles == null) {
                    this.fragment.selectedFiles = new ArrayList();
                }
            }

            this.fragment.listView.performItemClick(view, position, id);
            handled = true;
        }
        else {
            // Returning false here leaves the long press unconsumed.
            this.fragment.refreshFiles();
        }

        return handled;
    }
}
