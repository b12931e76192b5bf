/*
 * Asks for a new folder name and reports it straight to the hosting activity rather than to a
 * target fragment. The activity must implement NameCallback, since onAttach casts it. The button
 * listeners read nameInput and call callback, which is set only while the fragment is attached.
 */
package id.jaltavik.priadimulia.afilemanager.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import id.jaltavik.priadimulia.afilemanager.R;

public class NewFolderDialogFragment extends DialogFragment {
    EditText nameInput;

    NameCallback callback;

    public NewFolderDialogFragment() {}

    public static final NewFolderDialogFragment newInstance() {
        Bundle args = new Bundle();
        NewFolderDialogFragment fragment = new NewFolderDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstance) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View customView = inflater.inflate(R.layout.dialog_new_folder_afm, null);
        // Kept so that ConfirmNewFolderListener can read the typed text when OK is pressed.
        nameInput = (EditText) customView.findViewById(R.id.new_folder_editText);

        return new AlertDialog.Builder(getActivity())
                .setView(customView)
                .setTitle(R.string.dialog_new_folder)
                .setPositiveButton(android.R.string.ok, new ConfirmNewFolderListener(this))
                .setNegativeButton(android.R.string.cancel, new CancelNewFolderListener(this))
                .create();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host activity that does not implement NameCallback fails here with a
        // ClassCastException.
        callback = (NameCallback) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that the fragment keeps no reference to a detached activity.
        callback = null;
    }
}
