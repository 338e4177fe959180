/*
 * Per-config throttle state: the last launch time in epoch milliseconds and the target class.
 */
package g.p.e0.e0.intent;

/**
 * 启动记录
 */
public class LaunchRecord {
    public long lastLaunchTime;
    public Class<?> targetClass;
}
