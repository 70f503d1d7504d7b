/*
 * Binds an invite row that shows a contact's avatar, name and status, with an Invite button and a
 * remove icon. The constructor sets the fixed button text and wires both clicks to the cell
 * delegate once. The clicks read the inherited userGroup at click time, so they act on whichever
 * group was bound last. bind picks the status line, loads the avatar with Glide and fills in the
 * name.
 */
package app.launchpad.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.draviria.joyride.R;
import com.draviria.joyride.launchpad.LaunchpadCellDelegate;
import com.draviria.joyride.localization.view.LocalizedTextView;
import com.draviria.joyride.models.user.User;

import java.util.List;

import app.battle.analytics.JoyrideUtils;
import app.launchpad2.LaunchPadAction;
import app.support.SwingAnimationListener;
import k.a.a.f.launchpad.model.LaunchpadItemKey;
import com.bumptech.glide.request.RequestOptions;
public class InviteViewHolder extends LaunchpadCellHolder {

    public ImageView avatarImage;
    public TextView nameText;
    public TextView statusText;
    public ImageView removeIcon;
    public ConstraintLayout actionContainer;
    public LocalizedTextView titleText;

    public InviteViewHolder(@NonNull View itemView, LaunchpadCellDelegate launchpadCellDelegate) {
        super(itemView, launchpadCellDelegate);
        actionContainer = itemView.findViewById(R.id.btnActionText);
        TextView view = actionContainer.findViewById(R.id.iv_icon_right);
        // The right-hand icon gets a fixed glyph string; the click handler finds this same view
        // again to animate it.
        view.setText("\uD83C\uDF81");
        titleText = itemView.findViewById(R.id.tv_title);
        titleText.setLvIdentifier("LaunchPadAction_Invite_Button");
        titleText.setText("Invite");
        nameText = itemView.findViewById(R.id.tv_title_name);
        statusText = itemView.findViewById(R.id.tvStatus);
        removeIcon = itemView.findViewById(R.id.lpRemoveSuggestedFriend);
        avatarImage = itemView.findViewById(R.id.imageView6);

        // No extra payload is passed; the delegate tells remove from invite only by the action
        // value.
        removeIcon.setOnClickListener(v -> this.launchpadDelegate.onClick(v, userGroup, LaunchPadAction.InviteRemove, null));

        actionContainer.setOnClickListener(v -> {
            View iconView = v.findViewById(R.id.iv_icon_right);
            // The scale animation starts and the delegate call follows at once, without waiting
            // for the animation to end.
            JoyrideUtils.playScaleAnimation(v, 1.2f, new SwingAnimationListener(iconView));
            this.launchpadDelegate.onClick(v, userGroup, LaunchPadAction.Invite, null);
        });
    }

    @Override
    public void bind(LaunchpadItemKey item) {
        userGroup = item.user;

        String statusText = "";
        // The status falls back in order: the first user's phone text, then the mutual-friend
        // string, else empty. get(0) requires the group to hold at least one user.
        if(!TextUtils.isEmpty(userGroup.getUsers().get(0).getPhoneText())){
            statusText = userGroup.getUsers().get(0).getPhoneText();
        }else if(!TextUtils.isEmpty(userGroup.getMutualFriendStr())){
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

        // A null or empty name list leaves the name blank instead of throwing.
        if(userNamesInGroup != null && userNamesInGroup.size() > 0) {
            userName = userGroup.getUserNameListInGroup().get(0);
        }

        this.nameText.setText(userName);
    }
}
