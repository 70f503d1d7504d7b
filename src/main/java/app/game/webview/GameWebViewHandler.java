/*
 * Runs an HTML game inside a WebView and turns its page events into GameWebViewListener callbacks.
 * The constructor configures the view, installs the navigation client, the dialog and console
 * client, and the JavaScript bridge. loadGame or loadEngineData moves state to LOADING. A
 * main-frame error or the delayed check after onPageFinished moves it to NOT_LOADED, and a
 * "loaded" event from the page moves it to LOADED. Bridge calls are posted to the main thread and
 * dispatched by handleEvent. Control methods run page functions through javascript: URLs, and
 * release detaches the listener and destroys the view.
 */
package app.game.webview;

import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.draviria.joyride.GsonParser;
import com.draviria.joyride.diff.local.models.EngineData;
import com.draviria.joyride.models.ApiResponse;
import com.draviria.joyride.playground.helper.webview.GameWebViewListener;

import app.battle.analytics.BattleConfig;
import app.battle.result.LoadState;
import app.concurrent.MainThreadExecutor;
import app.concurrent.ThreadManager;
import app.engage.core.LazyFactory;
import app.gameshow.webview.GameWebViewHelper;
import app.support.AppUtils;

import kotlin.jvm.functions.Function1;

import unnamed.WebLoadRunnable;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class GameWebViewHandler {
    public final String tag;
    /**
     * Nullable. Every callback checks it before use, so once release has set it to null, later
     * events are still logged but reach no one.
     */
    public GameWebViewListener listener;
    /**
     * May be null from the constructor or after release. Each method that touches it checks first,
     * so calls on a released handler do nothing to the page.
     */
    public WebView webView;
    /**
     * Starts NOT_LOADED. It becomes LOADING when a load is started, LOADED on the page's "loaded"
     * event, and NOT_LOADED again on a main-frame error or when the post-load check runs while
     * still LOADING. When it is LOADED, loadGame skips the network request.
     */
    public LoadState state;
    /**
     * Holds only the delayed load-fail check. loadGame and loadEngineData clear everything queued
     * on it first, so a check left over from an earlier page cannot fail a new load.
     */
    public Handler handler;
    /**
     * Assigned only in restartGame. It supplies genre, session id and room name to the log lines,
     * and when it is null each of those prints as "null".
     */
    public com.draviria.joyride.battle.model.GameSummary gameSummary;

    public static final Companion Companion = new Companion(null);

    public final class GameWebClient extends WebViewClient {

        // All navigation inside the game view is blocked.
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // A null view or URL ends in an exception. Otherwise true is returned, so the WebView
            // does not follow the link itself.
            if (webView == null) {
                Intrinsics.checkParameterIsNotNull(null, "view");
                throw null;
            } else if (url == null) {
                Intrinsics.checkParameterIsNotNull(null, "url");
                throw null;
            } else {
                return true;
            }
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            // The listener hears onPageFinished first, and only then is the delayed check
            // scheduled.
            GameWebViewListener gameWebViewListener = GameWebViewHandler.this.listener;
            if (gameWebViewListener != null) {
                gameWebViewListener.onPageFinished();
            }
            AppUtils.isNeverEnabled();
            // Marks the load as failed if the game has not reported "loaded" within the timeout.
            GameWebViewHandler.this.handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    // Runs after getDelayToFireLoadFailAfterWebLoaded seconds, converted to
                    // milliseconds, so a setting of 10 waits 10000 ms. If the page's "loaded"
                    // event arrived in the meantime, state is LOADED and nothing happens. If a
                    // main-frame error already set NOT_LOADED, nothing happens either, so the
                    // listener is not told twice.
                    GameWebViewHandler gameWebViewHandler = GameWebViewHandler.this;
                    if (gameWebViewHandler.state == LoadState.LOADING) {
                        gameWebViewHandler.state = LoadState.NOT_LOADED;
                        GameWebViewListener gameWebViewListener = gameWebViewHandler.listener;
                        if (gameWebViewListener != null) {
                            gameWebViewListener.onUrlLoadingFailed();
                        }
                        com.draviria.joyride.battle.model.GameSummary summary = gameWebViewHandler.gameSummary;
                        // String concatenation turns a null summary into "null" fields, for
                        // example "WebAndroid::null::null::null:urlLoadingFailed".
                        AppUtils.sendClientLog("WebAndroid::" + (summary != null ? summary.getGenre() : null) + "::" + (summary != null ? summary.getGameSessionId() : null) + "::" + (summary != null ? summary.getRoomName() : null) + ":urlLoadingFailed", true);
                    }
                }
            }, BattleConfig.accessor.getDelayToFireLoadFailAfterWebLoaded() * 1000);
        }

        /**
         * WebView calls this for any failing request the page makes, not just the main document.
         * Only a main document failure while LOADING marks the whole load NOT_LOADED and reports
         * onUrlLoadingFailed once.
         */
        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            // Each null argument is rejected with an exception; the real work happens only in the
            // branch where the error is non-null.
            if (webView == null) {
                Intrinsics.checkParameterIsNotNull(null, "view");
                throw null;
            } else if (webResourceRequest == null) {
                Intrinsics.checkParameterIsNotNull(null, "request");
                throw null;
            } else if (webResourceError != null) {
                // The default handling still runs for every failing request, whether or not it
                // counts as a load failure below.
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                GameWebViewHandler gameWebViewHandler = GameWebViewHandler.this;
                if (gameWebViewHandler.state == LoadState.LOADING && webResourceRequest.isForMainFrame()) {
                    gameWebViewHandler.state = LoadState.NOT_LOADED;
                    GameWebViewListener gameWebViewListener = gameWebViewHandler.listener;
                    if (gameWebViewListener != null) {
                        gameWebViewListener.onUrlLoadingFailed();
                    }
                    // Starts from the error's toString. From API 23 on, the description replaces
                    // it, but only when it is a String; any other CharSequence, or null, gives the
                    // literal text "null".
                    String errorText = webResourceError.toString();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Object description = webResourceError.getDescription();
                        if (!(description instanceof String)) {
                            description = null;
                        }
                        String descriptionText = (String) description;
                        if (descriptionText != null) {
                            errorText = descriptionText;
                        } else {
                            errorText = "null";
                        }
                    }
                    com.draviria.joyride.battle.model.GameSummary summary = gameWebViewHandler.gameSummary;
                    // The error text follows the usual prefix, for example
                    // "WebAndroid::puzzle::s1::r1:urlLoadingFailed:net error".
                    AppUtils.sendClientLog("WebAndroid::" + (summary != null ? summary.getGenre() : null) + "::" + (summary != null ? summary.getGameSessionId() : null) + "::" + (summary != null ? summary.getRoomName() : null) + ":urlLoadingFailed:" + errorText, true);
                }
            } else {
                Intrinsics.checkParameterIsNotNull(null, "error");
                throw null;
            }
        }
    }

    /**
     * Logs script errors while a load is in progress, and answers every JavaScript dialog at once
     * without showing any UI.
     */
    public final class GameChromeClient extends WebChromeClient {

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Only ERROR-level messages are considered, and they are logged only while state is
            // LOADING. Each is logged with the session id, message, line number and source, for
            // example "WebAndroid::s1:chrome:x is undefined line12 of game.js".
            if (consoleMessage != null && consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                GameWebViewHandler gameWebViewHandler = GameWebViewHandler.this;
                if (gameWebViewHandler.state == LoadState.LOADING) {
                    com.draviria.joyride.battle.model.GameSummary summary = gameWebViewHandler.gameSummary;
                    AppUtils.sendClientLog("WebAndroid::" + (summary != null ? summary.getGameSessionId() : null) + ":chrome:" + consoleMessage.message() + " line" + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId(), true);
                }
            }
            // Returns the default result, so normal console handling is unchanged.
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
            if (webView == null) {
                Intrinsics.checkParameterIsNotNull(null, "view");
                throw null;
            } else if (url == null) {
                Intrinsics.checkParameterIsNotNull(null, "url");
                throw null;
            } else if (message == null) {
                Intrinsics.checkParameterIsNotNull(null, "message");
                throw null;
            } else if (jsResult != null) {
                // Confirming and returning true means no alert is shown and the page script
                // continues as if the user pressed OK.
                jsResult.confirm();
                return true;
            } else {
                Intrinsics.checkParameterIsNotNull(null, "result");
                throw null;
            }
        }

        @Override
        public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
            if (webView == null) {
                Intrinsics.checkParameterIsNotNull(null, "view");
                throw null;
            } else if (url == null) {
                Intrinsics.checkParameterIsNotNull(null, "url");
                throw null;
            } else if (message == null) {
                Intrinsics.checkParameterIsNotNull(null, "message");
                throw null;
            } else if (jsResult != null) {
                // Cancelling makes confirm() return false in the page.
                jsResult.cancel();
                return true;
            } else {
                Intrinsics.checkParameterIsNotNull(null, "result");
                throw null;
            }
        }

        @Override
        public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
            if (webView == null) {
                Intrinsics.checkParameterIsNotNull(null, "view");
                throw null;
            } else if (url == null) {
                Intrinsics.checkParameterIsNotNull(null, "url");
                throw null;
            } else if (message == null) {
                Intrinsics.checkParameterIsNotNull(null, "message");
                throw null;
            } else if (defaultValue == null) {
                Intrinsics.checkParameterIsNotNull(null, "defaultValue");
                throw null;
            } else if (jsPromptResult != null) {
                // Cancelling makes prompt() return null in the page, so the default value is
                // ignored.
                jsPromptResult.cancel();
                return true;
            } else {
                Intrinsics.checkParameterIsNotNull(null, "result");
                throw null;
            }
        }
    }

    /**
     * Methods the page script calls as the object named "jsInterfaceName". WebView runs them on
     * its own background thread, so each one only posts work to the main executor's handler, and
     * the listener is called on the main thread in the order the calls arrive.
     */
    public final class JsBridge {

        @JavascriptInterface
        public final void updateGameStateToWebView(String state, String score) {
            // A null state is rejected with an exception on the bridge thread, and no event is
            // posted. The score may be null.
            if (state != null) {
                String logTag = GameWebViewHandler.this.tag;
                StringBuilder sb = new StringBuilder();
                sb.append("updateGameStateToWebView(): State - ");
                sb.append(state);
                sb.append(" Score - ");
                sb.append(score);
                MainThreadExecutor mainExecutor = ThreadManager.getInstance().mainExecutor;
                // Final copies for the posted runnable. handleEvent then runs on the main thread,
                // where state is also changed by the page callbacks.
                final String eventState = state;
                final String eventScore = score;
                mainExecutor.handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        GameWebViewHandler.access$handleEvent(GameWebViewHandler.this, eventState, eventScore);
                    }
                });
                return;
            }
            Intrinsics.checkParameterIsNotNull(null, "state");
            throw null;
        }

        @JavascriptInterface
        public final void updateScoreToWebView(String score) {
            // No null check here: updateScore drops a null or non-integer score without telling
            // the listener.
            String logTag = GameWebViewHandler.this.tag;
            StringBuilder sb = new StringBuilder();
            sb.append("updateScoreToWebView(): Score - ");
            sb.append(score);
            MainThreadExecutor mainExecutor = ThreadManager.getInstance().mainExecutor;
            final String eventScore = score;
            mainExecutor.handler.post(new Runnable() {
                @Override
                public final void run() {
                    GameWebViewHandler.access$updateScore(GameWebViewHandler.this, eventScore);
                }
            });
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        /**
         * Tears down a view in a fixed order. It clears the view's data, loads about:blank,
         * pauses, removes child views, unregisters the bridge under the same name the constructor
         * used, and calls destroy last, because the view must not be used after that. A null view
         * makes every step a no-op.
         */
        public final void clearWebView(WebView view) {
            if (view != null) {
                view.clearMatches();
            }
            if (view != null) {
                view.clearHistory();
            }
            if (view != null) {
                view.clearFormData();
            }
            if (view != null) {
                view.clearSslPreferences();
            }
            if (view != null) {
                view.canGoBack();
            }
            if (view != null) {
                view.loadUrl("about:blank");
            }
            if (view != null) {
                view.onPause();
            }
            if (view != null) {
                view.removeAllViews();
            }
            if (view != null) {
                view.removeJavascriptInterface("jsInterfaceName");
            }
            if (view != null) {
                view.destroyDrawingCache();
            }
            if (view != null) {
                view.destroy();
            }
        }
    }

    public GameWebViewHandler(WebView webView, GameWebViewListener gameWebViewListener) {
        this.webView = webView;
        this.listener = gameWebViewListener;
        this.tag = "BaseGameWebViewHandler";
        this.state = LoadState.NOT_LOADED;
        // The no-argument Handler binds to the Looper of the constructing thread, so the handler
        // must be built on a thread that has one, normally the main thread.
        this.handler = new Handler();
        AppUtils.isNeverEnabled();
        // With a null view, no settings, clients or bridge are installed; the handler still works
        // and later calls see a null view.
        if (this.webView != null) {
            WebSettings webSettings = this.webView.getSettings();
            if (webSettings != null) {
                // Needed both for the page's own script and for the javascript: URLs that
                // startGamePlay, pauseGame and restartGame load.
                webSettings.setJavaScriptEnabled(true);
            }
            WebSettings webSettings2 = this.webView.getSettings();
            if (webSettings2 != null) {
                webSettings2.setUseWideViewPort(true);
            }
            WebSettings webSettings3 = this.webView.getSettings();
            if (webSettings3 != null) {
                webSettings3.setLoadWithOverviewMode(true);
            }
            WebSettings webSettings4 = this.webView.getSettings();
            if (webSettings4 != null) {
                // Lets the game page use localStorage and sessionStorage.
                webSettings4.setDomStorageEnabled(true);
            }
            WebSettings webSettings5 = this.webView.getSettings();
            if (webSettings5 != null) {
                webSettings5.setSupportZoom(false);
            }
            this.webView.setWebViewClient(new GameWebClient());
            this.webView.setWebChromeClient(new GameChromeClient());
            // The name here must match the one removed in clearWebView and the object name the
            // page calls.
            this.webView.addJavascriptInterface(new JsBridge(), "jsInterfaceName");
        }
    }

    public final void loadGame(String gameName, String gameGenre) {
        if (gameName == null) {
            Intrinsics.checkParameterIsNotNull(null, "gameName");
            throw null;
        } else if (gameGenre == null) {
            Intrinsics.checkParameterIsNotNull(null, "genre");
            throw null;
        } else if (this.state == LoadState.LOADED) {
            StringBuilder sb = new StringBuilder();
            sb.append("WebAndroid::");
            com.draviria.joyride.battle.model.GameSummary gameSummary2 = this.gameSummary;
            // Prefers the summary's genre and falls back to the argument. With no summary and
            // gameGenre "2048", the log reads "WebAndroid::2048::null::null:loadUrl: dummy
            // onGameStateLoaded ".
            String genre = gameSummary2 != null ? gameSummary2.getGenre() : null;
            if (genre == null) {
                genre = gameGenre;
            }
            sb.append(genre);
            sb.append("::");
            com.draviria.joyride.battle.model.GameSummary gameSummary3 = this.gameSummary;
            sb.append(gameSummary3 != null ? gameSummary3.getGameSessionId() : null);
            sb.append("::");
            com.draviria.joyride.battle.model.GameSummary gameSummary4 = this.gameSummary;
            sb.append(gameSummary4 != null ? gameSummary4.getRoomName() : null);
            sb.append(":");
            sb.append("loadUrl: dummy onGameStateLoaded ");
            AppUtils.sendClientLog(sb.toString(), true);
            GameWebViewListener gameWebViewListener = this.listener;
            if (gameWebViewListener != null) {
                gameWebViewListener.onGameStateLoaded();
            }
        } else {
            // Drops any pending fail check from a previous load before the new request starts.
            this.handler.removeCallbacksAndMessages(null);
            final String fallbackGenre = gameGenre;
            GameWebViewHelper.requestGameWebView(gameGenre, new Function1() {

                @Override
                public Object invoke(Object obj) {
                    invoke((ApiResponse) obj);
                    return Unit.INSTANCE;
                }

                public final void invoke(ApiResponse apiResponse) {
                    String genreForLog;
                    String genreForFailLog;
                    if (apiResponse == null) {
                        Intrinsics.checkParameterIsNotNull(null, "apiResponse");
                        throw null;
                    }
                    // isSuccessful is a nullable Boolean, so a null value takes the failure branch
                    // just like false.
                    Boolean isSuccessful = apiResponse.isSuccessful();
                    if (isSuccessful != null && isSuccessful.booleanValue()) {
                        // Set before the load is posted, so errors and the post-load check caused
                        // by this load find LOADING.
                        GameWebViewHandler.this.state = LoadState.LOADING;
                        ThreadManager.getInstance().mainExecutor.handler.post(new WebLoadRunnable(0, GameWebViewHandler.this, apiResponse));
                        StringBuilder sb = new StringBuilder();
                        sb.append("WebAndroid::");
                        com.draviria.joyride.battle.model.GameSummary gameSummary = GameWebViewHandler.this.gameSummary;
                        String genre = gameSummary != null ? gameSummary.getGenre() : null;
                        if (genre != null) {
                            genreForLog = genre;
                        } else {
                            genreForLog = fallbackGenre;
                        }
                        sb.append(genreForLog);
                        sb.append("::");
                        com.draviria.joyride.battle.model.GameSummary gameSummary2 = GameWebViewHandler.this.gameSummary;
                        sb.append(gameSummary2 != null ? gameSummary2.getGameSessionId() : null);
                        sb.append("::");
                        com.draviria.joyride.battle.model.GameSummary gameSummary3 = GameWebViewHandler.this.gameSummary;
                        sb.append(gameSummary3 != null ? gameSummary3.getRoomName() : null);
                        sb.append(":urlLoading");
                        AppUtils.sendClientLog(sb.toString(), true);
                    } else {
                        // State is left as it was. The failure is logged with the
                        // ":urlLoadingFailed:webViewDataNull" suffix, and a WebLoadRunnable built
                        // with 1 and the same response is posted to the main thread.
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append("WebAndroid::");
                        com.draviria.joyride.battle.model.GameSummary gameSummary4 = GameWebViewHandler.this.gameSummary;
                        String genre2 = gameSummary4 != null ? gameSummary4.getGenre() : null;
                        if (genre2 != null) {
                            genreForFailLog = genre2;
                        } else {
                            genreForFailLog = fallbackGenre;
                        }
                        sb2.append(genreForFailLog);
                        sb2.append("::");
                        com.draviria.joyride.battle.model.GameSummary gameSummary5 = GameWebViewHandler.this.gameSummary;
                        sb2.append(gameSummary5 != null ? gameSummary5.getGameSessionId() : null);
                        sb2.append("::");
                        com.draviria.joyride.battle.model.GameSummary gameSummary6 = GameWebViewHandler.this.gameSummary;
                        sb2.append(gameSummary6 != null ? gameSummary6.getRoomName() : null);
                        sb2.append(":urlLoadingFailed:webViewDataNull");
                        AppUtils.sendClientLog(sb2.toString(), true);
                        ThreadManager.getInstance().mainExecutor.handler.post(new WebLoadRunnable(1, GameWebViewHandler.this, apiResponse));
                    }
                }
            });
        }
    }

    public final void loadEngineData(final EngineData engineData) {
        // Clears pending fail checks, as loadGame does, before deciding anything.
        this.handler.removeCallbacksAndMessages(null);
        String url = engineData != null ? engineData.getUrl() : null;
        // TextUtils.isEmpty treats both null and "" as empty, so a null engineData, a null URL or
        // an empty URL all take the failure path below.
        if (!TextUtils.isEmpty(url)) {
            // Marked LOADING before the URL is posted, so the page's error and finish callbacks
            // find the load in progress.
            this.state = LoadState.LOADING;
            ThreadManager.getInstance().mainExecutor.handler.post(new Runnable() {
                @Override
                public final void run() {
                    WebView webView = GameWebViewHandler.this.webView;
                    if (webView != null) {
                        // The URL is read again when the runnable runs on the main thread, and the
                        // load is skipped if the view has been released by then.
                        webView.loadUrl(engineData != null ? engineData.getUrl() : null);
                    }
                }
            });
            StringBuilder sb = new StringBuilder();
            sb.append("WebAndroid::");
            com.draviria.joyride.battle.model.GameSummary gameSummary2 = this.gameSummary;
            sb.append(gameSummary2 != null ? gameSummary2.getGenre() : null);
            sb.append("::");
            com.draviria.joyride.battle.model.GameSummary gameSummary3 = this.gameSummary;
            sb.append(gameSummary3 != null ? gameSummary3.getGameSessionId() : null);
            sb.append("::");
            com.draviria.joyride.battle.model.GameSummary gameSummary4 = this.gameSummary;
            sb.append(gameSummary4 != null ? gameSummary4.getRoomName() : null);
            sb.append(":");
            sb.append("urlLoading:withEngineData:");
            sb.append(engineData != null ? engineData.getUrl() : null);
            AppUtils.sendClientLog(sb.toString(), true);
            return;
        }
        // On an empty URL the state is not changed. The failure is logged, and onUrlLoadingFailed
        // is posted to the main thread instead of being called here.
        StringBuilder failLog = new StringBuilder();
        failLog.append("WebAndroid::");
        com.draviria.joyride.battle.model.GameSummary gameSummary5 = this.gameSummary;
        failLog.append(gameSummary5 != null ? gameSummary5.getGenre() : null);
        failLog.append("::");
        com.draviria.joyride.battle.model.GameSummary gameSummary6 = this.gameSummary;
        failLog.append(gameSummary6 != null ? gameSummary6.getGameSessionId() : null);
        failLog.append("::");
        com.draviria.joyride.battle.model.GameSummary gameSummary7 = this.gameSummary;
        failLog.append(gameSummary7 != null ? gameSummary7.getRoomName() : null);
        failLog.append(":urlLoadingFailed:emptyEngineData");
        AppUtils.sendClientLog(failLog.toString(), true);
        ThreadManager.getInstance().mainExecutor.handler.post(new Runnable() {
            @Override
            public final void run() {
                GameWebViewListener gameWebViewListener = GameWebViewHandler.this.listener;
                if (gameWebViewListener != null) {
                    gameWebViewListener.onUrlLoadingFailed();
                }
            }
        });
    }

    public final void startGamePlay(String genre) {
        // A null genre is rejected with an exception before anything is logged.
        if (genre != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("WebAndroid::startGamePlay::");
            sb.append(genre);
            AppUtils.sendClientLog(sb.toString(), true);
            WebView view = this.webView;
            if (view != null) {
                // Runs the page's startGamePlay function through a javascript: URL; any return
                // value is discarded.
                view.loadUrl("javascript:startGamePlay();");
                return;
            }
            return;
        }
        Intrinsics.checkParameterIsNotNull(null, "genre");
        throw null;
    }

    public final void pauseGame() {
        WebView view = this.webView;
        if (view != null) {
            // Same approach as startGamePlay, without a log line; nothing happens if the view is
            // null or released.
            view.loadUrl("javascript:pauseGame();");
        }
    }

    public final void evaluateScore() {
        WebView view = this.webView;
        if (view != null) {
            // evaluateJavascript returns the result to the callback as a JSON-encoded string,
            // which is why it is used for the score.
            view.evaluateJavascript("javascript:evaluateScore();", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String result) {
                    String logTag = GameWebViewHandler.this.tag;
                    StringBuilder sb = new StringBuilder();
                    sb.append("evaluateScore(): Score - ");
                    sb.append(result);
                    Integer integer;
                    // A number parses directly, so "42" gives 42. A quoted string such as
                    // "\"42\"", "null" or a null result parses to null and is reported as 0.
                    if (result != null) {
                        integer = StringsKt.toIntOrNull(result);
                    } else {
                        integer = null;
                    }
                    GameWebViewListener gameWebViewListener = GameWebViewHandler.this.listener;
                    if (gameWebViewListener != null) {
                        gameWebViewListener.onEvaluateScoreResult(integer != null ? integer.intValue() : 0);
                    }
                }
            });
        }
    }

    /**
     * Bit 1 of defaultsMask nulls the summary and bit 2 nulls gameName, so defaultsMask = 3 restarts with both null.
     */
    public static void restartGame$default(GameWebViewHandler gameWebViewHandler, com.draviria.joyride.battle.model.GameSummary summary, String gameName, int defaultsMask) {
        if ((defaultsMask & 1) != 0) {
            summary = null;
        }
        if ((defaultsMask & 2) != 0) {
            gameName = null;
        }
        gameWebViewHandler.restartGame(summary, gameName);
    }

    /**
     * Stores the summary, even a null one, so later log lines use it. The page gets the summary as
     * JSON, or an empty GameSummary when it is null.
     */
    public final void restartGame(com.draviria.joyride.battle.model.GameSummary summary, String gameName) {
        this.gameSummary = summary;
        String json = GsonParser.getInstance().gson.toJson(summary != null ? summary : new com.draviria.joyride.battle.model.GameSummary());
        AppUtils.sendClientLog("WebAndroid::restartGame::" + (summary != null ? summary.getGenre() : null) + "::" + json, true);
        StringBuilder sb = new StringBuilder();
        sb.append("javascript:restartGame(");
        // Each single quote in the JSON gets a backslash. For example {"roomName":"a'b"} becomes
        // {"roomName":"a\'b"}, which inside a JavaScript string literal still reads a'b. The JSON
        // is then passed as the argument of restartGame(...).
        sb.append(StringsKt.replace(json, "'", "\\'", false));
        sb.append(");");
        String script = sb.toString();
        WebView view = this.webView;
        if (view != null) {
            view.loadUrl(script);
        }
        // Only the names "2048-4x4" and "2048" get onGameStateReset straight away from this side;
        // other games are reset for the listener only when their page sends the "reset" event.
        if (gameName != null && LazyFactory.contains(new String[]{"2048-4x4", "2048"}, gameName)) {
            GameWebViewListener gameWebViewListener = this.listener;
            if (gameWebViewListener != null) {
                gameWebViewListener.onGameStateReset();
            }
        }
    }

    public final void release() {
        // The listener is cleared first, so callbacks that fire while the view is torn down, such
        // as the finish of the about:blank load, reach no one.
        this.listener = null;
        Companion.clearWebView(this.webView);
        // Nulling the field makes later control calls do nothing; a released handler is not meant
        // to load again through this view.
        this.webView = null;
    }

    /**
     * Static entry point the bridge's posted runnable uses to reach handleEvent.
     */
    public static final void access$handleEvent(GameWebViewHandler gameWebViewHandler, String event, String data) {
        gameWebViewHandler.handleEvent(event, data);
    }

    /**
     * Matching is exact and case-sensitive. The event must be non-null, which the bridge
     * guarantees by rejecting a null state before posting.
     */
    public final void handleEvent(String event, String data) {
        Integer integer2;
        if (event.equals("loaded")) {
            // A "loaded" event is accepted from any state. Arriving while NOT_LOADED, for example
            // after the fail check already ran, is only logged as an anomaly before the state
            // moves to LOADED.
            if (this.state == LoadState.NOT_LOADED) {
                com.draviria.joyride.battle.model.GameSummary summary = this.gameSummary;
                AppUtils.sendClientLog("WebAndroid::" + (summary != null ? summary.getGameSessionId() : null) + ": loaded came without loading", true);
            }
            // Moving to LOADED also makes any pending post-load check do nothing.
            this.state = LoadState.LOADED;
            GameWebViewListener gameWebViewListener = this.listener;
            if (gameWebViewListener != null) {
                gameWebViewListener.onGameStateLoaded();
            }
        } else if (event.equals("reset")) {
            GameWebViewListener gameWebViewListener2 = this.listener;
            if (gameWebViewListener2 != null) {
                gameWebViewListener2.onGameStateReset();
            }
        } else if (event.equals("start")) {
            GameWebViewListener gameWebViewListener3 = this.listener;
            if (gameWebViewListener3 != null) {
                gameWebViewListener3.onGameStateStarted();
            }
        } else if (event.equals("end")) {
            // The final score comes from data; null or anything that is not an integer gives 0, so
            // "120" gives 120 and "12.5" gives 0.
            if (data != null) {
                integer2 = StringsKt.toIntOrNull(data);
            } else {
                integer2 = null;
            }
            GameWebViewListener gameWebViewListener4 = this.listener;
            if (gameWebViewListener4 != null) {
                gameWebViewListener4.onGameStateEnded(integer2 != null ? integer2.intValue() : 0);
            }
        } else if (event.equals("disconnected")) {
            GameWebViewListener gameWebViewListener5 = this.listener;
            if (gameWebViewListener5 != null) {
                gameWebViewListener5.onGameStateDisconnected();
            }
        } else if (event.equals("matchFailed")) {
            GameWebViewListener gameWebViewListener6 = this.listener;
            if (gameWebViewListener6 != null) {
                gameWebViewListener6.onGameStatematchFailed();
            }
        } else if (event.equals("log")) {
            // "log" events are only written to the client log below.
        } else {
            // "turn" and "playersState" pass the raw data string through. Any other name reaches
            // no listener method and is only logged below.
            if (event.equals("turn")) {
                GameWebViewListener gameWebViewListener7 = this.listener;
                if (gameWebViewListener7 != null) {
                    gameWebViewListener7.onGamePlayerTurn(data);
                }
            } else if (event.equals("playersState")) {
                GameWebViewListener gameWebViewListener8 = this.listener;
                if (gameWebViewListener8 != null) {
                    gameWebViewListener8.onGamePlayersStateReceived(data);
                }
            }
        }
        // Every event, recognised or not, is logged. For example "start" with null data and no
        // summary gives "WebAndroid::null::null::null:start:-".
        StringBuilder sb = new StringBuilder();
        sb.append("WebAndroid::");
        com.draviria.joyride.battle.model.GameSummary gameSummary2 = this.gameSummary;
        sb.append(gameSummary2 != null ? gameSummary2.getGenre() : null);
        sb.append("::");
        com.draviria.joyride.battle.model.GameSummary gameSummary3 = this.gameSummary;
        sb.append(gameSummary3 != null ? gameSummary3.getGameSessionId() : null);
        sb.append("::");
        com.draviria.joyride.battle.model.GameSummary gameSummary4 = this.gameSummary;
        sb.append(gameSummary4 != null ? gameSummary4.getRoomName() : null);
        sb.append(':');
        sb.append(event);
        sb.append(':');
        if (data == null) {
            data = "-";
        }
        sb.append(data);
        String logLine = sb.toString();
        AppUtils.isNeverEnabled();
        AppUtils.sendClientLog(logLine, true);
    }

    /**
     * Static entry point the bridge's posted runnable uses to reach updateScore.
     */
    public static final void access$updateScore(GameWebViewHandler gameWebViewHandler, String event) {
        gameWebViewHandler.updateScore(event);
    }

    /**
     * The listener is called only for a parseable integer: "7" reports 7, while null, "" or "7.5"
     * are dropped without any call or log.
     */
    public final void updateScore(String scoreText) {
        if (scoreText != null) {
            Integer integer = StringsKt.toIntOrNull(scoreText);
            if (integer != null) {
                int score = integer.intValue();
                GameWebViewListener gameWebViewListener = this.listener;
                if (gameWebViewListener != null) {
                    gameWebViewListener.onScoreUpdated(score);
                }
            }
        }
    }
}
