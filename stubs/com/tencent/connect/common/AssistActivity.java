// Stand-in for QQ's open SDK: AssistActivity, the screen the SDK opens between the app and QQ.
package com.tencent.connect.common;

import android.app.Activity;

public class AssistActivity extends Activity {
}
