/*
 * Registers every dynamically delivered resource in one static list, which is filled once by the
 * static initializer when the class is first loaded. Each entry is a DynamicResInfo with a fixed
 * id, null version fields, an empty file extension, isLoad false, auto install allowed, and check
 * event 7. Each entry also names the processor class that reacts to its download and load
 * callbacks and installs it. Because the list is public and static, every caller sees the same
 * instance. The order of the adds below is the order of the list. All sixteen ids are distinct.
 */
package com.tencent.tavcam.uibusiness.common.download.config;

import com.tencent.tavcam.uibusiness.common.download.data.DynamicResInfo;
import com.tencent.tavcam.uibusiness.common.download.processor.DynamicProcesserTorveTiaBaseFile;
import com.tencent.tavcam.uibusiness.common.download.processor.DynamicProcessorFFmpeg;
import com.tencent.tavcam.uibusiness.common.download.processor.DynamicProcessorFenviFenSo;
import com.tencent.tavcam.uibusiness.common.download.processor.DynamicProcessorTorveTiaModel;
import com.tencent.tavcam.uibusiness.config.BusinessBridgeConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态资源ID表
 * 新增SO需要在该ID表内注册信息
 */
public class DynamicResIDTable {
    /**
     * This is a shared, mutable ArrayList with no locking of its own. This class appends to it
     * only in the static block, so readers see all sixteen entries once class initialization has
     * finished.
     */
    public static List<DynamicResInfo> RES_TABLE = new ArrayList<>();

    static {
        // Arguments follow the DynamicResInfo constructor order: id, version, minver, maxver,
        // fileExt, isLoad, allowAutoInstall, checkEvent, cls, enableTrigProcessName. Only this
        // entry passes an empty process name instead of
        // BusinessBridgeConfig.getPublishProcessName(). Its processor, DynamicProcessorFFmpeg,
        // loads libffmpeg.so from info.path with System.load. The version fields start as null;
        // they are not final, so they can be assigned after registration.
        RES_TABLE.add(new DynamicResInfo(
                "res1_ffmpeg_so",
                null,
                null,
                null,
                "",
                false,
                true,
                7,
                DynamicProcessorFFmpeg.class,
                ""
        ));

        // SDK基础包
        RES_TABLE.add(new DynamicResInfo(
                "res1_lightsdkbasefile_880",
                null,
                null,
                null,
                "",
                false,
                true,
                7,
                DynamicProcesserTorveTiaBaseFile.class,
                BusinessBridgeConfig.getPublishProcessName()
        ));

        // 3DMM
        RES_TABLE.add(new DynamicResInfo(
                "res1_lightsdkmodel_3dmm",
                null,
                null,
                null,
                "",
                false,
                true,
                7,
                DynamicProcessorTorveTiaModel.class,
                BusinessBridgeConfig.getPublishProcessName()
        ));

        // 3D跟踪
        RES_TABLE.add(new DynamicResInfo(
                "res1_lightsdkmodel_ace3d",
                null,
                null,
                null,
                "",
                false,
                true,
                7,
                DynamicProcessorTorveTiaModel.class,
                BusinessBridgeConfig.getPublishProcessName()
        ));

        // 年龄检测
        RES_TABLE.add(new DynamicResInfo(
                "res1_lightsdkmodel_age",
                null,
                null,
                null,
                "",
                false,
                true,
                7,
                DynamicProcessorTorveTiaModel.class,
                BusinessBridgeConfig.getPublishProcessName()
        ));

        // 猫脸组件
        RES_TABLE.add(new DynamicResInfo(
                "res1_lightsdkmodel_cat",
                null,
                null,
                null,
                "",
                false,
                true,
                7,
                DynamicProcessorTorveTiaModel.class,
                BusinessBridgeConfig.getPublishProcessName()
        ));

        // 深度检测
        RES_TABLE.add(new DynamicResInfo(
                "res1_lightsdkmodel_depth",
                null,
                null,
                null,
                "",
                false,
                true,
                7,
                DynamicProcessorTorveTiaModel.class,
                BusinessBridgeConfig.getPublishProcessName()
        ));

        // 全身
        RES_TABLE.add(new DynamicResInfo(
                "res1_lightsdkmodel_fullbody",
                null,
                null,
                null,
                "",
                false,
                true,
                7,
                DynamicProcessorTorveTiaModel.class,
                BusinessBridgeConfig.getPublishProcessName()
        ));

        // 性别检测
        RES_TABLE.add(new DynamicResInfo(
                "res1_lightsdkmodel_gender",
                null,
                null,
                null,
                "",
                false,
                true,
                7,
                DynamicProcessorTorveTiaModel.class,
                BusinessBridgeConfig.getPublishProcessName()
        ));

        // 手势组件
        RES_TABLE.add(new DynamicResInfo(
                "res1_lightsdkmodel_hand",
                null,
                null,
                null,
                "",
                false,
                true,
                7,
                DynamicProcessorTorveTiaModel.class,
                BusinessBridgeConfig.getPublishProcessName()
        ));

        // 分割头发组件
        RES_TABLE.add(new DynamicResInfo(
                "res1_lightsdkmodel_segmenthair",
                null,
                null,
                null,
                "",
                false,
                true,
                7,
                DynamicProcessorTorveTiaModel.class,
                BusinessBridgeConfig.getPublishProcessName()
        ));

         // 分割天空组件
        RES_TABLE.add(new DynamicResInfo(
                "res1_lightsdkmodel_segmentsky",
                null,
                null,
                null,
                "",
                false,
                true,
                7,
                DynamicProcessorTorveTiaModel.class,
                BusinessBridgeConfig.getPublishProcessName()
        ));

        // 分割人头组件
        RES_TABLE.add(new DynamicResInfo(
                "res1_lightsdkmodel_segmenthead",
                null,
                null,
                null,
                "",
                false,
                true,
                7,
                DynamicProcessorTorveTiaModel.class,
                BusinessBridgeConfig.getPublishProcessName()
        ));

        // 运动感应
        RES_TABLE.add(new DynamicResInfo(
                "res1_lightsdkmodel_motionsdk",
                null,
                null,
                null,
                "",
                false,
                true,
                7,
                DynamicProcessorTorveTiaModel.class,
                BusinessBridgeConfig.getPublishProcessName()
        ));

        // 人脸分类
        RES_TABLE.add(new DynamicResInfo(
                "res1_lightcvmodel_faceclassify",
                null,
                null,
                null,
                "",
                false,
                true,
                7,
                DynamicProcessorTorveTiaModel.class,
                BusinessBridgeConfig.getPublishProcessName()
        ));

        // This last entry is handled by DynamicProcessorFenviFenSo, rather than by the model
        // processor shared by the thirteen entries before it. getPublishProcessName() is evaluated
        // once for each entry during class initialization. The stored enableTrigProcessName
        // therefore keeps the value it had at that moment, even if the config changes later.
        RES_TABLE.add(new DynamicResInfo(
                "res1_light_game_so",
                null,
                null,
                null,
                "",
                false,
                true,
                7,
                DynamicProcessorFenviFenSo.class,
                BusinessBridgeConfig.getPublishProcessName()
        ));
    }
}
