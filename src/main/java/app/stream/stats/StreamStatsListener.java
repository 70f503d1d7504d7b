/*
 * Receives OpenTok audio and video stats for one subscribed stream. Over windows of at least 10
 * seconds per media type, it works out bitrate and packet loss. When any metric moves past its
 * threshold since the last report, it queues a worker task. That task posts a network-stats event
 * and a subscriber-bandwidth event to EventBus. The callbacks and the task share the public
 * fields.
 */
package app.stream.stats;

import app.concurrent.PriorityTask;
import app.concurrent.ThreadManager;
import app.concurrent.priority.Priority;
import app.adjust.request.EventRequest;
import app.adjust.request.Notification.SubscriberBandwidthChanged;
import app.support.DeviceInfo;
import app.opentok.OpenTokEventManager;
import com.opentok.android.Stream;
import com.opentok.android.SubscriberKit;

import java.util.HashMap;
import java.util.Map;

/**
 * Listen for video and audio stats
 */
public class StreamStatsListener implements SubscriberKit.AudioStatsListener, SubscriberKit.VideoStatsListener {

    /**
     * Taken once from the stream and sent with every report.
     */
    public String sessionId;
    public String partnerUserId;
    /**
     * Bitrates are in bits per second; the last* values hold what was last reported.
     */
    public long videoBitrate, audioBitrate, lastVideoBitrate, lastAudioBitrate;
    /**
     * Packet loss is a fraction from 0 to 1, or -1 when it is unknown for the window.
     */
    public double videoPacketLoss, audioPacketLoss, lastVideoPacketLoss, lastAudioPacketLoss;
    /**
     * The start timestamp and byte count of the current window for each media type. A time of 0
     * means no window has started.
     */
    public double videoStartTime, videoStartBytes, audioStartTime, audioStartBytes;
    /**
     * Cumulative counters from the previous window, used to work out the loss over one window.
     */
    public long previousVideoPacketsReceived, previousVideoPacketsLost;
    public long previousAudioPacketsReceived, previousAudioPacketsLost;

    public StreamStatsListener(Stream stream) {
        this.sessionId = stream.getSession().getSessionId();
        // The partner id is taken from the connection data string.
        this.partnerUserId = OpenTokEventManager.extractUserId(stream.getConnection().getData());
    }


    /**
     * Triggers on a bitrate change of more than 10,000 bits/s or a loss change of more than 0.1.
     * The current value must be positive, so a loss of -1 never triggers.
     */
    public final void reportIfChanged() {
        if ((videoBitrate > 0 && Math.abs(videoBitrate - lastVideoBitrate) > 10 * 1000)
                || (audioBitrate > 0 && Math.abs(audioBitrate - lastAudioBitrate) > 10 * 1000)
                || (videoPacketLoss > 0 && Math.abs(videoPacketLoss - lastVideoPacketLoss) > 10 * 0.01)
                || (audioPacketLoss > 0 && Math.abs(audioPacketLoss - lastAudioPacketLoss) > 10 * 0.01)) {
            // The task reads the fields when it runs, so it can send values newer than the ones
            // that passed the check.
            ThreadManager.getInstance().workerPool.execute(
                new PriorityTask(Priority.HIGH) {
                    @Override
                    public void run() {
                        HashMap<String, String> eventParams = new HashMap<>();
                        eventParams.put("sessionId", sessionId);
                        eventParams.put("galtavikSessionId", sessionId);
                        eventParams.put("partnerUserId", partnerUserId);
                        eventParams.put("video_bitrate", String.valueOf(videoBitrate));
                        eventParams.put("audio_bitrate", String.valueOf(audioBitrate));
                        eventParams.put("video_packet_loss", String.valueOf(videoPacketLoss));
                        eventParams.put("audio_packet_loss", String.valueOf(audioPacketLoss));

                        // Maps the network type name to an index; any other name leaves -1.
                        int networkType = -1;
                        String type = DeviceInfo.getNetworkType();
                        switch (type) {
                            case "wifi":
                                networkType = 0;
                                break;
                            case "4G":
                                networkType = 1;
                                break;
                            case "3G":
                                networkType = 2;
                                break;
                            case "2G":
                                networkType = 3;
                                break;
                            case "no_internet":
                                networkType = 4;
                                break;
                            case "unknown":
                                networkType = 5;
                                break;
                            case "unknown_exception":
                                networkType = 6;
                                break;
                        }
                        String finalResult;
                        // Wifi, 4G, 3G and 2G become "1" to "4". No internet, unknown, the
                        // exception case and unmatched names all become "0".
                        switch (networkType) {
                            case 0:
                                finalResult = "1";
                                break;
                            case 1:
                                finalResult = "2";
                                break;
                            case 2:
                                finalResult = "3";
                                break;
                            case 3:
                                finalResult = "4";
                                break;
                            default:
                                finalResult = "0";
                        }
                        eventParams.put("network_type", finalResult);
                        EventRequest openTokEventRequest =
                                new EventRequest("NOTIFICATION_NETWORK_STATS", eventParams);
                        org.greenrobot.eventbus.EventBus.getDefault().post(openTokEventRequest);


                        Map<String, Object> params = new HashMap<>();

                        /* Convert subscriber bandwidth which is in bits/s to kbit/s. */
                        params.put("subscriberBandwidth",
                                ((double) videoBitrate) / 1024.0);

                        // Long.valueOf expects partnerUserId to be a decimal number; otherwise it
                        // throws NumberFormatException inside the task.
                        params.put("userId", Long.valueOf(partnerUserId));

                        SubscriberBandwidthChanged notification = new SubscriberBandwidthChanged(params);
                        org.greenrobot.eventbus.EventBus.getDefault().post(notification);

                    }
                }
            );

            // Saved only when a report is queued, so small changes keep adding up until they pass
            // a threshold.
            lastAudioBitrate = audioBitrate;
            lastVideoBitrate = videoBitrate;
            lastVideoPacketLoss = videoPacketLoss;
            lastAudioPacketLoss = audioPacketLoss;
        }
    }

    @Override
    public void onAudioStats(SubscriberKit subscriber, SubscriberKit.SubscriberAudioStats stats) {
        long interval = 10 * 1000; //interval in milliseconds
        // The first callback only opens the window, so no bitrate exists before 10 seconds have
        // passed.
        if (audioStartTime == 0) {
            audioStartTime = stats.timeStamp;
            audioStartBytes = stats.audioBytesReceived;
        }
        if ((stats.timeStamp - audioStartTime) >= interval) {
            // Bytes become bits and are divided by elapsed seconds as a double. For example,
            // 125,000 bytes over 10,000 ms give 100,000 bits/s, and over 10,500 ms about 95,238.
            audioBitrate = (long) ((stats.audioBytesReceived - audioStartBytes) * 8 /
                    ((stats.timeStamp - audioStartTime) / 1000));
            audioPacketLoss = -1;
            // In the first window no earlier counters exist, so loss stays -1.
            if (previousAudioPacketsReceived != 0) {
                long packetsLost = (stats.audioPacketsLost - previousAudioPacketsLost);
                long totalPackets = (stats.audioPacketsReceived - previousAudioPacketsReceived) +
                        packetsLost;
                if (totalPackets > 0) {
                    // Loss is lost / (received + lost) within the window. For example, 5 lost and
                    // 95 received give 0.05.
                    audioPacketLoss = (double)packetsLost / (double)totalPackets;
                }
            }
            previousAudioPacketsLost = stats.audioPacketsLost;
            previousAudioPacketsReceived = stats.audioPacketsReceived;
            reportIfChanged();
            // The next window starts where this one ended.
            audioStartTime = stats.timeStamp;
            audioStartBytes = stats.audioBytesReceived;
        }
    }

    @Override
    public void onVideoStats(SubscriberKit subscriber, SubscriberKit.SubscriberVideoStats stats) {
        long interval = 10 * 1000; //interval in milliseconds
        // The first callback only opens the window, so no bitrate exists before 10 seconds have
        // passed.
        if (videoStartTime == 0) {
            videoStartTime = stats.timeStamp;
            videoStartBytes = stats.videoBytesReceived;
        }

        if ((stats.timeStamp - videoStartTime) >= interval) {
            // Same formula as audio. For example, 1,250,000 bytes over 10,000 ms give 1,000,000
            // bits/s.
            videoBitrate = (long) ((stats.videoBytesReceived - videoStartBytes) * 8 /
                    ((stats.timeStamp - videoStartTime) / 1000));
            videoPacketLoss = -1;
            // In the first window no earlier counters exist, so loss stays -1.
            if (previousVideoPacketsReceived != 0) {
                long packetsLost = (stats.videoPacketsLost - previousVideoPacketsLost);
                long totalPackets = (stats.videoPacketsReceived - previousVideoPacketsReceived) +
                        packetsLost;
                if (totalPackets > 0) {
                    // Loss is lost / (received + lost) within the window. For example, 2 lost and
                    // 198 received give 0.01.
                    videoPacketLoss = (double)packetsLost / (double)totalPackets;
                }
            }
            previousVideoPacketsLost = stats.videoPacketsLost;
            previousVideoPacketsReceived = stats.videoPacketsReceived;
            reportIfChanged();
            // The next window starts where this one ended.
            videoStartTime = stats.timeStamp;
            videoStartBytes = stats.videoBytesReceived;
        }
    }

}
