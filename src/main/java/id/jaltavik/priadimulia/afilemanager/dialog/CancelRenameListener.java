/*
 * Handles the negative button of RenameDialogFragment by reporting RESULT_CANCELED with a null
 * name to the target fragment through sendResult.
 */
package id.jaltavik.priadimulia.afilemanager.dialog;

import android.app.Activity;
import android.content.DialogInterface;

class CancelRenameListener implements android.content.DialogInterface.OnClickListener {
    final RenameDialogFragment fragment;

    CancelRenameListener(RenameDialogFragment dialog) {
        fragment = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.sendResult(Activity.RESULT_CANCELED, null);
    }
}
