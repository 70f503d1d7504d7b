/*
 * Downloads an item by loading its URL in an offscreen WebView with JavaScript and DOM storage
 * enabled, so the WebView fetches the page's resources itself. DownloadWebViewClient reports the
 * result through the stored callback, then clears the view and sets webView to null.
 */
package app.predownload;

import android.webkit.WebView;

import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.downloads.predownload.DownloadableItem;
import com.draviria.joyride.downloads.predownload.IDownloadCompletion;
import com.draviria.joyride.downloads.predownload.IDownloader;

import app.concurrent.ThreadManager;

public class WebViewDownloader implements IDownloader {

  public WebView webView;
  public IDownloadCompletion completionCallback;

  @Override
  public void download(DownloadableItem item, IDownloadCompletion completionCallback) {
    this.completionCallback = completionCallback;
    // A WebView must be created and used on the main thread, so all of this work is posted to the
    // main handler.
    ThreadManager.getInstance().mainExecutor.handler.post(new Runnable() {
      @Override
      public void run() {
        // webView is null after each finished page or main-frame error, so each load builds a
        // fresh view.
        if (webView == null) {
          long s = System.currentTimeMillis();
          webView = new WebView(JoyrideApplication.instance.getApplicationContext());
          webView.getSettings().setJavaScriptEnabled(true);
          webView.getSettings().setDomStorageEnabled(true);
          webView.getSettings().setSupportZoom(false);
          webView.setWebViewClient(new DownloadWebViewClient(WebViewDownloader.this));
          long diff = System.currentTimeMillis() - s;
          String msg = "view creation time" + diff;
        }
        webView.loadUrl(item.url);
      }
    });
  }
}
