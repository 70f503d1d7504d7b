/*
 * Pre-Lollipop counterpart of FaqWebViewClient using the String-URL overload: a request exactly
 * equal to the mail link triggers the support e-mail and a logged click, then the FAQ page is
 * loaded again, without first stepping back in history.
 */
package app.language.select;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import app.text.AppStrings;

import kotlin.jvm.internal.Intrinsics;

public final class LegacyFaqWebViewClient
   extends WebViewClient
{
   @Override
   public WebResourceResponse shouldInterceptRequest(final WebView view, String url)
   {
      Intrinsics.checkParameterIsNotNull(view, "view");
      Intrinsics.checkParameterIsNotNull(url, "url");
      // The mail link inside the FAQ page opens the support e-mail instead of loading
      if (Intrinsics.areEqual(url, AppStrings.mailtoLink)) {
         // The callback runs off the UI thread, so the WebView and fragment work is posted; a
         // detached fragment skips the e-mail but still logs the click.
         view.post(new Runnable() {
            @Override
            public final void run() {
               view.stopLoading();
               FragmentActivity activity = faqFragment.getActivity();
               if (activity != null) {
                  FaqFragment fragment = faqFragment;
                  Intrinsics.checkExpressionValueIsNotNull(activity, "it");
                  fragment.sendSupportEmail(activity);
               }

               faqFragment.trackHelpMailClick();
               view.loadUrl(AppStrings.faqUrl);
            }
         });
      }

      return super.shouldInterceptRequest(view, url);
   }

   public final FaqFragment faqFragment;

   public LegacyFaqWebViewClient(FaqFragment fragment) {
      this.faqFragment = fragment;
   }
}
