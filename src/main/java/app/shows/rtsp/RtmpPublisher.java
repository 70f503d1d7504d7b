/*
 * Publishes the camera capture of one named stream over RTMP and keeps retrying until disconnect
 * is called. startFetchHost asks a backend through fetchStreamInfo for the server of the stream.
 * On success, success builds an rtmp URL and connects the publisher, which answers through
 * onStarted (start publishing) or through onFailedToConnect and onDisconnected (stop, then retry).
 * scheduleRetry waits two seconds, then fetches the host again if the network is up or schedules
 * another retry if it is not. The stopped flag, guarded by lock, is checked at each entry point,
 * so after disconnect no new fetch, connect or retry begins. Stages are also logged as
 * StreamConnectionData analytics events.
 */
package app.shows.rtsp;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.network.interfaces.IResponseListener;
import com.draviria.joyride.red5pro.models.R5PStreamInfo;
import com.takusemba.rtmppublisher.Publisher;
import com.takusemba.rtmppublisher.PublisherListener;

import app.rtmp.publisher.CapturerPublisher;

import app.analytics2.BiEventManager;
import app.battle.analytics.JoyrideUtils;
import app.device.AppEnvironment;
import app.device.ServerUrls;
import app.domain.ServerEnvironment;
import app.messaging.role.MessageRole;
import app.stream.bi.StreamConnectionData;
import app.stream.stats.CameraCapturer;
import app.support.AppUtils;
import app.support.Logger;
import app.util.Utils;

public class RtmpPublisher implements IResponseListener<R5PStreamInfo>, PublisherListener {

    public Publisher publisher;
    public String publishUrl;
    public String streamName;
    /**
     * Set only by disconnect and never cleared, so a disconnected instance cannot be restarted;
     * read and written under lock.
     */
    public boolean stopped = false;
    /**
     * Bound to the main looper, so scheduled retries run on the main thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public Object lock;

    public RtmpPublisher(StreamTarget stream) {
        streamName = stream.streamName;
        stopped = false;
        lock = new Object();
        int bitrate = 200_000;

        // The audio device's capturer is destroyed before the publisher is built, and again in
        // onStarted.
        AppManager.getInstance().getAudioDevice().destroyCapturer();
        CameraCapturer videoReceiver = CameraCapturer.getInstance();
        int width = stream.width;
        int height = stream.height;
        if (videoReceiver == null) {
            throw new IllegalStateException( "videoReceiver should not be null" );
        }

        // Non-positive sizes fall back to 320 by 180; a StreamTarget made with its constructor
        // alone has 0 for both.
        if (width <= 0) {
            width = 320;
        }
        if (height <= 0) {
            height = 180;
        }
        publisher = new CapturerPublisher(height, width, 16_000, bitrate, this, videoReceiver, 20);
    }

    public final void log(String s) {
        Logger.log(Log.INFO, "Shows::RTSPPublisher", s);
    }

    public final void retryConnection() {
        synchronized (lock) {
            if (stopped) return;
        }
        if (JoyrideUtils.isNetworkConnected()) {
            AppUtils.isNeverEnabled();
            startFetchHost();
        } else
            scheduleRetry();
    }

    public final void scheduleRetry() {
        synchronized (lock) {
            if (stopped) return;
        }

        AppUtils.isNeverEnabled();
        // Clearing the handler first leaves at most one pending retry, however many failures
        // arrive.
        cancelRetry();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                retryConnection();
            }
        }, 2000L);
    }

    public void startFetchHost() {
        synchronized (lock) {
            if (stopped) return;
        }

        log("start");

        reportState(StreamConnectionData.StreamState.START, null);
        String r5pBaseUrl;
        // The base URL is chosen in three steps: the environment picks QA or production, a
        // parameter can replace it with the server-provided origin, and the result goes through
        // ServerEnvironment.backend.
        if (AppEnvironment.instance.isNonProduction()) {
            log("start:setting r5p URL to QA " + AppEnvironment.instance.envType.toString());
            r5pBaseUrl = "https://qa-media-origin.example";
        } else
            r5pBaseUrl = "https://media-origin.example";

        if (AppParamModel.getInstance().getOriginFromVI()) {
            r5pBaseUrl = ServerUrls.instance.originUrl;
        }
        r5pBaseUrl = ServerEnvironment.backend(r5pBaseUrl);

        // Any session still publishing is stopped before a new host lookup starts.
        if (publisher.isPublishing())
            publisher.stopPublishing();
        AppUtils.isNeverEnabled();
        JoyrideUtils.fetchStreamInfo(r5pBaseUrl, MessageRole.PUBLISHER, streamName, this);
        reportState(StreamConnectionData.StreamState.FETCH_HOSTNAME, null);
    }

    public final void cancelRetry() {
        // A null token removes every callback and message on this handler, which means every
        // pending retry.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void failure(Throwable throwable, String message) {
        AppUtils.isNeverEnabled();
        scheduleRetry();
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        cancelRetry();
    }

    @Override
    public void onDisconnected() {
        log("onDisconnected");
        // The same recovery as onFailedToConnect: stop publishing, then look up the host again
        // after two seconds.
        publisher.stopPublishing();
        scheduleRetry();
        AppUtils.isNeverEnabled();
    }

    @Override
    public void onFailedToConnect() {
        log("onFailedToConnect");
        publisher.stopPublishing();
        scheduleRetry();
        AppUtils.isNeverEnabled();
    }

    @Override
    public void onStarted() {
        log("onStarted");
        synchronized (lock) {
            if (stopped) return;
        }

        AppUtils.isNeverEnabled();
        AppManager.getInstance().getAudioDevice().destroyCapturer();
        // Publishing starts only once the connection reports started, and never after disconnect.
        publisher.startPublishing();
    }

    @Override
    public void onStopped() {
        log("onStopped");
        AppUtils.isNeverEnabled();
    }

    public final void reportState(StreamConnectionData.StreamState state, String message) {
        // The stream name fills both name fields, and the role is always PUBLISHER.
        StreamConnectionData scd = new StreamConnectionData(state.name(), message, streamName, streamName, MessageRole.PUBLISHER.name());
        BiEventManager.getDefaultInstance().logBiData(scd);
    }

    @Override
    public void success(R5PStreamInfo t) {
        // The whole body holds lock, and Java monitors are reentrant, so connectToServer can lock
        // again while disconnect cannot set stopped between this check and the connect call.
        synchronized (lock) {
            if (stopped) return;

            String report = "Host::" + streamName + "-" + t.getServerAddress() + "-" + t.getRegion() + "-" + t.getScope();
            log("Success:"+streamName+"-"+t.getServerAddress());
            reportState(StreamConnectionData.StreamState.FETCH_HOSTNAME_SUCCESS, report);
            // Port 1935, the standard RTMP port, is passed in as secondUrl.
            connectToServer(t.getServerAddress(), 1935, t.getScope(), streamName);
        }
    }

    public final void connectToServer(String url, int secondUrl, String scope, String streamName) {
        synchronized (lock) {
            if (stopped) return;
        }

        publishUrl = url;
        // A null server address falls back to the single host address from the app parameters.
        if (publishUrl == null) {
            publishUrl = AppParamModel.getInstance().getR5PSingleHostAddress();
        }
        publishUrl = Utils.appendTwoStrings(Utils.newBuilderString("rtmp://")
                        .append(publishUrl)
                        .append(":")
                        .append(secondUrl)
                        .append("/").append(scope), "/",
                streamName);
        StringBuilder builder = Utils.newBuilderString("Trying to publish to : ");
        builder.append(publishUrl).toString();
        AppUtils.isNeverEnabled();
        publisher.connect(publishUrl);
    }

    public void disconnect() {
        // Teardown runs under lock, so a concurrent check of stopped sees either the old state or
        // the fully stopped one.
        synchronized (lock) {
            stopped = true;
            AppUtils.isNeverEnabled();
            log("disconnect");
            publisher.stopPublishing();
            cancelRetry();
            reportState(StreamConnectionData.StreamState.STOP, null);
        }
    }
}
