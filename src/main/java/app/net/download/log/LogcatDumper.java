/*
 * Runs the logcat dump command as a child process and gathers its standard output into one string,
 * one newline-terminated line per line read, until the first empty line or the end of the stream.
 */
package app.net.download.log;

import android.text.TextUtils;

import app.download.config.FileUtils2;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Dumps the logcat output.
 */

public class LogcatDumper {
    public static final String COMMAND_DUMP = "logcat -d";
    public static final String COMMAND_DUMP_TAG = "logcat [tag]:v -d";


    /**
     * Dump all log
     *
     * @return log content
     */
    public static String dumpLogcat() {
        StringBuilder stringBuilder = new StringBuilder(10240);
        BufferedReader reader = null;

        try {
            String line;
            Process process = Runtime.getRuntime().exec(COMMAND_DUMP);
            if (process != null) {
                reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                // isEmpty stops the loop both at end of stream and at a blank line, so any output
                // after a blank line is not collected.
                while (!(TextUtils.isEmpty((line = reader.readLine())))) {
                    stringBuilder.append(line);
                    stringBuilder.append("\n");
                }
            }

            return stringBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The reader is closed on both the success and the exception paths.
            FileUtils2.closeQuietly(reader);
        }

        // on failure, return whatever was read so far
        return stringBuilder.toString();
    }


}
