package org.cyvirix.lib.bitmap.output.save;

/**
 * Where SaveToSD puts a picture.
 */
public enum SaveDirectory {
    /** The app's own folder (named after the app) in the shared Pictures directory. */
    PICTURESAPPDIR
}
