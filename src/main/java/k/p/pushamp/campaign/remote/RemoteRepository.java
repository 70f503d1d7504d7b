/*
 * Fetches campaigns by passing the request to ApiManager and handing its raw response, possibly
 * null, straight to ResponseParser.
 */
package k.p.pushamp.campaign.remote;

import androidx.annotation.WorkerThread;

import app.engage.core.Log;
import k.p.pushamp.campaign.sync.SyncRequest;
import k.p.pushamp.campaign.sync.SyncResult;

/**
 * Class responsible for interacting with MoEngage server to fetch campaign list.
 *
 */
public class RemoteRepository {
    public ApiManager apiManager;
    public ResponseParser parser;

    public RemoteRepository() {
        this.apiManager = new ApiManager();
        this.parser = new ResponseParser();
    }

    @WorkerThread
    public SyncResult fetchCampaigns(SyncRequest request) {
        Log.logVerbose("PushAmp_RemoteRepository fetchCampaignsFromServer() : Will fetch campaigns from server.");
        // There is no error handling here because both ApiManager and ResponseParser catch their
        // own exceptions.
        return parser.parseSyncResponse(apiManager.fetchCampaigns(request));
    }
}
