/*
 * Returns a new TPMonetProcessCore, built from the given Context, as the MonetEngine on each call.
 */
package app.monet.process;

import android.content.Context;

import com.tencent.monet.core.TPMonetProcessCore;

public class MonetEngineFactory {
    public static MonetEngine createEngine(Context context) {
        return new TPMonetProcessCore(context);
    }
}
