/*
 * Keys for global and start-up info, each equal to its constant's name in lower case and inlined
 * into callers at compile time.
 */
package app.report.keys;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface GlobalInfoKeys {
    String HW_OAID = "hw_oaid";
    String GLOBAL_INFO = "global_info";
    String START_PLUGINEXT = "start_pluginext";
    String START_AID = "start_aid";
    String START_ATYPE = "start_atype";
    String START_EXTRAS = "start_extras";
    String PAGE_START_FROM = "page_start_from";

    /**
     * Identifier keys, where qimei and qimei36 are two separate keys.
     */
    String SUID = "suid";
    String QIMEI = "qimei";
    String QIMEI36 = "qimei36";
    String IMEI = "imei";

}
