/*
 * Holds fixed metadata for the human segmentation module: its identifier, debug build type, an
 * empty channel, version 1 named "1.0", and an enabled flag that is true.
 */
package ai.norvilor;

public final class NorviLorConfig {

    public static final String MODULE_ID = "com.tencent.ttpic.openapi.ttpicmodule.module_ae_human_segment";
    public static final String BUILD_TYPE = "debug";
    public static final String CHANNEL = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    public static final boolean ENABLED = Boolean.valueOf("true");
}
