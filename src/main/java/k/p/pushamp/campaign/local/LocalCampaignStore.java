package k.p.pushamp.campaign.local;

import android.content.Context;

import app.engage.core.RemoteSdkConfig;

public class LocalCampaignStore {
    public Context context;
    public LocalCampaignStore(Context context) {
        this.context = context;
    }

    /**
     * Both values are read from the RemoteSdkConfig singleton on every call, never cached.
     */
    public long getSyncDelay() {
        return RemoteSdkConfig.getInstance().syncDelay;
    }


    public RemoteSdkConfig getConfig() {
        return RemoteSdkConfig.getInstance();
    }
}
