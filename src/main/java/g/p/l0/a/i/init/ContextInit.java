/*
 * Both initialize overloads have empty bodies, so calling them has no effect.
 */
package g.p.l0.a.i.init;

import android.content.Context;

@SuppressWarnings("unused")
public class ContextInit {

    public static void initialize(Context context) {
    }

    public static void initialize(Context context, boolean debug) {
    }
}
