/*
 * Extends Runnable with getter/setter pairs for a thread name, a priority and four timestamps
 * (start, end, next and last run). PRIORITY_LOW is Thread.MIN_PRIORITY, which is 1, so the five
 * levels run from 1 to 5 without a gap, and PRIORITY_HIGH equals Thread.NORM_PRIORITY.
 */
package app.net.config;

/**
 * 可定制优先级的任务
 */
public interface PriorityTask extends Runnable
{
    public String getThreadName();

    public void setThreadName(String name);

    public final static int  PRIORITY_HIGH         = 5;
    public final static int  PRIORITY_ABOVE_NORMAL = 4;
    public final static int  PRIORITY_NORMAL       = 3;
    public final static int  PRIORITY_BELOW_NORMAL = 2;
    public final static int  PRIORITY_LOW          = Thread.MIN_PRIORITY;
    public final static String DEFAULT_THREAD_NAME = "NoName";

    public int getThreadPriority();

    public void setThreadPriority(int prioroty);

    public long getStartTime();

    public void setStartTime(long time);

    public long getEndTime();

    public void setEndTime(long time);

    /**
     * The time of the task's next and of its last run.
     */
    public long getNextTime();

    public void setNextTime(long time);

    public long getLastTime();

    public void setLastTime(long time);
}
