/*
 * Reads a user's block info and lets one user block another; both paths are appended to the base
 * URL's path.
 */
package com.draviria.joyride.remote;

import com.draviria.joyride.models.BlockInfoModel;

import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import retrofit2.Call;

public interface UserNetworksApi {

    @GET(value = "userNetwork/user/blockInfo/{userId}")
    Call<BlockInfoModel> getBlockInfo(@Path("userId") String userId);

    /**
     * The Java parameter blockedUserId binds to the {blockUserId} segment through its annotation
     * name.
     */
    @PUT(value = "userNetwork/user/{userId}/blockUserId/{blockUserId}")
    Call<Void> blockUser(@Path("userId") String userId,@Path("blockUserId") String blockedUserId);


}
