/*
 * Full-screen onboarding dialog with two variants, joining friends and inviting friends; its views
 * are inflated and styled in the constructor. While shown it is registered on the default
 * EventBus, so a DralaNiaRollDismissed event closes it. Each show posts a popup-shown analytics
 * event whose properties depend on the variant. The invite variant wires its own buttons to track
 * the click and then start an invite or dismiss; for the join variant, callers supply the button
 * actions through the two setters.
 */
package app.popup;

import android.app.Dialog;
import android.content.Context;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.draviria.joyride.R;
import com.draviria.joyride.invite.InviteTrigger;
import com.draviria.joyride.localization.view.LocalizedTextView;
import com.draviria.joyride.utils.IDialogFragmentDismissListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Map;

import app.adjust.request.EventRequest;
import app.adjust.request.Notification;
import app.invite.InviteManager;
import app.quest.UserManager;
import app.support.AppUtils;
import app.support.FontCache;
import app.util.Utils;

public class OnboardingDialog extends Dialog {
    @NonNull
    public ImageView topImage;
    @NonNull
    public ImageView bottomImage;
    @NonNull
    public View doNotHaveButton;
    @NonNull
    public TextView disclaimerText;
    @NonNull
    public LocalizedTextView prizeText;
    @NonNull
    public LocalizedTextView subHeaderText;
    public View addFriendsButton;
    public LocalizedTextView headerText;
    public View contentView;
    /**
     * Set at construction; initViews and show both branch on it.
     */
    public OnboardingType type;
    public IDialogFragmentDismissListener dismissListener;

    public enum OnboardingType {JOIN_FRIENDS, INVITE_FRIENDS}

    /**
     * initViews runs here, before any subclass field is initialised, so an overriding getLayoutId
     * must not depend on subclass state.
     */
    public OnboardingDialog(@NonNull Context context, OnboardingType type) {
        super(context, R.style.full_screen_dialog);
        this.type = type;
        initViews();
    }

    public void setDismissListener(IDialogFragmentDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void dismiss() {
        // The listener is told before the window closes and before PreAskDismissed is posted.
        if(dismissListener != null) {
            dismissListener.onDialogDismiss();
        }
        if(EventBus.getDefault().isRegistered(this))
        EventBus.getDefault().unregister(this);
        super.dismiss();
        // Posted on every dismiss, including one triggered by DralaNiaRollDismissed or by the
        // invite variant's dismiss button.
        EventBus.getDefault().post(new Notification.PreAskDismissed());
    }

    /**
     * Handles DralaNiaRollDismissed by closing the dialog.
     */
    @Subscribe
    public void onEvent(Notification.DralaNiaRollDismissed e) {
        dismiss();
    }

    /**
     * Replaces any listener that initViews set; the button already exists because the constructor
     * ran initViews.
     */
    public void setAddFriendsClickListener(View.OnClickListener clickListener) {
        addFriendsButton.setOnClickListener(clickListener);
    }

    @Override
    public void show() {
        super.show();
        // show() and dismiss() pair register(this) and unregister(this) on EventBus.getDefault(), each guarded by isRegistered(this).
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The join variant reports the contacts-permission popup, with the user's key count as a
        // string. The invite variant reports the social onboarding popup.
        Map<String, Object> properties = new ArrayMap<>();
        if (type == OnboardingType.JOIN_FRIENDS) {
            properties.put("popupType", "permissions_contacts_view");
            properties.put("popupName", "permissions_contacts_view");
            properties.put("extraInfo", "onboarding");
            properties.put("extra_info_4", UserManager.getInstance().getUserModel().getKeyCount() + "");
        } else {
            properties.put("popupType", "social_onboarding");
            properties.put("popupName", "ShareOnBoarding");
        }

        EventBus.getDefault().post(new EventRequest("NOTIFICATION_GENERIC_POP_SHOWN", properties));
    }

    public void initViews() {
        // Inflated without a parent; the window is stretched to full size at the end of initViews.
        contentView = LayoutInflater.from(getContext()).inflate(getLayoutId(), null, false);

        setContentView(contentView);
        addFriendsButton = contentView.findViewById(R.id.btn_add_friends);
        doNotHaveButton = contentView.findViewById(R.id.btn_do_not_have);
        ((TextView)doNotHaveButton).setTypeface(FontCache.getTypeface(1));

        headerText = contentView.findViewById(R.id.headerText);
        headerText.setTypeface(FontCache.getTypeface(2));

        prizeText = contentView.findViewById(R.id.subHeaderPrizeText);
        subHeaderText = contentView.findViewById(R.id.subHeaderText);
        disclaimerText = contentView.findViewById(R.id.disclaimer);

        prizeText.setTypeface(FontCache.getTypeface(1));
        subHeaderText.setTypeface(FontCache.getTypeface(1));
        disclaimerText.setTypeface(FontCache.getTypeface(3));

        topImage = contentView.findViewById(R.id.imageView11);
        bottomImage = contentView.findViewById(R.id.imageView10);

        ((LocalizedTextView) addFriendsButton).setTypeface(FontCache.getTypeface(1));
        new OnboardingLayoutManager(this, getContext());
        // Every key is consumed, so back does not close this dialog.
        setOnKeyListener(new BlockKeyListener(this));

        // When the country code is "IN", the dialog uses different images, moves the bottom image
        // (110 dp top margin, -50 dp right margin) and uses a localized prize text. This happens
        // for both variants.
        if(UserManager.getInstance().getUserModel().countryIsoCode.equals("IN")) {
            topImage.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.friends_in));
            ConstraintLayout.LayoutParams bottomImageLayoutParams = (ConstraintLayout.LayoutParams)bottomImage.getLayoutParams();
            bottomImageLayoutParams.setMargins(0, AppUtils.dpToPx(110f, getContext().getResources()), AppUtils.dpToPx(-50f, getContext().getResources()), 0);
            bottomImage.setLayoutParams(bottomImageLayoutParams);
            bottomImage.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.host_in));
            prizeText.setLvIdentifier("OnBoarding_Join_Friend_SubheaderPrize_Label");
            prizeText.setLvType(1);
            prizeText.setText(getContext().getString(R.string.onboarding_subheader_prize));
        }

        // Invite variant: swaps localization keys and texts, hides the prize and disclaimer, and
        // wires both buttons. Each click is tracked before its action runs.
        if (type == OnboardingType.INVITE_FRIENDS) {
            headerText.setLvIdentifier("OnboardingScreen_InviteFriends_Headereader");
            subHeaderText.setLvIdentifier("OnboardingScreen_InviteFriends_Subheader");
            ((LocalizedTextView)addFriendsButton).setLvIdentifier("OnboardingScreen_INVITE_FRIENDS");

            headerText.setText(getContext().getString(R.string.invite_friends_onboarding_header));
            subHeaderText.setText(getContext().getString(R.string.invite_friends_onboarding_subheader));
            ((TextView)addFriendsButton).setText(getContext().getString(R.string.invite_friends));
            prizeText.setVisibility(View.GONE);
            disclaimerText.setVisibility(View.GONE);
            addFriendsButton.setOnClickListener(v-> {
                trackClick("Share");
                InviteManager.getInstance().inviteWithActivity(InviteTrigger.FriendsOnBoardingInvite, null, null, null);
            });
            doNotHaveButton.setOnClickListener(v-> {
                trackClick("Dismiss");
                dismiss();
            });
        }

        // Set after setContentView so the window fills the screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Needed for the join variant, whose do-not-have button gets no listener in initViews.
     */
    public void setDoNotHaveClickListener(View.OnClickListener clickListener) {
        doNotHaveButton.setOnClickListener(clickListener);
    }

    /**
     * Both invite buttons report under viewName ShareOnBoarding and differ only by buttonName.
     */
    public final void trackClick(String button) {
        Utils.postAction("NOTIFICATION_GENERIC_CLICK", Utils.newArrayMapFour("buttonName", button, "viewName", "ShareOnBoarding"), EventBus.getDefault());
    }

    /**
     * Called from initViews during construction. A subclass can override it to use another layout,
     * which must contain the same view ids.
     */
    public int getLayoutId() {
        return R.layout.activity_find_friends;
    }
}
