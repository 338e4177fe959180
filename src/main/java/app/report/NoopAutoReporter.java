/*
 * A shared, stateless AutoReporter whose two report overloads ignore all arguments and return
 * true; BeaconAutoReporter calls it in debug mode.
 */
package app.report;

import org.jetbrains.annotations.Nullable;
import report.api.service.base.AutoReporter;

import java.util.Map;

//空实现，所有上报直接返回true
public final class NoopAutoReporter implements AutoReporter {
    public static final NoopAutoReporter INSTANCE = new NoopAutoReporter();

    @Override
    public boolean report(@Nullable Object o, @Nullable String s, @Nullable Map<String, String> map, boolean b) {
        return true;
    }

    @Override
    public boolean report(@Nullable Object o, @Nullable String s, @Nullable Map<String, String> map, boolean b, @Nullable String s1) {
        return true;
    }
}
