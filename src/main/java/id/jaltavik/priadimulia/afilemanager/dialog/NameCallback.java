/*
 * Gets the new-folder result: true with the name, or false with null.
 */
package id.jaltavik.priadimulia.afilemanager.dialog;

public interface NameCallback {
    void onNameEntered(boolean isEntered, String name);
}
