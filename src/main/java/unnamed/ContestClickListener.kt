/*
 * Handles two buttons on the contest result fragment in self. Flag 0 dismisses the contest. Flag 1
 * records a try-again click and restarts the contest from the fragment's activity, but does
 * nothing when contestDetails is null. Other flags throw NullPointerException.
 */
package unnamed

import android.view.View

import androidx.appcompat.app.AppCompatActivity

import app.contest.ui.ContestResultFragment

import com.draviria.joyride.AppManager

class ContestClickListener(val flag: Int, val self: Any?) : View.OnClickListener {
    override fun onClick(view: View) {
        when (flag) {
            0 -> (self as ContestResultFragment).dismissContest()
            1 -> {
                val fragment = self as ContestResultFragment
                val c = fragment.contestDetails
                c?.let {
                    AppManager.getInstance().matchDataHelper.analytics.trackTryAgainPopupClick(it, "try_again")
                    AppManager.getInstance().matchDataHelper.controller.start(fragment.activity as AppCompatActivity, it, true, "contest_result_view" )
                }
            }
            else -> throw NullPointerException()
        }
    }
}
