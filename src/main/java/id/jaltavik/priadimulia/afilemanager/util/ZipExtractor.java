package id.jaltavik.priadimulia.afilemanager.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Extracts zip archives into a directory.
 * 
 */
public class ZipExtractor {
    
    private static final int BUFFER_SIZE = 8192;
    
    /**
     * Empty Constructor.
     */
    public ZipExtractor() { }
    
    /**
     * Extract a zip file into the given directory, keeping the
     * paths of its entries.
     * @param zipPackage  <code>File</code> to be extracted
     * @param destDir <code>File</code> as the destination directory.
     * @throws IOException <code>IOException</code> occurs when 
     *                    opening the file input stream.
     */
    public void extract(File zipPackage, File destDir) throws IOException {
         ZipInputStream zipInputStream = null;
         BufferedInputStream inputStream = null;
         try {
             if (!destDir.exists()) {
               destDir.mkdirs();
            }
           inputStream = new BufferedInputStream(new FileInputStream(zipPackage));
           zipInputStream = new ZipInputStream(inputStream);
           // The trailing separator stops a sibling such as /sdcard/out2 from passing the prefix
           // check meant for /sdcard/out.
           String destPath = destDir.getCanonicalPath() + File.separator;
           ZipEntry entry = null;
           while ((entry = zipInputStream.getNextEntry()) != null) {
              // Entry names can contain ".." segments. The canonical path resolves them before the
              // destination check.
              File target = new File(destDir, entry.getName());
              // skip entries that would land outside the destination
              if (!target.getCanonicalPath().startsWith(destPath)) {
                 // The rejected entry's data is skipped, and reading moves on to the next entry.
                 zipInputStream.closeEntry();
                 continue;
              }
              if (!entry.isDirectory()) {
                 // Archives need not list directory entries before their files, so missing parents
                 // are created here.
                 File parent = target.getParentFile();
                 if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                 }
                 // An existing file at this path is overwritten.
                 BufferedOutputStream fos = new BufferedOutputStream(
                       new FileOutputStream(target));
                 try {
                    int count;
                    byte data[] = new byte[BUFFER_SIZE];
                    // read returns -1 at the end of the current entry, not at the end of the archive.
                    while ((count = zipInputStream.read(data)) != -1) {
                       fos.write(data, 0, count);
                    }
                    fos.flush();
                 } finally {
                    fos.close();
                 }
              } else {
                    target.mkdirs();
              }
              zipInputStream.closeEntry();
           }
        } finally {
            // Closing the zip stream also closes the stream it wraps. The second close then has no
            // effect.
            if (zipInputStream != null) {
                zipInputStream.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
        }  
    }
    
}
