/*
 * Five named wallet entry constants that carry no data or behavior.
 */
package wallet.flow;

public enum EntryPoint {
    CONTEST_FLOW,
    LP_TOP_MENU,
    SETTINGS,
    TRANSACTION_HISTORY,
    KEY_WALL_TASK_ADD_MONEY
}
