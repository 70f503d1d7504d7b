// Stand-in for the Facebook SDK 4.x (sign-in and sharing host, not served here): the sharer; Result is its result.
package com.facebook.share;

public interface Sharer {

    final class Result {
        public final String postId;

        public Result(String postId) {
            this.postId = postId;
        }
    }
}
