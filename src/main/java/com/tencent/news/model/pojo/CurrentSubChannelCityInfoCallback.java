/*
 * Result passed back through the JS bridge callback. The status code, error message and id go to
 * JsCallback, and the sub-channel city info is held in a final field.
 */
package com.tencent.news.model.pojo;

import com.tencent.news.model.pojo.subchannel.SubChannelInfo;
import com.tencent.news.webview.jsbridge.JsCallback;

import app.annotation.RuntimeTypeMarker;

@RuntimeTypeMarker
public class CurrentSubChannelCityInfoCallback extends JsCallback {

    public final SubChannelInfo currentCityInfo;

    public static final long serialVersionUID = 6321365385810060443L;

    public CurrentSubChannelCityInfoCallback(int code, String errMsg, String id,
                                             SubChannelInfo cityInfo) {
        super(code, errMsg, id);
        this.currentCityInfo = cityInfo;
    }
}
