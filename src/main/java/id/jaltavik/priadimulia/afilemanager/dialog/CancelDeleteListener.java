/*
 * Handles the negative button of DeleteDialogFragment by reporting RESULT_CANCELED through
 * sendResult, which reaches the target fragment's onActivityResult when a target is set.
 */
package id.jaltavik.priadimulia.afilemanager.dialog;

import android.app.Activity;
import android.content.DialogInterface;

class CancelDeleteListener implements android.content.DialogInterface.OnClickListener {
    final DeleteDialogFragment fragment;

    CancelDeleteListener(DeleteDialogFragment dialog) {
        fragment = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.sendResult(Activity.RESULT_CANCELED);
    }
}
