/*
 * Collects a route path, launch options and extras through chained setters, then hands itself to
 * the Router singleton. Every put method writes into the extras Bundle and returns this. open()
 * first looks for a plugin name under PLUGIN_KEY. If one is set and an interceptor is registered,
 * routing waits until the interceptor reports success or failure, and it runs in both cases.
 * createIntent() routes at once and returns the built Intent, so a registered resolver still runs.
 */
package app.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

public class RouteRequest {

    /**
     * Extra key that holds the plugin name; open() reads it to decide whether to ask the
     * interceptor before routing.
     */
    public static final String PLUGIN_KEY = "tn_plugin";

    public String path;
    public String packageName;
    public int requestCode;
    /**
     * Starts at 0; buildIntent applies it unless it equals -1.
     */
    public int intentFlags = 0;
    public Uri data = null;
    public RouteHook callback;

    public Bundle extras = new Bundle();

    public RouteRequest(String path) {
        this.path = path;
    }

    public RouteRequest(String path, String pluginName) {
        this.path = path;
        // Requests for the main plugin store no PLUGIN_KEY, so open() routes them without asking
        // the interceptor.
        if (!"com.tencent.news.main".equals(pluginName)) {
            putString(PLUGIN_KEY, pluginName);
        }
    }

    public RouteRequest addFlags(int flags) {
        // OR keeps earlier flags; for example 0x10 followed by 0x20 gives 0x30.
        this.intentFlags = this.intentFlags | flags;
        return this;
    }

    public RouteRequest setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public RouteRequest setData(Uri data) {
        this.data = data;
        return this;
    }

    public void open(final Context context) {
        // extras is a public field and can be replaced; if it is null, routing goes ahead without
        // the plugin check.
        if (extras != null) {
            final String pluginName = extras.getString(PLUGIN_KEY);
            if (!TextUtils.isEmpty(pluginName)) {
                Router.RouteInterceptor interceptor = Router.getInstance().getInterceptor();
                if (interceptor != null) {
                    final RouteRequest aim = this;
                    // Both callbacks route the same request, so a failed plugin step still opens
                    // the target. Routing happens only when the interceptor calls back, which may
                    // be later than this call.
                    interceptor.intercept(context, pluginName, new Router.RouteCallback() {
                        @Override
                        public void success() {
                            Router.getInstance().route(context, aim);
                        }

                        @Override
                        public void onFail() {
                            Router.getInstance().route(context, aim);
                        }
                    });
                } else {
                    Router.getInstance().route(context, this);
                }
            } else {
                Router.getInstance().route(context, this);
            }
        } else {
            Router.getInstance().route(context, this);
        }
    }

    public RouteRequest putString(String key, String param) {
        this.extras.putString(key, param);
        return this;
    }

    public RouteRequest putSerializable(String key, Serializable serializable) {
        this.extras.putSerializable(key, serializable);
        return this;
    }

    public RouteRequest putBundle(String key, Bundle bundle) {
        this.extras.putBundle(key, bundle);
        return this;
    }

    public RouteRequest putParcelable(String key, Parcelable parcelable) {
        this.extras.putParcelable(key, parcelable);
        return this;
    }

    public RouteRequest putBoolean(String key, boolean param) {
        this.extras.putBoolean(key, param);
        return this;
    }

    public RouteRequest putLong(String key, long param) {
        this.extras.putLong(key, param);
        return this;
    }

    public RouteRequest putInt(String key, int param) {
        this.extras.putInt(key, param);
        return this;
    }

    public RouteRequest putFloat(String key, float param) {
        this.extras.putFloat(key, param);
        return this;
    }

    /**
     * A null bundle is ignored; keys already present are overwritten by the bundle's values.
     */
    public RouteRequest putAllExtras(Bundle bundle) {
        if (bundle != null) {
            this.extras.putAll(bundle);
        }
        return this;
    }

    public RouteRequest setCallback(RouteHook callback) {
        this.callback = callback;
        return this;
    }

    public RouteRequest setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    /**
     * Goes straight to Router.route without the plugin check that open() does.
     */
    public Intent createIntent(Context context) {
        return Router.getInstance().route(context, this);
    }
}
