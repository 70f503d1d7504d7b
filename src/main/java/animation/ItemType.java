/*
 * Two kinds of item content, text or image; their declared order gives TEXT ordinal 0 and IMAGE
 * ordinal 1.
 */
package animation;

public enum ItemType {
    TEXT,
    IMAGE;
}
