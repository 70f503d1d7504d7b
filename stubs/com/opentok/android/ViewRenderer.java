// Stand-in for the OpenTok Android SDK (video host, not rebuilt here): default renderer, a plain view that keeps the style.
package com.opentok.android;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

class ViewRenderer extends BaseVideoRenderer {

    private final View view;
    final Map<String, String> styles = new HashMap<>();

    ViewRenderer(Context context) {
        view = new View(context);
        view.setBackgroundColor(Color.BLACK);
    }

    @Override
    public void onFrame(Frame frame) {
        frame.recycle();
    }

    @Override
    public void setStyle(String key, String value) {
        styles.put(key, value);
    }

    @Override
    public void onVideoPropertiesChanged(boolean videoEnabled) {
        view.setVisibility(videoEnabled ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }
}
