/*
 * Builds the app's text constants from the current AppEnvironment app type's name, static URL and
 * email. Java runs static fields and static blocks in the order they appear in the source.
 * appName, staticUrl and developerEmail come first because every later string concatenates them,
 * and a field used before its own initializer runs would still be null. All of this runs once,
 * when the class is first loaded.
 */
package app.text;

import app.device.AppEnvironment;

public class AppStrings {

    /**
     * Read once, when the class loads. AppEnvironment.instance and its appType must therefore be
     * ready before any code first touches AppStrings.
     */
    public static final String appName = AppEnvironment.instance.appType.getName();
    public static final String staticUrl = AppEnvironment.instance.appType.getStaticUrl();
    public static final String developerEmail = AppEnvironment.instance.appType.getEmail();

    // Share and nag texts are built here but not kept
    static {
        String[] shareables = new String[] { "%@ needs a friend ", " was on " + appName + " few hours ago", "%@ and %ld friend are laughing their \uD83C\uDF51's off", "%@ and %ld friends are laughing their \uD83C\uDF51's off", "Looks like it's a full house for %@ and %ld friends", "You and %@ are laughing your \uD83C\uDF51s off",
                " are crushing it in " + appName + ". Join in!" , " are enjoying the " + appName + " challenge. Say hi!"
        };
        String inviteOption = " Needs an invite!";
        String alternateInviteOption = "Looks like they're not on " + appName +" \uD83D\uDE31";
        String alternateShareOption = "See who you know on " + appName + "!";


        String reengNagMsg = "Are you still enjoying " + appName + "?";
        String reengNagSubTitle = "See who you know on " + appName + "!";

        String joinedString = " joined " + appName + "! Say hi \uD83D\uDE4C\u270C";
    }

    /**
     * Same value as developerEmail. reportEmail and bugReportEmail below hold that value as well.
     */
    public static final String supportEmail = developerEmail;
    /**
     * Each title below is appName plus a fixed suffix. For example, an appName of "X" gives "X
     * Help & Feedback".
     */
    public static final String helpFeedbackTitle = appName + " Help & Feedback";
    public static final String creatorReportTitle =  appName + " Help & Feedback :\n[Creator Report]";
    public static final String chatReportTitle = appName + " Help & Feedback :[Chat Report]";
    public static final String userReportTitle = appName + " Help & Feedback :[User Report]";
    public static final String videoCallReportTitle = appName + " Help & Feedback :[Video Call Report]";
    public static final String reportVideoTitle = appName + " Help & Feedback :[Report Video]";
    /**
     * The Winnings and Earnings titles each have a plain form and an India form, and the India
     * form adds " India" after appName.
     */
    public static final String winningsTitle = appName + " Winnings";
    public static final String indiaWinningsTitle = appName + " India Winnings";
    public static final String earningsTitle = appName + " Earnings";
    public static final String indiaEarningsTitle = appName + " India Earnings";

    static {
        String feedbackTitle = appName + " Feedback";
    }

    public static final String reportEmail = developerEmail;
    public static final String bugReportEmail = reportEmail;

    static {
        String mailSubject = appName + " Session Debug Logs";
        String liveShareMsg = "I'm having fun on " + appName + " \uD83E\uDD13 Watch me LIVE on YouTube now!! \uD83D\uDC49" ;
        String videoShareMsg = "I had fun on " + appName + " \uD83E\uDD13 Watch my video on YouTube now!! \uD83D\uDC49";
    }

    /**
     * Built from appName when the class loads, like the other final strings.
     */
    public static final String welcomeMessage = "Welcome to " + appName + " \uD83D\uDE0E";

    /**
     * These keys and separators are not final, unlike the constants above, so any code can change
     * them at runtime. Each separator is a multi-character sequence.
     */
    public static String optionValueKey = "option_value";
    public static String separatorEquals = "===";
    public static String optionPropertiesKey = "option_properties";
    public static String separatorPercent = "%%%";
    public static String separatorAt = "@@@";
    public static String separatorAmp = "&&&";
    /**
     * These two separators combine several symbols rather than repeating one character.
     */
    public static String separatorEqualsHash = "=!=#=@";
    public static String separatorPercentHash = "%!%#%@";

    /**
     * Adds a fixed path and query string to the end of staticUrl.
     */
    public static final String faqUrl = staticUrl + "/example-app-frequently-asked-questions?sab=0&m=1";
    /**
     * Turns the developer email into a mailto URI.
     */
    public static final String mailtoLink =  "mailto:" + developerEmail;
    /**
     * The legal text inserts appName in several places. Paragraphs are separated by blank lines,
     * and each prohibited activity is its own line that starts with a bullet character.
     */
    public static final String hostAgreementText = "I agree to host one or more shows within the "+appName+" App operated by Acme Apps LLC (the \"Company\"). Hosting one or more shows may result in some revenue to you, based on the amount of virtual currency spent by all players in the show. The value of the virtual currency (i.e. the exchange rate) will be $0.06 per key spent. We have the right to modify this value from time to time, with or without reason, in our sole discretion. Your use of the "+appName+" App indicates your agreement to accept the then-current compensation amount. \n\n"+
                                                    "The Company's records about how many shows I have hosted in the " + appName + " App will be final and binding on me. \n\n" +
                                                    "I hereby grant a non-exclusive, royalty-free, worldwide, perpetual right to use my name, likeness, image, voice, appearance, performance, and statements I have provided to the Company for purposes of the production of one or more segments of content for display within the " + appName + " App (the \"Production\") and any related, photographs, audio and/or video footage taken of me for purposes of the Production, and any other materials supplied by me that are identified for use in the Production (collectively, \"Show Materials\"). " +
                                                    "\n\nI agree that the Company may distribute, resell, lease, license, or otherwise make use of, whether for commercial gain or not, Show Materials for any purpose related to the Production including promotion of the Production and the " + appName + " App. \n\n" +
                                                    "I acknowledge that I do not have the right to pre-approve the Production or such related uses before Company makes use of Show Materials pursuant to this Release. " +
                                                    "\n\nI agree that while participating in the Production, the production of Show Materials, or involuntarily assisting in the promotion of the Production and/or the " + appName + " app not to engage in any of the following activities: \n" +
                                                    "\n\u25CF Nudity or pornography \n" +
                                                    "\u25CF Racist/Hateful/Sexist language or ideals \n" +
                                                    "\u25CF Use of illegal drugs \n" +
                                                    "\u25CF Content which reveals confidential elements of " + appName + " or " + appName + " staff \n" +
                                                    "\u25CF Violence \n" +
                                                    "\nThis Release shall be governed and interpreted in accordance with California law and each party irrevocably submits to the personal jurisdiction of the courts within Santa Clara County, California in connection with any enforcement or dispute pertaining to this Release. \n" +
                                                    "\nBy accepting this agreement I represent that I am 18 years old or older. \n" +
                                                    "\nThis Contract and Release states the entire agreement concerning my agreement to host shows in the "+ appName + " App and the use of Show Materials in the Production and otherwise and supersedes all prior understandings and agreements on that subject, whether oral or written. \n" +
                                                    "\nThis Release cannot be modified except in a writing signed by me and an authorized representative of Acme Apps LLC.";
}
