/*
 * A 4x4 float matrix kept as 16 floats in android.opengl.Matrix's column-major layout, built as
 * identity, as a copy or from 16 values.
 */
package com.tencent.tav.liblightar.core;

import android.opengl.Matrix;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public final class Matrix44f {

    public float[] data = new float[16];

    public Matrix44f() {
        Matrix.setIdentityM(data, 0);
    }

    /**
     * A null source, or one whose array is not 16 long, leaves all zeros, not identity.
     */
    public Matrix44f(Matrix44f mat4f) {
        if (mat4f == null) {
            return;
        }
        if (mat4f.data != null && 16 == mat4f.data.length) {
            for (int i = 0; i < 16; i++) {
                data[i] = mat4f.data[i];
            }
        }
    }

    public Matrix44f(float m11, float m12, float m13, float m14,
                     float m21, float m22, float m23, float m24,
                     float m31, float m32, float m33, float m34,
                     float m41, float m42, float m43, float m44) {
        // {OpenGL row}{matrix column}
        // 11 21 31 41
        // 12 22 32 42
        // 13 23 33 43
        // 14 24 34 44
        data[0] = m11;
        // m11..m14 fill data[0..3], the first column for android.opengl.Matrix, so m41, m42, m43
        // land in data[12..14], where that library keeps translation.
        data[1] = m12;
        data[2] = m13;
        data[3] = m14;
        data[4] = m21;
        data[5] = m22;
        data[6] = m23;
        data[7] = m24;
        data[8] = m31;
        data[9] = m32;
        data[10] = m33;
        data[11] = m34;
        data[12] = m41;
        data[13] = m42;
        data[14] = m43;
        data[15] = m44;
    }

    @Override
    @NonNull
    public String toString() {
        // Identity prints as 1.0f, 0.0f, ..., 1.0f, the last entry without a separator.
        StringBuilder builder = new StringBuilder();
        for (int idx = 0; idx < data.length - 1; ++idx) {
            builder.append(data[idx]);
            builder.append("f");
            builder.append(", ");
        }
        builder.append(data[data.length - 1]);
        builder.append("f");
        return builder.toString();
    }
}
