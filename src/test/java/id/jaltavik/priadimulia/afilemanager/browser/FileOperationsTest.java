/*
 * Robolectric tests of selection mode and the file work it starts: rename, copy, cut, delete and
 * unzip, plus the media scan that follows a change. A long press opens the page's action mode and
 * action() runs its menu items. Copy, cut and unzip then choose a target in a destination dialog,
 * where a tap enters a folder and a long press checks it as the target. The work runs on AppTest's
 * single background thread: holdTasks keeps that thread busy so a starting toast can be read, and
 * finishTasks waits for it and for the main-thread results. ScanRecorder is registered under the
 * MediaStore authority and records each call the scan makes.
 */
package id.jaltavik.priadimulia.afilemanager.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import id.jaltavik.priadimulia.afilemanager.AppTest;
import id.jaltavik.priadimulia.afilemanager.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FileOperationsTest extends AppTest {

    /**
     * Requires an open action mode, since page().actionMode is null otherwise; the item is
     * performed as if tapped, then the main thread is idled.
     */
    private void action(int id) {
        page().actionMode.getMenu().performIdentifierAction(id, 0);
        idle();
    }

    /**
     * The folder list inside the latest dialog.
     */
    private ListView destinations() {
        return dialog().findViewById(R.id.destination_listView);
    }

    /**
     * Selects one row, opens rename, types the name and confirms.
     */
    private void rename(int position, String name) {
        longPress(position);
        action(R.id.actionmode_rename);
        ((EditText) dialog().findViewById(R.id.rename_editText)).setText(name);
        press(AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void longPressSelectsTapsToggleAndTheModeEndsAtZero() throws Exception {
        make("a.txt");
        make("b.txt");
        start();

        // The title counts the checked rows, and rename is offered only while exactly one row is
        // checked.
        longPress(0);
        assertEquals("1", page().actionMode.getTitle());
        assertTrue(page().actionMode.getMenu().findItem(R.id.actionmode_rename).isVisible());
        tap(1);
        assertEquals("2", page().actionMode.getTitle());
        assertFalse(page().actionMode.getMenu().findItem(R.id.actionmode_rename).isVisible());
        // Unchecking both rows ends the mode, which clears actionMode and every check.
        tap(0);
        tap(1);
        assertNull(page().actionMode);
        assertEquals(0, list().getCheckedItemCount());
    }

    @Test
    public void renameKeepsTheExtensionOfFilesAndRefusesTakenOrEmptyNames() throws Exception {
        make("dir/");
        make("a.txt");
        make("taken.txt");
        make("zz");
        // Rows start as dir, a, taken, zz.
        start();

        longPress(1);
        action(R.id.actionmode_rename);
        // The dialog shows the name without .txt, and the typed name b gets .txt back, becoming
        // b.txt.
        assertEquals("a", ((EditText) dialog().findViewById(R.id.rename_editText)).getText().toString());
        ((EditText) dialog().findViewById(R.id.rename_editText)).setText("b");
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(new File(root, "b.txt").isFile());
        assertFalse(new File(root, "a.txt").exists());

        // A folder takes exactly the typed name.
        rename(0, "b");
        assertTrue(new File(root, "b").isDirectory());

        // Renaming b.txt to taken would clash with taken.txt, so a toast refuses it and b.txt
        // stays.
        rename(1, "taken");
        assertEquals("File name already exist.", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(root, "b.txt").isFile());

        // An empty name changes nothing: two b rows, one folder and one file, and still four
        // entries.
        rename(1, "");
        assertEquals(Arrays.asList("b", "b", "taken", "zz"), rows());
        assertEquals(4, root.list().length);

        // zz has no extension, so the new name stays bare as yy.
        rename(3, "yy");
        assertTrue(new File(root, "yy").isFile());
    }

    @Test
    public void copyGoesThroughTheDestinationDialog() throws Exception {
        make("dest/deep/");
        make("folder/inner.txt");
        make("src.txt");
        start();
        // Rows are dest, folder, src; rows 1 and 2 are checked.
        longPress(1);
        tap(2);
        action(R.id.actionmode_copy);

        // The dialog opens at root with a Select This Folder row followed by folders only.
        assertEquals(Arrays.asList("Select This Folder", "dest", "folder"),
                texts(destinations(), R.id.destination_item_textView));
        // Tapping dest enters it, so its first row becomes the way back up.
        tap(destinations(), 1);
        assertEquals(Arrays.asList("Go To Parent..", "deep"),
                texts(destinations(), R.id.destination_item_textView));
        // Row 0 returns to root, and long-pressing dest checks it as the target.
        tap(destinations(), 0);
        longPress(destinations(), 1);
        // The background thread is held so the starting toast can be read before the done toast
        // replaces it.
        CountDownLatch held = holdTasks();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Copy Starting", ShadowToast.getTextOfLatestToast());
        held.countDown();
        finishTasks();

        assertEquals("Copy Done", ShadowToast.getTextOfLatestToast());
        // The folder is copied with its contents, and the sources stay in place.
        assertTrue(new File(root, "dest/folder/inner.txt").isFile());
        assertTrue(new File(root, "dest/src.txt").isFile());
        assertTrue(new File(root, "src.txt").isFile());

        // Copying src into dest a second time gives the new file a _copy suffix before its
        // extension.
        longPress(2);
        action(R.id.actionmode_copy);
        longPress(destinations(), 1);
        press(AlertDialog.BUTTON_POSITIVE);
        finishTasks();
        assertTrue(new File(root, "dest/src_copy.txt").isFile());

        // With no target checked, confirming copies nothing, and dest keeps deep, folder, src.txt
        // and src_copy.txt.
        longPress(2);
        action(R.id.actionmode_copy);
        press(AlertDialog.BUTTON_POSITIVE);
        finishTasks();
        assertEquals(4, new File(root, "dest").list().length);

        // A second long press unchecks dest, so again nothing is copied.
        longPress(2);
        action(R.id.actionmode_copy);
        longPress(destinations(), 1);
        longPress(destinations(), 1);
        press(AlertDialog.BUTTON_POSITIVE);
        finishTasks();
        assertEquals(4, new File(root, "dest").list().length);

        // Copying dest into itself fails and adds nothing.
        longPress(0);
        action(R.id.actionmode_copy);
        longPress(destinations(), 1);
        press(AlertDialog.BUTTON_POSITIVE);
        finishTasks();
        assertEquals("Copy Failed", ShadowToast.getTextOfLatestToast());
        assertEquals(4, new File(root, "dest").list().length);

        // Copying dest into its own child deep fails as well, and deep stays empty.
        longPress(0);
        action(R.id.actionmode_copy);
        tap(destinations(), 1);
        longPress(destinations(), 1);
        press(AlertDialog.BUTTON_POSITIVE);
        finishTasks();
        assertEquals("Copy Failed", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new File(root, "dest/deep").list().length);
    }

    @Test
    public void cutCopiesThenDeletesTheSources() throws Exception {
        make("dest/");
        make("folder/inner.txt");
        make("folder/sub/");
        make("src.txt");
        start();
        // Row 1 is folder; the dialog enters folder and checks its child sub, so the cut would
        // move a folder into itself. It fails, and nothing moves.
        longPress(1);
        action(R.id.actionmode_cut);
        tap(destinations(), 2);
        longPress(destinations(), 1);
        press(AlertDialog.BUTTON_POSITIVE);
        finishTasks();
        assertEquals("Cut Failed", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(root, "folder/inner.txt").isFile());
        assertEquals(0, new File(root, "folder/sub").list().length);

        // Cutting folder and src into dest copies both there and removes the sources, which leaves
        // only dest at root.
        longPress(1);
        tap(2);
        action(R.id.actionmode_cut);
        longPress(destinations(), 1);
        press(AlertDialog.BUTTON_POSITIVE);
        finishTasks();

        assertEquals("Cut Done", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(root, "dest/folder/inner.txt").isFile());
        assertTrue(new File(root, "dest/src.txt").isFile());
        assertEquals(Arrays.asList("dest"), rows());
    }

    @Test
    public void deleteAsksFirstThenDeletesRecursively() throws Exception {
        make("folder/sub/inner.txt");
        make("keep.txt");
        make("src.txt");
        start();
        // Rows are folder, keep, src; folder and src are checked. Cancel deletes nothing.
        longPress(0);
        tap(2);
        action(R.id.actionmode_delete);
        press(AlertDialog.BUTTON_NEGATIVE);
        finishTasks();
        assertEquals(3, root.list().length);

        longPress(0);
        tap(2);
        action(R.id.actionmode_delete);
        // Confirming deletes src and folder with everything under it.
        press(AlertDialog.BUTTON_POSITIVE);
        finishTasks();
        assertEquals("Delete Done", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("keep.txt"), Arrays.asList(root.list()));
        assertEquals(Arrays.asList("keep"), rows());
    }

    /**
     * Writes each name as an entry: names ending in "/" are empty folder entries, and the others
     * get the same 64 KiB of bytes from a fixed seed, so their extracted size can be checked.
     */
    private void zip(File file, String... names) throws Exception {
        byte[] data = new byte[64 * 1024];
        new Random(1).nextBytes(data);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String name : names) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.endsWith("/") ? new byte[0] : data);
                out.closeEntry();
            }
        }
    }

    /**
     * Tapping a zip row opens an "Unzip to" destination dialog, and the long press checks the
     * target row.
     */
    private void unzipInto(int row, int destination) {
        tap(row);
        assertEquals("Unzip to", shadowOf(dialog()).getTitle());
        longPress(destinations(), destination);
        press(AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void tappingAZipExtractsItIntoAFolderOfItsName() throws Exception {
        make("dest/");
        // Rows are dest and x.zip. The entry ../evil.txt climbs out of the dest/x target, and the
        // final assertion checks that it is not written beside it.
        zip(new File(root, "x.zip"), "a.txt", "sub/", "sub/b.txt", "../evil.txt");
        start();

        CountDownLatch held = holdTasks();
        unzipInto(1, 1);
        assertEquals("Unzip Starting", ShadowToast.getTextOfLatestToast());
        held.countDown();
        finishTasks();
        assertEquals("Unzip Done", ShadowToast.getTextOfLatestToast());
        // The full 64 KiB shows the entry's data was written completely.
        assertEquals(64 * 1024, new File(root, "dest/x/a.txt").length());
        assertTrue(new File(root, "dest/x/sub/b.txt").isFile());
        assertFalse(new File(root, "dest/evil.txt").exists());
    }

    @Test
    public void anArchiveCutShortFailsToUnzip() throws Exception {
        make("dest/");
        File archive = new File(root, "x.zip");
        zip(archive, "a.txt");
        try (RandomAccessFile file = new RandomAccessFile(archive, "rw")) {
            // Halving the file cuts off its end, where the zip central directory sits.
            file.setLength(file.length() / 2);
        }
        start();

        unzipInto(1, 1);
        finishTasks();
        assertEquals("Unzip Failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void selectionAndDestinationDialogSurviveRecreation() throws Exception {
        make("dest/deep/");
        make("a.txt");
        make("b.txt");
        start();
        longPress(1);
        tap(2);
        // After the activity is rebuilt, the action mode returns with both rows still checked.
        recreate();
        assertEquals("2", page().actionMode.getTitle());

        action(R.id.actionmode_copy);
        tap(destinations(), 1);
        longPress(destinations(), 1);
        // The destination dialog is rebuilt still inside dest with deep checked, so confirming
        // copies both files into deep.
        recreate();
        assertEquals(Arrays.asList("Go To Parent..", "deep"),
                texts(destinations(), R.id.destination_item_textView));
        press(AlertDialog.BUTTON_POSITIVE);
        finishTasks();
        assertTrue(new File(root, "dest/deep/a.txt").isFile());
        assertTrue(new File(root, "dest/deep/b.txt").isFile());
    }

    /** The device's media provider, as far as the scanner's calls go: it notes each path. */
    public static class ScanRecorder extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself. The list allows for
         * calls that arrive while the test is still polling it.
         */
        static final List<String> scanned = new CopyOnWriteArrayList<>();

        /**
         * Records the method name and its string argument as one entry.
         */
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            scanned.add(method + " " + path);
            return new Bundle();
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * The remaining provider methods return empty results; only call is recorded.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aChangeIsScannedPathByPath() throws Exception {
        ScanRecorder.scanned.clear();
        // Registering under MediaStore's authority routes the app's scan calls here.
        Robolectric.setupContentProvider(ScanRecorder.class, MediaStore.AUTHORITY);
        // Canonical, so it matches the paths the scan records.
        File inner = make("folder/inner.txt").getCanonicalFile();
        start();
        longPress(0);
        action(R.id.actionmode_delete);
        press(AlertDialog.BUTTON_POSITIVE);
        finishTasks();

        // Polls up to 100 times at 50 ms each, five seconds in all, because the scan calls can
        // come after finishTasks returns.
        for (int wait = 0; wait < 100 && ScanRecorder.scanned.size() < 2; wait++) {
            Thread.sleep(50);
        }
        // Deleting folder scans inner.txt first and then folder itself, each with the method
        // scan_file.
        assertEquals(Arrays.asList("scan_file " + inner, "scan_file " + inner.getParent()),
                ScanRecorder.scanned);
    }
}
