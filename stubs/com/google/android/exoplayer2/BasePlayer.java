// Stand-in for ExoPlayer 2 (video, the old API the code uses; not served here): the base player and its listener holder.
package com.google.android.exoplayer2;

public abstract class BasePlayer implements Player {

    public static final class ListenerHolder {
        public final Player.EventListener listener;

        public ListenerHolder(Player.EventListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof ListenerHolder && ((ListenerHolder) other).listener.equals(listener);
        }

        @Override
        public int hashCode() {
            return listener.hashCode();
        }
    }
}
