/*
 * Instance method notifyChanged takes no input and has an empty body.
 */
package app.settings.simulation;

/**
 * 模拟登录通知器
 */
public class Notifier {

    public void notifyChanged() {
    }
}
