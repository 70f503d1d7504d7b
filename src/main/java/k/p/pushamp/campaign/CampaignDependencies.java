/*
 * Groups the local store and the remote repository that PushAmpController works through; the
 * constructor only stores the two references, and both fields stay public and reassignable.
 */
package k.p.pushamp.campaign;

import k.p.pushamp.campaign.local.LocalCampaignStore;
import k.p.pushamp.campaign.remote.RemoteRepository;

public class CampaignDependencies {
    public LocalCampaignStore localStore;

    public RemoteRepository remoteRepository;

    public CampaignDependencies(LocalCampaignStore localStore, RemoteRepository remoteRepository) {
        this.localStore = localStore;
        this.remoteRepository = remoteRepository;
    }
}
