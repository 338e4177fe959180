/*
 * Wraps a parameter value as either a number or a string handle. Numbers are stored as a double.
 * Strings are passed to ParticleSystem.createHandle, and only the returned handle is kept.
 */
package g.p.h0.model;

import com.tencent.oscarcamera.particlesystem.ParticleSystem;

public class ParamValue {

    public static final int TYPE_NUMBER = 0;
    public static final int TYPE_STRING = 1;
    public static final String TYPE_LABEL = "l";

    public int type = TYPE_NUMBER;
    public double number = 0;
    public long handle = -1;

    public ParamValue(Object value) {
        if (value instanceof Number) {
            type = TYPE_NUMBER;
            number = ((Number) value).doubleValue();
            handle = -1;
        } else if (value instanceof String) {
            type = TYPE_STRING;
            handle = ParticleSystem.createHandle((String) value);
        }
    }

    public long getHandle() {
        return this.handle;
    }

    public double getNumber() {
        // String values read as 0 here. Any other input type, null included, keeps the defaults:
        // number type, 0 and handle -1.
        return (type == TYPE_NUMBER) ? number : 0;
    }
}
