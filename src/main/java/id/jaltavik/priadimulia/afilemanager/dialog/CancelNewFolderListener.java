/*
 * Handles the negative button of NewFolderDialogFragment by telling the activity's NameCallback
 * that no name was entered: false with a null name.
 */
package id.jaltavik.priadimulia.afilemanager.dialog;

import android.content.DialogInterface;

class CancelNewFolderListener implements android.content.DialogInterface.OnClickListener {
    final NewFolderDialogFragment fragment;

    CancelNewFolderListener(NewFolderDialogFragment dialog) {
        fragment = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.callback.onNameEntered(false, null);
    }
}
