/*
 * Fills the top section of a profile screen from a ProfilePopupUserDataModel: it shows one of two
 * info views, the camera and share controls, the avatar, the display name, the friend or follower
 * counts, a badge, and chat setup. bindProfile is the only public entry point, and it runs all of
 * this in order, ending with setUpChat. setUpChat fetches a chat topic asynchronously and passes
 * it on through showChat to postChatTopic, which queues a ChatButtonSetup on the main thread. The
 * class keeps no fields, so every step finds its views again by id, and those views exist only
 * because init inflates the layout first.
 */
package com.draviria.joyride.profilepopup.fullscreenprofile.view.customview

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import app.concurrent.ThreadManager
import app.device.AppEnvironment
import app.gardalix.GardaLixManager
import app.invite.InviteManager
import localization.TranslationCache
import app.battle.analytics.JoyrideUtils
import app.profile.popup.actions.ChatButtonSetup
import app.quest.UserManager
import app.support.AppUtils
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.MediaStoreSignature
import com.draviria.joyride.AppManager
import com.draviria.joyride.R
import com.draviria.joyride.chat.model.message.data.MessageDataType
import com.draviria.joyride.chat.model.topic.P2PChatTopic
import com.draviria.joyride.invite.InviteTrigger
import com.draviria.joyride.models.user.ProfileTypeEnum
import com.draviria.joyride.profilepopup.ProfilePopupUserDataModel
import com.draviria.joyride.utils.WinnerCrownImageView

class BaseProfileTopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        // Passing true attaches the inflated children directly to this ConstraintLayout, which is
        // what lets every findViewById call below resolve.
        LayoutInflater.from(context).inflate(R.layout.view_base_profile_top_view, this, true)
    }

    /**
     * A null model still sets which info view shows and the camera and share visibility, but it
     * skips the avatar, text, badge and chat steps. isMine defaults to false.
     */
    fun bindProfile(
        userDataModel: ProfilePopupUserDataModel?,
        isMine: Boolean = false,
        cameraClickListener: () -> Unit = {},
        ondemandDataFetch: Runnable = Runnable { }
    ) {

        // Both branches set both visibilities, so exactly one info view is shown and only that one
        // receives the data and the on-demand fetch callback.
        if (AppEnvironment.instance.isJoyrideApp) {
            findViewById<ProfileInfoViewJoyride>(R.id.profile_info_joyride).visibility =
                View.VISIBLE
            findViewById<ProfileInfoViewCarousel>(R.id.profile_info_carousel).visibility =
                View.GONE
            findViewById<ProfileInfoViewJoyride>(R.id.profile_info_joyride).bindUserData(
                userDataModel,
                ondemandDataFetch
            )
        } else {
            findViewById<ProfileInfoViewCarousel>(R.id.profile_info_carousel).visibility =
                View.VISIBLE
            findViewById<ProfileInfoViewJoyride>(R.id.profile_info_joyride).visibility =
                View.GONE
            findViewById<ProfileInfoViewCarousel>(R.id.profile_info_carousel).bind(
                userDataModel,
                ondemandDataFetch
            )
        }

        // Click listeners are attached only in the own-profile branch; the other branch just hides
        // both controls.
        if (isMine) {
            findViewById<ImageView>(R.id.iv_camera).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.profile_share).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_camera).setOnClickListener { cameraClickListener() }
            findViewById<ImageView>(R.id.profile_share).setOnClickListener(ShareClickListener)
        } else {
            findViewById<ImageView>(R.id.profile_share).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_camera).visibility = View.GONE
        }

        userDataModel?.let {
            // A null userId becomes 0 here, and this value is used only to pick the fallback
            // avatar resource.
            val userId = it.userId ?: 0L
            val userService = UserManager.getInstance()
            val uri: Uri? = userService.thumbnailUri

            // For the user's own profile with a local thumbnail, the current time goes into the
            // MediaStoreSignature, so each bind builds a new Glide cache key and reloads the image
            // instead of reusing a cached bitmap for the same URI. If isMine is true but the URI
            // is null, the code falls through to the profileUrl path.
            if (isMine && uri != null) {
                JoyrideUtils.getGlideRequestManagerFromContext(context)
                    .asBitmap()
                    .load(uri)
                    .apply(
                        RequestOptions.signatureOf(
                            MediaStoreSignature(
                                "image/png",
                                System.currentTimeMillis(),
                                0
                            )
                        )
                    )
                    .apply(RequestOptions.circleCropTransform())
                    .into(findViewById<ImageView>(R.id.img_user))
            } else {
                // Avatar precedence for other cases: the remote profileUrl first, otherwise a raw
                // resource chosen by AppUtils from the userId. Both paths use ic_dp_gn while
                // loading.
                if (!TextUtils.isEmpty(userDataModel.profileUrl)) {
                    val url = Uri.parse(userDataModel.profileUrl)
                    JoyrideUtils.getGlideRequestManagerFromContext(context)
                        .load(url)
                        .apply(RequestOptions.circleCropTransform())
                        .apply(RequestOptions.placeholderOf(R.drawable.ic_dp_gn))
                        .into(findViewById<ImageView>(R.id.img_user))
                } else {
                    val randomRawId = AppUtils.getRandomRawId(userId)
                    JoyrideUtils.getGlideRequestManagerFromContext(context)
                        .load(randomRawId)
                        .apply(RequestOptions.circleCropTransform())
                        .apply(RequestOptions.placeholderOf(R.drawable.ic_dp_gn))
                        .into(findViewById<ImageView>(R.id.img_user))
                }
            }

            findViewById<TextView>(R.id.tv_user_display_name).text = userDataModel.userName

            // Private profiles show friends; all others show followers and following.
            if (userDataModel.profileType == ProfileTypeEnum.PRIVATE_PROFILE.profileId) {
                // pluralize receives the count together with translated singular and plural
                // labels, each falling back to English text when no translation exists.
                val friendStr = AppUtils.pluralize(
                    userDataModel.friendCount ?: 0,
                    TranslationCache.translateOrDefault(
                        "NewUserProfileScreen_Friend_Label",
                        "Friend"
                    ).toString(),
                    TranslationCache.translateOrDefault(
                        "NewUserProfileScreen_Friends_Label",
                        "Friends"
                    ).toString()
                )
                // With a friendCount of 5, this shows "5 " followed by the label from
                // pluralize.
                findViewById<TextView>(R.id.tv_follower_details).text = String.format(
                    "%d %s",
                    userDataModel.friendCount ?: 0,
                    friendStr
                )
            } else {
                // Outside private profiles, friendCount is shown as the follower count.
                val followerStr = AppUtils.pluralize(
                    userDataModel.friendCount ?: 0,
                    TranslationCache.translateOrDefault(
                        "NewUserProfileScreen_Follower_Label",
                        "Follower"
                    ).toString(),
                    TranslationCache.translateOrDefault(
                        "NewUserProfileScreen_Followes_Label",
                        "Followers"
                    ).toString()
                )
                // With friendCount 3 and followingCount 7 and no translations, this gives "3 "
                // plus the pluralized follower label, then " . 7 Following". The Following label
                // is not pluralized.
                findViewById<TextView>(R.id.tv_follower_details).text =
                    String.format(
                        "%d %s . %d %s",
                        userDataModel.friendCount ?: 0,
                        followerStr,
                        userDataModel.followingCount ?: 0,
                        TranslationCache.translateOrDefault(
                            "NewUserProfileScreen_Following_Label",
                            "Following"
                        )
                    )
            }

            // Badge precedence: any broadcasterTier of 1 or more shows the verified badge, even
            // when there are wins. Otherwise a crown appears only when countCrownTiers(winCount)
            // is positive. Otherwise the badge is hidden. Null values count as 0.
            val broadcastTier = userDataModel.broadcasterTier ?: 0
            val winCount = userDataModel.winCount ?: 0
            if (broadcastTier >= 1) {
                findViewById<WinnerCrownImageView>(R.id.img_winner_crown).visibility = View.VISIBLE
                findViewById<WinnerCrownImageView>(R.id.img_winner_crown).showVerifiedBadge()
            } else if (AppUtils.countCrownTiers(winCount) > 0) {
                findViewById<WinnerCrownImageView>(R.id.img_winner_crown).visibility = View.VISIBLE
                findViewById<WinnerCrownImageView>(R.id.img_winner_crown)
                    .setWinnerCrownImageView(AppUtils.countCrownTiers(winCount))
            } else {
                findViewById<WinnerCrownImageView>(R.id.img_winner_crown).visibility = View.GONE
            }
            // Chat setup runs last, and only when a model was given.
            setUpChat(userDataModel)
        }
    }

    private fun setUpChat(userDataModel: ProfilePopupUserDataModel) {
        // With a null userId no chat lookup happens at all.
        userDataModel.userId?.let {
            val userId = it.toLong()
            val activity = AppUtils.getCurrentActivity()
            val appCompatActivity = activity as? AppCompatActivity
            val gardalixUser =
                GardaLixManager.getInstance().findUser(userId)
            // Both the current activity being an AppCompatActivity and GardaLixManager knowing the
            // user are required; if either is missing, the chat step is silently skipped.
            if (appCompatActivity != null && gardalixUser != null) {
                AppManager.getInstance().chatStore.topicCache
                    .fetchTopic(
                        gardalixUser
                    ) { topic ->
                        // A topic whose last message is a friend request is not opened as a chat.
                        if (topic?.lastMessage?.data?.type != MessageDataType.FriendRequest) {
                            showChat(appCompatActivity, topic as P2PChatTopic)
                        }
                    }
            }
        }
    }

    fun postChatTopic(topic: P2PChatTopic) {
        // Posting to the main executor's handler makes ChatButtonSetup run on the main thread,
        // whichever thread the fetchTopic callback arrives on.
        ThreadManager.getInstance().mainExecutor.handler.post(ChatButtonSetup(this, topic))
    }

    /**
     * Only forwards the topic to postChatTopic.
     */
    private fun showChat(
        appCompatActivity: AppCompatActivity,
        topic: P2PChatTopic
    ) =
        postChatTopic(topic)

    /**
     * A single shared listener object serves every bound view. A tap starts an invite with the
     * ProfileViewShare trigger, passing null for the remaining three arguments.
     */
    private object ShareClickListener : OnClickListener {
        override fun onClick(view: View) {
            InviteManager.getInstance().inviteWithActivity(
                InviteTrigger.ProfileViewShare,
                null,
                null,
                null
            )
        }
    }

}
