// Stand-in for the app's backend: what earlier requests left (users, devices, codes sent, wallets, keys, friends, versioned static data), shared by the route classes.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Requests run one at a time (the server holds this object's lock), so the maps need no locking of
 * their own; a test that reads them while the app runs should hold the lock too.
 */
public class BackendState {

    private final SecureRandom random = new SecureRandom();
    private final AtomicLong ids = new AtomicLong(0);

    /** Stored profile of each user (UserModel fields); counts and wallet are added on the way out. */
    public final Map<Long, JsonObject> users = new LinkedHashMap<>();
    public final Map<String, Long> userByPhone = new HashMap<>();
    public final Map<String, Long> userByName = new HashMap<>();
    public final Map<String, Long> guestByDevice = new HashMap<>();
    public final Map<String, Long> userByToken = new HashMap<>();
    public final Map<Long, String> tokenOfUser = new HashMap<>();
    /** Device id the app sends (id1/ifa) to the device number the backend gave it. */
    public final Map<String, Long> devices = new HashMap<>();
    /** Codes sent by "SMS", by phone key; a code is used up by a successful registration. */
    public final Map<String, String> sentCodes = new HashMap<>();
    public final Map<Long, Wallet> wallets = new HashMap<>();
    public final Map<Long, List<JsonObject>> ledger = new HashMap<>();
    public final Map<Long, Map<Integer, Integer>> collectables = new HashMap<>();
    public final Map<Long, Set<Long>> friends = new HashMap<>();
    /** Friend requests: sender to the users it asked. */
    public final Map<Long, Set<Long>> requestsSent = new HashMap<>();
    public final Map<Long, Set<Long>> following = new HashMap<>();
    public final Map<Long, Set<Long>> blocked = new HashMap<>();
    public final Map<Long, Set<Long>> muted = new HashMap<>();
    public final Map<Long, Map<String, JsonElement>> userProperties = new HashMap<>();
    /** Bonus credited once when a user completes the first-use flow; set by whoever runs the stand-in. */
    public BigDecimal fueReward = BigDecimal.ZERO;
    /** Static data the startup sync downloads, by category, each with its version. */
    public final Map<String, Catalog> catalogs = new LinkedHashMap<>();
    /** Files the content server (CDN) hands out, by path, such as a game's asset archive; put there by whoever runs the stand-in. */
    public final Map<String, byte[]> files = new HashMap<>();

    public BackendState() {
        catalog("appParams", "appParamsDataList");
        catalog("currency", null).data.add("rates", new JsonObject());
        catalog("translations", null).data.add("transaltionsData", new JsonObject());
        catalogs.get("translations").data.addProperty("locale", "en");
        catalog("gifts", "giftsDataList");
        catalog("extras", "hostIds");
        catalog("geoGroups", "countryGroups");
        catalog("gameData", "gameDataList");
        catalog("battles", "battleEvents");
        catalog("contests", "contestEvents");
        catalog("gameShows", "gamesShowsDataList");
        catalog("products", "productList");
        // the in-call games' quizzes and words (BaseGameContent, by "type"), each put by a test or a run
        catalog("gameContent", "gameContentList");
        // events the user diff hands to each user (collectables stores among them)
        catalog("events", "events");
    }

    /** One category of static data: its payload and a version raised by each change. */
    public static class Catalog {
        public long version = 1;
        public final JsonObject data = new JsonObject();
        final String listField;

        Catalog(String listField) {
            this.listField = listField;
            if (listField != null) {
                data.add(listField, new JsonArray());
            }
        }

        public JsonArray list() {
            return data.getAsJsonArray(listField);
        }

        /** Adds an item to the category's list, or replaces the one with the same value of idField. */
        public void put(String idField, JsonElement item) {
            JsonArray list = list();
            if (idField != null && item.isJsonObject()) {
                for (int i = 0; i < list.size(); i++) {
                    JsonElement e = list.get(i);
                    if (e.isJsonObject() && String.valueOf(e.getAsJsonObject().get(idField))
                            .equals(String.valueOf(item.getAsJsonObject().get(idField)))) {
                        list.set(i, item);
                        version++;
                        return;
                    }
                }
            }
            list.add(item);
            version++;
        }
    }

    private Catalog catalog(String name, String listField) {
        Catalog c = new Catalog(listField);
        catalogs.put(name, c);
        return c;
    }

    /** Sets one app param (a key of AppParamModel) that the next startup sync hands out. */
    public void setAppParam(String key, String value) {
        JsonObject param = Json.obj("parameterKey", key, "parameterValue", value);
        catalogs.get("appParams").put("parameterKey", param);
    }

    public long nextId() {
        return ids.incrementAndGet();
    }

    public String newToken(long userId) {
        byte[] b = new byte[24];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder("jr.");
        for (byte x : b) {
            sb.append(String.format(Locale.ROOT, "%02x", x));
        }
        userByToken.put(sb.toString(), userId);
        tokenOfUser.put(userId, sb.toString());
        return sb.toString();
    }

    /** A six-digit code, as the SMS would carry it. */
    public String newCode() {
        return String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
    }

    /** The code last sent to a phone (what a tester reads off the SMS), or null. */
    public synchronized String lastCodeSentTo(String countryCode, String phone) {
        return sentCodes.get(phoneKey(countryCode, phone));
    }

    static String phoneKey(String countryCode, String phone) {
        String cc = countryCode == null ? "" : countryCode.replaceAll("\\D", "");
        String p = phone == null ? "" : phone.replaceAll("\\D", "");
        if (!cc.isEmpty() && p.startsWith(cc) && p.length() > cc.length() + 6) {
            p = p.substring(cc.length());
        }
        return cc + ":" + p;
    }

    public long deviceNumber(String deviceKey) {
        Long n = devices.get(deviceKey);
        if (n == null) {
            n = nextId();
            devices.put(deviceKey, n);
        }
        return n;
    }

    public JsonObject user(long userId) throws ApiError {
        JsonObject u = users.get(userId);
        if (u == null) {
            throw new ApiError(404, "no user " + userId);
        }
        return u;
    }

    public long userId(String pathValue) throws ApiError {
        try {
            long id = Long.parseLong(pathValue);
            user(id);
            return id;
        } catch (NumberFormatException e) {
            throw new ApiError(400, "not a user id: " + pathValue);
        }
    }

    public JsonObject newUser(String phone, String countryIsoCode, boolean guest) {
        long id = nextId();
        JsonObject u = Json.obj("userId", id, "phone", phone, "countryIsoCode", countryIsoCode,
                "isNew", true, "isGuestUser", guest, "deviceType", "ANDROID", "keyCount", 0,
                "lastLoginTime", System.currentTimeMillis(), "serverEpochTimeAtStart", "" + System.currentTimeMillis());
        // UserDetail: when the account was made, in seconds
        u.add("userDetail", Json.obj("creationTime", System.currentTimeMillis() / 1000));
        users.put(id, u);
        wallets.put(id, new Wallet("USD"));
        return u;
    }

    /** The user as the app reads a UserModel: stored fields with counts, keys and wallet. */
    public JsonObject userModel(long userId) throws ApiError {
        JsonObject u = Json.copy(user(userId));
        u.addProperty("friendCount", set(friends, userId).size());
        u.add("userWallet", wallet(userId).toJson(userId));
        u.add("userBroadcasterDetail", UserRoutes.broadcasterDetail(u));
        return u;
    }

    /** The user as other users see him: no phone, e-mail, birth date, device token or wallet. */
    public JsonObject publicUserModel(long userId) throws ApiError {
        JsonObject u = userModel(userId);
        for (String privateField : new String[]{"phone", "email", "birthDate", "deviceToken", "deviceId", "userWallet", "kiwiWebLinkData"}) {
            u.remove(privateField);
        }
        return u;
    }

    /** The short form lists carry (com.draviria.joyride.models.user.User wraps a UserModel). */
    public JsonObject listUser(long userId, long viewerId) throws ApiError {
        JsonObject friendModel = Json.obj("socialStatus", friendStatus(viewerId, userId),
                "notificationsMuted", set(muted, viewerId).contains(userId));
        return Json.obj("user", publicUserModel(userId), "friendModel", friendModel);
    }

    public String friendStatus(long viewerId, long otherId) {
        if (set(friends, viewerId).contains(otherId)) {
            return "friend";
        }
        if (set(requestsSent, viewerId).contains(otherId)) {
            return "requestSent";
        }
        if (set(requestsSent, otherId).contains(viewerId)) {
            return "requestReceived";
        }
        return "none";
    }

    public static Set<Long> set(Map<Long, Set<Long>> map, long key) {
        return map.computeIfAbsent(key, k -> new LinkedHashSet<>());
    }

    public int keys(long userId) throws ApiError {
        return (int) Json.num(user(userId), "keyCount", 0);
    }

    /** Adds (or with a negative diff takes) keys; taking more than the user holds is refused. */
    public int changeKeys(long userId, long diff) throws ApiError {
        long now = keys(userId) + diff;
        if (now < 0) {
            throw new ApiError(402, "not enough keys");
        }
        user(userId).addProperty("keyCount", now);
        return (int) now;
    }

    public Wallet wallet(long userId) throws ApiError {
        user(userId);
        return wallets.computeIfAbsent(userId, k -> new Wallet("USD"));
    }

    public void addLedger(long userId, BigDecimal amount, String currency, String detail) {
        JsonObject entry = Json.obj("originalAmount", amount, "originalCurrencyCode", currency,
                "source", amount.signum() < 0 ? "wallet" : detail, "destination", amount.signum() < 0 ? detail : "wallet",
                "transactionId", "tx" + nextId(), "detail", detail, "status", "SUCCESS",
                "creationTime", System.currentTimeMillis() / 1000);
        // the history's row: its title and, under it, the transaction's id
        entry.addProperty("miniDetail", detail);
        entry.addProperty("subDetail", Json.str(entry, "transactionId"));
        ledger.computeIfAbsent(userId, k -> new ArrayList<>()).add(0, entry);
    }

    /** A user's money: deposit amount, bonus, winnings and earnings, as UserWallet carries them. */
    public class Wallet {
        public String currencyCode;
        public BigDecimal amount = BigDecimal.ZERO;
        public BigDecimal bonusAmount = BigDecimal.ZERO;
        public BigDecimal winningsAmount = BigDecimal.ZERO;
        public BigDecimal earningsAmount = BigDecimal.ZERO;

        Wallet(String currencyCode) {
            this.currencyCode = currencyCode;
        }

        public BigDecimal total() {
            return amount.add(bonusAmount).add(winningsAmount);
        }

        /** Credits one part of the wallet ("amount", "bonus", "winnings" or "earnings"). */
        public void credit(long userId, String part, BigDecimal value, String detail) {
            switch (part) {
                case "bonus":
                    bonusAmount = bonusAmount.add(value);
                    break;
                case "winnings":
                    winningsAmount = winningsAmount.add(value);
                    break;
                case "earnings":
                    earningsAmount = earningsAmount.add(value);
                    break;
                default:
                    amount = amount.add(value);
            }
            addLedger(userId, value, currencyCode, detail);
            // the wallet the entry went to, as the ledger's platform filter names it
            ledger.get(userId).get(0).addProperty("platform", part.equals("bonus") ? "BONUS_WALLET"
                    : part.equals("winnings") ? "USER_WINNINGS" : part.equals("amount") ? "MONEY_WALLET" : part);
        }

        /** Takes a fee from deposits first, then bonus, then winnings; refuses what the total can't cover. */
        public void debit(long userId, BigDecimal value, String detail) throws ApiError {
            if (value.signum() < 0 || total().compareTo(value) < 0) {
                throw new ApiError(402, "insufficient wallet balance");
            }
            BigDecimal left = value;
            BigDecimal take = amount.min(left);
            amount = amount.subtract(take);
            left = left.subtract(take);
            take = bonusAmount.min(left);
            bonusAmount = bonusAmount.subtract(take);
            left = left.subtract(take);
            winningsAmount = winningsAmount.subtract(left);
            addLedger(userId, value.negate(), currencyCode, detail);
        }

        public JsonObject toJson(long userId) {
            return Json.obj("userId", userId, "amount", amount, "currencyCode", currencyCode,
                    "bonusAmount", bonusAmount, "winningsAmount", winningsAmount, "earningsAmount", earningsAmount);
        }
    }
}
