/*
 * Covers the social graph: follower data with query options, friend data, unfriending, friend
 * requests by user id or username, and follow status. Friend-request updates carry the status as a
 * query parameter and a map as the body. Follow updates send the status as a query parameter with
 * no body.
 */
package com.draviria.joyride.remote;

import com.draviria.joyride.valnorix.ValnoRixData;
import com.draviria.joyride.models.user.FollowerNetworkData;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.Map;

import retrofit2.Call;

public interface FriendsApi {

    @GET("/followers/{userId}")
    Call<FollowerNetworkData> getFollowersData(@Path("userId") String userId, @QueryMap Map<String, String> options);

    @GET("/valnorix/dataNew/{userId}")
    Call<ValnoRixData> getValnoRixData(@Path("userId") String userId);

    /**
     * This is a GET that changes state, with the whole action expressed by the two ids in the
     * path.
     */
    @GET("/valnorix/unfriendNew/user/{fromUserId}/friend/{friendUserId}")
    Call<Object> unFriend(@Path("fromUserId")String fromUserId,
                       @Path("friendUserId") String friendUserId);

    /**
     * The map body is serialized by the configured converter, and the status travels separately in
     * the query string.
     */
    @POST("/valnorix/user/{fromUserId}/friendrequestNew/{friendUserId}")
    Call<Object> updateFriendRequest(@Path("fromUserId") String fromUserId,
                               @Path("friendUserId") String friendUserId,
                               @Query("status") String status,
                               @Body Map<String, String> fetchContacts);

    /**
     * This matches the id-based request above but targets a username, and it returns a map instead
     * of an untyped object.
     */
    @POST("/valnorix/user/{fromUserId}/friendrequestToUserName/{friendUserName}")
    Call<Map<String,Object>> updateFriendRequestToUserName(@Path("fromUserId") String fromUserId,
                                     @Path("friendUserName") String friendUserName,
                                     @Query("status") String status,
                                     @Body Map<String, String> fetchContacts);

    /**
     * Because the type is Call<Void>, any response body is discarded and success is read from the
     * status code alone.
     */
    @POST("/follow/user/{userId}/followed/{followedUserId}")
    Call<Void> updateFollowStatus(@Path("userId") String userId,
                                  @Path("followedUserId") String followedUserId,
                                  @Query("status") String status);
}
