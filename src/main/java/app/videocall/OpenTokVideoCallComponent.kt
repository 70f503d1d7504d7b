package app.videocall

import android.util.Log
import app.alerts.ErrorAlertManager
import app.alerts.UserHelper
import app.concurrent.ThreadManager
import app.domain.ErrorType
import app.adjust.request.Notification
import app.adjust.request.OverloadedNotification
import app.support.AppUtils
import app.support.Logger
import app.opentok.OpenTokParticipant.ParticipantMode
import app.opentok.OpenTokEventManager
import app.opentok.OpenTokManager
import app.call.state.RevealState
import app.call.state.ToggleState
import app.stream.stats.CameraCapturer
import com.draviria.joyride.AppManager
import com.draviria.joyride.IVideoClient
import com.draviria.joyride.models.user.UserModel
import com.draviria.joyride.videoCall.IParticipantViewChangeListener
import com.draviria.joyride.videoCall.IVideoCallComponent
import com.draviria.joyride.videoCall.IVideoCallComponentListener
import com.draviria.joyride.views.IParticipantCellView
import com.opentok.android.SubscriberKit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Turns EventBus call notifications into video client and listener calls. It is subscribed from
 * startSession or joinSession until leaveSession.
 */
class OpenTokVideoCallComponent(
        // video client delegate
        private val videoClient: IVideoClient)
    : IVideoCallComponent, IParticipantViewChangeListener {
    // while true, participant reloads are deferred
    private var deferUpdates = false
    // if update is deferred, keep track of the pending participants
    private val pendingParticipantIds: MutableSet<Long> = HashSet()
    // local log tag for logging
    private val logTag = "[TokBox][BVM]"
    // listener to the call
    private var listener: IVideoCallComponentListener? = null
    // active participant views by user id
    private var activeParticipantViews: Map<Long, IParticipantCellView> = LinkedHashMap()
    // OpenTok session id for video call channel
    private var galtaVikSessionId: String = ""

    fun onSelfVideoChatDisconnected(userInfo: Map<*,*>, isFailed: Boolean) {
        Logger.log(Log.INFO, logTag, "Video chat disconnected, close game and go back to call friend view.")
        Logger.log(Log.INFO, logTag, "selfVideoChatDisconneted isFailed: $isFailed")
    }

    fun onSelfVideoChatConnected(userInfo: Map<*,*>) {
        Logger.log(Log.INFO, logTag, "selfVideoChatConnected")
        videoClient.startPublish()
    }

    /**
     * Registers this object with the event bus if it is not registered yet.
     */
    fun registerForNotifications() {
        Logger.log(Log.INFO, logTag, "registerForNotification - registering....")
        EventBus.getDefault().run {
            // startSession and joinSession both register, and EventBus throws if the same
            // subscriber registers twice.
            if (!isRegistered(this@OpenTokVideoCallComponent)) {
                register(this@OpenTokVideoCallComponent)
            }
        }
    }

    /**
     * Video call activity cleanup
     */
    override fun cleanUp() {
        CameraCapturer.getInstance().pauseVideo()
        clearVideoView()
    }

    /**
     * Method called when the user is about to start a video chat
     */
    fun onSelfVideoChatWillConnect() {
        clearVideoView()
        refreshVideoViews()
        videoClient.addDummyParticipantsView(listOf(UserHelper.getInstance().currentUser))
    }

    fun refreshVideoViews() {
        videoClient.setupView(this, null, activeParticipantViews)
    }

    /**
     * @return the active participant views by user id
     */
    override fun getCurrentActiveParticipantCellViews() = activeParticipantViews

    /**
     * @param type                       - [ParticipantMode]
     * @return participantCountForMode   - number of participants
     */
    override fun getItemCount(type: ParticipantMode): Int {
        // Only the Active mode is counted; every other mode reports 0.
        when (type) {
            ParticipantMode.Active -> return activeParticipantViews.size
            else -> {}
        }
        return 0
    }

    /**
     * Resumes the camera and rebuilds the video views
     */
    override fun initStream() {
        CameraCapturer.getInstance().unpause()
        clearVideoView()
        refreshVideoViews()
    }

    /**
     * Joins a video call with participants, using an existing galtaVikSessionId
     */
    override fun joinSession() {
        // Uses the id stored by startSession, so startSession must run first.
        videoClient.connectToChannel(null, galtaVikSessionId, null)
        registerForNotifications()
    }

    /**
     * Method called to leave the channel
     */
    override fun leaveSession() {
        videoClient.connectToChannel(null, null, null)
        Logger.log(Log.INFO, logTag, "registerForNotification - unregistering....")
        EventBus.getDefault().run {
            // Guarded because leaveSession can run more than once, from the disconnect branch and
            // from the posted failure path.
            if (isRegistered(this@OpenTokVideoCallComponent)) {
                unregister(this@OpenTokVideoCallComponent)
            }
        }
    }

    /**
     * Method to mute / unMute the whole call
     *
     * @param isMuted - the new mute state of the call
     */
    override fun muteCallAudio(isMuted: Boolean) {
        videoClient.setMuted(isMuted)
    }

    /**
     * Handle any notification sent from the user's notifications
     *
     * @param openTokMessage [OverloadedNotification]
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(openTokMessage: OverloadedNotification) {
        val name = openTokMessage.eventName
        val info = openTokMessage.params
        val payloadObject = openTokMessage.payload
        Logger.log(Log.INFO, logTag, "Received Notification with name =$name")
        Logger.log(Log.INFO, logTag, "Information =$info")
        when (name) {
            "NOTIFICATION_PARTICIPANT_AUDIO_ENABLED" -> updateParticipantAudioState(payloadObject as SubscriberKit,
                    ToggleState.Enabled)
            "NOTIFICATION_PARTICIPANT_AUDIO_DISABLED" -> updateParticipantAudioState(payloadObject as SubscriberKit,
                    ToggleState.Disabled)
            "NOTIFICATION_PARTICIPANT_VIDEO_CHAT_CONNECTED" -> {
                // userData may not be parseable
                var participantUserModel = UserModel.getUserModel(info["userData"] as String)
                // If we can't parse participant's info from userData - then create a temporary User model with participantId
                if (participantUserModel == null) {
                    participantUserModel = UserModel()
                    // Fallback id from info["userId"]: a missing value throws NullPointerException
                    // and a non-numeric one throws NumberFormatException.
                    participantUserModel.userId = java.lang.Long.valueOf((info["userId"] as String?)!!)
                    // For example, user 42 is shown as "42- WEB".
                    participantUserModel.displayName = participantUserModel.userIdAsString + "- WEB"
                }
                if (videoClient.addDummyParticipantView(participantUserModel, true)) {
                    listener?.let {
                        it.onParticipantVideoChatConnected(participantUserModel.userIdAsString)
                    }
                }
            }
            "NOTIFICATION_PARTICIPANT_VIDEO_CHAT_DISCONNECTED" -> {
                Logger.log(Log.INFO, logTag, "participantVideoChatDisconnected")
                val userId = info["userId"]
                var participantDestroyed = false
                // The id can arrive as a String, Double or Long; a Double such as 42.0 becomes 42.
                // Any other type removes nothing, so no disconnect is reported.
                when (userId) {
                    is String -> {
                        participantDestroyed = videoClient.removeParticipantViewForUserId(userId.toLong())
                    }
                    is Double -> {
                        participantDestroyed = videoClient.removeParticipantViewForUserId(userId.toLong())
                    }
                    is Long -> {
                        participantDestroyed = videoClient.removeParticipantViewForUserId(userId)
                    }
                    else -> {
                    }
                }

                if (participantDestroyed) {
                    // One or no active views left counts as the end of the call. The session is
                    // left, and the disconnect is still reported afterwards.
                    if (activeParticipantViews.size <= 1) {
                        leaveSession()
                        listener?.onVideoCallExit(ErrorType.None)
                    }
                    listener?.onParticipantVideoChatDisconnected(userId.toString())
                }
            }
            "NOTIFICATION_PARTICIPANT_VIDEO_CHAT_ENABLED" -> updateParticipantVideoState(payloadObject as SubscriberKit, RevealState.ShowingVideo)
            "NOTIFICATION_PARTICIPANT_VIDEO_CHAT_DISABLED" -> updateParticipantVideoState(payloadObject as SubscriberKit, RevealState.ShowWithoutLoader)
            "NOTIFICATION_PARTICIPANT_VIDEO_STARTED" -> onParticipantVideoStarted(info)
            "NOTIFICATION_SELF_VIDEO_CHAT_WILL_CONNECT" -> onSelfVideoChatWillConnect()
            "NOTIFICATION_SELF_VIDEO_CHAT_CONNECTED" -> onSelfVideoChatConnected(info)
            "NOTIFICATION_HANG_UP", "NOTIFICATION_HANG_UP_ON_REQUEST_DISCONNECT", "NOTIFICATION_HANG_UP_ON_BLOCK" -> hangUp(ErrorType.None)
            "NOTIFICATION_SELF_VIDEO_CHAT_DISCONNECTED" -> {
                // A missing value gives false; only "true", in any letter case, gives true.
                val isFailed = (info["isFailed"] as String?).toBoolean()
                onSelfVideoChatDisconnected(info, isFailed)
            }
            "NOTIFICATION_SELF_VIDEO_CHAT_WILL_CONNECT_FAILED" -> onVideoChatWillConnectFailed(info)
        }
        // Every notification, handled above or not, is forwarded to the listener after the switch.
        listener?.let {
            it.onOpenTokMessageNotificationEvent(name, info)
        }
    }

    /**
     * This is to properly handle toggling of publishing state
     *
     * @param pause  - true to pause publishing, false to resume publishing
     */
    override fun pauseCallVideo(pause: Boolean) {
        if (pause)
            CameraCapturer.getInstance().pauseVideo()
        else
            CameraCapturer.getInstance().unpause()
        // Video is enabled exactly when not paused, and the camera state is changed before
        // publishing is toggled.
        videoClient.setVideoEnable(!pause)
    }

    /**
     * @param type - the participant mode
     */
    override fun reloadAll(type: ParticipantMode) {
        listener?.reloadAll()
    }

    /**
     * @param participantId - the participantId
     */
    override fun reloadForActive(participantId: Long) {
        activeParticipantViews[participantId]?.let {
            it.reload()
        }
    }

    /**
     * Method to set a new listener
     *
     * @param listener - the new listener
     */
    override fun setListener(listener: IVideoCallComponentListener) {
        this.listener = listener
    }

    /**
     * Method called to start the video call process
     *
     * @param galtaVikSessionId - galtaVikSessionId (channel name - either for audio or video call)
     */
    override fun startSession(galtaVikSessionId: String) {
        this.galtaVikSessionId = galtaVikSessionId
        registerForNotifications()
    }

    fun clearVideoView() {
        videoClient.clearVideoView()
    }

    /**
     * @return true if there are no `loading` participants
     */
    val hasNoLoadingParticipants: Boolean
        get() {
            for (participantId in activeParticipantViews.keys) {
                val participant = activeParticipantViews[participantId]
                // The !! relies on every key in the map having a view. A ShowLoader state counts
                // as still loading.
                if (participant!!.participant.videoState == RevealState.ShowLoader) {
                    return false
                }
            }
            return true
        }

    /**
     * Video Chat Will Connect Failed
     */
    @Suppress("UNUSED_PARAMETER")
    fun onVideoChatWillConnectFailed(userInfo: Map<*,*>) {
        Logger.log(Log.INFO, logTag, "Video Chat Will Connect Failed")
        // Posted rather than called, so the session is left after the current event dispatch
        // finishes.
        ThreadManager.getInstance().mainExecutor.handler.post {
            leaveSession()
        }
    }

    /**
     * Helper to update participant video state in the cell
     *
     * @param subscriber     - the participant
     * @param newVideoState  - state
     */
    fun updateParticipantVideoState(subscriber: SubscriberKit, newVideoState: RevealState) {
        Logger.log(Log.INFO, logTag, "Participant Video Disabled $subscriber")

        val stream = subscriber.stream
        val connection = stream.connection
        val data = connection.data
        // The user id comes from the stream's connection data; toLong throws if it is not numeric.
        val participantUserId = OpenTokEventManager.extractUserId(data).toLong()

        val updateVideo = videoClient.updateParticipantVideoStateForUserId(participantUserId, newVideoState)

        if (updateVideo) {
            reloadParticipant(participantUserId)
        }

    }

    /**
     * Method called on participant video started
     *
     * @param userInfo - the notification payload
     */
    @Suppress("UNUSED_PARAMETER")
    fun onParticipantVideoStarted(userInfo: Map<*,*>) {
        val noLoader = hasNoLoadingParticipants

        if (noLoader) {
            OpenTokManager.getInstance()?.let {
                it.setEnabled(true)
            }
        }
    }

    /**
     * Helper to update participant mute state in the cell
     *
     * @param subscriber  - the participant
     * @param isOn        - the new state
     */
    fun updateParticipantAudioState(subscriber: SubscriberKit, isOn: ToggleState) {
        val stream = subscriber.stream
        val connection = stream.connection
        val participantUserIdStr = OpenTokEventManager.extractUserId(connection.data)

        if (!deferUpdates) {
            listener?.let {
                it.onAudioChatUpdated(participantUserIdStr, isOn == ToggleState.Enabled)
            }
        } else {
            // While deferred, the audio state itself is not kept. Only the id is queued, and it
            // later gets a full cell reload.
            pendingParticipantIds.add(participantUserIdStr.toLong())
        }
    }

    /**
     * Helper to reload a participant cell (adjust data & ui)
     *
     * @param participantId  - the participant id
     */
    fun reloadParticipant(participantId: Long) {
        if (!deferUpdates) {
            reloadForActive(participantId)
        } else {
            pendingParticipantIds.add(participantId)
        }
    }

    fun hangUp(errorType: ErrorType) {
        if (AppUtils.isAppStarted()) {
            // The partner call data notification is posted before disconnecting, and only while
            // the app is started.
            val notification = Notification("NOTIFICATION_SEND_PARTNER_CALL_DATA")
            EventBus.getDefault().post(notification)
        }
        videoClient.disconnect()
        if (AppUtils.isAppStarted()) {
            // A fresh channel is prepared only while the app is started.
            videoClient.createChannel()
        }

        clearVideoView()

        // if there was an error, show an error alert
        if (errorType != ErrorType.None) {
            if (errorType == ErrorType.VideoChat) {
                // Only a VideoChat error also reports presence, in addition to the alert.
                AppManager.getInstance().getPresenceClient().hereNow("VIDEO_ERROR")
            }
            ErrorAlertManager.getInstance().showErrorAlert(errorType, null, null)
        }
        listener?.let {
            it.onVideoCallExit(errorType)
        }
    }

    @Subscribe
    fun onEvent(message: Notification.EmptyNotification20) {
        // Starts deferral: reloads and audio updates are queued until EmptyNotification19 arrives.
        deferUpdates = true
    }

    @Subscribe
    fun onEvent(message: Notification.EmptyNotification19) {
        deferUpdates = false

        // Because the ids are kept in a set, each participant is reloaded once however many
        // updates were queued. Clearing comes after the loop so the set is not changed while it is
        // iterated.
        for (participantId in pendingParticipantIds) {
            reloadForActive(participantId)
        }

        pendingParticipantIds.clear()
    }
}
