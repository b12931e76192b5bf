package id.jaltavik.priadimulia.afilemanager.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * A collection of File System specific operations.
 * 
 */

public class FileOps {
    
    /**
     * Empty Constructor.
     */
    public FileOps() {
        
    }
    
    /**
     * Check whether the external storage is mounted or not.
     * @return True if external storage is mounted; False otherwise 
     */
    public boolean isMounted() {
        boolean mounted = false;
        if (Environment.MEDIA_MOUNTED
                .equals(Environment.getExternalStorageState())) {
            mounted = true;
        }
        return mounted;
    }
    
    /**
     * get a unique target file using the given target file.
     * 
     * @param target target file
     * @param parent the directory contains the target file
     * @return the unique target file
     */
    public File uniqueTarget(File target, File parent) {
        File dest;
        File result = new File(parent, target.getName());
        if (result.exists()) {
            if (result.isDirectory() || FileUtils.getBaseName(result.getName()).equals(result.getName())) {
                String source = result.getName()
                        + "_copy";
                dest = new File(parent, source);
            } else {
                String source = result.getName();
                String base = FileUtils.getBaseName(source);
                String ext = FileUtils.getExtension(source);
                String name =  base
                        + "_copy"
                        + "."
                        + ext;
                dest = new File(parent, name);
            }
            // The recursion ends at the first candidate name that does not exist.
            result = uniqueTarget(dest, parent);
        }
        return result;
    }
    
    /**
     * Create an empty file denoted by the abstract path name.
     * @param target target file to be created
     * @return True whether the file is created; False otherwise.
     * @throws IOException if IO exception occurs. 
     * @see File#createNewFile()
     */
    public boolean createFile(File target)
            throws IOException {
        boolean handled = false;
        if (isMounted()) {
            handled = target.createNewFile();
        }
        return handled;
    }

    /**
     * Copy a file from a directory recursively to new copied files
     * in the given directory.
     * @param source the original files need to be copied
     * @param target the target NEW copied files that the every original
     *                   file will be copied to.
     * @throws IOException <code>IOException</code> if occurs.
     */
    public void copyRecursive(File source, File target) throws IOException {
        if (source.isDirectory()) {
            if (!target.exists()) {
                target.mkdirs();
            }
            File[] files = source.listFiles();
            if (files == null) {
                throw new IOException("Cannot list " + source);
            }
            for (File file: files) {
                copyRecursive(file, uniqueTarget(file, target));
            }
        } else {
            // A file is copied only when a new empty target was created here. Otherwise it is
            // skipped without an error.
            if (createFile(target)) {
                FileInputStream inputStream = null;
                FileOutputStream outputStream = null;
                FileChannel input = null;
                FileChannel output = null;
                try {
                    inputStream = new FileInputStream(source);
                    outputStream = new FileOutputStream(target);
                    input = inputStream.getChannel(); 
                    output = outputStream.getChannel();
                    final int capacity = 8192;
                    ByteBuffer buffer = ByteBuffer.allocate(capacity);
                    // flip makes the bytes just read available to write, and clear resets the
                    // buffer for the next read. Reading stops at -1, which marks the end of the
                    // file.
                    while (input.read(buffer) != -1) {
                        buffer.flip();
                        output.write(buffer);
                        buffer.clear();
                    }
                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    if (input != null) {
                        input.close();
                    }
                    if (output != null) {
                        output.close();
                    }
                }
            }
        }
    }

    /**
     * Deletes a file denoted by the file path recursively.
     * @param file <code>File</code> to be deleted.
     * @return <code>True</code> if successful; <code>False</code> otherwise
     */
    public boolean deleteRecursive(File file) {
        // listFiles gives null for a file, and for a folder that cannot be listed.
        File[] files = file.listFiles();
        if (files != null) {
            for (File children: files) {
                deleteRecursive(children);
            }
        }
        return file.delete();
    }

}
