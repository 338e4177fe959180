package app.core.news.report;

import app.report.ElementReporter;

/**
 * Element reports of the publish screens (ElementReporter).
 */
public class ElementReport {

    public static class Builder extends ElementReporter.ElementReporterBuilder {
    }
}
