/*
 * Base condition with operation, value and extraParam fields whose isSatisfied always returns
 * true.
 */
package com.draviria.joyride.models.condition;

public class Condition {
    public String operation;
    public int value;
    public String extraParam;

    public Condition() {

    }

    public Condition(String o, int v) {
        operation = o;
        value = v;
    }

    public boolean isSatisfied() {
        return true;
    }

}
