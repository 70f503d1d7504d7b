package app.playground.challenge

import com.draviria.joyride.playground.models.LPChallengeData
import com.draviria.joyride.playground.models.PlaygroundGame

/** A tap on a friend's challenge card starts that game against the challenge. */
class ChallengeClickHandler(private val fragment: LpPlaygroundFragment) : (PlaygroundGame, LPChallengeData) -> Unit {
    override fun invoke(game: PlaygroundGame, challengeData: LPChallengeData) {
        fragment.startChallengeGame(game, challengeData)
    }
}
