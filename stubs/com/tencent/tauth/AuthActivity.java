// Stand-in for QQ's open SDK: AuthActivity, the screen QQ's sign-in returns through.
package com.tencent.tauth;

import android.app.Activity;

public class AuthActivity extends Activity {
}
