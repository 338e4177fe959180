package g.p.e0.e0.intent;

/**
 * 启动 Activity 的方式
 */
public final class LaunchMode {

    /**
     * 直接启动
     * === Context.startActivity(Intent)
     */
    public static final int DIRECT_START = 0;

    /**
     * 获取启动结果
     * === Activity.startActivityForResult(Intent, Request)
     */
    public static final int RESULT_START = 1;

    /**
     * Fragment 启动
     */
    public static final int FRAGMENT_START = 2;

    /**
     * Fragment 启动后获取结果
     */
    public static final int FRAGMENT_RESULT = 3;

}
