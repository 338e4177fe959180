// Stand-in for the page-reporting SDK (videoreport): ExposurePolicy, when an element's exposure start is reported.
package com.tencent.qqlive.module.videoreport.constants;

public enum ExposurePolicy {
    REPORT_FIRST,
    REPORT_NONE
}
