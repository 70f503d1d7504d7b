/*
 * Shows one action button on a profile, with text and state set by the viewer's relation to the
 * shown user: friend, followed, public and not followed, request sent, or none of these. bind
 * stores the model and extra parameters, picks the state from UserHelper and FriendManager, styles
 * the button and attaches a ClickListener. For friends it also shows a notifications toggle. Each
 * click reaches one of the static apply methods through ClickListener; each restyles the button,
 * logs the click through trackButtonClick, calls the matching UserDialogActionHandler method and
 * stores the next state. The integer actionState is the state shared by bind, the listener and
 * those methods.
 */
package com.draviria.joyride.profilepopup.fullscreenprofile.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.draviria.joyride.R;
import com.draviria.joyride.valnorix.ValnoRixData;
import com.draviria.joyride.models.user.User;
import com.draviria.joyride.profilepopup.ProfilePopupUserDataModel;

import java.util.HashMap;
import java.util.Map;

import app.ViewIds;
import app.profile.dialog.UserDialogActionHandler;
import app.valnorix.FriendManager;
import app.profilepopup.ProfileEntryPoint;
import app.profile.popup.actions.NotificationToggleListener;
import app.support.ThrottledAction;
import app.alerts.UserHelper;
import app.util.Utils;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The inflated layout holds the btn_action button and the notifications_icon image, both found
 * through the id cache.
 */
public final class BaseProfileActionView extends ConstraintLayout {
    public HashMap _$_findViewCache;
    /**
     * Receives the follow, unfollow, add-friend and unfriend requests; one handler is created with
     * each view.
     */
    public final UserDialogActionHandler actionListener = new UserDialogActionHandler();
    /**
     * Button state: 0 friend (shows Unfriend), 1 following (Unfollow), 2 public profile not
     * followed (+ Follow), 3 request sent (Sent), 4 none of these (+ Add). It stays -1 until bind
     * runs with a non-null model.
     */
    public int actionState = -1;
    /**
     * Merged last into every tracked click, so a key here replaces viewName, buttonName or
     * clickDetailsOne.
     */
    public Map<String, String> extraParams;
    /**
     * Set by bind and possibly null; the apply methods and tracking read the user id from it.
     */
    public ProfilePopupUserDataModel userData;

    /**
     * Same lazy id cache as the other profile views; ids that find no view are searched again each
     * time.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    // Bits 2 and 4 of the mask select the default attribute set and style.
    public BaseProfileActionView(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker marker) {
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    public BaseProfileActionView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        LayoutInflater.from(getContext()).inflate(R.layout.view_profile_action_view, this);
    }

    /**
     * Static accessors give code outside the class the bound model and the User resolved from it.
     */
    public static final ProfilePopupUserDataModel getUserData(BaseProfileActionView view) {
        return view.userData;
    }

    public static final User getUser(BaseProfileActionView view) {
        return view.getUserDataFromProfilePopupDataModel();
    }

    /**
     * Handles a click in state 1. The button becomes pink + Follow, the click is logged as
     * UnFollow and the handler unfollows. The state becomes 2, so the next click follows again.
     */
    public static final void applyUnfollowState(BaseProfileActionView view) {
        TextView textView = (TextView) view._$_findCachedViewById(ViewIds.btn_action);
        textView.setText(new StringBuilder("+ ").append(view.getContext().getString(R.string.follow)).toString());
        ((TextView) view._$_findCachedViewById(ViewIds.btn_action)).setTextColor(view.getResources().getColor(R.color.white));
        ((TextView) view._$_findCachedViewById(ViewIds.btn_action)).setBackgroundResource(R.drawable.background_rounded_solid_joyride_pink);
        view.trackButtonClick("UnFollow");
        view.actionListener.onUnfollowClicked(view.getUserDataFromProfilePopupDataModel());
        view.actionState = 2;
    }

    /**
     * Handles a click in state 0. The button becomes + Add, the click is logged as UnFriend and
     * the handler unfriends. The state becomes 4, where the next click sends a friend request.
     */
    public static final void applyUnfriendState(BaseProfileActionView view) {
        TextView textView = (TextView) view._$_findCachedViewById(ViewIds.btn_action);
        StringBuilder sb = new StringBuilder("+ ");
        Context context = view.getContext();
        textView.setText(sb.append(context != null ? context.getString(R.string.add) : null).toString());
        ((TextView) view._$_findCachedViewById(ViewIds.btn_action)).setBackgroundResource(R.drawable.background_rounded_solid_joyride_pink);
        ((TextView) view._$_findCachedViewById(ViewIds.btn_action)).setTextColor(view.getResources().getColor(R.color.white));
        view.trackButtonClick("UnFriend");
        view.actionListener.onUnfriendClick(view.getUserDataFromProfilePopupDataModel());
        view.actionState = 4;
    }

    /**
     * Resolves the bound user id through UserHelper.getOrCreateUser; with no model the id passed
     * is null.
     */
    private final User getUserDataFromProfilePopupDataModel() {
        UserHelper instance = UserHelper.getInstance();
        ProfilePopupUserDataModel profilePopupUserDataModel = this.userData;
        return instance.getOrCreateUser(profilePopupUserDataModel != null ? profilePopupUserDataModel.getUserId() : null);
    }

    /**
     * A null model stores the null and the map, then returns without touching the views, the state
     * or the listener. Otherwise the state is chosen in priority order: friend, then following,
     * then public profile, then pending request, else add. The button listener is replaced on each
     * non-null bind.
     */
    public final void bind(ProfilePopupUserDataModel profilePopupUserDataModel, ThrottledAction throttledAction, Map<String, String> map, ProfileEntryPoint profileEntryPoint) {
        this.userData = profilePopupUserDataModel;
        this.extraParams = map;
        // Friendship is checked even for a null model, using a null id.
        boolean isFriend = UserHelper.getInstance().isFriend2(profilePopupUserDataModel != null ? profilePopupUserDataModel.getUserId() : null);
        if (profilePopupUserDataModel != null) {
            boolean z = true;
            if (isFriend) {
                TextView textView = (TextView) _$_findCachedViewById(ViewIds.btn_action);
                textView.setText(getContext() != null ? getContext().getString(R.string.unfriend) : null);
                this.actionState = 0;
                ImageView imageView = (ImageView) _$_findCachedViewById(ViewIds.notifications_icon);
                imageView.setVisibility(View.VISIBLE);
                ProfilePopupUserDataModel profilePopupUserDataModel2 = this.userData;
                // z is true only for a bound private profile; it selects the off icon on a grey
                // background.
                if (profilePopupUserDataModel2 == null || !profilePopupUserDataModel2.isPrivateProfile()) {
                    z = false;
                }
                if (z) {
                    ((ImageView) _$_findCachedViewById(ViewIds.notifications_icon)).setImageResource(R.drawable.ic_notifications_off);
                    ((ImageView) _$_findCachedViewById(ViewIds.notifications_icon)).setBackgroundResource(R.drawable.background_rounded_corner_circular_coolgrey);
                } else {
                    ((ImageView) _$_findCachedViewById(ViewIds.notifications_icon)).setImageResource(R.drawable.ic_notifications_on);
                    ((ImageView) _$_findCachedViewById(ViewIds.notifications_icon)).setBackgroundResource(R.drawable.background_rounded_corner_circular);
                }
                ImageView notificationsIcon = (ImageView) _$_findCachedViewById(ViewIds.notifications_icon);
                // The toggle gets this view and the same throttle as the button.
                if (notificationsIcon != null) {
                    notificationsIcon.setOnClickListener(new NotificationToggleListener(this, throttledAction));
                }
            } else {
                FriendManager instance = FriendManager.getInstance();
                ValnoRixData valnoRixData = instance.getValnoRixData();
                Long userId = profilePopupUserDataModel.getUserId();
                // A missing user id is checked against the following list as -1.
                long j = -1;
                if (valnoRixData.isUserInMyFollowingList(userId != null ? userId.longValue() : j)) {
                    TextView textView2 = (TextView) _$_findCachedViewById(ViewIds.btn_action);
                    textView2.setText(getContext() != null ? getContext().getString(R.string.unfollow) : null);
                    ((TextView) _$_findCachedViewById(ViewIds.btn_action)).setTextColor(getResources().getColor(R.color.joyride_pink));
                    ((TextView) _$_findCachedViewById(ViewIds.btn_action)).setBackgroundResource(R.drawable.background_rounded_corner_circular);
                    this.actionState = 1;
                } else {
                    Integer profileType = profilePopupUserDataModel.getProfileType();
                    // A public profile type takes precedence over a pending request: it gets +
                    // Follow and state 2 without a request lookup.
                    if (profileType != null && UserHelper.getInstance().isPublicProfileType(profileType.intValue())) {
                        TextView textView3 = (TextView) _$_findCachedViewById(ViewIds.btn_action);
                        StringBuilder sb = new StringBuilder();
                        sb.append("+ ");
                        sb.append(getContext() != null ? getContext().getString(R.string.follow) : null);
                        textView3.setText(sb.toString());
                        this.actionState = 2;
                    } else if (FriendManager.getInstance().isRequestSentToUserId(String.valueOf(profilePopupUserDataModel.getUserId()))) {
                        // The request lookup takes the id as a string, so a null id is looked up
                        // as "null".
                        TextView textView4 = (TextView) _$_findCachedViewById(ViewIds.btn_action);
                        textView4.setText(getContext() != null ? getContext().getString(R.string.sent) : null);
                        ((TextView) _$_findCachedViewById(ViewIds.btn_action)).setTextColor(getResources().getColor(R.color.joyride_pink));
                        ((TextView) _$_findCachedViewById(ViewIds.btn_action)).setBackgroundResource(R.drawable.background_rounded_corner_circular);
                        this.actionState = 3;
                    } else {
                        TextView textView5 = (TextView) _$_findCachedViewById(ViewIds.btn_action);
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append("+ ");
                        sb2.append(getContext() != null ? getContext().getString(R.string.add) : null);
                        textView5.setText(sb2.toString());
                        this.actionState = 4;
                    }
                }
            }
            ((TextView) _$_findCachedViewById(ViewIds.btn_action)).setOnClickListener(new ClickListener(this, isFriend, throttledAction, profilePopupUserDataModel, profileEntryPoint));
        }
    }

    /**
     * Handles a click in state 4. The button shows Sent in pink outline style, the click is logged
     * as Add Friend, and the user and entry point go to onAddFriendClick. The state becomes 3,
     * where later clicks do nothing.
     */
    public static final void applyAddFriendState(BaseProfileActionView view, ProfileEntryPoint profileEntryPoint) {
        TextView textView = (TextView) view._$_findCachedViewById(ViewIds.btn_action);
        Context context = view.getContext();
        textView.setText(context != null ? context.getString(R.string.sent) : null);
        ((TextView) view._$_findCachedViewById(ViewIds.btn_action)).setBackgroundResource(R.drawable.background_rounded_corner_circular);
        ((TextView) view._$_findCachedViewById(ViewIds.btn_action)).setTextColor(view.getResources().getColor(R.color.joyride_pink));
        view.trackButtonClick("Add Friend");
        view.actionListener.onAddFriendClick(view.getUserDataFromProfilePopupDataModel(), profileEntryPoint);
        view.actionState = 3;
    }

    /**
     * Handles a click in state 2. The button shows Unfollow, the click is logged as Follow, the
     * handler follows and the state becomes 1; together with applyUnfollowState the button toggles
     * between the two.
     */
    public static final void applyFollowState(BaseProfileActionView view) {
        TextView textView = (TextView) view._$_findCachedViewById(ViewIds.btn_action);
        Context context = view.getContext();
        textView.setText(context != null ? context.getString(R.string.unfollow) : null);
        ((TextView) view._$_findCachedViewById(ViewIds.btn_action)).setBackgroundResource(R.drawable.background_rounded_corner_circular);
        ((TextView) view._$_findCachedViewById(ViewIds.btn_action)).setTextColor(view.getResources().getColor(R.color.joyride_pink));
        view.trackButtonClick("Follow");
        view.actionListener.onFollowClicked(view.getUserDataFromProfilePopupDataModel());
        view.actionState = 1;
    }

    public BaseProfileActionView(Context context, AttributeSet attributeSet) {
        // Mask 4 keeps the given attribute set and uses style 0.
        this(context, attributeSet, 0, 4, null);
    }

    public BaseProfileActionView(Context context) {
        // Mask 6 sets both defaults: a null attribute set and style 0.
        this(context, null, 0, 6, null);
    }

    /**
     * Builds the analytics map and posts it as NOTIFICATION_GENERIC_CLICK on the default EventBus;
     * a null button name posts nothing. For example, Follow on user 42 with no extras sends
     * viewName=profile_tab, buttonName=Follow, clickDetailsOne=42.
     */
    public final void trackButtonClick(String str) {
        HashMap map = new HashMap();
        map.put("viewName", "profile_tab");
        if (str != null) {
            map.put("buttonName", str);
            ProfilePopupUserDataModel profilePopupUserDataModel = this.userData;
            if (profilePopupUserDataModel != null) {
                Number userId = profilePopupUserDataModel.getUserId();
                // clickDetailsOne is added only when a model with a non-null id is bound.
                if (userId != null) {
                    userId.longValue();
                    ProfilePopupUserDataModel profilePopupUserDataModel2 = this.userData;
                    map.put("clickDetailsOne", String.valueOf(profilePopupUserDataModel2 != null ? profilePopupUserDataModel2.getUserId() : null));
                }
            }
            Map<String, String> extra = this.extraParams;
            if (extra != null) {
                map.putAll(extra);
            }
            Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", map, org.greenrobot.eventbus.EventBus.getDefault());
        }
    }
}
