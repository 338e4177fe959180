package app.envcheck;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Whether another process traces this one (a debugger or hooking tool): the TracerPid line of
 * /proc/self/status names a process other than 0.
 */
public class TraceChecker {

    public static boolean isTraced() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/self/status"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("TracerPid:")) {
                    String pid = line.substring("TracerPid:".length()).trim();
                    return !pid.isEmpty() && !"0".equals(pid);
                }
            }
        } catch (Exception e) {
            // no status file: not traced as far as can be seen
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
        return false;
    }
}
