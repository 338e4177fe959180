/*
 * Callback interface whose single method receives a Future of type T.
 */
package com.tencent.hobby.alvelia.gallery.util;

public interface FutureListener<T> {
    public void onFutureDone(Future<T> future);
}
