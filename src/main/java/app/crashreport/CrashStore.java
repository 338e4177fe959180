package app.crashreport;

/**
 * Keeps a caught crash until the next start reports it; the reports are CrashReporter's.
 */
public class CrashStore {

    public static void saveCrash(Throwable e) {
        CrashReporter.saveCrash(e);
    }
}
