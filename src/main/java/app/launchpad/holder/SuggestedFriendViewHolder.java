/*
 * Binds a suggested-friend row with an avatar, name, status line, remove icon and an action button
 * that either follows or adds the user. bind chooses the mode from whether the first user's
 * profile is public, reads whether a friend request was already sent, fills in the views, then
 * rewires all three click listeners so they capture this bind's mode. requestSent is shared by
 * bind, the add click and updateButton. The click sets it before calling updateButton, so the
 * button switches to its pending look at once.
 */
package app.launchpad.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.R;
import com.draviria.joyride.launchpad.LaunchpadCellDelegate;
import com.draviria.joyride.localization.view.LocalizedTextView;
import com.draviria.joyride.models.user.InAppContactUserGroup;
import com.draviria.joyride.models.user.User;
import com.draviria.joyride.profilepopup.ProfilePopupDataModel;

import java.util.List;

import app.alerts.UserHelper;
import app.battle.analytics.JoyrideUtils;
import app.gardalix.GardaLixManager;
import app.valnorix.FriendManager;
import app.launchpad2.LaunchPadAction;
import app.profilepopup.ProfileEntryPoint;
import app.profilepopup.ProfilePopupHelper;
import app.profilepopup.ProfilePopupType;
import app.support.AppUtils;
import k.a.a.f.launchpad.model.LaunchpadItemKey;
import com.bumptech.glide.request.RequestOptions;
public class SuggestedFriendViewHolder extends LaunchpadCellHolder {

    public ImageView avatarImage;
    public TextView nameText;
    public TextView statusText;
    public ImageView removeIcon;
    public ConstraintLayout actionContainer;
    public LocalizedTextView titleText;
    /**
     * True once a request to the first user is on record or was just sent from this row; while
     * true, add taps do nothing.
     */
    public boolean requestSent;
    public View rootView;

    /**
     * Only followMode is tested against, so any other mode value means add.
     */
    public int addMode = 1;
    public int followMode = 2;

    public SuggestedFriendViewHolder(@NonNull View itemView, LaunchpadCellDelegate launchpadCellDelegate) {
        super(itemView, launchpadCellDelegate);
        this.rootView = itemView;

        actionContainer = itemView.findViewById(R.id.btnActionText);
        titleText = itemView.findViewById(R.id.tv_title);
        nameText = itemView.findViewById(R.id.tv_title_name);
        statusText = itemView.findViewById(R.id.tvStatus);
        removeIcon = itemView.findViewById(R.id.lpRemoveSuggestedFriend);
        avatarImage = itemView.findViewById(R.id.imageView6);
    }

    @Override
    public void bind(LaunchpadItemKey item) {
        userGroup = item.user;

        // Recomputed on each bind from the sent-requests list, so a recycled row does not carry
        // over the previous user's pending state.
        requestSent = GardaLixManager.isAlreadyRequested(
                userGroup.getFirstUserInGroup(),
                FriendManager.getInstance().getValnoRixData().getFriendRequestsSentList()
        );

        int suggestedFriendMode;
        // Follow mode needs a non-empty group whose first user has a public profile; in every
        // other case the row uses add mode.
        if((userGroup != null && userGroup.getUsers().size() > 0) && UserHelper.getInstance().isPublicProfile(userGroup.getFirstUserInGroup().getUser())){
            suggestedFriendMode = followMode;
        } else {
            suggestedFriendMode = addMode;
        }

        String statusText = "";
        // The status prefers the first user's phone text, then the mutual-friend string, and
        // otherwise stays empty.
        if(!TextUtils.isEmpty(userGroup.getUsers().get(0).getPhoneText())){
            statusText = userGroup.getUsers().get(0).getPhoneText();
        }else if(!TextUtils.isEmpty(userGroup.getMutualFriendStr())) {
            statusText = userGroup.getMutualFriendStr();
        }
        this.statusText.setText(statusText);

        User user = userGroup.getFirstUserInGroup();

        JoyrideUtils.getGlideRequestManagerFromContext(avatarImage.getContext())
                .load(user.getProfileImage(true))
                .applyAnyOptions(RequestOptions.centerCropTransform())
                .applyAnyOptions(RequestOptions.placeholderOf(R.drawable.ic_dp_gn))
                .into(avatarImage);

        List<String> userNamesInGroup = userGroup.getUserNameListInGroup();
        String userName = "";

        // A null or empty name list leaves the name blank.
        if(userNamesInGroup != null && userNamesInGroup.size() > 0) {
            userName = userGroup.getUserNameListInGroup().get(0);
        }

        this.nameText.setText(userName);

        updateButton(suggestedFriendMode);

        // Remove reports AddRemove to the delegate with no payload.
        removeIcon.setOnClickListener(v -> launchpadDelegate.onClick(v, userGroup, LaunchPadAction.AddRemove, null));

        // Follow taps always reach the delegate. Add taps are ignored once requestSent is true, so
        // a request goes out at most once per bind.
        actionContainer.setOnClickListener(v -> {
            if(suggestedFriendMode == followMode) {
                launchpadDelegate.onClick(v, userGroup, LaunchPadAction.Follow, null);
            }else{
                if(requestSent) {
                    return;
                } else {
                    // The flag is set before updateButton, so the button already shows Pending
                    // when the delegate call runs.
                    requestSent = true;
                    JoyrideUtils.playBounceAnimation(v);
                    updateButton(suggestedFriendMode);
                    launchpadDelegate.onClick(v, userGroup, LaunchPadAction.Add, null);
                }
            }
        });

        rootView.setOnClickListener(v -> {
            // Only in-app contact groups open the profile popup; taps on other group types do
            // nothing.
            if(userGroup instanceof InAppContactUserGroup){
                ProfilePopupHelper profileHelper = AppManager.getInstance().getRoomHelper();
                ProfilePopupDataModel model = profileHelper.fromUser(userGroup.getFirstUserInGroup());
                if(model.getUserData() != null) {
                    // When user data exists, the popup shows the launchpad display name instead of
                    // the name built from the user.
                    model.getUserData().setDisplayName(userGroup.getFirstUserInGroup().getNameTextForLaunchPad());
                }
                model.setKind(ProfileEntryPoint.LP_SUGGESTED_FRIEND);

                // The cast requires the current activity to be an AppCompatActivity.
                profileHelper.showProfilePopup(((AppCompatActivity) AppUtils.getCurrentActivity()), ProfilePopupType.OtherUserProfile, model);
            }
        });
    }

    /**
     * Three looks: follow (btn_style_launchpad_red, white text and add icon), pending
     * (button_gray_stroke, no icon, light text) and add (green, white text and icon). For example,
     * add mode with requestSent true gives Pending on button_gray_stroke.
     */
    public final void updateButton(int suggestedFriendMode) {

        String title = "Add";
        String lvIdentifier = "LaunchPadAction_Add_Button";
        int backgroundResource = R.drawable.btn_style_launchpad_green;

        if(suggestedFriendMode == followMode) {
            titleText.setLvIdentifier("LaunchPadAction_Follow_Button");
            titleText.setText("Follow");
            titleText.setTextColor(ContextCompat.getColor(titleText.getContext(), R.color.white));
            titleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_white_20dp, 0, 0, 0);
            // Follow sets its background as a drawable and returns early, skipping the shared
            // background and text steps below.
            actionContainer.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.btn_style_launchpad_red));
            return;
        }
        else {
            if (requestSent) {
                title = "Pending";
                lvIdentifier = "LaunchPadAction_Pending_Button";
                backgroundResource = R.drawable.button_gray_stroke;
                titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                titleText.setTextColor(ContextCompat.getColor(titleText.getContext(), R.color.blackSubTitleLight));
            }
            else {
                titleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_white_20dp, 0, 0, 0);
                titleText.setTextColor(ContextCompat.getColor(titleText.getContext(), R.color.white));
            }
        }
        actionContainer.setBackgroundResource(backgroundResource);
        titleText.setLvIdentifier(lvIdentifier);
        titleText.setText(title);
    }
}
