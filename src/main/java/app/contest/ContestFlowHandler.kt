/*
 * Runs one contest attempt as a step machine on top of the playground view model: start picks a
 * first ContestStep, and processNextAction pops one step, acts on it and often pushes the next one
 * through pushStep. Steps cover paying the entry or retake cost in cash or keys, launching
 * GameOnActivity, tutorial, play, result and end, and each stage is published to observers through
 * the inherited stateLiveData. contestDetails, game, isRetake and activityRef are shared by all
 * steps. start must run before any other entry point because activityRef is lateinit and only
 * ContestEnd and dismissPlayFragment check that it is initialized.
 */
package app.contest

import android.content.Intent
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import app.adjust.event.AdjustEventType
import app.adjust.request.Notification
import app.audition.AuditionConfig
import app.battle.analytics.BattleConfig
import app.battle.analytics.GameTutorialManager
import app.battle.analytics.JoyrideUtils
import app.contest.viewmodel.DialogDismissAction
import app.domain.PopupType
import app.onboarding2.GuestLoginManager
import app.onboarding2.GuestRegistrationSource
import app.playground.PlaygroundViewModel
import app.playground.state.PlaygroundState
import app.ui.room.PopupDialogHelper
import app.popup.actions.PopupDialogFragment
import app.quest.UserService
import app.support.AppUtils
import app.support.Logger
import app.support.PreferenceStore
import localization.TranslationCache
import com.draviria.joyride.AppManager
import com.draviria.joyride.R
import com.draviria.joyride.audition.audition_creation.view.ResourceDeductionPopupTopView
import com.draviria.joyride.battle.view.activity.GameOnActivity
import com.draviria.joyride.milenor.model.enums.EventStatus
import com.draviria.joyride.contest.model.ContestDetails
import com.draviria.joyride.diff.local.enums.EngineType
import com.draviria.joyride.diff.local.enums.GameMode
import com.draviria.joyride.models.AppParamModel
import com.draviria.joyride.playground.models.PlaygroundGame
import com.draviria.joyride.views.dialog.jrpopup.JRDialogDataModel
import com.draviria.joyride.views.dialog.jrpopup.JRPopupActionItem
import com.draviria.joyride.wallet.model.WalletDeductionModel
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference
import java.math.BigDecimal
import java.util.LinkedList
import java.util.Locale

class ContestFlowHandler : PlaygroundViewModel() {

    /**
     * Weak so the handler does not keep a finished activity alive; every use goes through get()
     * and does nothing when the activity is gone.
     */
    lateinit var activityRef: WeakReference<AppCompatActivity>
    var contestDetails: ContestDetails? = null

    val logTag = "Contest::FlowHandler"
    val playFragmentTag = "PlayContestFragment"
    val resultFragmentTag = "ResultContestFragment"

    /**
     * Local game definition for the contest genre, with duration and round count possibly
     * overridden from the contest in start; reset to null at ContestEnd.
     */
    var game: PlaygroundGame? = null
    var isRetake: Boolean = false
    var biViewName: String = ""

    /**
     * Used as a stack: push and pop both work on the head, so the last pushed step runs first.
     * Because pushStep processes right after pushing, it usually holds at most one pending step.
     */
    val actionStack: LinkedList<ContestStep> = LinkedList()

    /**
     * Entry point for a contest attempt. A guest who is shown the signup popup stops the flow
     * here, after isRetake and biViewName are stored but before contestDetails is set.
     */
    fun start(
        activity: AppCompatActivity,
        contestDetails: ContestDetails,
        isRetake: Boolean,
        biViewName: String
    ) {
        activityRef = WeakReference(activity)

        this.isRetake = isRetake
        this.biViewName = biViewName

        val guestLoginManager = GuestLoginManager.getInstance()
        if (guestLoginManager.showSignupPopup(
                activityRef.get(),
                GuestRegistrationSource.CreateContest
            )
        ) {
            return
        }

        this.contestDetails = contestDetails
        val localGame = AppManager.getInstance().matchDataHelper.contestDataHandler.getGameByGenre(contestDetails.contest.gameType)
        if (localGame != null) {
            // Only a non-null, non-zero contest value overrides the game default, so a contest
            // with gameDuration 0 keeps the genre's own duration.
            contestDetails.contest.gameDuration?.let {
                if (it != 0) {
                    localGame.duration = it
                }
            }
            contestDetails.contest.roundCount?.let {
                if (it != 0) {
                    localGame.roundCount = it
                }
            }
            game = localGame
            actionStack.clear()
            // A user who already took part and still has a free retry skips payment and goes
            // straight to the game; anyone else starts at the wallet step.
            if (contestDetails.isUserParticipated && AppManager.getInstance().matchDataHelper.contestDataHandler.hasFreeContestRetry(
                    contestDetails
                )
            ) {
                actionStack.push(ContestStep.DOWNLOAD_ASSETS)
            } else {
                actionStack.push(ContestStep.CONTEST_WALLET)
            }
            processNextAction()
        } else {
            // No local game for the contest genre means the flow cannot continue and nothing is
            // pushed.
            AppUtils.showDefaultError()
        }
    }

    fun showSlotUnavailablePopup(contestDetails: ContestDetails) {
        // Drops any pending media callbacks before showing the popup, so an earlier deduction flow
        // cannot react after it.
        AppManager.getInstance().mediaHelper.clearCallbacks()
        if (!contestDetails.isUserParticipated) {
            val data = AuditionConfig.instance.getNoSlotAvailablePopupDetails()
            val activity = AppUtils.getCurrentActivity() as AppCompatActivity
            PopupDialogHelper(activity).show(
                data.title,
                data.subtitle,
                data.cta,
                R.color.joyride_pink,
                PopupType.NoSlotAvailablePopup,
                null,
                ContestFlowTask(this)
            )
        } else {
            AppUtils.showDefaultError()
        }
    }

    /**
     * Builds an id from user id, server time in seconds and 10 random characters, e.g. user 42 at
     * 1000 seconds gives "42-1000-" followed by the random part.
     */
    fun generateTransactionId(): String {
        return AppUtils.getCurrentUserId().toString() + "-" + AppUtils.getServerTimeSeconds(
        ) + "-" + JoyrideUtils.generateRandomString(10)
    }

    /**
     * Ends the flow through the ContestEnd step, which dismisses fragments and resets all state.
     */
    fun finishContest()  {
        pushStep(ContestStep.ContestEnd)
    }

    fun launchGameActivity() {
        activityRef.get()?.also { activity ->
            val intent = Intent(
                activity,
                GameOnActivity::class.java
            )
            // GameOnActivity reads the mode from this extra; REORDER_TO_FRONT brings an existing
            // instance forward instead of stacking a second one.
            intent.putExtra("GAME_MODE", GameMode.CONTEST.name)
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            activity.startActivity(intent)
        }
    }

    /**
     * Moves to play first, because ContestCreate is processed inside pushStep, and then spends one
     * stored free retry and announces the new contest on the event bus. Does nothing if
     * contestDetails is null.
     */
    fun notifyContestCreated() {
        contestDetails?.also {
            pushStep(ContestStep.ContestCreate)

            val retryCountKey = AppManager.getInstance().matchDataHelper.contestDataHandler.getFreeCountKey(it)
            val retryCount = PreferenceStore.getObject(retryCountKey, null, Int::class.javaObjectType)
            // The count is read as an Int but written back as a string, e.g. a stored 2 becomes
            // "1"; if no value is stored, nothing is written.
            retryCount?.also { count -> PreferenceStore.putStringAndSync(retryCountKey, (count - 1).toString(), true) }

            EventBus.getDefault().post(Notification.ContestInit())
        }
    }

    /**
     * Pops and runs exactly one step. An empty stack is a no-op, so extra calls are harmless.
     */
    fun processNextAction() {
        if (actionStack.size <= 0) {
            return
        }
        val action: ContestStep = actionStack.pop()
        when (action) {
            ContestStep.CONTEST_WALLET -> {
                var currencyAmount: BigDecimal = BigDecimal.ZERO
                contestDetails?.also {
                    // A user who already took part pays the retake cost in the retake currency;
                    // anyone else pays the entry cost in the entry currency.
                    currencyAmount = if (it.isUserParticipated) {
                        it.contest.retakeCost
                    } else {
                        it.contest.entryCost
                    }
                    val amountType = if (it.isUserParticipated) it.contest.retakeCurrency else it.contest.entryCurrency
                    if ("CASH" == amountType) {
                        val currencyCode = it.contest.currencyCode ?: "USD"
                        // Missing cut percentages count as 0 and a missing currency code as "USD"
                        // for the deduction model.
                        val maxBonusCut = (it.contest.maxBonusCutPercentage ?: 0).toDouble()
                        val maxRewardsCut = (it.contest.maxWinningsCutPercentage ?: 0).toDouble()
                        val deductionPurpose = mapOf("action" to if (it.isUserParticipated) "RETAKE" else "ENTRY", "contestId" to it.contest.contestId.toString())
                        val analyticDataMap = mapOf("source" to (if (it.isUserParticipated) "submit_contest_retake" else "submit_contest_first"), "currency_change" to "decrease", "currency" to currencyCode, "eventName" to "inapp_currency", "min_keys_required" to currencyAmount.toString(), "contestId" to it.contest.contestId.toString(), "purpose" to "CONTEST", "transactionId" to generateTransactionId(), "purposeInfo" to deductionPurpose)
                        val entryTapPopupType = PopupType.ContestCostDeductionPopup
                        val entryTapExtraInfo = mapOf("extraInfo" to currencyAmount.toString(), "extra_info_2" to (UserService.getInstance().retrieveUser().userWallet?.totalBalance ?: BigDecimal.ZERO).toString(), "extra_info_3" to it.contest.contestId.toString(), "extra_info_7" to it.contest.gameType, "extra_info_15" to (it.contest.currencyCode ?: "USD"))
                        // entry tap clicks
                        val entryTapExtraData = mapOf("clickDetailsOne" to currencyAmount.toString(), "clickDetailsTwo" to (UserService.getInstance().retrieveUser().userWallet?.totalBalance ?: BigDecimal.ZERO).toString(), "clickDetailsThree" to it.contest.contestId.toString(), "clickDetailsSeven" to it.contest.gameType, "clickDetailsFifteen" to (it.contest.currencyCode ?: "USD"))
                        val insufficientBalancePopupType = PopupType.ContestCostShortagePopup
                        val insufficientBalanceExtraInfo = mapOf("extraInfo" to currencyAmount.toString(), "extra_info_2" to (UserService.getInstance().retrieveUser().userWallet?.totalBalance ?: BigDecimal.ZERO).toString(), "extra_info_3" to it.contest.contestId.toString(), "extra_info_7" to it.contest.gameType, "extra_info_15" to (it.contest.currencyCode ?: "USD"))
                        // A retake, or a cost of zero or less, marks the deduction as free,
                        // whatever the stated amount.
                        val isFree = isRetake || currencyAmount <= BigDecimal.ZERO
                        val onboardingConst = if (it.contest.isOnboardingContest) "onboarding" else ""
                        val tuvidData = mapOf("field_8" to onboardingConst)
                        val walletDeductionModel = WalletDeductionModel(currencyAmount, currencyCode, maxBonusCut, maxRewardsCut, analyticDataMap, null, isFree, entryTapPopupType, entryTapExtraInfo, entryTapExtraData, insufficientBalancePopupType, insufficientBalanceExtraInfo, biInfo = tuvidData)
                        // Cash payment is handed off completely: the listener gets this handler,
                        // the contest and the amount, and continuing the flow after payment is
                        // left to it.
                        AppManager.getInstance().mediaHelper.startDeduction(
                            walletDeductionModel,
                            DeductionFlowListener(this, it, currencyAmount)
                        )
                    } else if ("KEY" == amountType) {
                        // deduct keys count from user key count
                        val keysCount = UserService.getInstance().retrieveUser().keyCount
                        // The cost is truncated to an Int before the comparison, so a cost of 2.7
                        // needs only 2 keys.
                        if (keysCount >= currencyAmount.toInt()) {
                            // deduct keyCount
                            if (isRetake) {
                                // Retakes take the keys with no confirmation; deductKeys then
                                // rebuilds the step stack itself.
                                deductKeys(it, currencyAmount)
                            } else {
                                activityRef.get()?.also { activity ->
                                    // confirmation dialog showing the key entry fee
                                    val dialogType = PopupType.ContestCostDeductionPopup
                                    val keyCost = currencyAmount.toInt()
                                    // Confirming runs this task with the amount and contest,
                                    // through a DialogDismissAction that also closes the dialog.
                                    val confirmTask = ContestCostTask(this, currencyAmount, it)
                                    // Closing or cancelling the dialog does nothing, so the flow
                                    // stays stopped after the wallet step until the user tries
                                    // again.
                                    val cancelAction: () -> Unit = {}
                                    val dialogData = JRDialogDataModel()
                                    val dialog = PopupDialogFragment.newInstance(dialogData)
                                    dialogData.setOutsideCancelButtonVisible(true)
                                    dialogData.setCancelButtonVisible(false)
                                    dialogData.setTitleSeparatorVisible(false)
                                    // Title is "Enter" followed by the section heading, e.g.
                                    // "Enter Contest" when the parameter value is Contest.
                                    val title = if (dialogType == PopupType.ContestCostDeductionPopup) {
                                        String.format(
                                            Locale.US,
                                            "%s %s",
                                            "Enter",
                                            AppParamModel.getInstance().getStringValue("contest_section_heading", "Contest")
                                        )
                                    } else if (dialogType == PopupType.BattleCostDeductionPopup) {
                                        String.format(
                                            Locale.US,
                                            "%s %s",
                                            "Enter",
                                            BattleConfig.accessor.getBattleSectionHeading()
                                        )
                                    } else {
                                        ""
                                    }
                                    dialogData.setTitle(title)
                                    val confirmItem = JRPopupActionItem()
                                    confirmItem.setActionButtonText("Confirm")
                                    confirmItem.setIdentifier(dialogType.identifierPrefix + "_primary_button")
                                    confirmItem.setActionButtonColor(R.color.joyride_pink)
                                    confirmItem.setJrAction(DialogDismissAction(confirmTask, dialog))
                                    val actionList = ArrayList<JRPopupActionItem>()
                                    actionList.add(confirmItem)
                                    dialogData.setActionList(actionList)
                                    // Back press cannot close the dialog; only the confirm button
                                    // or the outside cancel button made visible above can.
                                    dialog.isCancelable = false
                                    dialog.cancelListener = { cancelAction() }
                                    dialog.dismissListener = { cancelAction() }
                                    val topView = ResourceDeductionPopupTopView(activity, null, 0, 6)
                                    val entryFeeTitle = TranslationCache.translateOrDefault(
                                        "ResourceDeductionPopup_EntryCharge_Title",
                                        "Entry fee"
                                    ).toString()
                                    // The top view shows the whole key cost as the entry fee, and
                                    // passing null hides the wallet breakdown.
                                    val entryFee = AppUtils.formatNumber(keyCost)
                                    topView.setEntryFee(Pair(entryFeeTitle, entryFee))
                                    topView.setWalletDistribution(null)
                                    dialog.topView = topView
                                    dialog.showDialog(activity.supportFragmentManager, dialogType, null)
                                }
                            }
                        } else {
                            // The screen name tells the purchase or task flow whether this was a
                            // first entry or a retake.
                            val landingScreenName =
                                if (!isRetake) "ContestEntryFirst" else "ContestEntryRetake"
                            if (AppManager.getInstance().getDataHelper().canShow()) {
                                AppManager.getInstance().getDataHelper().showTaskDialog(biViewName, landingScreenName)
                            } else {
                                // Stored so the contest can be picked up again after the purchase
                                // flow; no step is pushed here, so this flow stops.
                                AppManager.getInstance().matchDataHelper.pendingContest = it
                                AppManager.getInstance()
                                    .discoveryHelper
                                    .startPurchaseFlow(-1L, landingScreenName)
                            }
                        }
                    } else {
                        // A currency other than CASH or KEY only logs, and the flow stops at this
                        // step.
                        Logger.log(
                            Log.ERROR,
                            logTag,
                            "Wrong amount type"
                        )
                    }
                }
            }
            ContestStep.DOWNLOAD_ASSETS -> {
                // Opens the game screen before posting the state so the activity is there to
                // observe the download request.
                launchGameActivity()
                stateLiveData.postValue(PlaygroundState.DOWNLOAD_ASSETS)
            }

            ContestStep.SHOW_TUTORIAL -> {
                stateLiveData.postValue(PlaygroundState.SHOW_TUTORIAL)
            }

            ContestStep.ContestInit -> {
                notifyContestCreated()
            }
            ContestStep.ContestCreate -> {
                AppManager.getInstance().retentionTracker.trackEvent(AdjustEventType.CONTEST_ENGAGEMENT_JRGAMES, null)
                // Tracks the engagement event before telling observers to show the play screen.
                stateLiveData.postValue(PlaygroundState.GAME_ON_PLAY)
            }



            ContestStep.ContestResult -> {
                stateLiveData.postValue(PlaygroundState.GAME_ON_RESULT)
            }
            ContestStep.ContestRetake -> {
                // A retake goes through the same path as a first entry, spending a free retry if
                // one is stored.
                notifyContestCreated()
            }
            ContestStep.ContestEnd -> {
                // Closes play and result dialogs with dismissAllowingStateLoss so ending works
                // even after the activity has saved its state.
                dismissPlayFragment()
                // close if result fragment is launched
                if (::activityRef.isInitialized) {
                    activityRef.get()?.supportFragmentManager?.findFragmentByTag(resultFragmentTag)?.also {
                        if (it is DialogFragment) {
                            it.dismissAllowingStateLoss()
                        }
                    }
                }
                // setValue delivers GAME_ON_ENDS right away, unlike postValue, and must run on the
                // main thread. Setting null right after means observers that attach later get null
                // instead of the end state again.
                stateLiveData.setValue(PlaygroundState.GAME_ON_ENDS)
                stateLiveData.value = null
                contestDetails = null
                game = null
                actionStack.clear()
            }
            else -> {

            }
        }
    }

    fun restartFlow() {
        // Drops callbacks from an earlier deduction so they cannot fire while the flow is rebuilt.
        AppManager.getInstance().mediaHelper.clearCallbacks()

        rebuildActionQueue()
    }

    /**
     * Clears pending steps, reopens the game screen and picks one step: asset download when the
     * tutorial should be shown, the tutorial when it is pending, otherwise straight to play.
     */
    fun rebuildActionQueue() {
        // start the flow
        actionStack.clear()
        launchGameActivity()
        if (GameTutorialManager.shouldShowTutorial(game)) {
            pushStep(ContestStep.DOWNLOAD_ASSETS)
        } else if (GameTutorialManager.isTutorialPending(game)) {
            pushStep(ContestStep.SHOW_TUTORIAL)
        } else {
            pushStep(ContestStep.ContestCreate)
        }
        processNextAction()
    }

    fun dismissPlayFragment() {
        // close if play fragment is launched
        if (::activityRef.isInitialized) {
            activityRef.get()?.supportFragmentManager?.findFragmentByTag(playFragmentTag)?.also {
                if (it is DialogFragment) {
                    it.dismissAllowingStateLoss()
                }
            }
        }
    }

    /**
     * Called once the game is loaded. The new step is pushed and processed at once, so a first
     * entry goes to the tutorial or to contest init, and a retake goes to ContestRetake.
     */
    override fun loadGame(game: PlaygroundGame?) {
        actionStack.clear()
        val engineType = game?.engineData?.engineType
        // Only Unity games report asset download as completed here.
        if (engineType == EngineType.UNITY) {
            stateLiveData.postValue(PlaygroundState.DOWNLOAD_ASSETS_COMPLETED)
        }

        if (!isRetake) {
            if (GameTutorialManager.isTutorialPending(game)) {
                pushStep(ContestStep.SHOW_TUTORIAL)
            } else {
                pushStep(ContestStep.ContestInit)
            }
        } else {
            pushStep(ContestStep.ContestRetake)
        }
    }

    /**
     * A null result is ignored. Otherwise the new details take over the status held so far, or
     * started if none was known, before the result screen is shown.
     */
    fun onContestResult(contestDetails: ContestDetails?) {
        if (contestDetails != null) {
            contestDetails.contest.status = this.contestDetails?.contest?.status ?: EventStatus.started
            this.contestDetails = contestDetails
            dismissPlayFragment()
            pushStep(ContestStep.ContestResult)
        }
    }

    fun pushStep(step: ContestStep) {
        actionStack.push(step)
        processNextAction()
    }

    /**
     * Takes the truncated key cost from the local user, with analytics data keyed to first entry
     * or retake.
     */
    fun deductKeys(contestDetails: ContestDetails, currencyAmount: BigDecimal) {
        // deduct keyCount
        val user = UserService.getInstance().retrieveUser()
        val keysCost = currencyAmount.toInt()
        val deductionPurpose = mapOf("source" to (if (contestDetails.isUserParticipated) "submit_contest_retake" else "submit_contest_first"), "currency_change" to "decrease", "eventName" to "inapp_currency", "min_keys_required" to currencyAmount.toInt(), "contestId" to contestDetails.contest.contestId.toString(), "transactionId" to generateTransactionId(), "show_name" to contestDetails.contest.gameType)
        user.decreaseKeyCount(
            keysCost,
            deductionPurpose
        )
        // The stack is rebuilt before the key update is posted, so the game screen is opened
        // before listeners refresh key counts.
        rebuildActionQueue()
        EventBus.getDefault().post(Notification.RemoteKeysUpdated())
    }

    /**
     * Clearing does not reset state; it pushes ContestInit, which moves the flow on to contest
     * creation.
     */
    override fun clear() {
        pushStep(ContestStep.ContestInit)
    }

}
