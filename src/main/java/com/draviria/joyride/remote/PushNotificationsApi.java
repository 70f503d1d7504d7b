/*
 * Sends push notifications, resets a count between two users, updates a user's push permission and
 * sets a per-category notification state. Every call returns Call<Void>, so only the status code
 * tells the caller whether it succeeded.
 */
package com.draviria.joyride.remote;

import com.draviria.joyride.models.PushNotificationDetail;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import java.util.Map;

import retrofit2.Call;

public interface PushNotificationsApi {

    @POST(value = "push")
    Call<Void> sendPush(@Body PushNotificationDetail pushNotificationDetail);

    @GET(value = "resetHiCount/{fromUserId}/{toUserId}")
    Call<Void> resetAllHiCount(@Path("fromUserId") long fromUserId, @Path("toUserId") long toUserId);

    /**
     * The raw Map body is serialized by the configured converter, whatever its entries hold.
     */
    @PUT(value = "pushNotificationPermission/{userId}")
    Call<Void> updatePermission(@Path("userId") long userId,@Body Map fetchContacts);

    /**
     * Both category and state travel as path segments, with no body.
     */
    @PUT("graph/user/{userId}/notificationSetting/{category}/{state}")
    Call<Void> updateNotificatioSetting(@Path("userId") long userId, @Path("category") String category,
                                        @Path("state") String state);
}
