/*
 * Getters for a created video's URL, its thumbnail URL, a thumbnail fetch time, and its creation
 * status and message.
 */
package com.draviria.joyride.audition.helper;

import audition.cache.types.ResponseStatus;

public interface ServerVideoCreator {

    String getResultVideoUrl();

    long getTimeToFetchThumbnail();

    String getResultVideoThumbnailUrl();

    String getVideoCreationMessage();

    ResponseStatus getVideoCreationStatus();
}
