/*
 * Uploads the device contacts, lists blocked users, clears a block between two phone numbers, and
 * mutes or unmutes another user's notifications. Every call except the upload is a GET, including
 * the ones that change state. All paths start with a slash, so they resolve from the base URL's
 * host root.
 */
package com.draviria.joyride.remote;

import com.draviria.joyride.contacts.model.ContactsModel;
import com.draviria.joyride.valnorix.ValnoRixData;
import com.draviria.joyride.models.user.UserModel;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

public interface ContactsApi {

    @POST("/valnorix/uploadContactsNew")
    Call<ValnoRixData> uploadContacts(@Body ContactsModel contacts);

    /**
     * Both phone numbers are placed in the path, and Retrofit URL-encodes them because they are
     * not marked as encoded.
     */
    @GET("/graph/reset/user/{currentUserPhoneNumber}/blocker/{blockedPhoneNumber}")
    Call<Object> unblockUser(@Path("currentUserPhoneNumber") String currentUserPhoneNumber,
                             @Path("blockedPhoneNumber") String blockedPhoneNumber);
    /**
     * Each list element maps a string key to a user model, and the response is parsed into that
     * nested shape as it arrives.
     */
    @GET("/graph/blockedContacts/{phone}")
    Call<List<HashMap<String,UserModel>>> getBlockedUsers(@Path("phone")String phone);

    /**
     * Mute and unmute send the same pair of ids and differ only in the final path word.
     */
    @GET("/graph/user/{currentUserId}/notifications/muteNew/{muteUserId}")
    Call<Object>muteNotificationForUser(@Path("currentUserId") String currentUserId,
                                 @Path("muteUserId") String muteUserId);

    @GET("/graph/user/{currentUserId}/notifications/unmuteNew/{muteUserId}")
    Call<Object> unMuteNotificationForUser(@Path("currentUserId") String currentUserId,
                                        @Path("muteUserId") String muteUserId);
}
