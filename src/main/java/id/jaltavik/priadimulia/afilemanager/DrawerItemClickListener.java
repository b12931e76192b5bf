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
     * Position i indexes storageFolders, the drawer's backing list. The pager goes to page 0
     * before the stack is reset and to page 1 after the refresh.
     */
    @Override
    public void onItemClick(android.widget.AdapterView adapterview, View view, int i, long j) {
        activity.drawerLayout.closeDrawer(activity.drawerList);
        activity.viewPager.setCurrentItem(0);
        FragmentStack.getInstance().reset((File)activity.storageFolders.get(i));
        activity.pagerAdapter.notifyDataSetChanged();
        activity.viewPager.setCurrentItem(1);
    }
}
