/*
 * Runs the photo editing screen. It reads image paths, a start index and a re-edit flag from the
 * launch intent, builds an ImageEditViewModel from those paths, and pages the images with an
 * adapter and listener taken from that view model. Sticker picks from StickerViewModel are applied
 * while the edit view model allows more, and a finished download retries a pending sticker.
 * Tapping next starts an export behind a blocking progress dialog, and the exporter status decides
 * whether edited images go back through GalleryBridge before the screen closes.
 */
package com.tencent.hobby.publisher

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.tencent.hobby.publisher.datasource.StickerDataSource
import com.tencent.hobby.publisher.db.PublisherDBMgr
import com.tencent.hobby.publisher.viewmodels.ImageEditViewModel
import com.tencent.hobby.publisher.viewmodels.ImageEditViewModelFactory
import com.tencent.hobby.publisher.viewmodels.StickerViewModel
import com.tencent.hobby.alvelia.BaseActivity
import com.tencent.hobby.pubweibo.gallery.GalleryBridge
import com.tencent.qqlive.module.videoreport.inject.dialog.ReportProgressDialog

class ImageEditActivity: BaseActivity() {
    companion object {
        const val KYE_REEDIT_MODE = "reedit_mode"
        const val KEY_IMAGE_PATHS = "image_paths"
        const val KEY_IMAGE_INDEX = "image_index"
    }

    //图片编辑模块viewmodel
    var mImageEditViewModel: ImageEditViewModel? = null
    //贴纸加载模块viewmodel
    var mStickerViewModel: StickerViewModel? = null
    var mViewPager: ViewPager? = null
    var mViewPagerAdapter: PagerAdapter? = null

    //编辑模式的参数
    private var secondaryEdit = false
    //输入图片路径列表
    private var imagePaths = ArrayList<String>()
    //当前展示页索引
    private var imageCurrent = 0

    //loading弹框
    private lateinit var progressDialog: ProgressDialog

    /**
     * With no extras, the fields fall back to an empty path list, index 0 and re-edit off. This
     * must run before initViewModel, because the factory receives imagePaths.
     */
    private fun initIntentData() {
        intent?.extras.let {
            imagePaths = it?.getStringArrayList(KEY_IMAGE_PATHS)?: ArrayList()
            imageCurrent = it?.getInt(KEY_IMAGE_INDEX,0)?:0
            secondaryEdit = it?.getBoolean(KYE_REEDIT_MODE, false)?:false
        }
    }

    private fun initViewModel() {
        // The factory passes the path list into the view model, so the pages are built from the
        // intent data.
        mImageEditViewModel = ViewModelProviders.of(this, ImageEditViewModelFactory(imagePaths))
            .get(ImageEditViewModel::class.java)
        mImageEditViewModel?.initTAVCut(applicationContext)

        mStickerViewModel = ViewModelProviders.of(this).get(StickerViewModel::class.java)
        mStickerViewModel?.currentApplyStickerLiveData?.observe(this, Observer {
            // The limit check belongs to the edit view model. When it refuses, the pick is dropped
            // and only a toast is shown.
            if(mImageEditViewModel?.allowAddMoreSticker() == true) {
                mImageEditViewModel?.applySticker(it!!)
            } else {
                //超过添加上限，提示用户
                showStickerNotice()
            }
        })

        mImageEditViewModel?.exporterLiveData?.observe(this, Observer {
            // Statuses 1 and 3 just close the screen. Status 2 first hands the exported images and
            // the re-edit flag to GalleryBridge. Any other status leaves the dialog showing.
            when(it?.status) {
                1, 3 -> {
                    progressDialog.dismiss()
                    finish()
                }
                2 -> {
                    //批量消息回调上层页面
                    GalleryBridge.sendMultiPhotoEvent(ArrayList(it.images), secondaryEdit)
                    progressDialog.dismiss()
                    finish()
                }
            }
        })

        // Any successful download triggers this, but work happens only while a sticker id is
        // pending.
        DownloadMgr.downloadSuccessLiveData.observe(this, Observer {
            mStickerViewModel?.pendingApplyStickerId?.let {
                PublisherDBMgr.runInTransaction {
                    //贴纸下载完成再次应用贴纸
                    val currentApplySticker = StickerDataSource.getById(it)
                    // The sticker is applied only if its stored downloadStatus is 2. Otherwise it
                    // is skipped.
                    if(currentApplySticker != null && currentApplySticker.downloadStatus == 2) {
                        mStickerViewModel?.applySticker(currentApplySticker)
                    }
                    // The pending id is cleared either way, so a later unrelated download cannot
                    // apply it again.
                    mStickerViewModel?.pendingApplyStickerId = null
                }
            }
        })
    }

    //初始化图片展示page
    private fun initViewPager() {
        mViewPager = findViewById<ViewPager>(R.id.vpImageEdit)

        mViewPagerAdapter = mImageEditViewModel?.getPagerAdapter()
        // The adapter must be in place before setCurrentItem, or the start index would have no
        // page to select. The `!!` assumes initViewModel has already run.
        mViewPager?.adapter = mViewPagerAdapter
        mViewPager?.addOnPageChangeListener(mImageEditViewModel!!.onPageChangeListener)
        mViewPager?.setCurrentItem(imageCurrent, false);
    }

    //初始化页面UI
    private fun initViews() {
        //初始化展示页
        initViewPager()
        //初始化点击下一步导出图片
        findViewById<TextView>(R.id.tvNextStep)!!.setOnClickListener {
            // The dialog is shown after export starts. The exporter observer dismisses it when a
            // status arrives.
            mImageEditViewModel?.export()
            progressDialog.show()
            com.tencent.qqlive.module.videoreport.collect.EventCollector.getInstance().onViewClicked(it);
        }

        //初始化返回键点击
        findViewById<ImageView>(R.id.ivBackBtn)!!.setOnClickListener {
            // With no changes the screen closes at once. Otherwise the user must confirm
            // discarding them.
            if(mImageEditViewModel?.hasModified() == true) {
                //展示对话框询问用户是否对编辑中的内容舍弃
                showBackAlert()
            } else {
                finish()
            }
            com.tencent.qqlive.module.videoreport.collect.EventCollector.getInstance().onViewClicked(it);
        }

        //初始化添加贴纸按钮点击
        findViewById<LinearLayout>(R.id.llAddSticker)!!.setOnClickListener(AddStickerListener(this))

        //初始化页面索引显示
        val pageNumIndicator = findViewById<TextView>(R.id.tvImagePage)!!
        mImageEditViewModel?.curPageLiveData?.observe(this, Observer {
            // The page index is zero-based. For example, index 0 with three paths displays "1/3".
            pageNumIndicator.text = String.format("%d/%d", it!!+1, imagePaths.size)
        })
    }

    private fun showBackAlert() {
        AlertDialog.Builder(this)
            .setTitle(R.string.dialog_cancel_edit_title)
            .setMessage(R.string.dialog_cancel_edit_content)
            .setPositiveButton(
                R.string.dialog_confirm,
                DialogInterface.OnClickListener({ p0, p1 ->
                    p0.dismiss()
                    finish()
                })
            ).setNegativeButton(R.string.dialog_dismiss, DialogInterface.OnClickListener({
                    p0, p1 -> p0?.dismiss()
            }))
            .create().show()
    }

    private fun showStickerNotice() {
        //每张图片最多可添加的贴纸数
        val msg = getString(R.string.sticker_reached_max, 5)
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_edit)
        initIntentData()
        initViewModel()
        initViews()

        // progressDialog is lateinit and is assigned after the observers are registered. LiveData
        // delivers values only once the activity is started, which is after onCreate finishes, so
        // the exporter observer never sees it unset.
        progressDialog = ReportProgressDialog(this)
        progressDialog.setTitle("图片导出")
        progressDialog.setMessage("正在导出")
        progressDialog.isIndeterminate = true
        // Not cancellable, so the user cannot leave the dialog while export runs.
        progressDialog.setCancelable(false)

    }
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // The event collector is told about the touch before dispatch and again afterwards with
        // the real dispatch result.
        com.tencent.qqlive.module.videoreport.collect.EventCollector.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        val ret = super.dispatchTouchEvent(ev)
        com.tencent.qqlive.module.videoreport.collect.EventCollector.getInstance().onActivityDispatchTouchEvent(this, ev, ret, false)
        return ret
    }
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        com.tencent.qqlive.module.videoreport.collect.EventCollector.getInstance().onActivityConfigurationChanged(this, newConfig);
    }
}
