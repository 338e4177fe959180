package com.tencent.hobby.pubweibo.gallery.util;

/**
 * The gallery's future, as its FutureListener receives it.
 */
public interface Future<T> extends com.tencent.hobby.alvelia.gallery.util.Future<T> {
}
