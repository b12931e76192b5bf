/*
 * Handles the positive button of NewFolderDialogFragment by passing the typed folder name to the
 * activity's NameCallback.
 */
package id.jaltavik.priadimulia.afilemanager.dialog;

import android.content.DialogInterface;

class ConfirmNewFolderListener implements android.content.DialogInterface.OnClickListener {
    final NewFolderDialogFragment fragment;

    ConfirmNewFolderListener(NewFolderDialogFragment dialog) {
        fragment = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String name = fragment.nameInput.getText().toString();
        // Empty input is reported the same way as Cancel, as false with a null name;
        // whitespace-only text still counts as entered.
        if (name.length() < 1)
            fragment.callback.onNameEntered(false, null);
        else
            fragment.callback.onNameEntered(true, name);
    }
}
