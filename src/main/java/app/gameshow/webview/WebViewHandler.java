/*
 * Wires an embedded web page into a game show session: it configures the page's WebView, calls
 * functions on the page's window by name, and takes score and state events back through a
 * JavaScript bridge. Scores arrive in two ways: the page pushes them through updateScoreToWebView,
 * or evaluateScore pulls one by calling the page's own evaluateScore function. Both end in
 * setCurrentScore, which raises the current round's expected turn and total score on a
 * WebScoreGame session. The page is kept in place: navigation is blocked and JavaScript dialogs
 * are answered without being shown.
 */
package app.gameshow.webview;

import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.draviria.joyride.callbacks.ICompletionHandlerWithParam;
import com.draviria.joyride.game.gameshow.gameOn.views.CustomWebView;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.gameshow.tcrush.TCrushButtonUserResponseData;

import app.concurrent.MainThreadExecutor;
import app.concurrent.ThreadManager;
import app.gameshow.host.GameShowSession;
import app.support.AppUtils;
import app.util.Utils;

import kotlin.text.StringsKt;

public final class WebViewHandler {

    public final String logTag;
    public WebView webView;
    public final GameShowSession gameShowGame;
    public final CustomWebView customWebView;

    public WebViewHandler(CustomWebView customWebView, GameShowSession gameShowGame) {

        this.customWebView = customWebView;
        this.gameShowGame = gameShowGame;
        this.logTag = "WebViewHandler";
        // Every setting below is skipped when the custom view has no WebView.
        this.webView = customWebView.getWebView();
        AppUtils.isNeverEnabled();
        WebView webView = this.webView;
        if (webView != null) {
            WebSettings wb = webView.getSettings();
            if (wb != null) {
                // JavaScript must be on for runJavascript and the bridge registered at the end to
                // do anything.
                wb.setJavaScriptEnabled(true);
            }
        }
        WebView webView2 = this.webView;
        if (webView2 != null) {
            WebSettings wb2 = webView2.getSettings();
            if (wb2 != null) {
                wb2.setUseWideViewPort(true);
            }
        }
        WebView webView3 = this.webView;
        if (webView3 != null) {
            WebSettings wb3 = webView3.getSettings();
            if (wb3 != null) {
                wb3.setLoadWithOverviewMode(true);
            }
        }
        WebView webView4 = this.webView;
        if (webView4 != null) {
            WebSettings wb4 = webView4.getSettings();
            if (wb4 != null) {
                wb4.setDomStorageEnabled(true);
            }
        }
        WebView webView5 = this.webView;
        if (webView5 != null) {
            WebSettings wb5 = webView5.getSettings();
            if (wb5 != null) {
                wb5.setSupportZoom(false);
            }
        }
        WebView webView6 = this.webView;
        if (webView6 != null) {
            webView6.setVerticalScrollBarEnabled(false);
        }
        WebView webView7 = this.webView;
        if (webView7 != null) {
            webView7.setHorizontalScrollBarEnabled(false);
        }
        WebView webView8 = this.webView;
        if (webView8 != null) {
            webView8.setWebViewClient(new WebViewUrlClient());
        }
        WebView webView9 = this.webView;
        if (webView9 != null) {
            webView9.setWebChromeClient(new ChromeDialogClient());
        }
        WebView webView10 = this.webView;
        if (webView10 != null) {
            // The page reaches JsBridge under the name jsInterfaceName.
            webView10.addJavascriptInterface(new JsBridge(), "jsInterfaceName");
        }

    }

    public final void runJavascript(String script, String[] arguments, ValueCallback<String> callback) {
        // The call is guarded by a window check, so a page without the function ignores it.
        // Example: script "evaluateScore" with no arguments gives
        // javascript:if(window.evaluateScore){evaluateScore();}.
        StringBuilder finalScript = Utils.concatFive("javascript:if(window.", script, "){", script, "(");
        int n = arguments.length;
        // Each argument is passed as a single-quoted string with commas between; for example it's
        // becomes 'it\'s' and a\b becomes 'a\\b'.
        for (int i = 0; i < n; i++) {
            String argument = arguments[i];
            finalScript.append("'");
            // escape backslashes before quotes so the argument stays inside its JS string
            finalScript.append(StringsKt.replace(StringsKt.replace(argument, "\\", "\\\\", false), "'", "\\'", false));
            finalScript.append("'");
            if (i < arguments.length - 1) {
                finalScript.append(",");
            }
        }
        finalScript.append(");}");
        WebView webView11 = this.webView;
        if (webView11 != null) {
            // The callback may be null, as restartGame passes; evaluateJavascript hands it the
            // script's result serialized as JSON.
            webView11.evaluateJavascript(finalScript.toString(), callback);
        }

    }

    public final void evaluateScore(final ICompletionHandlerWithParam handler) {

        ValueCallback<String> scoreCallBack = new ValueCallback<String>() {

            @Override
            public void onReceiveValue(String score) {

                // ended is true, so the score is applied even when the round is no longer timing,
                // and it is stored before the handler runs. A numeric result such as 42 arrives as
                // "42" and parses; any other result fails parsing and is only logged.
                WebViewHandler.this.setCurrentScore(score, true);
                if (handler != null) {
                    handler.onComplete(score);
                }
                // When the app parameters ask for it for this genre, the page's game is restarted
                // after each evaluation.
                if (AppParamModel.getInstance().shouldLoadWebViewOnShowJoinFor(WebViewHandler.this.gameShowGame.gameShowInfo.getGenre())) {
                    restartGame();
                }
            }
        };
        runJavascript("evaluateScore", new String[0], scoreCallBack);
    }

    public final void restartGame() {
        runJavascript("restartGame", new String[0], null);
    }

    public final void onWebEvent(String state) {

        // Only the "loaded" state has an effect, restarting the page's game; every other state is
        // ignored.
        switch (state) {
            case "loaded":
                runJavascript("restartGame", new String[0], null);
                break;
        }
    }

    public final class WebViewUrlClient extends WebViewClient {

        // the page may not navigate anywhere
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true for every URL cancels each navigation the page starts.
            return true;
        }
    }

    // JavaScript dialogs are not shown: an alert is confirmed, a confirm or prompt cancelled
    public final class ChromeDialogClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult
                result) {
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                JsResult result) {
            result.cancel();
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String
                defaultValue, JsPromptResult result) {
            result.cancel();
            return true;
        }
    }

    public final class JsBridge {

        @JavascriptInterface
        public final void updateGameStateToWebView(String state, String data) {
            // Bridge methods are called off the main thread, so each one posts its work to the
            // main thread's handler before touching the game or the WebView.
            MainThreadExecutor mainExecutor = ThreadManager.getInstance().mainExecutor;
            mainExecutor.handler.post(new Runnable() {

                @Override
                public final void run() {
                    // The data argument is not used.
                    onWebEvent(state);
                }

            });
        }

        @JavascriptInterface
        public final void updateScoreToWebView(String score) {
            MainThreadExecutor mainExecutor = ThreadManager.getInstance().mainExecutor;
            mainExecutor.handler.post(new Runnable() {

                @Override
                public final void run() {
                    // Pushed scores pass ended as false, so they apply only while isTurnComplete
                    // holds.
                    WebViewHandler.this.setCurrentScore(score, false);
                }

            });
        }
    }

    public final void setCurrentScore(String score, boolean ended) {

        try {
            // Sessions that are not a WebScoreGame are ignored.
            WebScoreGame game = (WebScoreGame) (gameShowGame instanceof WebScoreGame ? gameShowGame : null);
            if (game != null) {
                int score2 = Integer.parseInt(score);
                boolean inPlay = ended || game.isTurnComplete();
                if (inPlay) {
                    TCrushButtonUserResponseData responseData = game.getOrCreateUserResponse();
                    int currentScore = responseData.getExpectedTurnScore();
                    // Scores only rise: with turn score 30, total 100 and a new score of 45, the
                    // turn becomes 45 and the total 115; a new score of 20 changes nothing.
                    if (score2 > currentScore) {
                        responseData.setExpectedTurnScore(score2);
                        responseData.setExpectedTotalScore(responseData.getExpectedTotalScore().intValue() + score2 - currentScore);
                    }
                }
            }
        } catch (Exception e) {
            String logTag = this.logTag;
            // A score that is not an integer, or any other failure in the update, is logged with
            // the raw score and otherwise ignored.
            Utils.logExceptionWith(e, Utils.concatThree("setCurrentScore score::", score, " exception::"), 5, logTag);
        }

    }
}
