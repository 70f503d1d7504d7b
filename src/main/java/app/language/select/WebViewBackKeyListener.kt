/*
 * Listens for keys on a WebView. On a back key press while the page has history, it navigates back
 * and consumes the event; otherwise it returns false so the default back handling runs.
 */
package app.language.select

import android.view.KeyEvent
import android.view.View
import android.webkit.WebView

object WebViewBackKeyListener : View.OnKeyListener {

    override fun onKey(view: View?, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            val webView = view as WebView
            if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                webView.goBack()
                return true
            }
        }
        return false
    }
}
