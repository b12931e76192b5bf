/*
 * Shows the activity's storageFolders in the navigation drawer, one row per folder with its name.
 * Count and items are read directly from activity.storageFolders rather than through
 * ArrayAdapter's stored list, so the drawer stays correct only while that field is the list
 * loadStorageFolders refills.
 */
package id.jaltavik.priadimulia.afilemanager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

class DrawerAdapter extends ArrayAdapter {

    final MainActivity activity;

    @Override
    public Object getItem(int position) {
        return getFolder(position);
    }

    public DrawerAdapter(MainActivity activity, ArrayList folders) {
        super(activity.getApplicationContext(), 0, folders);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.storageFolders.size();
    }

    public File getFolder(int position) {
        return (File)activity.storageFolders.get(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new row is inflated on every call and the recycled view is ignored, so each row's text
        // depends only on its position.
        view = activity.getLayoutInflater().inflate(R.layout.drawer_item, null);
        ((TextView)view.findViewById(R.id.drawer_item_textView)).setText(getFolder(position).getName());
        return view;
    }
}
