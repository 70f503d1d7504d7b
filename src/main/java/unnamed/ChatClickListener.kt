/*
 * Handles taps in the chat activity held in self. Flag 0 finishes the activity. Flag 1 needs the
 * chat topic to be a P2PChatTopic: it looks up the peer through FriendManager, builds a profile
 * model shown as another user's profile, and opens the overflow dialog for it. It then records a
 * report-abuse click with the peer id. Other flags throw NullPointerException.
 */
package unnamed

import android.view.View

import app.valnorix.FriendManager
import app.profile.auditions.ProfileOverflowDialog
import app.profilepopup.ProfilePopupType

import com.draviria.joyride.AppManager
import com.draviria.joyride.chat.ChatActivity
import com.draviria.joyride.chat.model.topic.P2PChatTopic

class ChatClickListener(val flag: Int, val self: Any?) : View.OnClickListener {

    override fun onClick(view: View) {
        when (flag) {
            0 -> (self as ChatActivity).finish()
            1 -> {
                self as ChatActivity
                val topic = self.topic as P2PChatTopic
                val id = topic.peer.id
                val user = FriendManager.getInstance().getUserById(id)
                val profileDataModel = AppManager.getInstance().roomHelper.fromUser(user)
                profileDataModel.mode = ProfilePopupType.OtherUserProfile
                val overflow = ProfileOverflowDialog.newInstance(profileDataModel)

                overflow.show(self.supportFragmentManager, "overflow_chat")
                AppManager.getInstance().chatManager.biTracker.trackGenericClick(id.toString(), "user_chat_view", "report_abuse", "")
            }
            else -> throw NullPointerException()
        }
    }

}
