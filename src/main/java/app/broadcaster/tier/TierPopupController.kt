/*
 * Decides which broadcaster tier popups to show once tier details are known, and shows them one at
 * a time from a queue of integer ids. queuePopups compares the tier value with the one stored in
 * preferences and adds at most one id per call: either the tier change popup or the profile GIF
 * prompt. showPendingPopup builds and shows the dialog for the id at the head of the queue. Each
 * of the three popup objects made in init gets a callback that removes the head and calls
 * showPendingPopup again, so popups chain until the queue is empty. Once it is empty, the stored
 * tier details go to the listener passed to the constructor. tierDetails must be set before
 * queuePopups and showPendingPopup run, since both read it.
 */
package app.broadcaster.tier

import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.ArrayMap
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentTransaction
import app.ViewIds
import app.createshow.CreateShowPopupAction
import app.createshow.LaterClickAction
import app.createshow.TierDetailsPopup
import app.createshow.UpdateGifDataTypeToken
import app.domain.PopupType
import app.image.GlideApp
import app.popup.actions.PopupDialogFragment
import app.quest.UserManager
import app.support.AppUtils
import app.support.PreferenceStore
import app.text.Formatter
import com.bumptech.glide.request.RequestOptions
import com.draviria.joyride.GsonParser
import com.draviria.joyride.R
import com.draviria.joyride.broadcaster.hostshow.UpdateProfileGifTopView
import com.draviria.joyride.broadcaster.model.UpdateGIFDataModel
import com.draviria.joyride.broadcaster.model.UserBroadcasterTierDetails
import com.draviria.joyride.broadcaster.tier.BroadcasterTierChangePopupView
import com.draviria.joyride.broadcaster.tier.BroadcasterTierChangeTopView
import com.draviria.joyride.broadcaster.tier.UserTierDetailPopupView
import com.draviria.joyride.broadcaster.tier.UserTierDetailTopView
import com.draviria.joyride.localization.view.LocalizedTextView
import com.draviria.joyride.models.AppParamModel
import com.draviria.joyride.views.dialog.jrpopup.JRDialogDataModel
import com.draviria.joyride.views.dialog.jrpopup.JRPopupActionItem

/**
 * source and activity are passed unchanged to each of the three popups built in init.
 * broadcastHandlerListener is kept as tierDetailsListener and is only called when showPendingPopup
 * finds the queue empty.
 */
class TierPopupController(source: String, activity: AppCompatActivity, broadcastHandlerListener: (UserBroadcasterTierDetails?) -> Unit, @JvmField var visibilityCallback: Consumer<Boolean>?) {
    /**
     * Popup ids in display order. Index 0 is the popup being shown, and it stays there until its
     * close callback removes it in onPopupClosed.
     */
    @JvmField val pendingPopups = ArrayList<Int>()
    /**
     * These are set in init and read by showPendingPopup. A branch there does nothing when its
     * popup is null.
     */
    var tierChangeDialog: TierChangePopup?
    var userTierDetailDialog: TierPopup?
    var profileGifDialog: TierDetailsPopup?
    var tierChangePopupId = 0
    @JvmField val userTierDetailPopupId = 1
    val profileGifPopupId = 2
    val tierDetailsListener = broadcastHandlerListener

    /**
     * Read by both queuePopups and showPendingPopup. When it is null, queuePopups still queues the
     * tier change id, because null differs from any stored Int, but showPendingPopup then shows
     * nothing for that head.
     */
    @JvmField var tierDetails: UserBroadcasterTierDetails? = null

    init {
        // The lambda handed to each popup runs onPopupClosed for this controller, which is what
        // advances the queue.
        tierChangeDialog = TierChangePopup(source, activity) { onPopupClosed(this) }
        userTierDetailDialog = TierPopup(source, activity) { onPopupClosed(this) }
        profileGifDialog = TierDetailsPopup(source, activity) { onPopupClosed(this) }
    }

    // Drops the popup that was just closed and shows the next queued one.
    private fun onPopupClosed(it: TierPopupController) {
        // The size check keeps a close with an empty queue from throwing. In that case it falls
        // through to showPendingPopup, which calls the listener.
        if (it.pendingPopups.size > 0)
            it.pendingPopups.removeAt(0)
        showPendingPopup(it)
    }

    // Shows the first queued popup; with an empty queue the tier details go to the listener.
    fun showPendingPopup(tierPopupController: TierPopupController) {
        // Peeks without removing, because the head is only removed in onPopupClosed. If
        // tierDetails or the matching popup is null, or the id matches no branch, nothing is
        // shown. The queue then stays as it is and the listener is not called.
        if (tierPopupController.pendingPopups.size > 0)
            when (tierPopupController.pendingPopups[0]) {
                tierPopupController.tierChangePopupId -> {
                    tierPopupController.tierDetails?.let { details ->
                        tierPopupController.tierChangeDialog?.let { popup ->
                            val activity = popup.activityRef.get()
                            // A fresh TierCalculator built from the current details replaces the
                            // popup's calculator on every call, so the texts and values below
                            // follow these details.
                            popup.tierCalculator = TierCalculator(details)
                            val model = JRDialogDataModel()
                            model.setCancelButtonVisible(true)
                            model.setOutsideCancelButtonVisible(false)
                            // A new dialog fragment is made on every call rather than reused. The
                            // model is created before it, and its action list is filled in
                            // afterwards.
                            popup.dialog = PopupDialogFragment.newInstance(model)
                            popup.dialog.cancelButtonText = "Dismiss"
                            val actionList = ArrayList<JRPopupActionItem>()
                            val actionItem = JRPopupActionItem()
                            actionItem.setActionButtonText(activity?.getString(R.string.continue_str))
                            actionItem.setActionButtonColor(R.color.joyride_pink)
                            // Continue runs TierChangeDialogAction for this popup.
                            actionItem.setJrAction(TierChangeDialogAction(popup))
                            actionList.add(actionItem)
                            model.setActionList(actionList)
                            // transaction is null when the activity reference has been cleared. In
                            // that case the view setup below is skipped and the dialog is not
                            // shown, so nothing here leads to the close callback.
                            val transaction: FragmentTransaction? = activity?.supportFragmentManager?.beginTransaction()
                            if (activity != null) {
                                val popupView = BroadcasterTierChangePopupView(activity, null, 0, 6)
                                // Only tier values 50 and 100 fill the content view. With 50 it
                                // gets the first-tier description label from app params and no
                                // texts; with 100 it gets the calculator's popup texts and no
                                // label. Any other value leaves the content view unfilled.
                                if (details.userTierDetails?.currentTierValue == 50) {
                                    BroadcasterTierChangePopupView.showContent(popupView, null,
                                        AppParamModel.getInstance().getFirstTierChangeDescriptionLabel(details.userTierDetails?.currentTier),
                                        50, 1
                                    )
                                } else if (details.userTierDetails?.currentTierValue == 100) {
                                    BroadcasterTierChangePopupView.showContent(popupView, popup.tierCalculator.getPopupTexts(false), null, 100, 2)
                                }
                                popup.dialog.contentView = popupView
                                val topView = BroadcasterTierChangeTopView(activity, null, 0, 6)
                                // tierValue comes from the calculator, not straight from details.
                                // The name is "Streamer" only for 50. Both 100 and any other value
                                // give "Partner", so 100 shows "You're a Partner!".
                                val tierValue = popup.tierCalculator.getCurrentTierValue()
                                val userModel = UserManager.instance.userModel
                                val tierName = if (tierValue != 50) "Partner" else "Streamer"
                                topView.findViewById<TextView>(ViewIds.tv_tier_msg).text = "You're a $tierName!"
                                // Badge styling: a grey icon tinted with the tier color, a 3dp
                                // ring in the same color, and fill -1, which is white as an ARGB
                                // int. The cast requires the badge background to be a
                                // GradientDrawable, otherwise it throws ClassCastException. Values
                                // other than 50 and 100 keep the layout's own badge.
                                if (tierValue == 50) {
                                    topView.findViewById<ImageView>(ViewIds.img_tier_badge)
                                        .setImageDrawable(ContextCompat.getDrawable(topView.context, R.drawable.ic_streamer_grey_big))
                                    topView.findViewById<ImageView>(ViewIds.img_tier_badge)
                                        .setColorFilter(ContextCompat.getColor(topView.context, R.color.streamer_tier_color))
                                    val badgeBackground = topView.findViewById<ImageView>(ViewIds.img_tier_badge).background as GradientDrawable
                                    badgeBackground.setStroke(
                                        AppUtils.dpToPx(3.0f, topView.context.resources),
                                        ContextCompat.getColor(topView.context, R.color.streamer_tier_color)
                                    )
                                    badgeBackground.setColor(-1)
                                }
                                // Same styling as the 50 case, using the partner drawable and
                                // color.
                                if (tierValue == 100) {
                                    topView.findViewById<ImageView>(ViewIds.img_tier_badge)
                                        .setImageDrawable(ContextCompat.getDrawable(topView.context, R.drawable.ic_partner_grey_big))
                                    topView.findViewById<ImageView>(ViewIds.img_tier_badge)
                                        .setColorFilter(ContextCompat.getColor(topView.context, R.color.partner_tier_color))
                                    val badgeBackground = topView.findViewById<ImageView>(ViewIds.img_tier_badge).background as GradientDrawable
                                    badgeBackground.setStroke(
                                        AppUtils.dpToPx(3.0f, topView.context.resources),
                                        ContextCompat.getColor(topView.context, R.color.partner_tier_color)
                                    )
                                    badgeBackground.setColor(-1)
                                }
                                // Loads the current user's profile picture cropped to a circle,
                                // with a placeholder drawable while it loads.
                                GlideApp.with(topView.context).load(userModel?.getProfileAsUrl(false))
                                    .apply(RequestOptions.circleCropTransform()).apply(RequestOptions.placeholderOf(R.drawable.ic_dp_gn_circle))
                                    .into(topView.findViewById<ImageView>(ViewIds.img_profile))
                                popup.dialog.topView = topView
                            }
                            popup.dialog.popupName = "create_show_select"
                            if (transaction != null) {
                                popup.dialog.show(transaction, "HostAShowSelectDialog")
                            }
                        }
                    }
                }
                tierPopupController.userTierDetailPopupId -> {
                    tierPopupController.tierDetails?.let { details ->
                        tierPopupController.userTierDetailDialog?.let { popup ->
                            val activity = popup.activityRef.get()
                            // As in the tier change branch, a new calculator and a new dialog are
                            // built on every call.
                            popup.tierCalculator = TierCalculator(details)
                            val model = JRDialogDataModel()
                            model.setCancelButtonVisible(true)
                            model.setOutsideCancelButtonVisible(false)
                            popup.dialog = PopupDialogFragment.newInstance(model)
                            popup.dialog.cancelButtonText = "Dismiss"
                            val actionList = ArrayList<JRPopupActionItem>()
                            val actionItem = JRPopupActionItem()
                            val identifierPrefix = PopupType.UserTierDetailPopup.getIdentifierPrefix()
                            // Starts as "Partner" and is switched to "Streamer" below whenever the
                            // streamer bar is not exactly full.
                            var nextTierName = "Partner"
                            actionItem.setIdentifier(identifierPrefix + "_primary_button")
                            actionItem.setActionButtonText(activity?.getString(R.string.continue_str))
                            actionItem.setActionButtonColor(R.color.joyride_pink)
                            // Continue and dismiss both receive the popup and details, so their
                            // handlers see the same data this popup shows.
                            actionItem.setJrAction(ContinueAction(popup, details))
                            popup.dialog.cancelListener = DismissAction(popup, details)
                            actionList.add(actionItem)
                            model.setActionList(actionList)
                            if (activity != null) {
                                val popupView = UserTierDetailPopupView(activity, null, 0, 6)
                                // Qualifications are the requirement items for the calculator's
                                // next tier. Features are its popup texts called with true,
                                // whereas the tier change branch passes false.
                                val qualifications = popup.tierCalculator.getRequirementItems(
                                    popup.tierCalculator.getNextTier(), false
                                )
                                val features = popup.tierCalculator.getPopupTexts(true)
                                val qualificationsTitle = details.broadcastConfigModel?.qualificationsTitle
                                val featuresTitle = details.broadcastConfigModel?.featuresTitle
                                // Both titles come from broadcastConfigModel and are null when
                                // that model is absent.
                                popupView.setupContent(
                                    qualifications,
                                    features,
                                    null, qualificationsTitle,
                                    featuresTitle,
                                    details.userTierDetails?.currentTierValue, false
                                )
                                popup.dialog.contentView = popupView
                                val topView = UserTierDetailTopView(activity, null, 0, 6)
                                // The two bars use different calculator values: the streamer bar
                                // uses getDisplayProgress and the partner bar uses
                                // getProgressPercent. The streamer value alone decides the styling
                                // below.
                                val streamerProgress = popup.tierCalculator.getDisplayProgress()
                                val partnerProgress = popup.tierCalculator.getProgressPercent()
                                // Below 100, for example 60, the rookie badge gets a 3dp
                                // rookie-colored ring, a white fill and a tint; its label takes
                                // the rookie color and the streamer bar gets the rookie drawable.
                                if (streamerProgress < 100) {
                                    val rookieBackground = topView.findViewById<ImageView>(ViewIds.img_rookie).background as GradientDrawable
                                    rookieBackground.setStroke(
                                        AppUtils.dpToPx(3.0f, topView.context.resources),
                                        ContextCompat.getColor(topView.context, R.color.rookie_tier_color)
                                    )
                                    rookieBackground.setColor(-1)
                                    topView.findViewById<ImageView>(ViewIds.img_rookie)
                                        .setColorFilter(ContextCompat.getColor(topView.context, R.color.rookie_tier_color))
                                    topView.findViewById<LocalizedTextView>(ViewIds.tv_rookie)
                                        .setTextColor(ContextCompat.getColor(topView.context, R.color.rookie_tier_color))
                                    topView.findViewById<ProgressBar>(ViewIds.ProgressBar_streamer).progressDrawable =
                                        ContextCompat.getDrawable(topView.context, R.drawable.progress_drawable_rookie)
                                }
                                // At exactly 100, the streamer badge and label are styled, both
                                // bars use the streamer drawable, and nextTierName stays
                                // "Partner". A value above 100 matches neither branch, so nothing
                                // is restyled, yet the name still becomes "Streamer".
                                if (streamerProgress == 100) {
                                    val streamerBackground = topView.findViewById<ImageView>(ViewIds.img_streamer).background as GradientDrawable
                                    streamerBackground.setStroke(
                                        AppUtils.dpToPx(3.0f, topView.context.resources),
                                        ContextCompat.getColor(topView.context, R.color.streamer_tier_color)
                                    )
                                    streamerBackground.setColor(-1)
                                    topView.findViewById<ImageView>(ViewIds.img_streamer)
                                        .setColorFilter(ContextCompat.getColor(topView.context, R.color.streamer_tier_color))
                                    topView.findViewById<LocalizedTextView>(ViewIds.tv_streamer)
                                        .setTextColor(ContextCompat.getColor(topView.context, R.color.streamer_tier_color))
                                    topView.findViewById<ProgressBar>(ViewIds.ProgressBar_streamer).progressDrawable =
                                        ContextCompat.getDrawable(topView.context, R.drawable.progress_drawable_streamer)
                                    topView.findViewById<ProgressBar>(ViewIds.ProgressBar_partner).progressDrawable =
                                        ContextCompat.getDrawable(topView.context, R.drawable.progress_drawable_streamer)
                                } else {
                                    nextTierName = "Streamer"
                                }
                                // Both bars take the raw values. ProgressBar clamps progress to
                                // its own range.
                                topView.findViewById<ProgressBar>(ViewIds.ProgressBar_streamer).progress = streamerProgress
                                topView.findViewById<ProgressBar>(ViewIds.ProgressBar_partner).progress = partnerProgress
                                // The <nextTier> replacement is registered on the heading before
                                // its text is assigned from app params. With streamerProgress 60,
                                // the replacement is the formatted "Streamer".
                                topView.findViewById<LocalizedTextView>(ViewIds.tv_heading_tier)
                                    .addTextReplacement("<nextTier>", Formatter.format(nextTierName, "").toString())
                                val headingView: TextView = topView.findViewById<LocalizedTextView>(ViewIds.tv_heading_tier)
                                headingView.text = AppParamModel.getInstance().getTextForTitleInTierPopupView()
                                popup.dialog.topView = topView
                                // Fixes the top view at full width and 135dp high, converted to
                                // pixels.
                                topView.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(135.0f, activity.resources))
                            }
                            // Analytics params for showDialog. Any?.toString() turns a missing
                            // value into the string "null". extra_info_6 is "1" only when
                            // tncAccepted is true; false or null gives "0". Here extra_info_19 and
                            // extra_info_3 both carry currentTierValue.
                            if (activity != null) {
                                val dialog = popup.dialog
                                val supportFragmentManager = activity.supportFragmentManager
                                val popupType = PopupType.UserTierDetailPopup
                                val eventParams = ArrayMap<String, String>()
                                eventParams["extra_info_19"] = details.userTierDetails?.currentTierValue.toString()
                                eventParams["extra_info_3"] = details.userTierDetails?.currentTierValue.toString()
                                eventParams["extra_info_4"] = details.userTierDetails?.showsCount.toString()
                                eventParams["extra_info_5"] = details.userTierDetails?.rating.toString()
                                eventParams["extra_info_14"] = details.userTierDetails?.friendCount.toString()
                                eventParams["extra_info_6"] = if (details.userTierDetails?.tncAccepted == true) "1" else "0"
                                // Unlike the tier change branch, this branch shows through
                                // showDialog with the popup type and params instead of a
                                // transaction and tag.
                                dialog.showDialog(supportFragmentManager, popupType, eventParams)
                            }
                        }
                    }
                }
                tierPopupController.profileGifPopupId -> {
                    tierPopupController.tierDetails?.let { details ->
                        tierPopupController.profileGifDialog?.let { popup ->
                            val activity = popup.activityRef.get() as AppCompatActivity?
                            val model = JRDialogDataModel()
                            // The title, body and button text come from a JSON string in app
                            // params, which Gson parses into UpdateGIFDataModel through the type
                            // token.
                            val gifData: UpdateGIFDataModel = GsonParser.getInstance().gson.fromJson(
                                AppParamModel.getInstance().getUpdateProfileGifPopupData(),
                                UpdateGifDataTypeToken().type
                            )
                            val popUpType = PopupType.ProfileGifUpdate
                            model.setCancelButtonVisible(true)
                            model.setOutsideCancelButtonVisible(false)
                            model.setSubtitle(gifData.body)
                            // This branch uses the popup's jrPopupDialog field and builds no
                            // TierCalculator.
                            popup.jrPopupDialog = PopupDialogFragment.newInstance(model)
                            popup.jrPopupDialog.cancelButtonText = "Later"
                            // The Later and primary buttons both receive the parsed data and
                            // details.
                            popup.jrPopupDialog.cancelListener = LaterClickAction(popup, gifData, details)
                            val actionList = ArrayList<JRPopupActionItem>()
                            val actionItem = JRPopupActionItem()
                            actionItem.setActionButtonText(gifData.primaryButtonText)
                            actionItem.setActionButtonColor(R.color.joyride_pink)
                            actionItem.setJrAction(CreateShowPopupAction(popup, gifData, details))
                            actionList.add(actionItem)
                            model.setActionList(actionList)
                            popup.jrPopupDialog.popupName = popUpType.getName()
                            if (activity != null) {
                                val topView = UpdateProfileGifTopView(activity, null, 0, 6)
                                val title = gifData.title
                                val userModel = UserManager.instance.userModel
                                topView.findViewById<TextView>(ViewIds.tv_tier_msg).text = title
                                // The sun rays rotate for 4 seconds, and fillAfter keeps the final
                                // rotation once the animation ends.
                                val rayRotation = AnimationUtils.loadAnimation(topView.context, R.anim.rotate)
                                rayRotation.fillAfter = true
                                rayRotation.duration = 4000L
                                topView.findViewById<ImageView>(ViewIds.iv_sunrays).startAnimation(rayRotation)
                                GlideApp.with(topView.context).load(userModel?.getProfileAsUrl(false))
                                    .apply(RequestOptions.circleCropTransform()).apply(RequestOptions.placeholderOf(R.drawable.ic_dp_gn_circle))
                                    .into(topView.findViewById<ImageView>(ViewIds.img_profile))
                                popup.jrPopupDialog.topView = topView
                                val supportFragmentManager = activity.supportFragmentManager
                                val eventTitle = gifData.title
                                val eventParams = HashMap<String, String>()
                                // The title is added only when not null, because the map holds
                                // non-null strings.
                                if (eventTitle != null) {
                                    eventParams["extraInfo"] = eventTitle
                                }
                                eventParams["extra_info_19"] = details.userTierDetails?.currentTierValue.toString()
                                // Here extra_info_3 carries currentTier, whereas the tier detail
                                // branch sends currentTierValue under the same key.
                                eventParams["extra_info_3"] = details.userTierDetails?.currentTier.toString()
                                eventParams["extra_info_4"] = details.userTierDetails?.showsCount.toString()
                                eventParams["extra_info_5"] = details.userTierDetails?.rating.toString()
                                eventParams["extra_info_14"] = details.userTierDetails?.friendCount.toString()
                                eventParams["extra_info_6"] = if (details.userTierDetails?.tncAccepted == true) "1" else "0"
                                popup.jrPopupDialog.showDialog(supportFragmentManager, popUpType, eventParams)
                            }
                        }
                    }
                }
            }
        else
            tierPopupController.tierDetailsListener.invoke(tierPopupController.tierDetails)
    }

    // Queues the tier change popup when the stored tier differs, otherwise possibly the profile GIF prompt.
    fun queuePopups() {
        // -1 is the default when no tier has been stored, so the first real tier always counts as
        // a change. For example, stored -1 and current 50 stores 50 and queues the tier change
        // popup; a later call with 50 takes the else branch.
        val prevCurrentTier = PreferenceStore.getInt("USER_CURRENT_TIER", -1)
        val currentTierValue = tierDetails?.userTierDetails?.currentTierValue
        // A null currentTierValue never equals the stored Int, so it queues the tier change popup
        // without storing anything.
        if(currentTierValue != prevCurrentTier){
            tierDetails?.userTierDetails?.let {
                PreferenceStore.putInt(
                    "USER_CURRENT_TIER", it.currentTierValue)
            }
            // This only adds to the queue. The popup appears once showPendingPopup runs.
            pendingPopups.add(tierChangePopupId)
        } else {
            // Counts how often the GIF prompt has been queued, across calls, through preferences.
            var popupViewCount = PreferenceStore.getInt(
                "create_show_update_gif_view_popup", 0)
            val userModel = UserManager.instance.userModel
            val currentTierValue = tierDetails?.userTierDetails?.currentTierValue
            // The prompt needs the GIF update status flag to be false, a tier value of 50 or more,
            // and an empty profile image (TextUtils.isEmpty treats null and "" as empty).
            if (!PreferenceStore.getBoolean(
                    "PROFILE_GIF_UPDATE_STATUS", false)
                && currentTierValue != null && currentTierValue >= 50 && TextUtils.isEmpty(
                    userModel.getProfileImage(false)
                )
            ) {
                // The counter is raised and saved only when the prompt is queued. With a limit of
                // 3, a stored count of 2 becomes 3 and queues the prompt; the next call finds 3,
                // which is not below 3, and queues nothing.
                if (popupViewCount < AppParamModel.getInstance().getLimitCountForUpdateProfilePopup()) {
                    ++popupViewCount
                    PreferenceStore.putInt(
                        "create_show_update_gif_view_popup", popupViewCount)
                    pendingPopups.add(profileGifPopupId)
                }
            }
        }

    }
}
