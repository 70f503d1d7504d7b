// Stand-in for the MoEngage SDK (analytics/push host, not rebuilt here): told when a task has run.
package com.moengage.core.executor;

public interface OnTaskCompleteListener {
    void onTaskComplete(String name, TaskResult result);
}
