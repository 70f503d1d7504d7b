package app.concurrent.priority;

/**
 * Enum listing various priorities for the purpose of the
 * thread pool tasks.
 *
 * Any change to the below list of priority items must be done with the following things in mind:
 *
 * - There's a reliance on the ordinal to check priority by some of the logic.
 * - Priority insert order matters and should ideally be in ascending order of priority.
 * - When adding do check if someone can pose a conflict.
 * - Prefer adding to the end of the list.
 *
 */
public enum Priority {
    /**
     * Ordinal rises with priority: LOW is 0 and IMMEDIATE is 3. The pool runs higher ordinals
     * first.
     */
    LOW,
    MEDIUM,
    HIGH,
    IMMEDIATE;

    Priority() {

    }
}
