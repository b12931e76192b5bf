package id.jaltavik.priadimulia.afilemanager.util;

import java.io.File;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders files by name, ignoring case. "a" and "A" compare equal, so a stable sort keeps their
 * input order.
 */
class NameComparator implements Comparator {
    /**
     * Compares this object to the specified object to determine their relative
     * order.
     * 
     * @param obj1 the <code>File</code> to compare with.
     * @param obj2 the <code>File</code> to compare with.
     * @return <code>int</code> the result of comparison.
     * @exception ClassCastException - if the specified object's type prevents
     *            it from being compared to this Object.
     */
    @Override
    public int compare(Object obj1, Object obj2) {
        File f1, f2;
        f1 = (File) obj1;
        f2 = (File) obj2;
        return compareNames(f1, f2);
    }

    /**
     * Compares the names of two files, ignoring case.
     * 
     * @param file1 the File to be compared with
     * @param file2 the File to compare with
     * @return <code>int</code> the result of comparison.
     */
    public int compareNames(File file1, File file2) {
        String filename1 = file1.getName();
        String filename2 = file2.getName();
        // compareTo orders by UTF-16 code unit values, not by locale-aware collation. Accented
        // names may therefore sort after z.
        return filename1.toLowerCase(Locale.ENGLISH).compareTo(
                filename2.toLowerCase(Locale.ENGLISH));
    }
}
