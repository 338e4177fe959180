package com.tencent.news.pullrefreshrecyclerview.interfaces;

/**
 * The pull-to-refresh header of a list: its heights while pulled, updating and held, the update
 * animation, the "last updated" label and its look.
 */
public interface IHeader {

    void applyPullHeadViewTheme();

    int getPrimaryHeight();

    boolean isUpdateNeeded();

    void moveToUpdateHeight();

    void pickOutHeader();

    void cancelResetTimer();

    void reset(int resetMode, boolean isUpdate);

    void resetHolding(int resetMode, boolean keepAnimation);

    void startUpdate();

    void setTimeTag(String tag);

    void updateLastTimeLable();

    void setHeaderHeight(int height);

    void setPrimaryHeight(int height);

    void setExtraUpdateHeight(int height);

    void resetUpdateHeight();

    void setEnableFlower(boolean enableFlower);

    void setIsChannelSupportFlower(boolean isChannelSupportFlower);

    void setIsStopAnimation(boolean isStopAnimation);

    void setIsJustStopEggAnimation(boolean isJustStopEggAnimation);

    void setIsSupportAdGif(boolean isSupport);

    void setIsNeedShadow(boolean isNeedShadow);

    void setHeaderBgColor(int headerBgColor);
}
