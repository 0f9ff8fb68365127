// Stand-in for the host platform: runs tasks in the background.
package kd.bos.ext.fi.thread;

import kd.bos.context.RequestContext;

public class ThreadService {

    /** Runs the task on a new thread that has the caller's request context. */
    public static void execute(Runnable task, TaskType taskType) {
        RequestContext context = RequestContext.get();
        new Thread(() -> {
            RequestContext.set(context);
            task.run();
        }, taskType.name()).start();
    }
}
