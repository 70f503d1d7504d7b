/*
 * Shows one player's avatar and name with an add-friend button, filled from either an
 * ExtendedUserModel or a UserModel. Construction inflates the layout into this view. Each setData
 * overload loads the picture through Glide, sets the name, binds the button to send a friend
 * request and swap its icon, and makes the whole view open that player's profile popup. Child
 * views are reached through findCachedView.
 */
package com.draviria.joyride.battle.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ViewIds
import app.battle.analytics.JoyrideUtils
import app.valnorix.FriendActionManager
import app.support.AppUtils
import app.ui.room.RoundedCornersTransform
import com.bumptech.glide.request.RequestOptions
import com.draviria.joyride.R
import com.draviria.joyride.models.user.ExtendedUserModel
import com.draviria.joyride.models.user.UserModel

class BattleGamePlayerViewWithAddOption @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Maps a view id to its looked-up view; a stored null counts as not cached.
     */
    private val viewCache = hashMapOf<Int, View?>()

    init {
        // Passing this as root attaches the inflated children directly to this layout, which
        // findCachedView then searches.
        LayoutInflater.from(context).inflate(R.layout.view_game_play_user_layout_add_friend, this)
    }

    fun setData(user: ExtendedUserModel?) {
        // The radius argument is 46 divided by screen density, so on a density 2.0 screen dpToPx
        // receives 23.0; only the top corners are rounded, and the placeholder shows until the
        // image loads.
        JoyrideUtils.getGlideRequestManagerFromContext(context)
            .load(user?.getProfileAsUrl(false))
            .applyAnyOptions(
                RequestOptions.bitmapTransform(
                    RoundedCornersTransform(
                        context,
                        AppUtils.dpToPx(
                            46.0f / context.resources.displayMetrics.density,
                            context.resources
                        ),
                        0,
                        RoundedCornersTransform.CornerType.TOP
                    )
                )
            )
            .applyAnyOptions(RequestOptions.placeholderOf(R.drawable.ic_dp_rounded_corner))
            .into(findCachedView(ViewIds.img_user) as ImageView)

        (findCachedView(ViewIds.tv_username) as TextView).text = user?.getUserName()
        (findCachedView(ViewIds.btn_add_friend) as ImageButton)
            .setOnClickListener {
                // A null user passes a null id to the friend request.
                addFriendFromBattleResult(user?.getUserId(), it)
            }
        this.setOnClickListener(ExtendedUserProfileClickListener(user))
    }

    private fun addFriendFromBattleResult(userId: Long?, view: View) {
        // Tags the request with its source.
        val data = hashMapOf("source" to "battle_result_view")
        // The icon changes right after the call without checking any outcome; the cast holds
        // because ImageButton extends ImageView.
        FriendActionManager.getInstance().sendFriendRequestById(userId, data)
        (view as ImageView).setImageResource(R.drawable.ic_white_check_green_background)
    }

    /**
     * Same steps as the nullable overload, except the player is required, the placeholder is
     * applied before the transform, and clicks use UserProfileClickListener.
     */
    fun setData(playerData: UserModel) {
        JoyrideUtils.getGlideRequestManagerFromContext(context)
            .load(playerData.getProfileAsUrl(false))
            .applyAnyOptions(RequestOptions.placeholderOf(R.drawable.ic_dp_rounded_corner))
            .applyAnyOptions(
                RequestOptions.bitmapTransform(
                    RoundedCornersTransform(
                        context,
                        AppUtils.dpToPx(
                            46.0f / context.resources.displayMetrics.density,
                            context.resources
                        ),
                        0,
                        RoundedCornersTransform.CornerType.TOP
                    )
                )
            )
            .into(findCachedView(ViewIds.img_user) as ImageView)

        (findCachedView(ViewIds.tv_username) as TextView).text = playerData.getUserName()
        (findCachedView(ViewIds.btn_add_friend) as ImageButton)
            .setOnClickListener {
                addFriendFromBattleResult(playerData.getUserId(), it)
            }
        this.setOnClickListener(UserProfileClickListener(playerData))
    }

    // Looks up child views once and caches them by id.
    fun findCachedView(id: Int): View? {
        // A missing id stays null in the cache, so it is searched again on every call.
        if (viewCache[id] != null)
            return viewCache[id]

        val view = findViewById<View>(id)
        viewCache[id] = view
        return view
    }
}
