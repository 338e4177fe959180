/*
 * Turns an int constant back into a readable label by reflecting over the declared fields of a
 * class that carries the runtime-retained Description annotation. Each primitive int field is read
 * and compared with the given value. The first match returns its description text, or the field
 * name when the field has no annotation or its text is empty. An unannotated class, no match or an
 * access failure all give "unknown".
 */
package app.player.wrapper2;

import android.text.TextUtils;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;

public class ConstantDescriber {


    @Documented
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.TYPE})
    public @interface ApiMarker{}

    @Documented
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.TYPE})
    public @interface MethodMarker{}

    @Documented
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.FIELD, ElementType.TYPE})
    public @interface Description {
        String desc () default "unknown";
    }

    public static String describe (Class<?> constantClass, int constantValue) {
        if (!constantClass.isAnnotationPresent(Description.class)) {
            return "unknown";
        }
        try {
            Field[] fields = constantClass.getDeclaredFields();
            for(Field f: fields) {
                if (!f.getType().toString().equals("int")) {
                    continue;
                }
                f.setAccessible(true);
                int fieldValue = f.getInt(constantClass);
                if (constantValue == fieldValue) {
                    Description desc = f.getAnnotation(Description.class);
                    // A Description with no desc set yields its default "unknown", not the field
                    // name.
                    if (desc == null || TextUtils.isEmpty(desc.desc())) {
                        return f.getName();
                    } else {
                        return desc.desc();
                    }
                }
            }
        } catch (IllegalAccessException ignored) {}
        return "unknown";
    }

}
