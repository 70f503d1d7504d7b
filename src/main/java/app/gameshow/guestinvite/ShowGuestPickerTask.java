/*
 * Main-thread task that builds and shows the host's guest picker popup and makes it the
 * controller's current dialog. When a row is chosen, the list view's callback records that guest
 * on the controller, replaces the popup's action list with the confirm button, and asks the popup
 * to redraw its actions. Before showing, it adds the user key cost to the analytics map.
 */
package app.gameshow.guestinvite;

import com.draviria.joyride.game.gameshow.community.view.CommunityGuestView;
import com.draviria.joyride.models.gameshow.community.CommunityGuestConfig;
import com.draviria.joyride.models.user.ExtendedUserModel;
import com.draviria.joyride.views.dialog.jrpopup.JRDialogDataModel;
import com.draviria.joyride.views.dialog.jrpopup.JRPopupActionItem;

import java.util.List;
import java.util.Map;

import app.domain.PopupType;
import app.popup.actions.PopupDialogFragment;

public class ShowGuestPickerTask implements Runnable {

    public final GuestInviteController controller;
    public final JRDialogDataModel dialogModel;
    public final List guests;
    public final List actions;
    public final JRPopupActionItem item;
    public final Map params;

    public ShowGuestPickerTask(GuestInviteController controller,
                               JRDialogDataModel dataModel,
                               List guests,
                               List actions,
                               JRPopupActionItem item,
                               Map params) {
        this.controller = controller;
        this.dialogModel = dataModel;
        this.guests = guests;
        this.actions = actions;
        this.item = item;
        this.params = params;
    }

    @Override
    public void run() {
        controller.dialog = PopupDialogFragment.newInstance(dialogModel);
        controller.dialog.cancelOnTouchOutside = false;
        CommunityGuestView gameView = new CommunityGuestView(controller.activityRef.get());
        // picking a guest swaps the action list to the confirm button
        gameView.setGuestList(guests, position -> {
            // position indexes the same guests list given to the view, and the raw element is cast
            // back to ExtendedUserModel.
            controller.selectedGuest = (ExtendedUserModel) guests.get(position);
            // Clearing before adding means repeated picks still leave exactly one button, the
            // confirm one.
            actions.clear();
            actions.add(item);
            controller.dialog.refreshActions();
        });
        controller.dialog.contentView = gameView;
        CommunityGuestConfig config = controller.getGuestConfig();
        int keyCost = config.getKeyCostUser();
        // Set here so that clicks logged from this popup, including the confirm action sharing
        // this map, carry the key cost.
        params.put("extra_info_4", "" + keyCost);
        controller.dialog.showDialog(controller.activityRef.get().getSupportFragmentManager(),
                PopupType.CommunityGuestChoose, params);
    }
}
