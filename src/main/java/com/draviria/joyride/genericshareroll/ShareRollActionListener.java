/*
 * Callbacks a share roll invokes, either with a platform or with extras after a pre-share action.
 */
package com.draviria.joyride.genericshareroll;

import java.util.Map;

import app.share.SharePlatform;

public interface ShareRollActionListener {
    void share(SharePlatform dismissedSharePlatform);

    void shareAfterPreShareAction(Map<Object, ? extends Object> extras);
}
