/*
 * Loads and saves per-show notification switches as one stored map from game name to state. When
 * nothing has been saved, defaults enable a range of GameType entries. Each entry becomes a model
 * whose thumbnail resource name is derived from the readable game name. Saving writes the models
 * back as a game-name to selectedState map under the same key.
 */
package app.notification.preference

import app.domain.GameType
import app.support.PreferenceStore
import com.draviria.joyride.settings.notificationPreference.NotificationPreferenceModel
import java.util.Locale

class ShowNotificationPreferenceStore : NotificationPreferenceStore() {

    override fun loadNotificationPreferences(): List<NotificationPreferenceModel> {
        val savedPreferences = PreferenceStore.getObject("USER_SHOW_NOTIFICATION_SETTINGS", null, MutableMap::class.java)
        val showNamePreferences: MutableMap<String, Int> = if (savedPreferences != null) {
            // The stored map is cast without checking entry types; it is expected to hold the
            // name-to-state entries that saveNotificationPreferences writes.
            savedPreferences as MutableMap<String, Int>
        } else {
            val entries = GameType.values()
            val notificationPreferenceValues = mutableMapOf<String, Int>()
            // defaults: game types from index 9 up to, not including, the last one start enabled
            for (i in 9 until entries.size - 1) {
                // These three show types are left out of the defaults entirely.
                if (i == GameType.GameShowTCrush.ordinal || i == GameType.GameShowDrawzzle.ordinal || i == GameType.GameShowViewingExperienceWebView.ordinal) {
                    continue
                }
                notificationPreferenceValues[entries[i].gameName] = 1
            }
            notificationPreferenceValues
        }

        val list = mutableListOf<NotificationPreferenceModel>()
        showNamePreferences.entries.forEach { entry ->
            val showName = GameType.getGameTypeFromString(entry.key).readableGameName
            // Every stored key must resolve to a type with a readable name; a null name throws
            // here.
            val split = showName?.split(" ")!!
            var resourceName = "ic_"
            // Example: the readable name "Quiz Night" becomes "ic_" + "quiz" + "night" +
            // "_thumbnail", which gives "ic_quiznight_thumbnail", the drawable name the adapter
            // looks up.
            for (str in split) {
                resourceName = resourceName + str.lowercase(Locale.getDefault())
            }
            resourceName += "_thumbnail"
            list.add(NotificationPreferenceModel(showName, null, null, null, resourceName, entry.value, entry.key))
        }

        return list

    }

    override fun saveNotificationPreferences(notificaitonPreferenceData: List<NotificationPreferenceModel>) {
        // If two models share a gameShowName, toMap keeps the later model's state.
        val stringShowNamePreference = notificaitonPreferenceData.map { Pair(it.gameShowName, it.selectedState) }.toMap()

        PreferenceStore.putObject("USER_SHOW_NOTIFICATION_SETTINGS", stringShowNamePreference)
    }
}
