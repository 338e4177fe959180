// Stand-in for the ODK analytics SDK: TimeoutHandler, told how writing a batch of events went.
package com.tencent.odk.client.utils;

public interface TimeoutHandler {
}
