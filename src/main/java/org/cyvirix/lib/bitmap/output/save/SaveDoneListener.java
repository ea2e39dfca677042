package org.cyvirix.lib.bitmap.output.save;

import android.net.Uri;

/**
 * Told how a SaveToSD save ended.
 */
public interface SaveDoneListener {
    void onSaveFail(Exception ex);

    /** The saved file's path and its file:// Uri. */
    void onSaveDone(String filename, Uri uri);
}
