package id.jaltavik.priadimulia.afilemanager.util;

import java.io.File;
import java.io.FileFilter;

/**
 * Implementation for a FileFilter that returns true for
 * Directories only and ignores the file.
 * 
 */

class DirectoryFilter implements FileFilter {
    /**
     * Return true if the file is a directory.
     * @param f <code>File</code> target to be checked its type.
     */
    @Override 
    public boolean accept(File f) {
        // isDirectory is false for paths that no longer exist, so vanished entries are left out.
        return f.isDirectory();
    }
}
