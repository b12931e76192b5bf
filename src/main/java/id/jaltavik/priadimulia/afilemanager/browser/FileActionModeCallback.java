/*
 * Runs the contextual action bar used for multi-selection in FileBrowserFragment. Creating the
 * mode inflates its menu, puts the fragment's list into multiple choice and sets inActionMode.
 * Each prepare pass shows the selection count as the title and hides rename when more than one
 * item is selected. Menu clicks hand off to the fragment's dialogs. Destroying the mode clears the
 * list's checks and resets the fragment's mode fields. All state lives in the fragment's
 * package-private fields, which this callback reads and writes.
 */
package id.jaltavik.priadimulia.afilemanager.browser;

import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import id.jaltavik.priadimulia.afilemanager.R;

import java.io.File;

class FileActionModeCallback implements ActionMode.Callback {
    final FileBrowserFragment fragment;

    FileActionModeCallback(FileBrowserFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        boolean handled = false;
        switch(item.getItemId()) {
            case R.id.actionmode_rename: {
                // Rename takes the first selected file only to seed the dialog's name;
                // onPrepareActionMode hides this item whenever more than one file is selected.
                this.fragment.showRenameDialog((File)this.fragment.selectedFiles.get(0));
                handled = true;
                break;
            }
            case R.id.actionmode_cut: {
                // onActivityResult reads pendingAction when the destination dialog returns, to
                // pick copy, cut or unzip; the string must match the one compared there.
                this.fragment.pendingAction = "cut";
                this.fragment.showDestinationDialog("Cut to");
                handled = true;
                break;
            }
            case R.id.actionmode_copy: {
                this.fragment.pendingAction = "copy";
                this.fragment.showDestinationDialog("Copy to");
                handled = true;
                break;
            }
            case R.id.actionmode_delete: {
                this.fragment.showDeleteDialog();
                handled = true;
                break;
            }
        }

        // Ids not matched above return false, so the click is left unhandled here.
        return handled;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.actionmode_afm, menu);
        // inActionMode is saved with the state so the mode is restarted after recreation.
        this.fragment.listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        this.fragment.inActionMode = true;
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Clearing choices and switching to CHOICE_MODE_NONE removes all highlights. Setting
        // actionMode to null makes taps open files and folders again.
        this.fragment.listView.clearChoices();
        this.fragment.listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        this.fragment.adapter.notifyDataSetChanged();
        this.fragment.actionMode = null;
        this.fragment.inActionMode = false;
    }

    // Rename is offered only for a single selected item; the title shows the selection count
    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        boolean updated = true;
        // Until the fragment has stored the mode in actionMode, nothing is updated and false is
        // returned. onCreateView and the click listener call invalidate() after it is stored,
        // which runs this pass again.
        if(this.fragment.actionMode != null) {
            MenuItem renameItem = menu.findItem(R.id.actionmode_rename);
            // A count of 0 or 1 keeps rename visible.
            if(this.fragment.selectedCount > 1) {
                renameItem.setVisible(false);
            }
            else {
                renameItem.setVisible(true);
            }

            this.fragment.actionMode.setTitle(String.valueOf(this.fragment.selectedCount));
        }
        else {
            updated = false;
        }

        return updated;
    }
}
