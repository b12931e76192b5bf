/*
 * Shows a delete confirmation dialog built from a custom layout and reports the choice to the
 * fragment set as its target. The button listeners call sendResult, so OK becomes RESULT_OK and
 * Cancel becomes RESULT_CANCELED in the target's onActivityResult, under the target request code.
 */
package id.jaltavik.priadimulia.afilemanager.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;

import id.jaltavik.priadimulia.afilemanager.R;

public class DeleteDialogFragment extends DialogFragment {
    public DeleteDialogFragment() {}

    /**
     * The arguments bundle is empty, but setting it means getArguments never returns null for
     * fragments made here.
     */
    public static final DeleteDialogFragment newInstance() {
        Bundle args = new Bundle();
        DeleteDialogFragment fragment = new DeleteDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    final void sendResult(int resultCode) {
        // Without a target fragment the choice is dropped silently, so callers must call
        // setTargetFragment before showing the dialog.
        if (getTargetFragment() == null)
            return;
        Intent intent = new Intent();
        getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, intent);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstance) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View customView = inflater.inflate(R.layout.dialog_delete_afm, null);
        return new AlertDialog.Builder(getActivity())
                .setView(customView)
                .setTitle(R.string.dialog_delete)
                .setPositiveButton(android.R.string.ok, new ConfirmDeleteListener(this))
                .setNegativeButton(android.R.string.cancel, new CancelDeleteListener(this))
                .create();
    }
}
