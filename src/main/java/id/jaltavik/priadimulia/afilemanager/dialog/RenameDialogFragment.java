/*
 * Shows a text field prefilled with the name passed to newInstance and sends the edited name back
 * to the target fragment through onActivityResult. ConfirmRenameListener and CancelRenameListener
 * read nameInput and call sendResult. The name travels as a string extra in the intent, under the
 * target request code.
 */
package id.jaltavik.priadimulia.afilemanager.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import id.jaltavik.priadimulia.afilemanager.R;

public class RenameDialogFragment extends DialogFragment {
    EditText nameInput;
    /**
     * Stays null when the arguments bundle is empty, and setText then leaves the field blank.
     */
    private String originalName;

    /**
     * There is no explicit constructor, so the implicit no-argument one is used when the system
     * recreates this fragment.
     */
    public static final RenameDialogFragment newInstance(String text) {
        Bundle args = new Bundle();
        RenameDialogFragment fragment = new RenameDialogFragment();
        args.putString("text", text);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The result is dropped when no target fragment is set. newName is null for Cancel and for
     * empty input.
     */
    final void sendResult(int resultCode, String newName) {
        if (getTargetFragment() == null) { return; }
        Intent intent = new Intent();
        intent.putExtra("com.example.afilemanager.dialog.rename_file", newName);
        getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, intent);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstance) {
        // Read on every onCreateDialog, so a recreated dialog is prefilled from the same argument
        // again.
        Bundle bundle = getArguments();
        if (!bundle.isEmpty()) {
            originalName = bundle.getString("text");
        }

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View customView = inflater.inflate(R.layout.dialog_rename_afm, null);
        nameInput = (EditText) customView.findViewById(R.id.rename_editText);
        nameInput.setText(originalName);

        return new AlertDialog.Builder(getActivity())
                .setView(customView)
                .setTitle(R.string.dialog_rename)
                .setPositiveButton(android.R.string.ok, new ConfirmRenameListener(this))
                .setNegativeButton(android.R.string.cancel, new CancelRenameListener(this))
                .create();
    }
}
