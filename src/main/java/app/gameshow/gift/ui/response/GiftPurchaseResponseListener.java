/*
 * Handles the reply to a gift animation request. On success it turns the JSON reply into a string,
 * plays it as a Lottie animation on the card, and stores it in the card's jsonCache keyed by the
 * gift id as a string. Failures are ignored.
 */
package app.gameshow.gift.ui.response;

import com.draviria.joyride.game.gameshow.chat.ui.UserGiftCard;
import com.draviria.joyride.models.gameshow.chat.Gift;
import com.draviria.joyride.network.interfaces.IResponseListener;

import app.network.request.RunOn;
import com.google.gson.JsonObject;

public class GiftPurchaseResponseListener implements IResponseListener {
    public final UserGiftCard card;
    public final Gift gift;

    public GiftPurchaseResponseListener(UserGiftCard card, Gift gift) {
        this.card = card;
        this.gift = gift;
    }
    @Override
    @RunOn(mode = RunOn.ThreadMode.MAIN)
    public void success(Object data) {
        JsonObject response = (JsonObject) data;
        String lottieData = response.toString();
        UserGiftCard.playLottie(card , lottieData);
        card.jsonCache.put(String.valueOf(gift.getGiftId()), lottieData);

    }
    @Override
    @RunOn(mode = RunOn.ThreadMode.MAIN)
    public void failure(Throwable throwable, String tag) {

    }

}
