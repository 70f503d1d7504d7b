/*
 * Watches each request the FAQ WebView makes on Lollipop and newer; when one equals the mail link
 * it stops loading, opens the support e-mail, logs the click, steps back in history if it can and
 * reloads the FAQ page. Every request, matched or not, is still handed to the default client.
 */
package app.language.select;

import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import app.text.AppStrings;

import kotlin.jvm.internal.Intrinsics;

public final class FaqWebViewClient
   extends WebViewClient
{
   @Override
   public WebResourceResponse shouldInterceptRequest(final WebView view, WebResourceRequest request)
   {
      Intrinsics.checkParameterIsNotNull(view, "view");
      Intrinsics.checkParameterIsNotNull(request, "request");
      // The mail link inside the FAQ page opens the support e-mail instead of loading
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Intrinsics.areEqual(request.getUrl().toString(), AppStrings.mailtoLink)) {
         // shouldInterceptRequest is called off the UI thread, so the WebView and fragment work is
         // posted to run on the view's thread.
         view.post(new Runnable() {
            @Override
            public final void run() {
               view.stopLoading();
               // The activity is null once the fragment is detached; then no e-mail is sent but
               // the click is still logged.
               FragmentActivity activity = faqFragment.getActivity();
               if (activity != null) {
                  FaqFragment fragment = faqFragment;
                  Intrinsics.checkExpressionValueIsNotNull(activity, "it");
                  fragment.sendSupportEmail(activity);
               }

               faqFragment.trackHelpMailClick();
               if (view.canGoBack()) {
                  view.goBack();
               }

               view.loadUrl(AppStrings.faqUrl);
            }
         });
      }

      return super.shouldInterceptRequest(view, request);
   }

   public final FaqFragment faqFragment;

   public FaqWebViewClient(FaqFragment fragment) {
      this.faqFragment = fragment;
   }
}
