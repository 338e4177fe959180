package com.tencent.news.iconfont;

public final class R {
    public static final class attr {
        public static final int color_focus = 0x7f0400f9;
        public static final int color_normal = 0x7f0400fa;
        public static final int color_press = 0x7f0400fb;
        public static final int color_select = 0x7f0400fc;
        public static final int name_focus = 0x7f04034a;
        public static final int name_normal = 0x7f04034b;
        public static final int name_press = 0x7f04034c;
        public static final int name_select = 0x7f04034d;
    }

    public static final class string {
        public static final int app_name = 0x7f100063;
    }

    public static final class styleable {
        /**
         * Attributes that can be used with a IconFontBaseView.
         * <p>Includes the following attributes:</p>
         *
         * @see #IconFontBaseView_color_focus
         * @see #IconFontBaseView_color_normal
         * @see #IconFontBaseView_color_press
         * @see #IconFontBaseView_color_select
         * @see #IconFontBaseView_name_focus
         * @see #IconFontBaseView_name_normal
         * @see #IconFontBaseView_name_press
         * @see #IconFontBaseView_name_select
         */
        public static final int[] IconFontBaseView = {
                0x7f0400f9, 0x7f0400fa, 0x7f0400fb, 0x7f0400fc,
                0x7f04034a, 0x7f04034b, 0x7f04034c, 0x7f04034d
        };
        public static final int IconFontBaseView_color_focus = 0;
        public static final int IconFontBaseView_color_normal = 1;
        public static final int IconFontBaseView_color_press = 2;
        public static final int IconFontBaseView_color_select = 3;
        public static final int IconFontBaseView_name_focus = 4;
        public static final int IconFontBaseView_name_normal = 5;
        public static final int IconFontBaseView_name_press = 6;
        public static final int IconFontBaseView_name_select = 7;
    }
}
