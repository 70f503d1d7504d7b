/*
 * Binds a launchpad row that asks the user to grant a permission, with an icon, a localized
 * description and an action button. The click handler is set once in the constructor: it pulses
 * the button and sends EnablePermission with the inherited userGroup to the cell delegate. bind
 * picks the contacts texts or the notification texts from the bound group.
 */
package app.launchpad.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.draviria.joyride.R;
import com.draviria.joyride.launchpad.LaunchpadCellDelegate;
import com.draviria.joyride.localization.view.LocalizedTextView;
import com.draviria.joyride.models.user.PermissionUserGroup;

import app.battle.analytics.JoyrideUtils;
import app.launchpad2.LaunchPadAction;
import app.permission.PermissionType;
import k.a.a.f.launchpad.model.LaunchpadItemKey;

public class PermissionViewHolder extends LaunchpadCellHolder {

    public LocalizedTextView actionButton;
    public LocalizedTextView descriptionText;
    public ImageView iconImage;

    public PermissionViewHolder(@NonNull View itemView, LaunchpadCellDelegate launchpadCellDelegate) {
        super(itemView, launchpadCellDelegate);
        actionButton = itemView.findViewById(R.id.tvAction);
        descriptionText = itemView.findViewById(R.id.tvText);
        iconImage = itemView.findViewById(R.id.ivIcon);

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No end listener is passed, so the pulse and the delegate call start together.
                JoyrideUtils.playPulseTextAnimation(actionButton,null, 200);
                PermissionViewHolder.this.launchpadDelegate.onClick(v, userGroup, LaunchPadAction.EnablePermission, null);
            }
        });
    }

    @Override
    public void bind(LaunchpadItemKey item) {
        userGroup = item.user;
        String descriptionTxt = "";
        int drawable;
        String lvIdentifier;

        // Anything that is not a PermissionUserGroup of type Contacts, including a null group,
        // gets the notification texts.
        boolean isContactPermission = userGroup instanceof PermissionUserGroup && ((PermissionUserGroup) userGroup).getPermissionType() == PermissionType.Contacts;
        if(isContactPermission){
            descriptionTxt = "Enable contact permission to play with friends";
            drawable = R.drawable.contacts;
            lvIdentifier = "LaunchPadAction_ContactPermission_label";

        } else {
            descriptionTxt = "Enable notification permission to play with friends";
            drawable = R.drawable.share_icon;
            lvIdentifier = "LaunchPadAction_NotificationPermission_label";
        }
        // Icon, identifier and description are set on every bind, so a recycled row never keeps
        // the previous permission's texts.
        iconImage.setBackgroundResource(drawable);
        descriptionText.setLvIdentifier(lvIdentifier);
        descriptionText.setText(descriptionTxt);
    }
}
