/*
 * Binds a suggested-user row from two entry points: the launchpad, where the row comes from a user
 * group, and the friend centre, where it comes from an AddInAppFriendsItem. Both bind paths set
 * searchSource and requestSent, then call bindUser. bindUser fills in the handle, name and avatar
 * and picks the button state from whether the profile is public. The row's listeners read
 * requestSent and searchSource at tap time and call applyButtonState, which draws Follow, Pending
 * or Add. requestSent is therefore shared by the bind paths, the add listener and the redraw.
 */
package app.launchpad.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.draviria.joyride.R;
import com.draviria.joyride.gardalix.interfaces.OnActionClickDelegate;
import com.draviria.joyride.valnorix.ValnoRixData;
import com.draviria.joyride.launchpad.LaunchpadCellDelegate;
import com.draviria.joyride.localization.view.LocalizedTextView;
import com.draviria.joyride.models.user.User;
import com.draviria.joyride.models.user.UserGroup;
import com.draviria.joyride.models.user.UserModel;

import app.ViewIds;
import app.alerts.UserHelper;
import app.battle.analytics.JoyrideUtils;
import app.gardalix.GardaLixManager;
import app.gardalix.model.AddInAppFriendsItem;
import app.valnorix.FriendManager;
import k.a.a.f.launchpad.model.LaunchpadItemKey;
import app.profilepopup.ProfileEntryPoint;
import app.util.Utils;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import kotlin.jvm.internal.Intrinsics;

public final class SuggestedUserHolder extends LaunchpadCellHolder {
    // Button states: add as friend or follow
    public final int addState = 1;
    public final OnActionClickDelegate actionDelegate;
    public final LaunchpadCellDelegate cellDelegate;
    public final int followState = 2;
    /**
     * True once a friend request to this row's user is known or has just been sent. It decides
     * between Pending and Add in applyButtonState and blocks repeat add taps.
     */
    public boolean requestSent;
    /**
     * Profile entry point reported when the row itself is tapped: LP_GLOBAL_SEARCH after a
     * launchpad bind and FC_GLOBAL_SEARCH after a friend-centre bind.
     */
    public ProfileEntryPoint searchSource;

    public SuggestedUserHolder(View view, LaunchpadCellDelegate launchpadCellDelegate, OnActionClickDelegate onActionClickDelegate) {
        super(view, launchpadCellDelegate);
        this.cellDelegate = launchpadCellDelegate;
        this.actionDelegate = onActionClickDelegate;
    }

    /**
     * Friend-center bind. Unlike the launchpad bind, it does not look up requestSent (it clears
     * it instead) or set userGroup. A null user leaves the row's views as they were.
     */
    public final void bind(AddInAppFriendsItem addInAppFriendsItem) {
        // A null item fails the Kotlin parameter null check, which throws, so the throw after it
        // is not reached in the usual case.
        if (addInAppFriendsItem != null) {
            User user = addInAppFriendsItem.user;
            this.searchSource = ProfileEntryPoint.FC_GLOBAL_SEARCH;
            if (user != null) {
                this.requestSent = false;
                bindUser(user);
                return;
            }
            return;
        }
        Intrinsics.checkParameterIsNotNull(null, "userItem");
        throw null;
    }

    @Override
    public void bind(LaunchpadItemKey launchpadItemKey) {
        this.userGroup = launchpadItemKey.user;
        this.searchSource = ProfileEntryPoint.LP_GLOBAL_SEARCH;
        UserGroup userGroup = this.userGroup;
        Intrinsics.checkExpressionValueIsNotNull((Object) userGroup, "mUserGroup");
        User firstUserInGroup = userGroup.getFirstUserInGroup();
        FriendManager instance = FriendManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull((Object) instance, "ValnoRixManager.getInstance()");
        ValnoRixData valnoRixData = instance.getValnoRixData();
        Intrinsics.checkExpressionValueIsNotNull((Object) valnoRixData, "ValnoRixManager.get…tance().valnoRixData");
        // requestSent is looked up in the friend manager's list of sent requests for the group's
        // first user, so a row rebound after a request still shows Pending instead of Add.
        this.requestSent = GardaLixManager.isAlreadyRequested(firstUserInGroup, valnoRixData.getFriendRequestsSentList());
        UserGroup group = this.userGroup;
        Intrinsics.checkExpressionValueIsNotNull((Object) group, "mUserGroup");
        // Expects the group to hold at least one user; this user is the one the row shows and the
        // listeners act on.
        Object firstUser = group.getUsers().get(0);
        Intrinsics.checkExpressionValueIsNotNull(firstUser, "user");
        bindUser((User) firstUser);
    }

    public final void bindUser(User user) {
        UserModel userModel = user.getUser();
        View view = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull((Object) view, "itemView");
        // Each view is looked up again through itemView on every bind. The status line is the
        // handle with an @ in front, and the title joins the first and last names with one space.
        TextView textView = (TextView) view.findViewById(ViewIds.tvStatus);
        Intrinsics.checkExpressionValueIsNotNull((Object) textView, "itemView.tvStatus");
        Intrinsics.checkExpressionValueIsNotNull((Object) userModel, "user");
        textView.setText("@" + userModel.getUserName());
        View view2 = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull((Object) view2, "itemView");
        TextView textView2 = (TextView) view2.findViewById(ViewIds.tv_title_name);
        Intrinsics.checkExpressionValueIsNotNull((Object) textView2, "itemView.tv_title_name");
        textView2.setText(userModel.getFirstName() + " " + userModel.getLastName());
        View view3 = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull((Object) view3, "itemView");
        // Glide loads the profile image center-cropped and shows ic_dp_gn until it arrives. The
        // request is built from the image view's context and then sent into that same view.
        RequestBuilder requestBuilder = JoyrideUtils.getGlideRequestManagerFromContext(((ImageView) view3.findViewById(ViewIds.imageView6)).getContext()).load(userModel.getProfileImage(true)).apply(RequestOptions.centerCropTransform()).apply(RequestOptions.placeholderOf(R.drawable.ic_dp_gn));
        View view4 = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull((Object) view4, "itemView");
        requestBuilder.into((ImageView) view4.findViewById(ViewIds.imageView6));
        View view5 = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull((Object) view5, "itemView");
        ImageView imageView = (ImageView) view5.findViewById(ViewIds.lpRemoveSuggestedFriend);
        Intrinsics.checkExpressionValueIsNotNull((Object) imageView, "itemView.lpRemoveSuggestedFriend");
        // The remove button is never shown by this holder.
        imageView.setVisibility(View.GONE);
        UserHelper instance = UserHelper.getInstance();
        // Public profiles get the follow state and all others get the add state. The value is
        // captured in a new AddUserClickListener, which replaces the listener from any earlier
        // bind, and is then drawn.
        int buttonState = instance.isPublicProfile(userModel) ? this.followState : this.addState;
        View view6 = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull((Object) view6, "itemView");
        ((ConstraintLayout) view6.findViewById(ViewIds.btnActionText)).setOnClickListener(new AddUserClickListener(this, buttonState, user));
        // A tap on the row outside the button opens the profile popup through a listener that also
        // replaces the earlier one.
        this.itemView.setOnClickListener(new UserProfileClickListener(this, user));
        applyButtonState(buttonState);
    }

    /**
     * Redraws the action button for a state. Follow ignores requestSent and always shows the red
     * Follow button with a white add icon. The add state shows a gray-stroked Pending with no icon
     * and the subtitle colour once requestSent is true, and otherwise a green Add button with a
     * white add icon. For example, after a first add tap sets requestSent,
     * applyButtonState(addState) shows Pending.
     */
    public final void applyButtonState(int state) {
        String lvIdentifier;
        String buttonText;
        int drawable;
        if (state == this.followState) {
            View view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull((Object) view, "itemView");
            ((LocalizedTextView) view.findViewById(ViewIds.tv_title)).setLvIdentifier("LaunchPadAction_Follow_Button");
            View view2 = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull((Object) view2, "itemView");
            TextView textView = (LocalizedTextView) view2.findViewById(ViewIds.tv_title);
            Intrinsics.checkExpressionValueIsNotNull((Object) textView, "itemView.tv_title");
            textView.setText("Follow");
            View view3 = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull((Object) view3, "itemView");
            LocalizedTextView localizedTextView = (LocalizedTextView) view3.findViewById(ViewIds.tv_title);
            Utils.setTextColorFromResource(this.itemView, "itemView", R.color.white, localizedTextView);
            View view4 = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull((Object) view4, "itemView");
            ((LocalizedTextView) view4.findViewById(ViewIds.tv_title)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_white_20dp, 0, 0, 0);
            View view5 = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull((Object) view5, "itemView");
            ConstraintLayout constraintLayout = (ConstraintLayout) view5.findViewById(ViewIds.btnActionText);
            Intrinsics.checkExpressionValueIsNotNull((Object) constraintLayout, "itemView.btnActionText");
            View view6 = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull((Object) view6, "itemView");
            constraintLayout.setBackground(ContextCompat.getDrawable(view6.getContext(), R.drawable.btn_style_launchpad_red));
            return;
        }
        // Pending and Add differ only in icon, text colour and the three values chosen here; the
        // background, identifier and text are then applied by the shared steps below.
        if (this.requestSent) {
            View view7 = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull((Object) view7, "itemView");
            ((LocalizedTextView) view7.findViewById(ViewIds.tv_title)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            View view8 = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull((Object) view8, "itemView");
            TextView textView2 = (LocalizedTextView) view8.findViewById(ViewIds.tv_title);
            View view9 = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull((Object) view9, "itemView");
            TextView textView3 = (LocalizedTextView) view9.findViewById(ViewIds.tv_title);
            Intrinsics.checkExpressionValueIsNotNull((Object) textView3, "itemView.tv_title");
            textView2.setTextColor(ContextCompat.getColor(textView3.getContext(), R.color.blackSubTitleLight));
            lvIdentifier = "LaunchPadAction_Pending_Button";
            buttonText = "Pending";
            drawable = R.drawable.button_gray_stroke;
        } else {
            View view10 = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull((Object) view10, "itemView");
            ((LocalizedTextView) view10.findViewById(ViewIds.tv_title)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_white_20dp, 0, 0, 0);
            View view11 = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull((Object) view11, "itemView");
            TextView textView4 = (LocalizedTextView) view11.findViewById(ViewIds.tv_title);
            View view12 = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull((Object) view12, "itemView");
            textView4.setTextColor(ContextCompat.getColor(((LocalizedTextView) view12.findViewById(ViewIds.tv_title)).getContext(), R.color.white));
            lvIdentifier = "LaunchPadAction_Add_Button";
            buttonText = "Add";
            drawable = R.drawable.btn_style_launchpad_green;
        }
        View view13 = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull((Object) view13, "itemView");
        ((ConstraintLayout) view13.findViewById(ViewIds.btnActionText)).setBackgroundResource(drawable);
        View view14 = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull((Object) view14, "itemView");
        ((LocalizedTextView) view14.findViewById(ViewIds.tv_title)).setLvIdentifier(lvIdentifier);
        View view15 = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull((Object) view15, "itemView");
        TextView textView5 = (LocalizedTextView) view15.findViewById(ViewIds.tv_title);
        Intrinsics.checkExpressionValueIsNotNull((Object) textView5, "itemView.tv_title");
        textView5.setText(buttonText);
    }
}
