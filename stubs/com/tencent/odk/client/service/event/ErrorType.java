// Stand-in for the ODK analytics SDK: ErrorType, the kinds of error event.
package com.tencent.odk.client.service.event;

public enum ErrorType {
    AUTO_EXCEPTION,
    USER_EXCEPTION,
    USER_MSG
}
