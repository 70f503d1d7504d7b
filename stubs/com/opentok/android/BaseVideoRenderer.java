// Stand-in for the OpenTok Android SDK (video host, not rebuilt here): the renderer that video frames are handed to.
package com.opentok.android;

import android.view.View;

public abstract class BaseVideoRenderer {

    public static final String STYLE_VIDEO_SCALE = "STYLE_VIDEO_SCALE";
    public static final String STYLE_VIDEO_FILL = "STYLE_VIDEO_FILL";
    public static final String STYLE_VIDEO_FIT = "STYLE_VIDEO_FIT";

    public static class Frame {
        public void recycle() {
        }
    }

    public abstract void onFrame(Frame frame);

    public abstract void setStyle(String key, String value);

    public abstract void onVideoPropertiesChanged(boolean videoEnabled);

    public abstract View getView();

    public abstract void onPause();

    public abstract void onResume();
}
