package app.main.tracker.sdk.core.impl.strategy;

/**
 * The report strategy given to InitConfig: the default one, which keeps the core's own handling
 * (every event of an enabled, reportable element is sent, in the report mode set).
 */
public class DefaultReportStrategy {
}
