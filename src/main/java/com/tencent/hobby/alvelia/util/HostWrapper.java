package com.tencent.hobby.alvelia.util;

public class HostWrapper {

    /**
     * Always returns true; TipsToast.isForgroundRunningTipsToast returns this result.
     */
    public static boolean isActivityVisual(){
        //noinspection ConstantConditions
        return true;
    }
}
