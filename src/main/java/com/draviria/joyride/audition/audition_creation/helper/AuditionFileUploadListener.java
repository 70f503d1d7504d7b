/*
 * Callback that receives an upload's success flag, its audition id and its file URL.
 */
package com.draviria.joyride.audition.audition_creation.helper;

public interface AuditionFileUploadListener {
    void onAuditionFileUploaded(boolean success, String auditionId,String fileUrl);
}
