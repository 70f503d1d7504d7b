/*
 * Builds request URLs once by appending fixed paths to the base and BI base URLs of the
 * environment chosen in AppEnvironment, and exposes a few of them as public fields on one shared
 * instance. Reading that environment forces AppEnvironment to initialize first, so a failure there
 * also fails this class.
 */
package app.device;

/**
 * Holds the server URLs built from the current environment.
 */

public class ServerUrls {

    /**
     * Created when the class loads, so its URLs stay fixed for the life of the process and do not
     * follow later changes to AppEnvironment.instance.envType.
     */
    public static ServerUrls instance = new ServerUrls();

    public String diffUrl;
    public String authDiffUrl;

    public String biBatchUrl;

    public String googleApiKey = "YOUR_GOOGLE_API_KEY";

    /**
     * Google URL Shortner
     */
    public String urlShortenerUrl = "https://www.googleapis.com/urlshortener/v1/url";

    /**
     * Bitly URL Shortner
     */
    public String bitlyToken = "YOUR_BITLY_TOKEN";
    public String bitlyUrl = "https://api-ssl.bitly.com/v3/shorten";

    public String graphUpdateUrl;
    public String originUrl;

    public ServerUrls() {

        String baseUrl = AppEnvironment.instance.envType.getBaseUrl();
        String baseBiUrl = AppEnvironment.instance.envType.getBaseBiUrl();

        // BI url
        biBatchUrl = baseBiUrl + "/batch/logBiEventsV2";
        String biLogEventUrl = baseBiUrl + "/logBiEvent";

        //sync contacts url
        String syncContactsUrl = baseUrl + "/valnorix/uploadContactsNew";
        String sendPushUrl = baseUrl + "/users/sendPush";
        String graphContactsNotificationsUrl = baseUrl + "/users/sendPush";

        diffUrl = baseUrl + "/diff";
        authDiffUrl = baseUrl + "/auth/diff";

        // graph urls
        String graphContactsUrl = baseUrl + "/graph/contacts/";

        String deviceTokenUrl = baseUrl + "/user/:userId/deviceToken";
        String blockedContactsUrl = baseUrl + "/graph/blockedContacts/:phone";
        String resetBlockerUrl = baseUrl + "/graph/reset/user/:phone/blocker/:blockedUserPhone";

        String questUrl = baseUrl + "/quest";
        String ytLiveThumbnailUrl = baseUrl + "/ytlive/thumbnail/";
        String inviteDetailUrl = baseUrl + "/inviteDetail";
        String screenshotThumbnailUrl = baseUrl + "/ytlive/screenshotThumbnail/";
        // Path segments that start with a colon, such as :fromPhone and :status, stay as literal
        // placeholders in the stored string.
        graphUpdateUrl = baseUrl + "/graph/update/:fromPhone/status/:status";
        String updateStreamCountUrl = baseUrl + "/live/updateStreamCount";
        String deepLinkDetailsUrl = baseUrl + "/client/track/deepLinkDetails";
        String referralCodeUrl = baseUrl + "/user/:userId/referralCode/:referralCode";
        String adminLiveStreamsUrl = baseUrl + "/admin/social/livestreams/user/:userId";
        originUrl = baseUrl + "/r5p/getOriginForCreateShow";
    }
}
