package com.draviria.joyride.battle.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.battle.analytics.JoyrideUtils
import app.quest.UserManager
import com.draviria.joyride.R
import com.draviria.joyride.models.user.ExtendedUserModel

/**
 * The two sides of a one-on-one match: the current user, and the opponent once one is found.
 */
class BattleUsersInfoCustomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_battle_users_info, this)
    }

    /** Binds the current user; the opponent side shows otherUser, or stays empty while searching. */
    fun bindUsers(animate: Boolean = false, otherUser: ExtendedUserModel? = null) {
        val self = UserManager.getInstance().userModel
        findViewById<TextView>(R.id.tv_self_user_name).text = self?.userName
        JoyrideUtils.getGlideRequestManagerFromContext(context).load(self?.getProfileImage(true))
            .into(findViewById<ImageView>(R.id.img_self_user))
        if (otherUser != null) {
            showOtherUser(otherUser, animate)
        } else {
            findViewById<TextView>(R.id.tv_other_user_name).text = ""
            findViewById<ImageView>(R.id.img_other_user).setImageDrawable(null)
        }
    }

    fun showOtherUser(otherUser: ExtendedUserModel, animate: Boolean = false) {
        findViewById<TextView>(R.id.tv_other_user_name).text = otherUser.userName
        val image = findViewById<ImageView>(R.id.img_other_user)
        JoyrideUtils.getGlideRequestManagerFromContext(context).load(otherUser.profileUrl).into(image)
        if (animate) {
            JoyrideUtils.playAppearsBubble(image, context, null)
        }
    }

    fun hide() {
        visibility = View.GONE
    }
}
