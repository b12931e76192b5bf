/*
 * Runs the file manager screen: a ViewPager of folder pages kept in FragmentStack, a navigation
 * drawer of public storage folders, and an options menu. Opening a folder drops every page after
 * the current one, pushes a new page and moves to it; picking a drawer entry resets the stack
 * instead. Creating a folder makes it under the current page's directory and passes its files to
 * MediaScanTask. Back steps to the previous page until page 0, where the normal back action runs.
 * The pager, the drawer views and both folder lists are package-visible, so the listener, adapter
 * and toggle classes read them directly.
 */
package id.jaltavik.priadimulia.afilemanager;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.b.a.a.p;

import id.jaltavik.priadimulia.afilemanager.browser.FileBrowserFragment;
import id.jaltavik.priadimulia.afilemanager.browser.FolderOpenListener;
import id.jaltavik.priadimulia.afilemanager.browser2.FragmentStack;
import id.jaltavik.priadimulia.afilemanager.cache.BitmapCache;
import id.jaltavik.priadimulia.afilemanager.dialog.NameCallback;
import id.jaltavik.priadimulia.afilemanager.dialog.NewFolderDialogFragment;
import id.jaltavik.priadimulia.afilemanager.task.MediaScanTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements NameCallback ,FolderOpenListener {

    FolderPagerAdapter pagerAdapter;
    private DrawerAdapter drawerAdapter;
    private ActionBarDrawerToggle drawerToggle;

    DrawerLayout drawerLayout;
    ListView drawerList;
    ViewPager viewPager;
    private com.a.a.a bannerAd;

    /**
     * Drawer entries as File objects, which DrawerAdapter and DrawerItemClickListener both index
     * by position.
     */
    ArrayList storageFolders;

    /**
     * Pager pages taken from FragmentStack; onNameEntered casts entries to FileBrowserFragment.
     */
    ArrayList pageFolders;

    /**
     * Scratch list of files for one media scan, reset each time a folder is created.
     */
    private ArrayList allFiles;
    private com.a.a.a menuAd;

    private final void showNewFolderDialog() {
        NewFolderDialogFragment.newInstance().show(getSupportFragmentManager(), "dialog_new_folder");
    }

    /**
     * Adds the given file and, for a directory, everything below it, with children before their
     * parent. For a new folder X that holds only .empty, the list ends as X/.empty, then X.
     */
    private void collectFiles(File file) {
        if(file.isDirectory()) {
            File[] files = file.listFiles();

            for (File child : files) {
                this.collectFiles(child);
            }
        }

        this.allFiles.add(file);
    }

    /**
     * Refills the same list object so the drawer adapter built on it sees the new content. Only
     * existing public folders are added, in this fixed order, and none unless the storage state is
     * MEDIA_MOUNTED.
     */
    private final void loadStorageFolders() {
        if(storageFolders == null) {
            storageFolders = new ArrayList();
        } else {
            storageFolders.clear();
        }

        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            final File alarms = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_ALARMS);
            if(alarms.exists()) {
                storageFolders.add(alarms);
            }

            final File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            if(dcim.exists()) {
                storageFolders.add(dcim);
            }

            final File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            if(downloads.exists()) {
                storageFolders.add(downloads);
            }

            final File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
            if(movies.exists()) {
                storageFolders.add(movies);
            }

            final File music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
            if(music.exists()) {
                storageFolders.add(music);
            }

            final File notifications = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_NOTIFICATIONS);
            if(notifications.exists()) {
                storageFolders.add(notifications);
            }

            final File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if(pictures.exists()) {
                storageFolders.add(pictures);
            }

            final File podcasts = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PODCASTS);
            if(podcasts.exists()) {
                storageFolders.add(podcasts);
            }

            final File ringtones = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES);
            if (ringtones.exists()) {
                storageFolders.add(ringtones);
            }
        }

        // With no folder to list, this turns off the home-as-up button that onCreate enabled.
        if(storageFolders.isEmpty()) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

    }

    /**
     * Sends the share subject and text from resources as plain text through a system chooser.
     */
    private void shareApp() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        String shareSubject = getResources().getString(R.string.share_subject);
        String shareText = getResources().getString(R.string.share_text);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        startActivity(Intent.createChooser(intent, "Share via"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_afm);

        // This is enabled before loadStorageFolders runs, so an empty drawer can still switch it
        // off afterwards; in the reverse order it would stay on.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        //load pages
        pageFolders = FragmentStack.getInstance().getFragments();
        // An empty stack gets a first page from addFragment(null); a false result shows a message
        // and finishes the activity.
        if(pageFolders.isEmpty()) {
            if(FragmentStack.getInstance().addFragment(null)) {
                pageFolders = FragmentStack.getInstance().getFragments();
            } else {
                Toast.makeText(this, "External storage not mounted.", Toast.LENGTH_LONG).show();
                finish();
            }
        }

        //load pages
        pagerAdapter = new FolderPagerAdapter(this, getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.content_viewPager);
        viewPager.setAdapter(pagerAdapter);

        //Load main drawer
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_drawerLayout);
        drawerToggle = new MainDrawerToggle(
                this,
                this,
                drawerLayout,
                R.drawable.ic_navigation_drawer,
                R.string.drawer_open,
                R.string.drawer_close);
        // Drawer open and close events reach the toggle, which makes the options menu rebuild.
        drawerLayout.setDrawerListener(drawerToggle);

        //Load drawer list view
        loadStorageFolders();
        drawerAdapter = new DrawerAdapter(this, storageFolders);
        drawerList = (ListView)findViewById(R.id.drawer_listView);
        drawerList.setAdapter(drawerAdapter);
        drawerList.setOnItemClickListener(new DrawerItemClickListener(this));

        //Init bitmap cache
        BitmapCache.init(getApplicationContext());

        LinearLayout adWrapper = (LinearLayout)findViewById(R.id.base_linearLayout);
        bannerAd = new com.a.a.a(this, adWrapper, 0, getResources().getString(R.string.ad_unit_id));
    }

    @Override
    public void onStart() {
        super.onStart();
        p.a((Context) this).a(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        bannerAd.b();
    }

    @Override
    public void onStop() {
        super.onStop();
        p.a((Context) this).b(this);
    }

    @Override
    public void onPause() {
        bannerAd.c();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        bannerAd.d();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back moves one page left, for example from page 2 to 1; on page 0 the index becomes -1
        // and the default back action runs.
        int previousPage = viewPager.getCurrentItem() - 1;
        if(previousPage >= 0) {
            viewPager.setCurrentItem(previousPage);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the drawer indicator after state restore so it matches whether the drawer is open.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toggle is told of configuration changes so its indicator is updated with them.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // This runs again each time MainDrawerToggle invalidates the menu, so all five action
        // items hide while the drawer list is open and return when it closes.
        boolean drawerOpen = drawerLayout.isDrawerOpen(drawerList);
        menu.findItem(R.id.action_share).setVisible(!drawerOpen);
        menu.findItem(R.id.action_add_folder).setVisible(!drawerOpen);
        menu.findItem(R.id.action_refresh).setVisible(!drawerOpen);
        menu.findItem(R.id.action_home).setVisible(!drawerOpen);
        menu.findItem(R.id.action_promo).setVisible(!drawerOpen);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_afm, menu);
        menuAd = new com.a.a.a(this, menu.findItem(R.id.action_promo), 1, getResources().getString(R.string.ad_unit_id));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle sees the item first; if it handles the home button, the selection is
        // consumed and the switch is skipped.
        if (!drawerToggle.onOptionsItemSelected(item)) {
            switch (item.getItemId()) {
                case R.id.action_share:
                    shareApp();
                    break;
                case R.id.action_add_folder:
                    showNewFolderDialog();
                    break;
                case R.id.action_refresh:
                    // Rebuilds every page, since FolderPagerAdapter reports POSITION_NONE for all
                    // of them.
                    pagerAdapter.notifyDataSetChanged();
                    break;
                case R.id.action_home:
                    // Jumps to the first page and keeps the pages after it.
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.action_promo:
                    menuAd.a();
                    break;
                default:
                    return super.onOptionsItemSelected(item);
            }
            return true;
        } else {
            return true;
        }
    }

    @Override
    public void openFolder(File folder) {
        // Pages after the current one are dropped before the new folder is pushed. With 4 pages
        // (max index 3) and page 1 showing, indices 3 and then 2 are removed, the folder becomes
        // page 2, and the pager moves there.
        int maxindex = pagerAdapter.getCount() - 1;
        int index = viewPager.getCurrentItem();
        if(maxindex > index) {
            int i = maxindex;
            // Removal starts at the highest index, so each index removed is the last page still
            // present.
            while(i > index) {
                FragmentStack.getInstance().removeFragment(i);
                i--;
            }
        }

        FragmentStack.getInstance().addFragment(folder);
        // The refresh has to follow the push so the pager already counts page index+1 when
        // setCurrentItem asks for it.
        pagerAdapter.notifyDataSetChanged();

        viewPager.setCurrentItem(index+1);
    }

    @Override
    public void onNameEntered(boolean newFolder, String folderName) {
        if(newFolder) {

            // The new folder is created under the directory of the page now shown.
            FileBrowserFragment current = (FileBrowserFragment) pageFolders.get(viewPager.getCurrentItem());
            File folder = new File(current.getDirectoryPath(), folderName);

            if (folder != null) {
                // An existing name only shows a warning, and a failed mkdirs shows a different
                // message; in both cases nothing is scanned.
                if (folder.exists()) {
                    Toast.makeText(this, "Folder already exist", Toast.LENGTH_SHORT).show();
                } else if (folder.mkdirs()) {
                    // The list is reset so the scan covers only this new folder.
                    if(allFiles == null) {
                        allFiles = new ArrayList();
                    } else {
                        allFiles.clear();
                    }

                    try {
                        // A placeholder file gives the folder a child; if creating it fails, the
                        // stack trace is printed and the folder is still collected and scanned.
                        new File(folder, ".empty").createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    collectFiles(folder);

                    MediaScanTask scanTask = new MediaScanTask(this);
                    // The collected list goes to the task as the single element of its varargs
                    // array.
                    scanTask.execute(new ArrayList[]{allFiles});

                    // Pages are rebuilt so the current listing can show the new folder.
                    pagerAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(this, "Folder not created", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
