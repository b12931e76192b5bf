/*
 * Pins down the rules of the file helpers: how a name splits into base name and extension, where
 * size formatting changes units, how copy targets avoid existing names, and how recursive copy and
 * delete behave. The tests use make to create files and folders under root, where a trailing slash
 * makes a folder. Each file holds its own relative path as its content.
 */
package id.jaltavik.priadimulia.afilemanager.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import id.jaltavik.priadimulia.afilemanager.AppTest;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;

public class FileRulesTest extends AppTest {

    @Test
    public void baseNameAndExtensionSplitAtTheLastDot() {
        assertEquals("a.tar", FileUtils.getBaseName("a.tar.gz"));
        assertEquals("gz", FileUtils.getExtension("a.tar.GZ"));
        assertEquals(".nomedia", FileUtils.getBaseName(".nomedia"));
        assertEquals("nomedia", FileUtils.getExtension(".nomedia"));
        assertEquals("README", FileUtils.getBaseName("README"));
        assertEquals("readme", FileUtils.getExtension("README"));
    }

    @Test
    public void sizesChangeUnitAtEachPowerOf1024() {
        assertEquals("1023 B", FileUtils.formatSize(1023));
        assertEquals("1 KB", FileUtils.formatSize(1024));
        assertEquals("1.5 KB", FileUtils.formatSize(1536));
        assertEquals("1024 KB", FileUtils.formatSize(1048575.9));
        assertEquals("1 MB", FileUtils.formatSize(1048576));
        assertEquals("1024 MB", FileUtils.formatSize(1073741823.9));
        assertEquals("1 GB", FileUtils.formatSize(1073741824));
        assertEquals("1024 GB", FileUtils.formatSize(1099511627775.9));
        assertEquals("1 TB", FileUtils.formatSize(1099511627776L));
    }

    @Test
    public void uniqueTargetAddsCopyUntilTheNameIsFree() throws Exception {
        File dest = make("dest/");
        File file = make("f.txt");
        File folder = make("d/");
        FileOps ops = new FileOps();
        assertEquals(new File(dest, "f.txt"), ops.uniqueTarget(file, dest));

        make("dest/f.txt");
        // An existing folder blocks the name just as an existing file does.
        make("dest/d/");
        assertEquals(new File(dest, "f_copy.txt"), ops.uniqueTarget(file, dest));
        assertEquals(new File(dest, "d_copy"), ops.uniqueTarget(folder, dest));

        make("dest/f_copy.txt");
        make("dest/d_copy/");
        assertEquals(new File(dest, "f_copy_copy.txt"), ops.uniqueTarget(file, dest));
        assertEquals(new File(dest, "d_copy_copy"), ops.uniqueTarget(folder, dest));
    }

    @Test
    public void copyRecursiveCopiesAFolderTree() throws Exception {
        make("tree/a.txt");
        make("tree/sub/b.txt");
        make("tree/sub/empty/");
        new FileOps().copyRecursive(new File(root, "tree"), new File(root, "copy"));

        // Because each file's content is its own path, matching content proves each file was
        // copied to the corresponding place in the new tree.
        assertEquals("tree/a.txt", new String(Files.readAllBytes(new File(root, "copy/a.txt").toPath()), "UTF-8"));
        assertEquals("tree/sub/b.txt", new String(Files.readAllBytes(new File(root, "copy/sub/b.txt").toPath()), "UTF-8"));
        assertTrue(new File(root, "copy/sub/empty").isDirectory());
        // Copying leaves the source tree in place.
        assertTrue(new File(root, "tree/sub/b.txt").isFile());
    }

    @Test
    public void aFolderThatCannotBeListedFailsToCopyAndIsKept() throws Exception {
        make("locked/a.txt");
        // Overriding listFiles to return null makes this folder impossible to list, while its real
        // contents stay on disk.
        File locked = new File(root, "locked") {
            @Override
            public File[] listFiles() {
                return null;
            }
        };
        FileOps ops = new FileOps();
        try {
            // Copying must throw IOException here, and reaching fail means the copy went through
            // silently.
            ops.copyRecursive(locked, new File(root, "copy"));
            fail();
        } catch (IOException expected) {
        }
        // Deleting the unlistable folder reports false, and the file inside it is left untouched.
        assertFalse(ops.deleteRecursive(locked));
        assertTrue(new File(root, "locked/a.txt").isFile());
    }
}
