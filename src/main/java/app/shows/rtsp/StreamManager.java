/*
 * Keeps at most one RTMP publisher and one RTSP subscriber per stream name for a game show screen.
 * Each is created on its first request and torn down on stop or release. A request for a name
 * already present is ignored, so the same stream is never started twice.
 */
package app.shows.rtsp;

import com.facebook.network.connectionclass.ConnectionClassManager;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;
import com.draviria.joyride.red5pro.RTSPSubsciberView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.gameshow.launchpad.GameShowFragment;

public class StreamManager  {

    /**
     * Keyed by stream name; entries leave only through stopPlayer.
     */
    public Map<String, RTSPSubscriber> players;
    public Map<String, RtmpPublisher> publishers;
    public GameShowFragment owner;
    public GameShowInfo gameShowInfo;

    public StreamManager(GameShowFragment fragment, GameShowInfo info) {
        owner = fragment;
        gameShowInfo = info;
        players = new HashMap<>();
        publishers = new HashMap<>();
    }

    public void startPublisher (StreamTarget stream) {
        String streamName = stream.streamName;
        // Only a missing name creates a publisher, and its host lookup starts at once.
        RtmpPublisher publisher = publishers.get(streamName);
        if (publisher == null) {
            publisher = new RtmpPublisher(stream);
            publishers.put(streamName, publisher);
            publisher.startFetchHost();
        }
    }

    public void stopAllPublishers() {
        for (RtmpPublisher publisher : publishers.values()) {
            // Calls onStop on each underlying publisher but keeps the entries, so startPublisher
            // stays a no-op for these names until releasePublishers.
            publisher.publisher.onStop();
        }
    }

    public void releasePublishers() {
        // Keys are copied first because entries are removed inside the loop; removing while
        // iterating keySet directly would throw ConcurrentModificationException.
        Set<String> keysToRemove = new HashSet<>();
        keysToRemove.addAll( publishers.keySet() );
        for (String streamName : keysToRemove) {
            RtmpPublisher publisher = publishers.get(streamName);
            if (publisher != null) {
                publisher.disconnect();
                publishers.remove(streamName);
            }
        }
    }

    public void stopAllPlayers() {
        // The same key copy is needed here, since stopPlayer removes from players.
        Set<String> keysToRemove = new HashSet<>();
        keysToRemove.addAll( players.keySet() );
        for (String streamName : keysToRemove) {
            stopPlayer(streamName);
        }
    }

    public void unmuteAllPublishers() {
        for (RtmpPublisher publisher : publishers.values()) {
            publisher.publisher.unMuteAudio();
        }
    }

    public void startPlayer(StreamTarget stream, RTSPSubsciberView view) {
        String streamName = stream.streamName;
        RTSPSubscriber subscriber = players.get(streamName);
        if (subscriber == null) {
            subscriber = new RTSPSubscriber(this, stream, view);
            players.put(streamName, subscriber);
            subscriber.scheduleConnect();
        }
    }

    public void stopPlayer(String streamName) {
        RTSPSubscriber subscriber = players.get(streamName);
        if (subscriber != null) {
            // The subscriber is unregistered and its pending handler work is cleared before
            // stopConnection, so nothing it scheduled runs afterwards.
            ConnectionClassManager.ConnectionClassManagerHolder.instance.remove(subscriber);

            subscriber.handler.removeCallbacksAndMessages(null);
            subscriber.stopConnection();
            players.remove(streamName);
        }
    }

    public void muteAllPublishers() {
        for (RtmpPublisher publisher : publishers.values()) {
            publisher.publisher.muteAudio();
        }
    }
}
