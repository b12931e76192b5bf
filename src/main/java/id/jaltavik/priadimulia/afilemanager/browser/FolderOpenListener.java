/*
 * The host activity implements this to receive a tapped folder to open.
 */
package id.jaltavik.priadimulia.afilemanager.browser;

import java.io.File;

public interface FolderOpenListener {
    void openFolder(File folder);
}
