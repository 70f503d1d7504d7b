/*
 * Opens an achievement popup for the tapped position. The list element is cast to
 * AchievementDetail and the fragment's activity to AppCompatActivity, so either cast throws on a
 * mismatched type.
 */
package app.profile.audition

import androidx.appcompat.app.AppCompatActivity
import k.a.a.achievements.AchievementPopup
import com.draviria.joyride.achievements.model.AchievementDetail

class AchievementClickAction(private val fragment: ProfileTabFragment, private val achievements: List<*>) : (Int) -> Unit {
    override fun invoke(position: Int) {
        AchievementPopup(fragment.activity as AppCompatActivity).showPopup(achievements[position] as AchievementDetail, null)
    }
}
