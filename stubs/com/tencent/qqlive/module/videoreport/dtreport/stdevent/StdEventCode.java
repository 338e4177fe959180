// Stand-in for the page-reporting SDK (videoreport): StdEventCode, the code of a standard event.
package com.tencent.qqlive.module.videoreport.dtreport.stdevent;

public final class StdEventCode {
}
