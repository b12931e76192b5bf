package id.jaltavik.priadimulia.afilemanager.browser2;

import id.jaltavik.priadimulia.afilemanager.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists out the contents of a directory.
 * The path is shared by all listers; each call to the forPath function
 * replaces it.
 */

public class FileLister {
        
    /**
     * Directory path to be listed .
     */
    private static String path;

    /**
     * Empty private constructor to prevent instantiation 
     * from an object.
     */
    private FileLister() {}

    /**
     * Factory method to create a lister for the given path.
     * @param p directory path to browse
     * @return lister for the given path
     */
    public static final FileLister forPath(final String p) {
        path = p;
        return new FileLister();
    }
    
    /**
     * @return an ArrayList<File> of the the directory contents,
     *         directories first, then files.
     */
    public final ArrayList listEntries() {
        ArrayList list;
        // The path is read here, when entries are listed, not when the lister was created, so the
        // last forPath call decides what any lister returns.
        File file = new File(path);
        list = new ArrayList<File>();
        if (file != null) {
            // listFiles gives null when the path is not a directory or cannot be read; that group
            // is then skipped, so the result can be empty.
            File[] directories = file.listFiles(FileUtils.directoryFilter());
            if (directories != null) {
                FileUtils.sortByName(directories);
                list.addAll(Arrays.asList(directories));
            }
            File[] files = file.listFiles(FileUtils.fileFilter());
            if (files != null) {
                FileUtils.sortByName(files);
                // Arrays.sort on objects is stable, so sorting by extension after sorting by name
                // groups files by extension with names ordered inside each group: b.txt, A.jpg,
                // a.txt becomes A.jpg, a.txt, b.txt.
                FileUtils.sortByExtension(files);
                list.addAll(Arrays.asList(files));
            }
        }
        return list;
    }

}
