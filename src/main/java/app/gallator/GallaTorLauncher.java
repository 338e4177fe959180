/*
 * Opens the camera screen used to publish a video. `publish` is the main entry point: it checks
 * for camera hardware, reports an event, and calls `requestPermissionAndOpen`. That method starts
 * `HobbyCameraActivity` at once when `checkAndRequest` returns true, and otherwise leaves the
 * start to the grant callback. The other open methods lead back to the same permission-then-camera
 * path: `openCameraPage` calls `openPluginPage`, which reaches `requestPermissionAndOpen` through
 * `openCameraIfNeeded(true, ...)`. Topic, album id and the topic-entrance flag travel to the
 * camera screen as Bundle extras. The class holds no state beyond the log tag constant.
 */
package app.gallator;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.tencent.hobby.vpublisher.business.HobbyCameraActivity;
import com.tencent.news.R;
import com.tencent.news.model.pojo.CommonValuesHelper;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.PluginCellConfig;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.alvelia.pojo.VideoWeibo;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.valtalio.CommonParams;
import app.log.upload.UploadLog;
import app.permission.PermissionHelper;
import app.permission.PermissionPrompts;
import app.permission.PermissionFeature.PermissionCallback;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.weibo.publish.WeiboConfigHelper;

import java.util.Properties;

public class GallaTorLauncher {

    /**
     * Log tag that `openPluginPage` passes to `UploadLog`.
     */
    public static final String MICRO_VISION_TAG = "MICRO_VISION";
    /**
     * 打开问报界面
     *
     * @param context 上下文环境
     * @param weibo   发布时的数据
     * @param itemId  所在的itemId
     */
    public static void openCameraPage(Context context, VideoWeibo weibo, String itemId, boolean isMine) {
        openPluginPage(context, weibo, itemId, isMine);
    }

    /**
     * Starts the camera activity with no permission check, which is why it is the action taken
     * from the grant callback in `requestPermissionAndOpen`.
     */
    public static void openCameraDirectly(Context context, VideoWeibo weibo, String itemId, boolean isMine) {
        startCameraActivity(context, weibo, itemId, isMine);
    }

    public static void openPluginPage(Context context, VideoWeibo weibo, String itemId, boolean isMine) {
        // 参数
        Bundle bundle = new Bundle();
        bundle.putInt("INPUT_MIN_LENGTH", WeiboConfigHelper.getVideoLengthMin());
        bundle.putInt("INPUT_MAX_LENGTH", WeiboConfigHelper.getVideoLengthMax());
        // The configured maximum is multiplied by 1000, so a value of 15 is stored as 15000.
        bundle.putLong("pub_weibo_video_max_duration", WeiboConfigHelper.getVideoDurationMax() * 1000);
        if (weibo != null) {
            bundle.putString("pub_weibo_page_type", weibo.pubFromPosition);
            final TopicItem topicItem = weibo.topicItem;
            if (topicItem != null) {
                bundle.putString("REQUEST_TOPIC_NAME", topicItem.getTpname());
                bundle.putString("REQUEST_TOPIC_ID", topicItem.getTpid());
                bundle.putString("REQUEST_TOPIC_TYPE", topicItem.type);
            }
        }

        // A null or empty itemId leaves the album key out entirely.
        if (!StringUtils.isEmpty(itemId)) {
            bundle.putString("REQUEST_ALBUM_ID", itemId);
        }
        bundle.putBoolean("REQUEST_IS_SHOW_TOPIC_ENTRANCE", isMine);
        bundle.putString("REQUEST_TOPIC_KEY_NAME", context.getString(R.string.topic_key_name));

        // 插件服务不可用，改为直接打开相机页
        openCameraIfNeeded(true, context, weibo, itemId, isMine);

        UploadLog.d(MICRO_VISION_TAG, "request record ,handlePluginLoadError service not valid");
    }

    public static void openWithPermission(final Context context, final VideoWeibo weibo, final String itemId, final boolean isMine) {
        // 已有权限时直接打开，否则在授权回调中打开
        if (PermissionHelper.checkAndRequest(context, PermissionPrompts.WEIBO_CAMERA_PROMPT, new PermissionCallback() {
            @Override
            public void onPermissionGrant(int requestCode) {
                // Goes through `openCameraPage` and then `openPluginPage`, the same route as the
                // already-granted branch, so both outcomes converge.
                GallaTorLauncher.openCameraPage(context, weibo, itemId, isMine);
            }

            @Override
            public void onPermissionDenied(int requestCode) {
            }
        })) {
            openPluginPage(context, weibo, itemId, isMine);
        }
    }


    public static void publish(Context context, @NonNull VideoWeibo videoWeibo, String itemId, boolean isShowTopicEntrance) {
        // Guards against null even though the parameter is annotated `@NonNull`; returning here
        // also skips the report below, so no event is sent.
        if (context == null || videoWeibo == null) {
            return;
        }

        // Without camera hardware the user gets a toast, but the open event below is still
        // reported.
        if (GallaTorUtil.hasCamera(context)) {
            // check isSupport Micro Vision，两种情况目前都打开相机页
            if (isGallaTorEnabled()) {
                requestPermissionAndOpen(context, videoWeibo, itemId, isShowTopicEntrance);
            } else {
                requestPermissionAndOpen(context, videoWeibo, itemId, isShowTopicEntrance);
            }
        } else {
            GallaTorUtil.showNoCameraTip(context);
        }

        // report
        Properties properties = new PropertiesSafeWrapper();
        // The reported value is the constant "0" whatever `isGallaTorEnabled` returns.
        properties.put("canUseGallaTor", "0");
        CommonParams.reportEventForced(Application.getInstance(), "boss_weibo_open_event", properties);
    }

    public static void requestPermissionAndOpen(final Context context, @NonNull final VideoWeibo videoWeibo, final String itemId, final boolean isShowTopicEntrance) {
        // This callback runs only when permission has to be requested; on grant it calls
        // `openCameraDirectly`, which is `startCameraActivity`.
        PermissionCallback callback = new PermissionCallback() {
            @Override
            public void onPermissionGrant(int requestCode) {
                GallaTorLauncher.openCameraDirectly(context, videoWeibo, itemId, isShowTopicEntrance);
            }
        };
        // 已有权限时直接打开，否则在授权回调中打开
        if (!PermissionHelper.checkAndRequest(context, PermissionPrompts.WEIBO_CAMERA_PROMPT, callback)) {
            return;
        }
        startCameraActivity(context, videoWeibo, itemId, isShowTopicEntrance);
    }

    public static void startCameraActivity(Context context, VideoWeibo videoWeibo, String itemId, boolean isShowTopicEntrance) {
        Bundle bundle = new Bundle();
        final VideoWeibo weibo = videoWeibo;
        if (weibo != null) {
            final TopicItem topicItem = weibo.topicItem;
            // The topic is passed only when both its name and its id are non-empty;
            // `openPluginPage`, by contrast, copies name, id and type whenever `topicItem` is
            // non-null.
            if (topicItem != null && !StringUtils.isEmpty(topicItem.getTpname()) && !StringUtils.isEmpty(topicItem.getTpid())) {
                bundle.putString("REQUEST_TOPIC_ID", weibo.topicItem.getTpid());
                bundle.putString("REQUEST_TOPIC_NAME", weibo.topicItem.getTpname());
            }
        }

        if (!StringUtils.isEmpty(itemId)) {
            bundle.putString("REQUEST_ALBUM_ID", itemId);
        }

        bundle.putBoolean("REQUEST_IS_SHOW_TOPIC_ENTRANCE", isShowTopicEntrance);
        bundle.putString("publish_path", "publish_video");
        Intent intent = new Intent(context, HobbyCameraActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("SOURCE", 10);
        context.startActivity(intent);
    }

    /**
     * 创建问报视频发布的插件service
     */
    public static Item createPublishItem() {
        // The returned Item carries only a plugin config that names the service by a short name, a
        // package and a fully qualified class.
        final Item item = new Item();
        item.pluginConfig = new PluginCellConfig("PublishStaticService",
                "com.tencent.news.pub", "com.tencent.news.pub.PublishStaticService");
        return item;
    }

    public static boolean isGallaTorEnabled() {
        // Debug builds always report enabled; otherwise this needs API level 21 or higher and a
        // config value of exactly "1", with "0" used when the key is absent.
        if (DeviceConfig.isDebugMode()) {
            return true;
        }

        boolean ret = false;

        if (Build.VERSION.SDK_INT > 20) {
            if ("1".equals(CommonValuesHelper.get("open_micro_vision_sdk", "0")))
                ret = true;
        }

        return ret;
    }

    public static void openCameraIfNeeded(boolean open, Context context, VideoWeibo weibo, String itemId, boolean isShowTopicEntrance) {
        // When `open` is false the method does nothing.
        if (open) {
            requestPermissionAndOpen(context, weibo, itemId, isShowTopicEntrance);
        }
    }
}
