/*
 * Binds a launchpad cell that shows a large game-show card and refreshes it from
 * ParamsNotification events on the EventBus. The holder is registered only while its view is
 * attached. onEvent matches each notification's gameId against the user group that bind stored,
 * then picks which part of the card to redraw.
 */
package app.launchpad.holder;

import android.view.View;

import androidx.annotation.NonNull;

import com.draviria.joyride.R;
import com.draviria.joyride.launchpad.LaunchpadCellDelegate;
import com.draviria.joyride.models.user.GameShowUserGroup;
import com.draviria.joyride.views.gameshow.GameShowLPLargeCard;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Map;

import app.adjust.request.ParamsNotification;
import k.a.a.f.launchpad.model.LaunchpadItemKey;

import org.greenrobot.eventbus.ThreadMode;

public class GameShowLargeViewHolder extends LaunchpadCellHolder {

    public GameShowLPLargeCard gameShowCard;

    public GameShowLargeViewHolder(@NonNull View itemView, LaunchpadCellDelegate launchpadCellDelegate) {
        super(itemView, launchpadCellDelegate);
        gameShowCard = itemView.findViewById(R.id.cvGameShow);
        gameShowCard.setCellDelegate(this.launchpadDelegate);
        // Registering on attach and unregistering on detach keeps the holder off the bus whenever
        // its row is off screen.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                EventBus.getDefault().register(GameShowLargeViewHolder.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBus.getDefault().unregister(GameShowLargeViewHolder.this);
            }
        });
    }

    @Override
    public void bind(LaunchpadItemKey item) {
        userGroup = item.user;
        gameShowCard.bindUserGroup((GameShowUserGroup) userGroup);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ParamsNotification paramsNotification) {
        // Events that arrive while the launchpad is hidden are dropped, not queued.
        if (!launchpadDelegate.isLaunchpadVisible()) {
            return;
        }

        if (paramsNotification != null) {
            Map<String, Object> params = paramsNotification.params;
            if(params == null || params.get("gameId") == null){
                return;
            }

            // gameId goes through its string form, so 42 and "42" both give 42L; non-numeric text
            // throws NumberFormatException here.
            long gameShowId = Long.valueOf(String.valueOf(params.get("gameId")));
            if (gameShowId == ((GameShowUserGroup) userGroup).getGameShowInfo().getGameShowId()) {
                // Each branch reads fresh values from the bound group, not from params, and
                // eventName must be non-null for these comparisons.
                if (paramsNotification.eventName.equals("NOTIFICATION_USER_COUNT_UPDATED")) {
                    gameShowCard.updateUserCount((GameShowUserGroup) userGroup);
                }

                if (paramsNotification.eventName.equals("NOTIFICATION_FRIEND_UPDATED")) {
                    gameShowCard.updateFriends(((GameShowUserGroup) userGroup).getFriendsInGroup());
                }

                if (paramsNotification.eventName.equals("NOTIFICATION_RESERVED_USER_COUNT_UPDATED")) {
                }

                // An info change rebinds the whole card.
                if (paramsNotification.eventName.equals("NOTIFICATION_GAME_SHOW_INFO_UPDATED")) {
                    gameShowCard.bindUserGroup((GameShowUserGroup) userGroup);
                }
            }

        }
    }
}
