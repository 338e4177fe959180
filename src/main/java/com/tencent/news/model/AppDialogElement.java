/*
 * Models one configured pop-up, either an activity banner or an update prompt, and decides whether
 * it may be shown now. isCanShow first matches the caller's trigger type and parameter against
 * show_type. It then checks show_rate against the last show time that AppUpdateDialogHelper keeps
 * under getIncrid(), and finally requires the fields hasRequiredFields demands for the pop_type.
 * Display getters fall back to resource colors and sizes when configured values are missing or
 * unparsable. Instances sort by ascending priority, and a show_rate of 0 or below is rewritten in
 * memory and flagged through isNeedUpdateSp.
 */
package com.tencent.news.model;

import android.graphics.Color;

import com.tencent.news.R;
import com.tencent.news.system.Application;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;

import app.setup.config.AppUpdateDialogHelper;
import app.log.upload.UploadLog;
import app.util.DateUtils2;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;

import java.io.Serializable;

/**
 *
 * 兼容升级弹窗模型
 */
public class AppDialogElement implements Serializable, Comparable<AppDialogElement> {

    /**
     * Fixes the identity of the serialized form; changing it makes previously serialized instances
     * fail to deserialize.
     */
    public static final long serialVersionUID = -952647060500131085L;

    public static final String TAG = "AppDialogElement";

    /**
     * 选框弹窗类型
     * */
    public static final String POP_TYPE_ACTIVITY = "activity";
    /**
     * Together with POP_TYPE_ACTIVITY, these are the only pop_type values hasRequiredFields
     * accepts. It compares the same literals case-sensitively, so "Update" fails.
     */
    public static final String POP_TYPE_APP_UPDATE = "update";

    //启动进行通知
    public static final String SHOW_TYPE_START = "app_start";

    //TAB类型进行通知
    public static final String SHOW_TYPE_ENTER_TAB = "enter_tab";

    //频道类型进行通知
    public static final String SHOW_TYPE_ENTER_CHANNEL = "enter_channel";

    //频道自增类型进行通知
    public static final String SHOW_TYPE_INCREASE_CHANNEL = "increase_channel";

    //文章详情页跳转类型进行通知
    public static final String SHOW_TYPE_DETAIL_SCHEME_ENTER = "detail_schema_enter";

    /**
     * 优先级，用于排序
     * */
    public int priority;
    /**
     * 每隔 show_rate 天展示一次，<=0 视为脏数据，>=9999 不再展示
     *
     * */
    public long show_rate;

    /**
     * 版本
     * */
    public String _ver;
    public String _id;

    /**
     * 弹窗类型，activity 或 update，两者要求的必要字段不同
     * */
    public String pop_type;

    /**
     * 弹窗唯一标识，用于记录展示时间和替换元素
     * */
    public String _incrid;

    /**
     *项目名称
     * */
    public String _prj;
    /**
     * 展示条件：app_start，或 类型-参数 的形式
     * */
    public String show_type;
    /**
     *弹窗展示大图的url
     * */
    public String img_url;
    /**
     * 夜间模式展示的大图url
     * */
    public String night_img_url;
    /**
     * 标题
     * */
    public String title;
    /**
     * 弹窗展示小标题
     * */
    public String slogan;
    /**
     * 弹窗文案描述
     * */
    public String desc;
    /**
     * 弹窗文案按钮
     * */
    public String button;
    /**
     * 跳转链接
     * */
    public String url;
    /**
     * 小标题配置颜色值
     * */
    public String slogan_color;
    /**
     * 夜间模式小标题配置颜色值
     * */
    public String night_slogan_color;
    /**
     * 跳转按钮颜色值
     * */
    public String button_color;
    /**
     * 夜间模式跳转按钮颜色值
     * */
    public String night_button_color;
    /**
     * 小标题大小设置
     * */
    public int slogan_size;
    /**
     * 跳转按钮大小设置
     * */
    public int button_size;
    /**
     * 扩展字段
     * */
    public String extra;

    public int compare;

    public int open_switch;

    /**
     * Serves two roles: a show_rate at or above this means isCanShow never shows the pop-up, and
     * it is the value written into show_rate when that is 0 or below. As a non-transient instance
     * field it is also part of the serialized state.
     */
    public final int SHOW_RATE_NEVER = 9999;

    public void setNeedUpdateSp(boolean needUpdateSp) {
        // Within this class only isCanShow calls this, and always with true.
        isNeedUpdateSp = needUpdateSp;
    }

    /**
     * 是否需要更新sp中的消息 (数据脏的时候在检测是否需要弹出的时候修正，所以需要写入sp)
     * */
    public boolean isNeedUpdateSp = false;

//____________________________________________________________________________________________
//______________________________Getter______________________________________

    /**
     * 有默认取值
     * */
    @ColorRes
    public int getSloganColor() {
        // Starts from the resource color, so a null or malformed slogan_color, on which
        // Color.parseColor throws, keeps the default. A value such as "#FF0000" replaces it.
        int color = Application.getInstance().getResources().getColor(R.color.app_update_slogan_text_color);
        try {
            color = Color.parseColor(slogan_color);
        } catch (Throwable ignored) {
        }
        return color;
    }

    public int getPriority() {
        return priority;
    }

    public String getTitle() {
        return title;
    }

    /**
     * 有默认取值
     * */
    public float getSloganSize() {
        // A size of 0 or below counts as unset and uses the S12 dimension. Otherwise the value is
        // taken as sp and converted with DeviceConfig.spToPx.
        return slogan_size <= 0 ? Application.getInstance().getResources().getDimension(R.dimen.S12) :
                DeviceConfig.spToPx(slogan_size);
    }

    public String getExtra() {
        return extra;
    }

    public String getVer() {
        return _ver;
    }

    public String getUrl() {
        return url;
    }

    public String getId() {
        return _id;
    }

    public String getImgUrl() {
        return img_url;
    }

    public String getIncrid() {
        // Turns null into "" so the identifier can serve as the last-show-time key and as the
        // match key in AppDialogResult.replaceElement. A null and an empty identifier therefore
        // count as the same pop-up.
        return StringUtils.nullToEmpty(_incrid);
    }

    public String getPopType() {
        return pop_type;
    }

    public String getPrj() {
        return _prj;
    }

    public long getShowRate() {
        return show_rate;
    }

    public String getSlogan() {
        return StringUtils.nullToEmpty(slogan);
    }

    public String getButton() {
        return StringUtils.nullToEmpty(button);
    }

    public String getDesc() {
        return desc;
    }

    @ColorRes
    public int getNightButtonColor() {
        // Same fallback as getSloganColor, defaulting to the button text color resource.
        int color = Application.getInstance().getResources().getColor(R.color.app_update_btn_text_color);
        try {
            color = Color.parseColor(night_button_color);
        } catch (Throwable ignored) {
        }
        return color;
    }

    public String getNightImgUrl() {
        return night_img_url;
    }

    @ColorRes
    public int getNightSloganColor() {
        int color = Application.getInstance().getResources().getColor(R.color.app_update_slogan_text_color);
        try {
            color = Color.parseColor(night_slogan_color);
        } catch (Throwable ignored) {
        }
        return color;
    }

    /**
     * 有默认取值
     * */
    @ColorRes
    public int getButtonColor() {
        int color = Application.getInstance().getResources().getColor(R.color.app_update_btn_text_color);
        try {
            color = Color.parseColor(button_color);
        } catch (Throwable ignored) {
        }
        return color;
    }

    /**
     * 有默认取值
     * */
    public float getButtonSize() {
        // Mirrors getSloganSize, with S14 as the default dimension.
        return button_size <= 0 ? Application.getInstance().getResources().getDimension(R.dimen.S14) :
                DeviceConfig.spToPx(button_size);
    }

//____________________________________________________________________________________________
//______________________________Setter________________________________________

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setVer(String ver) {
        this._ver = ver;
    }

    public void setId(String id) {
        this._id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.img_url = imgUrl;
    }

    public void setIncrid(String incrid) {
        this._incrid = StringUtils.nullToEmpty(incrid);
    }

    public void setPopType(String popType) {
        this.pop_type = popType;
    }

    public void setPrj(String prj) {
        this._prj = prj;
    }

    public void setShowRate(long showRate) {
        this.show_rate = showRate;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setNightButtonColor(String nightButtonColor) {
        this.night_button_color = nightButtonColor;
    }

    public void setNightImgUrl(String nightImgUrl) {
        this.night_img_url = nightImgUrl;
    }

    public void setNightSloganColor(String nightSloganColor) {
        this.night_slogan_color = nightSloganColor;
    }

    public void setSlogan_color(String sloganColor) {
        this.slogan_color = sloganColor;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setButtonColor(String buttonColor) {
        this.button_color = buttonColor;
    }

    public void setShowType(String showType) {
        this.show_type = showType;
    }

    public void setSloganSize(int sloganSize) {
        this.slogan_size = sloganSize;
    }

    public void setButtonSize(int buttonSize) {
        this.button_size = buttonSize;
    }

    public boolean isNeedUpdateSp() {
        return isNeedUpdateSp;
    }

    /*多种属性满足包含关系即可弹出*/
    public String getShowType() {
        // Turns null into "" so isTypeAndParamsMatch can lowercase it without a null check.
        return StringUtils.nullToEmpty(show_type);
    }

    /**
     * @param curTime 当前时间
     * @param showType  用户对于需要弹窗条件的投射
     * @param showShowParams 满足弹窗所附加的条件，例如进入频道的次数等
     * */
    public boolean isCanShow( long curTime , String showType, String showShowParams) {
        // The trigger match comes first. A mismatch returns false without touching show_rate or
        // the update flag.
        boolean isTypeAndParamsMatch = isTypeAndParamsMatch(showType, showShowParams);

        if (isTypeAndParamsMatch) {
            // In this branch the current call skips the interval check and depends only on the
            // required fields. For example, show_rate -1 with complete fields returns true, and
            // every later call on this instance sees 9999 and returns false.
            if (show_rate <= 0) {
                //show_rate<=0 脏数据：以后不再弹出，本次仍按必要字段判断
                setNeedUpdateSp(true);
                show_rate = SHOW_RATE_NEVER;
                boolean hasRequiredFields = hasRequiredFields();
                UploadLog.logWarning(TAG, String.format("isCanShow dirty data, set show_rate to 9999, _incrid:%s, require type:%s, require params:%s, current type and params:%s", _incrid, showType, showShowParams, show_type));
                return hasRequiredFields;

            } else if (show_rate >= SHOW_RATE_NEVER) {
                // 9999不弹
                UploadLog.logWarning(TAG, String.format("isCanShow a dialog never show again, _incrid:%s, require type:%s, require params:%s, current type and params:%s, current interval:%s", _incrid, showType, showShowParams, show_type, show_rate));

            } else {
                // Takes the absolute value of DateUtils2.dayOfYearDiff between now and the stored
                // last show time. With show_rate 3, a gap of 2 returns false and a gap of 3 goes
                // on to the field check.
                long intervalDays = Math.abs(DateUtils2.dayOfYearDiff(curTime, AppUpdateDialogHelper.getLastShowTime(getIncrid())));
                if (intervalDays >= show_rate) {
                    //必要字段齐全才弹出
                    if (!hasRequiredFields()) {
                        return false;
                    }

                    return true;
                }
            }
        }
        return false;
    }

    private boolean hasRequiredFields() {
        // An "activity" pop-up needs both image urls, button and url; an "update" pop-up also
        // needs title and desc. Any other pop_type, null included, fails, so that pop-up is never
        // shown.
        if ("activity".equals(pop_type)) {
            // 活动弹窗
            if (StringUtils.isEmpty(img_url) || StringUtils.isEmpty(night_img_url) || StringUtils.isEmpty(button) || StringUtils.isEmpty(url)) {
                return false;
            }
        } else if ("update".equals(pop_type)) {
            // 升级弹窗
            if (StringUtils.isEmpty(img_url) || StringUtils.isEmpty(night_img_url) || StringUtils.isEmpty(title) || StringUtils.isEmpty(desc) || StringUtils.isEmpty(button) || StringUtils.isEmpty(url)) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * 1、检测类型是否相同
     * 2、检测条件是否在包含集合中
     * */
    private boolean isTypeAndParamsMatch(String requireType, String requireParams) {
        // Lowercases all three values so the comparisons below ignore case. requireType and
        // requireParams must be non-null, because toLowerCase is called on them directly.
        String curType = getShowType().toLowerCase();
        String requireType1 = requireType.toLowerCase();
        String requireParams1 = requireParams.toLowerCase();

        // An app_start requirement matches only when show_type is exactly app_start, ignoring
        // case. The parameters are not consulted, and any other show_type is logged and rejected.
        if (SHOW_TYPE_START.equalsIgnoreCase(requireType1)) {
            if (SHOW_TYPE_START.equalsIgnoreCase(curType)) {
                return true;
            }
            UploadLog.logWarning(TAG, String.format("isTypeAndParamsMatch require type:%s, require params:%s, current type and params:%s", SHOW_TYPE_START, requireParams1, curType));

        } else {
            // Any other requirement needs show_type in the form "type-params" with exactly one
            // hyphen. For example, "enter_channel-news_a,news_b" splits into "enter_channel" and
            // "news_a,news_b". A value with no hyphen or with two hyphens gives a length other
            // than 2 and is logged and rejected.
            String[] split = curType.split("-");
            if (2 == split.length) {
                // The type part must equal requireType exactly, but the parameter test is a
                // substring search. So "news_b" matches "news_a,news_b", "news" matches it too,
                // and an empty requireParams matches any parameter part.
                if (StringUtils.isEqual(requireType1, split[0])) {
                    // 分隔后的参数部分不能为空
                    if (!StringUtils.isEmpty(split[1])) {
                        // 三者都已转为小写，直接判断包含
                        if (split[1].contains(requireParams1)) {
                            return true;
                        }
                    }
                }
            } else {
                UploadLog.logWarning(TAG, String.format("isTypeAndParamsMatch array length is not 2, require type:%s, require params:%s, current type and params:%s", requireType1, requireParams1, curType));
            }
        }
        return false;
    }


    @Override
    public int compareTo(@NonNull AppDialogElement another) {
        // Sorts ascending by priority, so priority 1 comes before 5 in Collections.sort.
        return this.priority - another.getPriority();
    }

    public String getJumpUrl() {
        return getUrl();
    }
}
