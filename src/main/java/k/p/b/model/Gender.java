package k.p.b.model;

/**
 * Gender type.
 */
public enum Gender {
    /**
     * Declaration order sets ordinal(): MALE is 0, FEMALE is 1 and OTHER is 2.
     */
    MALE,
    FEMALE,
    OTHER
}
