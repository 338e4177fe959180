/*
 * Holds the settings of one sticker or effect material as public fields, most of them reached
 * through plain getters and setters. Only a few methods derive anything. The size getters read the
 * first SizeInfo entry or fall back to defaults, and initFrameAnimation builds frame timings from
 * numbered image files on disk. Item queries run the item list through VideoMaterialUtil
 * predicates, and hasAudio() folds in the audio flags of the multi-viewer groups. Fields can be
 * written directly or through setters, but several setters filter their input (folder name,
 * subdirectory, multi-viewer array, trigger type, max face count), so a direct write skips those
 * rules. initFrameAnimation must run before getFrameAnimation returns anything but null.
 */
package app.sticker.model;

import android.content.res.Resources;
import android.text.TextUtils;

import com.tencent.ttpic.constant.MaterialType;
import com.tencent.ttpic.model.Audio2Text;
import com.tencent.ttpic.model.FaceMaskItem;
import com.tencent.ttpic.openapi.model.FaceStyleItem;
import com.tencent.ttpic.openapi.util.VideoMaterialUtil;

import app.video.effect.data.EffectItem;
import app.camera.sticker.item.FaceCropItem;
import app.camera.sticker.item.FaceExpression;
import app.camera.sticker.item.FaceMeshItem;
import app.camera.sticker.item.FaceMeshParams;
import app.effect.player.FrameParams;
import app.camera.sticker.item.ItemConfig;
import app.effect.player.ItemGroup;
import app.camera.sticker.item.MultiViewerItem;
import app.effect.player.PointBox;
import app.sticker.model.RenderParams;
import app.sticker.model.ResourceInfo;
import animation.frames.FrameAnimation;
import app.camera.sticker.material.model.face.FaceEffectParams;
import app.effect.pipeline.LabeledItemList;
import app.camera.sticker.material.pipeline.PipelineItem;
import app.camera.sticker.resource.data.AudioConfig;
import app.camera.sticker.resource.data.ResourceEntry;
import app.video.effect.model.EffectParams;
import app.camera.sticker.scene.data.Item3D;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Every field is public and mutable, and no method takes a lock, so callers that share an instance
 * across threads must coordinate access themselves.
 */
public class VideoMaterial {
    public static final int CURRENT_VERSION = 3;
    public String name;
    public List<FaceItemData> faceOffItemList;
    public double blendAlpha;
    public int grayScale;
    public int orderMode;
    public int blendMode;
    public int featureType;
    public String id;
    public boolean supportLandscape;
    public int randomGroupCount;
    public int[] faceMoveTriangles;
    public String filterId;
    public double filterBlurStrength;
    public RenderParams videoFilterEffect;
    public int faceSwapType;
    public int arParticleType;
    public List<String> arParticleList;
    public List<String> lutFileList;
    public int faceDetectType;
    public FaceExpression faceExpression;
    public float speed;
    public List<MorphItem> morphItemList;
    public List<ItemBundle> itemBundles;
    /**
     * setParent only stores this reference; nothing is added to the parent's own lists.
     */
    public VideoMaterial parent;
    public boolean multiFace;
    public List<MaterialItem> headCropItemList;
    public int stickerOrderMode;
    public String languageCode;
    public boolean alphaBlend;
    public List<EffectItem> effectList;
    public List<FrameParams> frameParamsList;
    public FaceMeshParams faceMeshParams;
    public List<ItemConfig> stickerList;
    public List<String> fileNames;
    public List<FaceMaskItem> faceMaskItemList;
    public FaceImageLayer faceImageLayer;
    public List<FaceStyleItem> faceStyleItemList;
    public String tipsText;
    public String tipsIcon;
    /**
     * Filled only by initFrameAnimation; getFrameAnimation wraps it in a new FrameAnimation on
     * each call.
     */
    public FrameAnimation.FrameSpec frameAnimation;
    public FaceCropItem faceCropItem;
    public int faceValueDetectType;
    public String adIcon;
    public String adLink;
    public String adAppLink;
    public String weiboTag;
    public String lipsLutPath;
    public String segmentText;
    public int bgmVolume;
    public int detectorMode;
    public int lipsFlag;
    public int detectInterval;
    public String bgmUrl;
    public int modelFlag;
    public int detectorFlag;
    public List<String> renderOrderList;
    public List<FaceMeshItem> faceMeshItemList;
    public double segmentStrokeWidth;
    public double segmentStrokeGap;
    public float[] segmentStrokeColor;
    public int segmentFeather;
    public LabeledItemList fabbyParts;
    public int categoryFlag;
    public float fov;
    public boolean silent;
    public boolean faceLocked;
    public boolean stereo;
    public boolean hasParticle;
    public int bindMode;
    public String segmentConfig;
    public FilterItem filterItem;
    public String dataPath;
    public Audio2Text audio2Text;
    public float fov2;
    public List<DistortionItem> distortionItemList;
    public boolean headCrop;
    public String folderName;
    public String subDirectory;
    public boolean interactive;
    public int renderCount;
    public String segmentMask;
    public int segmentIndex;
    public int segmentType;
    public EffectParams gameParams;
    public EffectParams audio3DParams;
    public int gameType;
    public String effectOrder;
    public int priority;
    public int categoryType;
    public String url;
    public String pid;
    public boolean fullScreen;
    public List<PointBox> faceMoveItemList;
    /**
     * Array form of the multi-viewer items; setMultiViewerItems keeps the old array when given
     * null or an empty one.
     */
    public MultiViewerItem[] multiViewerItems;
    public FaceMeshConfig faceMeshConfig;
    public Keyframe keyframe;
    public BeautyFilterParam beautyParams;
    public List<BundleInfo> bundleList;
    /**
     * Besides setHasAudio, calling hasAudio() can switch this to true when a multi-viewer group's
     * material has audio.
     */
    public boolean hasAudio;
    public List<TransformParams> transformList;
    public int minAppVersion;
    public int shaderType;
    public FaceEffectParams faceEffectParams;
    public int faceoffType;
    public List<Float> facePoints;
    /**
     * Starts at 0, but setMaxFaceCount never stores less than 1, so 0 here means the setter was
     * never called.
     */
    public int maxFaceCount;
    public String faceExchangeImage;
    public int voicekind;
    /**
     * Starts at 0; setTriggerType only ever raises it, so the stored value is the largest accepted
     * type so far.
     */
    public int triggerType;
    public int environment;
    public List<String> resourceList;
    public int renderOrder;
    public List<MaterialItem> itemList;
    public List<ResourceInfo> extraResources;
    public List<Item3D> itemList3D;
    public List<FaceCrop> faceCropList;
    public Map<String, ResourceEntry> resourceMap;
    public List<AudioConfig.AudioTrack> audioList;
    public int faceStickerIndex;
    public String imageFacePointsFileName;
    public int faceCropIndex;
    public boolean faceExchangeImageDisableFaceCrop = false;
    public float scaleFactor = 1.0F;
    public boolean enabled = false;
    public boolean visible = false;
    public boolean useCustomBg = false;
    public boolean faceTrackingOnly = false;
    /**
     * Kept free of duplicates by addMaterialType; direct writes to the list bypass that check.
     */
    public List<MaterialType> materialTypes = new ArrayList<>();
    /**
     * The three pipeline sticker lists start empty rather than null, but their setters accept any
     * list, including null.
     */
    public List<PipelineItem> frontStickers = new ArrayList<>();
    public List<PipelineItem> backStickers = new ArrayList<>();
    public List<PipelineItem> faceFilterStickers = new ArrayList<>();
    public double scaleX = 1.0;
    public double scaleY = 1.0;
    public double scaleZ = 1.0;
    public double rotateSpeed = 1.0;
    public boolean useMesh = false;
    public int faceDetectRate = 0;
    public int segmentCount = 1;
    public boolean segmentRequired = false;
    public boolean needFaceInfo = true;
    public boolean needFaceCrop = false;
    public boolean faceMask = false;
    public boolean previewOnly = false;
    /**
     * Keyed by the fully qualified class name of each stored value (see putExtraData), so it holds
     * at most one value per class.
     */
    public HashMap<String, Object> extraData = new HashMap<>();
    public boolean faceFlag = true;
    public int lipsAlg = 0;
    /**
     * Starts empty, so the getSizeInfo* methods return their defaults until a SizeInfo is added.
     */
    public List<SizeInfo> sizeInfoList = new ArrayList<>();
    public boolean needRecalculateScale = true;
    public int bodyBeautyType = -1;
    public List<StrokeParams> strokeList = new ArrayList<>();
    public boolean fabbyEnabled = false;
    public boolean playEnabled = true;
    public boolean faceFilterEnabled = false;
    public String materialId = null;
    public boolean stickerEnabled = false;
    public List<String> tagList = new ArrayList<>();
    /**
     * Starts empty, so hasMultiViewer() is false and hasAudio() adds nothing until groups are set.
     */
    public List<ItemGroup> multiViewerItemList = new ArrayList<>();

    /**
     * True when shaderType equals either of the two combined orderings in
     * VideoMaterialUtil.SHADER_TYPE; needsCustomShader is its only caller.
     */
    private boolean isCustomShaderType() {
        int type = shaderType;
        return type == VideoMaterialUtil.SHADER_TYPE.CUSTOM_BEFORE_COMMON.value
                || type == VideoMaterialUtil.SHADER_TYPE.COMMON_BEFORE_CUSTOM.value;
    }

    @Override
    public String toString() {
        // Builds a one-line dump of a chosen set of fields, not all of them. Arrays go through
        // Arrays.toString so their contents print rather than an identity hash, and most string
        // fields are wrapped in single quotes so an empty value shows as ''.
        return "VideoMaterial{dataPath='" + dataPath + "', hasAudio=" + hasAudio + ", minAppVersion=" + minAppVersion
                + ", shaderType=" + shaderType
                + ", faceoffType=" + faceoffType + ", maxFaceCount=" + maxFaceCount + ", stickerOrderMode="
                + stickerOrderMode + ", voicekind=" + voicekind
                + ", environment=" + environment + ", resourceList=" + resourceList + ", renderOrderList="
                + renderOrderList + ", itemList=" + itemList
                + ", itemList3D=" + itemList3D + ", faceOffItemList=" + faceOffItemList + ", faceStyleItemList="
                + faceStyleItemList
                + ", headCropItemList=" + headCropItemList + ", distortionItemList=" + distortionItemList
                + ", faceMeshItemList=" + faceMeshItemList
                + ", faceMoveItemList=" + faceMoveItemList + ", multiViewerItemList=" + multiViewerItemList
                + ", facePoints=" + facePoints
                + ", triggerType=" + triggerType + ", faceExchangeImage='" + faceExchangeImage
                + "', faceExchangeImageDisableFaceCrop='"
                + faceExchangeImageDisableFaceCrop + "', imageFacePointsFileName='" + imageFacePointsFileName
                + "', blendAlpha=" + blendAlpha + ", grayScale=" + grayScale
                + ", orderMode=" + orderMode + ", blendMode=" + blendMode + ", featureType=" + featureType
                + ", id='" + id
                + "', supportLandscape=" + supportLandscape + ", randomGroupCount=" + randomGroupCount
                + ", faceMoveTriangles="
                + Arrays.toString(faceMoveTriangles) + ", filterId='" + filterId + "', filterBlurStrength='"
                + filterBlurStrength
                + "', videoFilterEffect=" + videoFilterEffect + ", faceSwapType=" + faceSwapType
                + ", arParticleType=" + arParticleType
                + ", arParticleList=" + arParticleList + ", faceDetectType=" + faceDetectType + ", faceExpression="
                + faceExpression
                + ", faceImageLayer=" + faceImageLayer + ", tipsText='" + tipsText + "', tipsIcon='" + tipsIcon
                + "', faceCropItem="
                + faceCropItem + ", faceValueDetectType=" + faceValueDetectType + ", adIcon='" + adIcon
                + "', adLink='" + adLink + "', adAppLink='"
                + adAppLink + "', weiboTag='" + weiboTag + "', lipsLutPath='" + lipsLutPath + "', useMesh="
                + useMesh + ", detectorFlag="
                + detectorFlag + ", segmentRequired=" + segmentRequired + ", segmentStrokeWidth="
                + segmentStrokeWidth + ", segmentStrokeGap=" + segmentStrokeGap
                + ", segmentStrokeColor=" + Arrays.toString(segmentStrokeColor) + ", segmentFeather="
                + segmentFeather + ", fabbyParts=" + fabbyParts
                + ", categoryFlag=" + categoryFlag + ", needFaceInfo=" + needFaceInfo + ", fov=" + fov
                + ", gameParams=" + gameParams
                + ", auido2Text=" + audio2Text + ", audio3DParams=" + audio3DParams + "}";
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to it show up here too.
     */
    public void setBackStickers(ArrayList<PipelineItem> arrayList) {
        this.backStickers = arrayList;
    }

    public List<PipelineItem> getBackStickers() {
        return backStickers;
    }

    public int[] getFaceMoveTriangles() {
        return faceMoveTriangles;
    }

    public List<FaceItemData> getFaceOffItemList() {
        return faceOffItemList;
    }

    public List<Float> getFacePoints() {
        return facePoints;
    }

    public List<FaceStyleItem> getFaceStyleItemList() {
        return faceStyleItemList;
    }

    public int getFaceSwapType() {
        return this.faceSwapType;
    }

    public int getFaceValueDetectType() {
        return faceValueDetectType;
    }

    public int getFaceoffType() {
        return this.faceoffType;
    }

    public int getFeatureType() {
        return this.featureType;
    }

    public List<String> getLutFileList() {
        return lutFileList;
    }

    public double getFilterBlurStrength() {
        return filterBlurStrength;
    }

    public String getFilterId() {
        return filterId;
    }

    public List<String> getTagList() {
        return tagList;
    }

    public List<AudioConfig.AudioTrack> getAudioList() {
        return audioList;
    }

    /**
     * Only index 0 is considered; entries added after the first never reach this or the other
     * getSizeInfo* methods. Returns null when the list is null or empty.
     */
    public SizeInfo getFirstSizeInfo() {
        if (getSizeInfoList() != null && getSizeInfoList().size() > 0) {
            return (SizeInfo) getSizeInfoList().get(0);
        }
        return null;
    }

    /**
     * Returns an empty string, not null, when there is no size info; a present first entry whose
     * name is null still yields null.
     */
    public String getSizeInfoName() {
        if (getSizeInfoList() != null && getSizeInfoList().size() > 0) {
            return ((SizeInfo) getSizeInfoList().get(0)).name;
        }
        return "";
    }

    // defaults to 960 when no size info is configured
    public int getSizeInfoHeight() {
        // A configured first entry is returned as-is, so an entry with height 0 gives 0, not 960.
        if (getSizeInfoList() != null && getSizeInfoList().size() > 0) {
            return ((SizeInfo) getSizeInfoList().get(0)).height;
        }
        return 960;
    }

    // defaults to 720 when no size info is configured
    public int getSizeInfoWidth() {
        // As with the height, an existing first entry with width 0 gives 0 rather than the 720
        // default.
        if (getSizeInfoList() != null && getSizeInfoList().size() > 0) {
            return ((SizeInfo) getSizeInfoList().get(0)).width;
        }
        return 720;
    }

    /**
     * Null both when there is no entry and when the first entry has no path, so hasSizeInfoPath
     * cannot tell these cases apart.
     */
    public String getSizeInfoPath() {
        if (getSizeInfoList() != null && getSizeInfoList().size() > 0) {
            return ((SizeInfo) getSizeInfoList().get(0)).path;
        }
        return null;
    }

    public float getFov() {
        return fov;
    }

    public EffectParams getGameParams() {
        return gameParams;
    }

    public List<FaceCrop> getFaceCropList() {
        return faceCropList;
    }

    public void setFrontStickers(ArrayList<PipelineItem> arrayList) {
        this.frontStickers = arrayList;
    }

    public int getGrayScale() {
        return this.grayScale;
    }

    public void setTipsText(String tipText) {
        this.tipsText = tipText;
    }

    public String getSegmentConfig() {
        return segmentConfig;
    }

    public List<TransformParams> getTransformList() {
        return transformList;
    }

    public int getBindMode() {
        return bindMode;
    }

    public List<MaterialItem> getHeadCropItemList() {
        return headCropItemList;
    }

    public String getId() {
        return id;
    }

    public String getImageFacePointsFileName() {
        return imageFacePointsFileName;
    }

    public List<ItemConfig> getStickerList() {
        return stickerList;
    }

    public boolean isInteractive() {
        return interactive;
    }

    public boolean hasHeadCrop() {
        return headCrop;
    }

    public List<MaterialItem> getItemList() {
        return itemList;
    }

    public List<Item3D> getItemList3D() {
        return itemList3D;
    }

    public String getLipsLutPath() {
        return lipsLutPath;
    }

    public String getSegmentText() {
        return segmentText;
    }

    public int getBgmVolume() {
        return bgmVolume;
    }

    public String getBgmUrl() {
        return bgmUrl;
    }

    public int getModelFlag() {
        return modelFlag;
    }

    public int getDetectInterval() {
        return detectInterval;
    }

    public int getLipsFlag() {
        return lipsFlag;
    }

    public int getDetectorMode() {
        return detectorMode;
    }

    /**
     * Joins dataPath and subDirectory with the platform separator; for example dataPath "/m" and
     * subDirectory "fx" give "/m/fx" on Android. An empty string means no subdirectory was set.
     */
    public String getSubDirectoryPath() {
        if (!TextUtils.isEmpty(subDirectory)) {
            return dataPath + File.separator + subDirectory;
        }
        return "";
    }

    public void setFaceFilterStickers(List<PipelineItem> list) {
        this.faceFilterStickers = list;
    }

    /**
     * Builds a new list on every call holding each MaterialType's type string in insertion order;
     * the result is empty, not null, when no types were added.
     */
    public List<String> getMaterialTypeNames() {
        List<String> typeNames = new ArrayList<>();
        for (MaterialType type : materialTypes) {
            typeNames.add(type.type);
        }
        return typeNames;
    }

    public int getMaxFaceCount() {
        return maxFaceCount;
    }

    public List<PipelineItem> getFrontStickers() {
        return frontStickers;
    }

    public int getMinAppVersion() {
        return minAppVersion;
    }

    public List<ItemGroup> getMultiViewerItemList() {
        return multiViewerItemList;
    }

    public String getFolderName() {
        return folderName;
    }

    /**
     * Copies the array elements in order into a new list of MaterialItem, so a three-element array
     * gives a three-element list. Returns null instead of an empty list when the array is null or
     * has no elements.
     */
    public List<MaterialItem> getMultiViewerItemsAsList() {
        MultiViewerItem[] items = multiViewerItems;
        if (items != null && items.length > 0) {
            List<MaterialItem> list = new ArrayList<>();
            int index = 0;
            while (true) {
                MultiViewerItem[] current = multiViewerItems;
                if (index >= current.length) {
                    return list;
                }
                list.add(current[index]);
                index++;
            }
        }
        return null;
    }

    public MultiViewerItem[] getMultiViewerItems() {
        return multiViewerItems;
    }

    public int getOrderMode() {
        return this.orderMode;
    }

    public List<EffectItem> getEffectList() {
        return effectList;
    }

    public String getEffectOrder() {
        return effectOrder;
    }

    public int getRandomGroupCount() {
        return randomGroupCount;
    }

    public List<String> getRenderOrderList() {
        return renderOrderList;
    }

    public List<String> getResourceList() {
        return resourceList;
    }

    public int getBodyBeautyType() {
        return bodyBeautyType;
    }

    public int getSegmentFeather() {
        return segmentFeather;
    }

    public float[] getSegmentStrokeColor() {
        return segmentStrokeColor;
    }

    public double getSegmentStrokeGap() {
        return segmentStrokeGap;
    }

    /**
     * Walks itemList in order and returns the first item for which VideoMaterialUtil.י returns
     * true; null when the list is null, empty, or nothing matches.
     */
    public MaterialItem getFirstMatchedItem() {
        List<MaterialItem> list = itemList;
        if (list != null && !list.isEmpty()) {
            for (MaterialItem item : itemList) {
                if (VideoMaterialUtil.י(item)) {
                    return item;
                }
            }
        }
        return null;
    }

    public List<StrokeParams> getStrokeList() {
        return strokeList;
    }

    /**
     * Collects, in list order, every item for which VideoMaterialUtil.ـ returns true.
     */
    public List<MaterialItem> getFilteredItems() {
        List<MaterialItem> list = itemList;
        ArrayList<MaterialItem> filteredItems = null;
        if (list != null && !list.isEmpty()) {
            for (MaterialItem item : itemList) {
                if (VideoMaterialUtil.ـ(item)) {
                    // The result list is created only on the first match, so callers get null
                    // rather than an empty list when nothing matches or itemList is null or empty.
                    if (filteredItems == null) {
                        filteredItems = new ArrayList<>();
                    }
                    filteredItems.add(item);
                }
            }
        }
        return filteredItems;
    }

    public double getSegmentStrokeWidth() {
        return segmentStrokeWidth;
    }

    public void setSilent(boolean isSilent) {
        this.silent = isSilent;
    }

    public int getShaderType() {
        return shaderType;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public float getFov2() {
        return fov2;
    }

    public void setMinAppVersion(int minAppVersion) {
        this.minAppVersion = minAppVersion;
    }

    public FilterItem getFilterItem() {
        return filterItem;
    }

    public int getSegmentCount() {
        return this.segmentCount;
    }

    public int getStickerOrderMode() {
        return this.stickerOrderMode;
    }

    public Map<String, ResourceEntry> getResourceMap() {
        return resourceMap;
    }

    public String getName() {
        return name;
    }

    public VideoMaterial getParent() {
        return parent;
    }

    /**
     * Each call wraps the stored spec in a fresh FrameAnimation, so callers do not share playback
     * objects; null until initFrameAnimation has found a directory.
     */
    public FrameAnimation getFrameAnimation() {
        FrameAnimation.FrameSpec spec = frameAnimation;
        return spec == null ? null : new FrameAnimation(spec);
    }

    public String getTipsIcon() {
        return tipsIcon;
    }

    public String getTipsText() {
        return tipsText;
    }

    public int getFaceDetectRate() {
        return this.faceDetectRate;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    public List<ItemBundle> getItemBundles() {
        return itemBundles;
    }

    public List<MorphItem> getMorphItemList() {
        return morphItemList;
    }

    public int getTriggerType() {
        return this.triggerType;
    }

    public RenderParams getVideoFilterEffect() {
        return videoFilterEffect;
    }

    public int getVoicekind() {
        return voicekind;
    }

    public String getWeiboTag() {
        return weiboTag;
    }

    public List<SizeInfo> getSizeInfoList() {
        return sizeInfoList;
    }

    public int getRenderCount() {
        return this.renderCount;
    }

    /**
     * True when any one of the three ad fields is non-empty; for example, only adLink set to a
     * value still gives true.
     */
    public boolean hasAd() {
        return !TextUtils.isEmpty(adIcon) || !TextUtils.isEmpty(adLink) || !TextUtils.isEmpty(adAppLink);
    }

    /**
     * Stops at the first item whose isActive() is true; a null itemList counts as having no active
     * item.
     */
    public boolean hasActiveItem() {
        List<MaterialItem> list = itemList;
        if (list != null) {
            for (MaterialItem item : list) {
                if (item.isActive()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Relies on tagList being non-null, which holds from its initializer since no setter for it is
     * shown.
     */
    public boolean hasTags() {
        return tagList.size() > 0;
    }

    /**
     * A null list, set through setMultiViewerItemList, counts the same as an empty one.
     */
    public boolean hasMultiViewer() {
        List<ItemGroup> list = multiViewerItemList;
        return list != null && list.size() > 0;
    }

    public void setMaxFaceCount(int maxFaceCount) {
        // Clamps to a floor of 1, so 0 or -3 both store 1 and 4 stores 4.
        this.maxFaceCount = Math.max(1, maxFaceCount);
    }

    /**
     * True only when the first size entry exists and carries a non-null path.
     */
    public boolean hasSizeInfoPath() {
        return getSizeInfoPath() != null;
    }

    /**
     * Returns true if the material-level shader type is one of the custom orderings, or else if
     * any item reports isCustomShader().
     */
    public boolean needsCustomShader() {
        // This null check comes first, so with no item list the answer is false even when
        // shaderType itself is a custom type.
        if (itemList == null) {
            return false;
        }
        if (isCustomShaderType()) {
            return true;
        }
        for (MaterialItem item : itemList) {
            if (item.isCustomShader()) {
                return true;
            }
        }
        return false;
    }

    public boolean isPreviewOnly() {
        return previewOnly;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isFaceExchangeImageDisableFaceCrop() {
        return faceExchangeImageDisableFaceCrop;
    }

    public boolean isSilent() {
        return silent;
    }

    public boolean isFaceLocked() {
        return faceLocked;
    }

    public boolean isVisible() {
        return visible;
    }

    // also picks up audio from the multi-viewer groups and stores it in hasAudio
    public boolean hasAudio() {
        // Each group's material.hasAudio field is ORed into this material's own field, so the
        // result sticks: own flag false with groups [false, true] gives true and leaves the field
        // true. It reads the field, not the method, so only one level of groups is looked at.
        if (multiViewerItemList != null) {
            for (ItemGroup group : multiViewerItemList) {
                hasAudio = hasAudio || group.material.hasAudio;
            }
        }
        return hasAudio;
    }

    public boolean hasFaceEffectParams() {
        return faceEffectParams != null;
    }

    public boolean isMultiFace() {
        return multiFace;
    }

    public boolean isFaceFlag() {
        return faceFlag;
    }

    public boolean isFaceMask() {
        return faceMask;
    }

    public boolean isAlphaBlend() {
        return alphaBlend;
    }

    public boolean isFaceTrackingOnly() {
        return faceTrackingOnly;
    }

    public boolean isStereo() {
        return stereo;
    }

    public boolean isSegmentRequired() {
        return segmentRequired;
    }

    public void setFaceCropIndex(int faceCropIndex) {
        this.faceCropIndex = faceCropIndex;
    }

    public boolean isStickerEnabled() {
        return stickerEnabled;
    }

    /**
     * False when no video filter effect is set; otherwise true only when its type equals 100.
     */
    public boolean isSpecialVideoFilterEffect() {
        RenderParams params = videoFilterEffect;
        return params != null && params.type == 100;
    }

    public boolean isSupportLandscape() {
        return supportLandscape;
    }

    public boolean hasParticle() {
        return hasParticle;
    }

    /**
     * Compares the stored AR particle type with the CLICKABLE value in
     * VideoMaterialUtil.AR_MATERIAL_TYPE.
     */
    public boolean isClickableArMaterial() {
        return getArParticleType() == VideoMaterialUtil.AR_MATERIAL_TYPE.CLICKABLE.value;
    }

    public void setResourceList(List<String> resourceList) {
        this.resourceList = resourceList;
    }

    public boolean isUseMesh() {
        return useMesh;
    }

    public boolean isNeedFaceCrop() {
        return needFaceCrop;
    }

    public boolean isNeedFaceInfo() {
        return needFaceInfo;
    }

    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }

    public void setItemBundles(List<ItemBundle> itemBundles) {
        this.itemBundles = itemBundles;
    }

    public void setFaceExchangeImage(String faceExchangeImage) {
        this.faceExchangeImage = faceExchangeImage;
    }

    public int getEnvironment() {
        return environment;
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public FaceCropItem getFaceCropItem() {
        return faceCropItem;
    }

    public void setHeadCrop(boolean headCrop) {
        this.headCrop = headCrop;
    }

    public void setMorphItemList(List<MorphItem> morphItemList) {
        this.morphItemList = morphItemList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFaceExchangeImage() {
        return faceExchangeImage;
    }

    public void setImageFacePointsFileName(String imageFacePointsFileName) {
        this.imageFacePointsFileName = imageFacePointsFileName;
    }

    public int getFaceDetectType() {
        return this.faceDetectType;
    }

    public void setFacePoints(List<Float> facePoints) {
        this.facePoints = facePoints;
    }

    // only raises the trigger type, and only below 100
    public void setTriggerType(int type) {
        // With the field at 5, a call with 3 or with 120 leaves it at 5, while a call with 10
        // stores 10.
        if (type > this.triggerType && type < 100) {
            this.triggerType = type;
        }
    }

    public void setFaceoffType(int faceoffType) {
        this.faceoffType = faceoffType;
    }

    public FaceImageLayer getFaceImageLayer() {
        return faceImageLayer;
    }

    public FaceEffectParams getFaceEffectParams() {
        return faceEffectParams;
    }

    public List<DistortionItem> getDistortionItemList() {
        return distortionItemList;
    }

    /**
     * Null or empty input is ignored, so the previous folder name stays; clearing it needs a
     * direct write to the field.
     */
    public void setFolderName(String folderName) {
        if (!TextUtils.isEmpty(folderName)) {
            this.folderName = folderName;
        }
    }

    /**
     * As with setFolderName, an empty value cannot clear an existing subdirectory, and
     * getSubDirectoryPath keeps using the old one.
     */
    public void setSubDirectory(String subDirectory) {
        if (!TextUtils.isEmpty(subDirectory)) {
            this.subDirectory = subDirectory;
        }
    }

    public void setEffectOrder(String effectOrder) {
        this.effectOrder = effectOrder;
    }

    public List<PipelineItem> getFaceFilterStickers() {
        return faceFilterStickers;
    }

    public List<FaceMeshItem> getFaceMeshItemList() {
        return faceMeshItemList;
    }

    public void setVoicekind(int voicekind) {
        this.voicekind = voicekind;
    }

    public List<PointBox> getFaceMoveItemList() {
        return faceMoveItemList;
    }

    public void setAudio3DParams(EffectParams audio3DParams) {
        this.audio3DParams = audio3DParams;
    }

    public void setSupportLandscape(boolean supportLandscape) {
        this.supportLandscape = supportLandscape;
    }

    public void setRenderCount(int renderCount) {
        this.renderCount = renderCount;
    }

    public void setItemList3D(List<Item3D> itemList) {
        this.itemList3D = itemList;
    }

    public void setFov2(float fov2) {
        this.fov2 = fov2;
    }

    public void setTipsIcon(String tipIcon) {
        this.tipsIcon = tipIcon;
    }

    public float getSpeed() {
        return speed;
    }

    public int getDetectorFlag() {
        return this.detectorFlag;
    }

    public void setFaceLocked(boolean isFaceLocked) {
        this.faceLocked = isFaceLocked;
    }

    /**
     * Accepts null; hasMultiViewer and hasAudio both treat null as no groups.
     */
    public void setMultiViewerItemList(List<ItemGroup> list) {
        this.multiViewerItemList = list;
    }

    public List<String> getArParticleList() {
        return arParticleList;
    }

    public void setRandomGroupCount(int randomGroupCount) {
        this.randomGroupCount = randomGroupCount;
    }

    /**
     * A later hasAudio() call can turn this back to true if any multi-viewer group's material has
     * audio.
     */
    public void setHasAudio(boolean hasAudio) {
        this.hasAudio = hasAudio;
    }

    public LabeledItemList getFabbyParts() {
        return fabbyParts;
    }

    public void setRenderOrder(int renderOrder) {
        this.renderOrder = renderOrder;
    }

    public void setBodyBeautyType(int bodyBeautyType) {
        this.bodyBeautyType = bodyBeautyType;
    }

    public EffectParams getAudio3DParams() {
        return audio3DParams;
    }

    /**
     * Stored as given, with no lower bound, unlike setMaxFaceCount.
     */
    public void setSegmentCount(int segmentCount) {
        this.segmentCount = segmentCount;
    }

    public double getBlendAlpha() {
        return this.blendAlpha;
    }

    public void setShaderType(int shaderType) {
        this.shaderType = shaderType;
    }

    public void setFaceMoveItemList(List<PointBox> list) {
        this.faceMoveItemList = list;
    }

    public void setFaceDetectRate(int faceDetectRate) {
        this.faceDetectRate = faceDetectRate;
    }

    public void setFaceSwapType(int faceSwapType) {
        this.faceSwapType = faceSwapType;
    }

    public void setStickerOrderMode(int stickerOrderMode) {
        this.stickerOrderMode = stickerOrderMode;
    }

    public void setNeedFaceInfo(boolean needFaceInfo) {
        this.needFaceInfo = needFaceInfo;
    }

    public void setFaceStyleItemList(List<FaceStyleItem> faceStyleItemList) {
        this.faceStyleItemList = faceStyleItemList;
    }

    public void setFeatureType(int feature) {
        this.featureType = feature;
    }

    public void setOrderMode(int orderMode) {
        this.orderMode = orderMode;
    }

    public int getRenderOrder() {
        return this.renderOrder;
    }

    public void setHeadCropItemList(List<MaterialItem> headCropItemList) {
        this.headCropItemList = headCropItemList;
    }

    public List<FrameParams> getFrameParamsList() {
        return frameParamsList;
    }

    public void setFabbyParts(LabeledItemList fabbyParts) {
        this.fabbyParts = fabbyParts;
    }

    public void setDetectInterval(int detectInterval) {
        this.detectInterval = detectInterval;
    }

    public void setFov(float fov) {
        this.fov = fov;
    }

    public String getDataPath() {
        return dataPath;
    }

    public void setFaceExchangeImageDisableFaceCrop(boolean faceExchangeImageDisableFaceCrop) {
        this.faceExchangeImageDisableFaceCrop = faceExchangeImageDisableFaceCrop;
    }

    /**
     * The new list drives getFirstMatchedItem, getFilteredItems, hasActiveItem, needsCustomShader
     * and setItemsGroupIndex; null makes all of them report no items.
     */
    public void setItemList(List<MaterialItem> itemList) {
        this.itemList = itemList;
    }

    public void setBlendMode(int blendMode) {
        this.blendMode = blendMode;
    }

    public void setEffectList(List<EffectItem> effectList) {
        this.effectList = effectList;
    }

    public void setDistortionItemList(List<DistortionItem> distortionItemList) {
        this.distortionItemList = distortionItemList;
    }

    public void setWeiboTag(String weiboTag) {
        this.weiboTag = weiboTag;
    }

    public void setAdLink(String adLink) {
        this.adLink = adLink;
    }

    public BeautyFilterParam getBeautyParams() {
        return beautyParams;
    }

    public void setFaceStickerIndex(int index) {
        this.faceStickerIndex = index;
    }

    public void setSegmentFeather(int segmentFeather) {
        this.segmentFeather = segmentFeather;
    }

    public void setFrameParamsList(List<FrameParams> frameParamsList) {
        this.frameParamsList = frameParamsList;
    }

    public void setStrokeList(List<StrokeParams> strokeList) {
        this.strokeList = strokeList;
    }

    public void setFilterId(String filterId) {
        this.filterId = filterId;
    }

    public void setEnvironment(int environment) {
        this.environment = environment;
    }

    public List<ResourceInfo> getExtraResources() {
        return extraResources;
    }

    public int getBlendMode() {
        return blendMode;
    }

    public void setFaceOffItemList(List<FaceItemData> faceOffItemList) {
        this.faceOffItemList = faceOffItemList;
    }

    public void setFaceValueDetectType(int faceValueDetectType) {
        this.faceValueDetectType = faceValueDetectType;
    }

    public FaceExpression getFaceExpression() {
        return faceExpression;
    }

    public void setFaceMask(boolean faceMask) {
        this.faceMask = faceMask;
    }

    public void setBgmUrl(String bgmUrl) {
        this.bgmUrl = bgmUrl;
    }

    public void setRenderOrderList(List<String> renderOrderList) {
        this.renderOrderList = renderOrderList;
    }

    public void setAudioList(List<AudioConfig.AudioTrack> audioList) {
        this.audioList = audioList;
    }

    public int getFaceStickerIndex() {
        return faceStickerIndex;
    }

    public void setSegmentRequired(boolean segmentRequired) {
        this.segmentRequired = segmentRequired;
    }

    public void setModelFlag(int modelFlag) {
        this.modelFlag = modelFlag;
    }

    // builds the frame animation from the numbered images in dataDir/folder;
    // each frame lasts (next index - own index) * frameDuration, the last one runs up to endIndex
    public void initFrameAnimation(Resources resources, String dataDir, String folder, int frameDuration, int endIndex) {
        // Nothing changes when either the data directory or the folder name is null or empty, so
        // an earlier animation spec is kept.
        if (!TextUtils.isEmpty(dataDir) && !TextUtils.isEmpty(folder)) {
            String folderPath = dataDir + File.separator + folder;
            File directory = new File(folderPath);
            // If the path is missing or is a plain file, frameAnimation is also left as it was.
            if (directory.isDirectory()) {
                ArrayList<File> frameFiles = new ArrayList<>();
                File[] files = directory.listFiles();
                int position = 0;
                // Names starting with a dot are skipped so hidden files are not parsed as frames.
                for (File file : files) {
                    if (!file.getName().startsWith(".")) {
                        frameFiles.add(file);
                    }
                }
                int[] frameIndices = new int[frameFiles.size()];
                for (int k = 0; k < frameFiles.size(); k++) {
                    String fileName = frameFiles.get(k).getName();
                    // Each file name must be the folder name, any one character, the frame number,
                    // then an extension; the number is cut out up to the last '.' (char code 46).
                    // With folder "hat", "hat_12.png" gives 12. A name in any other form makes
                    // parseInt throw.
                    frameIndices[k] = Integer.parseInt(fileName.substring(folder.length() + 1, fileName.lastIndexOf(46)));
                }
                // Boxed positions are sorted instead of the files, so frameFiles keeps the
                // directory listing order and order[k] gives the position of the k-th frame by
                // number.
                Integer[] order = new Integer[frameIndices.length];
                for (int k = 0; k < frameIndices.length; k++) {
                    order[k] = k;
                }
                // Sorts by frame number, smallest first, since listFiles gives no ordering;
                // subtraction is used as the comparison, which works for the small non-negative
                // numbers found in file names.
                Arrays.sort(order, new Comparator<Integer>() {
                    @Override
                    public int compare(Integer first, Integer second) {
                        return frameIndices[first.intValue()] - frameIndices[second.intValue()];
                    }
                });
                int[] durations = new int[frameIndices.length];
                int next;
                // durations is indexed by sorted rank: each frame lasts the gap to the next frame
                // number times frameDuration. Frames 0, 3 and 5 with frameDuration 40 give 120 and
                // 80 for the first two.
                for (; position < order.length - 1; position = next) {
                    next = position + 1;
                    durations[position] = (frameIndices[order[next].intValue()] - frameIndices[order[position].intValue()]) * frameDuration;
                }
                // The last frame runs up to endIndex; continuing the example, endIndex 8 gives (8
                // - 5) * 40 = 120. An empty directory skips this and produces a spec with no
                // frames.
                if (order.length >= 1) {
                    int lastDuration = frameDuration * (endIndex - frameIndices[order[order.length - 1].intValue()]);
                    durations[order.length - 1] = lastDuration;
                }
                // The spec receives the files in listing order, durations by rank, and the order
                // array that maps each rank back to a file.
                frameAnimation = new FrameAnimation.FrameSpec(resources, frameFiles, durations, order);
            }
        }
    }

    public void setStickerList(List<ItemConfig> stickerList) {
        this.stickerList = stickerList;
    }

    public void setGameParams(EffectParams gameParams) {
        this.gameParams = gameParams;
    }

    public void setUseMesh(boolean useMesh) {
        this.useMesh = useMesh;
    }

    public void setArParticleType(int arParticleType) {
        this.arParticleType = arParticleType;
    }

    public void setHasParticle(boolean hasParticle) {
        this.hasParticle = hasParticle;
    }

    public void setSegmentStrokeWidth(double segmentStrokeWidth) {
        this.segmentStrokeWidth = segmentStrokeWidth;
    }

    public void setCategoryFlag(int categoryFlag) {
        this.categoryFlag = categoryFlag;
    }

    public List<String> getFileNames() {
        return fileNames;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getArParticleType() {
        return arParticleType;
    }

    public Audio2Text getAudio2Text() {
        return audio2Text;
    }

    public void setDetectorFlag(int detectorFlag) {
        this.detectorFlag = detectorFlag;
    }

    public void setFaceMeshItemList(List<FaceMeshItem> faceMeshItemList) {
        this.faceMeshItemList = faceMeshItemList;
    }

    public void setFaceDetectType(int faceDetectType) {
        this.faceDetectType = faceDetectType;
    }

    public void setNeedFaceCrop(boolean needFaceCrop) {
        this.needFaceCrop = needFaceCrop;
    }

    public int getCategoryFlag() {
        return categoryFlag;
    }

    public void setSegmentText(String segmentText) {
        this.segmentText = segmentText;
    }

    public void setLutFileList(List<String> lutFileList) {
        this.lutFileList = lutFileList;
    }

    public int getFaceCropIndex() {
        return faceCropIndex;
    }

    public void setStereo(boolean stereo) {
        this.stereo = stereo;
    }

    public void setBgmVolume(int bgmVolume) {
        this.bgmVolume = bgmVolume;
    }

    public void setStickerEnabled(boolean stickerEnabled) {
        this.stickerEnabled = stickerEnabled;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAdIcon() {
        return adIcon;
    }

    public void setDetectorMode(int mode) {
        this.detectorMode = mode;
    }

    public void setSegmentStrokeGap(double segmentStrokeGap) {
        this.segmentStrokeGap = segmentStrokeGap;
    }

    public void setLipsFlag(int lipsFlag) {
        this.lipsFlag = lipsFlag;
    }

    public void setAdAppLink(String adAppLink) {
        this.adAppLink = adAppLink;
    }

    public void setAdIcon(String adIcon) {
        this.adIcon = adIcon;
    }

    /**
     * Passing null makes the size getters return their defaults, but addSizeInfo then needs a
     * non-null list again.
     */
    public void setSizeInfoList(List<SizeInfo> sizeInfoList) {
        this.sizeInfoList = sizeInfoList;
    }

    public void setExtraResources(List<ResourceInfo> list) {
        this.extraResources = list;
    }

    public void setMultiFace(boolean value) {
        this.multiFace = value;
    }

    public void setFaceMaskItemList(List<FaceMaskItem> faceMaskItemList) {
        this.faceMaskItemList = faceMaskItemList;
    }

    public void setSegmentConfig(String segmentConfig) {
        this.segmentConfig = segmentConfig;
    }

    public void setFaceFlag(boolean faceFlag) {
        this.faceFlag = faceFlag;
    }

    public FaceMeshParams getFaceMeshParams() {
        return faceMeshParams;
    }

    public void setLipsLutPath(String lipsLutPath) {
        this.lipsLutPath = lipsLutPath;
    }

    public List<BundleInfo> getBundleList() {
        return bundleList;
    }

    public void setAlphaBlend(boolean alphaBlend) {
        this.alphaBlend = alphaBlend;
    }

    public void setGrayScale(int value) {
        this.grayScale = value;
    }

    public void setBindMode(int bindMode) {
        this.bindMode = bindMode;
    }

    public void setTransformList(List<TransformParams> transformList) {
        this.transformList = transformList;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setFilterBlurStrength(double filterBlurStrength) {
        this.filterBlurStrength = filterBlurStrength;
    }

    public String getAdLink() {
        return adLink;
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public void setFaceTrackingOnly(boolean faceTrackingOnly) {
        this.faceTrackingOnly = faceTrackingOnly;
    }

    public void setFaceCropList(List<FaceCrop> list) {
        this.faceCropList = list;
    }

    /**
     * A null name returns null at once; otherwise this returns the first mask item whose ʻ field
     * equals the name, or null.
     */
    public FaceMaskItem findFaceMaskItem(String name) {
        if (name != null) {
            List<FaceMaskItem> list = faceMaskItemList;
            if (list != null && list.size() > 0) {
                for (FaceMaskItem item : faceMaskItemList) {
                    if (name.equals(item.ʻ)) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The argument must not be null because equals is called on it; returns the first sticker
     * config whose getStickerType() matches, or null when none does.
     */
    public ItemConfig findSticker(String stickerType) {
        List<ItemConfig> list = stickerList;
        if (list != null && list.size() > 0) {
            for (ItemConfig config : stickerList) {
                if (stickerType.equals(config.getStickerType())) {
                    return config;
                }
            }
        }
        return null;
    }

    public void setFileNames(List<String> fileNames) {
        this.fileNames = fileNames;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setBundleList(List<BundleInfo> bundleList) {
        this.bundleList = bundleList;
    }

    public void setFaceImageLayer(FaceImageLayer faceImageLayer) {
        this.faceImageLayer = faceImageLayer;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setResourceMap(Map<String, ResourceEntry> resourceMap) {
        this.resourceMap = resourceMap;
    }

    /**
     * Writes the same group index into every item of itemList; a null list is skipped and an empty
     * one changes nothing.
     */
    public void setItemsGroupIndex(int groupIndex) {
        List<MaterialItem> list = itemList;
        if (list != null) {
            Iterator<MaterialItem> iterator = list.iterator();
            while (iterator.hasNext()) {
                iterator.next().groupIndex = groupIndex;
            }
        }
    }

    public void setFaceEffectParams(FaceEffectParams faceEffectParams) {
        this.faceEffectParams = faceEffectParams;
    }

    public void setBlendAlpha(double alpha) {
        this.blendAlpha = alpha;
    }

    public void setFaceMoveTriangles(int[] faceMoveTriangles) {
        this.faceMoveTriangles = faceMoveTriangles;
    }

    public void setVideoFilterEffect(RenderParams videoFilterEffect) {
        this.videoFilterEffect = videoFilterEffect;
    }

    public void setArParticleList(List<String> arParticleList) {
        this.arParticleList = arParticleList;
    }

    public void setFaceExpression(FaceExpression faceExpression) {
        this.faceExpression = faceExpression;
    }

    public void setFaceCropItem(FaceCropItem faceCropItem) {
        this.faceCropItem = faceCropItem;
    }

    public void setPreviewOnly(boolean previewOnly) {
        this.previewOnly = previewOnly;
    }

    public void setSegmentStrokeColor(float[] segmentStrokeColor) {
        this.segmentStrokeColor = segmentStrokeColor;
    }

    public String getAdAppLink() {
        return adAppLink;
    }

    public void setFaceMeshParams(FaceMeshParams faceMeshParams) {
        this.faceMeshParams = faceMeshParams;
    }

    public void setAudio2Text(Audio2Text audio2Text) {
        this.audio2Text = audio2Text;
    }

    public void setFilterItem(FilterItem filterItem) {
        this.filterItem = filterItem;
    }

    public void setBeautyParams(BeautyFilterParam beautyParams) {
        this.beautyParams = beautyParams;
    }

    /**
     * Null or empty arrays are ignored, so this cannot clear the array once it is set; a non-empty
     * array replaces it as given, without a copy.
     */
    public void setMultiViewerItems(MultiViewerItem[] items) {
        if (items != null && items.length > 0) {
            this.multiViewerItems = items;
        }
    }

    /**
     * Appends at the end, so only the first entry ever added affects the getSizeInfo* results.
     */
    public void addSizeInfo(SizeInfo sizeInfo) {
        this.sizeInfoList.add(sizeInfo);
    }

    // stored under the value's class name
    public void putExtraData(Object value) {
        // Null values are dropped. A second value of the same class replaces the first, since both
        // share the same class-name key.
        if (value != null) {
            extraData.put(value.getClass().getName(), value);
        }
    }

    /**
     * The key must be the fully qualified class name used by putExtraData, for example
     * "java.lang.String". Returns null when the map is empty or has no such key.
     */
    public Object getExtraData(String key) {
        HashMap<String, Object> map = extraData;
        if (map != null && !map.isEmpty()) {
            return extraData.get(key);
        }
        return null;
    }

    public void setParent(VideoMaterial parent) {
        this.parent = parent;
    }

    /**
     * Duplicates are found with List.contains, so this relies on MaterialType's equals; a repeated
     * type keeps its first position.
     */
    public void addMaterialType(MaterialType materialType) {
        if (!this.materialTypes.contains(materialType)) {
            this.materialTypes.add(materialType);
        }
    }

    /**
     * Stroke settings for one outline entry. Width 0.0042, gap 0 and feather 0 are the defaults,
     * and the four-component color starts with its last component at 1.
     */
    public static class StrokeParams {
        /**
         * Each new instance gets its own arrays from these initializers, so changing one
         * instance's color or offset does not affect others.
         */
        public double width = 0.0042;
        public double gap = 0.0;
        public float[] color = {0.0F, 0.0F, 0.0F, 1.0F};
        public float[] offset = {0.0F, 0.0F};
        public float[] scale = {0.0F, 0.0F};
        public float[] range = {0.0F, 0.0F};
        public int feather = 0;
    }

    /**
     * One size entry; the getSizeInfo* getters read path, width, height and name from the first
     * entry only.
     */
    public static class SizeInfo {
        public String path;
        public int width;
        public int height;
        public double ratioX;
        public double ratioY;
        public int type;
        public String name;
        public boolean enabled;
    }

    /**
     * Describes one bundle by id, type, count, duration, file and name lists, and path, and is
     * stored through setBundleList.
     */
    public static class BundleInfo {
        public String id;
        public int type;
        public int count;
        public long duration;
        public List<String> files;
        public List<String> names;
        public String path;
    }
}
