/*
 * Callback contract for a Unity game download: completion, failure with a count, and progress.
 */
package com.draviria.joyride.unity;

public interface UnityDownloadListener {
    void onUnityDownloadCompleted(String str);

    void onUnityDownloadFailed(int i, String str);

    void updateUnityDownloadPercent(float f);
}
