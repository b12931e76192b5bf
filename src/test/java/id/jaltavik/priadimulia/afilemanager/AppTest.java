package id.jaltavik.priadimulia.afilemanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import id.jaltavik.priadimulia.afilemanager.browser.FileBrowserFragment;
import id.jaltavik.priadimulia.afilemanager.browser2.FragmentStack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Mounted storage in a fresh folder, MainActivity started as the app starts, the taps a user
 * makes, and one background thread for the app's AsyncTasks that a test can wait on.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected File root;
    protected MainActivity activity;
    private ActivityController<MainActivity> controller;
    private final ExecutorService background = Executors.newSingleThreadExecutor();

    @Before
    public void mountStorage() {
        FragmentStack.getInstance().getFragments().clear();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        root = Environment.getExternalStorageDirectory();
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    @After
    public void stopBackground() {
        background.shutdownNow();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Holds the background thread until the latch is counted down. */
    protected CountDownLatch holdTasks() {
        CountDownLatch latch = new CountDownLatch(1);
        background.submit(() -> {
            latch.await();
            return null;
        });
        return latch;
    }

    /** Waits for the background tasks and what their results start on the main thread. */
    protected void finishTasks() throws Exception {
        for (int round = 0; round < 3; round++) {
            background.submit(() -> { }).get(10, TimeUnit.SECONDS);
            idle();
        }
    }

    /** Makes a file holding its own name under root, or a folder when the path ends with "/". */
    protected File make(String path) throws IOException {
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

    protected void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    protected void recreate() {
        controller.recreate();
        activity = controller.get();
        idle();
    }

    /** The page the pager shows. */
    protected FileBrowserFragment page() {
        return (FileBrowserFragment) activity.pagerAdapter.instantiateItem(activity.viewPager,
                activity.viewPager.getCurrentItem());
    }

    protected ListView list() {
        return page().getView().findViewById(R.id.content_listView);
    }

    /** The texts of a list's rows as they are drawn, read from the TextView with the given id. */
    protected static List<String> texts(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView text = list.getAdapter().getView(i, null, list).findViewById(id);
            texts.add(text.getText().toString());
        }
        return texts;
    }

    protected List<String> rows() {
        return texts(list(), R.id.file_title);
    }

    protected static void tap(ListView list, int position) {
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getItemIdAtPosition(position));
        idle();
    }

    protected static void longPress(ListView list, int position) {
        list.getOnItemLongClickListener().onItemLongClick(list,
                list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getItemIdAtPosition(position));
        idle();
    }

    protected void tap(int position) {
        tap(list(), position);
    }

    protected void longPress(int position) {
        longPress(list(), position);
    }

    protected static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }
}
