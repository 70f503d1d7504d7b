/*
 * Runs the private-lobby screen, where the player creates a room or joins one by entering a
 * six-digit code, while the selected game loads in the background. onActivityCreated reads the
 * battle arguments, wires the buttons and observes serverMessages from the view model. onStart
 * subscribes to matchmaking when needed. Each server response becomes a LobbyState change or a
 * Runnable posted on the shared handler, and each LobbyState shows one of three panels. Gameplay
 * starts only after two events have both happened: onMatchJoined sets joinPending, and
 * onGameStateLoaded sets loadState to LOADED. Whichever of the two comes last triggers
 * startGameplayIfReady.
 */
package app.solberio.ui

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import animation.ItemType as FlipItemDisplayType
import app.battle.analytics.BattleAnalytics as BattleBIEventsHandler
import app.battle.analytics.BattleConfig
import app.battle.analytics.BattleFlowHandler
import app.battle.analytics.BattleScreen
import app.battle.analytics.JoyrideUtils
import app.battle.result.LoadState
import app.fue.FueManager
import app.game.webview.GameWebViewHandler
import app.gameshow.host.GameSoundPlayer
import app.invite.InviteManager
import app.launchpad.LaunchPadModel as LaunchpadViewModel
import app.garrevo.popup.GarreVoViewModel as PrivateMatchmakingViewModel
import app.quest.UserService
import app.support.AppUtils
import app.support.DebouncedRunner
import app.support.GameShowManager
import com.draviria.joyride.AppManager
import com.draviria.joyride.R
import com.draviria.joyride.battle.listener.IBattleStatusActionListener
import com.draviria.joyride.battle.model.BattleEvent
import com.draviria.joyride.battle.model.GameSession
import com.draviria.joyride.battle.view.activity.GameOnActivity
import com.draviria.joyride.battle.view.custom.matchmaking.BattleMatchMakingNUserView
import com.draviria.joyride.custom.CodeView
import com.draviria.joyride.custom.PlainEditText
import com.draviria.joyride.diff.local.enums.EngineType
import com.draviria.joyride.game.gameshow.common.KeyboardObserver
import com.draviria.joyride.gameon.GameOnGameUpdateListener
import com.draviria.joyride.invite.InviteTrigger
import com.draviria.joyride.playground.models.PlaygroundGame
import com.draviria.joyride.garreVo.model.InviteUserModel
import com.draviria.joyride.garreVo.views.custom.PrivateFriendInvitePopup
import java.lang.ref.WeakReference
import kotlinx.android.synthetic.main.create_private_game_fragment.*
import kotlin.text.contains

class GarreVoCreateFragment : Fragment(),
    IBattleStatusActionListener,
    GameOnGameUpdateListener, CodeView.OnCodeActionListener, KeyboardObserver,
    BattleMatchMakingNUserView.MatchmakingViewListener, PrivateFriendInvitePopup.PrivateFriendInviteListener {

    /**
     * Lobby phases, applied through setState. The fragment starts in CONNECTING. CREATE shows code
     * entry, CREATING follows a create tap, WAITING shows the room, and ERROR shows the error
     * panel.
     */
    enum class LobbyState { CONNECTING, CREATE, CREATING, WAITING, ERROR }

    /**
     * Both loggers are resolved lazily and may be null. Every use goes through a safe call, so
     * tracking and rematch handling are skipped when no logger is present.
     */
    private val mBattleFlowHandler: BattleFlowHandler? by lazy { AppManager.getInstance().logger.session }
    private val mBattleBiHandler: BattleBIEventsHandler? by lazy { AppManager.getInstance().logger.cache }

    /**
     * Plays the matchmaking and success sounds. It is created in onActivityCreated, and stopPlayer
     * releases its player on stop, cancel, start and match.
     */
    private var gameLoader: GameSoundPlayer? = null
    private lateinit var viewModel: PrivateMatchmakingViewModel
    private lateinit var mGameWebViewHandler: GameWebViewHandler

    private var battleEvent: BattleEvent? = null
    private var playgroundGame: PlaygroundGame? = null
    /**
     * Mirrors the last value passed to setState. joinRoomTask, onMatchJoined and onStart read it
     * to avoid re-entering WAITING or restarting sounds.
     */
    private var state = LobbyState.CONNECTING
    /**
     * Moves from NOT_LOADED to LOADING in initGame3, then to LOADED in onGameStateLoaded. LOADED
     * is one of the two gates in startGameplayIfReady.
     */
    private var loadState = LoadState.NOT_LOADED
    /**
     * Set from the created room's id. The start button does nothing while it is null, and a later
     * error response falls back to CREATE instead of ERROR once it is set.
     */
    private var roomCode: String? = null

    /**
     * Set only in onMatchJoined. It is the join half of the readiness check in
     * startGameplayIfReady.
     */
    private var joinPending = false
    /**
     * The no-argument Handler binds to the looper of the creating thread. It carries joinRoomTask,
     * matchJoinedTask, matchCreatedTask and retryTask, so one removeCallbacksAndMessages(null)
     * call can clear them all.
     */
    private val handler = Handler()
    /**
     * Becomes true once a join request has been sent. From then on onKeyboardHeightChanged keeps
     * the create button disabled.
     */
    private var codeSubmitted = false
    /**
     * Set by any server message and cleared by a start tap. onStart subscribes again only while it
     * is false.
     */
    private var matchmakingStarted = false
    /**
     * Delay in milliseconds that submitCode's join request passes through. Both onCodeFull and
     * onDoneClicked call submitCode.
     */
    private val debounceDelay = 300L
    private lateinit var debounce: DebouncedRunner

    /**
     * onStop sets this flag. The next onStart turns it into resumedFromStop and stamps
     * lastStopTime with the server time in seconds at that restart.
     */
    private var wasStopped = false
    private var resumedFromStop = false
    private var lastStopTime = 0L

    /**
     * Held weakly so this fragment does not keep a closed popup alive. onMatchJoined dismisses the
     * popup if it still exists.
     */
    private var friendPopupRef: WeakReference<PrivateFriendInvitePopup>? = null

    /**
     * The steps run in order. The view model gets the battle and game arguments before
     * pushBattleData, and the session is marked MATCHMAKING before any view wiring. Game loading
     * begins here, so it runs alongside matchmaking.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mBattleBiHandler?.trackViewOpen(BattleScreen.PRIVATE_LOBBY.screenName)
        // The view model is scoped to this fragment, so it outlives configuration changes but not
        // the fragment.
        viewModel = ViewModelProviders.of(this).get(PrivateMatchmakingViewModel::class.java)
        battleEvent = arguments?.getParcelable("Battle_Event")
        playgroundGame = arguments?.getParcelable("selected_playground_game")
        viewModel.setBattleData(battleEvent, playgroundGame)
        viewModel.pushBattleData()
        viewModel.gameSession?.updateGameState(GameSession.State.MATCHMAKING)
        gameLoader = GameSoundPlayer(context)
        // The debouncer posts to the main looper, so the view changes it triggers run on the UI
        // thread.
        debounce = DebouncedRunner(debounceDelay, Handler(Looper.getMainLooper()))

        btn_dismiss.setOnClickListener { cancelMatchmaking() }
        // The state switches to CREATING before the request goes out, so the code-entry controls
        // are hidden while the response is pending.
        create_game_button.setOnClickListener { setState(LobbyState.CREATING); viewModel.sendCreateRequest() }
        // matchmakingStarted is cleared and the sound stopped even when no room exists yet. The
        // start request itself is sent only when roomCode is set.
        start_button.setOnClickListener {
            matchmakingStarted = false
            stopPlayer()
            roomCode ?: return@setOnClickListener
            viewModel.sendStartRequest()
        }
        share_button.setOnClickListener { inviteClicked() }
        notify_button.setOnClickListener { showFriendInvitePopup(false) }
        // Stays disabled until onCodeFull reports a complete code.
        next_button.isEnabled = false
        code_view.setOnCodeFullListener(this)
        context?.let { JoyrideUtils.imageLoader(it).load(playgroundGame?.rectGameImageURLString).into(img_battle_type) }
        // Dispatch uses viewModel.matchState; the emitted payload gives the created room. A
        // subscribed channel shows code entry and create. An error before
        // any room code shows ERROR; once a code exists it falls back to CREATE. Tasks are posted
        // so onMatchJoined can cancel them with removeCallbacksAndMessages.
        viewModel.serverMessages?.observe(this, Observer<Pair<String, Map<String, Any>?>> {
            // Any message counts as started, so a later onStart will not resubscribe.
            matchmakingStarted = true
            when (viewModel.matchState) {
                "MATCH_MAKING_CHANNEL_SUBSCRIBED" -> setState(LobbyState.CREATE)
                "PRI_CREATE_RES" -> { viewModel.onCreateMatchReceived(it.second); roomCode = viewModel.gameSession?.garreVoInfo?.roomId; handler.post(joinRoomTask) }
                "PRI_MATCH_RES" -> handler.post(matchJoinedTask)
                "PRI_ERROR_RES" -> if (roomCode.isNullOrEmpty()) {
                    setState(LobbyState.ERROR)
                } else {
                    setState(LobbyState.CREATE)
                }
            }
        })
        // Locks the host activity to portrait for the lobby.
        this.activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        initGame3()
        match_making_view.setListener(this)
    }

    /**
     * Shows or hides the status text, the player view and the share button together. CREATING
     * hides them and WAITING shows them.
     */
    private fun setMatchmakingVisibility(visibility: Int) {
        pvt_mm_status.visibility = visibility
        match_making_view.visibility = visibility
        share_button.visibility = visibility
    }

    /**
     * Chooses the loader by engine type. Unity games reset and initialize the Unity manager and
     * register this fragment as its game listener. Any other type, including a null game, goes
     * through a GameWebViewHandler built on the host's web view. On both paths this fragment is
     * the callback that later receives onGameStateLoaded.
     */
    private fun initGame3() {
        loadState = LoadState.LOADING
        if ( playgroundGame?.engineType== EngineType.UNITY) {
            playgroundGame?.let {
                AppManager.getInstance().unityManager.resetUnity()
                AppManager.getInstance().unityManager.initGame(it)
            }
            AppManager.getInstance().unityManager.unityMessageListener.setGameListenerCallback(this)
        } else {
            // If the host is not a GameOnActivity, the safe cast yields a null web view for the
            // handler.
            mGameWebViewHandler = GameWebViewHandler((activity as? GameOnActivity)?.getWebView(), this)
            val genre = playgroundGame?.genre
            val gameName = playgroundGame?.genre
            // With a null playgroundGame both values are null, so loadGame is skipped.
            if (genre != null && gameName != null) {
                mGameWebViewHandler.loadGame(genre, gameName)
            }
            val battleFlowHandler = AppManager.getInstance().logger.session
            // The web-view handler is also handed to the session logger as its battleSettings.
            battleFlowHandler?.battleSettings = mGameWebViewHandler
        }
        mBattleBiHandler?.trackViewState(BattleScreen.PRIVATE_LOBBY.screenName, "loading_game")
    }

    /**
     * Runs through matchJoinedTask after a PRI_MATCH_RES. It puts the room view into its waiting
     * layout, plays the success sound, closes any invite popup and schedules a readiness check.
     */
    private fun onMatchJoined() {
        if (state != LobbyState.WAITING) {
            setState(LobbyState.WAITING)
        }
        updateRoomInfo(true)
        btn_dismiss.visibility = View.INVISIBLE
        stopPlayer()
        gameLoader?.playMatchSuccess()

        // Drops every pending task, including the joinRoomTask, the delayed matchCreatedTask and
        // any earlier retryTask. A status change queued before the join therefore cannot overwrite
        // the joined state.
        handler.removeCallbacksAndMessages(null)

        joinPending = true

        friendPopupRef?.get()?.dismissAllowingStateLoss()

        // The config value is in seconds. For example, 3 becomes a 3000 ms wait before retryTask
        // checks readiness, which covers the case where the game finished loading before the join.
        // If loading finishes after the join, onGameStateLoaded starts gameplay itself.
        handler.postDelayed(retryTask, (BattleConfig.accessor.timeForWaitAfterMatchMakingToGoInBattle * 1000).toLong())
        (activity as? GameOnActivity)?.clearKeyboardObserver()
    }

    /**
     * Maps a status key to a localization id, a fallback text and a colour. It does nothing once
     * the fragment has no context. The final statuses also reset and hide the rules flipper. An
     * unrecognised key only makes the label visible.
     */
    private fun updateStatus(status: String) {
        context?.let {
            pvt_mm_status.visibility = View.VISIBLE
            when (status) {
                "INIT" -> {
                    pvt_mm_status.setLvIdentifier("PvpInBattleView_LookingForOpponent_Label")
                    // A session-provided title wins over the built-in text.
                    pvt_mm_status.text = viewModel.gameSession?.pvtStatusTitle?:"Waiting for another player"
                    pvt_mm_status.setTextColor(ContextCompat.getColor(it, R.color.white))
                }
                "MATCH_CREATED" -> {
                    pvt_mm_status.setLvIdentifier("PvpInBattleView_MatchCreated_Label")
                    pvt_mm_status.text = viewModel.gameSession?.pvtStatusTitle?:"Waiting for another player"
                    pvt_mm_status.setTextColor(ContextCompat.getColor(it, R.color.white))
                }
                "MATCH_FOUND" -> {
                    pvt_mm_status.setLvIdentifier("PvpInBattleView_MatchSuccessful_Label")
                    pvt_mm_status.text = "Game Starting…"
                    pvt_mm_status.setTextColor(ContextCompat.getColor(it, R.color.joyride_green))
                    private_instructions.reset()
                    private_instructions.visibility = View.INVISIBLE
                }
                "MATCH_NOT_FOUND" -> {
                    pvt_mm_status.setLvIdentifier("PvpInBattleView_MatchNotFound_Label")
                    pvt_mm_status.text = "Match Not Found"
                    pvt_mm_status.setTextColor(ContextCompat.getColor(it, R.color.joyride_pink))
                    private_instructions.reset()
                    private_instructions.visibility = View.INVISIBLE
                }
                "UNSTABLE_INTERNET" -> {
                    pvt_mm_status.setLvIdentifier("PvpInBattleView_UnstableInternet_Label")
                    pvt_mm_status.text = "Unstable internet connection!"
                    pvt_mm_status.setTextColor(ContextCompat.getColor(it, R.color.joyride_pink))
                    private_instructions.reset()
                    private_instructions.visibility = View.INVISIBLE
                }
                "MATCH_JOINED" -> {
                    pvt_mm_status.setLvIdentifier("PvpInBattleView_MatchJoined_Label")
                    pvt_mm_status.text = "Joined game room"
                    pvt_mm_status.setTextColor(ContextCompat.getColor(it, R.color.joyride_green))
                    private_instructions.reset()
                    private_instructions.visibility = View.INVISIBLE
                }
            }
        }

    }
    /**
     * Both tasks check isVisible, because they may fire after the user has left the screen.
     */
    private val matchCreatedTask = Runnable { if (isVisible) updateStatus("MATCH_CREATED") }
    private val matchJoinedTask = Runnable { if (isVisible) { updateStatus("MATCH_JOINED");onMatchJoined() } }

    /**
     * Callback from the battle status view; it restarts the whole subscription.
     */
    override fun retryMatchMaking() {
        startMatchmaking()
    }

    /**
     * Subscribes first and then shows CONNECTING. The match is classified for tracking as a
     * first-ever battle (FUE), a rematch or a regular match.
     */
    private fun startMatchmaking() {
        viewModel.subscribePrivatePlayer()
        setState(LobbyState.CONNECTING)
        val (screen, action) = if (FueManager.getInstance().isFirstPvpBattle) {
            "FUE" to "pvp_launchpad"
        } else if (mBattleFlowHandler?.keepPlayers == true) {
            // keepPlayers is consumed here, so only the first search after a rematch is tracked as
            // REMATCH.
            mBattleFlowHandler?.keepPlayers = false; "REMATCH" to "pvp_result"
        } else "REGULAR" to "pvp_launchpad"
        // The arguments land as action looking_for_match, label pvp_launchpad or pvp_result, and
        // detail FUE, REMATCH or REGULAR.
        trackMatchEvent("looking_for_match", action, screen)
    }

    /**
     * Tracks the cancel and tears down listeners and tasks without showing the error panel. It
     * then stops the sound and ends the battle in the view model.
     */
    fun cancelMatchmaking() {
        mBattleBiHandler?.trackGenericClick("private_match_join_game", "cancel", playgroundGame?.genre, battleEvent?.battleId, null, null)
        disconnect(showError = false)
        stopPlayer()
        viewModel.endBattle()
    }

    /**
     * Posted after the create response. It enters WAITING with the matchmaking sound unless the
     * lobby is already waiting, and shows the room with its action buttons. The label first shows
     * MATCH_JOINED and switches to MATCH_CREATED after the configured delay.
     */
    private val joinRoomTask = Runnable {
        if (isVisible) {
            if (state != LobbyState.WAITING) {
                gameLoader?.playMatchMaking()
                setState(LobbyState.WAITING)
            }
            updateRoomInfo(false)
            updateStatus("MATCH_JOINED")
            handler.postDelayed(matchCreatedTask, (BattleConfig.accessor.timeForWaitAfterMatchMakingToGoInBattle * 1000).toLong())
        }
    }

    /**
     * Subscribes only when no message has arrived since the last start tap and the view model is
     * not already at a create, match or error response. Returning to an existing room therefore
     * does not resubscribe.
     */
    override fun onStart() {
        super.onStart()
        (activity as? GameOnActivity)?.setKeyboardObserver(this)

        if (wasStopped) {
            wasStopped = false
            resumedFromStop = true
            lastStopTime = AppUtils.getServerTimeSeconds()
        }
        if (!matchmakingStarted) {
            when (viewModel.matchState) {
                "PRI_CREATE_RES" -> {}
                "PRI_MATCH_RES" -> {}
                "PRI_ERROR_RES" -> {}
                else -> startMatchmaking()
            }
        }
        // onStop released the player, so the waiting loop is restarted here.
        if (state == LobbyState.WAITING && isVisible) {
            gameLoader?.playMatchMaking()
        }
    }

    /**
     * Each state makes exactly one of the error, create and waiting panels visible.
     */
    private fun setState(newState: LobbyState) {
        state = newState
        when (state) {
            LobbyState.CONNECTING -> {
                error_view.visibility = View.GONE
                create_view.visibility = View.VISIBLE
                waiting_view.visibility = View.GONE
                join_label.text = "Connecting...."
                // The create panel stays up as a placeholder with the connecting label, but its
                // input controls are hidden.
                setCreateViewsVisibility(View.INVISIBLE)
            }
            LobbyState.CREATE -> {
                error_view.visibility = View.GONE
                create_view.visibility = View.VISIBLE
                waiting_view.visibility = View.GONE
                join_label.text = "Join a Game"
                setCreateViewsVisibility(View.VISIBLE)
                // HTML rules become plain strings. API 24 and later use FROM_HTML_MODE_LEGACY, and
                // older versions use the single-argument call. If rulesText is null, the flipper
                // receives null.
                val rules = battleEvent?.rulesText?.map {
                    if (it.isHtmlString == true) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(it.text, Html.FROM_HTML_MODE_LEGACY).toString() else Html.fromHtml(it.text).toString()
                    } else it.text.toString()
                }
                private_instructions.visibility = View.VISIBLE
                private_instructions.setFlipItems(rules, FlipItemDisplayType.TEXT, BattleConfig.accessor.flipperTimerRulesDelay)
            }
            LobbyState.CREATING -> {
                error_view.visibility = View.GONE
                create_view.visibility = View.GONE
                waiting_view.visibility = View.VISIBLE
                room_name_label.text = "Creating..."
                // CREATING hides the status, player view and share button until WAITING shows them
                // again.
                setMatchmakingVisibility(View.INVISIBLE)
            }
            LobbyState.WAITING -> {
                error_view.visibility = View.GONE
                create_view.visibility = View.GONE
                waiting_view.visibility = View.VISIBLE
                setMatchmakingVisibility(View.VISIBLE)
            }
            LobbyState.ERROR -> {
                error_view.visibility = View.VISIBLE
                create_view.visibility = View.GONE
                waiting_view.visibility = View.GONE
            }
        }
    }

    /**
     * Unregisters the keyboard observer and records the stop for the next onStart. It releases the
     * sound player so nothing plays in the background.
     */
    override fun onStop() {
        super.onStop()
        (activity as? GameOnActivity)?.clearKeyboardObserver()
        wasStopped = true
        stopPlayer()
    }

    /**
     * Opens the generic invite flow with the view model's template parameters.
     */
    override fun inviteClicked() {
        InviteManager.getInstance().inviteWithActivity(
            InviteTrigger.GarreVoInvite,
            null,
            viewModel.templateParams,
            null
        )
    }

    /**
     * Fills the room panel from the session's room info. The leader sees the start button once the
     * room has enough players. A room without enough players hides start and, when invites are
     * allowed, shows notify with an online count. For example, 0 online shows no_online_friend and
     * Notify, 1 shows the singular string and Invite, and 3 shows the plural string.
     */
    @SuppressLint("SetTextI18n")
    private fun updateRoomInfo(isWaiting: Boolean) {
        viewModel.gameSession?.garreVoInfo?.let {
            room_name_label.text = ("Game Room ID: ${it.roomId}")
            if (it.getLeaderId().contains(AppUtils.getCurrentUserIdString())) {
                if (it.doesRoomHasEnoughPlayers()) {
                    start_button.visibility = View.VISIBLE
                    notify_button.visibility = View.GONE
                }
                share_button.text = "Invite Friends"
            }
            if (!it.doesRoomHasEnoughPlayers()) {
                start_button.visibility = View.GONE
                if (viewModel.canInviteFriends()) {
                    val onlineUsers = LaunchpadViewModel.getInstance().onlineUsers
                    notify_button.visibility = View.VISIBLE
                      if (onlineUsers.size == 0) {
                          online_label.text = getString(R.string.no_online_friend)
                      } else if (onlineUsers.size == 1) {
                          online_label.text = getString(R.string.online_friend, onlineUsers.size)
                      } else {
                          online_label.text = getString(R.string.online_friends, onlineUsers.size)
                      }
                    notify_button_label.text =  if (onlineUsers.size >0) "Invite" else "Notify"
                    share_button.text = "Invite Others"
                }
            }
        }
        if(isWaiting) {
            match_making_view.bindSession(viewModel.gameSession, true)
        }else{
            match_making_view.bindSession(viewModel.gameSession, false)
        }
        // Runs after the room-info branches, so waiting mode hides start, share and notify
        // whatever was chosen above.
        if(isWaiting) {
            start_button.visibility = View.INVISIBLE
            share_button.visibility = View.INVISIBLE
            notify_button.visibility = View.INVISIBLE
        }

    }

    /**
     * Only restarts the matchmaking sound, and only while visible.
     */
    override fun onDismissClicked() {
        if (!isVisible) {
            return
        }
        gameLoader?.playMatchMaking()
    }

    /**
     * Moves to the room view as a non-waiting member and shows the match-created status.
     */
    override fun onNextClicked() {
        if (!isVisible) { return }
        gameLoader?.playMatchMaking()
        setState(LobbyState.WAITING)
        updateRoomInfo(false)
        updateStatus("MATCH_CREATED")
    }

    /**
     * Clears the error text and restores the next icon. Next is enabled exactly when the code is
     * full, and a full code is submitted at once.
     */
    override fun onCodeFull(isCodeFull: Boolean) {
        error_label.visibility = View.VISIBLE
        error_label.text = ""
        next_image.setImageDrawable(resources.getDrawable(R.drawable.ic_next))
        next_button.isEnabled = isCodeFull
        if (isCodeFull) { submitCode() }
    }

    override fun onDoneClicked() { submitCode() }
    /**
     * Takes the display height minus the keyboard height and divides it by the playback rate. For
     * example, 2000 px minus 800 px at rate 1 gives 1200, which disables create. Create is enabled
     * only when the result is 0 or less and no code has been submitted.
     */
    override fun onKeyboardHeightChanged(heightPx: Int, orientation: Int) {
        val scale = GameShowManager.getInstance().playbackRate
        val point = Point()
        activity?.windowManager?.defaultDisplay?.getSize(point)
        val height = ((point.y - heightPx) / scale).toInt()
        create_game_button.isEnabled =  height <= 0 && !codeSubmitted

    }
    /**
     * Records that the game is loaded and tries to start, which succeeds only if the join already
     * happened.
     */
    override fun onGameStateLoaded() {
        loadState = LoadState.LOADED
        AppUtils.isNeverEnabled()
        startGameplayIfReady()
    }

    /**
     * Skipped unless the fragment is resumed.
     */
    private val retryTask = Runnable { if (isResumed) startGameplayIfReady() }
    /**
     * Both conditions are required. A join without a loaded game, or a load without a join, does
     * nothing here.
     */
    private fun startGameplayIfReady() {
        if (joinPending && loadState == LoadState.LOADED) {
            viewModel.startGameplay()
        }
    }

    override fun onUrlLoadingFailed() {

    }

    /**
     * Swaps the next arrow for a spinner while the join request is in flight.
     */
    private fun showLoadingIndicator() {
        next_pb.visibility = View.VISIBLE
        next_image.visibility = View.GONE
    }

    /**
     * Replaces the spinner with a check icon on a green circle and shows the joining label.
     */
    private fun showJoiningState() {
        next_pb.visibility = View.GONE
        next_image.visibility = View.VISIBLE
        join_label.text = "Joining..."
        next_image.setImageDrawable(resources.getDrawable(R.drawable.ic_check))
        next_button.background = (resources.getDrawable(R.drawable.sw_green_circle))
    }

    /**
     * Lists online users first, flagged true, and then friends, flagged false. It opens the popup
     * with a minimum player count that defaults to 2 and a genre and room id that default to empty
     * strings.
     */
    fun showFriendInvitePopup(isCodeBattle: Boolean) {
        val modelList : ArrayList<InviteUserModel> = ArrayList()
        val userModels = LaunchpadViewModel.getInstance().onlineUsers
        val userModels2 = LaunchpadViewModel.getInstance().friendUsers

        for (user in userModels) {
            modelList.add(InviteUserModel(user, false, true))
        }
        for (user in userModels2) {
            modelList.add(InviteUserModel(user, false, false))
        }

        val inviteMessage = InviteManager.getInstance().getInviteMessage(InviteTrigger.GarreVoFriendInvite, viewModel.templateParams)
        val popupModel = PrivateFriendInvitePopup.COMPANION.newInstance(
            modelList,
            isCodeBattle,
            playgroundGame?.getMinimumPlayerCount() ?: 2,
            inviteMessage,
            playgroundGame?.genre ?: "",
            viewModel.gameSession?.garreVoInfo?.roomId ?: ""
        )
        friendPopupRef = WeakReference(popupModel)
        // Assumes the host is an AppCompatActivity; any other host makes this cast throw.
        val fm = (this.activity as AppCompatActivity).supportFragmentManager
        popupModel.show(fm, "Friend_suggestion_fragment")
        popupModel.listener = this
    }

    /**
     * Logs the code currently typed in the code view with the given source.
     */
    fun trackCodeEntered(source: String) {
        mBattleBiHandler?.trackGenericClick("dummy_private_game_code_entered", source, playgroundGame?.genre, battleEvent?.battleId, code_view.code, null)
    }

    /**
     * Sends a lobby view event with fixed placeholder numbers around the given action, label and
     * detail.
     */
    private fun trackMatchEvent(action: String, label: String? = null, detail: String? = null) {
        mBattleBiHandler?.trackBattleView(BattleScreen.PRIVATE_LOBBY.screenName, action, -1, -1, 0, 0, null, label, detail)
    }

    /**
     * Only an exact six-character code goes further; shorter or longer input returns silently.
     * Tracking and the button animation run on every call, while the join request runs inside the
     * debouncer.
     */
    private fun submitCode() {
        if (code_view.code.length != 6) return
        mBattleBiHandler?.trackGenericClick("private_match_join_game", "join_existing_room", playgroundGame?.genre, battleEvent?.battleId, code_view.code, UserService.getInstance().retrieveUser().friendCount)
        val animation = AnimationUtils.loadAnimation(next_button.context, R.anim.btn_released_anim)
        next_button.startAnimation(animation)
        debounce.postDebounced {
            showLoadingIndicator()
            codeSubmitted = true
            viewModel.sendJoinRequest(code_view.code)
            // showCodeKeyboard hides the soft input once the code has been sent.
            showCodeKeyboard()
        }
    }

    override fun onInvalidCodePasted() {}
    override fun onPageFinished() {}
    override fun onScoreUpdated(score: Int) {}
    override fun onGameStateDisconnected() {}
    /**
     * Clears the view model listeners and cancels retryTask and matchCreatedTask. With showError
     * it shows the error panel and binds the status view as MATCH_NOT_FOUND, passing this fragment
     * as its action listener.
     */
    private fun disconnect(message: String? = null, showError: Boolean = true) {
        viewModel.clearListeners()
        handler.removeCallbacks(retryTask)
        handler.removeCallbacks(matchCreatedTask)

        if (showError) {
            setState(LobbyState.ERROR)
            no_result_label.text = "Disconnected"
            val status = viewModel.matchState
            battle_status_view.bind(battleEvent, "MATCH_NOT_FOUND", status, this, viewModel.gameSession)
        }
    }

    /**
     * Releases the loader's current player; it does nothing while gameLoader is null.
     */
    private fun stopPlayer() { gameLoader?.let { it.releasePlayer(it.player) } }

    /**
     * The synthetic view references used in onActivityCreated depend on this layout being inflated
     * first.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.create_private_game_fragment, container, false)

    override fun onGameStateStartedWithPayload(payload: String) {}
    override fun onGamePlayerTurn(gamePlayerId: String) {}
    /**
     * The !! on context throws if this runs after the fragment has detached.
     */
    private fun showCodeKeyboard() {
        JoyrideUtils.hideSoftInput(context!!, code_view.findViewById<PlainEditText>(R.id.et_code))
    }

    /**
     * Toggles the five code-entry and create controls as one group.
     */
    private fun setCreateViewsVisibility(visibility: Int) {
        code_view.visibility = visibility
        error_label.visibility = visibility
        next_button.visibility = visibility
        border_view.visibility = visibility
        create_game_button.visibility = visibility
    }
    /**
     * The remaining listener callbacks have empty bodies, so those battle-status and game events
     * leave the lobby unchanged.
     */
    override fun matchOthers() {}
    override fun hideKeyBoard() {}
    override fun battleExpire() {}
    override fun playAgain() {}
    override fun playSolo() { }
    override fun challengeAgain() {}
    override fun challengeAccept() {}
    /**
     * No try-game playground is offered from this screen.
     */
    override fun getTryGamePlayground(): PlaygroundGame? { return null }
    override fun tryGame() {}
    override fun addMoney() {}
    override fun insufficientBalance() {}

    override fun onGamePlayEventReceived(gamePlayEvent: String) {}
    override fun onEvaluateScoreResult(score: Int) {}
    override fun onEvaluateScoreResultWithPayload(payload: String) {}
    override fun onGamePlayersStateReceived(gamePlayers: String) {}
    override fun onGameStateStarted() {}
    override fun onGameStateEnded(status: Int) {}
    override fun onGameStatematchFailed() {}

    override fun onGameStateReset() {}

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
