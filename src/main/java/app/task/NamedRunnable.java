package app.task;

import app.thread.NamedTask;

/**
 * A Runnable handed to an executor under a name, so the thread it runs on can be told apart.
 */
public abstract class NamedRunnable extends NamedTask {

    public NamedRunnable(String name) {
        super(name);
    }
}
