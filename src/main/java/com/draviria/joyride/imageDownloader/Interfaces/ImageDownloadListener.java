/*
 * Callbacks for image download progress as a Float, for completion and for failure.
 */
package com.draviria.joyride.imageDownloader.Interfaces;

public interface ImageDownloadListener {

    void onImagesDownloadUpdate(Float progress);

    void onImagesDownloaded();

    void onImagesDownloadFailed();
}
