/*
 * Shows a popup after a game show is created that asks the creator to share it, then shares an
 * invite link and logs how the share ended. The title and subtitle come from AppParamModel
 * templates with "{minUser}" replaced by the presence helper's minimum user count. The popup's
 * only action records the click, calls shareGameShowLink and then dismisses the dialog.
 * shareGameShowLink passes this helper to SharingRegistry.startShare as the result listener, so
 * the registry's didFinishShareActionForEntity callback is where the "show_share" event is logged.
 */
package app.createshow

import androidx.appcompat.app.AppCompatActivity
import app.analytics2.BiEventManager
import app.battle.analytics.JoyrideUtils
import app.domain.PopupType
import app.popup.actions.PopupDialogFragment
import app.share.SharePlatform
import app.share.ShareResult
import app.share.SharingRegistry
import app.share.content.BaseShareContent
import app.share.content.TextShareContent
import app.support.AppUtils
import app.support.BiEvent
import com.draviria.joyride.AppManager
import com.draviria.joyride.R
import com.draviria.joyride.invite.InviteTrigger
import com.draviria.joyride.models.AppParamModel
import com.draviria.joyride.models.gameshow.common.GameShowInfo
import com.draviria.joyride.social.share.SharingResultListener
import com.draviria.joyride.views.BaseViewController
import com.draviria.joyride.views.dialog.jrpopup.JRAction
import com.draviria.joyride.views.dialog.jrpopup.JRDialogDataModel
import com.draviria.joyride.views.dialog.jrpopup.JRPopupActionItem

class ShowShareHelper : SharingResultListener {

    /**
     * Shows popup telling challenger influencer what to do next post createShow.
     */


    fun showCreateSharePopup(gameShowInfo: GameShowInfo) {
        // For example, with a minimum of 50 and a template "Invite {minUser} friends", the title
        // becomes "Invite 50 friends". The subtitle template gets the same substitution.
        val minimumShareUser = AppManager.getInstance().presenceDataHelper.minUserCount
        val title = AppParamModel.getInstance().createShowSharePopupTitle.replace("{minUser}", minimumShareUser.toString())
        val subtitle =  AppParamModel.getInstance().createShowSharePopupMessage.replace("{minUser}", AppManager.getInstance().presenceDataHelper.minUserCount.toString())
        val buttonText =  AppParamModel.getInstance().createShowSharePopupCTAText
        val popupType = PopupType.CreateShowShare
        val show_id = gameShowInfo.gameShowId.toString()
        // The same map is given to showDialog for popup tracking and is captured by the share
        // action, which forwards it to startShare.
        val biExtraInfo = HashMap<String, Any?>()
        biExtraInfo["extraInfo"] = title
        biExtraInfo["extra_info_2"] = subtitle
        biExtraInfo["extra_info_7"] = buttonText
        biExtraInfo["extra_info_3"] = "challenger_create_show_share_on_start"
        biExtraInfo["extra_info_4"] = show_id
        biExtraInfo["show_id"] = show_id
        biExtraInfo["viewName"] = "challenger_create_show_popup_share_on_start"
        biExtraInfo["galtavik_session_id"] = gameShowInfo.sessionId

        // The current activity must be an AppCompatActivity, because its support fragment manager
        // hosts the dialog; the cast throws otherwise.
        val activity = AppUtils.getCurrentActivity() as AppCompatActivity
        val dataModel = JRDialogDataModel()
        // The dialog is created before the model is filled in because the share action below needs
        // the dialog reference to track the click and dismiss it.
        val dialog = PopupDialogFragment.newInstance(dataModel)
        dataModel.setOutsideCancelButtonVisible(true)
        dataModel.isTitleSeparatorVisible = true
        dataModel.title = title
        dataModel.subtitle = subtitle
        val actionList = ArrayList<JRPopupActionItem>()
        val shareItem = JRPopupActionItem()
        shareItem.setActionButtonText(buttonText)
        shareItem.setActionButtonColor(R.color.lp_blue_color)
        shareItem.setJrAction(
            object : JRAction {
                // The click is tracked first, then the share starts, then the popup closes.
                override fun apply() {
                    trackButtonClick(dialog, buttonText)
                    shareGameShowLink(gameShowInfo, biExtraInfo)
                    dialog.dismiss()
                }
            }
        )
        actionList.add(shareItem)

        dataModel.actionList = actionList
        dialog.popupName = popupType.getName()
        val fm = activity.getSupportFragmentManager()
        dialog.showDialog(fm, popupType, biExtraInfo)
    }

    /**
     * Builds the share text by replacing "{gametype}" in the configured message with the game's
     * readable name, and sends it together with an invite link for the ChallengerInfluencerShow
     * trigger. The invite parameters carry the trigger name as "fName" and the show's session id.
     */
    fun shareGameShowLink(gameShowInfo: GameShowInfo, biExtraInfo:Map<String,Any?>?) {
        val gameName = gameShowInfo.gameType.readableGameName
        val message = AppParamModel.getInstance().createShowShareMessage.replace("{gametype}", gameName)
        val influencerShow = InviteTrigger.ChallengerInfluencerShow.inviteTriggerAsString
        val inviteParams: MutableMap<String, Any> = HashMap()
        inviteParams["fName"] = influencerShow
        inviteParams["session_id"] = gameShowInfo.sessionId
        val link = JoyrideUtils.buildInviteLink(InviteTrigger.ChallengerInfluencerShow, inviteParams)
        val shareContent = TextShareContent(link, message)
        // Passing this helper as the listener routes the outcome to didFinishShareActionForEntity.
        SharingRegistry.getInstance().startShare(shareContent, SharePlatform.Generic, this, null, biExtraInfo)
    }

    /**
     * Logs the result of a share action.
     */
    override fun didFinishShareActionForEntity(
        shareContent: BaseShareContent?,
        shareResult: ShareResult?,
        controller: BaseViewController?,
        platformClicked: String?,
        biExtraInfo: MutableMap<String, String>?
    ) {

        // The share result is turned into a code, and the clicked platform value is mapped to a
        // platform and then to its name.
        val resultCode = SharingRegistry.getInstance().toResultCode(shareResult)
        val platform = SharingRegistry.getInstance().getPlatformFromValue(platformClicked)
        val platformString = SharingRegistry.getInstance().getPlatformName(platform)
        val extras = HashMap<String, String>()
        // The caller's extras are copied into a new map, so the incoming map is not changed.
        // "isShared" and "platform_type" overwrite any entries with the same keys.
        biExtraInfo?.let { extras.putAll(it) }
        extras["isShared"] = "" + resultCode
        extras["platform_type"] = platformString
        BiEventManager.getDefaultInstance().logBiData(BiEvent("show_share", extras))
    }

    /**
     * Sends the button text to the popup's click tracking under the key "buttonName".
     */
    fun trackButtonClick(popup:PopupDialogFragment, buttonClicked:String){
        val params = HashMap<String, String>()
        params["buttonName"] = buttonClicked
        popup.trackClick(params)
    }
}
