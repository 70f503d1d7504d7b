/*
 * Card view that inflates view_custom_webview into itself and hands out the web view inside it
 * through a per-instance lookup cache. Both shorter constructors chain to the three-argument one,
 * so the layout is inflated whichever constructor is used.
 */
package com.draviria.joyride.game.gameshow.gameOn.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import androidx.cardview.widget.CardView;

import com.draviria.joyride.R;

import java.util.HashMap;

import app.ViewIds;

public final class CustomWebView extends CardView {
   public HashMap viewCache;

   public final WebView getWebView() {
      // The cast throws ClassCastException if the id resolves to a view that is not a WebView.
      return (WebView)this.findViewCached(ViewIds.webView);
   }

   // Looks a child view up once and keeps it by id
   public View findViewCached(int id) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View cached = (View)this.viewCache.get(Integer.valueOf(id));
      View view = cached;
      // A null lookup result is stored too, but a stored null reads back as null, so a later call
      // searches again; only views that were found get reused.
      if(cached == null) {
         View found = view = this.findViewById(id);
         this.viewCache.put(Integer.valueOf(id), found);
         return view;
      } else {
         return view;
      }
   }

   public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      LayoutInflater.from(this.getContext()).inflate(R.layout.view_custom_webview, this);
   }

   public CustomWebView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public CustomWebView(Context context) {
      this(context, (AttributeSet)null, 0);
   }
}
