package k.p.b.model;

/**
 * Describes data type.
 */
public enum  DataType {
    /**
     * Declaration order sets ordinal(): STRING is 0 and FLOAT is 5.
     */
    STRING,
    DOUBLE,
    INTEGER,
    LONG,
    BOOLEAN,
    FLOAT
}
