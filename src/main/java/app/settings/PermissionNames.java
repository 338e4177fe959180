/*
 * String constants for custom permission names. Each one begins with the same package prefix as
 * APPLICATION_ID in BuildConfig2, and all are grouped in the nested Permissions class.
 */
package app.settings;

public final class PermissionNames {
    public static final class Permissions {
        public static final String MI_PUSH_RECEIVE = "com.tencent.hobby.permission.MIPUSH_RECEIVE";
        /**
         * Permission names are compared as exact strings, so this value must stay exactly as
         * written.
         */
        public static final String ACTION = "com.tencent.hobby.permisson.ACTION";
        public static final String PUSH_MESSAGE = "com.tencent.hobby.push.permission.MESSAGE";
        public static final String C2D_MESSAGE = "com.tencent.hobby.permission.C2D_MESSAGE";
        public static final String XG_PUSH_RECEIVE = "com.tencent.hobby.permission.XGPUSH_RECEIVE";
        public static final String PROCESS_PUSH_MSG = "com.tencent.hobby.permission.PROCESS_PUSH_MSG";
        public static final String PUSH_PROVIDER = "com.tencent.hobby.permission.PUSH_PROVIDER";
        public static final String PUSH_WRITE_PROVIDER = "com.tencent.hobby.permission.PUSH_WRITE_PROVIDER";
    }
}
