// Stand-in for the Facebook SDK 4.x (sign-in and sharing host, not served here): the sharer; `a` is its result.
package com.facebook.share;

public interface Sharer {

    final class a {
        public final String a;

        public a(String postId) {
            this.a = postId;
        }
    }
}
