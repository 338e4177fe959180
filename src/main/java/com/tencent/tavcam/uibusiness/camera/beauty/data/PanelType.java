/*
 * Integer ids for six panels, numbered 0 to 5; Type is a marker annotation for these values with
 * source retention.
 */
package com.tencent.tavcam.uibusiness.camera.beauty.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface PanelType {
    int PANEL_FILTER = 0;
    int PANEL_COSMETICS = 1;
    int PANEL_MORE = 2;
    int PANEL_LOCAL = 3;
    int PANEL_MAGIC = 4;
    int PANEL_SPEED = 5;

    @Retention(RetentionPolicy.SOURCE)
    @interface Type {
    }
}
