// Stand-in for QQ's open SDK: IUiListener, the callback of sign-in, share and session checks.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
