/*
 * Network kinds, each tagged with a distinct single-bit value: 1, 2, 4 and 8.
 */
package app.support;

public enum NetworkType {
    None(0x1),
    Mobile(0x2),
    Wifi(0x4),
    Other(0x8);

    public int value;

    NetworkType(int value) {
        this.value = value;
    }
}
