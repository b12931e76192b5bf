package id.jaltavik.priadimulia.afilemanager.util;

import java.io.File;
import java.io.FileFilter;

/**
 * Implementation for a FileFilter that returns true for
 * File only and ignores the directories.
 * 
 */

class FileOnlyFilter implements FileFilter {
    /**
     * Return true if the file is a normal file.
     * @param f <code>File</code> target to be checked its type.
     */
    @Override 
    public boolean accept(File f) {
        // isFile is true only for normal files, so directories and missing paths are excluded.
        return f.isFile();
    }
}
