/*
 * Keeps the process-wide cache of loaders for a video material's assets. prepare clears the
 * previous material and creates renderer and PAG loaders on the caller thread. It then moves to a
 * handler thread, where it derives a memory budget, turns that budget and the material's summed
 * file sizes into a sample size, creates the remaining face, ETC, bitmap and group loaders, and
 * calls ʻ() on each loader. loadMaterial fills a separate sticker map from the item list alone,
 * using sample size 1 for its bitmap loaders. The getters look loaders up by file name in these
 * ConcurrentHashMaps and forward the call; clearMaterials, clearStickers and clearDecoded release
 * the loaders and recycle the bitmaps they share.
 */
package app.material.cache;

import android.graphics.Bitmap;
import android.opengl.ETC1Util;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.tencent.ttpic.baseutils.bitmap.BitmapUtils;
import com.tencent.ttpic.baseutils.device.DeviceInstance;
import com.tencent.ttpic.baseutils.device.DeviceUtils;
import com.tencent.ttpic.baseutils.log.LogUtils;
import com.tencent.ttpic.baseutils.thread.HandlerThreadManager;
import com.tencent.ttpic.baseutils.thread.HandlerThreadTag;
import com.tencent.ttpic.cache.LoadItemManager;
import com.tencent.ttpic.openapi.util.VideoMaterialUtil;
import com.tencent.ttpic.util.FaceOffUtil;
import com.tencent.ttpic.util.VideoFilterFactory;

import app.common.AppContext;
import app.effect.decode.BitmapFileDecoder;
import app.effect.loader.DeviceChecker;
import app.effect.loader.EtcLoadItemManager;
import app.effect.loader.FileLoadItem;
import app.effect.loader.LoadAllItemManager;
import app.effect.loader.SyncLock;
import app.effect.pipeline.FilterParams;
import app.effect.player.ItemBundle;
import app.effect.player.ItemGroup;
import app.effect.render.RendererFactory;
import app.sticker.model.FaceItemData;
import app.sticker.model.MaterialItem;
import app.sticker.model.VideoMaterial;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class MaterialCacheManager {
    public static final String logTag = "d";
    /**
     * Heap headroom in KB (30 * 1024 = 30720). prepare keeps this much free when it sizes its
     * budget, and it also uses this value as the low-memory threshold.
     */
    public static final int minRuntimeHeapKb = 30 * 1024;
    public static final int defaultCacheKb = 10 * 1024;  //10M
    /**
     * Static and written only through setLowMemory; prepare reads it through isLowMemory.
     */
    public static boolean memoryLimited = false;

    /**
     * Created eagerly when the class initializes, so the constructor obtains its handler thread at
     * that moment.
     */
    public static final MaterialCacheManager instance = new MaterialCacheManager();

    /**
     * 机型白名单（厂商;型号;系统版本）
     * */
    public static String deviceWhitelist =
            "HUAWEI;HUAWEI MT7-CL00;19|HUAWEI;HUAWEI MT7-CL00;23|Samsung;SM-A8000;22|Samsung;SM-A8000;23|" +
                    "Xiaomi;MI 3;19|Xiaomi;Redmi Note 3;21|vivo;vivo X5V;19|vivo;vivo X5Max V;19|Xiaomi;Redmi 3;22|vivo;vivo Y75A;25|samsung;SM-C5000;23|HUAWEI;CAM-TL00;23";
    public String materialPath = null;  //新建一个材料路径
    /**
     * Keyed by file name, or by face item name when the file name is empty; filled by prepare and
     * emptied by clearMaterials.
     */
    public final Map<String, LoadItemManager> itemManagers = new ConcurrentHashMap<>(); //所有的item 管理器
    /**
     * Separate from itemManagers: only loadMaterial fills it and only clearStickers empties it, so
     * the two sets of loaders can exist side by side.
     */
    public final Map<String, LoadItemManager> stickerManagers = new ConcurrentHashMap<>();  //所有的stickerManagers 管理器
    /**
     * Bitmaps shared by the face and bitmap loaders that prepare creates; clearMaterials recycles
     * them under SyncLock.LOCK.
     */
    public final Map<String, Bitmap> sharedBitmaps = new ConcurrentHashMap<>();  //共享bitmap缓存
    /**
     * Bitmaps for the bitmap loaders that loadMaterial creates; clearStickers recycles them.
     */
    public final Map<String, Bitmap> textureBitmaps = new ConcurrentHashMap<>(); //贴纸bitmap缓存

    public final Map<FaceOffUtil.FEATURE_TYPE, Bitmap> featureBitmaps = new ConcurrentHashMap<>(); //新建一个特征点集合
    /**
     * Shared by the ETC loaders that both prepare and loadMaterial create.
     */
    public final Map<String, ETC1Util.ETC1Texture> etcTextures = new ConcurrentHashMap<>(); //etc 纹理
    public int cacheLimit; //缓存上限
    /**
     * Whole megabytes of the last prepared material, produced by long division before widening;
     * clearMaterials resets it to 0.
     */
    public double materialSize;
    /**
     * Last sample size chosen by prepare; it stays 0 until that background task has run.
     */
    public int sampleSize;
    /**
     * Posts to a single looper, so tasks from prepare and loadMaterial run one at a time in the
     * order they were posted.
     */
    public final Handler handler;
    /**
     * Written from AsyncTask pool threads by decodeBitmapsAsync, hence a concurrent map; only
     * clearDecoded empties it.
     */
    public final Map<String, Bitmap> decodedBitmaps;



    public MaterialCacheManager() {
        // The looper belongs to a shared thread registered under the VIDEO_MEMORY_MANAGER tag, so
        // every post from this class runs on that thread.
        HandlerThread handlerThread = HandlerThreadManager.getInstance().
                getHandlerThread(HandlerThreadTag.VIDEO_MEMORY_MANAGER);
        handler = new Handler(handlerThread.getLooper());
        decodedBitmaps = new ConcurrentHashMap<>();
    }

    public static MaterialCacheManager getInstance() {
        return instance;
    }


    /**
     * deviceWhitelist holds vendor;model;SDK-level entries joined by '|', and DeviceChecker does
     * the matching. A listed device is treated as low-memory in prepare only while memoryLimited
     * is set.
     */
    public static boolean isDeviceListed(){
        return DeviceChecker.isDeviceInList(deviceWhitelist);
    }

    /**
     * 计算素材大小
     */
    private long computeMaterialSize(VideoMaterial material) {
        // Adds up a value from VideoMaterialUtil.ʻ, divided by 1024, for each file of the
        // non-SKYBOX main items, head-crop items, up to four items per filter parameter, particle
        // items, face items and particle face items. It then recurses into each group's material.
        // A null material contributes 0, so a group with no material adds nothing.
        if (material == null) {
            return 0;
        }

        List<MaterialItem> playerItems = new ArrayList<>();

        List<MaterialItem> itemList = material.getItemList(); //新建一个材料列表

        if (itemList != null) { //材料列表不为空
            for (MaterialItem item : itemList) {
                // SKYBOX items are left out of the size here, and createManagers creates no loader
                // for them either.
                if (item.positionType != VideoFilterFactory.POSITION_TYPE.SKYBOX.type) {
                    playerItems.add(item);  //把item加进去
                }
            }
        }

        List<MaterialItem> headCropItemList = material.getHeadCropItemList();
        if (headCropItemList != null) {
            playerItems.addAll(headCropItemList);   //播放的item添加进去
        }

        if (material.getFilterConfig() != null) {
            for (FilterParams params : material.getFilterConfig().getFilterParamsList()) {
                if (params.firstItem != null) {
                    playerItems.add(params.firstItem);
                }

                if (params.secondItem != null) {
                    playerItems.add(params.secondItem);
                }

                if (params.thirdItem != null) {
                    playerItems.add(params.thirdItem);
                }

                if (params.fourthItem != null) {
                    playerItems.add(params.fourthItem);
                }
            }
        }

        List<ItemBundle> particleList = material.getParticleList();
        if (particleList != null) {
            for (ItemBundle itemBundle : particleList) {
                if (itemBundle != null && itemBundle.getItems() != null) { //item 不为空的项目
                    playerItems.addAll(itemBundle.getItems());  //添加到playerItems
                }
            }
        }

        long size = 0;
        String path;
        for (MaterialItem item : playerItems) {
            // Regular, head-crop, filter and particle items all resolve against the material's own
            // data path.
            path = material.getDataPath() + File.separator + item.path;
            size += VideoMaterialUtil.ʻ(path) / 1024; //计算图片的path 大小
        }

        List<FaceItemData> faceItemDataList = material.getFaceItemList();
        if (faceItemDataList != null) {  //faceItemDataList不为空
            for (FaceItemData faceItemData : faceItemDataList) {
                if (TextUtils.isEmpty(faceItemData.fileName)) {
                    continue;
                }
                path = material.getDataPath() + File.separator + faceItemData.fileName;
                size += VideoMaterialUtil.ʻ(path) / 1024;
            }
        }

        if (material.getParticleList() != null) {  //特效列表不为空
            for (ItemBundle itemBundle : material.getParticleList()) {
                if (itemBundle != null && itemBundle.getFaceItems() != null) {
                    for (FaceItemData faceItemData : itemBundle.getFaceItems()) {
                        if (TextUtils.isEmpty(faceItemData.fileName)) { //文件名为空啊的过滤
                            continue;
                        }
                        // Particle face items resolve against their bundle's data path instead of
                        // the material's.
                        path = itemBundle.getDataPath() + File.separator + faceItemData.fileName;
                        size += VideoMaterialUtil.ʻ(path) / 1024;
                    }
                }
            }
        }

        //加入组合素材
        List<ItemGroup> groups = material.getItemGroups();
        if (groups != null) {  //贴纸组合对象不为空
            for (ItemGroup group : groups) {   //遍历所有group
                if (group == null) {
                    continue;
                }
                // Nested groups add their own totals; the recursion stops at materials that have
                // no groups.
                size += computeMaterialSize(group.material);
            }
        }
        return size;
    }

    //收集素材中的所有贴纸item
    private ArrayList<MaterialItem> collectItems(VideoMaterial material) {
        // Returns null only for a null material. Unlike computeMaterialSize, it keeps SKYBOX items
        // and leaves out face items, which createManagers reads directly. Duplicate file names are
        // kept here; the loader builders drop them by key.
        if (material == null) {
            return null;
        }

        ArrayList<MaterialItem> items = new ArrayList<>();
        List<MaterialItem> itemList = material.getItemList();
        if (itemList != null) {
            items.addAll(itemList);
        }

        List<MaterialItem> headCropItemList = material.getHeadCropItemList();
        if (headCropItemList != null) {
            items.addAll(headCropItemList);
        }

        if (material.getFilterConfig() != null) {
            for (FilterParams params : material.getFilterConfig().getFilterParamsList()) {
                if (params.firstItem != null) {
                    items.add(params.firstItem);
                }

                if (params.secondItem != null) {
                    items.add(params.secondItem);
                }

                if (params.thirdItem != null) {
                    items.add(params.thirdItem);
                }

                if (params.fourthItem != null) {
                    items.add(params.fourthItem);
                }
            }
        }

        List<ItemBundle> particleList = material.getParticleList();
        if (particleList != null) {
            for (ItemBundle itemBundle : particleList) {
                if (itemBundle != null && itemBundle.getItems() != null) {
                    items.addAll(itemBundle.getItems());
                }
            }
        }
        return items;
    }

    /**
     * 对视频素材的贴纸资源进行预加载
     */
    public void loadMaterial(final VideoMaterial material) {
        // Old sticker loaders are cleared on the caller thread before the task is posted, so a
        // lookup made in between finds stickerManagers empty.
        clearStickers();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // 贴纸部分
                List<MaterialItem> itemList = material.getItemList();
                for (MaterialItem item : itemList) {
                    // Items for which VideoMaterialUtil.ˉ returns true are skipped, as are file
                    // names already present, so the first item with a given name wins.
                    if (VideoMaterialUtil.ˉ(item)) {
                        continue;
                    }

                    if (stickerManagers.containsKey(item.fileName)) {
                        continue;
                    }

                    // The checks run in order: renderer types first, then ETC, then PAG, and every
                    // other type is loaded whole into textureBitmaps at sample size 1. A type the
                    // factory accepts as a renderer type therefore always gets a
                    // BaseLoadItemManager.
                    if (RendererFactory.getInstance().isRendererType(item.stickerType)) {
                        if (stickerManagers != null) {
                            stickerManagers.put(item.fileName, new BaseLoadItemManager(material.getDataPath(), item));  //逐帧贴纸管理器

                        }
                    } else if (item.stickerType == VideoFilterFactory.STICKER_TYPE.ETC.type) {
                        if (stickerManagers != null) {
                            stickerManagers.put(item.fileName, new EtcLoadItemManager(etcTextures, material.getDataPath(), item));
                        }

                    } else if (item.stickerType == VideoFilterFactory.STICKER_TYPE.PAG_STICKER.type) {
                        if (stickerManagers != null) {
                            stickerManagers.put(item.fileName, new PagLoadItemManager(material.getDataPath(), item));
                        }

                    } else {
                        if (stickerManagers != null) {
                            stickerManagers.put(item.fileName, new LoadAllItemManager(textureBitmaps, material.getDataPath(), item, LoadItemManager.LOAD_TYPE.LOAD_ALL, 1));  //一次性读取的文件
                        }
                    }
                }

                // Loading starts only after every loader is registered, and it still runs on the
                // handler thread.
                for (LoadItemManager loadItemManager : stickerManagers.values()) {
                    loadItemManager.ʻ();
                }
            }
        });
    }



    public int getSampleSizeValue() {
        return sampleSize;
    }

    public String getMaterialPath() {
        return materialPath;
    }

    public boolean isLowMemory() {
        return memoryLimited;
    }

    /**
     * 设置缓存上限
     * */
    public void setCacheLimit(int cacheLimit) {
        this.cacheLimit = cacheLimit;
    }



    /**
     * 获取sticker的bitmap
     */
    public Bitmap getStickerBitmap(String fileName, String stickerName) {
        Bitmap bitmap = null;
        LoadItemManager loadItemManager = stickerManagers.get(fileName);
        if (loadItemManager != null) {
            bitmap = loadItemManager.ʻ(stickerName);
        }
        return bitmap;
    }

    /**
     * Renderer and PAG loaders are created synchronously, so isPagReady and setFrame can find them
     * before the background task runs. Face, ETC and bitmap loaders appear only after that task
     * has computed the sample size.
     */
    public void prepare(final VideoMaterial material) {
        clearMaterials();
        final List<MaterialItem> items = collectItems(material);

        createStickerManagers(material, items);   //创建贴纸管理

        handler.post(new Runnable() {
            @Override
            public void run() {
                long runtimeRemainSize = DeviceUtils.getRuntimeRemainSize(1);
                //判断低内存状态
                if ((runtimeRemainSize <= minRuntimeHeapKb || isDeviceListed()) && isLowMemory()) {
                    return;
                }

                // The budget is the smaller of three quarters of the remaining heap and the
                // remaining heap minus the headroom, never below 0. For 100000: min(75000, 69280)
                // = 69280. For 40000: min(30000, 9280) = 9280. For 20000 the second term is
                // negative, so the budget is 0.
                long heapSize = (long) Math.max(Math.min(runtimeRemainSize * 0.75, runtimeRemainSize - minRuntimeHeapKb), 0.0);
                heapSize = Math.min(heapSize, DeviceInstance.getInstance().getMaxMemorySizeInKB());
                // A cacheLimit of 0 or below adds no cap; any positive value can only lower the
                // budget.
                if (cacheLimit > 0) {
                    heapSize = Math.min(heapSize, cacheLimit);
                }
                long totalSize = computeMaterialSize(material);
                // totalSize / 1024 is long division done before widening to double, so 3500
                // becomes 3.0, not about 3.42.
                materialSize = totalSize / 1024;
                sampleSize = VideoMaterialUtil.ʻ(heapSize, totalSize);
                LogUtils.d(logTag, "[heap size] = " + heapSize / 1024 + " MB, [material size] = " +
                        materialSize + " MB, [sampleSize] = " + sampleSize);
                // This runs after createStickerManagers, and those entries are kept because
                // createManagers skips sticker keys that already exist; face items are put without
                // that check.
                createManagers(material, sampleSize, items);

                // Group loaders go into the same itemManagers map, so a group sticker whose file
                // name is already a key gets no loader of its own.
                loadGroups(material, sampleSize);

                // This covers every loader in the map, including those created on the caller
                // thread.
                for (LoadItemManager itemManager : itemManagers.values()) {
                    itemManager.ʻ();
                }
            }
        });
    }

    /**
     * True for any BaseLoadItemManager, PAG or not, whose renderer reports state 1; false for
     * unknown names and other loader kinds.
     */
    public boolean isPagReady(String fileName) {
        LoadItemManager loadItemManager = itemManagers.get(fileName);
        if (loadItemManager != null && loadItemManager instanceof BaseLoadItemManager) {
            return ((BaseLoadItemManager) loadItemManager).isRendererReady();
        }
        return false;
    }

    /**
     * 获取平台压缩纹理
     * */
    public ETC1Util.ETC1Texture getEtcTexture(String fileName, int frame) {
        ETC1Util.ETC1Texture texture = null;
        LoadItemManager loadItemManager = itemManagers.get(fileName);
        if (loadItemManager != null) {
            // BaseLoadItemManager implements ʽ as null, so renderer-based loaders yield null here.
            texture = loadItemManager.ʽ(frame);
        }
        return texture;
    }

    /**
     * 创建素材
     */
    private void createAllManagers(VideoMaterial material, int sampleSize) {
        // Used for group materials: collects each group's items and builds their loaders with the
        // parent material's sample size.
        List<MaterialItem> items = collectItems(material);
        createManagers(material, sampleSize, items);
    }

    //用于清除decodeedBitmaps
    public void clearDecoded(){
        // Recycles and then empties decodedBitmaps; clearMaterials and clearStickers leave this
        // map untouched, so it has to be cleared through this method.
        for(Bitmap bitmap: decodedBitmaps.values()){
            BitmapUtils.recycle(bitmap);
        }
        decodedBitmaps.clear();
    }

    /**
     * 为素材创建各类加载管理器
     * */
    private void createManagers(VideoMaterial material, int sampleSize, List<MaterialItem> stickers) {
        // Reached with null when a group has no material, because collectItems then returns null
        // and loadGroups passes it through.
        if (material == null) {
            return;
        }

        List<FaceItemData> faceItems = material.getFaceItemList();
        if (faceItems != null) {
            for (FaceItemData item : faceItems) {
                if (VideoMaterialUtil.ʻ(item)) {
                    continue;
                }
                // A face item with an empty fileName is keyed by its name, and a later face item
                // with the same key replaces the earlier entry.
                String key = TextUtils.isEmpty(item.fileName) ? item.name : item.fileName;
                itemManagers.put(key, new FileLoadItem(sharedBitmaps, featureBitmaps, material.getDataPath(), item, sampleSize));
            }
        }

        List<ItemBundle> particleList = material.getParticleList();
        if (particleList != null) {
            for (ItemBundle itemBundle : particleList) {
                if (itemBundle != null && itemBundle.getFaceItems() != null) {
                    List<FaceItemData> particleItems = itemBundle.getFaceItems();
                    for (FaceItemData item : particleItems) {
                        if (VideoMaterialUtil.ʻ(item)) {
                            continue;
                        }
                        String key = TextUtils.isEmpty(item.fileName) ? item.name : item.fileName;
                        // Particle face loaders read from the bundle's data path, matching the
                        // paths computeMaterialSize measured.
                        itemManagers.put(key, new FileLoadItem(sharedBitmaps, featureBitmaps, itemBundle.getDataPath(), item, sampleSize));
                    }
                }

            }
        }

        if (stickers != null) {  //把相关贴纸的信息加进去
            for (MaterialItem item : stickers) {
                if (VideoMaterialUtil.ˉ(item)) {
                    continue;
                }

                // The first sticker per file name wins, whether the existing entry came from
                // createStickerManagers or from a face item.
                if (itemManagers.containsKey(item.fileName)) {
                    continue;
                }

                // SKYBOX items get no loader here, although createStickerManagers does not skip
                // them.
                if (item.positionType == VideoFilterFactory.POSITION_TYPE.SKYBOX.type) {
                    continue;
                }

                if (RendererFactory.getInstance().isRendererType(item.stickerType)) {
                    itemManagers.put(item.fileName, new BaseLoadItemManager(material.getDataPath(), item));
                } else if (item.stickerType == VideoFilterFactory.STICKER_TYPE.ETC.type) {
                    itemManagers.put(item.fileName, new EtcLoadItemManager(etcTextures, material.getDataPath(), item));
                } else if (item.stickerType == VideoFilterFactory.STICKER_TYPE.PAG_STICKER.type) {
                    itemManagers.put(item.fileName, new PagLoadItemManager(material.getDataPath(), item));
                } else {
                    // Remaining types load whole into sharedBitmaps with the computed sample size,
                    // unlike loadMaterial's fixed 1.
                    itemManagers.put(item.fileName, new LoadAllItemManager(sharedBitmaps, material.getDataPath(), item, LoadItemManager.LOAD_TYPE.LOAD_ALL, sampleSize));
                }
            }
        }
    }

    public Bitmap getBitmapAt(String fileName, int index) {
        Bitmap bitmap = null;
        LoadItemManager loadItemManager = itemManagers.get(fileName);
        if (loadItemManager != null) {
            bitmap = loadItemManager.ʻ(index);
        }
        return bitmap;
    }

    public double getMaterialSize() {
        return materialSize;
    }

    public void setMaterialPath(String materialPath) {
        this.materialPath = materialPath;
    }

    private void createStickerManagers(VideoMaterial material, List<MaterialItem> stickers) {
        // Only renderer and PAG types get loaders here, before the memory budget is known; ETC and
        // bitmap stickers wait for createManagers.
        if (stickers != null) {  //把相关贴纸的信息加进去
            for (MaterialItem item : stickers) {
                if (VideoMaterialUtil.ˉ(item)) {
                    continue;
                }

                if (itemManagers.containsKey(item.fileName)) {
                    continue;
                }

                if (RendererFactory.getInstance().isRendererType(item.stickerType)) {
                    itemManagers.put(item.fileName, new BaseLoadItemManager(material.getDataPath(), item));
                } else if (item.stickerType == VideoFilterFactory.STICKER_TYPE.PAG_STICKER.type) {
                    itemManagers.put(item.fileName, new PagLoadItemManager(material.getDataPath(), item));
                }
            }
        }
    }

    /**
     * 获取bitmap对象
     */
    public Bitmap getBitmap(String path, String fileName) {
        Bitmap bitmap = null;
        LoadItemManager loadItemManager = itemManagers.get(path);
        if (loadItemManager != null) {
            bitmap = loadItemManager.ʻ(fileName);
        }
        return bitmap;
    }

    /**
     * 返回ETC texture
     *
     * @param path  纹理名称
     * @param index 第几张
     */
    public ETC1Util.ETC1Texture getEtcTextureAt(String path, int index) {
        ETC1Util.ETC1Texture texture = null;
        LoadItemManager loadItemManager = itemManagers.get(path);
        if (loadItemManager != null) {
            texture = loadItemManager.ʼ(index);   //压缩纹理
        }
        return texture;
    }



    /**
     * 放入bitmap
     */
    public void putBitmap(String fileName, Bitmap bitmap) {
        LoadItemManager loadItemManager = itemManagers.get(fileName);
        // Only bitmap loaders accept a bitmap; other loader kinds and unknown names ignore the
        // call.
        if (loadItemManager != null && loadItemManager instanceof LoadAllItemManager) {
            ((LoadAllItemManager) loadItemManager).setBitmap(bitmap);
        }
    }

    /**
     * 设置文字
     * */
    public void setStickerText(String fileName, String text) {
        // Null names or text are ignored, and only bitmap loaders accept text.
        if (fileName == null || text == null || itemManagers == null) {
            return;
        }
        LoadItemManager loadItemManager = itemManagers.get(fileName);
        if (loadItemManager != null && loadItemManager instanceof LoadAllItemManager) {
            ((LoadAllItemManager) loadItemManager).setText(text);
        }
    }

    /**
     * @param loadItemId 加载项id
     */
    public void setFrame(String loadItemId, int frame) {
        if (itemManagers != null) {
            LoadItemManager loadItemManager = itemManagers.get(loadItemId);
            // Only renderer-based loaders, PAG included, accept frames, and preload ignores frames
            // at or below 0.
            if (loadItemManager != null && loadItemManager instanceof BaseLoadItemManager) {
                ((BaseLoadItemManager) loadItemManager).preload(frame);
            }
        }
    }

    /**
     * 清空贴纸
     */
    public void clearStickers() {
        // Clears each sticker loader, empties the map, then recycles and empties textureBitmaps;
        // itemManagers is left as it is.
        for (LoadItemManager itemManager : stickerManagers.values()) {
            itemManager.clear();
        }
        stickerManagers.clear();
        for (Bitmap bitmap : textureBitmaps.values()) {
            BitmapUtils.recycle(bitmap);
        }
        textureBitmaps.clear();
    }


    public int getFrameValue(String fileName, int outputTextureId, int frame) {
        LoadItemManager loadItemManager = itemManagers.get(fileName);
        // The arguments are passed in the loader's order, frame first; -1 when no loader is
        // registered under the name, the same value a BaseLoadItemManager without a renderer
        // returns.
        return loadItemManager != null ? loadItemManager.ʻ(frame, outputTextureId) :
                -1;
    }


    /**
     * 相关特征点信息
     */
    public Bitmap getFeatureBitmap(FaceOffUtil.FEATURE_TYPE featureType) {
        return featureBitmaps.get(featureType);
    }

    /**
     * 释放已加载素材资源
     */
    public void clearMaterials() {
        //清除所有加载管理器
        for (LoadItemManager itemManager : itemManagers.values()) {
            // Loaders are cleared and removed first. Recycling then happens inside SyncLock.LOCK,
            // so it cannot interleave with other code that holds that lock.
            itemManager.clear();
        }

        itemManagers.clear();

        //在加载锁内回收bitmap
        synchronized (SyncLock.LOCK) {
            for (Bitmap bitmap : sharedBitmaps.values()) {
                BitmapUtils.recycle(bitmap);
            }

            for (Bitmap bitmap : featureBitmaps.values()) {
                BitmapUtils.recycle(bitmap);
            }
        }
        // The maps are emptied after the lock is released.
        sharedBitmaps.clear();
        featureBitmaps.clear();


        //素材大小清零
        materialSize = 0;
    }

    public void resetItem(String path) {
        LoadItemManager loadItemManager = itemManagers.get(path);
        if (loadItemManager != null) {
            loadItemManager.reset();
        }
    }

    private void loadGroups(VideoMaterial material, int sampleSize) {
        List<ItemGroup> groups = material.getItemGroups();
        // Null groups are skipped; each group's material adds its loaders to itemManagers with the
        // same sample size.
        for (ItemGroup group : groups) {
            if (group == null) {
                continue;
            }
            createAllManagers(group.material, sampleSize);
        }
    }



    public Bitmap getDecodedBitmap(String fileName) {
        return decodedBitmaps.get(fileName);
    }

    /**
     * 异步解码逐帧贴纸图片
     * */
    public void decodeBitmapsAsync(final String folder, final String fallbackDir,
            final Set<String> sourceFileNames, final boolean useFileDecoder) {
        //解码单帧bitmap
        for (final String fileName : sourceFileNames) {
            // File names that already hold a bitmap accepted by BitmapUtils.isLegal are not
            // decoded again.
            if (decodedBitmaps.containsKey(fileName) &&
                    BitmapUtils.isLegal(decodedBitmaps.get(fileName))) {
                continue;
            }

            // Each file is decoded as its own task on the shared AsyncTask pool, so results arrive
            // in any order and the method returns before any decode finishes.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    // folder takes precedence, and fallbackDir is used only when folder is null.
                    String directory = folder == null ? fallbackDir : folder;
                    String filePath = directory + File.separator + fileName;
                    Bitmap bitmap;
                    if (useFileDecoder) {
                        bitmap = BitmapFileDecoder.decode(filePath);
                    } else {
                        bitmap = BitmapUtils.decodeSampleBitmap(AppContext.getContext(), filePath, 1);
                    }

                    // A failed decode leaves no entry, so a later call tries that file again.
                    if (bitmap != null) {
                        decodedBitmaps.put(fileName, bitmap);
                    }
                }
            });
        }
    }

    /**
     * 设置低内存状态
     */
    public void setLowMemory(boolean isLowMemory) {
        memoryLimited = isLowMemory;
    }





}
