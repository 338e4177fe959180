package app.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** 保留在 class 文件中、运行时不可见的注解标记 */
@Retention(RetentionPolicy.CLASS)
public @interface ClassRetainedMarker {
}
