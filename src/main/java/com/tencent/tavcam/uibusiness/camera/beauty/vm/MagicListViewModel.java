/*
 * Tracks magic lists per category, the selected magic, the active material config and the user
 * media chosen for it. Category lists are created lazily as LiveData in a map. loadAllMagicData
 * fills them, carrying over the checked state of the current selection. restoreMagic searches the
 * loaded lists for an id and fetches from the factory only if it is absent. processSourceMedia
 * checks a picked image against the current config for size, decodability and face rules, shows a
 * toast on failure and posts a LightUserMediaModel on success.
 */
package com.tencent.tavcam.uibusiness.camera.beauty.vm;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.gyailib.library.FaceDetectorFeature;
import com.tencent.tavcam.base.common.App;
import com.tencent.tavcam.base.common.log.Logger;
import com.tencent.tavcam.base.common.utils.BitmapUtils;
import com.tencent.tavcam.business.common.thread.ThreadManager;
import com.tencent.tavcam.draft.utils.GsonUtils;
import com.tencent.tavcam.light.model.LightData.LightUserMediaModel;
import com.tencent.tavcam.light.model.LightMaterialConfigData;
import com.tencent.tavcam.picker.data.TinLocalImageInfoBean;
import com.tencent.tavcam.uibusiness.R;
import com.tencent.tavcam.uibusiness.camera.beauty.data.MagicData;
import com.tencent.tavcam.uibusiness.camera.beauty.data.MagicDataWrapper;
import com.tencent.tavcam.uibusiness.camera.beauty.face.FaceDetectServiceImpl;
import com.tencent.tavcam.uibusiness.camera.beauty.face.LightAIFaceConfig;
import com.tencent.tavcam.uibusiness.camera.beauty.manager.BeautyDataManager;
import com.tencent.tavcam.uibusiness.camera.utils.MagicSelectorUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MagicListViewModel extends ViewModel {
    /**
     * Passed as both size limits when decoding a picked image, so face detection runs on a bounded
     * bitmap.
     */
    public static final int MAX_BITMAP_LENGTH = 900;
    public static final String TAG = "MagicListViewModel";
    public final MutableLiveData<MagicDataWrapper> mSelectedMagicData;
    /**
     * Keyed by category id; entries are created on demand by getMagicListByCategory.
     */
    public final Map<String, MutableLiveData<List<MagicData>>> mAllMagicDataMap;
    public final MutableLiveData<List<MagicData>> mMineMagicList;
    public final MutableLiveData<LightMaterialConfigData> mMaterialConfig;
    public final MutableLiveData<LightUserMediaModel> userMediaModelLiveData;

    public MagicListViewModel() {
        this.mSelectedMagicData = new MutableLiveData<>();
        this.mAllMagicDataMap = new HashMap<>();
        this.mMineMagicList = new MutableLiveData<>();
        this.mMaterialConfig = new MutableLiveData<>();
        this.userMediaModelLiveData = new MutableLiveData<>();
    }

    /**
     * Logs the config's description, or the resource text when it is blank; the toast always shows
     * the resource text.
     */
    private void applyImageFailed(int resId, LightMaterialConfigData thisEntity) {
        Logger.i(TAG, getWarnInfo(thisEntity, resId));
        Toast.makeText(App.getContext(), App.getContext().getResources().getString(resId), Toast.LENGTH_SHORT).show();
    }

    /**
     * The posted model carries the item's path, which may have been replaced by a rotated copy,
     * and the config's key.
     */
    private void applyImageSuccess(TinLocalImageInfoBean item, LightMaterialConfigData thisEntity) {
        LightUserMediaModel userMediaModel = new LightUserMediaModel();
        userMediaModel.setType(0);
        userMediaModel.setPath(item.getPath());
        userMediaModel.setKey(thisEntity.key);
        this.userMediaModelLiveData.postValue(userMediaModel);
    }

    private void applyImageWithConfig(LightMaterialConfigData thisEntity, TinLocalImageInfoBean item) {
        // The size rule is checked before any decoding, so oversized images fail cheaply.
        if (!MagicSelectorUtil.checkImageSizeEnable(thisEntity, item)) {
            Logger.d(TAG, "processSourceMedia size wrong");
            applyImageFailed(R.string.tavcam_invalid_size_warn, thisEntity);
            return;
        }

        LightAIFaceConfig faceConfig = null;
        // Face rules come from JSON under the "ai.face" entry; when it is absent or empty, the
        // face checks are skipped.
        if (thisEntity.aiFilterList.size() > 0) {
            String aiFace = thisEntity.aiFilterList.get("ai.face");
            if (!TextUtils.isEmpty(aiFace)) {
                faceConfig = GsonUtils.json2Obj(aiFace, LightAIFaceConfig.class);
            }
        }

        Bitmap bitmap = BitmapUtils.getBitmapWithSize(item.getPath(), MAX_BITMAP_LENGTH, MAX_BITMAP_LENGTH, true, false);
        int imageRotate = BitmapUtils.getPictureRotate(item.getPath());
        // A rotated image is saved to the cache and the item is pointed at that copy, so the
        // success path publishes the rotated file. If saving fails, the original path is kept.
        if (imageRotate > 0) {
            bitmap = BitmapUtils.rotateBitmap(imageRotate, bitmap);
            File newFile = saveBitmap(item.getPath(), bitmap);
            if (newFile != null) {
                item.setPath(newFile.getAbsolutePath());
                Logger.i(TAG, "bitmap has rotate, new path = " + newFile.getAbsolutePath());
            }
        }

        // A failed decode is reported with the empty-image message.
        if (bitmap == null) {
            applyImageFailed(R.string.tavcam_empty_image_warn, thisEntity);
            return;
        }

        // Detection runs on the bounded bitmap, and its height and width are passed in that order
        // to the config check.
        if (faceConfig != null) {
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            List<FaceDetectorFeature> faceData = FaceDetectServiceImpl.getFaceData(App.getContext(), bitmap);
            if (faceData.isEmpty()) {
                Logger.d(TAG, "processSourceMedia no face");
                applyImageFailed(R.string.tavcam_no_face_warn, thisEntity);
                return;
            }
            Logger.d(TAG, "processSourceMedia has face");
            if (!MagicSelectorUtil.isFacesSatisfyConfig(faceConfig, faceData, bitmapHeight, bitmapWidth)) {
                Logger.d(TAG, "processSourceMedia not satisfy");
                applyImageFailed(R.string.tavcam_not_satisfy_warn, thisEntity);
                return;
            }
        }

        // Only the path is passed on, so the bitmap is released before posting.
        recyclerBitmap(bitmap);
        applyImageSuccess(item, thisEntity);
    }

    /**
     * Returns the first match across categories. HashMap order is unspecified, so an id present in
     * two categories may return either.
     */
    private MagicData getMagicData(@NonNull String mId) {
        for (String categoryId : this.mAllMagicDataMap.keySet()) {
            MutableLiveData<List<MagicData>> liveData = this.mAllMagicDataMap.get(categoryId);
            if (liveData == null || liveData.getValue() == null) {
                continue;
            }
            List<MagicData> magicDataList = liveData.getValue();
            if (magicDataList == null || magicDataList.size() == 0) {
                continue;
            }
            for (MagicData magicData : magicDataList) {
                if (TextUtils.equals(mId, magicData.getId())) {
                    return magicData;
                }
            }
        }
        return null;
    }

    /**
     * The description counts as blank after trimming; in that case the resource string is used.
     */
    private String getWarnInfo(LightMaterialConfigData data, int resId) {
        String warnInfo = data.description;
        if (warnInfo.trim().isEmpty()) {
            warnInfo = App.getContext().getString(resId);
        }
        return warnInfo;
    }

    /**
     * Fetches the magic from the factory, marks it checked and posts it as the selection with a
     * false flag.
     */
    private void loadMagicData(String magicId) {
        ThreadManager.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MagicData magicData = BeautyDataManager.getMagicDataFactory().getMagicData(magicId);
                if (magicData != null) {
                    magicData.setChecked(true);
                    mSelectedMagicData.postValue(new MagicDataWrapper(magicData, false));
                }
            }
        }, 50);
    }

    /**
     * Copies the selection's checked flag onto the matching item in a freshly built list, only
     * when the selection belongs to this category, and stops at the first id match.
     */
    private void mergeSelectedMagic(String categoryId, @NonNull List<MagicData> magicDataItemList) {
        MagicDataWrapper magicDataWrapper = this.mSelectedMagicData.getValue();
        MagicData selectedMagicData;
        if (magicDataWrapper == null) {
            return;
        }
        selectedMagicData = magicDataWrapper.getMagicData();
        if (selectedMagicData == null || !TextUtils.equals(categoryId, selectedMagicData.getCategoryId())) {
            return;
        }
        for (MagicData magicDataItem : magicDataItemList) {
            if (!TextUtils.equals(magicDataItem.getId(), selectedMagicData.getId())) {
                continue;
            }
            magicDataItem.setChecked(selectedMagicData.isChecked());
            break;
        }
    }

    private void recyclerBitmap(Bitmap bitmap) {
        if (bitmap.isRecycled()) {
            return;
        }
        bitmap.recycle();
    }

    /**
     * The destination is the external cache dir plus origin.hashCode() plus the file name. For
     * example, hash h and "/sdcard/a.jpg" give cacheDir/ha.jpg. An existing non-empty file is
     * reused without rewriting. Returns null when there is no path, no bitmap or no cache dir.
     */
    private File saveBitmap(String origin, Bitmap bitmap) {
        if (TextUtils.isEmpty(origin) || bitmap == null) {
            return null;
        }
        File cacheDir = App.getContext().getExternalCacheDir();
        if (cacheDir == null) {
            return null;
        }
        String dst = cacheDir.getAbsolutePath() + File.separator + origin.hashCode() + new File(origin).getName();
        Logger.i(TAG, "saveBitmap, desPath = " + dst);
        File file = new File(dst);
        if (file.exists() && file.length() > 0) {
            return file;
        }
        return BitmapUtils.saveBitmap(dst, bitmap);
    }

    public MutableLiveData<List<MagicData>> getDownloadedMagicListLiveData() {
        return this.mMineMagicList;
    }

    /**
     * Never returns null: on the first request it registers a new LiveData, whose empty list
     * arrives via postValue.
     */
    @NonNull
    public MutableLiveData<List<MagicData>> getMagicListByCategory(String str) {
        MutableLiveData<List<MagicData>> list = this.mAllMagicDataMap.get(str);
        if (list == null) {
            list = new MutableLiveData<>();
            list.postValue(new ArrayList<MagicData>());
            this.mAllMagicDataMap.put(str, list);
        }
        return list;
    }

    public MutableLiveData<LightMaterialConfigData> getMaterialConfig() {
        return mMaterialConfig;
    }

    public MutableLiveData<MagicDataWrapper> getSelectedMagicData() {
        return this.mSelectedMagicData;
    }

    public MutableLiveData<LightUserMediaModel> getUserMediaModelLiveData() {
        return userMediaModelLiveData;
    }

    /**
     * A null factory result becomes an empty list. Merging happens before posting, so observers
     * see the checked state.
     */
    public void loadAllMagicData(String categoryId) {
        List<MagicData> resultMagicList = BeautyDataManager.getMagicDataFactory().createMagicListByCategory(categoryId);
        if (resultMagicList == null) {
            resultMagicList = new ArrayList<>();
        }
        mergeSelectedMagic(categoryId, resultMagicList);
        getMagicListByCategory(categoryId).postValue(resultMagicList);
    }

    /**
     * Ignored until a material config is set, and for items that are not images.
     */
    public void processSourceMedia(TinLocalImageInfoBean item) {
        LightMaterialConfigData thisEntity = this.mMaterialConfig.getValue();
        if (thisEntity == null || !item.isImage()) {
            return;
        }
        applyImageWithConfig(thisEntity, item);
    }

    /**
     * An id already found in a loaded list is left as is; only a missing one is fetched and posted
     * as the selection.
     */
    public void restoreMagic(String magicId) {
        if (TextUtils.isEmpty(magicId)) {
            return;
        }
        MagicData magicData = getMagicData(magicId);
        if (magicData == null) {
            loadMagicData(magicId);
        }
    }
}
