package id.jaltavik.priadimulia.afilemanager;

import android.view.View;
import android.widget.AdapterView;

import id.jaltavik.priadimulia.afilemanager.browser2.FragmentStack;

import java.io.File;

class DrawerItemClickListener implements AdapterView.OnItemClickListener {

    final MainActivity activity;

    DrawerItemClickListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * The position indexes storageFolders, the drawer's backing list. The pager goes to page 0
     * before the stack is reset and to page 1 after the refresh.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.drawerLayout.closeDrawer(activity.drawerList);
        activity.viewPager.setCurrentItem(0);
        FragmentStack.getInstance().reset((File)activity.storageFolders.get(position));
        activity.pagerAdapter.notifyDataSetChanged();
        activity.viewPager.setCurrentItem(1);
    }
}
