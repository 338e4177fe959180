/*
 * Keeps the state behind a multi-image editing screen: it wraps one TAVCutImageSession that holds
 * every image, its stickers and the current selection, plus a ViewPager adapter and listener that
 * show one image per page. initTAVCut must run first, because every other member reads the
 * lateinit session. Page changes flow from the listener into setCurrentIndex, which selects the
 * index in the session and posts it to curPageLiveData. export asks the session for an
 * ImageExporter and turns its callbacks into ExportRet values posted on exporterLiveData.
 */
package com.tencent.hobby.publisher.viewmodels

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.common.AppContext
import app.list.adapter.AppInstallManager
import com.tencent.hobby.publisher.R
import com.tencent.hobby.publisher.db.StickerRecord
import com.tencent.hobby.publisher.utils.getApplication
import com.tencent.tavcut.ImageEditSdk
import com.tencent.tavcut.bean.CropConfig
import com.tencent.tavcut.exporter.ExportConfig
import com.tencent.tavcut.exporter.ImageExporter
import com.tencent.tavcut.log.EditLogger
import com.tencent.tavcut.session.TAVCutImageSession
import com.tencent.tavcut.session.config.RenderConfig
import com.tencent.tavcut.session.config.StickerIconConfig
import com.tencent.tavcut.view.TAVCutImageView
import com.tencent.tavkit.composition.model.TAVVideoConfiguration
import com.tencent.ttpic.baseutils.encrypt.MD5Util
import com.tencent.weseevideo.model.effect.StickerModel
import java.io.File
import java.util.ArrayList
import java.util.UUID
import com.tencent.camerasdk.avreport.AVReportCenter

class ImageEditViewModel(
    val imagePaths: List<String>
) : ViewModel() {
    /**
     * Assigned only in initTAVCut; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var tavCutSession: TAVCutImageSession
    private lateinit var imageExporter: ImageExporter

    companion object {
        val TAG = javaClass.simpleName
        /**
         * Checked by allowAddMoreSticker: with 4 stickers 4 < 5 allows one more, with 5 it
         * refuses.
         */
        const val MAX_STICKERS_PER_IMG = 5

        /**
         * status holds one of the EXPORT_STATUS_* values; images carries the output paths on
         * success or cancel, and error is set only on failure.
         */
        class ExportRet(
            val status: Int = 0,
            val images: MutableList<String> = ArrayList(),
            val error: Exception? = null
        )

        const val EXPORT_STATUS_START = 0
        const val EXPORT_STATUS_ERROR = 1
        const val EXPORT_STATUS_SUCCESS = 2
        const val EXPORT_STATUS_CANCEL = 3
    }

    /**
     * Set with postValue, so observers receive the index later on the main thread, and rapid posts
     * may collapse into the last one.
     */
    val curPageLiveData: MutableLiveData<Int> = MutableLiveData()
    var exporterLiveData: MutableLiveData<ExportRet> = MutableLiveData()

    /**
     * The getter builds a new listener object on every read.
     */
    val onPageChangeListener: ViewPager.OnPageChangeListener
        get() = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
            setCurrentIndex(position)
        }

        override fun onPageScrollStateChanged(state: Int) {
            // Applies the current page's stickers once the user starts dragging, before the
            // selection moves to another page.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                tavCutSession.applyStickerAt(tavCutSession.currentIndex)
            }
        }
    }

    /**
     * The getter returns a new adapter on every read, with one page per entry in imagePaths.
     */
    val pagerAdapter: PagerAdapter
        get() = object : PagerAdapter() {
        override fun getCount(): Int = imagePaths.size

        override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Inflated without a parent, so it is attached by hand below; the returned view is
            // also the page key checked by identity in isViewFromObject.
            val view = LayoutInflater.from(container.context).inflate(R.layout.item_image_edit, null)
            val imageView = view.findViewById<TAVCutImageView>(R.id.tavCutImageView)
            setImageViewAtPosition(imageView, position)
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
            // Unbinds the session from that page's view once the view has left the container.
            releaseImageViewAtPosition(position)
        }
    }

    /**
     * Needs the application context; the SDK, app context and reporting are set up before the
     * session, which gets its sources and render config before its own init.
     */
    fun initTAVCut(applicationContext: Context) {
        ImageEditSdk.init(applicationContext) { }
        AppContext.init(applicationContext, AppInstallManager.getInstance().get())
        AVReportCenter.getInstance().init(applicationContext)
        AVReportCenter.getInstance().setEnable(true)

        tavCutSession = TAVCutImageSession()
        tavCutSession.setSources(imagePaths)
        val config = RenderConfig().apply {
            contentMode = TAVVideoConfiguration.TAVVideoConfigurationContentMode.aspectFill
            width = 960
            height = 1920
            maxSize = 1920
        }
        config.iconConfig = StickerIconConfig().apply {
            closeIcon = R.drawable.ic_sticker_edit_close
            editIcon = R.drawable.ic_sticker_edit_edit
            zoomIcon = R.drawable.ic_sticker_edit_zoom
        }
        // Every image shares one crop covering the whole picture
        val cropConfig = CropConfig(0f, 0f, 1f, 1f)
        // One crop per image, so the list length always equals imagePaths.size.
        config.cropConfigs = imagePaths.map { cropConfig }

        tavCutSession.setRenderConfig(config)
        tavCutSession.init(applicationContext)

        // Selects the first image and posts 0 so observers start on page 0.
        setCurrentIndex(0)
    }

    fun setImageViewAtPosition(tavCutImageView: TAVCutImageView?, position: Int) {
        tavCutSession.setImageView(position, tavCutImageView)
        // Refreshes right after binding so the newly attached view draws its image.
        tavCutSession.refreshImage(position)
    }

    fun releaseImageViewAtPosition(position: Int) {
        tavCutSession.releaseImageView(position)
    }

    override fun onCleared() {
        super.onCleared()
        tavCutSession.release()
    }

    /**
     * 导出前是否需要做一些更新？
     */
    fun export(replace: Boolean = false) {
        Log.d(TAG, "exporting images")
        val outputPaths = arrayListOf<String>()
        imagePaths.forEach { outputPaths.add(genUniquePath()) }
        exporterLiveData.postValue(ExportRet(EXPORT_STATUS_START))
        val config = ExportConfig().also {
            it.outputPaths = outputPaths
            it.maxSize = 1920
            it.width = 1920
            // Gives a 1920 by 960 target.
            it.height = 1920 / 2
            it.quality = 95
        }
        imageExporter = tavCutSession.getExporter(config)
        imageExporter.setListener(object: ImageExporter.ExportListener {
            override fun onImageExport(path: String) {
                EditLogger.i(TAG, "image export, path = $path")
            }

            override fun onCancelled() {
                EditLogger.e(TAG, "images export cancelled")
                exporterLiveData.postValue(ExportRet(EXPORT_STATUS_CANCEL, outputPaths))
            }

            override fun onExportComplete() {
                EditLogger.e(TAG, "images export failed")
                exporterLiveData.postValue(ExportRet(EXPORT_STATUS_SUCCESS, outputPaths))
            }

            override fun onFailed(errorMsgs: MutableCollection<String>) {
                EditLogger.e(TAG, "images export failed")
                // images stays empty here, and the error message is the string form of the
                // collection.
                exporterLiveData.postValue(ExportRet(EXPORT_STATUS_ERROR, error = IllegalStateException("$errorMsgs")))
            }
        })
    }



    /**
     * Builds cacheDir/export/<MD5 of a random UUID>.jpg, creating the directory when it is
     * missing.
     */
    private fun genUniquePath(): String {
        val directory = File(getApplication().cacheDir, "export")
        if (!directory.exists()) {
            directory.mkdirs()
        }
        return File(directory, "${MD5Util.GetMD5Code(UUID.randomUUID().toString())}.jpg").absolutePath
    }

    fun setCurrentIndex(position: Int) {
        // The session is updated before the index is posted, so an observer reacting to the new
        // page reads the session's new selection.
        tavCutSession.selectIndex(position)
        curPageLiveData.postValue(position)
    }

    /**
     * Returns true at the first image that has any sticker, and false when none do or when
     * mediaModels is empty.
     */
    fun hasModified(): Boolean {
       tavCutSession.mediaModels.forEach {
            if (it.stickerModel.stickers.isNotEmpty()) {
                return true
            }
       }
       return false
    }

    fun allowAddMoreSticker(): Boolean {
        // Only the currently selected image is counted, not the total across all images.
        return tavCutSession.mediaModels[tavCutSession.currentIndex].let {
            it.stickerModel.stickers.size < MAX_STICKERS_PER_IMG
        }
    }

    fun applySticker(stickerRecord: StickerRecord) {
        val stickerModel = StickerModel()
        // Uses the first .pag file in the record's directory; first throws NoSuchElementException
        // if there is none.
        File(stickerRecord.path).listFiles().first { it.name.endsWith(".pag") }.also {
            stickerModel.path = it.absolutePath
            stickerModel.directory = stickerRecord.path

            // Centres the sticker in normalized coordinates, scaled to 0.8 with no rotation.
            stickerModel.x = 0.5f
            stickerModel.y = 0.5f
            stickerModel.scale = 0.8f
            stickerModel.rotation = 0f
            stickerModel.width = 2f
            stickerModel.height = 2f
            stickerModel.alpha = 0.2f
            tavCutSession.addSticker(tavCutSession.currentIndex, stickerModel)
        }
    }

    fun applyCurrentSticker() {
        // Does the same as the drag handler, for callers outside the pager.
        tavCutSession.applyStickerAt(tavCutSession.currentIndex)
    }

    /**
     * A new pager adapter over the images (the same as pagerAdapter).
     */
    @JvmName("newPagerAdapter")
    fun getPagerAdapter(): PagerAdapter = pagerAdapter
}
