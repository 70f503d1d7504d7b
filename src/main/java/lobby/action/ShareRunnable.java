/*
 * Wraps a share request as a prioritised task so that SocialShareAction can run it on a background
 * pool; run starts the share on the given platform with the action as the result listener.
 */
package lobby.action;

import app.concurrent.PriorityTask;
import app.concurrent.priority.Priority;
import app.share.SharePlatform;
import app.share.SharingRegistry;
import app.share.content.TextShareContent;

public class ShareRunnable extends PriorityTask {
    public final SocialShareAction action;
    public final TextShareContent shareContent;
    public final SharePlatform shareTarget;

    public ShareRunnable(SocialShareAction action, Priority priority, TextShareContent shareContent, SharePlatform shareTarget) {
        super(priority);

        this.action = action;
        this.shareContent = shareContent;
        this.shareTarget = shareTarget;
    }

    @Override
    public void run() {
        SharingRegistry.getInstance().startShare(shareContent, shareTarget, action, null, null);
    }
}
