/*
 * Holds the SDK version name as a compile-time constant.
 */
package sdk.version;

public interface SdkVersion {
    String VERSION_NAME = "1.1.0";
}
