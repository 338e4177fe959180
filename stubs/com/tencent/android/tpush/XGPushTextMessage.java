// Stand-in for the push SDK (TPNS): XGPushTextMessage, a pass-through message.
package com.tencent.android.tpush;

public class XGPushTextMessage {
}
