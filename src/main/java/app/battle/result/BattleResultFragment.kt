/*
 * Shows the outcome of a finished battle and drives what the player can do next: rematch, match
 * others, play again or add funds. onViewCreated reads the battle event and game from the fragment
 * arguments and hands them to BattleResultViewModel. It then picks a two-player or multi-player
 * layout from the matched player count and adds the matching result view to the container. Button
 * states come from updateActionButtons, which checks expiry, game mode, player count and wallet
 * balance in that order, and from updateRematchButton, which restyles the primary button for each
 * rematch command string. EventBus subscriptions live only between onStart and onStop, and the
 * IBattleStatusActionListener callbacks log analytics before asking the view model to rematch,
 * deny or start matchmaking.
 */
package app.battle.result

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.ViewIds
import app.adjust.event.AdjustEventType
import app.adjust.request.Notification
import app.adjust.request.TaggedNotification
import app.battle.analytics.BattleAnalytics
import app.battle.analytics.BattleScreen
import app.battle.analytics.DialogButton
import app.battle.analytics.GameTutorialManager
import app.battle.model.BattleOutcome
import app.battle.profile.PvpBattleResultView
import app.battle.profile.BattleNPlayerPodiumView
import app.battle.profile.BattleNPlayerRewardView
import app.battle.profile.NoCashResultView
import app.battle.viewmodel.BattleResultViewModel
import app.fue.FueManager
import app.fue.FueStep
import app.game.webview.GameWebViewHandler
import app.support.AppUtils
import app.util.Utils
import com.draviria.joyride.models.AppParamModel
import wallet.flow.WalletDeductionCalculator
import com.draviria.joyride.AppManager
import com.draviria.joyride.R
import com.draviria.joyride.battle.listener.IBattleStatusActionListener
import com.draviria.joyride.battle.model.BattleEvent
import com.draviria.joyride.battle.model.GameSession
import com.draviria.joyride.battle.model.UserPvpSessionSummary
import com.draviria.joyride.battle.view.activity.GameOnActivity
import com.draviria.joyride.battle.view.custom.battleresult.BattlePlayerResultView
import com.draviria.joyride.battle.view.custom.battleresult.BattleResultFueRematchStep
import com.draviria.joyride.diff.local.enums.EngineType
import com.draviria.joyride.diff.local.enums.GameMode
import com.draviria.joyride.localization.spanAttr.BaseSpanAttr
import com.draviria.joyride.localization.spanAttr.ImageSpanAttr
import com.draviria.joyride.localization.view.LocalizedButton
import com.draviria.joyride.playground.models.PlaygroundGame
import com.draviria.joyride.wallet.model.WalletDeductionModel
import java.math.BigDecimal
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Fragment used to show the game result in BNPG and pvp game
 */
class BattleResultFragment : Fragment(), IBattleStatusActionListener {
	@JvmField val logTag = "Battle::GameResult"
	/**
	 * Resolved lazily on first use; when it is null, every analytics call in this class is
	 * silently skipped through the safe call.
	 */
	private val mBattleBiHandler: BattleAnalytics? by lazy { AppManager.getInstance().logger.cache }
	/**
	 * Filled from getBattleId in onViewCreated and matched against BattleOutcome names to pick the
	 * analytics label and the first-cash-win check; when null, both are skipped.
	 */
	@JvmField var gameResult: String? = null
	/**
	 * Filled from getRoomId in onViewCreated; handleRematchCommand branches on it and the
	 * cash-update handler reapplies it to the button; onDestroy clears it.
	 */
	@JvmField var rematchCommand: String? = null
	private var battleEvent: BattleEvent? = null
	@JvmField var playgroundGame: PlaygroundGame? = null
	@JvmField var viewModel: BattleResultViewModel? = null
	@JvmField var rematchState: String? = null
	/**
	 * Only initialised for web-engine games in onViewCreated, so matchOthers checks isInitialized
	 * before releasing it.
	 */
	private lateinit var mGameWebViewHandler: GameWebViewHandler
	/**
	 * challengeAgain sends the rematch only while this is true; otherwise it sets rematchDeferred
	 * to record that the request was held back.
	 */
	@JvmField var rematchAllowed: Boolean = false
	@JvmField var rematchDeferred: Boolean = false
	/**
	 * True when more than two players were matched; it is set in onViewCreated, which runs before
	 * onStart, so the check in onStart sees the real value.
	 */
	private var isMultiplayer: Boolean = false
	private var screenName: String? = null
	@JvmField var skipFue: Boolean = false
	/**
	 * Stays null on the no-cash multi-player path, so the later reset and showMessage calls become
	 * no-ops there.
	 */
	private var resultView: BattlePlayerResultView? = null
	/**
	 * Created by setupRematchFue; updateRematchButton forwards every command to it so the tutorial
	 * step mirrors the button.
	 */
	private var rematchFueStep: BattleResultFueRematchStep? = null

//region Lifecycle methods


	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		return inflater.inflate(R.layout.fragment_battle_result_layout, container, false)
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	/**
	 * Builds a deduction request for the battle's entry cost and its bonus and winnings cut
	 * limits, and asks the wallet calculator whether it can be paid; with no battle event it
	 * answers false.
	 */
	internal fun checkWalletBalance(): Boolean {
		val event = battleEvent ?: return false
		val walletDeductionModel = WalletDeductionModel(
				amount = event.entryCostValue,
				currencyCode = event.currencyCode,
				maxBonusCutPercentage = event.maxBonusCutPercentage,
				maxWinningsCutPercentage = event.maxWinningsCutPercentage,
				payload = null,
				triggerSource = "BattleList",
				shouldBypassConfirmationFlow = false
		)
		return WalletDeductionCalculator.instance.canDeduct(walletDeductionModel)
	}

	/**
	 * The first matching branch wins and later ones are never checked. For example, an event that
	 * ended 1000 ms before server time hides the buttons even if the wallet is empty. The
	 * private-game and multi-player branches each hide a single button and leave the other views
	 * in their current state.
	 */
	private fun updateActionButtons() {
		val event = battleEvent
		val now = AppUtils.getServerTimeMillis()
		when {
			event == null || event.endTime < now -> {
				//battle expired
				requireView().findViewById<Group>(ViewIds.group_warning).visibility = View.GONE
				requireView().findViewById<LocalizedButton>(ViewIds.btn_primary_action).visibility = View.INVISIBLE
				requireView().findViewById<LocalizedButton>(ViewIds.btn_secondary_action).visibility = View.INVISIBLE
			}
			playgroundGame?.gameMode == GameMode.PRIVATE_GAME -> {
				requireView().findViewById<LocalizedButton>(ViewIds.btn_secondary_action).visibility = View.GONE
			}
			isMultiplayer -> {
				requireView().findViewById<LocalizedButton>(ViewIds.btn_primary_action).visibility = View.GONE
			}
			// The wallet is only checked for unexpired, non-private, two-player games; a failing
			// check turns the primary button into an Add Funds action and shows the warning.
			!checkWalletBalance() -> {
				requireView().findViewById<Group>(ViewIds.group_warning).visibility = View.VISIBLE
				val button = requireView().findViewById<LocalizedButton>(ViewIds.btn_primary_action)
				button.text = "Add Funds"
				button.visibility = View.VISIBLE
				requireView().findViewById<LocalizedButton>(ViewIds.btn_secondary_action).visibility = View.GONE
			}
			else -> {
				requireView().findViewById<Group>(ViewIds.group_warning).visibility = View.GONE
				requireView().findViewById<LocalizedButton>(ViewIds.btn_primary_action).visibility = View.VISIBLE
				requireView().findViewById<LocalizedButton>(ViewIds.btn_secondary_action).visibility = View.VISIBLE
			}
		}
	}


	/**
	 * Reacts only to the friend-request-sent notification, and only in the multi-player layout
	 * while its container is visible.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onEvent(friendRequestMessage: TaggedNotification) {
		val name = friendRequestMessage.eventName
		val info = friendRequestMessage.params
		if ("NOTIFICATION_FRIEND_REQUEST_SENT" == name) {
			if (isMultiplayer) {
				val resultContainer = requireView().findViewById<FrameLayout>(ViewIds.battle_n_users_container)
				if (resultContainer.visibility == View.VISIBLE) {
					val selfPlayerInfo = viewModel?.getGameSession()?.selfPlayerState
				}
			}
		}
	}


	override fun onStart() {
		super.onStart()
		// EventBus throws when an already registered subscriber registers again, so registration
		// is guarded.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this)
		}
		if (!isMultiplayer) {
			// Communication is only started for two-player games, while onStop stops it in every
			// case.
			viewModel?.startCommunication()
		}
	}


	override fun onStop() {
		// Unregistering before super.onStop keeps notifications from reaching a fragment that is
		// no longer started.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this)
		}
		viewModel?.stopCommunication()
		super.onStop()
	}

	@SuppressLint("SetTextI18n")
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		viewModel = ViewModelProviders.of(this).get(BattleResultViewModel::class.java)
		battleEvent = arguments?.getParcelable("Battle_Event")
		playgroundGame = arguments?.getParcelable("selected_playground_game")
		// Arguments are pushed into the view model before the room id and battle id are read back
		// from it.
		viewModel?.getGameSession()?.updateGameState(GameSession.State.RESULT)
		viewModel?.setBattleData(battleEvent, playgroundGame)
		//track the analytics for battle result
		mBattleBiHandler?.trackViewOpen(resolveScreenName())
		rematchCommand = viewModel?.getRoomId()
		gameResult = viewModel?.getBattleId()
		// With 2 matched players this is false and the two-player view is used; with 3 or more it
		// is true; a missing session counts as 0.
		isMultiplayer = (viewModel?.getGameSession()?.currentlyMatchedPlayersCount ?: 0) > 2
		// Must run after isMultiplayer is set, since one branch depends on it.
		updateActionButtons()
		// Index 0 marks the primary button's listener and 1 the secondary's.
		requireView().findViewById<LocalizedButton>(ViewIds.btn_primary_action).setOnClickListener(PlayAgainClickListener(0, this))
		requireView().findViewById<LocalizedButton>(ViewIds.btn_secondary_action).setOnClickListener(PlayAgainClickListener(1, this))
		requireView().findViewById<ConstraintLayout>(ViewIds.container_game_status).setBackgroundColor(Color.parseColor(GameTutorialManager.getGameColor(playgroundGame?.genre)))
		// Card elevation is removed only on API 19 devices.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
			requireView().findViewById<CardView>(ViewIds.container_game_result).cardElevation = 0f
		}

		val gameSession = viewModel?.getGameSession()
		if (isMultiplayer) {
			// The winner rank limit is derived from the result list size, with 1 used when the
			// list, the game or the session is missing.
			val maxRankForWinner = gameSession?.getCurrentGame()?.getMaxRankForWinner(gameSession.getResultList()?.size ?: 1) ?: 1
			// ranking view is used when more than one player can win or some results are still pending
			val showRanking = maxRankForWinner > 1 ||
					gameSession?.getResultList()?.any { it.result == UserPvpSessionSummary.PvpGameResult.PENDING } == true
			// For example, a maximum winner rank of 2, or any PENDING result, gives the podium; a
			// maximum rank of 1 with no pending results falls through to the reward or no-cash
			// view.
			if (showRanking) {
				resultView = BattleNPlayerPodiumView(context!!)
				resultView?.bindSession(viewModel?.getGameSession(), battleEvent, playgroundGame)
				requireView().findViewById<FrameLayout>(ViewIds.battle_n_users_container).addView(resultView)
			} else {
				val rewardValue: BigDecimal = battleEvent?.rewardValue ?: BigDecimal.ZERO
				val game = playgroundGame
				// The no-cash view is used only when there is no positive reward and the game is
				// missing or non-score; a zero reward on a score game still gets the reward view.
				if (rewardValue <= BigDecimal.ZERO && (game == null || game.isNonScoreGame())) {
					val noCashResultView = NoCashResultView(context!!)
					noCashResultView.setData(viewModel?.getGameSession())
					requireView().findViewById<FrameLayout>(ViewIds.battle_n_users_container).addView(noCashResultView)
				} else {
					resultView = BattleNPlayerRewardView(context!!)
					resultView?.bindSession(viewModel?.getGameSession(), battleEvent, playgroundGame)
					requireView().findViewById<FrameLayout>(ViewIds.battle_n_users_container).addView(resultView)
				}
			}
		} else {
			resultView = PvpBattleResultView(context!!)
			resultView?.visibility = View.VISIBLE
			resultView?.bindFinalResult(viewModel?.getGameSession(), gameResult, viewModel?.getFinalScore(), battleEvent, playgroundGame)
			// resultView was just assigned a PvpBattleResultView, so the cast holds.
			val twoPlayerResultView = resultView as PvpBattleResultView
			val fueManager = FueManager.getInstance()
			// The rematch tutorial is hooked only while the tutorial is unfinished, enabled by app
			// parameters, not skipped and the game is two-player; it waits for a global layout
			// pass of the result view.
			if (!fueManager.isFinished && AppParamModel.getInstance().shouldEnablePublicFue() && !skipFue && !isMultiplayer) {
				twoPlayerResultView.viewTreeObserver.addOnGlobalLayoutListener(FueLayoutListener(this, fueManager, twoPlayerResultView))
			}
			requireView().findViewById<FrameLayout>(ViewIds.battle_n_users_container).addView(resultView)
		}

		if (gameResult != null) {
			// Any string other than the three outcome names, including a battle id, is reported as
			// a tie; for example "WIN" maps to "you_won".
			val matchResult = when (gameResult) {
				BattleOutcome.LOSE.name -> "you_lost"
				BattleOutcome.WIN.name -> "you_won"
				BattleOutcome.PENDING.name -> "pending"
				else -> "Game Tied"
			}
			// Missing individual scores are sent as -1; with no final score at all, nothing is
			// tracked.
			viewModel?.getFinalScore()?.let { finalScore ->
				mBattleBiHandler?.trackBattleView(
						resolveScreenName(),
						matchResult,
						-1L,
						-1L,
						finalScore.selfFinalScore ?: -1L,
						finalScore.otherUserFinalScore ?: -1L,
						mutableMapOf(), null, null
				)
			}
			// The first-cash-win runnable is posted 500 ms later only for a win in a battle with a
			// positive entry cost; a free win posts nothing.
			if (gameResult == BattleOutcome.WIN.name) {
				val entryCostValue: BigDecimal = battleEvent?.entryCostValue ?: BigDecimal.ZERO
				if (entryCostValue > BigDecimal.ZERO) {
					val handler = Handler()
					handler.postDelayed(FirstCashWinRunnable.INSTANCE, 500)
				}
			}

		}
		requireView().findViewById<ImageView>(ViewIds.btn_dismiss).setOnClickListener(FindOpponentClickListener(this))
		// Observing with viewLifecycleOwner stops delivery when the view is destroyed, even if the
		// fragment itself lives on.
		viewModel?.getResultLiveData()?.observe(viewLifecycleOwner, BattleResultObserver<Any>(this) as Observer<Pair<String, Map<String, Any>?>>)
		activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
		//check for web engine and update
		val activity = activity
		if (playgroundGame?.engineType == EngineType.WEB) {
			// The web view is taken from the host only when it is a GameOnActivity; otherwise the
			// handler gets null.
			val webView = if (activity is GameOnActivity) {
				activity.getWebView()
			} else null
			mGameWebViewHandler = GameWebViewHandler(webView, null)
			playgroundGame?.genre?.let { genre ->
				playgroundGame?.genre?.let { gameGenre ->
					mGameWebViewHandler.loadGame(genre, gameGenre)
				}
			}
			Utils.getManager("AppManager.getInstance()")?.battleSettings = mGameWebViewHandler
		}

		//analytics
		if (playgroundGame?.gameMode == GameMode.PRIVATE_GAME) {
			AppManager.getInstance().retentionTracker.trackEvent(AdjustEventType.PG_PRIVATE_ENGAGEMENT_JRGAMES, null)
		} else if (playgroundGame?.gameMode == GameMode.PVP_FREE) {
			AppManager.getInstance().retentionTracker.trackEvent(AdjustEventType.PG_PUBLIC_ENGAGEMENT_JRGAMES, null)
		}
	}


	override fun onDestroy() {
		// References are dropped and the view model's battle data reset before super.onDestroy;
		// later null-safe calls then do nothing.
		rematchCommand = null
		battleEvent = null
		playgroundGame = null
		viewModel?.resetBattleData()
		viewModel = null
		super.onDestroy()
	}


//region utils method

	private fun isEventExpired(): Boolean {
		val serverTimeMillis = AppUtils.getServerTimeMillis()
		val battleEvent = battleEvent
		return  battleEvent == null || battleEvent.endTime < serverTimeMillis
	}

	/**
	 * The name is computed once from the game mode and cached, so later changes to playgroundGame
	 * do not alter it.
	 */
	private fun resolveScreenName(): String {
		if (screenName == null) {
			screenName = if (playgroundGame?.gameMode == GameMode.PRIVATE_GAME) BattleScreen.PRIVATE_RESULT.screenName else BattleScreen.BATTLE_RESULT.screenName
		}
		return screenName ?: ""
	}

	internal fun applyRoomConfig(roomConfig: Map<String, Any?>?) {
		// Communication is stopped before gameplay starts with the new room configuration.
		viewModel?.stopCommunication()
		viewModel?.startGameplay(roomConfig)
	}

	/**
	 * The step is placed at the primary button's top-left corner in window coordinates, which is
	 * only meaningful once the button has been laid out. Its action goes through
	 * handleRematchCommand, so a tap follows the same branch as the current rematch command.
	 */
	fun setupRematchFue(fueManagerInstance: FueManager) {
		rematchFueStep = BattleResultFueRematchStep(context!!)
		rematchFueStep?.setActionListener {
			handleRematchCommand()
		}
		val location = intArrayOf(0, 0)
		val button = requireView().findViewById<LocalizedButton>(ViewIds.btn_primary_action)
		button.getLocationInWindow(location)
		rematchFueStep?.x = location[0].toFloat()
		rematchFueStep?.y = location[1].toFloat()
		fueManagerInstance.getHandler(FueStep.PublicGameRematch).registerView("fue_first_card", rematchFueStep)
		fueManagerInstance.startStep(FueStep.PublicGameRematch)
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onEvent(event: Notification.RemoteCashUpdated) {
		// A cash change re-evaluates the buttons first, then shows the rematch button's current
		// state again.
		updateActionButtons()
		updateRematchButton(rematchCommand)
	}


	//region utility
	@SuppressLint("SetTextI18n")
	fun updateRematchButton(actionType: String?) {
		// The tutorial step gets every command, even those that leave the button untouched.
		rematchFueStep?.updateButtonState(actionType)
		// The three opponent-left commands style the button identically; null or any unlisted
		// command leaves the button as it is.
		when (actionType) {
			"GAME_REMATCH_DENIED" -> {
				val button = requireView().findViewById<LocalizedButton>(ViewIds.btn_primary_action)
				val drawable = button.background
				drawable.setColorFilter(ContextCompat.getColor(context!!, R.color.coolGrey), PorterDuff.Mode.SRC_ATOP)
				button.text = "Opponent Left"
				button.setTextColor(ContextCompat.getColor(context!!, R.color.white))
				resultView?.reset()
			}
			"GAME_REMATCH_DENIED_COMMAND_LOCALLY" -> {
				val button = requireView().findViewById<LocalizedButton>(ViewIds.btn_primary_action)
				val drawable = button.background
				drawable.setColorFilter(ContextCompat.getColor(context!!, R.color.coolGrey), PorterDuff.Mode.SRC_ATOP)
				button.text = "Opponent Left"
				button.setTextColor(ContextCompat.getColor(context!!, R.color.white))
				resultView?.reset()
			}
			"GAME_REMATCH" -> {
				val button = requireView().findViewById<LocalizedButton>(ViewIds.btn_primary_action)
				val drawable = button.background
				drawable.setColorFilter(ContextCompat.getColor(context!!, R.color.green_accept_rematch), PorterDuff.Mode.SRC_ATOP)
				button.text = "Accept Rematch"
				button.setTextColor(ContextCompat.getColor(context!!, R.color.white))
				// The opponent name is concatenated directly, so a missing session or name
				// produces the text null in the message.
				resultView?.showMessage(20, viewModel?.getGameSession()?.opponentInfo?.userName + " wants a Rematch")
			}
			"GAME_REMATCH_REQUEST_LOCALLY" -> {
				val button = requireView().findViewById<LocalizedButton>(ViewIds.btn_primary_action)
				val drawable = button.background
				drawable.setColorFilter(ContextCompat.getColor(context!!, R.color.white), PorterDuff.Mode.SRC_ATOP)
				// The {SentImg} placeholder in the button text is replaced by a 15 dp tick image
				// through the localized button's span replacements.
				val replacements = mutableMapOf<String, BaseSpanAttr>()
				val baseSpanAttr = ImageSpanAttr()
				baseSpanAttr.source = "ic_validation_tick_pink"
				baseSpanAttr.width = AppUtils.dpToPx(15f, resources)
				replacements["{SentImg}"] = baseSpanAttr
				requireView().findViewById<LocalizedButton>(ViewIds.btn_primary_action).replacements = replacements
				requireView().findViewById<LocalizedButton>(ViewIds.btn_primary_action).text = "Waiting for Opponent {SentImg}"
				requireView().findViewById<LocalizedButton>(ViewIds.btn_primary_action).setTextColor(ContextCompat.getColor(context!!, R.color.strongPink))
			}
			"GAME_CHALLENGE_AGAIN_DISABLED" -> {
				val button = requireView().findViewById<LocalizedButton>(ViewIds.btn_primary_action)
				val drawable = button.background
				drawable.setColorFilter(ContextCompat.getColor(context!!, R.color.coolGrey), PorterDuff.Mode.SRC_ATOP)
				button.text = "Opponent Left"
				button.setTextColor(ContextCompat.getColor(context!!, R.color.white))
				resultView?.reset()
			}
		}
	}

	/**
	 * Uses the challenge-again button id for every action label; with no final score, nothing is
	 * logged.
	 */
	fun logResultEvent(action: String) {
		viewModel?.getFinalScore()?.let { finalScore ->
			mBattleBiHandler?.trackButtonClick(
				action,
				resolveScreenName(),
				DialogButton.CHALLENGE_AGAIN,
				-1L,
				finalScore.selfFinalScore ?: -1L,
				finalScore.otherUserFinalScore ?: -1L
			)
		}

	}

	/**
	 * Only GAME_REMATCH accepts an incoming rematch; the denied and locally requested states do
	 * nothing; null or any other value sends a new challenge.
	 */
	internal fun handleRematchCommand() {
		val rematchCommand = rematchCommand
		when (rematchCommand) {
			"GAME_REMATCH_DENIED" -> {
			}
			"GAME_REMATCH" -> {
				challengeAccept()
			}
			"GAME_REMATCH_REQUEST_LOCALLY", "GAME_REMATCH_DENIED_COMMAND_LOCALLY" -> {
			}
			else -> {
				challengeAgain()
			}
		}
	}

	override fun challengeAccept() {
		// An expired event returns before analytics or any engine reset.
		if (isEventExpired()) return
		logResultEvent("accept")
		playgroundGame?.let { game ->
			val app = AppManager.getInstance()
			// The game engine is reset and re-initialised with the same game before the rematch
			// request is sent.
			app.unityManager.resetUnity()
			app.unityManager.initGame(game)
		}
		val fueManagerInstance = FueManager.getInstance()
		if (fueManagerInstance.currentStep == FueStep.PublicGameRematch) {
			FueManager.getInstance().stopStep(FueStep.PublicGameRematch)
		}
		viewModel?.requestRematch()
	}

	/**
	 * After the expiry check, the request is either sent and any pending deferral cleared, or only
	 * marked as deferred. In both cases the button shows the waiting state when a result is known.
	 */
	override fun challengeAgain() {
		if (isEventExpired()) return
		logResultEvent("challenge again")
		if (rematchAllowed) {
			playgroundGame?.let { game ->
				val app = AppManager.getInstance()
				app.unityManager.resetUnity()
				app.unityManager.initGame(game)
			}
			viewModel?.requestRematch()
			rematchDeferred = false
			val fueManagerInstance = FueManager.getInstance()
			if (fueManagerInstance.currentStep == FueStep.PublicGameRematch) {
				FueManager.getInstance().stopStep(FueStep.PublicGameRematch)
			}
		} else {
			rematchDeferred = true
		}
		if (gameResult != null) {
			updateRematchButton("GAME_REMATCH_REQUEST_LOCALLY")
		}
		rematchState = "GAME_REMATCH"
	}

	/**
	 * Unlike the rematch paths, this has no expiry check; the replay room id is updated before
	 * matchmaking is requested.
	 */
	override fun playAgain() {
		logResultEvent("play_again")
		viewModel?.getGameSession()?.updateReplayRoomId()
		viewModel?.requestMatchMaking()
	}

	override fun retryMatchMaking() {}

	/**
	 * Logs the expiry dialog's okay press, then declines the pending rematch before ending the
	 * battle.
	 */
	override fun battleExpire() {
		viewModel?.getFinalScore()?.let { finalScore ->
			mBattleBiHandler?.trackButtonClick(
				"okay",
				resolveScreenName(),
				DialogButton.BATTLE_EXPIRE,
				-1L,
				finalScore.selfFinalScore ?: -1L,
				finalScore.otherUserFinalScore ?: -1L
			)
		}
		viewModel?.denyRematch()
		viewModel?.endBattle()
	}

	/**
	 * Logs the press as a cancel on the challenge-again dialog, then declines the rematch and ends
	 * the battle like battleExpire.
	 */
	fun onCancelChallenge() {
		viewModel?.getFinalScore()?.let { finalScore ->
			mBattleBiHandler?.trackButtonClick(
				"cancel",
				resolveScreenName(),
				DialogButton.CHALLENGE_AGAIN,
				-1L,
				finalScore.selfFinalScore ?: -1L,
				finalScore.otherUserFinalScore ?: -1L
			)
		}
		viewModel?.denyRematch()
		viewModel?.endBattle()
	}

	override fun matchOthers() {
		// The web handler is released and the game view refreshed before the expiry check, so this
		// cleanup happens even for an expired event.
		if (::mGameWebViewHandler.isInitialized) {
			mGameWebViewHandler.release()
		}
		val activity = activity
		if (activity is GameOnActivity) {
			activity.refreshGameView()
		}
		if (isEventExpired()) return
		viewModel?.getFinalScore()?.let { finalScore ->
			mBattleBiHandler?.trackButtonClick(
				"match others",
				resolveScreenName(),
				DialogButton.CHALLENGE_AGAIN,
				-1L,
				finalScore.selfFinalScore ?: -1L,
				finalScore.otherUserFinalScore ?: -1L
			)
		}
		playgroundGame?.let { game ->
			val app = AppManager.getInstance()
			app.unityManager.resetUnity()
			app.unityManager.initGame(game)
		}
		// The current rematch is declined before new matchmaking is requested.
		viewModel?.denyRematch()
		viewModel?.requestMatchMaking()
	}

	override fun tryGame() {}

	override fun getTryGamePlayground(): PlaygroundGame? {
		return null
	}

	override fun addMoney() {
		viewModel?.getFinalScore()?.let { finalScore ->
			mBattleBiHandler?.trackButtonClick(
				"add_balance",
				resolveScreenName(),
				DialogButton.ADD_MONEY,
				-1L,
				finalScore.selfFinalScore ?: -1L,
				finalScore.otherUserFinalScore ?: -1L
			)
		}
		// Declines the rematch with an explicit false argument, unlike the other deny calls,
		// before opening the deposit dialog.
		viewModel?.denyRematch(false)
		viewModel?.showDepositDialog()
	}

	override fun insufficientBalance() {}

	override fun playSolo() {}

	companion object {
		/** A match found for the rematch carries the new room of the next game. */
		@JvmStatic
		fun refreshViewModel(fragment: BattleResultFragment, roomConfig: Map<String, Any?>?) = fragment.applyRoomConfig(roomConfig)
	}
}
