/*
 * Callback that receives a single int state through setState.
 */
package app.report.api;

public interface ValueListener {
    void setState(int i);
}
