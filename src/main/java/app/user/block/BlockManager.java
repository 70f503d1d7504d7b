package app.user.block;

import app.alerts.UserHelper;
import app.battle.analytics.JoyrideUtils;
import app.network.request.RequestManager;
import app.network.request.RequestWrapper;
import app.support.PreferenceStore;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.GsonParser;
import com.draviria.joyride.models.BlockInfoModel;
import com.draviria.joyride.models.user.User;
import com.draviria.joyride.models.user.UserGroup;
import com.draviria.joyride.network.interfaces.IResponseListener;
import com.draviria.joyride.remote.UserNetworksApi;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Manages block information in shared preferences and server.
 */
public class BlockManager {

    public static BlockManager instance;
    /**
     * Null until read from the cache, fetched from the server, or created by blockUser or
     * addBlockedBy; every reader checks for null.
     */
    public BlockInfoModel blockInfo;

    public static BlockManager getInstance() {
        if (instance == null) {
            instance = new BlockManager();
        }
        return instance;
    }

    /**
     * Loads block information from cache and syncs it with the server.
     */
    public void fetchBlockInfo() {
        // Already loaded. No need perform api sync.
        if (blockInfo != null) {
            return;
        }
        // This may leave blockInfo null when nothing is cached, and that decides below whether the
        // request waits or runs now.
        loadBlockInfo(); // Load cache if available.

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                IResponseListener listener = new IResponseListener() {
                    @Override
                    public void success(Object obj) {
                        BlockInfoModel infoModel = ((BlockInfoModel) obj);
                        // If no local values are available; put response values in local
                        // cache.
                        if (blockInfo == null) {
                            blockInfo = infoModel;
                            saveBlockInfo();
                        }
                        // Else; merge the server values into the local ones.
                        else {
                            // The merge is a union: server ids are appended, local-only ids are
                            // kept, and nothing is ever removed. Working on copies leaves the
                            // model's own lists untouched until the setters replace them. Example:
                            // local [a, b] and server [b, c] give [a, b, c] and one save.
                            boolean hasChanged = false;
                            // Do a sync of local and remote data.
                            List<String> localBlocks = new ArrayList<String>(
                                    blockInfo.getBlockedUserList());
                            List<String> localBlockedBys = new ArrayList<String>(
                                    blockInfo.getBlockedByUserList());

                            for (String user : infoModel.getBlockedUserList()) {
                                if (!localBlocks.contains(user)) {
                                    localBlocks.add(user);
                                    hasChanged = true;
                                }
                            }
                            // Copy all values.
                            blockInfo.setBlockedUserList(localBlocks);

                            for (String user : infoModel.getBlockedByUserList()) {
                                if (!localBlockedBys.contains(user)) {
                                    localBlockedBys.add(user);
                                    hasChanged = true;
                                }
                            }
                            // Copy all values.
                            blockInfo.setBlockedByUserList(localBlockedBys);
                            // The cache is only rewritten when the server added at least one id.
                            if (hasChanged) {
                                saveBlockInfo();
                            }
                        }
                    }

                    // Failures are ignored, so any cached block info stays in use.
                    @Override
                    public void failure(Throwable t, String error) {
                    }
                };

                // Do an API call to fetch blocks.
                if (UserHelper.getInstance().getCurrentUser() != null) {
                    // Reached only when a current user exists; otherwise no request is sent and
                    // the cached values are all there is.
                    String userId = String.valueOf(
                            UserHelper.getInstance().getCurrentUser().getUser().getUserId());
                    Call<BlockInfoModel> blockInfoCall = AppManager.getInstance()
                            .getCallbackHolder().retrofit
                            .create(UserNetworksApi.class)
                            .getBlockInfo(userId);
                    RequestWrapper wrapper = new RequestWrapper(blockInfoCall, null, listener,
                            RequestWrapper.RequestType.ERROR_FREE_REQUEST);
                    RequestManager.getInstance().enqueue(wrapper);
                }
            }
        };

        // Make api call & sync data.
        if (blockInfo != null) {
            // Cache was loaded; run the request once "blockInfo" is ready.
            AppManager.getInstance().getEventLog().deferRequest("blockInfo", runnable);
        }
        // No cached values; request right away.
        else {
            runnable.run();
        }

    }

    /**
     * Blocks given user in local preference and block list.
     */
    public void blockUser(String userId) {
        synchronized (this) {
            // Creating an empty model here lets a block be recorded before any cache or server
            // data has arrived.
            if (blockInfo == null) {
                blockInfo = new BlockInfoModel();
            }
            blockInfo.getBlockedUserList().add(userId);
            // Persist changes in cache.
            saveBlockInfo();
            JoyrideUtils.blockUser2(userId);
        }

    }

    /**
     * Sync changes in cache.
     * <p>
     * If blockInfoModel is null; no-op
     */
    public final void saveBlockInfo() {
        if (blockInfo != null) {
            // This key must match the one read in loadBlockInfo. The model is stored as a Gson
            // JSON string.
            PreferenceStore.putStringWithExpiry(
                    "USER_BLOCK_INFO_KEY",
                    GsonParser.getSharedInstance().gson.toJson(blockInfo), -1L);
        }
    }

    /**
     * User has blocked the given id
     */
    public boolean isBlocked(String userId) {
        return blockInfo != null && blockInfo.getBlockedUserList() != null
                && blockInfo.getBlockedUserList().contains(userId);

    }

    /**
     * Append given user to blockedBy list.
     */
    public void addBlockedBy(String userId) {
        synchronized (this) {
            // Same lazy creation as blockUser, so a blocked-by entry can arrive before any cached
            // or server data.
            if (blockInfo == null) {
                blockInfo = new BlockInfoModel();
            }
            blockInfo.getBlockedByUserList().add(userId);
            saveBlockInfo();
        }

    }

    /**
     * User is blocked by the given id
     */
    public boolean isBlockedBy(String userId) {
        return blockInfo != null && blockInfo.getBlockedByUserList() != null
                && blockInfo.getBlockedByUserList().contains(userId);
    }

    /**
     * Loads the block information from Preference Store
     */
    public final void loadBlockInfo() {
        synchronized (this) {
            String blockInfoStr = PreferenceStore.getString(
                    "USER_BLOCK_INFO_KEY", null);
            // With no stored string, blockInfo is left as it was, which may be null.
            if (blockInfoStr != null) {
                blockInfo = new BlockInfoModel(blockInfoStr);
            }
        }

    }

    /**
     * Returns true when any one of the participants of a group is blocked or blockedBy by user
     */
    public boolean isBlockedInGroup(UserGroup group) {
        // No block info means no member counts as blocked.
        if (blockInfo == null)
            return false;
        for (User user : group.getUserListInGroup()) {
            // Members without a user object are skipped rather than treated as blocked.
            if (null == user.getUser())
                continue;
            // Both directions count: a member the user blocked, or a member who blocked the user.
            if (isBlocked(user.getUser().getUserIdAsString())
                    || isBlockedBy(user.getUser().getUserIdAsString()))
                return true;
        }
        return false;
    }

}
