package com.tencent.hobby.publisher.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tencent.hobby.publisher.db.StickerRecord

/**
 * The sticker the user picked on the sticker panel. A picked sticker that is still downloading is
 * kept as pending (its id) and applied once its download has finished.
 */
class StickerViewModel : ViewModel() {

    /** The sticker to put on the current image. */
    val currentApplyStickerLiveData: MutableLiveData<StickerRecord> = MutableLiveData()

    /** Id of a picked sticker whose download is still running. */
    var pendingApplyStickerId: String? = null

    fun applySticker(sticker: StickerRecord) {
        if (pendingApplyStickerId == sticker.stickerId) {
            pendingApplyStickerId = null
        }
        currentApplyStickerLiveData.postValue(sticker)
    }

    fun applyPendingSticker(sticker: StickerRecord) {
        pendingApplyStickerId = sticker.stickerId
    }
}
