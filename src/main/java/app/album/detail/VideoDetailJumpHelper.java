/*
 * Chooses the detail-page type string an item opens with, builds the controller and title-bar
 * presenter that match a type, and keeps a debug override of the type in the debug
 * SharedPreferences. resolveJumpTypeWithFlag takes the override in debug builds first. It then
 * takes the item's pageJumpType when ErrorCodes marks it disabled, and otherwise uses the local
 * rule. In debug mode a taken item type is compared with the local one, and a mismatch is
 * reported. createJumpTypeDialog writes the override that getDebugJumpType reads.
 */
package app.album.detail;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.news.model.pojo.Item;

import app.article.meta.ErrorCodes;
import app.darkmode.AiShowTitlePresenter;
import app.darkmode.DarkModeTitlePresenter;
import app.darkmode.HeadlineScrollPresenter;
import app.darkmode.HeaderAlphaPresenter;
import app.detail.titlebar.DarkModeTitleBarController;
import app.log.upload.UploadLog;
import app.valtalio.BossReportBuilder;
import app.prefs.AppPreferences;
import app.core.lib.util.DeviceConfig;
import app.video.detail.darkmode.WelmeMexDetailDarkModeFragment;
import g.p.e0.videopage.VideoSwitchHelper;
import tips.toast.TipsToast2;

/**
 * 视频详情页跳转分发管理
 */
public class VideoDetailJumpHelper {

    /**
     * Paired by index with JUMP_TYPE_LABELS; createJumpTypeDialog indexes both arrays by this
     * array's length, so the two must stay the same size.
     */
    public static final String[] JUMP_TYPE_VALUES = {
            "", "4", "101", "208", "102", "207", "random"
    };

    public static final String[] JUMP_TYPE_LABELS = {
            "none", "普通视频", "B面图文底层页", "专辑视频", "新版专辑视频", "新视频底层页", "随机"
    };

    public static final String ERROR_EVENT_NAME = "boss_video_jump_type_error";

    public static boolean isDebugEnabled() {
        return false;
    }

    public static boolean isForceLocal() {
        return false;
    }

    public static boolean isRemoteJumpTypeValid(String type) {
        return ErrorCodes.ErrorCodeChecks.isCode101Or102(type);
    }

    public static boolean isJumpTypeValid(String type) {
        return ErrorCodes.ErrorCodeChecks.isCode208(type);
    }

    public static boolean isJumpTypeAllowed(String type) {
        return ErrorCodes.ErrorCodeChecks.isCode4Or207(type);
    }

    /**
     * The album detail types, whose first video is the one the list played, so its counts are
     * kept in the sync cache.
     */
    public static boolean isSyncType(String type) {
        return "208".equals(type) || "102".equals(type);
    }

    /** Reports that a detail page of this type showed a video's comments. */
    public static void record(String type) {
        new BossReportBuilder("boss_video_detail_comment_exposure").put2("page_type", type).send();
    }

    public static String[] getJumpTypeValues() {
        return JUMP_TYPE_VALUES;
    }

    /**
     * 调试工具设置的跳转类型；为空或 random 时按 item id 取一个类型
     */
    public static String resolveJumpTypeForItem(Item item) {
        String debug = getDebugJumpType();
        // A stored override other than empty or "random" is returned as is, without looking at the
        // item.
        if (!TextUtils.isEmpty(debug) && !"random".equals(debug)) {
            return debug;
        }
        // hashCode can be negative, so the remainder is shifted into 0..4 before picking a type.
        int index = (item.getId().hashCode() % 5 + 5) % 5;
        switch (index) {
            case 0:
                return "4";
            case 1:
                return "101";
            case 2:
                return "208";
            case 3:
                return "102";
            default:
                return "207";
        }
    }

    public static String resolveJumpType(Item item, String channel, String topic) {
        // newFlag is false here, so a debug build with a stored override returns the override.
        return resolveJumpTypeWithFlag(item, channel, false, topic);
    }


    public static String resolveJumpTypeWithFlag(Item item, String channel, boolean newFlag, String topic) {
        if (item != null) {
            if (!newFlag && DeviceConfig.isDebugBuild()
                    && !TextUtils.isEmpty(getDebugJumpType())) {
                return resolveJumpTypeForItem(item);
            }
            String type = item.pageJumpType;

            if (ErrorCodes.ErrorCodeChecks.isDisabled(type)) {
                // isDebugEnabled always returns false, so the comparison runs only when
                // DeviceConfig reports debug mode; the item's type is returned either way.
                if (DeviceConfig.isDebugMode() || isDebugEnabled()) {
                    String localType = resolveLocalJumpType(item, channel, newFlag, topic);
                    UploadLog.logDebug("VideoDetailSwitch", "remote: " + type +
                            "local: " + localType);
                    if (!type.equals(localType)) {
                        if (DeviceConfig.isStrictDebugMode()) {
                            TipsToast2.getInstance().showToast("[ERROR] 下发的pageJumpType和本地不一致", 0);
                        }
                        reportJumpTypeError(type, localType, item);
                    }
                }
                return type;
            } else {
                return resolveLocalJumpType(item, channel, newFlag, topic);
            }
        }
        // A null item gets "208".
        return "208";
    }

    public static void reportJumpTypeError(String type, String localType, Item item) {
        BossReportBuilder builder = new BossReportBuilder(ERROR_EVENT_NAME)
                .putItem(item)
                .put2("local", localType);
        // remote and raw_type are added only when an item is present; local is always sent.
        if (item != null) {
            builder.put2("remote", type);
            builder.put2("raw_type", item.pageJumpType);
        }
        builder.send();
    }

    public static String resolveLocalJumpType(Item item, String channel, boolean newFlag, String topic) {
        // Returns "208" whatever the arguments.
        return "208";
    }

    private static final String JUMP_DEBUG_JUMP_TYPE = "debug_video_detail_jump_type";
    /**
     * 获取调试工具里设置的跳转类型
     *
     * @return
     */
    public static String getDebugJumpType() {
        SharedPreferences prefs = VideoSwitchHelper.getDebugPrefs();
        // Falls back to an empty string when nothing is stored, which callers treat as no
        // override.
        return prefs.getString(JUMP_DEBUG_JUMP_TYPE, "");
    }

    /**
     * 设置调试工具里的跳转类型
     */
    public static void setDebugJumpType(String type) {
        final SharedPreferences.Editor editor = VideoSwitchHelper.getDebugPrefs().edit();
        editor.putString(JUMP_DEBUG_JUMP_TYPE, type);
        AppPreferences.applyEditor(editor);
    }

    /**
     * 创建详情页控制器
     */
    public static BaseVideoDetailController createDetailController(WelmeMexDetailDarkModeFragment parentFragment, Bundle intent) {
        Item item = null;
        try {
            // A failure while unparcelling is swallowed and leaves item null, which falls back to
            // "208" below.
            if (intent != null && intent.containsKey("com.tencent.news.detail")) {
                item = intent.getParcelable("com.tencent.news.detail");
            }
        } catch (Exception e) {

        }
        if (item != null) {
            // Any item read from the bundle has its videoPageJumpType set to "208" before the type
            // is read back from it.
            item.videoPageJumpType = "208";
        }
        String type = item == null ? "208" : item.videoPageJumpType;

        // Each known type maps to its controller; any other value falls back to
        // RepeatVideoDetailController.
        if ("4".equals(type)) {
            return new NormalVideoDetailController(parentFragment, intent);
        } else if ("102".equals(type)) {
            return new AlbumDetailFragment(parentFragment, intent);
        } else if ("207".equals(type)) {
            return new RepeatVideoDetailController(parentFragment, intent);
        } else if ("101".equals(type)) {
            return new AlbumDetailPage(parentFragment, intent);
        } else if ("208".equals(type)) {
            return new DarkModeDetailPage(parentFragment, intent);
        } else {
            return new RepeatVideoDetailController(parentFragment, intent);
        }

    }

    public static DarkModeTitleBarController createDetailPageView(@NonNull DarkModeTitleBarController.Builder builder) {
        String type = builder.getTitleKey();
        // "101", "207" and "208" share DarkModeTitlePresenter; a key outside the listed types gets
        // AiShowTitlePresenter.
        if ("4".equals(type)) {
            return new HeadlineScrollPresenter(builder);
        } else if ("102".equals(type)) {
            return new HeaderAlphaPresenter(builder);
        } else if ("101".equals(type)) {
            return new DarkModeTitlePresenter(builder);
        } else if ("207".equals(type)) {
            return new DarkModeTitlePresenter(builder);
        } else if ("208".equals(type)) {
            return new DarkModeTitlePresenter(builder);
        } else {
            return new AiShowTitlePresenter(builder);
        }
    }

    public static Dialog createJumpTypeDialog(Context context) {
        String selected = getDebugJumpType();
        String[] items = new String[JUMP_TYPE_VALUES.length];
        // The row whose value equals the stored override is preselected. With nothing stored, the
        // empty "none" row at index 0 stays checked, and a stored "207" checks index 5.
        int checkedItem = 0;
        for (int i = 0; i < JUMP_TYPE_VALUES.length; i++) {
            items[i] = JUMP_TYPE_LABELS[i] + " " + JUMP_TYPE_VALUES[i];
            if (selected.equals(JUMP_TYPE_VALUES[i])) {
                checkedItem = i;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Choosing a row stores its value at once; the index is valid because
                        // items was built from JUMP_TYPE_VALUES.
                        setDebugJumpType(getJumpTypeValues()[which]);
                    }
                });
        return builder.create();
    }

    public static boolean isAlbumJumpType(String type) {
        // Gives the same answer as isSyncType: true only for "208" and "102".
        return isSyncType(type);
    }
}
