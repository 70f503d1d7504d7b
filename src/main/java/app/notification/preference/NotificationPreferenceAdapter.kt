/*
 * Renders notification preferences as toggle rows in one of two layouts, chosen by listType. The
 * value "friends" gives rows with a localized title and subtitle; any other value gives show rows
 * with a drawable thumbnail. Because the view type depends only on listType, every row in one list
 * shares the same layout. On bind, each switch's listener is cleared before its checked state is
 * set and is attached again afterwards, so recycling a row does not fire the previous item's
 * listener. The context field is filled in onCreateViewHolder and read in onBindViewHolder.
 */
package app.notification.preference

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ViewIds
import app.util.Utils
import com.draviria.joyride.R
import com.draviria.joyride.localization.view.LocalizedTextView
import com.draviria.joyride.settings.notificationPreference.NotificationPreferenceModel

class NotificationPreferenceAdapter(val notificationPreferenceDataList: List<NotificationPreferenceModel>, val listType: String?, val showNotificationChangeListener: (Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set from the parent in every onCreateViewHolder call. Reading it before the first holder is
     * created throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    override fun getItemCount(): Int {
        return notificationPreferenceDataList.size
    }

    override fun getItemViewType(position: Int): Int {
        // The nullable String equals extension returns false for a null listType, so null gets the
        // show layout (2).
        return if (listType.equals("friends")) {
            1
        } else {
            2
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val notificationPreferenceModel = notificationPreferenceDataList[position]

        when (getItemViewType(position)) {
            1 -> {
                (holder as FriendViewHolder).run {
                    itemView.findViewById<LocalizedTextView>(ViewIds.tv_preference_title)
                            .setLvIdentifier(notificationPreferenceModel.preferenceTitleIdentifier)
                    itemView.findViewById<LocalizedTextView>(ViewIds.tv_preference_title).text = notificationPreferenceModel.preferenceTitle
                    itemView.findViewById<LocalizedTextView>(ViewIds.tv_preference_subtitle)
                            .setLvIdentifier(notificationPreferenceModel.preferenceSubtitleIdentifier)
                    itemView.findViewById<LocalizedTextView>(ViewIds.tv_preference_subtitle).text = notificationPreferenceModel.preferenceSubtitle
                    itemView.findViewById<SwitchCompat>(ViewIds.preference_switch_friend).setOnCheckedChangeListener(null)
                    // Only a selectedState of exactly 1 shows the switch as on; any other value
                    // shows it as off.
                    itemView.findViewById<SwitchCompat>(ViewIds.preference_switch_friend).isChecked = notificationPreferenceModel.selectedState == 1

                    itemView.findViewById<SwitchCompat>(ViewIds.preference_switch_friend).setOnCheckedChangeListener(PreferenceCheckedListener(this, notificationPreferenceModel))
                }
            }
            else -> {
                (holder as ShowViewHolder).run {
                    // Resolves the drawable by its name at runtime. An unmatched name yields 0,
                    // and the thumbnail is then set to null so a recycled row does not keep the
                    // previous item's image.
                    val resourceID = context.resources.getIdentifier(notificationPreferenceModel.imgString, "drawable", context.packageName)
                    itemView.findViewById<ImageView>(ViewIds.img_show_thumbnail).setImageDrawable(if (resourceID != 0) ContextCompat.getDrawable(context, resourceID) else null)
                    // Show rows set only the title; the model's subtitle fields are not used here.
                    itemView.findViewById<TextView>(ViewIds.tv_show_name).text = notificationPreferenceModel.preferenceTitle
                    itemView.findViewById<SwitchCompat>(ViewIds.preference_switch).setOnCheckedChangeListener(null)
                    itemView.findViewById<SwitchCompat>(ViewIds.preference_switch).isChecked = notificationPreferenceModel.selectedState == 1
                    itemView.findViewById<SwitchCompat>(ViewIds.preference_switch).setOnCheckedChangeListener(ShowPreferenceCheckedListener(this, notificationPreferenceModel))
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        context = parent.context
        // Type 1 inflates the friend layout, and any other type inflates the show layout, matching
        // the two values from getItemViewType.
        return when (i) {
            1 -> FriendViewHolder(Utils.inflateLayout(parent, R.layout.item_friend_notification_options, parent, false))
            else -> ShowViewHolder(Utils.inflateLayout(parent, R.layout.item_show_notification_options, parent, false))
        }
    }

    inner class ShowViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Exposes the outer adapter to code that holds only this holder.
         */
        @JvmField val adapter = this@NotificationPreferenceAdapter
    }

    inner class FriendViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        @JvmField val adapter = this@NotificationPreferenceAdapter
    }
}
