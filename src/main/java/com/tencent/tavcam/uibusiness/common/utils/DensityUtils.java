package com.tencent.tavcam.uibusiness.common.utils;

import zenvono.core.util.DensityUtils2;

/**
 * dp/px conversions with the display density; see DensityUtils2.
 */
public class DensityUtils extends DensityUtils2 {
}
