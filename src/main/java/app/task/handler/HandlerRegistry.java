/*
 * Keeps one shared TaskHandler in a static field. setInstance replaces it, and getInstance returns
 * it, first installing a handler whose methods all do nothing when none has been set.
 */
package app.task.handler;

public class HandlerRegistry
{
    public static TaskHandler instance;

    public static void setInstance(TaskHandler instance2)
    {
        instance = instance2;
    }

    public static TaskHandler getInstance()
    {
        if (instance == null)
        {
            // This fallback neither runs nor stores any runnable, and the interface's default
            // helpers call these methods, so those helpers do nothing either.
            instance = new TaskHandler()
            {
                @Override
                public void post(Runnable runnable)
                {
                }

                @Override
                public void postDelayed(Runnable runnable, long j)
                {
                }

                @Override
                public void removeCallbacks(Runnable runnable)
                {
                }

                @Override
                public void removeDelayedCallbacks(Runnable runnable, long j)
                {
                }

                @Override
                public void postAtFrontOfQueue(Runnable runnable)
                {
                }

                @Override
                public void postIdle(Runnable runnable)
                {
                }
            };
        }
        return instance;
    }
}
