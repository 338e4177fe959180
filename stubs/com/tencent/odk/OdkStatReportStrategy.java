// Stand-in for the ODK analytics SDK: OdkStatReportStrategy, when stored events are sent.
package com.tencent.odk;

public enum OdkStatReportStrategy {
    APP_LAUNCH,
    BATCH
}
