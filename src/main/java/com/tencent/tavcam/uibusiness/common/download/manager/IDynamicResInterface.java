package com.tencent.tavcam.uibusiness.common.download.manager;

import com.tencent.tavcam.uibusiness.common.download.processor.DynamicResProcesser;

import java.util.List;

public interface IDynamicResInterface {
    /**
     * 动态资源模块初始化
     */
    void init();

    /**
     * 获取指定资源的资源处理器
     *
     * @param resId 资源ID
     * @return 资源处理类
     */
    DynamicResProcesser getResProcessor(String resId);

    /**
     * 切换场景时触发资源版本检查
     *
     * @param whichPage 组件名称
     */
    void pageChangedTriggeredResVerCheck(String whichPage);

    /**
     * Used by the install path to log whether an update is pending.
     */
    boolean isVersionUpdate(String resId);

    /**
     * Same check as the single-page overload, for several page names in one call.
     */
    void pageChangedTriggeredResVerCheck(List<String> whichPageList);

    /**
     * 确保目标资源下载成功
     *
     * @param resId 资源ID
     */
    boolean ensureResDownloaded(String resId);
}
