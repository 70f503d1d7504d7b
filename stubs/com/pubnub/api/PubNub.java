// Stand-in for the PubNub Java SDK 4.x (real-time messaging host, not rebuilt here): an in-process broker; clients of
// this process subscribe, publish, keep presence state and channel groups, and receive each other's messages.
package com.pubnub.api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.pubnub.api.callbacks.PNCallback;
import com.pubnub.api.callbacks.SubscribeCallback;
import com.pubnub.api.enums.PNOperationType;
import com.pubnub.api.enums.PNStatusCategory;
import com.pubnub.api.models.consumer.PNPublishResult;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.PNTimeResult;
import com.pubnub.api.models.consumer.channel_group.PNChannelGroupsAddChannelResult;
import com.pubnub.api.models.consumer.channel_group.PNChannelGroupsAllChannelsResult;
import com.pubnub.api.models.consumer.channel_group.PNChannelGroupsDeleteGroupResult;
import com.pubnub.api.models.consumer.channel_group.PNChannelGroupsRemoveChannelResult;
import com.pubnub.api.models.consumer.presence.PNGetStateResult;
import com.pubnub.api.models.consumer.presence.PNHereNowChannelData;
import com.pubnub.api.models.consumer.presence.PNHereNowOccupantData;
import com.pubnub.api.models.consumer.presence.PNHereNowResult;
import com.pubnub.api.models.consumer.presence.PNSetStateResult;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class PubNub {

    // the broker, shared by the clients of this process
    private static final List<PubNub> clients = new CopyOnWriteArrayList<>();
    private static final Map<String, Set<String>> groups = new HashMap<>();
    private static final Map<String, Map<String, JsonElement>> states = new HashMap<>();
    private static final Gson gson = new Gson();

    private final PNConfiguration configuration;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<SubscribeCallback> listeners = new CopyOnWriteArrayList<>();
    private final Set<String> channels = Collections.synchronizedSet(new LinkedHashSet<>());
    private final Set<String> channelGroups = Collections.synchronizedSet(new LinkedHashSet<>());
    private final Set<String> presenceOn = Collections.synchronizedSet(new LinkedHashSet<>());

    public PubNub(PNConfiguration configuration) {
        this.configuration = configuration;
        clients.add(this);
    }

    public PNConfiguration getConfiguration() {
        return configuration;
    }

    public void addListener(SubscribeCallback listener) {
        listeners.add(listener);
    }

    public void removeListener(SubscribeCallback listener) {
        listeners.remove(listener);
    }

    public List<String> getSubscribedChannels() {
        synchronized (channels) {
            return new ArrayList<>(channels);
        }
    }

    public List<String> getSubscribedChannelGroups() {
        synchronized (channelGroups) {
            return new ArrayList<>(channelGroups);
        }
    }

    public Subscribe subscribe() {
        return new Subscribe();
    }

    public Unsubscribe unsubscribe() {
        return new Unsubscribe();
    }

    public void unsubscribeAll() {
        Unsubscribe all = new Unsubscribe();
        all.channels = getSubscribedChannels();
        all.groups = getSubscribedChannelGroups();
        all.execute();
    }

    /** The broker never drops a client, so there is nothing to reconnect. */
    public void reconnect() {
    }

    public void destroy() {
        clients.remove(this);
        listeners.clear();
    }

    public Publish publish() {
        return new Publish();
    }

    public HereNow hereNow() {
        return new HereNow();
    }

    public SetState setPresenceState() {
        return new SetState();
    }

    public GetState getPresenceState() {
        return new GetState();
    }

    public Time time() {
        return new Time();
    }

    public AddChannels addChannelsToChannelGroup() {
        return new AddChannels();
    }

    public RemoveChannels removeChannelsFromChannelGroup() {
        return new RemoveChannels();
    }

    public ListChannels listChannelsForChannelGroup() {
        return new ListChannels();
    }

    public DeleteGroup deleteChannelGroup() {
        return new DeleteGroup();
    }

    // ---- requests

    public class Subscribe {
        List<String> channels = new ArrayList<>();
        List<String> groups = new ArrayList<>();
        boolean withPresence;

        public Subscribe channels(List<String> channels) {
            this.channels = new ArrayList<>(channels);
            return this;
        }

        public Subscribe channelGroups(List<String> groups) {
            this.groups = new ArrayList<>(groups);
            return this;
        }

        public Subscribe withPresence() {
            withPresence = true;
            return this;
        }

        public void execute() {
            PubNub.this.channels.addAll(channels);
            channelGroups.addAll(groups);
            if (withPresence) {
                presenceOn.addAll(channels);
                presenceOn.addAll(groups);
            }
            sendStatus(new PNStatus(PNStatusCategory.PNConnectedCategory, PNOperationType.PNSubscribeOperation,
                    false, 200, null, channels, groups, null));
            for (String channel : expand(channels, groups)) {
                presenceEvent("join", channel);
            }
        }
    }

    public class Unsubscribe {
        List<String> channels = new ArrayList<>();
        List<String> groups = new ArrayList<>();

        public Unsubscribe channels(List<String> channels) {
            this.channels = new ArrayList<>(channels);
            return this;
        }

        public Unsubscribe channelGroups(List<String> groups) {
            this.groups = new ArrayList<>(groups);
            return this;
        }

        public void execute() {
            List<String> left = expand(channels, groups);
            PubNub.this.channels.removeAll(channels);
            channelGroups.removeAll(groups);
            presenceOn.removeAll(channels);
            presenceOn.removeAll(groups);
            sendStatus(new PNStatus(PNStatusCategory.PNDisconnectedCategory, PNOperationType.PNUnsubscribeOperation,
                    false, 200, null, channels, groups, null));
            for (String channel : left) {
                presenceEvent("leave", channel);
            }
        }
    }

    public class Publish {
        Object message;
        String channel;

        public Publish message(Object message) {
            this.message = message;
            return this;
        }

        public Publish channel(String channel) {
            this.channel = channel;
            return this;
        }

        public void async(final PNCallback<PNPublishResult> callback) {
            final long timetoken = timetoken();
            final JsonElement body = gson.toJsonTree(message);
            for (final PubNub client : clients) {
                final String subscription = client.subscriptionFor(channel);
                if (subscription != null) {
                    final PNMessageResult result = new PNMessageResult(body, subscription, channel, timetoken,
                            configuration.getUuid());
                    client.handler.post(() -> {
                        for (SubscribeCallback listener : client.listeners) {
                            listener.message(client, result);
                        }
                    });
                }
            }
            respond(callback, new PNPublishResult(timetoken), PNOperationType.PNPublishOperation, channel, () -> async(callback));
        }
    }

    public class HereNow {
        List<String> channels = new ArrayList<>();
        List<String> groups = new ArrayList<>();
        boolean includeUUIDs = true;
        boolean includeState;

        public HereNow channels(List<String> channels) {
            this.channels = new ArrayList<>(channels);
            return this;
        }

        public HereNow channelGroups(List<String> groups) {
            this.groups = new ArrayList<>(groups);
            return this;
        }

        public HereNow includeUUIDs(boolean includeUUIDs) {
            this.includeUUIDs = includeUUIDs;
            return this;
        }

        public HereNow includeState(boolean includeState) {
            this.includeState = includeState;
            return this;
        }

        public void async(final PNCallback<PNHereNowResult> callback) {
            Map<String, PNHereNowChannelData> data = new LinkedHashMap<>();
            int total = 0;
            for (String channel : expand(channels, groups)) {
                List<PNHereNowOccupantData> occupants = new ArrayList<>();
                for (String uuid : occupants(channel)) {
                    occupants.add(new PNHereNowOccupantData(uuid, includeState ? stateOf(channel, uuid) : null));
                }
                total += occupants.size();
                data.put(channel, new PNHereNowChannelData(channel, occupants.size(),
                        includeUUIDs ? occupants : new ArrayList<>()));
            }
            respond(callback, new PNHereNowResult(data.size(), total, data), PNOperationType.PNHereNowOperation, null,
                    () -> async(callback));
        }
    }

    public class SetState {
        String uuid = configuration.getUuid();
        List<String> channels = new ArrayList<>();
        Object state;

        public SetState uuid(String uuid) {
            this.uuid = uuid;
            return this;
        }

        public SetState channels(List<String> channels) {
            this.channels = new ArrayList<>(channels);
            return this;
        }

        public SetState state(Object state) {
            this.state = state;
            return this;
        }

        public void async(final PNCallback<PNSetStateResult> callback) {
            JsonElement json = gson.toJsonTree(state);
            synchronized (states) {
                for (String channel : channels) {
                    Map<String, JsonElement> byUuid = states.get(channel);
                    if (byUuid == null) {
                        states.put(channel, byUuid = new HashMap<>());
                    }
                    byUuid.put(uuid, json);
                }
            }
            for (String channel : channels) {
                presenceEvent("state-change", channel);
            }
            respond(callback, new PNSetStateResult(json), PNOperationType.PNSetStateOperation, null, () -> async(callback));
        }
    }

    public class GetState {
        String uuid = configuration.getUuid();
        List<String> channels = new ArrayList<>();

        public GetState uuid(String uuid) {
            this.uuid = uuid;
            return this;
        }

        public GetState channels(List<String> channels) {
            this.channels = new ArrayList<>(channels);
            return this;
        }

        public void async(final PNCallback<PNGetStateResult> callback) {
            Map<String, JsonElement> byChannel = new HashMap<>();
            for (String channel : channels) {
                JsonElement state = stateOf(channel, uuid);
                if (state != null) {
                    byChannel.put(channel, state);
                }
            }
            respond(callback, new PNGetStateResult(byChannel), PNOperationType.PNGetState, null, () -> async(callback));
        }
    }

    public class Time {
        public void async(final PNCallback<PNTimeResult> callback) {
            respond(callback, new PNTimeResult(timetoken()), PNOperationType.PNTimeOperation, null, () -> async(callback));
        }
    }

    public class AddChannels {
        String group;
        List<String> channels = new ArrayList<>();

        public AddChannels channelGroup(String group) {
            this.group = group;
            return this;
        }

        public AddChannels channels(List<String> channels) {
            this.channels = new ArrayList<>(channels);
            return this;
        }

        public void async(final PNCallback<PNChannelGroupsAddChannelResult> callback) {
            synchronized (groups) {
                Set<String> members = groups.get(group);
                if (members == null) {
                    groups.put(group, members = new LinkedHashSet<>());
                }
                members.addAll(channels);
            }
            respond(callback, new PNChannelGroupsAddChannelResult(), PNOperationType.PNAddChannelsToGroupOperation,
                    null, () -> async(callback));
        }
    }

    public class RemoveChannels {
        String group;
        List<String> channels = new ArrayList<>();

        public RemoveChannels channelGroup(String group) {
            this.group = group;
            return this;
        }

        public RemoveChannels channels(List<String> channels) {
            this.channels = new ArrayList<>(channels);
            return this;
        }

        public void async(final PNCallback<PNChannelGroupsRemoveChannelResult> callback) {
            synchronized (groups) {
                Set<String> members = groups.get(group);
                if (members != null) {
                    members.removeAll(channels);
                }
            }
            respond(callback, new PNChannelGroupsRemoveChannelResult(),
                    PNOperationType.PNRemoveChannelsFromGroupOperation, null, () -> async(callback));
        }
    }

    public class ListChannels {
        String group;

        public ListChannels channelGroup(String group) {
            this.group = group;
            return this;
        }

        public void async(final PNCallback<PNChannelGroupsAllChannelsResult> callback) {
            List<String> members;
            synchronized (groups) {
                Set<String> set = groups.get(group);
                members = set != null ? new ArrayList<>(set) : new ArrayList<>();
            }
            respond(callback, new PNChannelGroupsAllChannelsResult(members), PNOperationType.PNChannelsForGroupOperation,
                    null, () -> async(callback));
        }
    }

    public class DeleteGroup {
        String group;

        public DeleteGroup channelGroup(String group) {
            this.group = group;
            return this;
        }

        public void async(final PNCallback<PNChannelGroupsDeleteGroupResult> callback) {
            synchronized (groups) {
                groups.remove(group);
            }
            respond(callback, new PNChannelGroupsDeleteGroupResult(), PNOperationType.PNRemoveGroupOperation, null,
                    () -> async(callback));
        }
    }

    // ---- broker helpers

    private static long timetoken() {
        return System.currentTimeMillis() * 10000L;
    }

    private <T> void respond(final PNCallback<T> callback, final T result, PNOperationType operation, String channel,
                             Runnable retry) {
        if (callback == null) {
            return;
        }
        final PNStatus status = new PNStatus(PNStatusCategory.PNAcknowledgmentCategory, operation, false, 200, null,
                channel != null ? Arrays.asList(channel) : null, null, retry);
        handler.post(() -> callback.onResponse(result, status));
    }

    private void sendStatus(final PNStatus status) {
        handler.post(() -> {
            for (SubscribeCallback listener : listeners) {
                listener.status(PubNub.this, status);
            }
        });
    }

    private static List<String> expand(List<String> channels, List<String> groupNames) {
        Set<String> out = new LinkedHashSet<>(channels);
        synchronized (groups) {
            for (String group : groupNames) {
                Set<String> members = groups.get(group);
                if (members != null) {
                    out.addAll(members);
                }
            }
        }
        return new ArrayList<>(out);
    }

    /** The channel or group through which this client receives the channel, or null. */
    private String subscriptionFor(String channel) {
        if (channels.contains(channel)) {
            return channel;
        }
        synchronized (groups) {
            for (String group : getSubscribedChannelGroups()) {
                Set<String> members = groups.get(group);
                if (members != null && members.contains(channel)) {
                    return group;
                }
            }
        }
        return null;
    }

    private String presenceSubscriptionFor(String channel) {
        String subscription = subscriptionFor(channel);
        if (subscription != null && presenceOn.contains(subscription)) {
            return subscription;
        }
        // as PubNub names it, "<group>-pnpres" is the presence of the group's channels
        synchronized (groups) {
            for (String group : getSubscribedChannelGroups()) {
                Set<String> members = group.endsWith("-pnpres") ? groups.get(group.substring(0, group.length() - 7)) : null;
                if (members != null && members.contains(channel)) {
                    return group;
                }
            }
        }
        return null;
    }

    private static List<String> occupants(String channel) {
        List<String> out = new ArrayList<>();
        for (PubNub client : clients) {
            if (client.subscriptionFor(channel) != null) {
                out.add(client.configuration.getUuid());
            }
        }
        return out;
    }

    private static JsonElement stateOf(String channel, String uuid) {
        synchronized (states) {
            Map<String, JsonElement> byUuid = states.get(channel);
            return byUuid != null ? byUuid.get(uuid) : null;
        }
    }

    private void presenceEvent(String event, String channel) {
        final String uuid = configuration.getUuid();
        final long timetoken = timetoken();
        final int occupancy = occupants(channel).size();
        final JsonElement state = stateOf(channel, uuid);
        for (final PubNub client : clients) {
            final String subscription = client.presenceSubscriptionFor(channel);
            if (subscription != null) {
                final PNPresenceEventResult result = new PNPresenceEventResult(event, uuid, timetoken / 10000000L,
                        occupancy, state, subscription, channel, timetoken);
                client.handler.post(() -> {
                    for (SubscribeCallback listener : client.listeners) {
                        listener.presence(client, result);
                    }
                });
            }
        }
    }
}
