/*
 * Declares the Retrofit endpoints the client calls for user accounts, profiles, devices, orders,
 * gifting, broadcaster features, game shows and notification settings. Each method only builds a
 * Call, and no request is sent until the caller executes or enqueues it. Paths that begin with a
 * slash resolve from the host root. The other paths resolve under the base URL's path, so the two
 * styles reach the same place only when the base URL has no path.
 */
package com.draviria.joyride.remote;

import com.draviria.joyride.broadcaster.model.PartnershipQuestionModel;
import com.draviria.joyride.broadcaster.model.UserBroadcasterTierDetails;
import com.draviria.joyride.diff.device.UserDeviceInfoData;
import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.models.GenericErrorMessage;
import com.draviria.joyride.models.PushNotificationDetail;
import com.draviria.joyride.models.SendSmsRequest;
import com.draviria.joyride.models.UserProfileData;
import com.draviria.joyride.models.diff.UserDiffDataModel;
import com.draviria.joyride.models.gameshow.chat.UserGiftEvent;
import com.draviria.joyride.models.payments.UserWallet;
import com.draviria.joyride.models.user.CommunityUserResponse;
import com.draviria.joyride.models.user.UserDataModel;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.payout.model.KycUserInfo;
import com.draviria.joyride.purchase.model.ConfirmOrderRequest;
import com.draviria.joyride.purchase.model.CreateOrderRequest;
import com.draviria.joyride.purchase.model.CreateOrderResponse;
import com.draviria.joyride.social.viralInvite.UserViralInvite;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.List;
import java.util.Map;

public interface UsersApi {
    /**
     * Every entry of the map goes into the request body, so the caller's keys are the field names
     * the server receives.
     */
    @POST("device/updateUtmDetails")
    Call<Object> updateDeviceUtmDetails(@Body Map<String,Object> utmDetailsRequest);
	
    /**
     * Posts the whole UserModel. The reply is a raw Map, so callers read fields by key with no
     * type checking.
     */
    @POST("v1/user/{userId}")
    Call<Map> updateProfile(@Path("userId") String userId, @Body UserModel userModel);

    /**
     * Takes the same arguments and body as updateProfile, and only the versioned path differs, so
     * the choice of method decides which server handler runs.
     */
    @POST("v2/user/{userId}")
    Call<Map> updateUser(@Path("userId") String userId, @Body UserModel userModel);

    /**
     * Retrofit rejects a null path value, so the boxed userId must be set before the call is
     * built.
     */
    @POST("v1/user/{userId}/updateResources")
    Call<Void> updateUserResources(@Path("userId") Long userId, @Body Map<String, Object> map);

    @POST("v1/user/{userId}/updateScore")
    Call<Void> updateUserScore(@Path("userId") Long userId, @Body Map<String, Object> stringObjectMap);

    /**
     * Uses the same path as getUserProperties below, and only the HTTP method separates writing
     * the properties from reading them.
     */
    @POST("user/{userId}/userProperties")
    Call<Void> updateUserProperties(@Path("userId") String userId, @Body Map<String, Object> map);

    @GET("user/{userId}/userProperties")
    Call<Map> getUserProperties(@Path("userId") String userId);

    @POST("/user/{userId}/updateNewbieShowState")
    Call<Map<String, String>> updateNewbieStatus(@Path("userId") String userId, @Body Map<String, String> map);

    /**
     * The device type is a path segment, so the user data that comes back depends on which device
     * type string is passed.
     */
    @GET("v1/user/{userId}/userData/{deviceType}")
    Call<UserDataModel> getUserData(@Path("userId") String userId, @Path("deviceType") String deviceType);

    /**
     * Both names are placed in the path, where Retrofit percent-encodes them, so spaces or
     * non-ASCII letters still form a valid URL.
     */
    @GET("/user/{userId}/suggestUsername/firstName/{firstName}/lastName/{lastName}")
    Call<Map<String, String>> suggestUsername(@Path("userId") String userId, @Path("firstName") String firstName, @Path("lastName") String lastName);

    /**
     * With Call<Void> the response body is discarded, so the caller learns whether the name is
     * valid only from the HTTP status.
     */
    @GET("/user/{userId}/usernameValidation/{userName}")
    Call<Void> checkUserNameValidity(@Path("userId") String userId, @Path("userName") String userName);

    @POST("/user/{userId}/commerce/product/{productId}/createOrder")
    Call<CreateOrderResponse> createOrder(@Path("userId") String userId, @Path("productId") String id, @Body CreateOrderRequest orderRequest);

    /**
     * The order is addressed by a numeric id in the path, and the body carries the confirmation
     * details.
     */
    @POST("/user/{userId}/commerce/order/{orderId}/confirm")
    Call<Void> confirmOrder(@Path("userId") String userId, @Path("orderId") Long orderId, @Body ConfirmOrderRequest request);

    @POST("/v2/device")
    Call<UserDeviceInfoData> getUserDeviceInfo(@QueryMap Map<String, String> params);

    /**
     * Registration posts a free-form map and returns a UserDiffDataModel rather than a UserModel.
     */
    @POST("v2/user/register")
    Call<UserDiffDataModel> registerUser(@Body Map<String, Object> map);

    @POST("user/gifting/purchaseGift")
    Call<UserGiftEvent> purchaseGift(@Body UserGiftEvent gift);

    @GET("/user/{userId}/fue/complete")
    Call<UserWallet> rewardOfFueCompletion(@Path("userId") String userId);

    @GET("/user/{userId}/broadcasterTierInfo")
    Call<UserBroadcasterTierDetails> getBroadcasterCurrentTierDetails(@Path("userId") String userId);

    /**
     * Both ids are long path values. If choice is null, Retrofit leaves the query parameter out.
     */
    @POST("marathonModeChoice/gameShow/{gameShowId}/challenger/{challengerId}")
    Call<Void> marathonModeChoice(@Path("gameShowId") long showId, @Path("challengerId") long userId, @Query("choice") String choice);

    /**
     * If gameType or genre is null, that parameter is left out of the query string.
     */
    @GET("/v1/user/gspool/getAllByTypeAndGenre")
    Call<List<BaseGameContent>> getAllGSPoolQuestions(@Query("gameType") String gameType, @Query("genre") String genre);

    @DELETE("v1/user/{userId}/clearedPrefs")
    Call<Void> clearedPrefs(@Path("userId") long userId);

    @POST("/user/{userId}/broadcasterApplication")
    Call<Void> sendBroadcasterApplication(@Path("userId") String userId, @Body List<PartnershipQuestionModel> partnershipQuestionModel);

    @POST("user/{userId}/videoCallRecord")
    Call<Void> uploadCallRecord(@Path("userId") Long userId, @Body Map<String, Object> map);

    @POST("user/{userId}/pushEngaged")
    Call<Void> uploadEngaged(@Path("userId") Long userId, @Body PushNotificationDetail pushNotificationDetail);

    /**
     * Uses PUT with a map of booleans as the body, so each key is sent as a flag.
     */
    @PUT("/graph/user/{userId}/notificationSetting/friend")
    Call<Void> updateSocialAndChShowsNotificationSettingForUser(@Path("userId") String userId, @Body Map<String, Boolean> params);

    @GET("/user/{userId}/muteMessage")
    Call<GenericErrorMessage> getMustMessage(@Path("userId") String userId);

    @POST("/user/{userId}/debitAmountFromWallet")
    Call<Void> updateCash(@Path("userId") Long userId, @Body Map<String, Object> amountToDebit);

    @GET("admin/block/{userId}/block/1")
    Call<Object> blockUserFromApp(@Path("userId") String userId);

    @POST("client/track/deepLinkDetails")
    public Call<Void> trackDeepLinkDetails(@Body Map<String, Object> map);

    @POST("/user/{userId}/broadcaster/tnc")
    Call<Void> updateBroadcasterTnc(@Path("userId") String userId, @Body Map<String, String> body);

    @POST("user/rating/updateRating")
    Call<Void> updateRating(@Body Map<String, String> map);

    @POST("/user/{userId}/muteUser")
    Call<Void> muteSelf(@Path("userId") String userId, @Body Map<String, String> userIdMap);

    @POST("/user/{userId}/sendPromotionalSms")
    Call<Void> sendPromotionalSms(@Path("userId") String userId, @Body SendSmsRequest sendSmsRequestBody);

    /**
     * The numeric user id and the language code both go into the path, and the map is sent as the
     * body.
     */
    @POST("/v1/user/{userId}/language/{languageCode}")
    Call<Map> updateUserLanguage(@Path("userId") long userId, @Path("languageCode") String lang, @Body Map<String, Object> map);

    @POST("v1/user/startPhoneVerification")
    Call<Void> startPhoneVerification(@Body Map<String, Object> phoneNumberMap);

    @POST("checkIfEligibleForFireStarter")
    Call<Object> checkIfFireStarter(@Body UserViralInvite userViralInvite);

    @POST("viralContactsInvite")
    Call<Void> sendViralContactsInvite(@Body UserViralInvite userViralInvite);

    /**
     * Each entry of queryParams becomes a query parameter, and a null key or value makes Retrofit
     * throw when it builds the request.
     */
    @GET("v1/user/{userId}/deviceToken")
    Call<Object> updateDeviceToken(@Path("userId") String userId, @QueryMap Map<String, String> queryParams);

    /**
     * The boolean is written into the query as "true" or "false".
     */
    @GET("v1/userProfileData/{profileUserId}")
    Call<UserProfileData> getOnDemandUserData(@Path("profileUserId") String userId, @Query("isFetchAll") boolean isFetchAll);

    /**
     * The int profile type is written as a decimal path segment.
     */
    @GET("/v1/user/{userId}/updateProfileType/{profileType}")
    Call<Void> updateUserProfileType(@Path("userId") String userId, @Path("profileType") int profileType);

    @POST("/user/{userId}/search/users")
    Call<CommunityUserResponse> searchUsers(@Path("userId") String userId, @Body Map<String, String> body);

    @POST("v1/user/{userId}/updateAdId")
    Call<Map> sendUserAdId(@Path("userId") long userId, @Body Map<String, Object> params);

    /**
     * Has no body, so the two ids in the path are all the server receives besides headers.
     */
    @POST("v1/user/{userId}/updatePlayedNewbieShowData")
    Call<Map> updatePlayedNewbieShowData(@Path("userId") long userId);

    /**
     * Both the user id and the show id are long path values, and the extra reservation details
     * travel in the map body.
     */
    @POST("v1/user/{userId}/reserve/{showId}")
    Call<Void> reserveSpot(@Path("userId") long userId, @Path("showId") long gameShowId, @Body Map<String, Object> params);

    @POST("/user/{userId}/kyc")
    Call<Void> submitUserKYCDetails(@Path("userId") String userId, @Body KycUserInfo kycModel);
    
}
