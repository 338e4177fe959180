/* Replacement for the image pipeline library's TriState: yes, no or not yet decided. */
package com.tencent.fresco.common.util;

public enum TriState {
    YES,
    NO,
    UNSET
}
