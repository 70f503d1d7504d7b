/*
 * Handles a tap on an audition card in the list fragment, with flag choosing the action. Flag 0
 * records a create-audition click and starts audition creation for that audition. Flag 1 marks the
 * audition as selected and opens it in a browse dialog. For either flag, self must be an
 * AuditionListFragment, and any other flag throws NullPointerException.
 */
import androidx.appcompat.app.AppCompatActivity

import app.audition.actions.AuditionBrowseFragment
import app.audition.list.AuditionListFragment
import app.audition.creation.AuditionEntryPoint
import app.audition.ClickEventType
import app.audition.AuditionAnalytics

import com.draviria.joyride.AppManager
import com.draviria.joyride.audition.model.AuditionEvent

import java.util.HashMap

class AuditionEventHandler(val flag: Int, val self: Any?) :
    Function1<AuditionEvent, Unit> {
    override fun invoke(audition: AuditionEvent) {
        when (flag) {
            0 -> audition.let {
                // The extra click property names the list cards as the source of the click.
                val map = HashMap<String, String>().also { map ->
                    map["clickDetailsOne"] = "audition_lp_cards"
                }

                val mixpanel = AuditionAnalytics(it)
                mixpanel.trackClick("create_audition", "audition_lp_cards", ClickEventType.CreateAudition, map)

                AppManager.getInstance().storageHelper.createAuditionController.start(AuditionEntryPoint.Lp_Audition_card, (self as AuditionListFragment).activity as
                        AppCompatActivity, it)
            }
            1 -> {
                val fragment = self as AuditionListFragment
                fragment.mLpAuditionViewmodel.onEventSelected(audition)
                val browseFragment = AuditionBrowseFragment.newInstance(audition)
                browseFragment.dismissListener = fragment.iDialogFragmentDismissListener
                // Without a fragment manager the dialog is not shown and the parent stays visible,
                // but onBrowseShown below still runs.
                fragment.fragmentManager?.let { manager ->
                    browseFragment.show(manager, "AUDITION_BROWSE_SCREEN")
                    fragment.iLpContestListener.updateParentVisibility(false)
                }
                fragment.mLpAuditionViewmodel.onBrowseShown(audition)
            }
            else -> throw NullPointerException()
        }
    }
}
