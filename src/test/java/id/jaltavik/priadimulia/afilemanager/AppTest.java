package id.jaltavik.priadimulia.afilemanager;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import id.jaltavik.priadimulia.afilemanager.browser2.FragmentStack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Mounted storage in a fresh folder, MainActivity started as the app starts, and the taps a user
 * makes on the shown page.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    File root;
    MainActivity activity;

    @Before
    public void mountStorage() {
        FragmentStack.getInstance().getFragments().clear();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        root = Environment.getExternalStorageDirectory();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Makes a file holding its own name under root, or a folder when the path ends with "/". */
    File make(String path) throws IOException {
        File file = new File(root, path);
        if (path.endsWith("/")) {
            file.mkdirs();
        } else {
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(path.getBytes("UTF-8"));
            }
        }
        return file;
    }

    MainActivity start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    ListView list() {
        Fragment page = (Fragment) activity.pageFolders.get(activity.viewPager.getCurrentItem());
        return page.getView().findViewById(R.id.content_listView);
    }

    /** The titles of the shown page's rows as they are drawn. */
    List<String> rows() {
        ListView list = list();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView title = list.getAdapter().getView(i, null, list).findViewById(R.id.file_title);
            titles.add(title.getText().toString());
        }
        return titles;
    }

    void tap(int position) {
        ListView list = list();
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getItemIdAtPosition(position));
        idle();
    }

    void longPress(int position) {
        ListView list = list();
        list.getOnItemLongClickListener().onItemLongClick(list,
                list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getItemIdAtPosition(position));
        idle();
    }
}
