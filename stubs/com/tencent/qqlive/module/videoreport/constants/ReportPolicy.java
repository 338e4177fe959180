// Stand-in for the page-reporting SDK (videoreport): ReportPolicy, the combined report policy of an element.
package com.tencent.qqlive.module.videoreport.constants;

public enum ReportPolicy {
}
