/* Replacement for the image pipeline library's VisibleForTesting: marks members left open for tests. */
package com.tencent.fresco.common.internal;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.CLASS)
public @interface VisibleForTesting {
}
