/*
 * Starts MainActivity with external storage mounted at a chosen folder and prints what the screen
 * holds: action bar title, page titles, the rows of the shown list, drawer entries and visible
 * menu items. It asserts nothing; the printed lines are its result.
 */
package id.jaltavik.priadimulia.afilemanager;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.support.v7.view.menu.MenuBuilder;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts MainActivity under Robolectric, its host here, with external storage mounted at
 * -Dstorage=DIR (default: the working folder), and prints what the screen shows.
 * Run: mvn test -Dtest=Launch -Dstorage=DIR
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The path is made absolute and normalized, so a relative DIR such as the default "."
        // names a fixed folder.
        ShadowEnvironment.setExternalStorageDirectory(
                Paths.get(System.getProperty("storage", ".")).toAbsolutePath().normalize());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the tasks posted during setup, so the lists are filled before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Action bar: " + activity.getSupportActionBar().getTitle());
        for (int i = 0; i < activity.pagerAdapter.getCount(); i++) {
            System.out.println("Page " + i + ": " + activity.pagerAdapter.getPageTitle(i));
        }
        // This finds the first content list in the pager's view tree.
        ListView list = activity.viewPager.findViewById(R.id.content_listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            StringBuilder line = new StringBuilder("  ");
            // Folder rows have no date or size view, so any missing view is skipped and only the
            // texts present are printed.
            for (int id : new int[] {R.id.file_title, R.id.file_date, R.id.file_type, R.id.file_size}) {
                TextView text = row.findViewById(id);
                if (text != null) {
                    line.append(text.getText()).append("  ");
                }
            }
            System.out.println(line);
        }
        System.out.println("Drawer:");
        for (int i = 0; i < activity.drawerList.getAdapter().getCount(); i++) {
            View row = activity.drawerList.getAdapter().getView(i, null, activity.drawerList);
            // Each drawer row view is cast straight to a TextView, so a drawer row of any other
            // type would throw here.
            System.out.println("  " + ((TextView) row).getText());
        }
        // The menu is created, then prepared, so items hidden while preparing print nothing below.
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        System.out.print("Menu:");
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // A hidden item adds nothing, which keeps the line to visible titles.
            System.out.print(item.isVisible() ? "  " + item.getTitle() : "");
        }
        System.out.println();
    }
}
