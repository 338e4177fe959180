// Stand-in for the page-reporting SDK (videoreport): EndExposurePolicy, when an element's exposure end is reported.
package com.tencent.qqlive.module.videoreport.constants;

public enum EndExposurePolicy {
    REPORT_ALL,
    REPORT_NONE
}
