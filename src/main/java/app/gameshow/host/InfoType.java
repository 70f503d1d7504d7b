/*
 * Seven constants naming the kinds of info the host code tells apart.
 */
package app.gameshow.host;

public enum InfoType {
     INFO_TYPE_MONEY,
     INFO_TYPE_KEY,
     INFO_TYPE_TOKEN,
    INFO_TYPE_RAYS,
    INFO_TYPE_STANDARD,
     INFO_TYPE_BONUS_NORMAL,
     INFO_TYPE_FINAL_SOLD
}
