/*
 * Renders the destination dialog's folder list and carries out the navigation and selection
 * changes that the click listeners request. It keeps no list of its own: the count, the items and
 * the parent flag all come from the owning DestinationDialogFragment. navigateTo rewrites that
 * fragment's directories in place before refreshing. Each row is shaded when its position is
 * checked in the fragment's ListView.
 */
package id.jaltavik.priadimulia.afilemanager.dialog;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import id.jaltavik.priadimulia.afilemanager.R;
import id.jaltavik.priadimulia.afilemanager.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

class DirectoryAdapter extends ArrayAdapter<File> {
    final DestinationDialogFragment fragment;

    public DirectoryAdapter(DestinationDialogFragment dialog, ArrayList<File> directories) {
        super(dialog.getActivity(), 0, directories);
        fragment = dialog;
    }

    /**
     * Switching to single choice first means a new check replaces any earlier one, and toggling a
     * checked row unchecks it. The refresh then redraws the row backgrounds from the new checked
     * state.
     */
    final void toggleSelection(int position) {
        fragment.listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        fragment.listView.setItemChecked(position, !fragment.listView.isItemChecked(position));
        fragment.adapter.notifyDataSetChanged();
    }

    /**
     * Choice mode goes back to none and stays there until the next long press turns single choice
     * on again.
     */
    void navigateTo(File directory) {
        fragment.listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        if (fragment.directories == null) {
            fragment.directories = new ArrayList<>();
        } else {
            fragment.directories.clear();
        }
        // A folder that shares root's parent, as root itself does, gets root in row 0 and no
        // parent link. For example, with root /sdcard, going to /sdcard gives root then its
        // subfolders with parent false. Going to /sdcard/Music gives /sdcard as the parent link,
        // then Music's subfolders, with parent true.
        if (fragment.root.getParentFile().equals(directory.getParentFile())) {
            fragment.parent = false;
            fragment.directories.add(fragment.root);
        } else {
            fragment.parent = true;
            fragment.directories.add(directory.getParentFile());
        }
        File[] dirs = directory.listFiles(FileUtils.directoryFilter());
        dirs = FileUtils.sortByName(dirs);
        fragment.directories.addAll(Arrays.asList(dirs));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragment.directories.size();
    }

    @Override
    public File getItem(int position) {
        return getFileAt(position);
    }

    public File getFileAt(int position) {
        return fragment.directories.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a new row.
        LayoutInflater inflater = fragment.getActivity().getLayoutInflater();
        View itemView = inflater.inflate(R.layout.dialog_destination_item_afm, null);
        TextView item = (TextView) itemView.findViewById(R.id.destination_item_textView);
        File file = getFileAt(position);
        // Decide list item text
        if (fragment.parent) {
            if (position == 0) {
                item.setText("Go To Parent..");
                item.setGravity(Gravity.CENTER);
                item.setCompoundDrawables(null, null, null, null);
            } else {
                item.setText(file.getName());
            }
        } else {
            item.setText(file.getName());
            if (position == 0) {
                item.setText("Select This Folder");
                item.setGravity(Gravity.CENTER);
                item.setCompoundDrawables(null, null, null, null);
            } else {
                item.setText(file.getName());
            }
        }
        // Decide item selection
        if (fragment.listView.isItemChecked(position)) {
            itemView.setBackgroundColor(-7678480); // Light blue
        } else {
            itemView.setBackgroundColor(0x00000000); // Transparent
        }

        return itemView;
    }
}
