package id.jaltavik.priadimulia.afilemanager.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileFilter;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Utilities for handling and sorting File lists.
 * 
 */
public class FileUtils {

    /**
     * Default date format used to format file lists.
     */
    private static final String DATE_FORMAT = "yyyy/MM/dd HH:mm:ss";

    /** 
     * Default size endings
     */
    private static final int KILOBYTE = 1024;
    /**
     * Sizes use powers of 1024: MEGABYTE is 1024², and GIGABYTE is 1024³.
     */
    private static final int MEGABYTE = 1048576;
    private static final int GIGABYTE = 1073741824;
    /**
     * 1024⁴ exceeds the int range, so this constant is a long.
     */
    private static final long TERABYTE = 1099511627776L;
        
    private static final String SIZE_FORMAT = "#.##";

    /**
     * Gets the extension of the <code>filename</code>
     * @param filename filename that wants to be checked its extension
     * @return the extension of the <code>filename</code>
     */
    public static final String getExtension(String filename) {
        String extension = filename.substring(
                filename.lastIndexOf(".")
                        + 1, filename.length()).toLowerCase(Locale.ENGLISH);
        return extension;
    }

    /**
     * Gets the mime type of the filename.
     * @param filename filename that wanted to be checked its extension and
     *                 maps it to bring up the mime type info.
     * @return the Mime type string according to the filename
     */
    public static final String getMimeType(String filename) {
        // MimeTypeMap returns null for an extension it does not know.
        MimeTypeMap mimeTypes = MimeTypeMap.getSingleton();
        return mimeTypes.getMimeTypeFromExtension(getExtension(filename));
    }

    /**
     * Gets only the base name of the <code>filename</code>
     * @param filename filename that want to cut off the extension so that 
     *                 the base name is retrieved.
     * @return the base name of the <code>filename</code> 
     */
    public static final String getBaseName(String filename) {
        // The check is > 0 rather than >= 0, so a name with only a leading dot stays whole:
        // ".nomedia" stays ".nomedia". For "a.tar.gz", the result is "a.tar".
        return filename.lastIndexOf(".") > 0 
                ? filename.substring(0, filename.lastIndexOf(
                        ".")) : filename;
    }

    /**
     * Format the timestamp so it can be displayed in the lists.
     * @param timestamp the timestamp that want to be formatted
     * @return a String denoting the timestamp.
     */
    public static final String formatDate(long timestamp) {
        // A new formatter is made on each call because SimpleDateFormat must not be shared across
        // threads. The device's default time zone is used.
        SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT,
                Locale.ENGLISH);
        return formatter.format(new Date(timestamp));
    }

    /**
     * Format the size so it can be displayed in the lists
     * @param size the size in double value that ready to be formatted
     * @return a String denoting the size (formatted in appropriate symbol)
     */
    public static final String formatSize(double size) {
        // "#.##" gives at most two decimals and drops trailing zeros: 1536 gives "1.5 KB", and
        // 1048576 gives "1 MB".
        DecimalFormat format = new DecimalFormat(SIZE_FORMAT);
        String hrSize;
        if (size >= TERABYTE) {
            double result = size / TERABYTE;
            hrSize = format.format(result)
                    + " TB";
        } else if (size >= GIGABYTE) {
            double result = size / GIGABYTE;
            hrSize = format.format(result)
                    + " GB";
        } else if (size >= MEGABYTE) {
            double result = size / MEGABYTE;
            hrSize = format.format(result)
                    + " MB";
        } else if (size >= KILOBYTE) {
            double result = size / KILOBYTE;
            hrSize = format.format(result)
                    + " KB";
        } else {
            double result = size;
            hrSize = format.format(result)
                    + " B";
        }
        return hrSize;
    }

    /**
     * Returns a sorted array of files by the filename.
     * 
     * @return Sorted array by filename.
     */
    public static final File[] sortByName(File[] list) {
        // The array is sorted in place, and the same array is returned.
        NameComparator nameComparator = new NameComparator();
        Arrays.sort(list, nameComparator);
        return list;
    }

    /**
     * Returns a sorted array of files by the extension.
     * 
     * @return Sorted array by file extension.
     */
    public static final File[] sortByExtension(File[] fileList) {
        ExtensionComparator extCompare = new ExtensionComparator();
        Arrays.sort(fileList, extCompare);
        return fileList;
    }

    /**
     * Checks if there's an application on the phone that can
     * handle the given intent.
     * @param context from where this function is called
     * @param intent to be processed by the android phone
     * @return true if there's an application to handle the intent;
     *           false otherwise
     */
    public static final boolean canHandleIntent(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        // MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT, which are the
        // ones startActivity can resolve.
        final int mode = PackageManager.MATCH_DEFAULT_ONLY;
        List acts = packageManager.queryIntentActivities(intent, mode);
        return acts.size() > 0;
    }

    /**
     * Creates a new filter which accepts directory only.
     * @return <code>FileFilter</code> that only accepts directory.
     */
    public static final FileFilter directoryFilter() {
        return new DirectoryFilter();
    }
    
    /**
     * Creates a new filter which accepts file only.
     * @return <code>FileFilter</code> that only accepts file.
     */
    public static final FileFilter fileFilter() {
        return new FileOnlyFilter();
    }
}
