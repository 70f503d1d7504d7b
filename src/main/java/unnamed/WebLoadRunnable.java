package unnamed;

import android.webkit.WebView;

import app.game.webview.GameWebViewHandler;
import com.draviria.joyride.playground.helper.webview.GameWebViewListener;

import com.draviria.joyride.game.model.GameWebViewData;
import com.draviria.joyride.models.ApiResponse;

/**
 * Id 0 loads the game's URL from the response into the handler's web view; id 1 tells the
 * handler's listener that the URL could not be loaded.
 */
public final class WebLoadRunnable implements Runnable {
    public final int id;
    public final GameWebViewHandler handler;
    public final ApiResponse<GameWebViewData> response;

    public WebLoadRunnable(int id, GameWebViewHandler handler, ApiResponse<GameWebViewData> response) {
        this.id = id;
        this.handler = handler;
        this.response = response;
    }

    @Override
    public void run() {
        if (id == 0) {
            WebView webView = handler.webView;
            GameWebViewData data = response.getResponseData();
            if (webView != null && data != null) {
                webView.loadUrl(data.getBaseUrl());
            }
        } else {
            GameWebViewListener listener = handler.listener;
            if (listener != null) {
                listener.onUrlLoadingFailed();
            }
        }
    }
}
