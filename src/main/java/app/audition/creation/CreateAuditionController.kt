/*
 * Runs the audition creation flow as a series of steps kept in a linked list. Each call to
 * processActionStack takes one step from the head and runs it, and a step may push the next step
 * and call processActionStack again. The flow goes from the permission check to audition selection
 * or recording, then to the rules popup with a wallet deduction, then to submission, and it
 * finishes with a reset step. The activity is held weakly, so any step that needs the activity is
 * skipped once the activity has been collected.
 */
package app.audition.creation

import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import app.audition.AuditionAnalytics
import app.audition.AuditionConfig
import app.audition.creation.layout.AuditionLayoutType
import app.audition.camera.AuditionSubmissionFragment
import audition.model.AuditionCameraData
import audition.model.AuditionFaceTimeCameraData
import audition.model.AuditionRecordTypes
import audition.model.RetakeStats
import app.audition.jumpcut.AuditionPopupHolder
import app.audition.jumpcut.AuditionRecordAction
import app.audition.jumpcut.AuditionSelectPopup
import app.audition.jumpcut.CancelRulesAction
import app.audition.jumpcut.DismissAction
import app.audition.faceswap.AuditionFaceSwapHandler
import app.battle.analytics.CommonUtils
import app.text.Formatter
import app.currency.CurrencyManager
import app.domain.PopupType
import app.launchpad.LaunchPadModel
import app.onboarding2.GuestLoginManager
import app.onboarding2.GuestRegistrationSource
import app.ui.room.PopupDialogHelper
import app.stream.stats.CameraCapturer
import app.support.AppUtils
import app.support.PreferenceStore
import app.permission.prompt.PermissionManager
import app.permission.PermissionType
import com.draviria.joyride.AppManager
import com.draviria.joyride.GsonParser
import com.draviria.joyride.R
import com.draviria.joyride.audition.model.AuditionEvent
import com.draviria.joyride.audition.model.BaseAuditionCreatorOutputData
import com.draviria.joyride.audition.model.MelbeRaViewAttributes
import com.draviria.joyride.audition.model.VideoLink
import com.draviria.joyride.localization.spanAttr.BaseSpanAttr
import com.draviria.joyride.localization.spanAttr.TextSpanAttr
import com.draviria.joyride.melbera.MelbeRaContentView
import com.draviria.joyride.utils.permissions.interfaces.UserPermissionStatusListener
import com.draviria.joyride.views.dialog.jrpopup.JRPopupActionItem
import com.draviria.joyride.wallet.helper.WalletDeductionFlowListener
import com.draviria.joyride.wallet.model.WalletDeductionModel
import java.lang.ref.WeakReference
import java.math.BigDecimal
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedList

class CreateAuditionController : UserPermissionStatusListener {

    /**
     * Set by start and by the selection callback, and read by every later step. Most steps do
     * nothing when it is null, but beginRecording throws when it is null.
     */
    @JvmField var auditionEvent: AuditionEvent? = null
    var auditionSource: AuditionEntryPoint? = null
    /**
     * Assigned only in start, so calling processActionStack or beginRecording before start throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mActivity: WeakReference<AppCompatActivity>
    private val mCreateAuditionRouter by lazy { AuditionFragmentLauncher() }
    // pending flow steps, processed one at a time
    @JvmField val actionStack = LinkedList<AuditionFlowState>()

    @JvmField var videoLink: VideoLink? = null
    @JvmField var outputData: BaseAuditionCreatorOutputData? = null
    @JvmField var recordingInProgress = false
    @JvmField var retakeCount = 0
    @JvmField var recordType : AuditionLayoutType? = null
    @JvmField var thumbnailInfo: AuditionFaceSwapHandler? = null
    @JvmField var creationState: AuditionFaceTimeCameraData? = null
    @JvmField var stateTracker: AuditionCameraData? = null

    /**
     * Created fresh on each first take and added to on each retake, so it holds the running key
     * cost and the start count for the current audition.
     */
    @JvmField var keyCostState: RetakeStats? = null
    var rulesPopup: AuditionPopupHolder? = null
    /**
     * Created on the first deduction and kept for every later deduction until AuditionCreationEnd
     * clears it, so retries in one session send the same id.
     */
    private var transactionId: String? = null
    @JvmField var popupShown = false

    /**
     * Parses the configured string with toFloatOrNull. For example, "0.3" gives 0.3f, while a
     * missing value or a non-numeric value such as "abc" gives the default 0.5f.
     */
    fun getCameraPercent(): Float {
        return auditionEvent?.typeInfo?.cameraPercent?.toFloatOrNull() ?: 0.5f
    }

    fun start(auditionCreationSource: AuditionEntryPoint, activity: AppCompatActivity, auditionEvent: AuditionEvent? = null) {
        mActivity = WeakReference(activity)

        // When the guest signup popup is shown, the method returns before auditionSource and
        // auditionEvent are set, so both keep any values from a previous run.
        if (GuestLoginManager.getInstance().showSignupPopup(mActivity.get(), GuestRegistrationSource.CreateAudition)) {
            return
        }

        auditionSource = auditionCreationSource
        this.auditionEvent = auditionEvent
        // While the user is visible in live, the flow is blocked and only the disable popup is
        // shown. The action stack is left untouched in that case.
        if (!AppUtils.isVisibleInLive()) {
            // Clearing the stack drops any steps left over from an earlier flow, so
            // CheckPermission is the only pending step.
            actionStack.clear()
            actionStack.add(AuditionFlowState.CheckPermission)
            processActionStack()
        } else {
            PopupDialogHelper(AppUtils.getCurrentActivity() as AppCompatActivity).show(
                AuditionConfig.instance.getAuditionCreationDisableTitle(),
                AuditionConfig.instance.getAuditionCreationDisableSubtitle(),
                "Okay",
                R.color.lp_blue_color,
                PopupType.AuditionCreationDisablePopup
            )
        }
    }

    /**
     * Takes exactly one step per call and does nothing when the list is empty. Steps that wait on
     * user input, such as the permission prompt, the selection popup or the rules popup, do not
     * call back here directly. The flow continues through their callbacks.
     */
    fun processActionStack() {
        if (actionStack.size > 0) {
            val state = actionStack.pop()
            when (state) {
                AuditionFlowState.CheckPermission -> {
                    // With false the call only checks the permission. The second call, with true,
                    // asks the user for it. The result arrives later through onPermissionGranted
                    // or onPermissionDenied.
                    if (!PermissionManager.getInstance().checkPermission(PermissionType.VideoCall, false)) {
                        // The listener is registered before the prompt is shown, so the grant
                        // callback can resume the flow through pushSourceAction.
                        PermissionManager.getInstance()
                            .addListener(this, PermissionType.VideoCall)
                        val extraMap = HashMap<String, String>()
                        extraMap["trigger_source"] = "AuditionCreate"
                        PermissionManager.getInstance().checkPermission(
                            PermissionType.VideoCall, true, true, extraMap
                        )
                    } else {
                        pushSourceAction()
                    }
                }
                AuditionFlowState.SelectAuditionType -> {
                    mActivity.get()?.let {
                        // The chosen audition is handed to AuditionSelectedCallback, which holds
                        // this controller.
                        AuditionSelectPopup(auditionSource?.name ?: "", null, 2).showSelectPopup(
                            it,
                            AuditionSelectedCallback(this) as (AuditionEvent) -> Unit,
                            linkedMapOf()
                        )
                    }
                }
                AuditionFlowState.CreateAuditionRulesPopup -> {
                    // A new holder is stored on every visit, so WalletDeductionListener dismisses
                    // the popup shown most recently.
                    rulesPopup = AuditionPopupHolder()
                    mActivity.get()?.let { activity ->
                        auditionEvent?.let { event ->
                            rulesPopup?.let { popup ->
                                val backAction = EmptyRunnable.INSTANCE
                                val depositFlow = DeductionFlowRunnable(activity, this)
                                val cancelAction = CancelRulesRunnable(event, activity, this)
                                // rulesText is JSON that is parsed into the title, the subtitle
                                // and the rule list shown in the popup.
                                val rules = GsonParser.getInstance().gson.fromJson(
                                    event.rulesText,
                                    MelbeRaViewAttributes::class.java
                                )
                                val finalEntryCost = event.finalEntryCost
                                val analytics = AuditionAnalytics(event)
                                popup.dialogModel.setOutsideCancelButtonVisible(false)
                                popup.dialogModel.setCancelButtonVisible(true)
                                popup.dialogModel.setTitle(rules.title)
                                // The separator is hidden by default and turned on only when there
                                // is a non-empty subtitle to place under the title.
                                popup.dialogModel.setTitleSeparatorVisible(false)
                                if (!TextUtils.isEmpty(rules.subtitle)) {
                                    popup.dialogModel.setTitleSeparatorVisible(true)
                                    popup.dialogModel.setSubtitle(rules.subtitle)
                                }
                                val spanMap = HashMap<String, BaseSpanAttr>()
                                // BigDecimal.toInt drops the fraction, so an entry cost of 3.7
                                // shows as "3" where the placeholder appears.
                                spanMap["{EntryKeyCost}"] = TextSpanAttr(finalEntryCost.toInt().toString())
                                val actionItem = JRPopupActionItem()
                                // A cost of zero or less counts as free. That case uses the
                                // primary identifier and the "Record Audition" label, and any
                                // positive cost uses the secondary identifier.
                                val buttonSuffix = if (finalEntryCost <= BigDecimal.ZERO) "_primary_button" else "_secondary_button"
                                actionItem.setActionButtonType(JRPopupActionItem.ActionButtonType.solid)
                                // Cash costs are shown as a formatted currency amount. Other
                                // currencies use a label that contains the {EntryKeyCost}
                                // placeholder, which is filled from spanMap.
                                actionItem.setActionButtonText(
                                    if (finalEntryCost <= BigDecimal.ZERO) {
                                        "Record Audition"
                                    } else if (event.finalEntryCurrency == "CASH") {
                                        "Deduct " + CurrencyManager.getInstance().formatConverted(finalEntryCost, event.finalCurrencyCode)
                                    } else {
                                        "Deduct \ud83d\udd11 {EntryKeyCost}"
                                    }
                                )
                                actionItem.setIdentifier(
                                    Formatter.format(PopupType.AuditionRulesPopup.identifierPrefix, buttonSuffix)
                                )
                                actionItem.setAttrMap(spanMap)
                                actionItem.setActionButtonColor(R.color.joyride_pink)
                                actionItem.setActionButtonTextColor(R.color.white)
                                actionItem.setJrAction(
                                    AuditionRecordAction(popup, event, finalEntryCost, analytics, depositFlow, backAction)
                                )
                                val actionList = ArrayList<JRPopupActionItem>()
                                actionList.add(actionItem)
                                popup.dialogModel.setActionList(actionList)
                                val popupFragment = popup.popupController
                                // Touching outside cannot close the popup, so only the Cancel
                                // button, the action button or a programmatic dismiss can end it.
                                popupFragment.cancelOnTouchOutside = false
                                popupFragment.cancelButtonText = "Cancel"
                                popupFragment.cancelListener = CancelRulesAction(analytics, cancelAction)
                                // The cancel button and a plain dismiss both lead to the same
                                // CancelRulesRunnable. After a successful deduction, this dismiss
                                // listener is set to null before the popup is dismissed, so the
                                // cancel path does not run.
                                popup.popupController.dismissListener = DismissAction(cancelAction)
                                val contentView = MelbeRaContentView(activity)
                                contentView.setupAdapter(rules.rules, 0)
                                val popupController = popup.popupController
                                popupController.contentView = contentView
                                popupController.showDialog(
                                    activity.supportFragmentManager,
                                    PopupType.AuditionRulesPopup,
                                    null
                                )
                            }
                        }
                    }
                }
                AuditionFlowState.CreateAuditionFragment -> {
                    // false marks a first take, which resets the cost tracking and may queue the
                    // rules popup.
                    beginRecording(false)
                }
                AuditionFlowState.RetakeVideo -> {
                    beginRecording(true)
                }
                AuditionFlowState.WalletDeductionFlow -> {
                    // An entry deduction with no callback. On success it only records the deducted
                    // flag, and on failure it shows the no-slot popup.
                    deductWallet(false, null)
                }
                AuditionFlowState.SubmissionPopup -> {
                    val fragment: DialogFragment = AuditionSubmissionFragment.newInstance(
                        auditionEvent?.auditionId?.toLong() ?: 0L,
                        videoLink?.name ?: "joyride",
                        auditionSource?.name ?: ""
                    )
                    mActivity.get()?.let {
                        fragment.show(it.supportFragmentManager, "audition_preview")
                    }
                }
                AuditionFlowState.AuditionCreationEnd -> {
                    // Clears the per-session state. Because transactionId is set to null, the next
                    // deduction builds a new id.
                    recordingInProgress = false
                    CameraCapturer.getInstance().bitmapFrameListener = null
                    LaunchPadModel.getInstance().updateSessionView()
                    creationState = null
                    transactionId = null
                }
                else -> {
                }
            }
        }
    }

    /**
     * Tracks the key cost, picks the camera layout from the record type string and opens the
     * recording screen. For example, with an entry cost of 5 and a retake cost of 2, keyCost is 5
     * on the first take and 7 after one retake.
     */
    fun beginRecording(isRetake: Boolean) {

        if (!isRetake) {
            retakeCount = 0
            // Throws a NullPointerException when the event or its id is missing, before any screen
            // is shown.
            keyCostState = RetakeStats(auditionEvent?.auditionId?.toLong() ?: throw NullPointerException(), 0, 0, auditionEvent?.recordType)
            keyCostState?.keyCost = auditionEvent?.entryKeyCost?.toInt() ?: 0
        } else {
            // A retake adds to the running total and does not reset it. If no stats object exists
            // yet, nothing is added.
            keyCostState?.let { it.keyCost += auditionEvent?.retakeKeyCost?.toInt() ?: 0 }
        }
        // Increases the start count by one on each call. The safe-call assignment does nothing
        // when keyCostState is null.
        keyCostState?.startCount = keyCostState?.startCount?.plus(1) ?: 0
        recordingInProgress = true

        // The layout is chosen and the screen opened only while the activity is alive. This block
        // force-unwraps auditionEvent, so a null event throws here.
        mActivity.get()?.let { activity ->
            recordType = when (auditionEvent!!.recordType) {
                "faceTimeVideo" -> AuditionLayoutType.FaceTimeVideo
                "faceTimeGameOn" -> AuditionLayoutType.FaceTimeVideoGameOn
                "faceSwap" -> AuditionLayoutType.FaceSwapVideo
                "altFullScreen" -> AuditionLayoutType.AltFullScreen
                "halfHalfDiagonal" -> AuditionLayoutType.HalfHalfDiagonal
                "halfHalf", "halfHalfVideoBotV0", "halfHalfGameOn", "halfHalfVoiceFilmFrenzy" -> if(auditionEvent!!.typeInfo?.cameraOrientation == "vertical") AuditionLayoutType.HalfHalfVertical else AuditionLayoutType.HalfHalfHorizontal
                else -> AuditionLayoutType.CardLayout
            }

            // Uses the layout chosen just above, together with the current event and the retake
            // flag.
            recordType?.let { layoutType ->
                auditionEvent?.let { event ->
                    mCreateAuditionRouter.showCreateAudition(
                        activity,
                        layoutType,
                        event,
                        isRetake
                    )
                }
            }
        }

        auditionEvent?.let {
            // the record type at ordinal 4 needs a thumbnail frame handler
            if (AuditionRecordTypes.typeOf(it.recordType).ordinal == 4) {
                // thumbnailInfo is only assigned here and never cleared in this method, so for
                // other record types it keeps any earlier value.
                thumbnailInfo = AuditionFaceSwapHandler(
                    it.auditionId?.toLong() ?: throw NullPointerException(),
                    it.thumbnailFrameIndex
                )
            }
        }

        // On a first take the rules popup is shown unless this audition is already marked as
        // deducted. Retakes skip the popup, because their deduction comes through deductWallet
        // with isRetake set.
        if (!isRetake) {
            if (!PreferenceStore.getBoolean("AUDITION_KEY_DEDUCTED_PREFIX" + (auditionEvent?.auditionId ?: 0L).toString(), false)) {
                // push puts the popup step at the head, so it runs at once in the
                // processActionStack call below.
                actionStack.push(AuditionFlowState.CreateAuditionRulesPopup)
                processActionStack()
            }
        }
    }

    /**
     * Receives the results of one wallet deduction. isRetake selects the behaviour: a first take
     * closes the rules popup on confirmation, and a retake reports the outcome through callback.
     */
    class WalletDeductionListener(val event: AuditionEvent,
        val controller: CreateAuditionController,
        val isRetake: Boolean,
        val callback: ((Boolean) -> Unit)?) : WalletDeductionFlowListener {
        override fun onSufficientBalanceDeductionConfirmation(walletDeductionModel: WalletDeductionModel) {
            if (!isRetake) {
                // Removing the dismiss listener first keeps the programmatic dismiss from running
                // the cancel action.
                controller.rulesPopup?.popupController?.dismissListener = null
                controller.rulesPopup?.popupController?.dismiss()
            }
        }

        override fun onSufficientBalanceDeductionRequestFailure() {
            // Clears the callbacks on the media helper that ran the deduction before showing the
            // failure popup.
            AppManager.getInstance().mediaHelper.clearCallbacks()

            controller.mActivity.get()?.let { activity ->
                controller.auditionEvent?.let { event ->
                    val popupInfo = AuditionConfig.instance.getNoSlotAvailablePopupDetails()
                    // The popup action is a CreationEndRunnable built with the controller, so
                    // closing it hands the flow to the end step.
                    PopupDialogHelper(AppUtils.getCurrentActivity() as AppCompatActivity).show(
                        popupInfo.title,
                        popupInfo.subtitle,
                        popupInfo.cta,
                        R.color.joyride_pink,
                        PopupType.NoSlotAvailablePopup,
                        null,
                        CreationEndRunnable(activity, controller)
                    )
                }
            }

            if (isRetake) {
                callback?.invoke(false)
            }
        }

        override fun onSufficientBalanceDeductionRequestSuccess() {
            AppManager.getInstance().mediaHelper.clearCallbacks()

            // The key is the prefix followed by the audition id, the same flag that beginRecording
            // checks before showing the rules popup again.
            PreferenceStore.putBoolean(
                "AUDITION_KEY_DEDUCTED_PREFIX" + event.auditionId,
                true
            )

            if (isRetake) {
                // A successful retake deduction queues RetakeVideo and then tells the caller that
                // it succeeded.
                controller.requestRetake()
                callback?.invoke(true)
            }
        }

        /**
         * The remaining callbacks of the listener interface take no action here.
         */
        override fun onSufficientBalanceFlowStarted() {
        }

        override fun onInsufficientBalanceDepositDialogOpened(isOpened: Boolean) {
        }

        override fun onInsufficientBalanceFlowStarted() {
        }
    }

    /**
     * Deducts the retake cost when isRetake is set and the entry cost otherwise. The listener
     * reports the result, and nothing happens when there is no current event.
     */
    fun deductWallet(isRetake: Boolean, callback: ((Boolean) -> Unit)?) {
        auditionEvent?.let { event ->
            val amount = if (isRetake) event.finalRetakeCost else event.finalEntryCost
            if (transactionId == null) {
                // The id is built as user id, server time in seconds and ten random characters,
                // joined by dashes.
                transactionId = "${AppUtils.getCurrentUserId()}-${AppUtils.getServerTimeSeconds()}-${CommonUtils.randomString(10)}"
            }
            AppManager.getInstance().mediaHelper.startDeduction(
                WalletDeductionModel(
                    amount,
                    event.finalCurrencyCode,
                    event.maxBonusCutPercentage.toDouble(),
                    event.maxWinningsCutPercentage.toDouble(),
                    mutableMapOf (
                        "source" to "submit_audition_first",
                        "currency_change" to "decrease",
                        "currency" to event.finalCurrencyCode,
                        "eventName" to "inapp_currency",
                        "min_keys_required" to amount.toString(),
                        "show_id" to auditionEvent?.auditionId.toString(),
                        "purpose" to "AUDITION",
                        "transactionId" to (transactionId ?: ""),
                        "purposeInfo" to hashMapOf(
                            "action" to "ENTRY",
                            "auditionId" to auditionEvent?.auditionId.toString()
                        )
                    ),
                    "Contests",
                    isRetake
                ),
                WalletDeductionListener(event, this, isRetake, callback)
            )
        }
    }

    /**
     * Does nothing when no fragment has this tag or when the fragment found is not a
     * DialogFragment.
     */
    fun dismissCreateFragment(activity: AppCompatActivity) {
        (activity.supportFragmentManager.findFragmentByTag("CreateAuditionFragment") as? DialogFragment)?.dismiss()
    }

    /**
     * Entry points from the floating button, the friends and featured lists, user videos and
     * playback ask the user to pick an audition. Browse, card and user-entry sources already carry
     * an event and go straight to recording. Any other source pushes nothing, so the flow stops
     * unless a step is already waiting.
     */
    private fun pushSourceAction() {
        when (auditionSource) {
            AuditionEntryPoint.LP_Audition_Fab,
            AuditionEntryPoint.Audition_Friends,
            AuditionEntryPoint.Audition_Featured,
            AuditionEntryPoint.Audition_User_Videos,
            AuditionEntryPoint.Audition_Playback_Friends,
            AuditionEntryPoint.Audition_Playback_Featured -> {
                actionStack.push(AuditionFlowState.SelectAuditionType)
            }
            AuditionEntryPoint.Audition_Browse,
            AuditionEntryPoint.Lp_Audition_card,
            AuditionEntryPoint.Audition_User_Entry_view -> {
                actionStack.push(AuditionFlowState.CreateAuditionFragment)
            }
            else -> { }
        }
        processActionStack()
    }

    fun requestRetake() {
        // The step is appended at the tail, so if other steps are waiting, processActionStack runs
        // the head first. For example, [X] becomes [X, RetakeVideo] and X runs.
        actionStack.add(AuditionFlowState.RetakeVideo)
        processActionStack()
    }

    /**
     * Reports false for the listener's keep-listening setting.
     */
    override fun keepListeningForever(): Boolean {
        return false
    }

    override fun onPermissionGranted(type: PermissionType) {
        pushSourceAction()
    }

    /**
     * A denial pushes no step, so the flow stops at the permission check.
     */
    override fun onPermissionDenied(type: PermissionType) {

    }
}
