/*
 * Static lifecycle hook that takes a TnRequest at start; its body is empty.
 */
package app.settings.request;

import app.net.request.TnRequest;

/**
 * 请求生命周期回调
 */
public class RequestCallbacks {

    public static void onRequestStart(TnRequest request) {
    }
}
