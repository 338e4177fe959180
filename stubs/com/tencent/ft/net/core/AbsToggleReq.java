// Stand-in for the feature toggle SDK: AbsToggleReq, the base of the toggle requests.
package com.tencent.ft.net.core;

public abstract class AbsToggleReq {
}
