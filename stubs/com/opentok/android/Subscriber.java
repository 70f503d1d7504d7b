// Stand-in for the OpenTok Android SDK (video host, not rebuilt here): a subscriber built with Subscriber.Builder.
package com.opentok.android;

import android.content.Context;

public class Subscriber extends SubscriberKit {

    public static class Builder {
        private final Context context;
        private final Stream stream;
        private BaseVideoRenderer renderer;

        public Builder(Context context, Stream stream) {
            this.context = context;
            this.stream = stream;
        }

        public Builder renderer(BaseVideoRenderer renderer) {
            this.renderer = renderer;
            return this;
        }

        public Subscriber build() {
            return new Subscriber(context, stream, renderer);
        }
    }

    protected Subscriber(Context context, Stream stream, BaseVideoRenderer renderer) {
        super(context, stream, renderer);
    }
}
