/*
 * Supplies the global report fields of ReportInfo2 by forwarding each getter to a static source:
 * device and channel utilities, account and user stores, location, the SDK, SessionParamsProvider
 * and ReportParams maps. Nothing is cached, so every call reads the current value. getCode derives
 * a start type from the current process name through QnStartType.
 */
package com.tencent.news.startup.task;

import androidx.annotation.Nullable;

import app.device.DeviceUtils2;
import app.device.NewsInstallChannelUtil;
import app.jalmerex.JalmeRexManager;
import app.location.LocationRequestHelper;
import app.valtalio.CommonParams;
import app.valtalio.AlveRexSdk;
import app.prefs.MainAccountStore;
import app.report.api.ReportInfo2;
import app.crashreport.SessionParamsProvider;
import app.startup.task.ReportParams;
import app.user.session.UserInfoManager;
import app.core.lib.util.DeviceConfig;

import java.util.HashMap;
import java.util.Map;

public class GlobalParamsProviderImpl implements ReportInfo2 {
    /**
     * 查不到对应的启动类型时返回默认值
     */
    public static int getStartType() {

        // Looks up the process name: "icon" gives ICON (0), "push" gives PUSH (1); any other name,
        // or null, misses the map and gives DEFAULT (2).
        Integer integer =QnStartType.START_TYPE_MAP.get(SessionParamsProvider.getInstance().getProcessName());
        if (integer == null) {
            return QnStartType.DEFAULT;
        }
        return integer;
    }

    /**
     * Annotation type used as a constant holder; its members are implicitly public static final.
     * START_TYPE_MAP is an anonymous HashMap subclass filled in an instance initializer, which is
     * why it declares its own serialVersionUID.
     */
    public @interface QnStartType {
        int ICON = 0;
        int PUSH = 1;

        int DEFAULT = 2;

        Map<String, Integer> START_TYPE_MAP = new HashMap<String, Integer>() {

            public static final long serialVersionUID = -6398044487285969456L;

            {
                put("icon", ICON);
                put("push", PUSH);
            }
        };
    }

    @Override
    public String getGuid() {
        return DeviceUtils2.getImei();
    }

    @Override
    public int getCode() {
        return getStartType();
    }

    @Override
    public String getTitle() {
        return UserInfoManager.getUserInfo().getQQFormatUin();
    }

    @Override
    public String getUrl() {
        return MainAccountStore.getMainAccount();
    }

    @Override
    public String getSource() {
        // getSource and getPageName both return the product version.
        return NewsInstallChannelUtil.getProductVersion();
    }

    @Override
    public String getCategory() {
        return AlveRexSdk.getInstance().getOmgBizId();
    }

    @Override
    public String getChannel() {
        // getChannel returns the process name and getArticleId the process command line, both from
        // SessionParamsProvider.
        return SessionParamsProvider.getInstance().getProcessName();
    }

    @Override
    public String getArticleId() {
        return SessionParamsProvider.getInstance().getProcessCmdline();
    }

    @Override
    public String getUserId() {
        return LocationRequestHelper.getAdcode();
    }

    @Override
    public String getTopicId() {
        return CommonParams.getWxOpenid();
    }

    @Override
    public String getPageName() {
        return NewsInstallChannelUtil.getProductVersion();
    }

    @Override
    public String getTabName() {
        return CommonParams.getQqUserId();
    }

    @Override
    public String getSection() {
        // Encoded as the string "1" when JalmeRexManager reports true, "0" otherwise.
        return JalmeRexManager.getInstance().isJalmeRex() ? "1" : "0";
    }

    @Override
    public String getExtra() {
        return NewsInstallChannelUtil.getChannel();
    }

    @Nullable
    @Override
    public Map<String, Object> getParams() {
        // getParams and getExtras may return null; getAllParams carries no such annotation.
        return ReportParams.buildGlobalParams();
    }


    @Nullable
    @Override
    public Map<String, Object> getExtras() {
        return ReportParams.buildDeviceParams();
    }

    @Override
    public Map<String, Object> getAllParams() {
        return ReportParams.buildLoginParams();
    }

    @Override
    public String getRefer() {
        return DeviceConfig.getAppChannel();
    }

    @Override
    public String getTrace() {
        return AlveRexSdk.getInstance().getAlveRex();
    }


}
