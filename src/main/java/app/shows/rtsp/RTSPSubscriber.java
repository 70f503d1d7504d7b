package app.shows.rtsp;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.widget.TextView;

import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.ConnectionQuality;
import com.facebook.network.connectionclass.DeviceBandwidthSampler;
import com.facebook.network.connectionclass.ExponentialGeometricAverage;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;
import com.draviria.joyride.network.interfaces.IResponseListener;
import com.draviria.joyride.red5pro.RTSPSubsciberView;
import com.draviria.joyride.red5pro.models.R5PStreamInfo;
import com.draviria.joyride.rtsp.IRTSPEventListener;
import com.draviria.joyride.rtsp.VideoPlayerException;

import java.util.Collection;
import java.util.LinkedList;

import app.analytics2.BiEventManager;
import app.analytics2.EventParam;
import app.battle.analytics.JoyrideUtils;
import app.domain.ServerEnvironment;
import app.concurrent.MainThreadExecutor;
import app.concurrent.ThreadManager;
import app.device.AppEnvironment;
import app.gameshow.launchpad.GameShowFragment;
import app.messaging.role.MessageRole;
import app.stream.bi.PrebuiltData;
import app.stream.bi.StreamConnectionData;
import app.support.AppUtils;
import app.support.ElapsedTimeClock;
import app.support.GameShowManager;
import app.support.Logger;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaMeta;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.MediaInfo;

/**
 * Serves as the stream-info response listener, the player's event listener and a bandwidth quality
 * listener; the constructor registers the last role with the shared connection class manager.
 */
public class RTSPSubscriber implements IResponseListener, IRTSPEventListener,
        ConnectionClassManager.ConnectionClassStateChangeListener {

    static final String TAG = "Shows::RTSPSubscriber";
    /**
     * In startConnection only UNKNOWN, CONNECTION_ERROR, CONNECTION_STOPPED and
     * CONNECTION_SWITCH_STREAM let a start proceed; every other state makes it abort with
     * START_ABORT.
     */
    private enum ConnectionState {
        UNKNOWN,
        CONNECTION_STARTED,
        CONNECTION_STARTED_AFTER_RETRY,
        CONNECTION_COMPLETE,
        CONNECTION_STOPPED,
        CONNECTION_ERROR,
        DISCONNECTED,
        CONNECTION_SWITCH_STREAM
    }

    /**
     * Also the lock for streamUrl, surface, paused and the player calls, so surface callbacks and
     * connection steps never interleave.
     */
    private final PlayerWrapper playerHolder = new PlayerWrapper();

    /**
     * The view's size in pixels; surfaceChanged overwrites it with nonzero sizes, and
     * updateAspectRatio scales the stream to fit it.
     */
    private int videoWidth;
    private int videoHeight;
    RTSPSubsciberView view;
    SurfaceHolder surfaceHolder;
    /**
     * Null until surfaceChanged runs and again after surfaceDestroyed; connectToStream starts
     * playback only when it is set, otherwise surfaceChanged starts it later.
     */
    Surface surface;
    private String streamUrl;
    private ConnectionState connectionState = ConnectionState.UNKNOWN;
    /**
     * pause mutes the player without changing this field, so resume and startPlayer can restore
     * the level kept here.
     */
    float volume = 1.0f;
    /**
     * While true, startConnection aborts and connectToStream stores the URL without creating a
     * player.
     */
    boolean paused = false;
    private String showId;
    String streamName;
    StreamManager owner;
    /**
     * Keeps the slow-connection popup to at most one showing per subscriber.
     */
    boolean slowWarningShown = false;
    /**
     * Appended to streamName to move to the alternate stream on low bandwidth, and removed again
     * if that lookup fails.
     */
    private String streamSuffix = "-VGA";
    /**
     * Set when a bandwidth change starts a stream switch; cleared by failure (which reverts the
     * name) or by connectToStream once it tears down the current stream.
     */
    private boolean pendingStreamSwitch = false;

    /**
     * Main-looper handler for retries, stats and UI posts; removeCallbacksAndMessages(null) in
     * startConnection and connectToStream also cancels the statsTask chain and any pending retry.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    private TextView statusView;


    /**
     * Takes the name, sizes and status view from the stream target, clears the shared bandwidth
     * reading so earlier samples do not carry over, and subscribes to quality changes and surface
     * changes.
     */
    public RTSPSubscriber(StreamManager owner, StreamTarget streamData, RTSPSubsciberView view) {
        final String name = streamData.streamName;
        final TextView statusTextView = streamData.view;
        this.owner = owner;
        this.showId = String.valueOf(owner.gameShowInfo.getGameShowId());
        this.streamName = name;
        this.videoHeight = streamData.width;
        this.videoWidth = streamData.height;
        this.view = view;
        statusView = statusTextView;
        this.playerHolder.listener = this;
        surfaceHolder = view.getHolder();

        // reset the bandwidth measurement
        ConnectionClassManager connectionClassManager = ConnectionClassManager.ConnectionClassManagerHolder.instance;
        ExponentialGeometricAverage downloadBandwidth = connectionClassManager.downloadBandwidth;
        // Sets the average to -1 with a count of zero, the same reset onCompletion does when a
        // stream ends.
        if (downloadBandwidth != null) {
            downloadBandwidth.value = -1.0d;
            downloadBandwidth.count = 0;
        }
        connectionClassManager.currentBandwidthConnectionQuality.set(ConnectionQuality.UNKNOWN);

        // listen for bandwidth quality changes
        ConnectionClassManager listenerManager = ConnectionClassManager.ConnectionClassManagerHolder.instance;
        listenerManager.listenerList.add(this);
        listenerManager.currentBandwidthConnectionQuality.get();

        // Keeps the surface field in step with the view so playback can be attached or detached
        // whenever the surface changes.
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Logger.log(4, TAG, "surfaceChanged w: " + width + ", h: " + height + ", scaleX=" + view.getScaleX() + ", for " + name);
                // A zero width or height is ignored, so the last known size stays in use.
                if (width != 0 && height != 0) {
                    videoWidth = width;
                    videoHeight = height;
                }
                updateAspectRatio();
                // If the URL is already known, playback attaches now; if not, connectToStream
                // attaches it when the URL arrives. Player errors are swallowed so the callback
                // never throws.
                synchronized (playerHolder) {
                    surface = holder.getSurface();
                    if (streamUrl != null) {
                        try {
                            playerHolder.setSurface(surface);
                            playerHolder.start();
                        } catch (Exception ex) {
                        }
                    }
                }
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Logger.log(4, TAG, "surface holder created");
            }
            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Logger.log(4, TAG, "surfaceDestroyed");
                synchronized (playerHolder) {
                    // The field is cleared before the player is detached, so connectToStream
                    // cannot hand a destroyed surface to the player.
                    surface = null;
                    try {
                       playerHolder.setSurface(null);
                    } catch (VideoPlayerException ex) {
                    }
                }
            }
        });
    }

    /**
     * Stop, release and detach run in one try, so an exception in an earlier step skips the later
     * ones.
     */
    private void releasePlayer() {
        synchronized (playerHolder) {
            try {
                playerHolder.stop();
                playerHolder.release();
                playerHolder.setSurface(null);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Creates a new player, applies the stored volume and sets the data source, but does not start
     * playback; callers follow with setSurface and start. Does nothing while streamUrl is null.
     */
    private void startPlayer() {
        synchronized (playerHolder) {
            if (streamUrl != null) {
                playerHolder.initPlayer();
                playerHolder.setVolume(this.volume);
                try {
                    playerHolder.setDataSource(streamUrl);
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Clears paused before startConnection(true), since that call aborts while paused; it still
     * aborts if the connection state does not allow a start.
     */
    public void resume() {
        postEvent(StreamConnectionData.StreamState.VIDEO_RENDER_RESUMED, null);
        synchronized (playerHolder) {
            paused = false;
            startConnection(true);
            playerHolder.setVolume(volume);
        }
    }

    /**
     * Mutes instead of stopping, so the connection stays open; the flag only blocks new
     * connections and player creation.
     */
    public void pause() {
        postEvent(StreamConnectionData.StreamState.VIDEO_RENDER_PAUSED, null);
        synchronized (playerHolder) {
            paused = true;
            playerHolder.setVolume(0);
        }
    }

    /**
     * Logs a broadcast_stats event. Each numeric value defaults to -1, and player figures are read
     * only when a player exists; without one, total_bytes_sent is sent as -2.
     */
    private void sendBroadcastStats() {

        Collection<EventParam> eventParams = new LinkedList<>();

        eventParams.add(new EventParam("eventName", "broadcast_stats"));
        eventParams.add(new EventParam("role", MessageRole.SUBSCRIBER.name()));
        eventParams.add(new EventParam("show_id", showId));

        // Bandwidth is formatted to two decimals, e.g. 1234.567 becomes "1234.57".
        String serverBandwidth = String.format("%.2f", ConnectionClassManager.ConnectionClassManagerHolder.instance.getDownloadKBitsPerSecond());
        float fps = -1.0f, videoDecodeFps = -1.0f;
        long frameDropCount = -1;
        float avDelay = -1.0f, avDiff = -1.0f;

        // The wrapped player is read directly, so no exception is thrown when none exists; the
        // null branch covers that case.
        IMediaPlayer mediaPlayer = playerHolder.wrappedMP;

        if (mediaPlayer != null) {
            IjkMediaPlayer ijkMediaPlayer = (IjkMediaPlayer) mediaPlayer;
            fps = ijkMediaPlayer.getVideoOutputFramesPerSecond();
            videoDecodeFps = ijkMediaPlayer.getVideoDecodeFramesPerSecond();
            ijkMediaPlayer.getVideoCachedDuration();
            ijkMediaPlayer.getAudioCachedDuration();
            ijkMediaPlayer.getVideoCachedBytes();
            ijkMediaPlayer.getAudioCachedBytes();
            avDelay = ijkMediaPlayer.getAVDelay();
            avDiff = ijkMediaPlayer.getAVDiff();
            frameDropCount = ijkMediaPlayer.getFrameDropCount();
            boolean neverEnabled = AppUtils.isNeverEnabled();

            eventParams.add(new EventParam("nb_video_frames", "" + fps));
            eventParams.add(new EventParam("nb_audio_frames", "" + videoDecodeFps));
            eventParams.add(new EventParam("pkts_video_dropped", "" + frameDropCount));
            eventParams.add(new EventParam("subscribe_bitrate", serverBandwidth + ""));
            eventParams.add(new EventParam("subscribe_latency", "" + avDelay));
            eventParams.add(new EventParam("buffered_time", "" + avDiff));
        } else {
            final int totalBytes = -2;
            eventParams.add(new EventParam("total_bytes_sent", "" + totalBytes));
            Logger.log(5, "RTSPPlayer", "null media player");
        }

        AppUtils.isNeverEnabled();

        PrebuiltData prebuiltData = new PrebuiltData(eventParams);
        BiEventManager.getDefaultInstance().logBiData(prebuiltData);
    }

    /**
     * Scales the surface by the larger of the view-to-stream ratios, so the stream fills the view.
     * Example: view 1080x1920 and stream 640x480 give ratios 1.6875 and 4.0; 4.0 wins, so the
     * surface is 2560x1920 and the width overflows the view.
     */
    private void updateAspectRatio() {
        int vw=0, vh=0;
        try {
            PlayerWrapper playerHolder1 = this.playerHolder;
            IMediaPlayer player = playerHolder1.wrappedMP;
            // With no player, the thrown exception is caught just below, leaving both sizes at 0
            // so the method returns before scaling.
            if (player == null) {
                throw new VideoPlayerException(playerHolder1.playerNotReadyMessage);
            }
            MediaInfo mediaInfo = player.getMediaInfo();
            if (mediaInfo != null) {
                IjkMediaMeta mMeta = mediaInfo.mMeta;
                if (mMeta != null) {
                    if (mMeta.mVideoStream != null) {
                        vw = mMeta.mVideoStream.mWidth;
                        vh = mMeta.mVideoStream.mHeight;
                    }
                }
            }
        } catch (VideoPlayerException ex) {
        }

        String logMessage = "setAspectRatio before vw=" + vw + ", vh=" + vh + ", mW=" + videoWidth + ", mH=" + videoHeight + ", for " + streamName;

        // Returns early only when both sizes are zero, e.g. when the player or its media info is
        // not available yet.
        if (vh == 0 && vw == 0) {
            logMessage = "setAspectRatio no action now as stream height, width = 0 for " + streamName;
            return;
        }
        float widthRatio = (float) videoWidth / (float) vw;
        float heightRatio = (float) videoHeight / (float) vh;
        // scale by the larger ratio so the stream fills the view
        float ratio = widthRatio > heightRatio ? widthRatio : heightRatio;
        float scaledWidth = ratio * vw, scaledHeight = ratio * vh;
        // The scaled height is passed first and the width second.
        view.setSurfaceSize((int) (scaledHeight), (int) (scaledWidth));

        logMessage = "setAspectRatio finally w=" + scaledWidth + ", h=" + scaledHeight + ", for " + streamName;
    }

    /**
     * The stream-info lookup failed. During a stream switch, the name loses its suffix and no
     * retry is scheduled, so playback stays on the current stream; otherwise the state becomes
     * CONNECTION_ERROR and a retry runs after 2000 ms.
     */
    @Override
    public void failure(Throwable cause, String message) {
        StringBuilder logMessage = new StringBuilder("FAILURE:");
        logMessage.append(cause != null ? cause.getMessage() : "").append(message).append(", for :");
        logMessage(logMessage.append(streamName).toString());

        postEvent(StreamConnectionData.StreamState.FETCH_HOSTNAME_FAILURE,
                new StringBuilder("FAILURE:").append(cause != null ? cause.getMessage() : "").append(message).toString());

        if (pendingStreamSwitch) {
            pendingStreamSwitch = false;
            // replace removes every occurrence of the suffix, e.g. "show42-VGA" becomes "show42".
            streamName = streamName.replace(streamSuffix, "");
            boolean neverEnabled = AppUtils.isNeverEnabled();
        } else {
            setConnectionState(ConnectionState.CONNECTION_ERROR);
            scheduleRetry(true);
        }
    }

    /**
     * When the pause logic is on and the show is not ready, connecting waits until the show start
     * minus a random back-off. Example: start in 300000 ms and back-off 45000 post the task 255000
     * ms later. A negative total runs at once because Handler treats negative delays as zero.
     * startConnection still aborts if the show is not ready when the task runs.
     */
    public void scheduleConnect() {
        if (JoyrideUtils.isR5PPauseLogicEnabled() && !GameShowManager.getInstance().isShowReady()) {
            GameShowInfo gameShowInfo = GameShowManager.getInstance().getCurrentShow();
            long elapsedShowTimeDelay = 0, totalWaitingBackoffTime = 0;
            if (gameShowInfo != null) {
                long startTime = gameShowInfo.getStartTimeInMillis();
                long elapsedTime = ElapsedTimeClock.getInstance().getElapsedMillis();
                elapsedShowTimeDelay = startTime - elapsedTime;
                elapsedShowTimeDelay = elapsedShowTimeDelay > 0 ? elapsedShowTimeDelay : 0;
            }

            int randomBackOff = AppUtils.randomInt(120000);
            totalWaitingBackoffTime = (elapsedShowTimeDelay - randomBackOff);
            MainThreadExecutor mainThreadExecutor = ThreadManager.getInstance().mainExecutor;
            Runnable connectTask = new Runnable() {
                @Override
                public void run() {
                    startConnection(false);
                }
            };
            mainThreadExecutor.handler.postDelayed(connectTask, totalWaitingBackoffTime);
            String logMessage = "connectChannel:connecting r5p stream in " + totalWaitingBackoffTime + "from now";

        } else {
            startConnection(false);
        }
    }

    /**
     * The STOPPED state lets a later startConnection proceed again.
     */
    public void stopConnection() {
        synchronized (this.playerHolder) {
            this.releasePlayer();
            this.streamUrl = null;
            setConnectionState(ConnectionState.CONNECTION_STOPPED);
        }
    }

    /**
     * The player reports the end of the stream. stopStreaming clears the URL and schedules a
     * retry: 2000 ms after a failure, 1000 ms otherwise. The method also hides the card content,
     * stops bandwidth sampling and ends the stats chain.
     */
    @Override
    public void onCompletion(boolean isFailed) {
        this.releasePlayer();
        this.stopStreaming(isFailed);
        owner.owner.showCardContent(false);

        String message = "Video render stopped: " + isFailed;
        if (isFailed) {
            postEvent(StreamConnectionData.StreamState.VIDEO_RENDER_ERROR, message);
            sendBroadcastStats();
        } else {
            postEvent(StreamConnectionData.StreamState.VIDEO_RENDER_STOP, message);
        }

        // stop bandwidth sampling
        DeviceBandwidthSampler bandwidthSampler = DeviceBandwidthSampler.DeviceBandwidthSamplerHolder.instance;
        // The counter is shared with onVideoRenderStart; only the stop that brings it to zero
        // sends message 2.
        if (bandwidthSampler.samplingCounter.decrementAndGet() == 0) {
            bandwidthSampler.handler.sendEmptyMessage(2);
        }

        // reset the bandwidth measurement
        ConnectionClassManager connectionClassManager = ConnectionClassManager.ConnectionClassManagerHolder.instance;
        ExponentialGeometricAverage downloadBandwidth = connectionClassManager.downloadBandwidth;
        if (downloadBandwidth != null) {
            downloadBandwidth.value = -1.0d;
            downloadBandwidth.count = 0;
        }
        connectionClassManager.currentBandwidthConnectionQuality.set(ConnectionQuality.UNKNOWN);

        // Holds the same lock that statsTask holds while re-posting, so a run in progress finishes
        // its re-post before this removal clears it.
        synchronized (statsTask) {
            handler.removeCallbacks(statsTask);
        }
    }

    /**
     * Sends stats and re-posts itself every 15000 ms. The chain stops only through removeCallbacks
     * here or removeCallbacksAndMessages(null).
     */
    private Runnable statsTask = new Runnable() {
        @Override
        public void run() {
            synchronized (statsTask) {
                sendBroadcastStats();
                handler.postDelayed(statsTask, 15000);
            }
        }
    };

    /**
     * Each change logs stats at once on the main handler. The first two quality ordinals can
     * switch the stream to the suffixed name; any other ordinal returns after logging.
     */
    @Override
    public void onBandwidthStateChange(ConnectionQuality bandwidthState) {
        String logMessage = "onBandwidthStateChange: " + bandwidthState.name() + ", currentBandwidth: " + ConnectionClassManager.ConnectionClassManagerHolder.instance.getDownloadKBitsPerSecond() + "Kbps";
        boolean neverEnabled = AppUtils.isNeverEnabled();

        Runnable command = new Runnable() {
            @Override
            public void run() {
                sendBroadcastStats();
            }
        };
        handler.post(command);
        // the first quality shows a warning once; only the first two go on to the stream switch
        switch (bandwidthState.ordinal()) {
            case 0:
                // The popup is skipped while paused, and the flag is set only when the popup is
                // posted, so a paused subscriber can still show it later.
                if (!slowWarningShown && !paused) {
                    handler.post( new SlowConnectionNotifier(this));
                    slowWarningShown = true;
                }
                break;
            case 1:
                break;
            default:
                return;
        }

        if (!AppParamModel.getInstance().isMultiStreamEnabled()) {
            return;
        }

        boolean proceed = false;
        // The contains check makes the switch one-way: once the name carries the suffix, later low
        // readings change nothing. Example: "show42" becomes "show42-VGA".
        if (!streamName.contains(streamSuffix)) {
            proceed = true;
        }
        if (proceed) {
            streamName = streamName.concat(streamSuffix);
            pendingStreamSwitch = true;
            // CONNECTION_SWITCH_STREAM is one of the states that let startConnection proceed, so
            // scheduleConnect can start the new lookup.
            setConnectionState(ConnectionState.CONNECTION_SWITCH_STREAM);
            scheduleConnect();
            neverEnabled = AppUtils.isNeverEnabled();
        }
    }

    /**
     * Restarts the stats chain and sizes the surface, now that the player knows the video size,
     * then shows the view and starts bandwidth sampling.
     */
    @Override
    public void onVideoRenderStart() {
        String logMessage = "onVideoRenderStart for stream " + streamName;
        synchronized (statsTask) {
            // Removing before posting leaves exactly one statsTask chain, even if render starts
            // more than once.
            handler.removeCallbacks(statsTask);
            handler.post(statsTask);
        }

        Runnable command = new Runnable() {
            @Override
            public void run() {
                updateAspectRatio();
            }
        };

        handler.post(command);

        owner.owner.showSurfaceView(streamName);

        postEvent(StreamConnectionData.StreamState.VIDEO_RENDER_START, "Video render started");

        // start bandwidth sampling
        DeviceBandwidthSampler bandwidthSampler = DeviceBandwidthSampler.DeviceBandwidthSamplerHolder.instance;
        // Only a start that finds the count at zero sends message 1 and stamps lastTimeReading; later starts
        // just raise the count.
        if (bandwidthSampler.samplingCounter.getAndIncrement() == 0) {
            bandwidthSampler.handler.sendEmptyMessage(1);
            bandwidthSampler.lastTimeReading = SystemClock.elapsedRealtime();
        }
    }

    /**
     * After CONNECTION_COMPLETE, further starts abort until a failure or stop changes the state.
     */
    @Override
    public void onConnectedToStream() {
        String logMessage = "onConnectedToStream for " + this.streamName;
        synchronized (playerHolder) {
            this.setConnectionState(ConnectionState.CONNECTION_COMPLETE);
        }
        postEvent(StreamConnectionData.StreamState.STREAM_CONNECTED, "onConnectedToStream");
    }

    /**
     * Casts the lookup response to R5PStreamInfo and connects on port 8554 with the scope and name
     * that the response supplies.
     */
    @Override
    public void success(Object response) {
        R5PStreamInfo streamData = (R5PStreamInfo) response;
        logMessage(new StringBuilder("Success:").append(streamData.getName()).append("-").append(streamData.getServerAddress()).toString());
        String message = "Host::" + this.streamName + "-"+ streamData.getServerAddress() + "-" + streamData.getRegion() + "-" + streamData.getScope();

        postEvent(StreamConnectionData.StreamState.FETCH_HOSTNAME_SUCCESS, message);

        connectToStream(streamData.getServerAddress(),
                8554,
                streamData.getScope(), streamData.getName());

    }

    /**
     * Every change to connectionState after construction goes through this method.
     */
    private void setConnectionState(ConnectionState newState) {
        String logMessage = "setConnectionState + " + newState;
        connectionState = newState;
    }

    /**
     * Checks whether a start may proceed, then requests stream info for the current streamName.
     * The reply comes back through success or failure. The default branch throws if a
     * ConnectionState constant is added without being handled.
     */
    private void startConnection(boolean shouldStop) {

        postEvent(StreamConnectionData.StreamState.START, null);

        boolean couldProceed = false;
        // Checked in order: paused first, then show readiness, then the connection state.
        if (paused) {
            couldProceed = false;
        } else if (JoyrideUtils.isR5PPauseLogicEnabled() && !GameShowManager.getInstance().isShowReady()) {
            couldProceed = false;
        } else {
            switch (connectionState) {
                case UNKNOWN:
                case CONNECTION_ERROR:
                case CONNECTION_STOPPED:
                case CONNECTION_SWITCH_STREAM:
                    couldProceed = true;
                    break;

                case CONNECTION_STARTED_AFTER_RETRY:
                case CONNECTION_STARTED:
                case CONNECTION_COMPLETE:
                case DISCONNECTED:
                    break;
                default:
                    throw new RuntimeException("Connection State Not Handled");
            }
        }

        if (!couldProceed) {
            postEvent(StreamConnectionData.StreamState.START_ABORT, new StringBuilder("start with retry - cannot start connection currentState: ").append(connectionState.name()).toString());
            return;
        }

        // A retrying start clears every pending handler task, including other retries and the
        // stats chain, before it marks the new attempt.
        if (shouldStop) {
            logMessage("stop");
            setConnectionState(ConnectionState.CONNECTION_STOPPED);
            handler.removeCallbacksAndMessages(null);
            setConnectionState(ConnectionState.CONNECTION_STARTED_AFTER_RETRY);
        } else {
            setConnectionState(ConnectionState.CONNECTION_STARTED);
        }

        // Production lookup host; non-production environments switch to the QA host, and
        // ServerEnvironment.backend decides the final value.
        String host = "https://stream-infra.example";

        if (AppEnvironment.instance.isNonProduction()) {
            logMessage(new StringBuilder("start:setting r5p URL to QA ").append(AppEnvironment.instance.envType.toString()).toString());
            host = "https://qa-stream-infra.example";
        }
        host = ServerEnvironment.backend(host);
        // FETCH_HOSTNAME is posted only after this request has been issued.
        JoyrideUtils.fetchStreamInfo(host, MessageRole.SUBSCRIBER, this.streamName, this);

        postEvent(StreamConnectionData.StreamState.FETCH_HOSTNAME, null);
    }

    /**
     * Both branches call startConnection(true); the flag only picks the delay, 2000 ms versus 1000
     * ms.
     */
    private void scheduleRetry(boolean shouldStop) {
        if (shouldStop) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startConnection(true);
                }
            }, 2000);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startConnection(true);
                }
            }, 1000);
        }
    }

    private void logMessage(String message) {
        Logger.log(4, TAG, message);
    }

    /**
     * Uses streamName as it is at call time, so events sent after a switch carry the suffixed
     * name.
     */
    private void postEvent(StreamConnectionData.StreamState state, String error) {
        StreamConnectionData streamConnectionData = new StreamConnectionData(state.name(), error, this.streamName, this.streamName, MessageRole.SUBSCRIBER.name());
        BiEventManager.getDefaultInstance().logBiData(streamConnectionData);
    }

    /**
     * When a switch is pending and playback is not paused, it shows the card content, then fully
     * stops the current stream. Only after that does it build the new URL.
     */
    private void connectToStream(String destHost, int port, String scope, String name) {
        synchronized (playerHolder) {
            if (!this.paused && this.pendingStreamSwitch) {
                this.pendingStreamSwitch = false;
                if (owner.owner != null) {
                    // Posted on the main executor, which reads the fragment again when it runs and
                    // skips it if that is now null.
                    MainThreadExecutor mainThreadExecutor = ThreadManager.getInstance().mainExecutor;
                    Runnable showCardTask = new Runnable() {
                        @Override
                        public void run() {
                            final GameShowFragment fragment = owner.owner;
                            if (fragment != null) {
                                fragment.showCardContent(true);
                            }
                        }
                    };
                    mainThreadExecutor.handler.post(showCardTask);
                }
                logMessage("stop");
                setConnectionState(ConnectionState.CONNECTION_STOPPED);
                handler.removeCallbacksAndMessages(null);
                stopConnection();
            }
            streamUrl = destHost;
            // A null host falls back to the single host address from the app parameters.
            if (streamUrl == null) {
                streamUrl = AppParamModel.getInstance().getR5PSingleHostAddress();
            }
            streamUrl = "rtsp://" + streamUrl + ":" + port + "/" + scope + "/" + name;

            // While paused, the URL is kept but no player is created.
            if (!this.paused) {
                try {
                    startPlayer();
                    // Without a surface, the player is only prepared; surfaceChanged attaches and
                    // starts it once a surface exists.
                    if (surface != null) {
                        playerHolder.setSurface(surface);
                        playerHolder.start();
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Clearing the URL keeps surfaceChanged from restarting playback, and STOPPED lets the
     * scheduled retry's startConnection proceed.
     */
    private void stopStreaming(boolean shouldStop ) {
        synchronized (this.playerHolder) {
            this.streamUrl = null;
            setConnectionState(ConnectionState.CONNECTION_STOPPED);
            scheduleRetry(shouldStop);
        }
    }
}
