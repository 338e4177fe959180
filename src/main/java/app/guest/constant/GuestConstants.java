/*
 * Holds four numbered type codes, a guest weibo id and a marker annotation.
 */
package app.guest.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GuestConstants {

    public final static int FIRST_TYPE = 1;
    public final static int SECOND_TYPE = 2;
    public final static int THIRD_TYPE = 3;
    public final static int FOURTH_TYPE = 4;

    public static final String GUEST_WEIBO_ID = "guest_weibo";

    /**
     * SOURCE retention means the compiler discards this marker, so reflection never sees it.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface GuestSourceOnly {
    }

}
