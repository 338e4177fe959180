// Stand-in for the page-reporting SDK (videoreport): ClickPolicy, when clicks on an element are reported.
package com.tencent.qqlive.module.videoreport.constants;

public enum ClickPolicy {
    REPORT_ALL,
    REPORT_NONE
}
