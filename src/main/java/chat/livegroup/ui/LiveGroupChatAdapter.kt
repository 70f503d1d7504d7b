/*
 * Binds a list of live group chat messages into RecyclerView rows, each showing a round sender
 * avatar, a username tinted by sender id, and the message text. onCreateViewHolder inflates the
 * row layout and wraps it in the inner ChatViewHolder. onBindViewHolder looks up the row's views
 * by id on every bind, loads the avatar, and routes avatar and username taps to the holder's
 * showProfilePopup. Because the holder is an inner class, the popup can read the adapter's chatId.
 */
package chat.livegroup.ui

import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.ViewIds
import app.profilepopup.ProfileEntryPoint
import app.profilepopup.ProfilePopupType
import app.support.AppUtils
import com.bumptech.glide.Glide as ImageLoader
import com.draviria.joyride.AppManager
import com.draviria.joyride.R
import com.draviria.joyride.chat.model.message.LiveGroupChatMessage
import com.draviria.joyride.chat.model.message.data.TextMessageData
import com.draviria.joyride.models.AppParamModel
import com.bumptech.glide.request.RequestOptions
class LiveGroupChatAdapter(@JvmField val messages: List<LiveGroupChatMessage>, val chatId: String?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read once when the adapter is built, so later changes to the app parameter do not reach this
     * instance.
     */
    @JvmField val chatBufferMaxSize: Int = AppParamModel.getInstance().showChatBufferMaxSize

    /**
     * The count comes straight from the held list reference, so changes made to that same list
     * object change the row count.
     */
    override fun getItemCount(): Int {
        return messages.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val view = viewHolder as ChatViewHolder
        val message = messages[position]

        val profileUrl = message.sender.url
        // Both null and empty URLs fall through to the bundled fallback image.
        if (!TextUtils.isEmpty(profileUrl)) {
            ImageLoader.with(view.itemView.context)
                .load(Uri.parse(profileUrl))
                .apply(RequestOptions.circleCropTransform())
                .apply(RequestOptions.placeholderOf(R.drawable.ic_dp_gn))
                .into(view.itemView.findViewById<ImageView>(ViewIds.img_profile))
        } else {
            // No profile picture: fall back to a bundled image picked from the user id
            val profileImg = AppUtils.getRandomRawId(message.sender.id)

            ImageLoader.with(view.itemView.context)
                .load(profileImg)
                .apply(RequestOptions.circleCropTransform())
                .apply(RequestOptions.placeholderOf(R.drawable.ic_dp_gn))
                .into(view.itemView.findViewById<ImageView>(ViewIds.img_profile))
        }

        // The tint is derived from the sender id, so the same sender gets the same colour in every
        // row; parseColor throws if the returned string is not a valid colour.
        view.itemView.findViewById<TextView>(ViewIds.tv_username).setTextColor(
            Color.parseColor(AppUtils.getAvatarColor(message.sender.id))
        )
        view.itemView.findViewById<TextView>(ViewIds.tv_username).text = message.sender.uname
        // Every message is assumed to carry TextMessageData, and any other data type throws
        // ClassCastException during bind.
        view.itemView.findViewById<TextView>(ViewIds.tv_message).text = (message.data as TextMessageData).text

        // Listeners are set again on each bind so that a recycled row opens the popup for its
        // current message, not an earlier one.
        view.itemView.findViewById<ImageView>(ViewIds.img_profile).setOnClickListener {
            view.showProfilePopup(message)
        }

        view.itemView.findViewById<TextView>(ViewIds.tv_username).setOnClickListener {
            view.showProfilePopup(message)
        }
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        position: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_live_groupchat_layout, viewGroup, false);
        return ChatViewHolder(view)
    }

    inner class ChatViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {

        /**
         * Builds popup data from the sender's public profile, tags it with the live group chat
         * entry point and click details, then shows it over the current activity.
         */
        fun showProfilePopup(message: LiveGroupChatMessage) {
            val popupHelper = AppManager.getInstance().roomHelper
            val popupData = popupHelper.fromUserPublicProfile(message.sender)
            popupData.setKind(ProfileEntryPoint.LIVEGROUP_CHAT)
            popupData.setExtraInfo(
                LinkedHashMap<String, String>().apply {
                    put(
                        "clickDetailsNineteen",
                        message.sender.id.toString()
                    )
                    put("clickDetailsSix", "chat_view")
                    put("clickDetailsSeven", "Add Friends")
                    put("clickDetailsTwo", "pvp")
                    // A null chatId is sent as the text "null".
                    put("clickDetailsThree", chatId.toString())
                })
            popupHelper.showProfilePopup(
                AppUtils.getCurrentActivity() as AppCompatActivity,
                ProfilePopupType.OtherUserProfile,
                popupData
            )
        }
    }
}
