/*
 * Maps route paths to resolvers in one shared instance and turns a RouteRequest into an Intent.
 * route() builds the Intent from the request's flags, extras, data and package. It passes the
 * Intent to the resolver registered for the path, or to the hook's onPrepare when none is
 * registered, and returns it either way. registerActivity wraps a class in ActivityResolver, which
 * lets the hook veto, sets the target class and starts the activity. The optional interceptor
 * stored here is used by RouteRequest.open for plugin requests.
 */
package app.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.common.log.Log2;

import java.util.HashMap;

public class Router {

    public static final String TAG = "Route";
    public static Router INSTANCE = new Router();
    /**
     * Keyed by path; registering the same path again replaces the earlier resolver.
     */
    public HashMap<String, RouteResolver> resolvers = new HashMap<>();
    public RouteInterceptor interceptor;

    public static Router getInstance() {
        return INSTANCE;
    }

    public Router registerActivity(String uri, Class<? extends Activity> clz) {
        resolvers.put(uri, new ActivityResolver(clz));
        return this;
    }

    public Router registerResolver(String uri, RouteResolver resolver) {
        Log2.d2(TAG, "register " + uri);
        resolvers.put(uri, resolver);
        return this;
    }

    public void unregister(String uri) {
        resolvers.remove(uri);
    }

    public Intent route(Context context, RouteRequest request) {
        RouteResolver resolver = resolvers.get(request.path);
        RouteHook callback = request.callback;
        Intent intent = buildIntent(request);
        if (resolver != null) {
            Log2.d2(TAG, "found route resolver " + request);
            resolver.resolve(context, request.requestCode, intent, callback);
        } else {
            Log2.d2(TAG, "found route resolver " + request);
            // With no resolver only onPrepare runs: shouldIntercept is not asked and nothing is
            // started.
            if (callback != null) {
                callback.onPrepare(intent);
            }
        }
        return intent;
    }

    private Intent buildIntent(RouteRequest request) {
        Intent intent = new Intent();

        // setFlags replaces flags rather than adding them; a stored -1 leaves the new Intent
        // without flags.
        if (request.intentFlags != -1) {
            intent.setFlags(request.intentFlags);
        }

        // Empty extras are skipped, so a request without extras yields an Intent without them.
        if (request.extras.size() != 0) {
            intent.putExtras(request.extras);
        }

        if (request.data != null) {
            intent.setData(request.data);
        }

        if (!TextUtils.isEmpty(request.packageName)) {
            intent.setPackage(request.packageName);
        }
        return intent;
    }

    @SuppressWarnings("unchecked")
    public class ActivityResolver implements RouteResolver {

        public Class targetClass;

        public ActivityResolver(Class<? extends Activity> clz) {
            targetClass = clz;
        }

        @Override
        public void resolve(Context context, int requestCode, Intent intent, RouteHook hook) {
            Class clz = targetClass;
            // A true result stops the launch, but route() still returns the Intent.
            if (hook != null) {
                if (hook.shouldIntercept(intent)) {
                    return;
                }
            }
            intent.setClass(context, clz);
            // From an Activity the request code goes to startActivityForResult; any other context
            // needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }     
    }

    public void setInterceptor(RouteInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    public RouteInterceptor getInterceptor() {
        return this.interceptor;
    }

    public interface RouteInterceptor {
        void intercept(Context context, String arg, RouteCallback callback);
    }

    public interface RouteCallback {
        void success();

        void onFail();
    }
}
