/*
 * Produces the link, message text and image URL used when sharing an invite for an InviteTrigger.
 * getShortenedInviteLink returns the full link or a cached short form, and on a cache miss
 * enqueues a shortening request through Retrofit without waiting for it. buildInviteMessage picks
 * a remotely configured template whose key is built from getInviteKeySuffix. It fills that
 * template's placeholders from the current user and an optional map. getTriggerName and
 * getShareImageUrl map selected trigger ordinals to a fixed name or to an image chosen by an
 * A/B-test variant.
 */
package app.invite;

import android.text.TextUtils;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.invite.InviteTrigger;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.remote.ShortUrlApi;

import java.util.HashMap;
import java.util.Map;

import k.a.a.abtest.AbTestHelper;
import app.alerts.UserHelper;
import app.battle.analytics.JoyrideUtils;
import app.support.BitlyShortUrlCallback;
import app.support.IdResponseListener;
import app.support.PreferenceStore;
import app.support.ShortUrlResultHolder;
import app.device.ServerUrls;
import app.network.request.RequestManager;
import app.network.request.RequestWrapper;
import app.util.Utils;

import retrofit2.Call;

public class InviteMessageBuilder {

    public String getShortenedInviteLink(InviteTrigger inviteTrigger, Map extraConfig){
        String fullInviteLink = JoyrideUtils.buildInviteLink(inviteTrigger, extraConfig);
        // Play Store links are returned as built, with no shortening and no cache lookup.
        if(fullInviteLink.contains("play.google.com"))
        {
            return fullInviteLink;
        }
        String shortUrl = fullInviteLink;
        if(!AppParamModel.getInstance().disableUrlShorten())
        {
            // Short links are cached in preferences keyed by the full link; a hit is returned
            // directly and no request is made.
            shortUrl = PreferenceStore.getString(fullInviteLink, null);
            if (TextUtils.isEmpty(shortUrl)) {
                // The shortener type selects Bitly, compared case-insensitively, or for any other
                // value the Google shortener endpoint; both requests are only enqueued, each with
                // a ShortUrlResultHolder and the full link.
                String urlType = AppParamModel.getInstance().getUrlShortenerType();
                ShortUrlResultHolder resultHolder = new ShortUrlResultHolder(fullInviteLink);
                Call<Map> request;
                if (urlType.equalsIgnoreCase("Bitly")) {
                    boolean useJoyrideBitly = AppParamModel.getInstance()
                            .isJoyrideCustomShortenEnabled();
                    BitlyShortUrlCallback callback = new BitlyShortUrlCallback(resultHolder,
                            fullInviteLink);
                    String url = ServerUrls.instance.bitlyUrl;
                    Map<String,Object> params = new HashMap<String,Object>();
                    params.put("access_token",ServerUrls.instance.bitlyToken);
                    params.put("longUrl",fullInviteLink);
                    // The custom domain is sent only when the custom-shorten flag is on.
                    if (useJoyrideBitly) {
                        params.put("domain", "links.example");
                    }
                    ShortUrlApi getShortUrl = AppManager.getInstance().getCallbackHolder().retrofit.create(ShortUrlApi.class);
                    request = getShortUrl.bitlyShortner(url, params);
                    RequestManager.getInstance().enqueue(new RequestWrapper(request,null, callback, RequestWrapper.RequestType.ERROR_FREE_REQUEST));

                } else {
                    IdResponseListener callback = new IdResponseListener(resultHolder,
                            fullInviteLink);
                    String url = ServerUrls.instance.urlShortenerUrl;
                    Map<String,Object> params = new HashMap<String,Object>();
                    params.put("key",ServerUrls.instance.googleApiKey);
                    params.put("longUrl",fullInviteLink);
                    ShortUrlApi getShortUrl = AppManager.getInstance().getCallbackHolder().retrofit.create(ShortUrlApi.class);
                    request = getShortUrl.googleShortner(url, params);
                    RequestManager.getInstance().enqueue(new RequestWrapper(request,null, callback, RequestWrapper.RequestType.ERROR_FREE_REQUEST));
                }
            }
        }
        // On a cache miss shortUrl is still empty here, so the caller gets the full link while the
        // enqueued request is still pending.
        if(TextUtils.isEmpty(shortUrl))
            shortUrl = fullInviteLink;
        return shortUrl;
    }

    /**
     * The template key is invite_message plus the suffix; for example, ordinal 23 gives
     * invite_message_bff. Placeholders are replaced only for non-empty values, so a missing map
     * entry leaves its placeholder text in the message. Map values are cast to String, so any
     * non-String value under these keys throws ClassCastException.
     */
    public String buildInviteMessage(InviteTrigger inviteTrigger, Map extraConfig) {
        String triggerKey = Utils.newBuilderString("invite_message").append(getInviteKeySuffix(inviteTrigger)).toString();
        String formatted = AppParamModel.getInstance().getInviteMesageWithInviteKey(triggerKey);
        String userName = UserHelper.getInstance().getCurrentUser().getUser().getUserName();
        // Falls back to the user id as a string when no user name is set; the same value later
        // fills {referral_code}.
        if (TextUtils.isEmpty(userName))
            userName = UserHelper.getInstance().getCurrentUser().getUser().getUserIdAsString();
        formatted = formatted.replace("{kiwi_user_name}", userName);
        String ans = formatted;

        if (extraConfig != null) {
            String audTitle = (String) extraConfig.get("share_audition");
            String audReward = (String) extraConfig.get("reward_audition");
            String audDuration = (String) extraConfig.get("duration_audition");
            if (!TextUtils.isEmpty(audTitle))
                ans = ans.replace("{audition_title}", audTitle);
            if (!TextUtils.isEmpty(audReward))
                ans = ans.replace("{audition_reward}", audReward);
            if (!TextUtils.isEmpty(audDuration))
                ans = ans.replace("{audition_duration}", audDuration);

            String vcScore = (String) extraConfig.get("highest_score");
            String gameName = (String) extraConfig.get("game_name");

            if (!TextUtils.isEmpty(vcScore))
                ans = ans.replace("{highest_score}", vcScore);
            if (!TextUtils.isEmpty(gameName))
                ans = ans.replace("{game_name}", gameName);

            vcScore = (String) extraConfig.get("highest_score");
            String contestRank = (String) extraConfig.get("contest_rank");
            String winningAmount = (String) extraConfig.get("winning_amount");
            if (!TextUtils.isEmpty(vcScore))
                ans = ans.replace("{highest_score}", vcScore);
            if (!TextUtils.isEmpty(contestRank))
                ans = ans.replace("{contest_rank}", contestRank);
            if (!TextUtils.isEmpty(winningAmount))
                ans = ans.replace("{winning_amount}", winningAmount);

            // These two lookups use keys that include the braces, so the map must contain
            // "{room_id}" or "{game_name}" literally. The second {game_name} replacement only has
            // an effect when the game_name entry was empty and the placeholder survived.
            String roomId = (String) extraConfig.get("{room_id}");
            if (!TextUtils.isEmpty(roomId))
                ans = ans.replace("{room_id}", roomId);
            String gameShowName = (String) extraConfig.get("{game_name}");
            if (!TextUtils.isEmpty(gameShowName))
                ans = ans.replace("{game_name}", gameShowName);
        }



        String replaceRefKey = "{referral_code}";
        // Example: the template "Join {kiwi_user_name}, code {referral_code}" with user name u1
        // becomes "Join u1, code u1".
        ans = ans.replace(replaceRefKey,userName);
        return ans;
    }

    public String getTriggerName(InviteTrigger trigger) {
        // cases are InviteTrigger ordinals
        switch (trigger.ordinal()) {
            // Ordinal 65 uses a fixed share name; all other ordinals use the trigger's own name.
            case 65:
                return "playground_score_share";
        }
        return trigger.getTriggerName();
    }

    public void refresh() {

    }

    public String getShareImageUrl(InviteTrigger trigger) {
        // cases are InviteTrigger ordinals
        switch (trigger.ordinal()) {
            case 31:
            case 32:
            case 41:
            case 71:
            case 49:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
            case 65:
            case 66:
            case 67:
                // The first element of the resolved variant pair selects the image, and zero or a
                // negative value leaves the URL empty. Triggers outside this list always get an
                // empty string.
                int sharingImageId = (AbTestHelper
                        .resolveVariant(
                                "sharing_image_attachment_Abtest",
                                "sharingImageAttachmentAbTest").first).intValue();
                String url = "";
                if (sharingImageId > 0)
                    url = AppParamModel.getInstance().getShareImageUrlForVariant(sharingImageId);
                return url;
            default:
                return "";
        }

    }


    /**
     * Each suffix starts with an underscore and is appended to invite_message. Unmapped ordinals
     * fall back to the trigger name, appended as it stands with no underscore added here.
     */
    public String getInviteKeySuffix(InviteTrigger inviteTrigger) {
        // cases are InviteTrigger ordinals
        switch (inviteTrigger.ordinal()) {
            case 23:
                return "_bff";
            case 25:
                return "_twilio_fs_contact_picker_fc_invite";
            case 28:
                return "_top_menu_invite";
            case 40:
                return "_selfie_menu_vc_share";
            case 68:
                return "_friends_onboarding_invite";
            case 69:
                return "_private_game_invite";
            case 10:
                return "_headshot_start";
            case 11:
                return "_trivia_start";
            case 12:
                return "_pop_trivia_start";
            case 13:
                return "_audio_trivia_start";
            case 14:
                return "_family_feud_start";
            case 33:
                return "_profile_icon_tap_fc_invite";
            case 34:
                return "_join_party_room_alone_fc_invite";
            case 35:
                return "_launchpad_direct_contact_picker_fc_invite";
            case 36:
                return "_profile_view_add_friend_fc_invite";
            case 49:
                return "_quizzo_game_show_invite";
            case 50:
                return "_music_mania_game_show_invite";
            case 51:
                return "_trivia_crush_game_show_invite";
            case 52:
                return "_sold_game_show_invite";
            case 53:
                return "_film_frenzy_game_show_invite";
            case 54:
                return "_top_pop_game_show_invite";
            case 56:
                return "_swipe_game_show_invite";
            case 57:
                return "_community_game_show_invite";
            case 58:
                return "_recruit_game_show_invite";
            case 59:
                return "_challenger_influencer_show";
        }
        return inviteTrigger.getTriggerName();
    }
}
