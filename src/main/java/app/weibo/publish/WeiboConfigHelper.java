/*
 * Answers whether weibo text-picture, video, comment and focus-tab posting are on, and supplies
 * video limits and title line counts. The feature checks read flags that WeiboAbilityFetcher
 * stores in WeiboSettings. In debug mode a local preference switch can force a feature on, but
 * never off. Video limits come from the remote weibo config and fall back to fixed defaults when
 * the config is absent or the value is not positive. Ability refreshes all end in a new
 * WeiboAbilityFetcher request.
 */
package app.weibo.publish;

import com.tencent.news.model.pojo.RemoteConfig;
import com.tencent.news.model.pojo.RemoteValuesHelper;

import app.article.meta.RemoteConfigHelper;
import app.rx.StickyEventBus;
import app.rx.event.AccountEvent;
import app.core.lib.util.DeviceConfig;
import weibo.settings.WeiboSettings;
import rx.functions.Action1;

/**
 * Description: 微博配置信息：服务端下发的配置和发布能力，调试模式下本地开关优先
 */

public class WeiboConfigHelper {

    /**
     * 显示名称
     */
    public static final String DISPLAY_NAME = "微博";

    /**
     * 默认缓存时间
     */
    public static final int DEFAULT_CACHE_SECONDS = 600;

    /**
     * 微博发布图片数量 默认最大 9 张
     */
    public static final int MAX_PIC_COUNT = 9;

    /**
     * 默认视频最小时长
     */
    public static final int MIN_DURATION = 1;

    /**
     * 默认视频最大时长 60 秒
     */
    public static final int DEFAULT_VIDEO_DURATION_MAX = 60;
    /**
     * 视频长度最小值
     */
    public static final int DEFAULT_VIDEO_LENGTH_MIN = 0;
    /**
     * 视频长度最大值
     */
    public static final int DEFAULT_VIDEO_LENGTH_MAX = 50;

    /**
     * 默认最大视频大小（1200K） 1228800
     */
    public static final int DEFAULT_VIDEO_SIZE_MAX = 1200 * 1024;

    /**
     * 默认标题行数
     */
    public static final int DEFAULT_TITLE_LINES = 30;


    /**
     * Video file name endings, each in lowercase with its leading dot.
     */
    public static final String[] VIDEO_SUFFIXES = {
            ".3gp", ".mp4", ".ts", ".webm", ".mkv"
    };


    /**
     * 订阅账号事件，只读取不做处理
     */
    static {
        // Runs once, when the class is first initialized. The subscription is not kept, so nothing
        // here unsubscribes it, and each event's type is read without being acted on.
        StickyEventBus.getInstance().toObservable(AccountEvent.class).subscribe(new Action1<AccountEvent>() {
            @Override
            public void call(AccountEvent event) {
                int type = event.eventType;
            }
        });
    }

    /**
     * 拉取能力
     */
    public static void fetchAbility() {
        WeiboAbilityFetcher.fetchAbility();
    }

    /**
     * 评论能力开关
     */
    public static boolean isCommentEnabled() {
        // 服务端配置优先级最低，本地配置优先级最高
        if (DeviceConfig.isDebugMode()) {
            // If the debug switch is on, this returns true at once; if it is off, or outside debug
            // mode, the server-stored ability decides.
            if (app.prefs.AppPreferences.getBooleanPreference("sp_key_debug_weibo_normal_comment_swtich", false)) {
                return true;
            }
        }
        return WeiboSettings.getCommentAbility();
    }

    /**
     * 焦点 Tab 内容发表开关
     */
    public static boolean isFocusTabEnabled() {
        // 服务端配置优先级最低，本地配置优先级最高
        if (DeviceConfig.isDebugMode()) {
            if (app.prefs.AppPreferences.getBooleanPreference("sp_key_debug_focus_tab_weibo_swtich", false)) {
                return true;
            }
        }
        return WeiboSettings.isFocusTabEnabled();
    }

    /**
     * 视频大小限制
     */
    public static int getVideoSizeMaxKb() {
        RemoteConfig config = RemoteConfigHelper.getInstance().getConfig();
        if (config != null && config.weibo != null) {
            // The remote value is multiplied by 1024; for example, 1200 gives 1228800, the same as
            // the default. Zero, a negative value, or a product that overflows int into a negative
            // number all fall back to DEFAULT_VIDEO_SIZE_MAX.
            int max = config.weibo.getEffectiveVideoBitRate() * 1024;
            return max <= 0 ? DEFAULT_VIDEO_SIZE_MAX : max;
        }
        return DEFAULT_VIDEO_SIZE_MAX;
    }


    /**
     * 获取允许的视频最大长度
     */
    public static int getVideoLengthMax() {
        RemoteConfig config = RemoteConfigHelper.getInstance().getConfig();
        if (config != null && config.weibo != null) {
            int max = config.weibo.weiboVideoContentLengthMax;
            return max <= 0 ? DEFAULT_VIDEO_LENGTH_MAX : max;
        }
        return DEFAULT_VIDEO_LENGTH_MAX;
    }

    /**
     * 获取允许的视频最小长度
     */
    public static int getVideoLengthMin() {
        RemoteConfig config = RemoteConfigHelper.getInstance().getConfig();
        if (config != null && config.weibo != null) {
            int min = config.weibo.weiboVideoContentLengthMin;
            // The default is 0, so any nonpositive remote minimum comes out as 0.
            return min <= 0 ? DEFAULT_VIDEO_LENGTH_MIN : min;
        }
        return DEFAULT_VIDEO_LENGTH_MIN;
    }

    /**
     * 获取允许的视频最大时长（秒）
     */
    public static int getVideoDurationMax() {
        RemoteConfig config = RemoteConfigHelper.getInstance().getConfig();
        if (config != null && config.weibo != null) {
            int max = config.weibo.weiboVideoDurationMax;
            return max <= 0 ? DEFAULT_VIDEO_DURATION_MAX : max;
        }
        return DEFAULT_VIDEO_DURATION_MAX;
    }

    /**
     * 获取允许的视频最小时长（秒）
     */
    public static int getVideoDurationMin() {
        RemoteConfig config = RemoteConfigHelper.getInstance().getConfig();
        if (config != null && config.weibo != null) {
            int min = config.weibo.weiboVideoDurationMin;
            // A nonpositive remote minimum becomes MIN_DURATION, so the shortest allowed duration
            // is never below 1 second.
            return min <= 0 ? MIN_DURATION : min;
        }
        return MIN_DURATION;
    }

    /**
     * 支持小视频能力
     */
    public static boolean isVideoEnabled() {
        // 不能发布图文时，也不能发布小视频
        if (!isTextPicEnabled()) {
            // Returning here, before the video debug switch is read, means that switch cannot turn
            // video on while text-picture posting is off.
            return false;
        }

        // 服务端配置优先级最低，本地配置优先级最高
        if (DeviceConfig.isDebugMode()) {
            if (app.prefs.AppPreferences.getBooleanPreference("sp_key_debug_video_weibo_swtich", false)) {
                return true;
            }
        }
        return WeiboSettings.isVideoAbility();
    }

    /**
     * 图文发表能力
     */
    public static boolean isTextPicEnabled() {

        // 调试模式下可用本地开关强制开启
        if (DeviceConfig.isDebugMode()) {
            if (app.prefs.AppPreferences.getBooleanPreference("sp_key_debug_text_pic_weibo_swtich", false)) {
                return true;
            }
        }
        return WeiboSettings.getWeiboAbility2();
    }

    /**
     * 展开后标题的最大行数，至少为 1
     */
    public static int getExpandMaxTitleLine() {
        // Reads the remote key with a fallback of 18; a remote value of 0 or below is raised to 1.
        return Math.max(1, RemoteValuesHelper.get("weiboExpandMaxTitleLine", 18));
    }

    /**
     * 列表展示时标题的最大行数，至少为 1
     */
    public static int getShowMaxTitleLine() {
        // Same rule with a fallback of 6; for example, a remote value of -3 gives 1.
        return Math.max(1, RemoteValuesHelper.get("weiboShowMaxTitleLine", 6));
    }

    /**
     * Both refresh methods end in the same WeiboAbilityFetcher.fetchAbility call, and each call
     * starts a new request only if the device is connected.
     */
    public static void refreshAbility() {
        WeiboConfigHelper.fetchAbility();
    }

    /**
     * 再次拉取微博发表能力
     */
    public static void refreshAbilityAgain() {
        WeiboAbilityFetcher.fetchAbility();
    }

    /**
     * 默认标题行数
     */
    public static int getDefaultTitleLines() {
        return DEFAULT_TITLE_LINES;
    }

    /**
     * 默认最多几张图片
     */
    public static int getDefaultPicCount() {
        return MAX_PIC_COUNT;
    }

    /**
     * 默认缓存时间间隔
     */
    public static int getDefaultCacheSeconds() {
        return DEFAULT_CACHE_SECONDS;
    }

    /**
     * Whether what the user writes may also go out as a weibo (the weibo comment switch).
     */
    public static boolean isTimelineEnabled() {
        return isCommentEnabled();
    }
}
