package com.tencent.qqlive.tvkplayer.api.richmedia;

import com.tencent.qqlive.tvkplayer.api.richmedia.requestinfo.TVKRichMediaRequestInfo;
import com.tencent.qqlive.tvkplayer.api.richmedia.responseinfo.TVKRichMediaResponseInfo;
import com.tencent.qqlive.tvkplayer.api.richmedia.richmediainfo.TVKRichMediaInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

/**
 * TVKPlayer能力提供
 */
public interface ITVKRichMediaProcess {
    /**
     * 物料回调相关
     */
    interface OnRichMediaProcessListener {
        /**
         * 物料回调
         *
         * @param callbackObj 物料回调Obj
         * @param responseId  物料回调ID
         * @param responseObj 物料回调数据.
         */
        void onRichMediaProcessResponseInfo(ITVKRichMediaProcess callbackObj, int responseId, TVKRichMediaResponseInfo responseObj);

        /**
         * 错误回调
         *
         * @param callbackObj 物料回调Obj
         * @param responseId  物料回调ID
         * @param errorModule 错误模块
         * @param what        错误类别
         * @param detailUrl   请求的详细url.
         * @param extra       附加信息
         */
        void onRichMediaProcessError(
                ITVKRichMediaProcess callbackObj, int responseId, int errorModule, int what, String detailUrl, Object extra);
    }


    /**
     * 请求物料信息
     *
     * @param richMediaRequestinfo 请求物料信息
     * @return requesdId
     * @throws IllegalArgumentException
     */
    int requestMediaInfo(@NonNull TVKRichMediaRequestInfo richMediaRequestinfo)
            throws IllegalArgumentException;

    /**
     * 获取该次Player缓存的所有物料信息
     */
    @Nullable
    ArrayList<TVKRichMediaInfo> getAllRichMediaInfos();

    /**
     * 停止某个请求的物料信息
     *
     * @param requestId
     */
    void stopRequest(int requestId);

    /**
     * 设置物料回调
     *
     * @param onRichMediaProcessListener 物料回调
     */
    void setOnRichMediaProcessListener(@Nullable OnRichMediaProcessListener onRichMediaProcessListener);
}
