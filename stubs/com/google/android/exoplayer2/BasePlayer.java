// Stand-in for ExoPlayer 2 (video, the old API the code uses; not served here): the base player; `a` is its listener holder.
package com.google.android.exoplayer2;

public abstract class BasePlayer implements Player {

    public static final class a {
        public final Player.EventListener a;

        public a(Player.EventListener listener) {
            this.a = listener;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof a && ((a) other).a.equals(a);
        }

        @Override
        public int hashCode() {
            return a.hashCode();
        }
    }
}
