/*
 * Shows a full-screen FAQ web page with a back button, and turns taps on the page's mail link into
 * a prefilled support e-mail plus an analytics event. onViewCreated wires the back button,
 * configures and loads the WebView, then installs a WebViewClient chosen by SDK level;
 * FaqWebViewClient or LegacyFaqWebViewClient detects the mail link and calls back into
 * sendSupportEmail and trackHelpMailClick. Views are looked up through a per-fragment id cache
 * that onDestroyView empties.
 */
package app.language.select;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.draviria.joyride.R;

import java.util.HashMap;

import app.ViewIds;
import app.support.AppUtils;
import app.support.DeviceInfo;
import app.text.AppStrings;
import app.ui.room.FullScreenDialogFragment;
import app.util.Utils;

import kotlin.jvm.internal.Intrinsics;

public final class FaqFragment extends FullScreenDialogFragment {
	/**
	 * Maps view id to View for findCachedView; created lazily on first lookup and emptied when the
	 * view hierarchy is destroyed.
	 */
	public HashMap viewCache;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Intrinsics.checkParameterIsNotNull(view, "view");
		super.onViewCreated(view, savedInstanceState);
		((ImageView)this.findCachedView(ViewIds.backButtonFaq)).setOnClickListener(new DismissClickListener(this));
		WebView faqView = (WebView)this.findCachedView(ViewIds.faq);
		Intrinsics.checkExpressionValueIsNotNull(faqView, "faq");
		WebSettings webSettings = faqView.getSettings();
		Intrinsics.checkExpressionValueIsNotNull(webSettings, "webSettings");
		// JavaScript is switched on in this WebView's settings before the page is loaded below.
		webSettings.setJavaScriptEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// The https page may still load http images and media, but no http scripts.
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		((WebView)this.findCachedView(ViewIds.faq)).loadUrl(AppStrings.faqUrl);
		faqView = (WebView)this.findCachedView(ViewIds.faq);
		Intrinsics.checkExpressionValueIsNotNull(faqView, "faq");
		webSettings = faqView.getSettings();
		Intrinsics.checkExpressionValueIsNotNull(webSettings, "faq.settings");
		// Mode 1 is WebSettings.LOAD_CACHE_ELSE_NETWORK: a cached copy is used even if expired,
		// and the network only when nothing is cached.
		webSettings.setCacheMode(1);
		((WebView)this.findCachedView(ViewIds.faq)).setOnKeyListener(WebViewBackKeyListener.INSTANCE);
		// The WebResourceRequest overload of shouldInterceptRequest exists only from Lollipop, so
		// older devices get the String-URL client instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			WebView webView = (WebView)this.findCachedView(ViewIds.faq);
			Intrinsics.checkExpressionValueIsNotNull(webView, "faq");
			webView.setWebViewClient(new FaqWebViewClient(this));
		} else {
			WebView webView = (WebView)this.findCachedView(ViewIds.faq);
			Intrinsics.checkExpressionValueIsNotNull(webView, "faq");
			webView.setWebViewClient(new LegacyFaqWebViewClient(this));
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Intrinsics.checkParameterIsNotNull(inflater, "inflater");
		return inflater.inflate(R.layout.faq_view, container, false);
	}

	public final void sendSupportEmail(Activity currentActivity) {
		String deviceDetails = DeviceInfo.getDeviceDetails(currentActivity);
		// The body is the device details, two line breaks, a --MESSAGE-- marker and two more line
		// breaks; with "\n" as separator it ends "details\n\n--MESSAGE--\n\n".
		String lineSeparator1 = System.getProperty("line.separator");
		String lineSeparator2 = System.getProperty("line.separator");
		String lineSeparator3 = System.getProperty("line.separator");
		String lineSeparator4 = System.getProperty("line.separator");
		AppUtils.sendFeedbackEmail(currentActivity, AppStrings.supportEmail, AppStrings.helpFeedbackTitle, deviceDetails + lineSeparator1 + lineSeparator2 + "--MESSAGE--" + lineSeparator3 + lineSeparator4, -1);
	}

	/**
	 * Posts a NOTIFICATION_GENERIC_CLICK event on the default EventBus tagged viewName faq_view
	 * and buttonName help_mail.
	 */
	public final void trackHelpMailClick() {
		Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", Utils.newHashMapFour("viewName", "faq_view", "buttonName", "help_mail"), org.greenrobot.eventbus.EventBus.getDefault());
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing the cache after the view is torn down keeps later lookups from returning views
		// of the destroyed hierarchy.
		this.releaseViews();
	}

	/**
	 * Returns the cached view for this id, or finds it under getView() and caches it; before the
	 * view exists it returns null without caching. A null lookup result is stored but reads back
	 * as null, so it is searched again next time.
	 */
	public View findCachedView(int id) {
		if (this.viewCache == null) {
			this.viewCache = new HashMap();
		}

		View cachedView = (View)this.viewCache.get(id);
		if (cachedView == null) {
			View rootView = this.getView();
			if (rootView == null) {
				return null;
			}

			View findViewById = rootView.findViewById(id);
			this.viewCache.put(id, findViewById);
			cachedView = findViewById;
		}

		return cachedView;
	}

	@Override
	public void releaseViews() {
		HashMap cache = this.viewCache;
		if (cache != null) {
			cache.clear();
		}

	}
}
