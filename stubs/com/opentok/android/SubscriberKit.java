// Stand-in for the OpenTok Android SDK (video host, not rebuilt here): plays one remote stream of a session.
package com.opentok.android;

import android.content.Context;
import android.view.View;

public class SubscriberKit {

    public interface SubscriberListener {
        void onConnected(SubscriberKit subscriber);

        void onDisconnected(SubscriberKit subscriber);

        void onError(SubscriberKit subscriber, OpentokError error);
    }

    public interface StreamListener {
        void onDisconnected(SubscriberKit subscriber);

        void onReconnected(SubscriberKit subscriber);
    }

    public interface VideoListener {
        void onVideoDataReceived(SubscriberKit subscriber);

        void onVideoDisabled(SubscriberKit subscriber, String reason);

        void onVideoEnabled(SubscriberKit subscriber, String reason);

        void onVideoDisableWarning(SubscriberKit subscriber);

        void onVideoDisableWarningLifted(SubscriberKit subscriber);
    }

    public interface AudioLevelListener {
        void onAudioLevelUpdated(SubscriberKit subscriber, float audioLevel);
    }

    public interface AudioStatsListener {
        void onAudioStats(SubscriberKit subscriber, SubscriberAudioStats stats);
    }

    public interface VideoStatsListener {
        void onVideoStats(SubscriberKit subscriber, SubscriberVideoStats stats);
    }

    public static class SubscriberAudioStats {
        public int audioPacketsLost;
        public int audioPacketsReceived;
        public int audioBytesReceived;
        public double timeStamp;
    }

    public static class SubscriberVideoStats {
        public int videoPacketsLost;
        public int videoPacketsReceived;
        public int videoBytesReceived;
        public double timeStamp;
    }

    private final Stream stream;
    private final BaseVideoRenderer renderer;
    private SubscriberListener subscriberListener;
    private StreamListener streamListener;
    private VideoListener videoListener;
    private AudioLevelListener audioLevelListener;
    private AudioStatsListener audioStatsListener;
    private VideoStatsListener videoStatsListener;
    private boolean subscribeToAudio = true;
    private boolean subscribeToVideo = true;

    protected SubscriberKit(Context context, Stream stream, BaseVideoRenderer renderer) {
        this.stream = stream;
        this.renderer = renderer != null ? renderer : new ViewRenderer(context);
    }

    public Stream getStream() {
        return stream;
    }

    public Session getSession() {
        return stream.getSession();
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

    public void setSubscriberListener(SubscriberListener listener) {
        subscriberListener = listener;
    }

    SubscriberListener getSubscriberListener() {
        return subscriberListener;
    }

    public void setStreamListener(StreamListener listener) {
        streamListener = listener;
    }

    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    public void setAudioLevelListener(AudioLevelListener listener) {
        audioLevelListener = listener;
    }

    public void setAudioStatsListener(AudioStatsListener listener) {
        audioStatsListener = listener;
    }

    public void setVideoStatsListener(VideoStatsListener listener) {
        videoStatsListener = listener;
    }

    public void setSubscribeToAudio(boolean subscribeToAudio) {
        this.subscribeToAudio = subscribeToAudio;
    }

    public boolean getSubscribeToAudio() {
        return subscribeToAudio;
    }

    public void setSubscribeToVideo(boolean subscribeToVideo) {
        this.subscribeToVideo = subscribeToVideo;
        renderer.onVideoPropertiesChanged(subscribeToVideo);
    }

    public boolean getSubscribeToVideo() {
        return subscribeToVideo;
    }

    public void onPause() {
        renderer.onPause();
    }

    public void onResume() {
        renderer.onResume();
    }
}
