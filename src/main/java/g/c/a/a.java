/*
 * Static factories for a generic request-options type: each creates a fresh instance and applies
 * exactly one setting through the matching ʻ overload it inherits, returning that call's result so
 * more settings can be chained.
 */
package g.c.a;

import androidx.annotation.NonNull;

public final class a<TranscodeType> extends j_2<a<TranscodeType>, TranscodeType> {

    /**
     * Resource-id variant; the new object exists only inside this call, so separate calls never
     * start from shared state.
     */
    @NonNull
    public static <TranscodeType> a<TranscodeType> ʼ(final int resourceId) {
        return new a<TranscodeType>().ʻ(resourceId);
    }

    @NonNull
    public static <TranscodeType> a<TranscodeType> ʼ(@NonNull final g.c.a.r.l.j_2.a options) {
        return new a<TranscodeType>().ʻ(options);
    }

    @NonNull
    public static <TranscodeType> a<TranscodeType> ʼ(@NonNull final g.c.a.r.l.g_2<? super TranscodeType> listener) {
        return new a<TranscodeType>().ʻ(listener);
    }

    @NonNull
    public static <TranscodeType> a<TranscodeType> ʾ() {
        return new a<TranscodeType>().ʻ();
    }
}
