/*
 * Robolectric tests of browsing, where each test makes files under the mounted root, starts
 * MainActivity and drives it by taps, back presses, menu items and the drawer. The tests then
 * check page counts and titles, rows, toasts and started intents. Row checks go through AppTest's
 * page(), list() and rows(), so they always read the page the pager currently shows. Menu items
 * are run on a fresh menu that the activity first creates and then prepares, the order Android
 * follows before showing one.
 */
package id.jaltavik.priadimulia.afilemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class BrowsingTest extends AppTest {

    @Test
    public void startListsFoldersByNameThenFilesByExtensionAndName() throws Exception {
        make("zeta/");
        make("Alpha/");
        make("b.txt");
        make("A.jpg");
        make("a.txt");
        start();

        assertEquals(1, activity.pagerAdapter.getCount());
        // Folders come first by name, then files: A.jpg precedes a.txt and b.txt, and each row
        // shows the name without its extension.
        assertEquals(Arrays.asList("Alpha", "zeta", "A", "a", "b"), rows());
        ListView list = list();
        // Row 0 is the folder Alpha and row 2 the file A.jpg; the folder row has no date or size
        // view, while the file row has a date view.
        View folderRow = list.getAdapter().getView(0, null, list);
        View fileRow = list.getAdapter().getView(2, null, list);
        assertNull(folderRow.findViewById(R.id.file_date));
        assertNull(folderRow.findViewById(R.id.file_size));
        assertNotNull(fileRow.findViewById(R.id.file_date));
    }

    @Test
    public void startWithoutStorageSaysSoAndFinishes() {
        // This overrides the mount done in AppTest's @Before, so the activity starts with storage
        // unmounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        start();

        assertEquals("External storage not mounted.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappingAFolderOpensItAsTheNextPageAndDropsLaterPages() throws Exception {
        // Root rows are a then d; a holds only b, and b holds folder c and the file inner.txt.
        make("a/b/c/");
        make("a/b/inner.txt");
        make("d/");
        start();

        // Tapping a adds a second page titled a and moves the pager onto it.
        tap(0);
        assertEquals(2, activity.pagerAdapter.getCount());
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals("a", activity.pagerAdapter.getPageTitle(1));
        assertEquals(Arrays.asList("b"), rows());
        // This tap is on page 1, so b opens as a third page; c lists before inner because folders
        // precede files.
        tap(0);
        assertEquals(Arrays.asList("c", "inner"), rows());

        // Back on page 0 with pages a and b still to its right, opening d drops both of them,
        // which leaves two pages with d second.
        activity.viewPager.setCurrentItem(0);
        idle();
        tap(1);
        assertEquals(2, activity.pagerAdapter.getCount());
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals("d", activity.pagerAdapter.getPageTitle(1));
    }

    @Test
    public void backGoesOnePageLeftThenFinishes() throws Exception {
        make("a/");
        start();
        tap(0);

        // The first back only moves from page 1 to page 0; the second finishes the activity
        // because no page lies to the left.
        activity.onBackPressed();
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void drawerListsThePublicFoldersThatExistAndATapOpensOne() throws Exception {
        // The DeviceEnvironment shadow makes a public folder exist only once it is made here, so
        // Music and Download count but Other does not. That leaves two drawer entries, Download
        // and then Music.
        make("Music/song.mp3");
        make("Download/");
        make("Other/");
        start();
        ListView drawer = activity.drawerList;
        assertEquals(2, drawer.getAdapter().getCount());
        assertEquals(new File(root, "Download"), drawer.getAdapter().getItem(0));
        assertEquals(new File(root, "Music"), drawer.getAdapter().getItem(1));
        // Root rows are Download, Music, Other; tapping Other opens a second page, which the
        // drawer's choice must replace.
        tap(2);
        activity.drawerLayout.openDrawer(drawer, false);

        // Drawer position 1 is Music.
        drawer.performItemClick(drawer.getChildAt(1), 1, 1);
        // Twenty steps of 50 ms give the closing slide one second of clock time.
        for (int frame = 0; frame < 20; frame++) {
            // The close slides; Robolectric draws no frames, so the slide is run here.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            activity.drawerLayout.computeScroll();
        }
        assertFalse(activity.drawerLayout.isDrawerOpen(drawer));
        // Music replaced the Other page instead of adding a third one.
        assertEquals(2, activity.pagerAdapter.getCount());
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals("Music", activity.pagerAdapter.getPageTitle(1));
        assertEquals(Arrays.asList("song"), rows());
    }

    @Test
    public void withoutPublicFoldersHomeIsNotShownAsUp() {
        start();

        assertEquals(0, activity.drawerList.getAdapter().getCount());
        // No public folder exists, so the drawer is empty; the mask keeps only the home-as-up bit,
        // which must be clear.
        assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }

    /**
     * The menu is created and then prepared, so any visibility set while preparing, such as hiding
     * items behind an open drawer, applies.
     */
    private Menu menu() {
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        return menu;
    }

    /**
     * A new menu is built on each call so it matches the activity's current state; idle runs
     * whatever the item posts to the main thread.
     */
    private void select(int id) {
        activity.onOptionsItemSelected(menu().findItem(id));
        idle();
    }

    @Test
    public void menuHomeRefreshAndShare() throws Exception {
        make("a/");
        start();
        tap(0);

        // late.txt is made after page a was loaded, so it shows only because refresh reloads that
        // page.
        make("a/late.txt");
        select(R.id.action_refresh);
        assertEquals(Arrays.asList("late"), rows());
        select(R.id.action_home);
        assertEquals(0, activity.viewPager.getCurrentItem());

        // Share starts a chooser that wraps a plain-text SEND intent carrying the app's subject
        // and text strings.
        select(R.id.action_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(activity.getString(R.string.share_subject), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(activity.getString(R.string.share_text), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Opens the new-folder dialog for the shown page, types the name and confirms it.
     */
    private void newFolder(String name) {
        select(R.id.action_add_folder);
        ((EditText) dialog().findViewById(R.id.new_folder_editText)).setText(name);
        press(AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void menuNewFolderMakesItInTheShownFolder() throws Exception {
        make("a/");
        start();
        tap(0);

        newFolder("fresh");
        // The new folder holds a .empty file, and the refreshed page lists it.
        assertTrue(new File(root, "a/fresh/.empty").isFile());
        assertEquals(Arrays.asList("fresh"), rows());

        // A name already taken is refused with a toast, and a still holds one entry.
        newFolder("fresh");
        assertEquals("Folder already exist", ShadowToast.getTextOfLatestToast());
        assertEquals(1, new File(root, "a").list().length);

        // An empty name makes nothing.
        newFolder("");
        assertEquals(1, new File(root, "a").list().length);
    }

    @Test
    public void menuItemsHideWhileTheDrawerIsOpen() {
        start();
        assertTrue(menu().findItem(R.id.action_home).isVisible());

        // The drawer opens without animation, so the next menu already sees it open and hides all
        // five items.
        activity.drawerLayout.openDrawer(activity.drawerList, false);
        Menu menu = menu();
        for (int id : new int[] {R.id.action_share, R.id.action_add_folder, R.id.action_refresh,
                R.id.action_home, R.id.action_promo}) {
            assertFalse(menu.findItem(id).isVisible());
        }
    }

    @Test
    public void tappingAFileViewsItWhenAnAppTakesItOrSaysThereIsNone() throws Exception {
        File note = make("note.txt");
        start();

        // At first no activity handles text files, so nothing starts and a toast says so.
        tap(0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("No application to handle this file", ShadowToast.getTextOfLatestToast());

        // This registers a viewer that takes VIEW on file URIs of type text/plain, so the same tap
        // now starts it with the file's URI.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("file");
        filter.addDataType("text/plain");
        ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.View");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(viewer, filter);
        tap(0);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(note), view.getData());
        assertEquals("text/plain", view.getType());
    }
}
