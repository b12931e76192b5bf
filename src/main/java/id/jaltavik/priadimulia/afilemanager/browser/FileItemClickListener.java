package id.jaltavik.priadimulia.afilemanager.browser;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

class FileItemClickListener implements AdapterView.OnItemClickListener {
    final FileBrowserFragment fragment;

    FileItemClickListener(FileBrowserFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        File file = (File)this.fragment.files.get(position);
        // If the file has vanished from disk, the tap reloads the listing instead of acting on it.
        if(file.exists()) {
            if(this.fragment.actionMode != null) {
                // In action mode a tap only changes the selection. The count is rebuilt from the
                // checked items, and finish() is called on the mode when it drops to zero.
                this.fragment.selectedCount = this.fragment.selectCheckedItems();
                this.fragment.actionMode.invalidate();
                if(this.fragment.selectedCount == 0) {
                    this.fragment.actionMode.finish();
                }

                this.fragment.adapter.notifyDataSetChanged();
            }
            else if(!file.isDirectory()) {
                this.fragment.openFile(file);
            }
            else {
                this.fragment.listener.openFolder(file);
            }
        }
        else {
            this.fragment.refreshFiles();
        }
    }
}
