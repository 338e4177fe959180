/*
 * Groups string values for report parameters into nested annotation types, each a set of
 * compile-time constants.
 */
package app.report.keys;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ReportValues {

    @Retention(RetentionPolicy.SOURCE)
    @interface ListFlags {
        /**
         * List flags are the strings "0", "1" and "2", not ints, so compare them with equals.
         */
        String FLAG_0 = "0";
        String FLAG_1 = "1";
        String FLAG_2 = "2";
    }

    @interface BoolFlags {
        /**
         * True is the string "1" and false is "0", so write these strings rather than Java
         * booleans.
         */
        String TRUE_VALUE = "1";
        String FALSE_VALUE = "0";
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface ScrollDirections {
        String TOP = "top";
        String BOTTOM = "bottom";
        String DRAG = "drag";
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface DetailActions {
        /**
         * Detail actions mix the detail_ and cmt_ prefixes.
         */
        String DETAIL_COMMENT = "detail_comment";
        String DETAIL_FORWARD = "detail_forward";
        String CMT_REPLY = "cmt_reply";
        String CMT_UP = "cmt_up";
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface ContentTypes {
        String TOPIC = "topic";
        /**
         * hotEvent is camel case, unlike the other lower-case values, so it must be matched
         * exactly.
         */
        String HOT_EVENT = "hotEvent";
        String EXPAND = "expand";
        String COLLAPSE = "collapse";
        String CONTENT = "content";
        String ORIGIN = "origin";
        String USER = "user";
        String IMAGE = "image";
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface MediaTypes {
        String IMG = "img";
        String VIDEO = "video";
    }
}
