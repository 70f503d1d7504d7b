/*
 * A ConstraintLayout that shows one cell per participant of a group video call, drives a call
 * manager and switches two action buttons between start, end, accept/reject and join states.
 * bindModel must run first: it stores the model, creates the call manager with this view as its
 * listener, builds a holder for each participant in participantMap and places the cells in three
 * rows (landscape) or one strip (other orientations). The call manager calls back through
 * onSessionStateChange and reloadAll, which update holder statuses and cell views, then rebuild
 * the layout and buttons. EventBus events arrive only between registerEventBus and
 * unregisterEventBus, and can restart self video after a permission check.
 */
package com.draviria.joyride.chat.livegroup.views

import android.content.Context
import android.os.CountDownTimer
import android.os.Handler
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.util.Log
import androidx.constraintlayout.widget.ConstraintLayout
import app.alerts.UserHelper
import app.analytics.live.LiveGroupBiHandler
import app.chat.livegroup.state.CallAction
import app.chat.livegroup.ui.AcceptCallCountdownTimer
import app.chat.livegroup.ui.LiveGroupVideoChatCellHolder
import app.chat.livegroup.ui.LiveGroupVideoChatModel
import app.adjust.request.Notification.MutualFriendDataReceived as NotificationMutualFriendDataReceived
import app.adjust.request.Notification.PermissionCheckDone as NotificationPermissionCheckDone
import app.support.AppUtils
import app.support.ElapsedTimeClock
import app.support.Logger
import app.permission.prompt.PermissionManager
import app.permission.PermissionType
import app.videocall.VideoCallManager
import app.session.state.MatchState
import com.draviria.joyride.R
import com.draviria.joyride.chat.model.topic.TopicType
import com.draviria.joyride.diff.local.enums.Orientation
import com.draviria.joyride.localization.view.LocalizedTextView
import com.draviria.joyride.models.AppParamModel
import com.draviria.joyride.models.SessionStateModel
import com.draviria.joyride.videoCall.IVideoCallListener
import com.draviria.joyride.videoCall.IVideoCallManager
import com.draviria.joyride.views.IParticipantCellView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.VideoCallClickListener

/**
 * The view implements IVideoCallListener itself, so bindModel can register it directly with the
 * VideoCallManager it creates.
 */
class LiveGroupVideoChatView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle), IVideoCallListener {

    //region Variables

    @JvmField val logTag = "[VideoCall][ChatView]"
    /**
     * Set by bindModel; while it is null, analytics calls are skipped and the orientation checks
     * fall to the non-landscape branches.
     */
    @JvmField var liveGroupModel: LiveGroupVideoChatModel? = null
    /**
     * Receives onCurrentUserStateUpdated at the end of each onSessionStateChange.
     */
    private var viewListener: ILiveGroupVideoChatViewListener? = null
    private val liveGroupBiHelper : LiveGroupBiHandler by lazy { LiveGroupBiHandler() }
    /**
     * Holds the last state passed to updateCallButtons.
     */
    @JvmField var callState: CallAction = CallAction.START_CALL
    /**
     * Created in bindModel only when both identifier and galtavikSessionId are non-null; every use
     * goes through ?. so a null manager turns those calls into no-ops.
     */
    @JvmField var callManager: IVideoCallManager? = null
    /**
     * Filled in bindModel with the participant userId as key. A HashMap does not keep insertion
     * order, so the order of cells added by its forEach follows the map's iteration order.
     */
    @JvmField var participantMap = HashMap<Long, LiveGroupVideoChatCellHolder>()
    /**
     * Started in onSessionStateChange on an incoming request, and cancelled when the user becomes
     * active, exits or cleanUp runs.
     */
    @JvmField var autoRejectTimer: CountDownTimer? = null
    /**
     * This class only ever sets it to true, so at most one timer is started from
     * onSessionStateChange while it stays set.
     */
    @JvmField var autoRejectScheduled = false
    /**
     * Filled with three horizontal rows only for landscape games; the landscape layout paths index
     * into it.
     */
    private val rowLayouts = arrayListOf<LinearLayout>()

    /**
     * The first toggleSelfVideo starts the stream; every later toggle goes to the unpause path
     * instead.
     */
    private var selfVideoStarted = false
    @JvmField var userInitiatedCall = false
    /**
     * Guards notifySelfVideoDisconnected so the end event is sent once per connection.
     */
    private var selfVideoConnected = false
    private var videoMuted = false
    @JvmField var videoEnabled = false
    /**
     * Stays -1 until the self-video connected notification records the wall-clock start.
     */
    private var callStartTime: Long = -1

    //endregion

    //region Inner Classes

    private val cellListener = object : ILiveGroupVideoChatCellViewListener {

        override fun onFriendRequestSent(userId: Long) {
            // The user id goes to analytics as a string together with the model's genre, if any.
            liveGroupBiHelper.sendGenericClickEventOnAddFriendButtonClicked("$userId", liveGroupModel?.gameGenre)
        }

        override fun onPauseCallViewClicked(pause: Boolean) {
            // Passes isManual true, so the check that skips an already-paused own cell is
            // bypassed.
            pauseSelfVideo(pause,true)
        }

        override fun onVideoCallPermissionViewClicked() {
            // With askNonGiven true a missing permission is requested; the outcome returns later
            // through the PermissionCheckDone event.
            hasRequiredPermission(true)
        }
    }

    //endregion

    init {
        // Inflating with this as root makes video_chat_layout, btn_1 and btn_2 reachable through
        // this view's findViewById.
        LayoutInflater.from(context).inflate(R.layout.livegroup_video_chat_view, this)
    }

    //region Utility Functions

    private fun getActiveUsers(): List<String> {
        // Active means JOINED or READY_TO_JOIN; ids are turned into strings for the analytics
        // lists.
        val activeMap = participantMap.filter { it.value.status == MatchState.JOINED || it.value.status == MatchState.READY_TO_JOIN }
        return activeMap.keys.map { it.toString() }
    }

    private fun getPassiveUsers(): List<String> {
        // The complement of getActiveUsers, so holders with a null status also count as passive
        // here.
        val passiveMap = participantMap.filter { it.value.status != MatchState.JOINED && it.value.status != MatchState.READY_TO_JOIN }
        return passiveMap.keys.map { it.toString() }
    }

    private fun getFriendUsers(): List<String> {
        // Active participants other than the signed-in user that UserHelper reports as friends.
        val friendMap = participantMap.filter { (it.value.status == MatchState.JOINED || it.value.status == MatchState.READY_TO_JOIN) && it.key != UserHelper.getInstance().currentUser.userIdAsNumber && UserHelper.getInstance().isFriend2(it.key) }
        return friendMap.keys.map { it.toString() }
    }

    fun onPause() {
        // isManual false, so nothing is posted when the own cell is already paused.
        pauseSelfVideo(true,false)
    }

    fun toggleSelfVideo() {
        // The flag is set before startSelfVideo, so a toggle that fails the permission check still
        // counts as started.
        if (!selfVideoStarted) {

            selfVideoStarted = true
            startSelfVideo()

        } else {
            pauseSelfVideo(false,false)
        }
    }

    fun registerEventBus() {

        // Checking isRegistered first keeps repeated calls from registering twice, which EventBus
        // rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    fun unregisterEventBus() {

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    fun leaveVideoCall() {

        userInitiatedCall = false
        // Each participant's non-video cell is told the call ended before the manager leaves the
        // call.
        participantMap.forEach { entry -> entry.value.nonVideoCellView.onVideoCallEnded() }

        callManager?.exitVideoCall()
    }

    private fun notifySelfVideoDisconnected() {

        // Both the disconnect notification and cleanUp reach here; the flag makes only the first
        // of them send the end event.
        if (selfVideoConnected) {

            selfVideoConnected = false

            val activeUsers = getActiveUsers()
            val friendUsers = getFriendUsers()

            liveGroupModel?.let { model ->

                liveGroupBiHelper.sendVideoCallEndEvent(
                    model.identifier,
                    model.galtavikSessionId,
                    activeUsers.size,
                    videoEnabled,
                    friendUsers.joinToString(","),
                    activeUsers.joinToString(","),
                    getPassiveUsers().joinToString(","),
                    callStartTime
                )
            }
        }
    }

    private fun startSelfVideo() {
        Logger.log(Log.INFO,logTag,"startSelfVideo(): inside")

        // Without the permission nothing happens; the caller has to request it, and the
        // PermissionCheckDone handler calls this method again.
        if (hasRequiredPermission(false)) {
            Logger.log(Log.INFO,logTag,"startSelfVideo(): calling startSelfStream")
            // Handler() binds to the calling thread's Looper, so startSelfStream runs on a later
            // pass of that loop rather than inline.
            val handler = Handler()
            handler.post {
                callManager?.startSelfStream()
            }
        }
    }

    private fun pauseSelfVideo(pause: Boolean,isManual: Boolean) {

        Logger.log(Log.INFO,logTag,"pauseSelfVideo(): isPause - $pause")

        if (hasRequiredPermission(false)) {

            if (!isManual) {

                // For automatic calls, when the holder under the AppUtils.getCurrentMillis() key
                // is the current user and its cell is already paused, the method returns whichever
                // pause value was asked for.
                val currentUserHolder = participantMap[AppUtils.getCurrentMillis()]
                if (currentUserHolder != null) {
                    if (AppUtils.isCurrentUser(currentUserHolder.userModel.userId) && currentUserHolder.cellView?.paused == true) {
                        return
                    }
                }
            }

            Logger.log(Log.INFO,logTag,"pauseSelfVideo(): calling pauseCallVideo")
            val handler = Handler()
            handler.post {
                callManager?.pauseCallVideo(pause)
            }
        }
    }

    fun muteAudio(mute: Boolean) {
        callManager?.muteCallAudio(mute)
    }

    /**
     * Rebuilds cell placement from holder statuses. It does nothing when the holder under the
     * AppUtils.getCurrentMillis() key is missing or has no status, and it never moves that
     * holder's own cell.
     */
    private fun updateParticipantLayout() {

        val currentUserHolder = participantMap[AppUtils.getCurrentMillis()]
        val currentUserStatus = currentUserHolder?.status
        if (currentUserStatus != null) {

            // Slot 0 of row 0 already holds the own cell, so counting starts at 1; count / 2 picks
            // the row, so counts 1 to 5 go to rows 0, 1, 1, 2, 2, and the cap of 6 leaves room for
            // five other cells.
            var count = 1

            when {

                // When the current user is not in the call, every other participant is shown,
                // whatever its status.
                currentUserStatus != MatchState.READY_TO_JOIN && currentUserStatus != MatchState.JOINED -> {

                    if (liveGroupModel?.gameOrientation == Orientation.LANDSCAPE) {

                        // Each cell is detached first so it can be re-added in map order; addView
                        // would throw for a view that still has a parent.
                        participantMap.forEach { (k, v) ->

                            if (k != AppUtils.getCurrentMillis()) {

                                val parent = v.parentView.parent
                                if (parent != null && parent is LinearLayout) {
                                    parent.removeView(v.parentView)
                                }
                            }
                        }

                        participantMap.forEach { (k, v) ->

                            if (k != AppUtils.getCurrentMillis()) {

                                if (count < 6) {

                                    // rowLayouts is filled only for landscape, which matches this
                                    // branch.
                                    val row = rowLayouts.get(count / 2)
                                    row.addView(v.parentView)
                                    count++
                                }
                            }
                        }

                    } else {

                        participantMap.forEach { (k, v) ->

                            if (k != AppUtils.getCurrentMillis()) {

                                if (v.parentView.parent == null) {
                                    // The strip path adds only cells without a parent and applies
                                    // no count limit.
                                    findViewById<LinearLayout>(R.id.video_chat_layout).addView(v.parentView)
                                }
                            }
                        }
                    }
                }

                else -> {

                    if (liveGroupModel?.gameOrientation == Orientation.LANDSCAPE) {

                        participantMap.forEach { (k, v) ->

                            if (k != AppUtils.getCurrentMillis()) {

                                val parent = v.parentView.parent
                                if (parent != null && parent is LinearLayout) {
                                    parent.removeView(v.parentView)
                                }
                            }
                        }

                        // While the current user is active, landscape rows show everyone except
                        // EXIT_CALL participants.
                        val joinedPlayers = participantMap.filterValues { it.status != MatchState.EXIT_CALL }

                        joinedPlayers.forEach { (k, v) ->

                            if (k != AppUtils.getCurrentMillis()) {

                                if (count < 6) {

                                    val row = rowLayouts.get(count / 2)
                                    row.addView(v.parentView)
                                    count++
                                }
                            }
                        }

                    } else {

                        // In the strip, exited cells are removed and active cells without a parent
                        // are appended; cells with any other status are left where they are.
                        val exitPlayers = participantMap.filterValues { it.status == MatchState.EXIT_CALL }
                        val joinedPlayers = participantMap.filterValues { it.status == MatchState.JOINED || it.status == MatchState.READY_TO_JOIN }

                        exitPlayers.forEach { (k, v) ->

                            if (k != AppUtils.getCurrentMillis()) {

                                val parent = v.parentView.parent
                                if (parent != null && parent is LinearLayout) {
                                    parent.removeView(v.parentView)
                                }
                            }
                        }

                        joinedPlayers.forEach { (k, v) ->

                            if (k != AppUtils.getCurrentMillis() && v.parentView.parent == null) {
                                findViewById<LinearLayout>(R.id.video_chat_layout).addView(v.parentView)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps each CallAction to which of btn_1 and btn_2 is visible and their text: START_CALL and
     * JOIN_CALL show btn_1 only, END_CALL shows btn_2 only, ON_CALL_REQUEST shows both as Accept
     * and Reject.
     */
    private fun updateCallButtons(callState: CallAction) {

        this.callState = callState

        if (this.callState == CallAction.START_CALL) {

            val button1 = findViewById<LocalizedTextView>(R.id.btn_1)
            button1.visibility = View.VISIBLE

            val button2 = findViewById<LocalizedTextView>(R.id.btn_2)
            button2.visibility = View.GONE

            // lvIdentifier is set alongside the English text, which stays as the displayed value
            // if no lookup replaces it.
            button1.lvIdentifier = "LiveGroupVideoChat_StartCall_ButtonText"
            button1.text = "Start Call"

        } else if (this.callState == CallAction.END_CALL) {

            val button1 = findViewById<LocalizedTextView>(R.id.btn_1)
            button1.visibility = View.GONE

            val button2 = findViewById<LocalizedTextView>(R.id.btn_2)
            button2.visibility = View.VISIBLE

            button2.lvIdentifier = "LiveGroupVideoChat_EndCall_ButtonText"
            button2.text = "End Call"

        } else if (this.callState == CallAction.ON_CALL_REQUEST) {

            val button1 = findViewById<LocalizedTextView>(R.id.btn_1)
            button1.visibility = View.VISIBLE

            val button2 = findViewById<LocalizedTextView>(R.id.btn_2)
            button2.visibility = View.VISIBLE

            button1.lvIdentifier = "LiveGroupVideoChat_Accept_ButtonText"
            button1.text = "Accept"

            button2.lvIdentifier = "LiveGroupVideoChat_Reject_ButtonText"
            button2.text = "Reject"

        } else if (this.callState == CallAction.JOIN_CALL) {

            val button1 = findViewById<LocalizedTextView>(R.id.btn_1)
            button1.visibility = View.VISIBLE

            val button2 = findViewById<LocalizedTextView>(R.id.btn_2)
            button2.visibility = View.GONE

            button1.lvIdentifier = "LiveGroupVideoChat_JoinCall_ButtonText"
            button1.text = "Join Call"

        } else {

            // Any other state hides both buttons.
            findViewById<LocalizedTextView>(R.id.btn_1).visibility = View.GONE
            findViewById<LocalizedTextView>(R.id.btn_2).visibility = View.GONE
        }
    }

    //endregion

    //region IVideoCallListener

    override fun onSessionStateChange(callDataMap: Map<Long, SessionStateModel>) {

        Logger.log(Log.INFO,logTag,"onSessionStateChange(): callDataMap - ${callDataMap.keys}")

        callDataMap.forEach {

            // Only ids already in participantMap are updated; entries for unknown ids are ignored.
            val holder = participantMap[it.key]  // Get the participant state holder

            holder?.let { participantState ->
                participantState.status = it.value.callUserState
            }
        }

        val currentUserHolder = participantMap[AppUtils.getCurrentMillis()]

        currentUserHolder?.let { participantHolder ->
            participantHolder.status?.let { currentUserStatus ->

                Logger.log(Log.INFO,logTag,"checkAndUpdateActionButtonStateOnSessionChange(): currentUserState - $currentUserStatus and hasUserInitiatedCall - $userInitiatedCall")

                // Precedence: a call the user started or an active own status gives END_CALL;
                // EXIT_CALL gives JOIN_CALL; otherwise any active participant makes it an incoming
                // request; with none, START_CALL.
                if (userInitiatedCall || (currentUserStatus == MatchState.READY_TO_JOIN || currentUserStatus == MatchState.JOINED)) {
                    autoRejectTimer?.cancel()
                    updateCallButtons(CallAction.END_CALL)

                } else if (currentUserStatus == MatchState.EXIT_CALL) {
                    autoRejectTimer?.cancel()
                    updateCallButtons(CallAction.JOIN_CALL)

                } else {

                    val map = participantMap.filterValues { (it.status == MatchState.READY_TO_JOIN || it.status == MatchState.JOINED) }
                    if (map.isNotEmpty()) {
                        Logger.log(Log.INFO, logTag, "checkAndUpdateActionButtonStateOnSessionChange(): map - $map")

                        updateCallButtons(CallAction.ON_CALL_REQUEST)
                        Logger.log(Log.INFO, logTag, "scheduleTimeForAutoRejectVideoCallRequest()")

                        if (!autoRejectScheduled) {
                            autoRejectScheduled = true
                            // The app parameter is in seconds: a value of 30 gives 30000 ms,
                            // counted down in 1000 ms ticks by AcceptCallCountdownTimer, which
                            // gets this view.
                            val timeOut = 1000L * AppParamModel.getInstance().maxAllowedSecondsToAcceptTheVideoCallInGame
                            autoRejectTimer = AcceptCallCountdownTimer(this, timeOut, 1000)
                            autoRejectTimer?.start()
                        }

                        // The popup event names the first key of the filtered map, which follows
                        // the HashMap iteration order.
                        liveGroupModel?.let { model ->
                            liveGroupBiHelper.sendGenericPopupShownOnIncomingVideoCall(
                                map.keys.elementAt(0),
                                model.identifier,
                                model.gameMode,
                                model.gameGenre
                            )
                        }

                    } else {
                        updateCallButtons(CallAction.START_CALL)
                    }
                }
            }
        }

        // The layout is rebuilt after the statuses change and before the listener hears the new
        // own state.
        updateParticipantLayout()

        val currentUserHolder2 = participantMap[AppUtils.getCurrentMillis()]

        currentUserHolder2?.let { participantHolder ->

            participantHolder.status?.let { currentUserStatus ->

                viewListener?.onCurrentUserStateUpdated(currentUserStatus)

                // Leaves automatically once every other participant has exited: with 4
                // participants, 3 EXIT_CALL holders equal 4 - 1. With a null model or participant
                // list, the right side is null and the sizes never match.
                if (currentUserStatus == MatchState.JOINED) {

                    val exitPlayers = participantMap.filterValues { it.status == MatchState.EXIT_CALL }

                    if (exitPlayers.size == liveGroupModel?.participants?.let { it.size - 1 }) {
                        leaveVideoCall()
                    }

                }
            }
        }
    }

    /**
     * Only the self-video connected and disconnected notifications are handled; any other name is
     * ignored.
     */
    override fun onOpenTokMessageNotificationEvent(name: String, data: Map<String, Any?>?) {

        when (name) {

            "NOTIFICATION_SELF_VIDEO_CHAT_CONNECTED" -> {

                selfVideoConnected = true

                ElapsedTimeClock.getInstance()
                // The start time goes into both the start event here and the later end event.
                callStartTime = System.currentTimeMillis()

                val activeUsers = getActiveUsers()
                val friendUsers = getFriendUsers()

                liveGroupModel?.let { model ->

                    liveGroupBiHelper.sendVideoCallStartEvent(
                        model.identifier,
                        model.galtavikSessionId,
                        activeUsers.size,
                        videoEnabled,
                        friendUsers.joinToString(","),
                        activeUsers.joinToString(","),
                        getPassiveUsers().joinToString(","),
                        friendUsers.isNotEmpty(),
                        callStartTime
                    )
                }
            }

            "NOTIFICATION_SELF_VIDEO_CHAT_DISCONNECTED" -> {
                notifySelfVideoDisconnected()
            }
        }
    }

    /**
     * Audio changes are not reflected in this view.
     */
    override fun onAudioChanged(userId: String, enabled: Boolean) {}

    /**
     * A map entry that is missing or not a LiveGroupVideoChatCellView sets that holder's cell view
     * to null.
     */
    override fun reloadAll(participantViewMap: Map<Long, IParticipantCellView>) {

        Logger.log(Log.INFO,logTag,"reloadAll(): participantViewMap - ${participantViewMap.keys}")

        participantMap.forEach { participantEntry ->
            participantEntry.value.setCellView(participantViewMap[participantEntry.key] as? LiveGroupVideoChatCellView)
        }

        updateParticipantLayout()
    }

    //endregion

    //region Events

    fun setCellsMuted(muted: Boolean) {

        // The stored value is used only by holders built later in bindModel; existing holders are
        // updated in the loop below.
        videoMuted = muted

        participantMap.forEach { entry ->

            entry.value.videoEnabled = muted

            entry.value.nonVideoCellView.onViewStateChanged(muted)
            entry.value.cellView?.onViewStateChanged(muted)
        }
    }

    /**
     * ThreadMode.MAIN delivers these events on the main thread, so they can touch views and call
     * the manager directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(message: NotificationMutualFriendDataReceived) {
        callManager?.onFriendRequestAccepted()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(message: NotificationPermissionCheckDone) {

        // The cast throws if params has no PermissionType under "permissionType".
        val permissionType = message.params["permissionType"] as PermissionType
        Logger.log(Log.INFO,logTag,"onEvent(): NOTIFICATION_PERMISSION_CHECK_DONE, permissionType - $permissionType")

        // Only a VideoCall check retries startSelfVideo, which checks the permission again before
        // streaming.
        if (permissionType == PermissionType.VideoCall) {
            startSelfVideo()
        }
    }

    //endregion

    //region Public Methods

    fun cleanUp() {

        Logger.log(Log.INFO,logTag,"cleanUp()")

        // Analytics for the end of the call is sent before the timer is cancelled and the manager
        // is cleaned up.
        notifySelfVideoDisconnected()

        autoRejectTimer?.cancel()
        callManager?.cleanUp()
    }

    fun reportCallRequest(action: String) {

        liveGroupModel?.let { model ->

            val map = participantMap.filter { (it.value.status == MatchState.READY_TO_JOIN || it.value.status == MatchState.JOINED) }

            // Reports the first active participant by map iteration order, or -1 when nobody is
            // active.
            val userId = if (map.isNotEmpty()) {
                map.keys.elementAt(0)

            } else {
                -1L
            }

            liveGroupBiHelper.sendGenericClickEventOnIncomingVideoCallButtonClicked(userId, action, model.identifier, model.gameMode, model.gameGenre)
        }
    }

    /**
     * Returns whether the VideoCall permission is granted now. With askNonGiven it also starts a
     * request tagged with trigger_source, but still returns false because the grant comes later.
     */
    fun hasRequiredPermission(askNonGiven: Boolean): Boolean {

        Logger.log(Log.INFO,logTag,"hasRequiredPermission(): askNonGiven - $askNonGiven")

        if (!PermissionManager.getInstance().checkPermission(PermissionType.VideoCall, false)) {

            if (askNonGiven) {

                val map = LinkedHashMap<String, Any>()
                map["trigger_source"] = "in_game_video_call"
                PermissionManager.getInstance().checkPermission(
                    PermissionType.VideoCall,
                    true,
                    true,
                    map
                )
            }
            Logger.log(Log.INFO,logTag,"hasRequiredPermission(): hasn't permissions")
            return false

        } else {
            Logger.log(Log.INFO,logTag,"hasRequiredPermission(): has permissions")
            return true
        }
    }

    /**
     * Call once the view is inflated and before the call manager calls back; the steps are manager
     * creation, landscape rows, holders, cell placement, button listeners, then the initial
     * START_CALL state.
     */
    fun bindModel(model: LiveGroupVideoChatModel, listener: ILiveGroupVideoChatViewListener?) {

        this.liveGroupModel = model
        this.viewListener = listener

        val sessionId = liveGroupModel?.identifier
        val galtavikSessionId = liveGroupModel?.galtavikSessionId

        if (sessionId != null && galtavikSessionId != null) {

            // The topic is the LiveGroup prefix followed by the session identifier.
            callManager = VideoCallManager(
                TopicType.LiveGroup.topicPrefix + sessionId,
                galtavikSessionId
            )
            callManager?.setListener(this)
        }

        if (liveGroupModel?.gameOrientation == Orientation.LANDSCAPE) {

            Logger.log(Log.INFO, logTag, "setupViews(): for LANDSCAPE orientation")
            Logger.log(Log.INFO, logTag, "initVideoCallLinearLayoutList(): for genre - ${liveGroupModel?.gameGenre} orientation - ${liveGroupModel?.gameOrientation} ")

            // Three rows of two cells each give the six landscape slots that the count / 2
            // indexing relies on.
            for (i in 0..2) {

                val row = LinearLayout(context)
                row.isClickable = true
                row.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                row.orientation = LinearLayout.HORIZONTAL

                rowLayouts.add(row)
            }
        }

        liveGroupModel?.participants?.let { participants ->

            val cellWidth = if (liveGroupModel?.gameOrientation == Orientation.LANDSCAPE) {
                (AppUtils.dpToPx(280f, resources) - AppUtils.dpToPx(24f, resources)) / 2
            } else {
                (AppUtils.getScreenWidth(resources) - AppUtils.dpToPx(16f, resources)) / 6
            }

            val cellHeight = if (liveGroupModel?.gameOrientation == Orientation.LANDSCAPE) {
                AppUtils.dpToPx(60f, resources)
            } else {
                AppUtils.dpToPx(100f, resources)
            }

            participants.forEach {

                // Each participant gets a clickable FrameLayout sized to the cell, handed to its
                // holder with the current videoMuted value and the shared cellListener.
                val disabledCell = FrameLayout(context)
                disabledCell.isClickable = true
                disabledCell.layoutParams = FrameLayout.LayoutParams(cellWidth, cellHeight, Gravity.CENTER)

                val participantCellHolder = LiveGroupVideoChatCellHolder(context, it, disabledCell, videoMuted, cellListener)
                // A repeated userId replaces the earlier holder.
                participantMap[it.userId] = participantCellHolder
            }
        }

        if (liveGroupModel?.gameOrientation == Orientation.LANDSCAPE) {

            rowLayouts.forEach {
                findViewById<LinearLayout>(R.id.video_chat_layout).addView(it)
            }

            var count = 0

            // The own cell takes slot 0 of row 0 and count becomes 1; otherwise other cells start
            // at slot 0.
            val currentUserHolder = participantMap[AppUtils.getCurrentMillis()]
            if (currentUserHolder != null) {

                rowLayouts.get(0).addView(currentUserHolder.parentView)
                count++
            }

            participantMap.forEach { (k, v) ->

                if (k != AppUtils.getCurrentMillis()) {

                    if (count < 6) {

                        val row = rowLayouts.get(count / 2)
                        row.addView(v.parentView)
                        count++
                    }
                }
            }

        } else {

            val currentUserHolder = participantMap[AppUtils.getCurrentMillis()]
            if (currentUserHolder != null) {
                findViewById<LinearLayout>(R.id.video_chat_layout).addView(currentUserHolder.parentView)
            }

            participantMap.forEach { (k, v) ->

                if (k != AppUtils.getCurrentMillis()) {

                    // The child count includes the own cell, so the strip holds at most six cells.
                    if (findViewById<LinearLayout>(R.id.video_chat_layout).childCount < 6) {
                        findViewById<LinearLayout>(R.id.video_chat_layout).addView(v.parentView)
                    }
                }
            }
        }

        // Both buttons share VideoCallClickListener, told apart by index 0 or 1 and given this
        // view.
        findViewById<LocalizedTextView>(R.id.btn_1).setOnClickListener(VideoCallClickListener(0,this));
        findViewById<LocalizedTextView>(R.id.btn_2).setOnClickListener(VideoCallClickListener(1,this));

        updateCallButtons(CallAction.START_CALL)
    }

    //endregion

    companion object {
        /**
         * Lets code outside the class reach the private analytics helper through a static call.
         */
        @JvmStatic
        fun biHelperOf(view: LiveGroupVideoChatView): LiveGroupBiHandler = view.liveGroupBiHelper

        @JvmStatic
        fun reportCallRequest(view: LiveGroupVideoChatView, action: String) = view.reportCallRequest(action)
    }
}
