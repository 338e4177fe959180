// Stand-in for the Beacon analytics SDK: IAsyncQimeiListener, the callback that delivers the device ids.
package com.tencent.beacon.qimei;

public interface IAsyncQimeiListener {

    void onQimeiDispatch(Qimei qimei);
}
