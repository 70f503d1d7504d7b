/*
 * AssetBase with no members of its own, so it keeps every default.
 */
package app.overlay.asset;

public class EmptyAsset extends AssetBase {
}
