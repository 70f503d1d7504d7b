/*
 * Models one reward task and derives its button text, colours, title, description and open/closed
 * state from its own fields, the optional JSON params and app-wide services such as translations,
 * user data, preferences, permissions, purchases and server time. Each text getter uses the params
 * value first, falls back to the TaskType default, then translates. isTaskClosed decides whether
 * the open or close button text is shown. Engagement tasks also depend on taskCompletedCount,
 * isSubmittedToServer and endAt. Parcel writing and reading must keep the same field order.
 */
package com.draviria.joyride.task.models

import android.os.Parcel
import android.os.Parcelable
import app.currency.CurrencyManager
import localization.TranslationCache
import app.quest.UserService
import app.support.AppUtils
import app.support.PreferenceStore
import app.permission.prompt.PermissionManager
import app.permission.PermissionType
import com.draviria.joyride.AppManager
import com.draviria.joyride.GsonParser
import com.draviria.joyride.models.AppParamModel
import java.math.BigDecimal

/**
 * resourceCount, taskCompletedCount and isSubmittedToServer are mutable, so derived values such as
 * isTaskClosed can change on the same instance between calls.
 */
data class TaskModel(
    val taskId: Long,

    val name: String,

    val type: TaskType,

    val geo: String,

    val resourceType: String,

    var resourceCount: Int,

    val taskLimit: Int,

    val priority: Int,

    val taskFrequency: TaskFrequency,

    val params: String? = null, // JSON object string

    val dsiStart: Int? = null,

    val dsiEnd: Int? = null,

    val startAt: Long? = null,

    val endAt: Long? = null,

    var taskCompletedCount: Int = 0,

    var isSubmittedToServer: Boolean = false
) : Parcelable {

    // Section - UI Related Properties
    // OpenTaskButtonText Logic
    // priority1: Get open_task_button_text from params
    // priority2: Get task def text from TaskType
    private fun getOpenTaskButtonText() : String {
        // priority1
        var openTaskButtonText = getTaskParams()?.openTaskButtonText // params

        // priority2
        if(openTaskButtonText == null) {
            // Reached both when params is null and when params lacks this key.
            openTaskButtonText = type.getDefaultOpenTaskButtonText() // TaskType
        }

        // for claim change button text
        if(isTaskCompletedAndAllowToClaim()) {
            // Overrides both the params and default text whenever the claim condition holds, for
            // example an engagement task whose count has reached its limit.
            openTaskButtonText = "Claim"
        }

        // translation
        val translatedOpenTaskButtonText = if (!openTaskButtonText.isNullOrEmpty())
            // A missing translation falls back to the key itself, while a null or empty text
            // becomes "".
            TranslationCache.translateOrDefault(openTaskButtonText, openTaskButtonText) else ""

        // Always appends a space and the reward amount formatted for resourceType, even when the
        // translated text is empty.
        return translatedOpenTaskButtonText.toString() + " " + AppUtils.formatPrice(
            BigDecimal.valueOf(resourceCount.toLong()),
            resourceType,
            null
        )
    }

    // CloseTaskButtonText Logic
    // priority1: Get close_task_button_text from params
    // priority2: Get close_task_button_text from TaskType
    private fun getCloseTaskButtonText() : String {
        // priority1
        var closeTaskButtonText = getTaskParams()?.closeTaskButtonText // params

        // priority2
        if(closeTaskButtonText == null) {
            closeTaskButtonText = type.getDefaultCloseTaskButtonText() // TaskType
        }

        // if task completed, change button text
        if(isSubmittedToServer) {
            // A submitted engagement task shows "Done"; the time check below runs afterwards and
            // can replace it.
            when(type) {
                TaskType.ENGAGEMENT_PLAY -> {
                    closeTaskButtonText = "Done"
                }
                TaskType.ENGAGEMENT_WIN -> {
                    closeTaskButtonText = "Done"
                }
                else -> {
                    // do nothing
                }
            }
        }

        // getTaskEndTime returns -1 both when endAt has passed and when endAt is null, so an
        // engagement task with no endAt also shows "Time's Up".
        if(getTaskEndTime() <= 0L) {
            when(type) {
                TaskType.ENGAGEMENT_PLAY -> {
                    closeTaskButtonText = "Time's Up"
                }
                TaskType.ENGAGEMENT_WIN -> {
                    closeTaskButtonText = "Time's Up"
                }
                else -> {
                    // do nothing
                }
            }
        }

        // translation
        val translatedCloseTaskButtonText = if (!closeTaskButtonText.isNullOrEmpty())
            TranslationCache.translateOrDefault(closeTaskButtonText, closeTaskButtonText) else ""

        var finalText = translatedCloseTaskButtonText.toString()

        // BORDER_PINK buttons, used for submitted engagement tasks or set through params, get no
        // reward amount.
        if(getCloseTaskButtonType() == TaskCloseButtonType.BORDER_PINK) {
            finalText += ""
        }
        else if(closeTaskButtonText.equals("Earn", true) || closeTaskButtonText.equals("Claim", true)) {
            // The match is made on the untranslated text, so the reward is appended only when the
            // source text is "Earn" or "Claim", ignoring case.
            finalText += " " + AppUtils.formatPrice(
                BigDecimal.valueOf(resourceCount.toLong()),
                resourceType,
                null
            )
        }

        return finalText
    }

    private fun getCloseTaskButtonType() : TaskCloseButtonType {
        // if task completed, change button type
        if(isSubmittedToServer) {
            when(type) {
                TaskType.ENGAGEMENT_PLAY -> {
                    return TaskCloseButtonType.BORDER_PINK
                }
                TaskType.ENGAGEMENT_WIN -> {
                    return TaskCloseButtonType.BORDER_PINK
                }
                else -> {
                    // do nothing
                }
            }
        }
        // The params value wins for non-submitted tasks; otherwise the button falls back to
        // SOLID_GRAY.
        return getTaskParams()?.closeButtonType ?: run {
            TaskCloseButtonType.SOLID_GRAY
        }
    }

    fun getCloseTaskButtonBackground() : Int {
        // Background and text colour both come from the same button type, so they always change
        // together.
        return getCloseTaskButtonType().getBackground()
    }

    fun getCloseTaskButtonTextColor() : Int {
        return getCloseTaskButtonType().getTextColor()
    }

    // Title
    fun getTitle() : String {
        // priority1
        var title = getTaskParams()?.title

        // priority2
        if(title == null) {
            title = type.getDefaultTitle()
        }

        // translation
        val translatedTitle = if (!title.isNullOrEmpty())
                TranslationCache.translateOrDefault(title, title) else ""

        return translatedTitle.toString()
    }

    // Description
    fun getDescription(): String {
        // priority1
        var description = getTaskParams()?.description
        // priority2
        if(description == null) {
            description = type.getDefaultDescription()
        }
        // translation
        val translatedDescription = if (!description.isNullOrEmpty())
            TranslationCache.translateOrDefault(description, description)
        else ""
        // Placeholders are replaced after translation, so translated strings must keep the tokens.
        // Both the wins and plays tokens take taskLimit; for example, "Win <no_of_wins> games"
        // with taskLimit 3 gives "Win 3 games".
        return translatedDescription.toString()
            .replace("<no_of_wins>", taskLimit.toString())
            .replace("<no_of_plays>", taskLimit.toString())
            .replace("<game_name>", getGameDisplayName())
            .replace("<venue>", getTaskParams()?.gameVenue ?: "")
            .replace("<resource_count>", resourceCount.toString())
            .replace("<add_money_min_amount>", CurrencyManager.getInstance().formatConverted(BigDecimal.valueOf(AppParamModel.getInstance().getMinCashDepositForKeyWallAddMoneyTask().toLong()),CurrencyManager.getInstance().userCurrency))
    }

    private fun getGameDisplayName(): String {
        // Yields "" when params has no gameType or the game service finds no name for it.
        val gameType = getTaskParams()?.gameType ?: return ""
        return AppManager.getInstance().dataManager.localDataHandler.gameService.getGameDisplayNameById(gameType) ?: ""
    }

    // Progress Text
    fun getTaskProgressText(): String {
        // priority1
        var taskProgressText = getTaskParams()?.taskProgressText
        // priority2
        if(taskProgressText == null) {
            taskProgressText = type.getDefaultTaskProgressText()
        }
        // translation
        val translatedTaskProgressText = if (!taskProgressText.isNullOrEmpty())
                TranslationCache.translateOrDefault(taskProgressText, taskProgressText) else ""

        return translatedTaskProgressText.toString()
    }

    // Is Task CTA Enabled
    fun isTaskActionButtonEnabled(): Boolean {
        // Open tasks are always enabled.
        if(isTaskClosed()) {
            // only an explicit false in params disables the button of a closed task
            if (getTaskParams()?.shouldEnableButtonOnClosedTask == false) {
                return false
            }
        }
        return true
    }

    // Is Task CTA Text
    fun getTaskActionButtonText() : String {
        return if (isTaskClosed()) getCloseTaskButtonText() else getOpenTaskButtonText()
    }

    // Should Show Progress Bar
    fun shouldShowProgressBar() : Boolean {
        // A task needing a single completion shows no progress bar.
        return taskLimit > 1
    }

    // End Time
    fun getTaskEndTime(): Long {
        // Returns the milliseconds left until endAt on the server clock. For example, endAt 10000
        // and server time 4000 give 6000. The result is -1 once the server time reaches endAt, or
        // when endAt is null.
        return endAt?.let {
            if (AppUtils.getServerTimeMillis() >= it) {
                -1L
            } else {
                it - AppUtils.getServerTimeMillis()
            }
        } ?: -1L
    }

    // Icon
    fun getTaskIcon() = type.getIcon()

    // ----------------  Section End - UI Related Properties  ---------------- //


    // Business Logic Methods

    // Task is Closed or Open
    fun isTaskClosed() : Boolean {
        // For engagement tasks, "open" means only the claim window: the limit is reached, the task
        // is not yet submitted and time remains. For example, with limit 3 and count 3,
        // unsubmitted and before endAt, the task is open and shows the claim text; with count 2 it
        // is closed. Other types close once the count reaches the limit.
        return when(type) {
            TaskType.JOYRIDE_SUBSCRIPTION -> {
                AppManager.getInstance().productsManager.hasAnyEntitlement()
            }
            TaskType.ENGAGEMENT_PLAY, TaskType.ENGAGEMENT_WIN -> {
                !(taskCompletedCount >= taskLimit && !isSubmittedToServer && getTaskEndTime() > 0)
            }
            else -> {
                taskCompletedCount >= taskLimit
            }
        }
    }

    // to enable Claim CTA
    fun isTaskCompletedAndAllowToClaim() : Boolean {
        // Each type checks its own completion signal in permissions, user data or preferences;
        // unlisted types can never claim.
        return when(type) {
            TaskType.CONTACT_PERMISSION -> {
                PermissionManager.getInstance().checkPermission(PermissionType.Contacts, false, false)
            }
            TaskType.EMAIL_ID_SUBMISSION -> {
                val emailId = UserService.getInstance().retrieveUser().email
                // Elvis binds tighter than the comparison, so a null email counts as length 0 and
                // gives false.
                return emailId?.length ?: 0 > 0
            }
            TaskType.PROFILE_PHOTO -> {
                val profilePicUrl =
                    UserService.getInstance().retrieveUser().getProfileImage(false)
                // A stored profile GIF flag also satisfies the task when there is no image URL.
                return (profilePicUrl?.length ?: 0 > 0 || PreferenceStore.getBoolean("PROFILE_GIF_UPDATE_STATUS", false))
            }
            TaskType.ENGAGEMENT_WIN, TaskType.ENGAGEMENT_PLAY -> {
                taskCompletedCount >= taskLimit
            }
            TaskType.ADD_MONEY -> {
                // Compares the largest recorded deposit with the minimum deposit configured for
                // this task; with no recorded deposit the stored value defaults to 0.
                PreferenceStore.getInt(
                    "max_cash_deposit_amount", 0
                ) >= AppParamModel.getInstance().minCashDepositForKeyWallAddMoneyTask
            }
            TaskType.SMS_VIRALITY -> {
                PreferenceStore.getBoolean("SMS_VIRALITY_TASK_PERFORMED_FROM_KEY_WALL", false)
            }
            TaskType.JOYRIDE_SUBSCRIPTION -> {
                AppManager.getInstance().productsManager.hasAnyEntitlement()
            }
            else -> {
                false
            }
        }
    }

    // Method For Submit To Server

    // to contain the completed count for task
    fun taskCompletedCountForSubmitTaskApi() : Int {
        // The count sent to the server is capped at taskLimit for engagement tasks; for example, 5
        // completions with a limit of 3 send 3. Every other type sends 1.
        return when(type) {

            TaskType.ENGAGEMENT_WIN, TaskType.ENGAGEMENT_PLAY -> {
                if(taskCompletedCount > taskLimit)
                    taskLimit
                else
                    taskCompletedCount
            }

            else -> {
                1
            }
        }
    }

    // ----------------  Section End - Business Logic Methods  ---------------- //

    fun getTaskParams() : TaskParams? {
        // Parses the JSON again on every call, so one button-text lookup may parse params several
        // times. Null params gives null.
        return params?.let {
            GsonParser.getInstance().gson.fromJson(it, TaskParams::class.java)
        } ?: run {
            null
        }
    }

    override fun describeContents() = 0

    /**
     * Writes each nullable field as a 1/0 presence flag followed by the value only when it is
     * present. Enums are written by name. createFromParcel must read the fields in exactly this
     * order.
     */
    override fun writeToParcel(parcel: Parcel, p1: Int) {
        parcel.writeLong(taskId)
        parcel.writeString(name)
        parcel.writeString(type.name)
        parcel.writeString(geo)
        parcel.writeString(resourceType)
        parcel.writeInt(resourceCount)
        parcel.writeInt(taskLimit)
        parcel.writeInt(priority)
        parcel.writeString(taskFrequency.name)
        parcel.writeString(params)
        dsiStart?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        dsiEnd?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        startAt?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        endAt?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        parcel.writeInt(taskCompletedCount)
        parcel.writeInt(if(isSubmittedToServer) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<TaskModel> {
        /**
         * A flag of 0 leaves the field null without reading a value, which keeps the reads aligned
         * with writeToParcel. An enum name that is not a known constant makes valueOf throw.
         */
        override fun createFromParcel(parcel: Parcel): TaskModel = TaskModel(
            taskId = parcel.readLong(),
            name = parcel.readString(),
            type = TaskType.valueOf(parcel.readString()),
            geo = parcel.readString(),
            resourceType = parcel.readString(),
            resourceCount = parcel.readInt(),
            taskLimit = parcel.readInt(),
            priority = parcel.readInt(),
            taskFrequency = TaskFrequency.valueOf(parcel.readString()),
            params = parcel.readString(),
            dsiStart = if (parcel.readInt() != 0) parcel.readInt() else null,
            dsiEnd = if (parcel.readInt() != 0) parcel.readInt() else null,
            startAt = if (parcel.readInt() != 0) parcel.readLong() else null,
            endAt = if (parcel.readInt() != 0) parcel.readLong() else null,
            taskCompletedCount = parcel.readInt(),
            isSubmittedToServer = parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<TaskModel?> = arrayOfNulls(size)
    }
}
