/*
 * Reacts to a suggested-friend checkbox by storing the checked state on the user model. It then
 * reports to the adapter's checkBoxListener a pair of +1 or -1 and the button's Int tag.
 */
package app.garrevo.invite

import android.widget.CompoundButton
import com.draviria.joyride.garreVo.model.InviteUserModel

class InviteCheckedListener(private val owner: SuggestedFriendAdapter.SuggestedFriendViewHolder, private val user: InviteUserModel) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        val inviteItem = user
        inviteItem.setSelected(isChecked)
        val listener = owner.adapter.checkBoxListener
        listener.invoke(Pair(Integer.valueOf(if (isChecked) 1 else -1), button.tag as Int))
    }
}
