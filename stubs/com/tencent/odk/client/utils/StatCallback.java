// Stand-in for the ODK analytics SDK: StatCallback, handed along with events that are sent.
package com.tencent.odk.client.utils;

public interface StatCallback {
}
