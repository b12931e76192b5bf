/*
 * Handles the positive button of RenameDialogFragment by returning the edited name to the target
 * fragment.
 */
package id.jaltavik.priadimulia.afilemanager.dialog;

import android.app.Activity;
import android.content.DialogInterface;

class ConfirmRenameListener implements android.content.DialogInterface.OnClickListener {
    final RenameDialogFragment fragment;

    ConfirmRenameListener(RenameDialogFragment dialog) {
        fragment = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String newName = fragment.nameInput.getText().toString();
        // Empty input is sent as RESULT_CANCELED with a null name, exactly like Cancel; any
        // non-empty text, even the unchanged name, is RESULT_OK.
        if (newName.length() < 1) {
            fragment.sendResult(Activity.RESULT_CANCELED, null);
        } else {
            fragment.sendResult(Activity.RESULT_OK, newName);
        }
    }
}
