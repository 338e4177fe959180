/*
 * Integer constants for the three beauty tabs; Type is a marker annotation with source retention.
 */
package com.tencent.tavcam.uibusiness.camera.beauty.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface BeautyTabType {

    int BEAUTY = 1;
    int COSMETICS = 2;
    int BODY = 3;

    @Retention(RetentionPolicy.SOURCE)
    @interface Type {
    }
}
