/*
 * Holds touch settings: two mutable click-area values and int codes for gesture types.
 */
package com.tencent.hobby.celltext;

public class TouchAnalizer {

    /**
     * Not final, so any code can change them at run time.
     */
    public static int CLICK_AREA = 400;
    public static int CLICK_AREA_SEC = 900;

    public static class BehaviorType {

        public static final int SINGLE_CLICK = 0x00000000;
        public static final int DOUBLE_CLICK = 0x00000001;

        public static final int DRAG = 0x00000002;
        public static final int SINGLE_DRAG = 0x00000003;
        public static final int SLASH = 0x00000004;
        public static final int MULTI_SLASH = 0x00000005;

        public static final int LONG_CLICK = 0x00000006;

        public static final int ROTATE = 0x00000007;
        /**
         * Equals the number of codes above, 0 through 7, so it can size an array indexed by type.
         */
        public static final int MAX_TYPE_COUNT = 0x00000008;

    }


}
