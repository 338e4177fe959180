/*
 * Lets a caller edit the built Intent when no resolver matches, or veto an activity launch.
 */
package app.router;

import android.content.Intent;

public interface RouteHook {

    /**
     * 对生成的Intent进行附加操作
     */
    void onPrepare(Intent intent);

    /**
     * 对Intent进行判断，是否需要拦截
     */
    boolean  shouldIntercept(Intent intent);
}
