package k.p.pushamp.campaign.local;

import android.content.Context;

import app.engage.core.SdkConfig2;

public class LocalCampaignStore {
    public Context context;
    public LocalCampaignStore(Context context) {
        this.context = context;
    }

    /**
     * Both values are read from the SdkConfig2 singleton on every call, never cached.
     */
    public long getSyncDelay() {
        return SdkConfig2.getInstance().syncDelay;
    }


    public SdkConfig2 getConfig() {
        return SdkConfig2.getInstance();
    }
}
