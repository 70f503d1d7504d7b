// Stand-in for the MoEngage SDK (analytics/push host, not rebuilt here): the outcome of a task.
package com.moengage.core.executor;

public class TaskResult {

    private boolean success;
    private Object payload;

    public void a(boolean success) {
        this.success = success;
    }

    public boolean b() {
        return success;
    }

    public void a(Object payload) {
        this.payload = payload;
    }

    public Object a() {
        return payload;
    }
}
