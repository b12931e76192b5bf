package id.jaltavik.priadimulia.afilemanager;

import android.support.v4.app.Fragment;
import android.support.v4.app.ac;
import android.support.v4.app.ak;

import id.jaltavik.priadimulia.afilemanager.browser.FileBrowserFragment;

/**
 * Pages, count and titles all come from activity.pageFolders. Every entry must be a
 * FileBrowserFragment, since titles are read through that cast.
 */
class FolderPagerAdapter extends ak {

    final MainActivity activity;

    public FolderPagerAdapter(MainActivity activity, ac fragmentmanager) {
        super(fragmentmanager);
        this.activity = activity;
    }

    @Override
    public Fragment a(int i) {
        return (Fragment) activity.pageFolders.get(i);
    }

    @Override
    public int b() {
        return activity.pageFolders.size();
    }

    @Override
    public CharSequence b(int i) {
        return ((FileBrowserFragment) activity.pageFolders.get(i)).getTitle();
    }

    // -2 marks every page as changed so pages are rebuilt on refresh
    @Override
    public int a(Object obj) {
        return -2;
    }
}
