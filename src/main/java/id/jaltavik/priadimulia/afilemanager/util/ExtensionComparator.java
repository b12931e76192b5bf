package id.jaltavik.priadimulia.afilemanager.util;

import java.io.File;
import java.util.Comparator;

/**
 * Comparator class that compares the extensions of two files.
 * 
 * 
 */
class ExtensionComparator implements Comparator {
    /**
     * Compares this object to the specified object to determine their relative
     * order.
     * 
     * @param obj1 the File to compare with.
     * @param obj2 the File to compare with.
     * @return <code>int</code> the result of comparison.
     * @exception ClassCastException - if the specified object's type prevents
     *            it from being compared to this Object.
     */
    @Override 
    public int compare(Object obj1, Object obj2) {
        File f1, f2;
        f1 = (File) obj1;
        f2 = (File) obj2;
        return compareExtensions(f1, f2);
    }

    /**
     * Compares the extensions of two files.
     * 
     * @param file1 the File to be compared with
     * @param file2 the File to compare with
     * @return <code>int</code> the result of comparison.
     */
    public  int compareExtensions(File file1, File file2) {
        // Only the extensions are compared, and equal extensions return 0, so a stable sort keeps
        // any earlier name order. Names without a dot compare by their whole lowercased name.
        return FileUtils.getExtension(file1.getName()).compareTo(
                FileUtils.getExtension(file2.getName()));
    }
}
