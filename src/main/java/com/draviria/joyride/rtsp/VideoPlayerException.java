package com.draviria.joyride.rtsp;

/**
 * Exception raised by the video player.
 */
public class VideoPlayerException extends Exception{
    /**
     * This is a checked exception, so callers must catch or declare it. The message is its only
     * detail.
     */
    public VideoPlayerException(String message) {
        super(message);
    }
}
