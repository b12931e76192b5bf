/*
 * Handles the positive button of DestinationDialogFragment; pressing OK counts as success only
 * when a folder is currently chosen.
 */
package id.jaltavik.priadimulia.afilemanager.dialog;

import android.app.Activity;
import android.content.DialogInterface;

class ConfirmDestinationListener implements android.content.DialogInterface.OnClickListener {
    final DestinationDialogFragment fragment;

    ConfirmDestinationListener(DestinationDialogFragment dialog) {
        fragment = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // With no long-pressed row checked, destination is null and OK is reported as a cancel.
        if (fragment.destination == null) {
            fragment.sendResult(Activity.RESULT_CANCELED);
        } else {
            fragment.sendResult(Activity.RESULT_OK);
        }
    }
}
