/*
 * Two identical tables indexed by ItemType ordinal, each giving IMAGE the number 1 and TEXT the
 * number 2, the reverse of their declaration order.
 */
package animation;

public final class ItemTypeSwitchMap {
    public static final int[] $EnumSwitchMapping$0 = new int[ItemType.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[ItemType.IMAGE.ordinal()] = 1;
        $EnumSwitchMapping$0[ItemType.TEXT.ordinal()] = 2;
        $EnumSwitchMapping$1 = new int[ItemType.values().length];
        $EnumSwitchMapping$1[ItemType.IMAGE.ordinal()] = 1;
        $EnumSwitchMapping$1[ItemType.TEXT.ordinal()] = 2;
    }
}
