/*
 * Empty public class with no fields or methods; it holds no state.
 */
package app.show;

public class GameShowBase {
}
