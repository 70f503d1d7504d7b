// Stand-in for the OpenTok Android SDK (video host, not rebuilt here): a camera publisher built with Publisher.Builder.
package com.opentok.android;

import android.content.Context;

public class Publisher extends PublisherKit {

    public static class Builder {
        private final Context context;
        private String name;
        private BaseVideoCapturer capturer;
        private BaseVideoRenderer renderer;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder capturer(BaseVideoCapturer capturer) {
            this.capturer = capturer;
            return this;
        }

        public Builder renderer(BaseVideoRenderer renderer) {
            this.renderer = renderer;
            return this;
        }

        public Publisher build() {
            return new Publisher(context, name, capturer, renderer);
        }
    }

    private boolean previewing;

    protected Publisher(Context context, String name, BaseVideoCapturer capturer, BaseVideoRenderer renderer) {
        super(context, name, capturer, renderer);
    }

    public void startPreview() {
        if (!previewing && getCapturer() != null) {
            getCapturer().init();
            getCapturer().startCapture();
        }
        previewing = true;
    }

    public void cycleCamera() {
        if (getCapturer() instanceof BaseVideoCapturer.CaptureSwitch) {
            ((BaseVideoCapturer.CaptureSwitch) getCapturer()).cycleCamera();
        }
    }
}
