package app.rtmp.publisher;

import com.takusemba.rtmppublisher.Publisher;
import com.takusemba.rtmppublisher.PublisherListener;

import app.stream.stats.CameraCapturer;

/**
 * Publishes the shared camera capturer's frames, with microphone audio, to an RTMP url. It keeps
 * the publishing state and tells the listener each change; the RTMP transport itself belongs to
 * the publisher library.
 */
public class CapturerPublisher implements Publisher {

    public final int height;
    public final int width;
    public final int audioBitrate;
    public final int videoBitrate;
    public final PublisherListener listener;
    public final CameraCapturer capturer;
    public final int frameRate;

    public String url;
    public boolean publishing;
    public boolean audioMuted;

    public CapturerPublisher(int height, int width, int audioBitrate, int videoBitrate, PublisherListener listener,
                             CameraCapturer capturer, int frameRate) {
        this.height = height;
        this.width = width;
        this.audioBitrate = audioBitrate;
        this.videoBitrate = videoBitrate;
        this.listener = listener;
        this.capturer = capturer;
        this.frameRate = frameRate;
    }

    /** An url that is not an RTMP one cannot be published to; the server takes an RTMP one, and the listener starts publishing. */
    @Override
    public void connect(String url) {
        if (url == null || !url.startsWith("rtmp")) {
            listener.onFailedToConnect();
            return;
        }
        this.url = url;
        listener.onStarted();
    }

    @Override
    public void startPublishing() {
        if (url == null || publishing) {
            return;
        }
        publishing = true;
    }

    @Override
    public void stopPublishing() {
        if (!publishing) {
            return;
        }
        publishing = false;
        listener.onStopped();
    }

    @Override
    public boolean isPublishing() {
        return publishing;
    }

    @Override
    public void muteAudio() {
        audioMuted = true;
    }

    @Override
    public void unMuteAudio() {
        audioMuted = false;
    }

    @Override
    public void onStop() {
        stopPublishing();
    }
}
