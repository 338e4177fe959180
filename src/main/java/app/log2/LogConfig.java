/*
 * Settings contract that LogManager stores and hands out: four on/off switches and a float sample
 * rate.
 */
package app.log2;

public interface LogConfig {
    boolean isConsoleEnabled();

    boolean isFileEnabled();

    boolean isEncrypted();

    float getSampleRate();

    boolean isDebug();
}
