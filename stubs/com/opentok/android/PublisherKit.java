// Stand-in for the OpenTok Android SDK (video host, not rebuilt here): publishes the local audio/video into a session.
package com.opentok.android;

import android.content.Context;
import android.view.View;

public class PublisherKit {

    public interface PublisherListener {
        void onStreamCreated(PublisherKit publisher, Stream stream);

        void onStreamDestroyed(PublisherKit publisher, Stream stream);

        void onError(PublisherKit publisher, OpentokError error);
    }

    protected final Context context;
    private final String name;
    private final BaseVideoCapturer capturer;
    private final BaseVideoRenderer renderer;
    private PublisherListener publisherListener;
    private boolean publishAudio = true;
    private boolean publishVideo = true;
    private boolean audioFallbackEnabled;
    Session session;
    Stream stream;

    protected PublisherKit(Context context, String name, BaseVideoCapturer capturer, BaseVideoRenderer renderer) {
        this.context = context;
        this.name = name;
        this.capturer = capturer;
        this.renderer = renderer != null ? renderer : new ViewRenderer(context);
    }

    public Session getSession() {
        return session;
    }

    public Stream getStream() {
        return stream;
    }

    public String getName() {
        return name;
    }

    public BaseVideoCapturer getCapturer() {
        return capturer;
    }

    public BaseVideoRenderer getRenderer() {
        return renderer;
    }

    public View getView() {
        return renderer.getView();
    }

    public void setStyle(String key, String value) {
        renderer.setStyle(key, value);
    }

    public void setPublisherListener(PublisherListener listener) {
        publisherListener = listener;
    }

    PublisherListener getPublisherListener() {
        return publisherListener;
    }

    public void setPublishAudio(boolean publishAudio) {
        this.publishAudio = publishAudio;
    }

    public boolean getPublishAudio() {
        return publishAudio;
    }

    public void setPublishVideo(boolean publishVideo) {
        this.publishVideo = publishVideo;
        renderer.onVideoPropertiesChanged(publishVideo);
    }

    public boolean getPublishVideo() {
        return publishVideo;
    }

    public void setAudioFallbackEnabled(boolean enabled) {
        audioFallbackEnabled = enabled;
    }

    public boolean getAudioFallbackEnabled() {
        return audioFallbackEnabled;
    }

    public void onPause() {
        renderer.onPause();
        if (capturer != null) {
            capturer.onPause();
        }
    }

    public void onResume() {
        renderer.onResume();
        if (capturer != null) {
            capturer.onResume();
        }
    }

    public void destroy() {
        if (session != null) {
            session.unpublish(this);
        }
        if (capturer != null) {
            capturer.destroy();
        }
    }
}
