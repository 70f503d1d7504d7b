/*
 * Callback that receives the Uri of a screenshot once it is taken.
 */
package com.draviria.joyride.snapper;

import android.net.Uri;

public interface OnSnapshotTakenListener {

    void onScreenshotTaken(Uri uri);

}
