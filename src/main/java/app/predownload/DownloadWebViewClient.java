/*
 * Turns a WebView page load into a download result: a finished page counts as success, and an
 * error on the main frame counts as failure.
 */
package app.predownload;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.game.webview.GameWebViewHandler;

public class DownloadWebViewClient extends WebViewClient {

  public final WebViewDownloader downloader;

  public DownloadWebViewClient(WebViewDownloader downloader) {
    this.downloader = downloader;
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
    // The result is reported before the view is cleared. Nulling the field afterwards makes the
    // downloader build a new WebView for its next item.
    downloader.completionCallback.onDownloadCompleted(true);
    GameWebViewHandler.Companion.clearWebView(downloader.webView);
    downloader.webView = null;
  }

  @Override
  public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
    super.onReceivedError(view, request, error);
    // A main-frame load error ends the download with success false.
    if (!request.isForMainFrame()) {
      return;
    }
    downloader.completionCallback.onDownloadCompleted(false);
    GameWebViewHandler.Companion.clearWebView(downloader.webView);
    downloader.webView = null;
  }
}
