/*
 * Handles the positive button of DeleteDialogFragment by reporting RESULT_OK to the target
 * fragment, in an intent that carries no extras.
 */
package id.jaltavik.priadimulia.afilemanager.dialog;

import android.app.Activity;
import android.content.DialogInterface;

class ConfirmDeleteListener implements android.content.DialogInterface.OnClickListener {
    final DeleteDialogFragment fragment;

    ConfirmDeleteListener(DeleteDialogFragment dialog) {
        fragment = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.sendResult(Activity.RESULT_OK);
    }
}
