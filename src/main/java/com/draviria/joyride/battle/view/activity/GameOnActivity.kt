/*
 * Hosts one game run at a time and moves it through the steps its flow posts. handleIntent reads
 * the mode from the intent and copies the game and related data from the matching flow handler. It
 * then builds the game view, either the shared GamePlayer or a fresh WebView in container_unity,
 * and subscribes stepObserver to that mode's state LiveData. Each step puts one screen, tagged
 * "battleDialogFragment", into container_gameon. gameMode, playgroundGame, currentStep and
 * gameStarted are shared by the step handling, orientation gating, back handling and input
 * routing. handleIntent must run in onCreate before onStart, which needs the view model it
 * assigns.
 */
package com.draviria.joyride.battle.view.activity

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import app.ViewIds
import app.battle.analytics.BattleConfig
import app.battle.analytics.BattleFlowHandler
import app.battle.analytics.GameTutorialManager
import app.battle.result.BattleGameFragment
import app.battle.result.BattleResultFragment
import app.battle.result.MatchMakingFragment
import app.battle.viewmodel.BattleCommunicationViewModel
import app.unity.GamePlayer
import app.contest.ContestFlowHandler
import app.contest.ui.ContestResultFragment
import app.contest.ui.PlaygroundGameFragment
import app.fue.FueFragment
import app.playground.state.PlaygroundState
import app.gameshow.host.KeyboardAwarePopupWindow
import app.payment.stripe.StripePaymentManager
import app.playground.flow.PlaygroundFlowController
import core.shared.app.playground.ui.single.fragment.BaseGameFragment
import app.playground.challenge.GameDownloadFragment
import app.playground.challenge.PlaygroundGameResultFragment
import app.solberio.ui.GarreVoCreateFragment
import app.alerts.AppSecurityHandler
import app.tutorial.pager.TutorialFragment
import app.support.AppUtils
import app.support.Logger
import app.support.PreferenceStore
import app.util.Utils
import app.permission.prompt.PermissionManager

import com.draviria.joyride.AppManager
import com.draviria.joyride.R
import com.draviria.joyride.battle.model.BattleEvent
import com.draviria.joyride.contest.model.ContestDetails
import com.draviria.joyride.diff.local.enums.EngineType
import com.draviria.joyride.diff.local.enums.GameMode
import com.draviria.joyride.game.gameshow.common.KeyboardObserver
import com.draviria.joyride.launchpad.LaunchPadActivity
import com.draviria.joyride.models.user.UserSocialChallenge
import com.draviria.joyride.monetization.IabHelperImplementation
import com.draviria.joyride.monetization.PurchaseUiHandler
import com.draviria.joyride.playground.models.PlaygroundGame
import com.draviria.joyride.playground.models.PlaygroundGameResultData
import com.draviria.joyride.views.unity.UnityPlayerLifecycleObserver

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper

/**
 * Also acts as a KeyboardObserver by forwarding hideKeyBoard and height changes to whichever
 * observer was last given to setKeyboardObserver.
 */
class GameOnActivity : AppCompatActivity(), KeyboardObserver {

    /**
     * Assigned in handleIntent, so onStart and onStop depend on onCreate having called it first.
     */
    private lateinit var mGameOnViewModel: BattleCommunicationViewModel
    private var battleEvent: BattleEvent? = null
    private var playgroundGame: PlaygroundGame? = null
    private var playgroundGameResultData: PlaygroundGameResultData? = null
    private var contestDetails: ContestDetails? = null
    /**
     * Created once in onCreate and kept across new intents; attachGameView moves this one instance
     * between parents.
     */
    private var unityPlayer: GamePlayer? = null
    /**
     * This handler and the two below are fetched again on every handleIntent call.
     */
    private lateinit var mBattleFlowHandler: BattleFlowHandler
    private lateinit var mContestFlowHandler: ContestFlowHandler
    private lateinit var mPlaygroundFlowHandler: PlaygroundFlowController
    private val tag = "GameOnActivity"
    /**
     * The name of a GameMode from the intent's GAME_MODE extra, compared as a string; a null or
     * unknown value matches no mode branch anywhere in this class.
     */
    private var gameMode: String? = null
    private var socialChallenge: UserSocialChallenge? = null
    /**
     * Set on GAME_ON_PLAY and cleared after match making and result; setRequestedOrientation drops
     * every request while it is false.
     */
    private var gameStarted = false
    private var webView: WebView? = null
    /**
     * Last step seen by stepObserver; onNewIntent resets it to null when a new intent arrives on
     * the result screen.
     */
    private var currentStep: PlaygroundState? = null
    /** A single-player run begun on the result screen showed its first step before its intent came. */
    private var stepCameFirst = false
    /**
     * Created at most once, by registerUnityObserver.
     */
    private var unityLifecycleObserver: UnityPlayerLifecycleObserver? = null
    private var purchaseUiHandler: PurchaseUiHandler? = null
    private var iabHelper: IabHelperImplementation? = null
    private var keyboardPopup: KeyboardAwarePopupWindow? = null
    private var keyboardObserver: KeyboardObserver? = null
    /**
     * Runs the delayed teardown that exitToLaunchPad posts; onNewIntent removes everything pending
     * on it.
     */
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game_on)
        // The player exists before handleIntent, because setupGameView may attach it right away
        // for a Unity game.
        unityPlayer = GamePlayer(this).apply { requestFocus() }
        handleIntent(intent)

        // consume touches on the container so they don't reach the views below
        findViewById<FrameLayout>(ViewIds.container_gameon).setOnTouchListener { _, _ -> true }

        // applyImmersiveMode returns the decor view, so the listener can re-hide the bars whenever
        // system UI visibility changes.
        applyImmersiveMode().setOnSystemUiVisibilityChangeListener {
            applyImmersiveMode()
        }
    }

    /**
     * A property initializer, so it exists before onCreate even though it is declared after it;
     * handleIntent attaches it to the mode's state LiveData.
     */
    private val stepObserver = Observer<PlaygroundState?> { step ->
        Logger.log(Log.DEBUG, tag, "Steps: $step")
        // A suggested game or play again on the result screen sends its intent and posts its first
        // step at once; when the step comes first, its game and a fresh game view come from the flow.
        if (gameMode == GameMode.SINGLE_PLAYER.name && currentStep == PlaygroundState.GAME_ON_RESULT &&
            step in listOf(PlaygroundState.DOWNLOAD_ASSETS, PlaygroundState.SHOW_TUTORIAL, PlaygroundState.GAME_ON_PLAY)) {
            // Example: in SINGLE_PLAYER on GAME_ON_RESULT, a DOWNLOAD_ASSETS step sets this flag
            // and reloads the game; the following onNewIntent sees the flag and skips its own
            // handleIntent once.
            stepCameFirst = true
            detachWebView()
            playgroundGame = mPlaygroundFlowHandler.currentGame
            setupGameView()
        }
        // Updated before the branches run, so setRequestedOrientation calls made inside them
        // already see the new step.
        currentStep = step
        when (step) {
            PlaygroundState.DOWNLOAD_ASSETS -> {
                // Unity games get their lifecycle observer before downloading;
                // registerUnityObserver adds it only once.
                when (playgroundGame?.engineData?.engineType) {
                    EngineType.UNITY -> registerUnityObserver()
                    else -> Unit
                }
                val fmt = GameDownloadFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable("PLAYGROUND_GAME", this@GameOnActivity.playgroundGame)
                        this@GameOnActivity.socialChallenge?.let {
                            putParcelable("SOCIAL_CHALLENGE", it)
                        }
                        this@GameOnActivity.battleEvent?.let {
                            putParcelable("Battle_Event", it)
                        }
                    }
                }
                // Committed directly, not through showFragment, so the same-class check and the
                // message reset are skipped; it uses the same tag, so later steps replace it.
                supportFragmentManager.beginTransaction()
                    .replace(R.id.container_gameon, fmt, "battleDialogFragment").commit()
            }
            PlaygroundState.DOWNLOAD_ASSETS_COMPLETED -> mGameOnViewModel.resetMatchState()
            PlaygroundState.SHOW_TUTORIAL -> showTutorial()
            PlaygroundState.GAME_ON_MATCH_MAKING -> {
                // Requested before gameStarted is cleared below; the override passes it during
                // match making only while gameStarted is still true.
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                if (gameMode == GameMode.BATTLE.name) {
                    MatchMakingFragment().apply {
                        arguments = Bundle().apply {
                            putParcelable("Battle_Event", this@GameOnActivity.battleEvent)
                            putParcelable("selected_playground_game", this@GameOnActivity.playgroundGame)
                        }
                    }.also { showFragment(it) }
                } else if (gameMode == GameMode.PRIVATE_GAME.name) {
                    GarreVoCreateFragment().apply {
                        arguments = Bundle().apply {
                            putParcelable("Battle_Event", this@GameOnActivity.battleEvent)
                            putParcelable("selected_playground_game", this@GameOnActivity.playgroundGame)
                        }
                    }.also { showFragment(it) }
                }
                gameStarted = false
            }
            // Set before the null check, so even a run that never shows a game lets the game's
            // orientation through.
            PlaygroundState.GAME_ON_PLAY -> {
                gameStarted = true
                // With no game, no fragment is shown and the previous screen stays.
                if (playgroundGame == null) {
                    Logger.log(Log.ERROR, tag, ("Not proceeding with game launch as game data not set properly"))
                } else if (gameMode == GameMode.BATTLE.name ||
                    gameMode == GameMode.PRIVATE_GAME.name
                ) {
                    BattleGameFragment().apply {
                        arguments = Bundle().apply {
                            putParcelable("Battle_Event", this@GameOnActivity.battleEvent)
                            putParcelable("selected_playground_game", this@GameOnActivity.playgroundGame)
                        }
                    }.also { showFragment(it) }
                } else if (gameMode == GameMode.CONTEST.name) {
                    PlaygroundGameFragment().apply {
                        arguments = Bundle().apply {
                            putParcelable("CONTEST_DETAILS", this@GameOnActivity.contestDetails)
                            putParcelable("PLAYGROUND_GAME", this@GameOnActivity.playgroundGame)
                        }
                    }.also {
                        showFragment(it)
                    }
                } else if (gameMode == GameMode.SINGLE_PLAYER.name) {
                    BaseGameFragment().apply {
                        arguments = Bundle().apply {
                            putParcelable("PLAYGROUND_GAME", this@GameOnActivity.playgroundGame)
                            this@GameOnActivity.socialChallenge?.let {
                                putParcelable("SOCIAL_CHALLENGE", it)
                            }
                        }
                    }.also {
                        showFragment(it)
                    }
                }
            }
            PlaygroundState.GAME_ON_RESULT -> {
                hideKeyBoard()
                // Same ordering as match making: the portrait request passes only if gameStarted
                // is still true, and it is cleared after the fragment is chosen.
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                if (gameMode == GameMode.BATTLE.name ||
                    gameMode == GameMode.PRIVATE_GAME.name
                ) {
                    BattleResultFragment().apply {
                        arguments = Bundle().apply {
                            putParcelable("Battle_Event", this@GameOnActivity.battleEvent)
                            putParcelable("selected_playground_game", this@GameOnActivity.playgroundGame)
                        }
                    }.also { showFragment(it) }
                } else if (gameMode == GameMode.CONTEST.name) {
                    // Refreshes contestDetails and playgroundGame from the contest handler before
                    // they go into the result arguments.
                    loadContestState()
                    ContestResultFragment().apply {
                        arguments = Bundle().apply {
                            putParcelable("CONTEST_DETAILS", this@GameOnActivity.contestDetails)
                            putParcelable("PLAYGROUND_GAME", this@GameOnActivity.playgroundGame)
                        }
                    }.also { showFragment(it) }
                } else if (gameMode == GameMode.SINGLE_PLAYER.name) {
                    PlaygroundGameResultFragment().apply {
                        // The result data is read from the flow handler at this step and kept in
                        // the field.
                        this@GameOnActivity.playgroundGameResultData = mPlaygroundFlowHandler.gameResultData
                        arguments = Bundle().apply {
                            putParcelable("PLAYGROUND_GAME_RESULT_DATA", this@GameOnActivity.playgroundGameResultData)
                        }
                    }.also { showFragment(it) }
                }
                gameStarted = false
            }
            PlaygroundState.GAME_ON_ENDS -> {
                exitToLaunchPad()
            }
            // Only BATTLE reloads the event and game pair; other modes keep their current game,
            // and every mode rebuilds its game view.
            PlaygroundState.GAME_ON_DATA_UPDATE -> {
                if (gameMode == GameMode.BATTLE.name) {
                    val eventGamePair = mBattleFlowHandler.eventGamePair
                    battleEvent = eventGamePair?.first
                    playgroundGame = eventGamePair?.second
                }
                setupGameView()
            }
            else -> Unit
        }
    }

    fun attachGameView() {
        if (playgroundGame?.engineData?.engineType == EngineType.UNITY) {
            // A Unity game with a null player falls through and attaches the WebView instead.
            unityPlayer?.let { player ->
                (player.parent as? ViewGroup)?.removeView(player)
                // The player is removed from any old parent first, because addView throws
                // IllegalStateException for a view that already has a parent.
                findViewById<FrameLayout>(ViewIds.container_unity).addView(player)
                return
            }
        }
        (webView?.parent as? ViewGroup)?.removeView(webView)
        // The same one-parent rule applies to the WebView, which setupGameView or refreshGameView
        // may have just created.
        findViewById<FrameLayout>(ViewIds.container_unity).addView(webView)
    }

    /**
     * Idempotent: the observer is added once both to the lifecycle and as component callbacks;
     * onDestroy unregisters only the component callbacks.
     */
    fun registerUnityObserver() {
        if (unityLifecycleObserver == null) {
            unityLifecycleObserver = UnityPlayerLifecycleObserver(unityPlayer).also {
                lifecycle.addObserver(it)
                registerComponentCallbacks(it)
            }
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val fragment =
            supportFragmentManager.findFragmentByTag("battleDialogFragment")
        // Runs for every volume key event, down and up alike, and only reads and stores the
        // volume; the event still goes on below.
        if (event.keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || event.keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            when (fragment) {
                is PlaygroundGameFragment -> {
                    // Stores the level and a mute flag (level 0), then marks the sound button
                    // selected when the level is 0 and the game shows a mute button.
                    val volumeLevel = fragment.audioManager?.getStreamVolume(3)
                    volumeLevel?.let {
                        PreferenceStore.putInt("VOLUME_LEVEL", it)
                        PreferenceStore.putBoolean("IS_GAME_IN_MUTE", (it == 0))
                    }
                    fragment.arguments?.getParcelable<PlaygroundGame>("PLAYGROUND_GAME")?.let {
                        if (!it.shouldHideMuteButton) {
                            fragment.requireView().findViewById<ImageButton>(
                                ViewIds.btn_sound
                            ).apply {
                                isSelected = volumeLevel != null && volumeLevel == 0
                            }
                        }
                    }
                }
                is BaseGameFragment -> {
                    // Same storing as above, but the game comes from the fragment's own property
                    // and the volume is read only when the mute button is shown.
                    fragment.playgroundGame.also {
                        if (!it.shouldHideMuteButton) {
                            val volumeLevel = fragment.audioManager?.getStreamVolume(3)
                            volumeLevel?.let {
                                PreferenceStore.putInt("VOLUME_LEVEL", it)
                                PreferenceStore.putBoolean("IS_GAME_IN_MUTE", (it == 0))
                            }
                            fragment.requireView().findViewById<ImageButton>(
                                ViewIds.btn_sound
                            ).apply {
                                isSelected = volumeLevel != null && volumeLevel == 0
                            }
                        }
                    }
                }
                is BattleGameFragment -> {
                    // Battle games keep their own volume state.
                    fragment.saveVolumeState()
                }
                else -> {
                }
            }
        }
        // ACTION_MULTIPLE events go to the player; every other action takes the normal path
        // through onKeyDown and onKeyUp.
        return if (event.action == KeyEvent.ACTION_MULTIPLE)
            unityPlayer!!.injectEvent(event)
        else super.dispatchKeyEvent(event)
    }

    fun getUnityPlayer(): GamePlayer? {
        return unityPlayer
    }

    fun exitToLaunchPad() {
        // Cleared so a later onNewIntent never skips handleIntent because of an earlier run.
        stepCameFirst = false
        val viewModel = mGameOnViewModel.resolveGameModeHandler(gameMode)
        // Stops further steps from reaching stepObserver; handleIntent subscribes again on the
        // next intent.
        viewModel?.stateLiveData?.removeObservers(this)
        // Teardown waits 1000 ms and is cancelled if a new intent arrives first;
        // commitAllowingStateLoss is used because by then this activity may already be stopped
        // behind the launch pad.
        this@GameOnActivity.handler.postDelayed(
            {
                detachWebView()
                supportFragmentManager.findFragmentByTag(
                    "battleDialogFragment"
                )?.let {
                    supportFragmentManager.beginTransaction().remove(it)
                        .commitAllowingStateLoss()
                }

                AppUtils.dismissDialogFragments(supportFragmentManager)
            }, 1000L
        )
        val intent = Intent(
            this,
            LaunchPadActivity::class.java
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        // REORDER_TO_FRONT brings an existing launch pad in the task forward; this method never
        // finishes GameOnActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        startActivity(intent)
    }

    fun setupGameView() {
        when (playgroundGame?.engineData?.engineType) {
            EngineType.UNITY -> {
                attachGameView()
                registerUnityObserver()
            }
            else -> {
                // Each call detaches the old WebView and replaces the reference with a fresh one,
                // and attachGameView then adds that new instance.
                detachWebView()
                // Every non-Unity engine type, including a null one, gets a new WebView on each
                // call.
                webView = WebView(this)
                attachGameView()
            }
        }
    }

    fun getWebView(): WebView? {
        // Creates a WebView lazily but does not attach it.
        if (webView == null)
            webView = WebView(this)
        return webView
    }

    fun refreshGameView() {
        when (playgroundGame?.engineData?.engineType) {
            // Unlike setupGameView, only WEB gets a fresh WebView here; other non-Unity types
            // re-attach the existing one.
            EngineType.WEB -> {
                detachWebView()
                webView = WebView(this)
            }
            else -> Unit
        }
        attachGameView()
    }

    override fun hideKeyBoard() {
        this.keyboardObserver?.hideKeyBoard()
    }

    fun clearKeyboardObserver() {
        keyboardObserver = null
    }

    fun detachWebView() {
        // Only removes the view from its parent; the reference stays, so attachGameView can add it
        // back.
        webView?.run { (parent as? ViewGroup)?.removeView(this) }
    }

    fun applyImmersiveMode() = window.decorView.apply {
        // With IMMERSIVE_STICKY, bars that a swipe reveals hide again by themselves; the LAYOUT
        // flags keep content laid out as if the bars were gone.
        systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    fun showTutorial() {
        // Goes through showFragment, so it does nothing if a TutorialFragment is already shown.
        showFragment(TutorialFragment().apply {
            arguments = Bundle().apply {
                putParcelable("selected_playground_game", this@GameOnActivity.playgroundGame)
            }
        })
    }

    fun loadContestState() {
        // Needs mContestFlowHandler, which handleIntent assigns.
        val contestFlowHandler = mContestFlowHandler
        contestDetails = contestFlowHandler.contestDetails
        playgroundGame = contestFlowHandler.game
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Every result goes to the billing helper, then to fragments through super, then to the
        // Stripe manager, whatever the request code.
        iabHelper?.handleActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
        StripePaymentManager.getInstance().handleActivityResult(
            requestCode,
            resultCode,
            data
        )
    }

    override fun onBackPressed() {
        // A FueFragment is closed first, and the tagged game screen is still handled below; super
        // is never called, so back never finishes the activity by itself.
        supportFragmentManager.findFragmentByTag("FueFragment")?.also {
            if (it is FueFragment) {
                it.onCloseClicked()
            }
        }
        // A when takes the first matching branch, so a fragment matching several of these types
        // gets only the first one's handling.
        supportFragmentManager.findFragmentByTag("battleDialogFragment")?.also {
            when (it) {
                is GameDownloadFragment -> {
                    (it as? GameDownloadFragment)?.let { gameFragment ->
                        gameFragment.reportCancel(true)
                        // The cancel is reported in every case; leaving the screen depends on the
                        // config flag.
                        if (!BattleConfig.accessor.isDisableBackPressOnDownload) {
                            exitToLaunchPad()
                        }
                    }
                }
                is MatchMakingFragment -> {
                    val currentTime = "Current Time 1: " + AppUtils.getServerTimeMillis()
                    (it as? MatchMakingFragment)?.cancelMatch()
                    val currentTime2 = "Current Time 2: " + AppUtils.getServerTimeMillis()
                }
                is GarreVoCreateFragment -> {
                    (it as? GarreVoCreateFragment)?.cancelMatchmaking()
                }
                is BattleGameFragment -> {
                    (it as? BattleGameFragment)?.showAbandonPopup()
                }
                is BattleResultFragment -> {
                    (it as? BattleResultFragment)?.onCancelChallenge()
                }
                is PlaygroundGameFragment -> {
                    (it as? PlaygroundGameFragment)?.showExitPopup()
                }
                is ContestResultFragment -> {
                    (it as? ContestResultFragment)?.dismissContest()
                }
                is BaseGameFragment -> {
                    (it as? BaseGameFragment)?.onBackPressed()
                }
                is PlaygroundGameResultFragment -> {
                    (it as? PlaygroundGameResultFragment)?.resetAds()
                }
                is TutorialFragment -> {
                    // On the tutorial, back leaves the run completely.
                    exitToLaunchPad()
                }
                else -> {
                }
            }
        }
    }

    override fun onDestroy() {
        // Undoes the registerComponentCallbacks made in registerUnityObserver.
        unityLifecycleObserver?.let { unregisterComponentCallbacks(it) }
        super.onDestroy()
    }

    override fun onGenericMotionEvent(event: MotionEvent?): Boolean {
        when (playgroundGame?.engineData?.engineType) {
            EngineType.UNITY -> {
                // For Unity games with a player, the player's result is returned and super is
                // skipped.
                unityPlayer?.run {
                    return injectEvent(event)
                }
            }
            else -> Unit
        }
        return super.onGenericMotionEvent(event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (playgroundGame?.engineData?.engineType) {
            EngineType.UNITY -> unityPlayer?.run {
                // Back is never injected, so it reaches super and then onKeyUp.
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return injectEvent(event)
                }
            }
            else -> Unit
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is handled on key up; since super.onKeyUp is never called, this call is the only
        // onBackPressed for that press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed()
        }
        when (playgroundGame?.engineData?.engineType) {
            EngineType.UNITY -> unityPlayer?.run {
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return injectEvent(event)
                }
            }
            else -> Unit
        }
        // Key ups that are not injected are always reported as consumed.
        return true
    }

    override fun onKeyboardHeightChanged(heightInLandscape: Int, heightInPortrait: Int) {
        this.keyboardObserver?.onKeyboardHeightChanged(heightInLandscape, heightInPortrait)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // the run that its step began already has its game and view (stepObserver)
        if (stepCameFirst) {
            // The first step already loaded the game and view, so this intent is used up without
            // running handleIntent.
            stepCameFirst = false
            return
        }
        // an intent on the result screen begins a run of which no step is shown yet
        if (currentStep == PlaygroundState.GAME_ON_RESULT) currentStep = null
        // Example: on GAME_ON_RESULT a new intent sets currentStep to null above, so the first
        // step of the new run does not match the stepCameFirst check in stepObserver.
        detachWebView()
        AppUtils.dismissDialogFragments(supportFragmentManager)
        // Drops the delayed teardown from exitToLaunchPad so it cannot remove the new run's views
        // or fragment.
        handler.removeCallbacksAndMessages(null)
        handleIntent(intent)
    }

    override fun onPause() {
        // The popup reports to this activity only between onResume and onPause.
        this.keyboardPopup?.keyboardObserver = null
        super.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        PermissionManager.getInstance().dispatchPermissionResult(
            requestCode,
            permissions,
            grantResults
        )
    }

    override fun onResume() {
        super.onResume()
        this.keyboardPopup?.keyboardObserver = this
        // Runs each time the activity resumes.
        AppSecurityHandler.companion.getInstance().checkAdbAndForceClose()
    }

    override fun onStart() {
        // Posts false here and true in onStop, so the lock follows visibility.
        mGameOnViewModel.postRoomLockToggle(false)
        keyboardPopup = KeyboardAwarePopupWindow(this)
        // A new popup is made on each start and shown after layout through a post on the root
        // view; it is skipped if the activity is finishing by then.
        findViewById<ConstraintLayout>(ViewIds.clLaunchpadRoot).post {
            if (!this.isFinishing) {
                keyboardPopup?.showPopup()
            }
        }
        super.onStart()
    }

    override fun onStop() {
        mGameOnViewModel.postRoomLockToggle(true)
        // Detaches and dismisses the popup that onStart created.
        keyboardPopup?.apply {
            keyboardObserver = null
            dismiss()
        }
        super.onStop()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (playgroundGame?.engineData?.engineType) {
            // Unity games with a player get the touch and its result; otherwise super handles it.
            EngineType.UNITY -> unityPlayer?.run { return injectEvent(event) }
            else -> Unit
        }
        return super.onTouchEvent(event)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        when (playgroundGame?.engineData?.engineType) {
            // The player is told about focus changes only for Unity games.
            EngineType.UNITY -> unityPlayer?.windowFocusChanged(hasFocus)
            else -> Unit
        }
        // Restores immersive mode when focus comes back, for example after a dialog closes.
        if (hasFocus) {
            applyImmersiveMode()
        }
    }

    // while a game runs, only the game's own orientation or the result/match making/end steps may change it
    override fun setRequestedOrientation(requestedOrientation: Int) {
        // Example: with gameStarted true on GAME_ON_ENDS, PORTRAIT passes but LANDSCAPE passes
        // only if it equals the game orientation's ordinal; on result or match making any value
        // passes. The ordinal itself is compared with the ActivityInfo constant.
        val gameOrientation = playgroundGame?.orientation
        if (gameStarted &&
            ((gameOrientation != null && requestedOrientation == gameOrientation.ordinal) ||
                    (
                            (currentStep == PlaygroundState.GAME_ON_RESULT ||
                                    currentStep == PlaygroundState.GAME_ON_MATCH_MAKING) || (currentStep == PlaygroundState.GAME_ON_ENDS && requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                            )
            )
        ) {
            super.setRequestedOrientation(requestedOrientation)
        }
    }

    fun handleIntent(intent: Intent?) {
        // Runs for onCreate and for each new intent that is not skipped; the provider returns the
        // same view model for this activity every time.
        mGameOnViewModel =
            ViewModelProviders.of(this).get(
                BattleCommunicationViewModel::class.java
            )
        mBattleFlowHandler = Utils.getManager("AppManager.getInstance()")
        mContestFlowHandler = Utils.getProvider("AppManager.getInstance()").controller
        mPlaygroundFlowHandler = Utils.getFlow("AppManager.getInstance()").loadChallenges
        // Read from the parameter, not getIntent, because onNewIntent passes the new intent
        // without setIntent.
        gameMode = intent?.getStringExtra("GAME_MODE")
        socialChallenge = intent?.getParcelableExtra<UserSocialChallenge>("SOCIAL_CHALLENGE")
        // BATTLE and PRIVATE_GAME take event and game from the battle handler, CONTEST from the
        // contest handler, SINGLE_PLAYER from the playground flow; other modes keep the previous
        // game.
        if (gameMode == GameMode.BATTLE.name ||
            gameMode == GameMode.PRIVATE_GAME.name
        ) {
            mBattleFlowHandler.also {
                battleEvent = it.battleEvent
                playgroundGame = it.selectedGame
            }
        } else if (gameMode == GameMode.CONTEST.name) {
            loadContestState()
        } else if (gameMode == GameMode.SINGLE_PLAYER.name) {
            playgroundGame = mPlaygroundFlowHandler.currentGame
        }
        // Must follow the game choice, since the view type depends on the game's engine type.
        setupGameView()
        // The background drawable is looked up by the resource name derived from the game's genre.
        val backgroundName = GameTutorialManager.getBackgroundName(playgroundGame?.genre)
        findViewById<ImageView>(ViewIds.background_gameon).setImageDrawable(
            ContextCompat.getDrawable(this,
                resources.getIdentifier(backgroundName, "drawable", packageName)
            )
        )
        // The purchase handler and billing helper are built once, on the first contest intent, and
        // kept for the activity's life; the helper receives the purchase handler.
        if (gameMode == GameMode.CONTEST.name) {
            if (purchaseUiHandler == null) {
                purchaseUiHandler = PurchaseUiHandler(this)
                purchaseUiHandler?.let {
                    lifecycle.addObserver(it)
                }
            }
            if (iabHelper == null) {
                iabHelper =
                    IabHelperImplementation(
                        this,
                        purchaseUiHandler
                    )
                iabHelper?.let {
                    lifecycle.addObserver(it)
                }
            }
        }
        // Subscribes to the state of whichever handler matches the mode; with no handler, no step
        // ever arrives.
        val viewModel = mGameOnViewModel.resolveGameModeHandler(gameMode)
        viewModel?.stateLiveData?.observe(this, stepObserver)

        // keep screen on
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // store the current volume level
        val audioManager =
            getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Stores the music stream volume at each run start, as the volume key handling does for
        // later changes.
        PreferenceStore.putInt(
            "VOLUME_LEVEL",
            audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        )
    }

    fun showFragment(fragment: Fragment) {
        // Clears the view model's message on every call, even when the fragment below is not
        // shown.
        mGameOnViewModel.postMessage(null)
        supportFragmentManager
            .findFragmentByTag("battleDialogFragment")?.also {
                // A screen of the same class is kept as it is, so a repeated step does not rebuild
                // it and the new fragment's arguments are dropped.
                if (it::class == fragment::class) {
                    return
                }
            }
        // Replacing under the single tag makes this the screen that back handling and key handling
        // look up.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container_gameon, fragment, "battleDialogFragment").commit()
    }

    /**
     * Null until a contest intent has been handled.
     */
    fun getPurchaseUiHandler() = purchaseUiHandler

    override fun attachBaseContext(newBase: Context?) {
        // Wraps the base context with Calligraphy so its font handling applies to this activity's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase))
    }

    /**
     * Replaces any earlier observer; clearKeyboardObserver resets it to null, after which the
     * keyboard calls do nothing.
     */
    fun setKeyboardObserver(keyboardObserver: KeyboardObserver) {
        this.keyboardObserver = keyboardObserver
    }

}
