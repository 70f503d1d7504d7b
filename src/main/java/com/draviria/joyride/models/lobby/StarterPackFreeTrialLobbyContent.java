/*
 * Starter-pack free-trial lobby message. It is active only when the discovery helper holds a
 * subscription product with store data that is a starter pack for the user, buying or subscribing
 * keys is allowed, and the base checks pass. After startUsingInLobby registers it on EventBus, a
 * completed store purchase marks it completed and refreshes the lobby; dispose unregisters it.
 */
package com.draviria.joyride.models.lobby;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.monetization.models.Product;
import com.draviria.joyride.monetization.models.SubscriptionProduct;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Collection;

import app.adjust.request.Notification;

public class StarterPackFreeTrialLobbyContent extends LobbyContent {
    @Override
    public void startUsingInLobby() {
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean isLobbyContentActive() {
        boolean active = false;
        Collection<Product> products = AppManager.getInstance().getDiscoveryHelper().stringProductMap.values();
        for (Product thisProduct: products) {
            if (thisProduct instanceof SubscriptionProduct && thisProduct.appStoreProduct != null && thisProduct.isStarterPackForUser()) {
                active = true;
                break;
            }
        }
        AppParamModel appParamModel = AppParamModel.getInstance();
        // Because && short-circuits, the base checks run only after a product and a permission
        // have both qualified.
        active = active && (appParamModel.isBuyingKeysAllowed() || appParamModel.isSubscribingKeysAllowed());
        return (active && super.isLobbyContentActive());
    }

    @Subscribe
    public void onEvent(Notification.DynamicNotification notification) {
        String event = notification.eventName;
        if( "NOTIFICATION_PURCHASE_FROM_STORE_COMPLETED".equals(event)) {
            // Passes false as saveInCloud. refreshScrollView is then called directly, so the lobby
            // refreshes even while FacebookLiveAction.liveStarted stops the base method from
            // refreshing it.
            setLobbyContentCompleted(false);
            AppManager.getInstance().getLobbyHelper().refreshScrollView();
        }
    }
}
