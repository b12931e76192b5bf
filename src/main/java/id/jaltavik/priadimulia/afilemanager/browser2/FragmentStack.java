package id.jaltavik.priadimulia.afilemanager.browser2;

import android.os.Bundle;
import android.os.Environment;

import id.jaltavik.priadimulia.afilemanager.browser.FileBrowserFragment;

import java.io.File;
import java.util.ArrayList;

/**
 * Singleton wrapper for the browser fragments.
 * 
 */

public class FragmentStack {
    
    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static FragmentStack instance = null;
    
    private File root;
    private ArrayList fragments;
    
    /**
     * Constructor for this object.
     */
    private FragmentStack() {
        if (fragments == null) {
            fragments = new ArrayList();
        }
    }
    
    /**
     * Returns the single instance, creating it on first use.
     * @return the fragment stack instance
     */
    public static final FragmentStack getInstance() {
        if (instance == null) {
            instance = new FragmentStack();
        }
        return instance;
    }
    
    /**
     * @return the fragment stack.
     */
    public final ArrayList getFragments() {
        // This is the live list, so changes made by callers change the stack itself.
        return fragments;
    }
    
    /**
     * Add a new file browser in the fragments, given the path.
     * @param path of the browse this fragment (can be null, then the
     *             external storage directory is used)
     * @return true if a fragment was added; false otherwise
     */
    public final boolean addFragment(File path) {
        FileBrowserFragment browser;
        Bundle args;
        File folder = path;
        boolean hasNewFragment = false;
        // A null path means the external storage root. It is used only while storage is mounted,
        // and it is stored in root so reset can rebuild the stack from it.
        if (folder == null) {
            if (!Environment
                    .getExternalStorageState()
                    .equals(Environment.MEDIA_MOUNTED)) {
                // Nothing is added, and false is returned, when storage is not mounted.
                return hasNewFragment;
            }
            folder = Environment.getExternalStorageDirectory();
            root = folder;
        }
        if (folder != null) {
            args = new Bundle();
            browser = new FileBrowserFragment();
            // The fragment reads its directory from its arguments under this key, so the key must
            // match the one the fragment uses.
            args.putString("com.example.afilemanager.fragment.gen_abs_path",
                    folder.getAbsolutePath());
            browser.setArguments(args);
            browser.setTitle(folder.getName());
            fragments.add(browser);
            hasNewFragment = true;
        }
        return hasNewFragment;
    }
    
    /**
     * Remove a file browser from the fragments, at the given index of the 
     * stack.
     * @param pos  position of the fragment in the stack to be removed 
     */
    public final void removeFragment(int pos) {
        // pos must be a valid index, or an IndexOutOfBoundsException is thrown.
        fragments.remove(pos);
    }
    
    /**
     * Rebuilds the stack with the root first, then path. If root was never resolved, it is null,
     * so the first call resolves the storage directory again.
     */
    public final void reset(File path) {
        fragments.clear();
        addFragment(root);
        addFragment(path);
    }
    
}
