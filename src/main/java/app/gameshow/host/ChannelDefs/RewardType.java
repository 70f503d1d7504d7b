package app.gameshow.host.ChannelDefs;

/**
 * Names the three kinds of reward: cash, keys and collectibles.
 */
public enum RewardType {
    Cash,
    Key,
    Collectible
}
