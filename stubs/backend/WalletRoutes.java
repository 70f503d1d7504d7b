// Stand-in for the app's backend: wallet, ledger, keys, collectables, gifts, orders, store purchases and cash-out with KYC. Payments can't be verified here, so purchases, deposits and card orders answer unpaid.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WalletRoutes implements BackendServer.Routes {

    /** KycUserInfo each user sent, and his KYC status (app.kyc.flow.KycStatus codes: 1 pending, 2 verified, 3 rejected). */
    public final Map<Long, JsonObject> kycInfo = new LinkedHashMap<>();
    public final Map<Long, Integer> kycStatus = new HashMap<>();
    /** Keys a collectables event (a spin, a key wall) gives, as whoever runs the stand-in set them; none by default. */
    public final Map<String, Integer> eventKeyRewards = new HashMap<>();
    public final Map<Long, JsonObject> orders = new LinkedHashMap<>();
    /** Stripe payment intents the deposits asked for, by intent id. */
    public final Map<String, JsonObject> paymentIntents = new LinkedHashMap<>();
    /** Products a show features (price, shippingAmount) by product id, as whoever runs the stand-in set them. */
    public final Map<String, JsonObject> commerceProducts = new HashMap<>();
    /** Key-wall tasks (TaskModel's fields) by language group, as whoever runs the stand-in set them; none by default. */
    public final Map<String, List<JsonObject>> tasks = new HashMap<>();
    /** How often each user completed each task: user id, task id, count. */
    public final Map<Long, Map<Long, Integer>> taskCompletions = new HashMap<>();

    @Override
    public void register(BackendServer server) {
        BackendState state = server.state;

        server.on("GET", "/wallet/user/{userId}/transactions", r -> {
            long userId = state.userId(r.path("userId"));
            List<JsonObject> entries = state.ledger.getOrDefault(userId, new java.util.ArrayList<>());
            // a wallet's own entries; an empty platform is all of them
            String platform = r.param("platform", "");
            if (!platform.isEmpty()) {
                entries = entries.stream().filter(e -> platform.equals(Json.str(e, "platform")))
                        .collect(java.util.stream.Collectors.toList());
            }
            int start = Integer.parseInt(r.param("start", "0"));
            int size = Integer.parseInt(r.param("size", "" + entries.size()));
            return Json.arr(entries.subList(Math.min(start, entries.size()), Math.min(start + size, entries.size())));
        });
        server.on("POST", "/user/{userId}/debitAmountFromWallet", r -> {
            long userId = state.userId(r.path("userId"));
            BackendState.Wallet wallet = state.wallet(userId);
            // the app sends each share negated (UserModel.updateWallet: a debit is a negative change)
            BigDecimal cash = amount(r, "amount").negate();
            BigDecimal bonus = amount(r, "bonusAmount").negate();
            BigDecimal winnings = amount(r, "winningsAmount").negate();
            if (cash.signum() < 0 || bonus.signum() < 0 || winnings.signum() < 0) {
                throw new ApiError(403, "money is not credited on the client's word");
            }
            if (cash.compareTo(wallet.amount) > 0 || bonus.compareTo(wallet.bonusAmount) > 0
                    || winnings.compareTo(wallet.winningsAmount) > 0) {
                throw new ApiError(402, "insufficient wallet balance");
            }
            wallet.amount = wallet.amount.subtract(cash);
            wallet.bonusAmount = wallet.bonusAmount.subtract(bonus);
            wallet.winningsAmount = wallet.winningsAmount.subtract(winnings);
            state.addLedger(userId, cash.add(bonus).add(winnings).negate(), wallet.currencyCode,
                    r.param("source", "entry_fee"));
            return null;
        });
        server.on("POST", "/user/{userId}/wallet/withdraw", r -> {
            long userId = state.userId(r.path("userId"));
            if (kycStatus.getOrDefault(userId, 0) != 2) {
                throw new ApiError(403, "Complete your KYC verification to cash out");
            }
            BackendState.Wallet wallet = state.wallet(userId);
            BigDecimal value = amount(r, "amount");
            boolean earnings = "earnings".equalsIgnoreCase(r.param("source"));
            BigDecimal available = earnings ? wallet.earningsAmount : wallet.winningsAmount;
            if (value.signum() <= 0 || value.compareTo(available) > 0) {
                throw new ApiError(402, "You can cash out up to " + available);
            }
            if (earnings) {
                wallet.earningsAmount = wallet.earningsAmount.subtract(value);
            } else {
                wallet.winningsAmount = wallet.winningsAmount.subtract(value);
            }
            state.addLedger(userId, value.negate(), wallet.currencyCode, "withdraw:" + r.param("beneficiaryPhone"));
            return wallet.toJson(userId);
        });
        server.on("GET", "/user/{userId}/geo/{geo}/tasks", r -> {
            long userId = state.userId(r.path("userId"));
            Map<Long, Integer> done = taskCompletions.getOrDefault(userId, new HashMap<>());
            JsonArray answer = new JsonArray();
            for (JsonObject task : tasks.getOrDefault(r.path("geo"), new java.util.ArrayList<>())) {
                JsonObject copy = Json.copy(task);
                copy.addProperty("taskCompletedCount", done.getOrDefault(Json.num(task, "taskId", 0), 0));
                answer.add(copy);
            }
            return answer;
        });
        server.on("POST", "/user/{userId}/task/{taskId}/complete", r -> {
            long userId = state.userId(r.path("userId"));
            long taskId = r.pathLong("taskId");
            JsonObject task = null;
            for (List<JsonObject> byGeo : tasks.values()) {
                for (JsonObject t : byGeo) {
                    if (Json.num(t, "taskId", -1) == taskId) {
                        task = t;
                    }
                }
            }
            if (task == null) {
                throw new ApiError(404, "no such task");
            }
            Map<Long, Integer> done = taskCompletions.computeIfAbsent(userId, k -> new HashMap<>());
            int count = done.getOrDefault(taskId, 0);
            if (count >= Json.num(task, "taskLimit", 1)) {
                throw new ApiError(409, "this task is done for now");
            }
            done.put(taskId, count + 1);
            if ("KEY".equalsIgnoreCase(Json.str(task, "resourceType"))) {
                state.changeKeys(userId, Json.num(task, "resourceCount", 0));
                pushKeyCount(userId, state.keys(userId));
            }
            JsonObject answer = Json.copy(task);
            answer.addProperty("taskCompletedCount", count + 1);
            answer.addProperty("isSubmittedToServer", true);
            return answer;
        });
        server.on("POST", "/user/{userId}/kyc", r -> {
            long userId = state.userId(r.path("userId"));
            kycInfo.put(userId, r.bodyObject());
            kycStatus.put(userId, 1);
            return null;
        });
        // store and card payments: nothing here can verify them, so they stay unpaid
        server.on("POST", "/playstore/purchase", r -> unpaid());
        server.on("POST", "/playstore/subscription/purchase", r -> unpaid());
        server.on("POST", "/user/{userId}/wallet/recharge/successfulRechargeProcess", r -> {
            throw new ApiError(402, "The payment could not be verified");
        });
        server.on("POST", "/user/{userId}/stripe/ephemeralKey", r -> {
            long userId = state.userId(r.path("userId"));
            // a key for the user's Stripe customer, in the form Stripe gives it
            long now = System.currentTimeMillis() / 1000;
            long id = state.nextId();
            return Json.obj("id", "ephkey_" + id, "object", "ephemeral_key", "secret", "ek_test_" + id + "_" + userId,
                    "created", now, "expires", now + 3600, "livemode", false,
                    "associated_objects", Json.arr(java.util.Collections.singletonList(Json.obj("type", "customer", "id", "cus_" + userId))));
        });
        server.on("POST", "/user/{userId}/stripe/paymentIntent", r -> {
            long userId = state.userId(r.path("userId"));
            BigDecimal value = amount(r, "amount");
            if (value.signum() <= 0) {
                throw new ApiError(400, "amount must be above 0");
            }
            // nothing here can charge a card, so the intent stays waiting for a payment method
            String id = "pi_" + state.nextId();
            JsonObject intent = Json.obj("id", id, "object", "payment_intent", "amount", value, "currency", r.param("currency"),
                    "customer", "cus_" + userId, "paymentMethod", r.param("paymentMethodId"), "status", "requires_payment_method");
            paymentIntents.put(id, intent);
            return intent;
        });
        server.on("POST", "/user/{userId}/stripe/successfulPaymentProcess", r -> {
            JsonObject intent = paymentIntents.get(r.param("paymentIntentId", ""));
            if (intent == null || !("cus_" + state.userId(r.path("userId"))).equals(Json.str(intent, "customer"))) {
                throw new ApiError(404, "no such payment");
            }
            throw new ApiError(402, "The payment could not be verified");
        });
        server.on("POST", "/user/{userId}/commerce/product/{productId}/createOrder", r -> {
            long userId = state.userId(r.path("userId"));
            JsonObject product = commerceProducts.get(r.path("productId"));
            if (product == null) {
                throw new ApiError(404, "This product is not available");
            }
            long orderId = state.nextId();
            double shipping = product.has("shippingAmount") ? product.get("shippingAmount").getAsDouble() : 0;
            double price = (product.has("price") ? product.get("price").getAsDouble() : 0) + shipping;
            orders.put(orderId, Json.obj("orderId", orderId, "userId", userId, "productId", r.path("productId"),
                    "request", r.body, "totalPayable", price, "status", "CREATED"));
            // the payment step goes on only with the order's shipping option (CreateOrderResponse)
            return Json.obj("orderId", orderId, "totalPayable", price,
                    "shippingOption", Json.obj("shippingId", "standard", "amount", shipping, "type", "STANDARD"));
        });
        server.on("POST", "/user/{userId}/commerce/order/{orderId}/confirm", r -> {
            JsonObject order = orders.get(r.pathLong("orderId"));
            if (order == null || Json.num(order, "userId", -1) != state.userId(r.path("userId"))) {
                throw new ApiError(404, "no such order");
            }
            // the card's token is kept with the order; nothing here can charge it
            order.addProperty("stripeCardToken", Json.str(r.bodyObject(), "stripeCardToken"));
            throw new ApiError(402, "The card payment could not be completed");
        });
        server.on("POST", "/user/gifting/purchaseGift", r -> {
            JsonObject gift = r.bodyObject();
            long sender = state.userId(String.valueOf(Json.num(gift.getAsJsonObject("senderExtendedUserModel"), "userId", -1)));
            long receiver = state.userId(String.valueOf(Json.num(gift, "receiverUserId", -1)));
            int cost = (int) Json.num(gift, "keyCost", 0);
            state.changeKeys(sender, -cost);
            JsonObject receiverUser = state.user(receiver);
            receiverUser.addProperty("giftKeysReceived", Json.num(receiverUser, "giftKeysReceived", 0) + cost);
            Map<Long, Long> byGifter = gifters.computeIfAbsent(receiver, k -> new LinkedHashMap<>());
            byGifter.merge(sender, (long) cost, Long::sum);
            JsonArray board = new JsonArray();
            byGifter.entrySet().stream().sorted((a, b) -> Long.compare(b.getValue(), a.getValue())).forEach(e -> {
                JsonObject u = state.users.get(e.getKey());
                board.add(Json.obj("userId", e.getKey(), "userName", Json.str(u, "userName"),
                        "profileUrl", Json.str(u, "profileImage")));
            });
            gift.add("leaderBoard", board);
            return gift;
        });
        server.on("GET", "/user/{userId}/collectables/generate/{eventId}", r -> {
            long userId = state.userId(r.path("userId"));
            int reward = eventKeyRewards.getOrDefault(r.path("eventId"), 0);
            // the store's price of a spin, taken before its prize; the answer's keyDiff is the change net of it
            int cost = 0;
            for (JsonElement event : state.catalogs.get("events").list()) {
                if (r.path("eventId").equals(Json.str(event.getAsJsonObject(), "eventId"))
                        && event.getAsJsonObject().has("generationParam")) {
                    cost = (int) Json.num(event.getAsJsonObject().getAsJsonObject("generationParam"), "generationKeyCost", 0);
                }
            }
            state.changeKeys(userId, -cost);
            state.changeKeys(userId, reward);
            JsonObject spin = keysAndCollectables(state, userId, reward - cost, r.param("source"));
            // the collectables the spin generated: the stand-in holds no generation odds, so none
            spin.add("userCollectableDiffModels", new JsonArray());
            return spin;
        });
        server.on("POST", "/user/{userId}/collectable", r -> {
            long userId = state.userId(r.path("userId"));
            JsonObject body = r.bodyObject();
            long keyDiff = Json.num(body, "keyDiff", 0);
            if (keyDiff > 0) {
                throw new ApiError(403, "keys are not credited on the client's word");
            }
            Map<Integer, Integer> owned = state.collectables.computeIfAbsent(userId, k -> new HashMap<>());
            JsonArray diffs = body.has("userCollectableDiffModels") && body.get("userCollectableDiffModels").isJsonArray()
                    ? body.getAsJsonArray("userCollectableDiffModels") : new JsonArray();
            for (JsonElement e : diffs) {
                int id = (int) Json.num(e.getAsJsonObject(), "collectableId", 0);
                if (owned.getOrDefault(id, 0) + Json.num(e.getAsJsonObject(), "diff", 0) < 0) {
                    throw new ApiError(402, "not enough of collectable " + id);
                }
            }
            state.changeKeys(userId, keyDiff);
            for (JsonElement e : diffs) {
                int id = (int) Json.num(e.getAsJsonObject(), "collectableId", 0);
                owned.merge(id, (int) Json.num(e.getAsJsonObject(), "diff", 0), Integer::sum);
            }
            return null;
        });
    }

    /** Gifts each user received, by gifter: the keys each gifter spent on him. */
    public final Map<Long, Map<Long, Long>> gifters = new HashMap<>();

    static JsonObject keysAndCollectables(BackendState state, long userId, int keyDiff, String source) throws ApiError {
        JsonArray owned = new JsonArray();
        state.collectables.getOrDefault(userId, new HashMap<>()).forEach((id, count) ->
                owned.add(Json.obj("collectableId", id, "count", count)));
        return Json.obj("keyCount", state.keys(userId), "keyDiff", keyDiff, "source", source, "userCollectables", owned);
    }

    /**
     * Tells the app of keys it did not count itself, as the backend does: a key_update with the new
     * count on the user's own real-time channel (the app's PubNubClient names it
     * c-<userId>-<environment>-present; its environment is prod2), which the app's PubnubMessageListener reads.
     */
    static void pushKeyCount(long userId, long keyCount) {
        try {
            com.pubnub.api.PubNub realtime = new com.pubnub.api.PubNub(new com.pubnub.api.PNConfiguration().setUuid("backend"));
            Map<String, String> message = new HashMap<>();
            message.put("event", "key_update");
            message.put("key_count", String.valueOf(keyCount));
            realtime.publish().message(message).channel("c-" + userId + "-prod2-present").async(null);
            realtime.destroy();
        } catch (LinkageError e) {
            // run on its own, the backend shares no real-time host with the app
        }
    }

    /** The KYC status the user diff carries; null while the user sent none. */
    Integer kycStatus(long userId) {
        return kycStatus.get(userId);
    }

    /** What a KYC provider would do: marks the user's KYC verified (2) or rejected (3). */
    public void decideKyc(long userId, boolean verified) {
        kycStatus.put(userId, verified ? 2 : 3);
    }

    private static JsonObject unpaid() {
        return Json.obj("success", false, "rewards", new JsonArray(), "message", "The purchase could not be verified");
    }

    private static BigDecimal amount(BackendRequest r, String name) throws ApiError {
        try {
            return new BigDecimal(r.param(name, "0"));
        } catch (NumberFormatException e) {
            throw new ApiError(400, name + " is not an amount");
        }
    }
}
