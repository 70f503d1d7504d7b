/*
 * Sends an invite object as a single query parameter in its converted string form, not as a
 * request body.
 */
package com.draviria.joyride.remote;

import com.draviria.joyride.invite.InviteDetail;

import retrofit2.http.POST;
import retrofit2.http.Query;

import retrofit2.Call;

public interface InviteDetailApi {

    @POST("inviteSend")
    Call<InviteDetail> sendInvite(@Query("inviteDetail") InviteDetail inviteDetail);
}
