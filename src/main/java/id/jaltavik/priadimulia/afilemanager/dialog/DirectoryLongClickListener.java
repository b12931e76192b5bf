package id.jaltavik.priadimulia.afilemanager.dialog;

import android.view.View;
import android.widget.AdapterView;

class DirectoryLongClickListener implements AdapterView.OnItemLongClickListener {
    final DestinationDialogFragment fragment;

    DirectoryLongClickListener(DestinationDialogFragment dialog) {
        fragment = dialog;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Row 0 cannot be picked while it is the parent link, and false leaves that press
        // unconsumed. Any other row is toggled: checked, it becomes the destination; unchecked, no
        // destination is left. Either is also stored in the arguments.
        if (!(fragment.parent && position == 0)) {
            fragment.adapter.toggleSelection(position);
            fragment.destination = fragment.listView.isItemChecked(position)
                    ? fragment.directories.get(position) : null;
            fragment.getArguments().putSerializable(
                    "com.example.afilemanager.dialog.destination", fragment.destination);
            return true;
        } else {
            return false;
        }
    }
}
