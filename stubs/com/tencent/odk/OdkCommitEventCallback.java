// Stand-in for the ODK analytics SDK: OdkCommitEventCallback, passed when the app flushes events.
package com.tencent.odk;

public interface OdkCommitEventCallback {
}
