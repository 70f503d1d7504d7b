/*
 * Supplies the lobby entries for a show according to its kind. Newbie shows get a built-in list,
 * challenger shows get a single invite entry, and regular shows get a stored list. That stored
 * list comes from the server, from a checksum-verified cache file or, failing both, from a
 * one-entry default. fetchLobbyContents sorts the server's list, stores it in the field and hands
 * it to the cache under lobby_content_cache.txt. getLobbyContents reads the cache only while the
 * field is still null, so after the first regular call the same list object is returned until a
 * fetch replaces it.
 */
package lobby.content;

import android.text.TextUtils;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.GsonParser;
import com.draviria.joyride.models.lobby.ChallengerLobbyContent;
import com.draviria.joyride.models.lobby.LobbyContent;
import com.draviria.joyride.models.lobby.LobbyContentDetail;
import com.draviria.joyride.network.interfaces.IResponseListener;
import com.draviria.joyride.remote.LobbyContentApi;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.alerts.FileUtils;
import app.cache.diff.DiffCache;
import app.network.request.RequestManager;
import app.network.request.RequestWrapper;
import app.support.AppUtils;
import app.support.PreferenceStore;

import retrofit2.Call;

/**
 * Holds the lobby list shown to the player. The field holds the list for regular shows in
 * getLobbyContents and is replaced by fetchLobbyContents whenever the server returns a list.
 */
public class LobbyContentRepository {

    /**
     * Null until a fetch succeeds or a regular-show call loads it; once set, getLobbyContents
     * returns it without reading the cache again.
     */
    public List<LobbyContent> lobbyContents;

    /**
     * Only enqueues the request; the field changes later, in the success callback, so callers
     * reading it before then still see the earlier list or null.
     */
    public void fetchLobbyContents() {
        IResponseListener responseListener = new IResponseListener() {
            @Override
            public void success(Object response) {
                List<LobbyContent> lobbyContents = (List<LobbyContent>) response;
                // A null response leaves both the stored list and the cache as they were.
                if (lobbyContents != null) {
                    // Sorting uses LobbyContent's natural order before the list is stored, so the
                    // field and the list handed to the cache share one order.
                    Collections.sort(lobbyContents);
                    LobbyContentRepository.this.lobbyContents = lobbyContents;
                    AppManager.getInstance().getStoreDataHelper().updateCache(lobbyContents,
                            "lobby_content_cache.txt");
                }
            }

            // Failures are ignored, and the earlier list, the cache file and the default fallback
            // stay in effect.
            @Override
            public void failure(Throwable t, String errorMessage) {
            }
        };
        // The list is requested for the android platform and wrapped as an ERROR_FREE_REQUEST.
        Call<List<LobbyContent>> call = AppManager.getInstance().getNetworkClient().apiFactory.create(LobbyContentApi.class).getLobbyContents("android");
        RequestManager.getInstance().enqueue(new RequestWrapper(call, null, responseListener, RequestWrapper.RequestType.ERROR_FREE_REQUEST));
    }

    /**
     * Builds a new one-entry list on each call: a share entry with MESSAGE_BUTTON and
     * IMESSAGE_SHARE as its first two arguments, both of which LobbyContentFilter accepts. Its
     * detail repeats the first string as the third and passes null as the fourth.
     */
    public final List<LobbyContent> defaultLobbyContents() {
        List<LobbyContent> lobbyContents = new ArrayList<>();
        LobbyContentDetail lobbyContentDetail = new LobbyContentDetail("Get Keys \ud83d\udd11", "Give a key. Get a Key.", "Get Keys \ud83d\udd11", null);
        List<LobbyContentDetail> details = new ArrayList<>();
        details.add(lobbyContentDetail);
        LobbyContent lobbyContent = new LobbyContent("MESSAGE_BUTTON", "IMESSAGE_SHARE", "", details);
        lobbyContents.add(lobbyContent);
        return lobbyContents;
    }

    /**
     * The source is chosen by show kind with the newbie check first, so a show flagged both newbie
     * and challenger gets the newbie list. Only the regular-show branch reads or writes the field
     * and the cache.
     */
    public List<LobbyContent> getLobbyContents(boolean isNewbie, boolean isChallengerShow) {
        // Newbie shows rebuild the built-in list on every call without storing it, ignoring
        // server and cached content. The list is not sorted: the share entry comes first, then the
        // tips of each game type in the order written.
        if (isNewbie) {
            List<LobbyContent> lobbyContents = defaultLobbyContents();

            // Each tip and fact is tagged with its game type string, so one list holds entries for
            // all three game types: 1 share entry plus 16, 7 and 16 entries gives 40 in total.
            String defaultGameType = "GameTypeGameShowTrivia";
            List<LobbyContent> triviaContents = new ArrayList<>();
            addMessageContent(triviaContents, "Tip", "Comment with kindness. Let\u2019s all be friends!", defaultGameType, "tip");
            addMessageContent(triviaContents, "Tip", "Be here for the start! You can\u2019t jump in mid-game!", defaultGameType, "tip");
            addMessageContent(triviaContents, "Tip", "Answer by tapping one of the 3 answer options on your screen.", defaultGameType, "tip");
            addMessageContent(triviaContents, "Tip", "Answer 12 questions correctly to win!", defaultGameType, "tip");
            addMessageContent(triviaContents, "Tip", "You\u2019ll have 10 seconds to answer each question.", defaultGameType, "tip");
            addMessageContent(triviaContents, "Tip", "The prize is split among the winners!", defaultGameType, "tip");
            addMessageContent(triviaContents, "Tip", "All payouts processed through PayPal. Get an account!", defaultGameType, "tip");
            addMessageContent(triviaContents, "Tip", "The live game show will start when the countdown ends.", defaultGameType, "tip");
            addMessageContent(triviaContents, "Tip", "Use 1 key per game to stay alive if you miss a question.", defaultGameType, "tip");
            addMessageContent(triviaContents, "Tip", "Answer Key Questions correctly to earn bonus keys! ", defaultGameType, "tip");
            addMessageContent(triviaContents, "Tip", "Your username is a referral code. 1 referral = 1 Key.", defaultGameType, "tip");
            // Fun Fact entries pass bulb as the source where tips pass tip.
            addMessageContent(triviaContents, "Fun Fact", "Lego is the largest tire manufacturer in the world.", defaultGameType, "bulb");
            addMessageContent(triviaContents, "Fun Fact", "Ketchup was sold as medicine in the 1830s.", defaultGameType, "bulb");
            addMessageContent(triviaContents, "Fun Fact", "Baby puffins are called pufflings.", defaultGameType, "bulb");
            addMessageContent(triviaContents, "Fun Fact", "A single cloud can weigh more than 1 million pounds.", defaultGameType, "bulb");
            addMessageContent(triviaContents, "Fun Fact", "Cherophobia is the fear of fun.", defaultGameType, "bulb");
            lobbyContents.addAll(triviaContents);

            // The second game type follows the same pattern, and its entries are appended after
            // all trivia entries.
            String defualtGameType2 = "GameTypeGameShowMusicMania";
            List<LobbyContent> musicManiaContents = new ArrayList<>();
            addMessageContent(musicManiaContents, "Tip", "Welcome to Music Mania! Guess each song to win big!", defualtGameType2, "tip");
            addMessageContent(musicManiaContents, "Tip", "Stick around for the Bonus Round to win extra $$$", defualtGameType2, "tip");
            addMessageContent(musicManiaContents, "Tip", "Bonus Round begins after Question 9! Pay 2 keys to join", defualtGameType2, "tip");
            addMessageContent(musicManiaContents, "Tip", "Use 1 key per game to stay alive if you miss a question!", defualtGameType2, "tip");
            addMessageContent(musicManiaContents, "Tip", "Check out different key powerups in all our shows!", defualtGameType2, "tip");
            addMessageContent(musicManiaContents, "Tip", "You have 10 seconds to answer...think fast!", defualtGameType2, "tip");
            addMessageContent(musicManiaContents, "Tip", "Check here for daily updates and tips to get more keys!", defualtGameType2, "tip");
            lobbyContents.addAll(musicManiaContents);

            // The third group repeats several trivia tips word for word under its own game type.
            String defualtGameType3 = "GameTypeGameShowTCrushButton";
            List<LobbyContent> headsOrTailsContents = new ArrayList<>();
            addMessageContent(headsOrTailsContents, "Tip", "Comment with kindness. Let\u2019s all be friends!", defualtGameType3, "tip");
            addMessageContent(headsOrTailsContents, "Tip", "Be here for the start! You can\u2019t jump in mid-game!", defualtGameType3, "tip");
            addMessageContent(headsOrTailsContents, "Tip", "You\u2019ll have 10 seconds to answer each question.", defualtGameType3, "tip");
            addMessageContent(headsOrTailsContents, "Tip", "Earn points on the first 9 \u2018Qualifying\u2019 Questions.", defualtGameType3, "tip");
            addMessageContent(headsOrTailsContents, "Tip", "Score 60+ points to make \u2018The Cut\u2019 and win cash + prizes.", defualtGameType3, "tip");
            addMessageContent(headsOrTailsContents, "Tip", "Spend a key to freeze the clock and earn full points.", defualtGameType3, "tip");
            addMessageContent(headsOrTailsContents, "Tip", "Use as many freezes as you want!", defualtGameType3, "tip");
            addMessageContent(headsOrTailsContents, "Tip", "Answer wrong in the final 3 questions and you\u2019re out!", defualtGameType3, "tip");
            addMessageContent(headsOrTailsContents, "Tip", "The live game show will start when the countdown ends.", defualtGameType3, "tip");
            addMessageContent(headsOrTailsContents, "Tip", "Answer Key Questions correctly to earn bonus keys!", defualtGameType3, "tip");
            addMessageContent(headsOrTailsContents, "Tip", "Your username is a referral code. 1 referral = 1 Key.", defualtGameType3, "tip");
            addMessageContent(headsOrTailsContents, "Fun Fact", "Human thigh bones are stronger than concrete.", defualtGameType3, "bulb");
            addMessageContent(headsOrTailsContents, "Fun Fact", "Dolphins sleep with one eye open!", defualtGameType3, "bulb");
            addMessageContent(headsOrTailsContents, "Fun Fact", "Avocados are poisonous to birds.", defualtGameType3, "bulb");
            addMessageContent(headsOrTailsContents, "Fun Fact", "You breathe on average about 8,409,600 times a year.", defualtGameType3, "bulb");
            addMessageContent(headsOrTailsContents, "Fun Fact", "A \u2018ten-gallon hat\u2019 will only hold \u00be of a gallon.", defualtGameType3, "bulb");
            lobbyContents.addAll(headsOrTailsContents);
            return lobbyContents;
        } else {
            // Challenger shows also get a new list on every call and never use the field or the
            // cache, so the player count is read fresh each time.
            if (isChallengerShow) {
                final String shareText = "Spread the word.";
                // The count is read twice: once to choose singular or plural and once to fill
                // {minUser}. For example, 3 gives "You need 3 players", while 1 or 0 takes the
                // singular wording.
                final String message = (AppManager.getInstance().getPresenceDataHelper().getMinUserCount() <= 1
                        ? "Get your friends to join! You need {minUser} player for the show to start."
                        : "Get your friends to join! You need {minUser} players for the show to start.")
                        .replace("{minUser}", String.valueOf(AppManager.getInstance().getPresenceDataHelper().getMinUserCount()));
                final String btnText = "Invite Friends";

                List<LobbyContentDetail> details = new ArrayList<>();
                LobbyContentDetail detail = new LobbyContentDetail(shareText, message, btnText, null);
                details.add(detail);

                String header = "CHALLENGER_CATEGORY";
                String type = "CHALLENGER_SHOW";
                String gameType = "GameTypeNotAvailable";
                // Its CHALLENGER_CATEGORY and CHALLENGER_SHOW values are a pair that
                // LobbyContentFilter accepts.
                ChallengerLobbyContent lobbyContent = new ChallengerLobbyContent(header, type, gameType, details);

                List<LobbyContent> lobbyContents = new ArrayList<>();
                lobbyContents.add(lobbyContent);
                return lobbyContents;
            } else if (lobbyContents == null) {
                List<LobbyContent> cachedContents = null;
                DiffCache storeDataHelper = AppManager.getInstance().getStoreDataHelper();
                // The file text is used only if it is non-empty and its MD5, taken after trimming,
                // equals the non-empty digest saved in preferences under the file's MD5 key.
                String lobbyString = FileUtils.readFile(storeDataHelper.getCacheFile("lobby_content_cache.txt"));
                // TextUtils.isEmpty treats null and "" alike, so a null or empty read falls
                // through to the default list.
                if (!TextUtils.isEmpty(lobbyString)) {
                    lobbyString = lobbyString.trim();
                    String lobbyContentFileMD5 = AppUtils.md5(lobbyString);
                    String fileMD5 = PreferenceStore.getString(storeDataHelper.getMd5Key("lobby_content_cache.txt"), "");
                    if (!TextUtils.isEmpty(fileMD5)) {
                        // On a digest mismatch the file is deleted and the saved digest is blanked
                        // before falling through to the default.
                        if (!lobbyContentFileMD5.equals(fileMD5)) {
                            FileUtils.deleteFilePath(storeDataHelper.getCacheFile("lobby_content_cache.txt"));
                            PreferenceStore.putStringWithExpiry(storeDataHelper.getMd5Key("lobby_content_cache.txt"), "", -1L);
                            lobbyString = null;
                        }
                    } else {
                        // With no saved digest the file cannot be checked, so it is ignored but
                        // not deleted.
                        lobbyString = null;
                    }
                } else {
                    lobbyString = null;
                }
                if (lobbyString != null) {
                    // The token carries the generic List<LobbyContent> type that Gson needs in
                    // order to build LobbyContent elements instead of plain maps.
                    Type listType = new LobbyContentListType(this).getType();
                    cachedContents = (List<LobbyContent>) GsonParser.getSharedInstance().gson.fromJson(lobbyString, listType);
                    if (cachedContents != null) {
                        // This sort matches the one fetchLobbyContents applies, so the server and
                        // cache sources give the same order.
                        Collections.sort(cachedContents);
                    }
                }
                // The field is assigned even when parsing gave null, and the check below then
                // swaps in the default. Because the default is stored, the cache is not read again
                // until a fetch replaces the field.
                this.lobbyContents = cachedContents;
                if (this.lobbyContents == null) {
                    this.lobbyContents = defaultLobbyContents();
                }
            }
        }
        // For regular shows this returns the field; the newbie and challenger branches have
        // already returned.
        return lobbyContents;
    }

    /**
     * Appends one TITLE_MESSAGE and TEXT entry for the given game type, whose detail has an empty
     * third string and the given source. It returns the list it was passed, not a copy.
     */
    public final List<LobbyContent> addMessageContent(List<LobbyContent> lobbyContents, String header, String message, String gameType, String source) {
        LobbyContentDetail lobbyContentDetail = new LobbyContentDetail(header, message, "", source);
        List<LobbyContentDetail> details = new ArrayList<>();
        details.add(lobbyContentDetail);
        LobbyContent lobbyContent = new LobbyContent("TITLE_MESSAGE", "TEXT", gameType, details);
        lobbyContents.add(lobbyContent);
        return lobbyContents;
    }
}
