/*
 * Routes tournament card callbacks back to ProfileTabFragment. Reviewing the agreement opens the
 * fragment's confirm dialog. Joining shows a loader, stores the card index and asks the view model
 * to reserve a spot. A rules tap opens the rules dialog for that card's broadcaster detail.
 */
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

    override fun initiateJoinTournament(tournamentIndex: Int, tournamentTimeStampStart: Long, isPaid: Boolean) {
        this.fragment.showLoader()
        // The loader and pageIndex are set before reserveSpot is called, so both are already in
        // place when the request starts.
        this.fragment.pageIndex = tournamentIndex
        this.fragment.lpBroadcasterEventsViewModel.reserveSpot(tournamentTimeStampStart, isPaid)
    }

    override fun onTournamentRulesClicked(tournamentIndex: Int) {
        val data = this.tournaments[tournamentIndex] as BTDetailWithLeaderboardInfo
        val broadcasterDetail = data.getBroadcasterDetail()
        // A card whose broadcaster detail is null does nothing on a rules tap.
        if (broadcasterDetail != null) {
            TournamentRulesDialog(this.fragment.activity as AppCompatActivity).show(broadcasterDetail, PopupType.TournamentRules, null)
        }
    }
}
