/*
 * Handles the negative button of DestinationDialogFragment by reporting RESULT_CANCELED.
 * sendResult still attaches whatever destination is currently selected to the intent.
 */
package id.jaltavik.priadimulia.afilemanager.dialog;

import android.app.Activity;
import android.content.DialogInterface;

class CancelDestinationListener implements android.content.DialogInterface.OnClickListener {
    final DestinationDialogFragment fragment;

    CancelDestinationListener(DestinationDialogFragment dialog) {
        fragment = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        fragment.sendResult(Activity.RESULT_CANCELED);
    }
}
