/*
 * Supplies the ViewPager with one page for each entry of the activity's pageFolders, and each
 * page's title comes from its FileBrowserFragment. Nothing is cached here, and count, fragment and
 * title are looked up on every call. After the activity changes pages through FragmentStack, it
 * calls notifyDataSetChanged so the pager picks up the change.
 */
package id.jaltavik.priadimulia.afilemanager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import id.jaltavik.priadimulia.afilemanager.browser.FileBrowserFragment;

class FolderPagerAdapter extends FragmentStatePagerAdapter {

    final MainActivity activity;

    public FolderPagerAdapter(MainActivity activity, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) activity.pageFolders.get(position);
    }

    @Override
    public int getCount() {
        return activity.pageFolders.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return ((FileBrowserFragment) activity.pageFolders.get(position)).getTitle();
    }

    // POSITION_NONE marks every page as changed so pages are rebuilt on refresh
    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}
