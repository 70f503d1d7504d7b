package app.engage.pushamp;

import android.content.Context;

import k.p.pushamp.PushAmpController;
import k.p.pushamp.campaign.CampaignDependencies;
import k.p.pushamp.campaign.local.LocalCampaignStore;
import k.p.pushamp.campaign.remote.RemoteRepository;

/**
 * Holds the one push-amp controller, built on first use with the local campaign store and the
 * remote repository.
 */
public class PushAmp {

    public static volatile PushAmp instance;

    public PushAmpController controller;

    public static PushAmp getInstance() {
        if (instance == null) {
            synchronized (PushAmp.class) {
                if (instance == null) {
                    instance = new PushAmp();
                }
            }
        }
        return instance;
    }

    public synchronized PushAmpController getController(Context context) {
        if (controller == null) {
            Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            controller = new PushAmpController(new CampaignDependencies(new LocalCampaignStore(appContext), new RemoteRepository()));
        }
        return controller;
    }
}
