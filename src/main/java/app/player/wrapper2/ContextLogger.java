/*
 * Declares one callback, logContext, for handing a LogContext value to whichever class implements
 * it.
 */
package app.player.wrapper2;

public interface ContextLogger {
    void logContext(LogContext logContext);
}
