/*
 * Receives an operation's outcome: a failure code and message, or a success bundle.
 */
package com.tencent.hobby.service;

import android.os.Bundle;

public interface IRequestCallback {
    void onFail(int i, String str);

    void onSucc(Bundle bundle);
}
