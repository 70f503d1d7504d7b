/*
 * Shows a bottom sheet of report actions for a profile. The profile model travels in the fragment
 * arguments, which newInstance sets. onViewCreated reads the model back into profileData and
 * chooses exactly one action from the popup mode. It then hands the list to OverflowAdapter
 * together with ReportActionHandler and a ThrottledAction. handleAction dispatches the chosen
 * action to reporting a broadcaster, reporting another user, or a block confirmation popup. The
 * popup's primary button runs BlockUserClickListener, which reads profileData and
 * profileOverFlowViewModel back from this fragment.
 */
package app.profile.auditions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ViewIds
import app.audition.AuditionConfig
import app.domain.PopupType
import app.onboarding2.GuestRegistrationSource
import app.overflow.OverflowAdapter
import app.overflow.OverflowItem
import app.overflow.ProfileActionType
import app.popup.SkippableAlertDialog
import app.profilepopup.ProfileEntryPoint
import app.profilepopup.ProfilePopupType
import app.support.AppUtils
import app.support.ThrottledAction
import app.text.AppStrings
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.draviria.joyride.R
import com.draviria.joyride.localization.view.LocalizedButton
import com.draviria.joyride.profilepopup.ProfilePopupDataModel
import app.profile.dialog.UserDialogActionHandler
import app.profile.popup.tracking.ProfileReportHelper

class ProfileOverflowDialog : BottomSheetDialogFragment() {

    /**
     * Created lazily, on the first ReportProfileOther action.
     */
    private val lpUserDialogActionHandler: UserDialogActionHandler by lazy {
        UserDialogActionHandler()
    }
    /**
     * Public because BlockUserClickListener calls reportAudition on it.
     */
    val profileOverFlowViewModel: ProfileReportHelper by lazy {
        ProfileReportHelper()
    }
    private var actionsAdapter: OverflowAdapter? = null

    /**
     * Stays null until onViewCreated reads the arguments. While it is null, every report branch
     * below skips its call.
     */
    var profileData: ProfilePopupDataModel? = null

    @JvmField val actions: MutableList<OverflowItem> = mutableListOf()

    fun handleAction(actionType: ProfileActionType) {
        // When AppUtils.isTruthy returns true for GuestRegistrationSource.Friends, no action runs
        // at all.
        if (AppUtils.isTruthy(GuestRegistrationSource.Friends)) return
        when (actionType) {
            ProfileActionType.ReportProfileBroadscaster -> {
                profileData?.let {
                    profileOverFlowViewModel.reportCreator(activity as AppCompatActivity, it)
                }
            }
            ProfileActionType.ReportProfileOther -> {
                // The title comes from the entry point. For example, VIDEO_CELL or SOCIAL_MENU
                // gives videoCallReportTitle, CHAT_ITEM gives chatReportTitle, and any other kind,
                // including null profileData, gives userReportTitle.
                val reportType = if (profileData?.getKind() == ProfileEntryPoint.VIDEO_CELL || profileData?.getKind() == ProfileEntryPoint.SOCIAL_MENU)
                    AppStrings.videoCallReportTitle else if (profileData?.getKind() == ProfileEntryPoint.CHAT_ITEM) AppStrings.chatReportTitle else AppStrings.userReportTitle

                profileData?.let { lpUserDialogActionHandler.onReportClick(it.resolveUser(), reportType) }
            }
            ProfileActionType.ReportUserAudition -> {
                // The popup's title and message come from AuditionConfig. Blocking happens only
                // when the primary button is pressed, and that press also dismisses the popup.
                val sharedDialog = SkippableAlertDialog.Builder(PopupType.AuditionBan,
                    AuditionConfig.instance.getAuditionUserBlockPopupTitle(),
                    AuditionConfig.instance.getAuditionUserBlockPopupMessage())
                sharedDialog.primaryButtonText = "Block User"
                sharedDialog.secondaryButtonText = "Cancel"
                sharedDialog.gifRes = -1
                sharedDialog.cancelable = false
                sharedDialog.primaryClickListener = BlockUserClickListener(this)
                sharedDialog.dismissOnPrimaryClick = true
                sharedDialog.showAsync()
            }

            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate because DialogFragment applies its style when the dialog is created,
        // which happens after onCreate.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.view_profile_overflow, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reads the model that newInstance stored under the same key. Missing arguments leave
        // profileData null.
        profileData = (arguments?.getParcelable("userProfileData") as ProfilePopupDataModel?)

        // Each mode adds one entry. A null mode, which also covers null profileData, falls through
        // to the generic ReportProfileOther action.
        when (profileData?.getMode()) {
            ProfilePopupType.OtherUserProfile -> {
                actions += OverflowItem(ProfileActionType.ReportProfileOther, null)
            }
            ProfilePopupType.BroadcasterUserProfile -> {
                actions += OverflowItem(ProfileActionType.ReportProfileBroadscaster, null)
            }
            ProfilePopupType.Audition -> {
                actions += OverflowItem(ProfileActionType.ReportUserAudition, null)
            }
            else -> {
                actions += OverflowItem(ProfileActionType.ReportProfileOther, null)
            }
        }

        // Row taps go through ReportActionHandler, which is given this fragment and cast to an
        // (Int) -> Unit. The ThrottledAction is passed along to the adapter with it.
        actionsAdapter = OverflowAdapter(actions, ReportActionHandler(this) as (Int) -> Unit, ThrottledAction(1000))

        view.findViewById<RecyclerView>(ViewIds.actions).apply {
            layoutManager = LinearLayoutManager(this@ProfileOverflowDialog.context)
            adapter = actionsAdapter
        }

        view.findViewById<LocalizedButton>(ViewIds.cancel_button).setOnClickListener {
            dismissSheet()
        }
    }

    private fun dismissSheet() = this.dismiss()

    companion object {
        // Keeping the model in arguments lets it survive the fragment being recreated, because
        // Fragment keeps its arguments Bundle across recreation.
        fun newInstance(profilePopupDataModel: ProfilePopupDataModel): ProfileOverflowDialog {
            return ProfileOverflowDialog().also {
                it.arguments = Bundle().apply {
                    putParcelable("userProfileData", profilePopupDataModel)
                }
            }
        }
    }
}
