// Stand-in for the MoEngage SDK (analytics/push host, not rebuilt here): a task run by the app's task executor.
package com.moengage.core.executor;

public interface ITask {
    TaskResult execute();

    String getTaskTag();

    boolean isSynchronous();
}
