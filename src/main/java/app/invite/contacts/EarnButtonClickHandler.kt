/*
 * Dispatches a tap on a key wall task's action button, given as the task's position in the
 * fragment's task list: it records the position on the fragment, reads that task and branches on
 * its type. For most types a task that is already completed and claimable is submitted through the
 * fragment's submitOnTaskComplete; otherwise the step that completes the task is started, such as
 * a contact picker, purchase flow, permission prompt, deposit dialog, invite, ad or popup. Some
 * branches also fill a map of extra event details. After the branch, every tap ends with one
 * generic click event sent through the analytics controller with that map.
 */
package app.invite.contacts

import android.util.ArrayMap
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import app.currency.CurrencyManager
import app.domain.PopupType
import app.invite.InviteManager
import app.permission.PermissionType
import app.permission.prompt.PermissionManager
import app.taskemail.dialog.EmailIdConfirmAction
import app.taskemail.dialog.EmailIdDialogState
import app.ui.room.PopupDialogHelper
import app.wallet.deposit.ui.AddMoneyDialogFragment
import com.draviria.joyride.AppManager
import com.draviria.joyride.GsonParser
import com.draviria.joyride.R
import com.draviria.joyride.invite.InviteTrigger
import com.draviria.joyride.models.AppParamModel
import com.draviria.joyride.models.GenericDialogModel
import com.draviria.joyride.task.models.TaskType
import com.draviria.joyride.task.view.TaskUpdateEmailIdContentView
import com.draviria.joyride.views.dialog.jrpopup.JRPopupActionItem
import com.google.gson.Gson
import kotlin.jvm.internal.Ref
import localization.TranslationCache
import wallet.flow.EntryPoint

/**
 * Handles the earn button click on the key wall task at the given position
 */
class EarnButtonClickHandler(private val view: KeyWallFragment) : (Int) -> Unit {
    override fun invoke(position: Int) {
        // The position is stored on the fragment before anything else, so its
        // lastSelectedTaskPosition names the tapped task for the rest of this call and afterwards.
        view.lastSelectedTaskPosition = position
        val taskEntity = view.tasks[view.lastSelectedTaskPosition]
        StringBuilder("KeyWall: earnButtonClickListener() with lastSelectedTaskPosition - ")
            .append(view.lastSelectedTaskPosition)
            .append(" and selectedTask - ")
            .append(Gson().toJson(taskEntity))
            .toString()
        // Extra detail keys for the click event. It stays empty for types that add nothing, and as
        // a LinkedHashMap it keeps keys in the order they are put.
        val eventParams = LinkedHashMap<String, String>()
        when (taskEntity.type) {
            TaskType.SMS_VIRALITY -> {
                // A claimable task skips the completion flow and is submitted at once; most
                // branches below repeat this check-then-start shape.
                if (taskEntity.isTaskCompletedAndAllowToClaim()) {
                    view.submitOnTaskComplete()
                } else {
                    val contactsDialog = SelectContactsDialog.companion.newInstance()
                    // The dialog is shown only while the fragment has an activity; when activity
                    // is null it is created and never shown.
                    view.activity?.supportFragmentManager?.let { manager ->
                        contactsDialog.show(manager, "SelectContactsDialog")
                    }
                }
            }
            TaskType.JOYRIDE_SUBSCRIPTION -> {
                if (taskEntity.isTaskCompletedAndAllowToClaim()) {
                    view.submitOnTaskComplete()
                } else {
                    AppManager.getInstance().getDiscoveryHelper().startPurchaseFlow(-1, "KeyWall")
                }
            }
            TaskType.CONTACT_PERMISSION -> {
                if (taskEntity.isTaskCompletedAndAllowToClaim()) {
                    view.submitOnTaskComplete()
                } else {
                    // The permission check is requested first, then a new PermissionListener bound
                    // to the fragment is registered for Contacts; each tap that reaches this
                    // branch registers another one.
                    PermissionManager.getInstance().checkPermission(PermissionType.Contacts, true)
                    PermissionManager.getInstance()
                        .addListener(PermissionListener(view), PermissionType.Contacts)
                }
            }
            TaskType.ADD_MONEY -> {
                if (taskEntity.isTaskCompletedAndAllowToClaim()) {
                    view.submitOnTaskComplete()
                } else {
                    val depositDialogFragment =
                        AddMoneyDialogFragment.newInstance(EntryPoint.KEY_WALL_TASK_ADD_MONEY.name)
                    view.activity?.supportFragmentManager?.let { manager ->
                        depositDialogFragment.show(
                            manager,
                            "DepositDialogFragment"
                        )
                    }
                }
                // These two details are set on every ADD_MONEY tap, claimable or not: the minimum
                // cash deposit for this task and the user's currency.
                eventParams["clickDetailsFourteen"] =
                    AppParamModel.getInstance().getMinCashDepositForKeyWallAddMoneyTask().toString()
                eventParams["clickDetailsFifteen"] =
                    CurrencyManager.getInstance().userCurrency
            }
            TaskType.REFERRAL -> {
                // REFERRAL has no claim check; every tap starts an invite tagged with extra_info_2
                // = key_wall.
                val extras = ArrayMap<String, String>()
                extras["extra_info_2"] = "key_wall"
                InviteManager.getInstance().inviteWithActivity(InviteTrigger.KeyWallInvite, extras, null, null)
            }
            TaskType.WATCH_ADS -> {
                view.showLoader()
                val sessionHelper = AppManager.getInstance().getSessionHelper()
                // The loader is shown before an ad is requested; the listener gets the fragment
                // and a boolean holder that starts as true.
                val adsListener = AdsEventListener(view, Ref.BooleanRef().also { it.element = true })
                val adsEventHandler = sessionHelper.getAdsEventHandler()
                // The listener is attached only when an ads handler exists; with none, no ad is
                // shown, and this branch itself never hides the loader.
                if (adsEventHandler != null) {
                    adsEventHandler.listener = adsListener
                }
                // The handler is fetched again instead of reusing adsEventHandler; show is skipped
                // when it is null.
                AppManager.getInstance()
                    .getSessionHelper()
                    .getAdsEventHandler()
                    ?.show("key_wall_task_show_ads")
            }
            TaskType.ENGAGEMENT_PLAY -> {
                // There is no else here: a task that is not claimable only gets the event details
                // below, and both cases fill them.
                if (taskEntity.isTaskCompletedAndAllowToClaim()) {
                    view.submitOnTaskComplete()
                }
                eventParams["clickDetailsSeven"] =
                    taskEntity.getTaskParams()?.gameType
                        ?: "default"
                // Inside this branch the type is always ENGAGEMENT_PLAY, so the value is "play".
                eventParams["clickDetailsEight"] =
                    if (taskEntity.type == TaskType.ENGAGEMENT_PLAY) "play" else "win"
                eventParams["clickDetailsNine"] =
                    taskEntity.getTaskParams()?.gameVenue
                        ?: "default"
                eventParams["clickDetailsFourteen"] = taskEntity.taskLimit.toString()
                // clickDetailsTen is added only when both dsi bounds are set; each is converted
                // with toInt, so bounds 3 and 7 give "3_7".
                if (taskEntity.dsiStart != null && taskEntity.dsiEnd != null) {
                    eventParams["clickDetailsTen"] =
                        taskEntity.dsiStart.toInt()
                            .toString() + "_" + taskEntity.dsiEnd.toInt()
                }
            }
            TaskType.PROFILE_PHOTO -> {
                if (taskEntity.isTaskCompletedAndAllowToClaim()) {
                    view.submitOnTaskComplete()
                } else {
                    // The popup's title, subtitle and cta come from a JSON string in the app
                    // params, parsed into a GenericDialogModel.
                    val jsonString: String =
                        AppParamModel.getInstance().getTaskUpdateProfilePhotoPopupData()
                    val genericDialogModel =
                        GsonParser.getInstance().gson.fromJson(jsonString, GenericDialogModel::class.java)
                    // The cast requires the fragment's activity to be a non-null
                    // AppCompatActivity; otherwise it throws before the popup is built.
                    val popupDialogHelper = PopupDialogHelper(view.activity as AppCompatActivity)
                    popupDialogHelper.show(
                        genericDialogModel.title,
                        genericDialogModel.subtitle,
                        genericDialogModel.cta,
                        R.color.joyride_pink,
                        PopupType.TaskUpdateProfilePicPopup,
                        null,
                        null,
                        null,
                        null,
                        false,
                        false
                    )
                }
            }
            TaskType.ENGAGEMENT_WIN -> {
                // Same details as ENGAGEMENT_PLAY; here the type check for clickDetailsEight is
                // always false, so it records "win".
                if (taskEntity.isTaskCompletedAndAllowToClaim()) {
                    view.submitOnTaskComplete()
                }
                eventParams["clickDetailsSeven"] =
                    taskEntity.getTaskParams()?.gameType
                        ?: "default"
                eventParams["clickDetailsEight"] =
                    if (taskEntity.type == TaskType.ENGAGEMENT_PLAY) "play" else "win"
                eventParams["clickDetailsNine"] =
                    taskEntity.getTaskParams()?.gameVenue
                        ?: "default"
                eventParams["clickDetailsFourteen"] = taskEntity.taskLimit.toString()
                if (taskEntity.dsiStart != null && taskEntity.dsiEnd != null) {
                    eventParams["clickDetailsTen"] =
                        taskEntity.dsiStart.toInt()
                            .toString() + "_" + taskEntity.dsiEnd.toInt()
                }
            }
            TaskType.EMAIL_ID_SUBMISSION -> if (taskEntity.isTaskCompletedAndAllowToClaim()) {
                view.submitOnTaskComplete()
            } else {
                val currentActivity: FragmentActivity? = view.activity
                // With no attached activity nothing is shown, yet the click event at the end is
                // still sent.
                if (currentActivity != null) {
                    // The popup is built on one EmailIdDialogState: the content view goes into its
                    // viewModel, texts and flags into its dataModel, and the confirm action gets
                    // that same state, the content view and an EmailSubmitHandler for the
                    // fragment.
                    val stateModel = EmailIdDialogState()
                    val submitHandler = EmailSubmitHandler(view)
                    val contentView =
                        TaskUpdateEmailIdContentView(currentActivity, null, 0, 6)
                    stateModel.viewModel.contentView = contentView
                    // The title and button text fall back to the given English text when
                    // TranslationCache has no entry for the key.
                    stateModel.dataModel.title =
                        TranslationCache.translateOrDefault("KeyWall_EmailId_Title", "Enter Email")
                            .toString()
                    // Only the outside close control is visible; the inner cancel button and title
                    // separator are hidden, and a touch outside cancels.
                    stateModel.dataModel.isOutsideCancelButtonVisible = true
                    stateModel.dataModel.isCancelButtonVisible = false
                    stateModel.dataModel.isTitleSeparatorVisible = false
                    stateModel.viewModel.cancelOnTouchOutside = true
                    val confirmAction = JRPopupActionItem()
                    confirmAction.setActionButtonType(JRPopupActionItem.ActionButtonType.solid)
                    confirmAction.setActionButtonText(
                        TranslationCache.translateOrDefault(
                            "KeyWall_EmailId_PrimaryButton",
                            "Submit"
                        ).toString()
                    )
                    confirmAction.setActionButtonColor(R.color.joyride_pink)
                    confirmAction.setActionButtonTextColor(R.color.white)
                    confirmAction.setJrAction(
                        EmailIdConfirmAction(
                            stateModel, contentView, submitHandler
                        )
                    )
                    // The popup carries a single action, the confirm button.
                    val list =
                        ArrayList<JRPopupActionItem>()
                    list.add(confirmAction)
                    stateModel.dataModel.actionList = list
                    val popupViewModel = stateModel.viewModel
                    // Shown through the state's own viewModel on the activity's fragment manager.
                    popupViewModel.showDialog(
                        currentActivity.supportFragmentManager,
                        PopupType.TaskUpdateEmailPopup,
                        null
                    )
                }
            }
            else -> {
            }
        }
        // Runs after the when for every type, including those that fall to the empty else, with
        // the type name, description, button text, resource count and whatever details the branch
        // added.
        AppManager.getInstance().dataHelper.analyticsController
            .sendGenericClickEventOnClickOfTaskActionButton(
                taskEntity.type.name,
                taskEntity.getDescription(),
                taskEntity.getTaskActionButtonText(),
                taskEntity.resourceCount,
                eventParams
            )
    }
}
