package app.color;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 运行时保留的注解，可用于类或方法，声明关联的本地库名称。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface NativeLibrary {
    // 注解字段，用于声明本地库名称，默认为空字符串
    String libName() default "";
}
