/*
 * Handles a matched route path, given the built Intent, request code and hook.
 */
package app.router;

import android.content.Context;
import android.content.Intent;

public interface RouteResolver {

    void resolve(Context context, int requestCode, Intent intent, RouteHook hook);

}
