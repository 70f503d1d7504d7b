package app.profile.audition

import androidx.appcompat.app.AppCompatActivity
import app.milenor.manager.TournamentRulesDialog
import app.domain.PopupType
import com.draviria.joyride.milenor.model.BTDetailWithLeaderboardInfo
import com.draviria.joyride.milenor.view.TournamentCardOnClickListener

class TournamentClickHandler(private val fragment: ProfileTabFragment, private val tournaments: List<*>) : TournamentCardOnClickListener {

    override fun onReviewHostingAgreement() {
        this.fragment.showGarreVoConfirm()
    }

    /**
     * The loader is shown and the page index recorded before the join request is sent.
     */
    override fun initiateJoinTournament(i: Int, j: Long, z: Boolean) {
        this.fragment.showLoader()
        this.fragment.pageIndex = i
        this.fragment.lpBroadcasterEventsViewModel.reserveSpot(j, z)
    }

    override fun onTournamentRulesClicked(i: Int) {
        // The entry at this position must be a BTDetailWithLeaderboardInfo, or the cast throws.
        val data = this.tournaments[i] as BTDetailWithLeaderboardInfo
        val broadcasterDetail = data.getBroadcasterDetail()
        // Without broadcaster detail, no rules dialog opens and the tap does nothing.
        if (broadcasterDetail != null) {
            TournamentRulesDialog(this.fragment.activity as AppCompatActivity).show(broadcasterDetail, PopupType.TournamentRules, null)
        }
    }
}
