package app.battle.result

import android.view.View
import com.draviria.joyride.diff.local.enums.GameMode
import com.draviria.joyride.playground.models.PlaygroundGame

/**
 * The result screen's two buttons. The primary one (0) plays a private game again, adds funds when
 * the wallet cannot pay the next entry, or else answers or sends the rematch; the secondary one (1)
 * looks for other opponents.
 */
class PlayAgainClickListener(private val button: Int, private val fragment: BattleResultFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (button == 1) {
            fragment.matchOthers()
            return
        }
        val game = fragment.arguments?.getParcelable<PlaygroundGame>("selected_playground_game")
        when {
            game?.gameMode == GameMode.PRIVATE_GAME -> fragment.playAgain()
            !fragment.checkWalletBalance() -> fragment.addMoney()
            else -> fragment.handleRematchCommand()
        }
    }
}
