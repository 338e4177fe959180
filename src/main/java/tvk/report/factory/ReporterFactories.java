/*
 * Static entry points, each returning a new instance of one ReporterFactory subclass, so callers
 * never name the concrete class.
 */
package tvk.report.factory;

/**
 * 各种{@link ReporterFactory}的工厂类
 */
public class ReporterFactories {

    public static ReporterFactory createDefaultFactory() {
        return new DefaultReporterFactory();
    }

    public static ReporterFactory createBossFactory() {
        return new BossReporterFactory();
    }

    public static ReporterFactory createQualityFactory() {
        return new QualityReporterFactory();
    }
}
