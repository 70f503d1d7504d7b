/*
 * Drives the Tapjoy offerwall through a small state machine fed by SDK callbacks and app calls.
 * connect starts the SDK only when the app parameter enables it. onConnectSuccess creates the
 * placement and, once a user id is known, fires INITIALISE, which requests content. Every event
 * passes through the synchronized handleEvent, which ignores it unless the SDK is connected and
 * the A/B variant equals 1. state records how far the current placement request has got, and
 * isReady reports READY.
 */
package app.tapjoy;

import android.content.Context;
import android.view.View;

import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.user.UserModel;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;

import k.a.a.abtest.AbTestHelper;
import app.adjust.request.Notification;
import app.analytics2.BiEventManager;
import app.device.AppEnvironment;
import app.domain.PopupType;
import app.popup.SkippableAlertDialog;
import app.quest.UserManager;
import app.support.AppUtils;
import app.support.Logger;

public class TapjoyManager implements TJPlacementListener, TJConnectListener {
    public TJPlacement offerwallPlacement;

    public enum ManagerState {
        NONE,
        INITIALISED,
        REQUESTED,
        READY,
        SHOWED,
        SUCCESS,
        FAILED
    }

    /**
     * Stays NONE until connect runs; handleEvent later moves it among REQUESTED, READY, SHOWED,
     * SUCCESS and FAILED.
     */
    public ManagerState state = ManagerState.NONE;

    public void connect(Context context) {
        if (!AppParamModel.getInstance().isTapjoyEnabled()) {
            Logger.log(5, "TapjoyManager", "NOT connecting tapjoy as disabled");
            return;
        }
        // Set before the asynchronous connect; the result arrives through this object's listener
        // methods.
        state = ManagerState.INITIALISED;

        Tapjoy.connect(context, "YOUR_TAPJOY_SDK_KEY", null, this);
        AppUtils.isNeverEnabled();
        Tapjoy.setDebugEnabled(false);
    }

    public boolean isReady() {
        return state == ManagerState.READY;
    }

    public void showOfferwall() {
        handleEvent(ManagerEvent.SHOW_CONTENT);
    }

    public SkippableAlertDialog.Builder connectIssueDialog;

    public final void showConnectIssue() {
        if (connectIssueDialog == null) {
            String title = AppParamModel.getInstance().getTapjoyConnectIssueTitle();
            String subTitle = AppParamModel.getInstance().getTapjoyConnectIssueMessage();

            SkippableAlertDialog.Builder builder = new SkippableAlertDialog.Builder(PopupType.TapjoyConnectIssue, title, subTitle);
            builder.primaryButtonText = AppParamModel.getInstance().getTapjoyConnectIssueButton();
            // The builder is created once and reused, so later calls only show it again.
            builder.setPrimaryAction(this::onClick, false);
            connectIssueDialog = builder;
        }

        // A connect issue also retries loading content, unless a request is already pending or
        // content is ready.
        handleEvent(ManagerEvent.REQUEST_CONTENT);
        if (!connectIssueDialog.isShowing()) {
            connectIssueDialog.showAsync();
        }
    }

    private void onClick(View v) {
        connectIssueDialog.dismiss();
        BiEventManager.getDefaultInstance().logGenericClick(PopupType.TapjoyConnectIssue.toString(), "primary", "", "", "", "", PopupType.TapjoyConnectIssue.toString());
    }

    @Override
    public void onConnectSuccess() {

        // The placement name comes from the environment type; for example, a type whose toString
        // is PROD gives "offerwall_prod".
        offerwallPlacement = new TJPlacement(
                JoyrideApplication.instance,
                "offerwall_" + AppEnvironment.instance.envType.toString().toLowerCase(),
                this
        );
        UserModel user = UserManager.getInstance().getUserModel();
        // Without a user id the placement is created, but no content is requested here.
        if ((user != null) && (user.getUserIdAsString() != null)) {
            Tapjoy.setUserID(user.getUserIdAsString());
            handleEvent(ManagerEvent.INITIALISE);
        }
    }

    @Override
    public void onConnectFailure() {

    }

    @Override
    public void onRequestSuccess(TJPlacement tjPlacement) {
        handleEvent(ManagerEvent.ON_CONTENT_FETCH_SUCCESS);
    }

    @Override
    public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {
        handleEvent(ManagerEvent.ON_CONTENT_FETCH_FAILED);
    }

    @Override
    public void onContentReady(TJPlacement tjPlacement) {
        handleEvent(ManagerEvent.ON_CONTENT_READY);
        // Posted as sticky, so subscribers that register later still receive the latest
        // content-change event.
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new Notification.TapjoyContentChanged());
    }

    @Override
    public void onContentShow(TJPlacement tjPlacement) {
        handleEvent(ManagerEvent.ON_CONTENT_SHOWN);
    }

    @Override
    public void onContentDismiss(TJPlacement tjPlacement) {
        handleEvent(ManagerEvent.ON_CONTENT_DISMISSED);
    }

    @Override
    public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String productId) {

    }

    @Override
    public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String itemId, int quantity) {

    }

    @Override
    public void onClick(TJPlacement tjPlacement) {

    }

    public enum ManagerEvent {
        REQUEST_CONTENT,
        SHOW_CONTENT,
        ON_CONTENT_FETCH_FAILED,
        INITIALISE,
        ON_CONTENT_SHOWN,
        ON_CONTENT_DISMISSED,
        ON_CONTENT_FETCH_SUCCESS,
        ON_CONTENT_READY
    }

    /**
     * Synchronized and re-entrant, because several cases call handleEvent again while holding the
     * lock. offerwallPlacement must already exist; onConnectSuccess sets it.
     */
    public final synchronized void handleEvent(ManagerEvent event) {

        if (!isOfferwallVisible()) return;

        switch (event) {

            case INITIALISE: {

                if (state == null) state = ManagerState.INITIALISED;
                handleEvent(ManagerEvent.REQUEST_CONTENT);

                break;
            }

            case REQUEST_CONTENT: {

                // REQUESTED or READY skips the request so it is not duplicated; NONE, INITIALISED,
                // SHOWED, SUCCESS and FAILED all start a new one.
                switch (state) {
                    case REQUESTED:
                    case READY: {
                        break;
                    }
                    default: {

                        state = ManagerState.REQUESTED;
                        offerwallPlacement.requestContent();

                    }
                }

                break;
            }

            case SHOW_CONTENT: {

                // Ready content is shown directly; otherwise the connect-issue dialog appears and
                // a new request is made.
                if (offerwallPlacement.isContentReady()) {
                    offerwallPlacement.showContent();
                } else {
                    showConnectIssue();
                }

                break;
            }

            case ON_CONTENT_SHOWN: {

                // After content is displayed, the next offerwall is requested ahead of time.
                state = ManagerState.SHOWED;
                handleEvent (ManagerEvent.REQUEST_CONTENT);

                break;
            }

            case ON_CONTENT_READY: {

                state = ManagerState.READY;
                break;
            }

            case ON_CONTENT_DISMISSED: {

                break;
            }

            case ON_CONTENT_FETCH_SUCCESS: {

                // Only a pending request moves to SUCCESS or FAILED; if the state is already
                // READY, a late fetch result leaves it READY.
                switch (state) {

                    case REQUESTED:
                    {
                        state = ManagerState.SUCCESS;
                        break;
                    }
                }

                break;
            }

            case ON_CONTENT_FETCH_FAILED: {

                switch (state) {

                    case REQUESTED:
                    {
                        state = ManagerState.FAILED;
                        break;
                    }
                }

                break;
            }
        }
    }

    /**
     * Purchases are reported only while the SDK is connected.
     */
    public void trackPurchase(String productId, String price, String currencyCode) {
        if (Tapjoy.isConnected()) {
            Tapjoy.trackPurchase(productId, price, currencyCode, null);
        }
    }

    public boolean isOfferwallVisible() {
        // Both conditions must hold, and the variant's first value must equal 1.
        return Tapjoy.isConnected()
                && AbTestHelper.resolveVariant("tapjoyOfferWallVisibilityVariation", "tapjoyOfferWallVisibilityVariation").first.intValue() == 1;
    }
}
