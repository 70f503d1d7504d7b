package app.playground.challenge

import com.draviria.joyride.models.UserPublicProfile

/** The challenger's row: add him as a friend, or open his profile. */
class ChallengeRemoveHandler(private val fragment: LpPlaygroundFragment) : (UserPublicProfile?, Boolean) -> Unit {
    override fun invoke(profile: UserPublicProfile?, addFriend: Boolean) {
        fragment.onChallengerProfileAction(profile, addFriend)
    }
}
