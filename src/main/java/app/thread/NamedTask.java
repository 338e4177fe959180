/*
 * A base Runnable that carries a name and a priority, with setters that normalize their input. A
 * null or blank name becomes NO_NAME. A priority outside 1..10 is ignored, which keeps the
 * previous value (PRIORITY_NORMAL by default). The static of() method wraps a plain Runnable as a
 * named task.
 */
package app.thread;

/**
 * 包含名字和优先级的基本任务，需要交给executor等工具执行
 */
public abstract class NamedTask implements Runnable {

    public final static int PRIORITY_LOWEST = 1; // 最低的优先级
    public final static int PRIORITY_LOW = 2; // 较低的
    public final static int PRIORITY_NORMAL = 3; // 默认一般的
    public final static int PRIORITY_HIGH = 4; // 高
    public final static int PRIORITY_UI = 5; // 与UI线程相同
    public final static String NO_NAME = "NoName";

    public String mThreadName = NO_NAME;
    public int mThreadPriority = PRIORITY_NORMAL;
    
    public long timeAddToPool; // 进入线程池的时间
    public long timeBegainToRun; // 开始运行的时间

    public NamedTask() {
    }

    /**
     * 构造一个名为name的任务
     *
     * @param name 该任务的名字
     */
    public NamedTask(String name) {
        this.setThreadName(name);
    }

    /**
     * 构造一个名为name的任务，并设置其优先级
     *
     * @param name     该任务的名字
     * @param priority 该任务的优先级
     */
    public NamedTask(String name, int priority) {
        this.setThreadName(name);
        this.setThreadPriority(priority);
    }

    /**
     * 获得任务的名字
     */
    public String getName() {
        return mThreadName;
    }

    /**
     * 获得有效的名字，为空时返回NO_NAME
     */
    public String getThreadName() {
        // Assigning the public field directly can still leave mThreadName empty, because
        // setThreadName never stores a blank name. This getter covers that case, while getName
        // returns the raw value.
        if (mThreadName == null || mThreadName.length() == 0) {
            return NO_NAME;
        }
        return mThreadName;
    }

    /**
     * 设置任务的名字
     */
    public void setThreadName(String threadName) {
        // Because of trim, a name of only spaces also maps to NO_NAME, but a non-blank name is
        // stored without trimming.
        if (threadName == null || threadName.trim().length() == 0) {
            mThreadName = NO_NAME;
            return;
        }
        mThreadName = threadName;
    }

    /**
     * 获取线程的优先级
     */
    public int getThreadPriority() {
        return mThreadPriority;
    }

    /**
     * 设置线程的优先级
     */
    public void setThreadPriority(int threadPriority) {
        // The range 1..10 matches Thread.MIN_PRIORITY..MAX_PRIORITY. For example, 0 or 11 leaves
        // the current priority unchanged.
        if (threadPriority >= 1 && threadPriority <= 10) {
            mThreadPriority = threadPriority;
        }
    }

    @Override
    public String toString() {
        return super.toString() +
                "(tName:" + mThreadName +
                "/tPriority:" + mThreadPriority + ")";
    }
    
    public static NamedTask of(String name, final Runnable runnable) {
        // The anonymous subclass delegates run to runnable. A null runnable only shows up as a
        // NullPointerException when run is called.
        return new NamedTask(name) {
            
            @Override
            public void run() {
                runnable.run();
            }
        };
    }
}
