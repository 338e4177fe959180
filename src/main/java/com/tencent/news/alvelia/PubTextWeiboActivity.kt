/*
 * Composes and publishes a post that is either text with pictures or a video, chosen by the
 * "key_pub_type" extra that getIntentData reads. initView then either attaches a
 * PhotoAttachmentFragment for pictures or hides its container and shows a video cover. Text
 * watchers keep the character counters current, cut the title to its limit and open the at-user
 * picker when "@" is typed; picked users come back as special spans in the content editor.
 * publishAfterAccountAvailable sends the post down the picture or video path, which validates it,
 * hands it to the presenter or VideoPublishManager and closes the screen. Report parameters for
 * the publish button are rebuilt on demand from the same post objects that publishing uses.
 */
package com.tencent.news.alvelia

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.tencent.hobby.publisher.beans.ImageItem
import com.tencent.hobby.publisher.beans.ImageTagItem
import com.tencent.hobby.publisher.beans.LocationItem
import com.tencent.hobby.publisher.beans.PublishItem
import com.tencent.hobby.publisher.beans.TagItem
import com.tencent.hobby.publisher.business.PubAtUserActivity
import com.tencent.hobby.publisher.http.NetStatus
import com.tencent.hobby.publisher.productbrand.ProductListViewModel
import com.tencent.hobby.publisher.productbrand.PubProductActivity
import com.tencent.hobby.publisher.ui.AtInsertModel
import com.tencent.hobby.publisher.utils.MediaUtil
import com.tencent.hobby.publisher.utils.runOnUIThread
import com.tencent.hobby.publisher.viewmodels.AtListViewModel
import com.tencent.hobby.publisher.viewmodels.PublishViewModel
import com.tencent.hobby.publisher.viewmodels.PublishViewModelFactory
import com.tencent.hobby.pubweibo.BasePubActivity
import com.tencent.hobby.alvelia.AlveLiaReporter
import com.tencent.hobby.pubweibo.controller.PubWeiboBossController
import com.tencent.news.alvelia.error.ErrorCode
import com.tencent.hobby.pubweibo.pojo.TextPicWeibo
import com.tencent.hobby.pubweibo.presenter.PubTextWeiboPresenter
import com.tencent.hobby.alvelia.util.tip.TipsToast
import com.tencent.hobby.pubweibo.utils.VoiceInputUtil
import com.tencent.hobby.pubweibo.view.PhotoAttachmentFragment
import com.tencent.news.R
import com.tencent.news.model.pojo.PublishSelectedProduct
import com.tencent.news.alvelia.pojo.VideoWeibo
import com.tencent.news.ui.my.focusfans.solralia.SolraLiaActivity
import app.core.news.account.UserInfoUtil
import app.core.news.report.ElementReport
import app.core.news.report.PageReport
import app.core.news.report.params.DynamicParamsProvider
import app.core.news.utils.StringUtil
import lib.app.news.utils.ViewUtil
import app.core.news.utils.immersive.QNImmersiveHelper
import app.core.news.video.publish.VideoPublishManager
import java.io.File
import java.util.Properties

/**
 * Implements PhotoAttachmentCallback so the attachment fragment can make the activity re-check
 * whether the publish button should be enabled whenever an image is added or removed.
 */
class PubTextWeiboActivity : BasePubActivity<PubTextWeiboPresenter>(), PhotoAttachmentFragment.PhotoAttachmentCallback {

    /**
     * Cached presenter, filled on the first getPresenter call so that every validation and publish
     * goes through one instance.
     */
    private var mPresenter: PubTextWeiboPresenter? = null

    /**
     * Set only for picture posts in initView, so every call through it becomes a no-op for video
     * posts.
     */
    private var attachmentFragment: PhotoAttachmentFragment? = null

    /**
     * Created in getIntentData or on the first createTextPicWeibo call and then reused: each build
     * overwrites its fields, and createPubItem and getImageTags read whatever the last build left.
     */
    private var textPicWeibo: TextPicWeibo? = null

    /**
     * Replaced by a fresh object on every createVideoWeibo call.
     */
    private var videoWeibo: VideoWeibo? = null

    private var publishFontNum: TextView? = null

    private var publishTitle: EditText? = null

    private var publishTitleFontNum: TextView? = null

    private var atItem: TextView? = null

    /**
     * Read from the extras only for video posts; whether it is empty decides canPublish for video,
     * cover visibility and hasContent.
     */
    private var videoPath: String? = null
    private var fragmentContainer: FrameLayout? = null
    private var videoCoverView: ImageView? = null
    private var videoCoverContainer: RelativeLayout? = null

    /**
     * Last map built by buildPicReportParams or buildVideoReportParams; a failed validation leaves
     * the previous map in place.
     */
    private var reportWeiboParams: MutableMap<String, Any>? = null

    /**
     * Resolved on first access, which is the observe call in initView.
     */
    private val publishViewModel: PublishViewModel by lazy {
        ViewModelProvider(this, PublishViewModelFactory()).get(PublishViewModel::class.java)
    }

    /**
     * Counts the delayed retries in gotoSelectTopicActivity while the keyboard is open; it returns
     * to 0 once the jump happens.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    var tryCount: Int = 0
    /**
     * Filled in getIntentData and applied as the content hint in applyTheme.
     */
    private var hintText: String = ""

    @Suppress("MemberVisibilityCanBePrivate")
    var maxTextLength = 2000
    @Suppress("MemberVisibilityCanBePrivate")
    var maxTitleLength = 20
    @Suppress("MemberVisibilityCanBePrivate")
    var maxPhotoCount = 9
    /**
     * Any value other than "pub_type_img" is published through the video path, while canPublish
     * applies the video rule only for "pub_type_video".
     */
    private var publishType: String = "pub_type_img"
    private var channelId: String = ""


    /**
     * Singleton observer registered in initView against the view model's publish status; it keeps
     * no state and only logs on each change.
     */
    object StatusObserver : Observer<NetStatus> {
        override fun onChanged(t: NetStatus) {
            Log.i("dev_user_b", "pub status = ")
        }
    }

    override fun createPresenter(): PubTextWeiboPresenter {
        return PubTextWeiboPresenter(this)
    }

    override fun getMainLayout(): Int {
        return R.layout.activity_pub_weibo_text_and_pic_layout
    }

    /**
     * The inserted AtInsertModel pairs the user id with the nickname; saveAtUsersToSp and both
     * report builders later read these models back from insertModelList. Focus is requested again
     * because the picker activity had taken it.
     */
    private fun insertAtUser(at_id: String, nickName: String) {
        mContentEdt.insertSpecialStr(AtInsertModel(Pair(at_id, nickName)))
        mContentEdt.requestFocus()
    }

    /**
     * Started for a result with PubAtUserActivity.REQ_CODE, which is the code onActivityResult
     * matches to insert the chosen user.
     */
    private fun navToAtActivity() {
        val intent = Intent().apply {
            setClass(this@PubTextWeiboActivity, PubAtUserActivity::class.java)
        }
        startActivityForResult(intent, PubAtUserActivity.REQ_CODE)
    }

    /**
     * The length is placed into the format string directly and the limit is filled in, e.g. 15
     * with the default limit gives "15/2000".
     */
    private fun updateContentFontNum(contentLength: Int) {
        publishFontNum?.let {
            it.text = String.format("$contentLength/%s", maxTextLength)
        }
    }

    /**
     * Runs in a fixed order: minimum-length check, build, validation with a tip on failure, album
     * save of local pictures, publish, saving recent at users, close. Any early return keeps the
     * screen open so the user can edit.
     */
    private fun pubImgFeed() {
        if (!checkTextContentValid()) {
            return
        }
        val textWeibo = createTextPicWeibo()
        if (!validatePicWeibo(textWeibo)) {
            return
        }
        // Entries whose url is null or empty are skipped; the others are saved to the album
        // without waiting.
        textWeibo.mPicLocalPaths?.forEach {
            if (!it.url.isNullOrEmpty()) {
                MediaUtil.saveMediaToAlbumAsync(it.url)
            }
        }
        getPresenter().publishWeibo(textWeibo, albumId, mTopicLists)
        saveAtUsersToSp()
        quitActivity()
    }

    /**
     * Silent counterpart of validatePicWeibo: an invalid post shows no tip and leaves
     * reportWeiboParams unchanged.
     */
    private fun buildPicReportParams(textWeibo: TextPicWeibo?) {
        if (textWeibo == null) {
            return
        }

        if (!checkPicWeiboValid(textWeibo)) {
            return
        }

        val params = mutableMapOf<String, Any>()
        params["article_title"] = textWeibo.mText ?: ""
        params["article_text"] = textWeibo.mAbstract ?: ""
        params["content_type"] = 1
        params["all_pic_num"] = textWeibo.mPicLocalPaths.size

        // Each topic id is followed by "|", e.g. ids 12 and 34 give "12|34|"; no topics give an
        // empty string.
        var tagListStr = ""
        mTopicLists.forEach {
            tagListStr = "$tagListStr${it.id}|"
        }
        params["tag_list"] = tagListStr

        var atUserStr = ""
        // Uses the same "|" encoding with the ids of the at-user spans, in the order the spans are
        // held.
        mContentEdt.insertModelList.forEach {
            if (it is AtInsertModel) {
                atUserStr = "$atUserStr${it.item.first}|"
            }
        }
        params["user_list"] = atUserStr

        reportWeiboParams = params
    }

    private fun navToProductActivity() {
        val intent = Intent().apply {
            setClass(this@PubTextWeiboActivity, PubProductActivity::class.java)
        }
        startActivityForResult(intent, PubProductActivity.REQ_CODE)
    }

    /**
     * Collects at-user ids in span order, skipping empty ids; a user inserted twice is passed on
     * twice.
     */
    private fun saveAtUsersToSp() {
        val at_list = arrayListOf<String>()
        mContentEdt.insertModelList?.forEach {
            if (it is AtInsertModel) {
                // 非空才保存
                if (!it.item.first.isNullOrEmpty()) {
                    at_list.add(it.item.first)
                }
            }
        }

        AtListViewModel.saveToRecentAtSp(at_list)
    }

    /**
     * Has no minimum-length check, unlike the picture path; quitActivity runs whether or not
     * isValid accepted the post, and no tip is shown when it did not.
     */
    private fun pubVideoWeibo() {
        val videoWeibo = createVideoWeibo()
        val pubService = VideoPublishManager.getInstance()
        if (pubService.isValid(videoWeibo)) {
            // Converts topic items into EasyModel by copying id, name and type, then wraps them in
            // an ArrayList for publish.
            val weiboEasyModels = mTopicLists.map {
                com.tencent.news.model.pojo.topic.EasyModel().apply {
                    id = it.id
                    name = it.name
                    type = it.type
                }
            }

            pubService.publish(videoWeibo, false, ArrayList(weiboEasyModels))
        }
        quitActivity()
    }

    private fun bindContentTextChangeListener() {
        publishTitle?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // A title longer than the limit is cut to it and written back; setText fires this
            // watcher again with text that now fits, so it settles. Example: with limit 20,
            // pasting 25 display units leaves 20, moves the cursor to the end, shows the tip and
            // sets the counter to "20/20".
            override fun afterTextChanged(s: Editable?) {
                var textLength = StringUtil.getDisplayLength(s.toString())
                if (textLength > maxTitleLength) {
                    val tmpTitle = StringUtil.cutToDisplayLength(s.toString(), maxTitleLength)
                    publishTitle?.setText(tmpTitle)
                    publishTitle?.setSelection(tmpTitle.length)
                    textLength = maxTitleLength
                    TipsToast.getInstance().showTextTips(this@PubTextWeiboActivity.getString(
                        R.string.weibo_title_max_length, maxTitleLength))
                }
                publishTitleFontNum?.let {
                    it.text = String.format("$textLength/%s", maxTitleLength)
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        mContentEdt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // Measures the rich content, spans included. The tip shows from exactly the limit
                // upward, so typing the 2000th character already warns; the hard cap is the input
                // filter set in applyTheme.
                val contentLength = StringUtil.getTextLength(mContentEdt.richContent)
                if (contentLength >= maxTextLength) {
                    TipsToast.getInstance().showTextTips(this@PubTextWeiboActivity.getString(
                        R.string.weibo_content_max_length, maxTextLength))
                }
                updateContentFontNum(contentLength)
            }

            // count == 1 means one character was inserted at start. Only a single typed "@" opens
            // the picker; pasting several characters that include "@" does not. The atItem button
            // also reaches the picker this way.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                Log.i("dev_user_a", "on text changed $s, start $start, before $before, count$count")
                if (s.isEmpty()) {
                    return
                }

                if (count == 1 && start < s.length) {
                    if (s[start] == '@') {
                        navToAtActivity()
                    }
                }
            }
        })
    }

    /**
     * Characters at or below space are trimmed before the compare. Example: with mHintLength 5, "
     * abc " trims to "abc" of length 3, so the tip shows and false is returned.
     */
    private fun checkTextContentValid(): Boolean {
        if (mContentEdt == null) {
            return false
        }
        val content = mContentEdt.richContent.trim { it <= ' ' }.toString()
        return if (content.length < mHintLength) {
            TipsToast.getInstance().showTips(getString(R.string.publish_text_weibo_tips, mHintLength), Toast.LENGTH_SHORT)
            false
        } else {
            true
        }
    }

    /**
     * Only "pub_type_img" takes the picture path; every other type value goes to the video path.
     */
    override fun publishAfterAccountAvailable() {
        if (publishType == "pub_type_img") {
            pubImgFeed()
        } else {
            pubVideoWeibo()
        }
    }

    /**
     * A missing location view gives the delete icon. When the label still shows the default
     * location text, no location has been chosen, so the "next" arrow is shown instead of delete.
     */
    override fun getDeleteIconResId(): Int {
        val locationLabel = locationAddress ?: return R.drawable.weibo_wirte_icon_zhuti_delete_black
        val locationText = locationLabel.text.toString().trim { it <= ' ' }

        return if (resources.getString(R.string.publish_location_label) == locationText) {
            R.drawable.publish_weibo_choice_topic_next
        } else {
            R.drawable.weibo_wirte_icon_zhuti_delete_black
        }
    }

    /**
     * Both fragment callbacks re-run canPublish so the button follows the current image set.
     */
    override fun onImagePathAdd(compressPath: String, sourcePath: String) {
        refreshPublishButtonState(canPublish())
    }

    override fun onImagePathRemove(path: String) {
        refreshPublishButtonState(canPublish())
    }

    /**
     * 判断该微博是否处于可发送状态
     */
    private fun canPublish(): Boolean {
        // A video post needs only a non-empty path to be publishable.
        if (publishType == "pub_type_video") {
            return !videoPath.isNullOrEmpty()
        }

        // Builds a temporary post from the unfiltered compressed paths and compares only the
        // result code, so no tip is shown here.
        val text = mContentEdt.actualContent
        val photoPath = attachmentFragment?.compressImagePaths
        val weibo = TextPicWeibo(text, photoPath)
        return getPresenter().checkValid(weibo, maxTextLength, maxPhotoCount).code == ErrorCode.SUCCESS.code
    }

    /**
     * Falls back to createPresenter on first use so callers always get the same non-null instance.
     */
    override fun getPresenter(): PubTextWeiboPresenter {
        if (mPresenter == null) {
            mPresenter = createPresenter()
        }
        return mPresenter!!
    }

    override fun initView() {
        super.initView()

        // For video no other input is required, so the button is enabled at once when a path
        // exists.
        if (!videoPath.isNullOrEmpty()) {
            // 如果此时是视频 则发送按钮直接可点击
            refreshPublishButtonState(true)
        }

        publishFontNum = findViewById<View>(R.id.publish_font_num) as TextView
        atItem = findViewById<View>(R.id.tv_at_item) as TextView

        mPublishProductTips.visibility = View.GONE

        publishTitle = findViewById(R.id.rt_title)
        publishTitleFontNum = findViewById(R.id.publish_title_font_num)

        // Picture posts get a fresh PhotoAttachmentFragment limited to maxPhotoCount, added to the
        // back stack; video posts hide that container and show the cover instead.
        if (isPubImg()) {
            attachmentFragment = PhotoAttachmentFragment().also {
                it.setMaxPhotoCount(maxPhotoCount)
            }
            supportFragmentManager.beginTransaction()
                .add(R.id.flFragmentContainer, attachmentFragment!!)
                .addToBackStack("PhotoAttachmentFragment")
                .commit()
        } else {
            fragmentContainer = findViewById(R.id.flFragmentContainer)
            fragmentContainer?.visibility = View.GONE
            loadVideoCover()
        }

        // Observing with the activity as lifecycle owner ties the observer to this screen's
        // lifecycle.
        publishViewModel.pubStatusLiveData.observe(this, StatusObserver)
    }

    /**
     * Content exists when there is text, an attached image or a video path; a missing fragment
     * counts as having no images. The back-out flow uses this.
     */
    override fun hasContent(): Boolean {
        var isContentEmpty = TextUtils.isEmpty(mContentEdt.actualContent)
        if (isContentEmpty) {
            isContentEmpty = attachmentFragment?.isEmpty ?: true
            if (isContentEmpty) {
                isContentEmpty = videoPath.isNullOrEmpty()
            }
        }

        return !isContentEmpty
    }

    /**
     * Empties the product selection held on ProductListViewModel, which this screen reads
     * statically, so it does not carry into a later publish session.
     */
    override fun onDestroy() {
        super.onDestroy()
        val productIds = ProductListViewModel.selectedData
        productIds?.clear()
        attachmentFragment?.clear()
    }

    /**
     * Deletes the files the attachment fragment generated when the user leaves through the exit
     * button.
     */
    override fun onExistButtonClick() {
        attachmentFragment?.deleteGeneratedFiles()
    }

    /**
     * A keyboard at least SOFT_KEY_MIN_HEIGHT tall is treated as open. With the keyboard open
     * throughout, calls run at about 0, 50, 100 and 150 ms; the fourth sees tryCount 3 and jumps
     * anyway.
     */
    override fun gotoSelectTopicActivity() {
        if (VoiceInputUtil.getKeyboardHeightNow(this) >= VoiceInputUtil.SOFT_KEY_MIN_HEIGHT && tryCount < 3) {
            // 键盘展开时稍后重试，最多 3 次
            runOnUIThread(Runnable {
                gotoSelectTopicActivity()
            }, 50L)
            tryCount++
        } else {
            tryCount = 0
            jumpToSelectTopic()
        }
    }

    private fun isPubImg() = publishType == "pub_type_img"

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Both extras must be present before anything is inserted; a cancelled pick inserts
        // nothing.
        if ( requestCode == PubAtUserActivity.REQ_CODE && resultCode == RESULT_OK) {
            // 增加特殊字符串
            val at_id = data?.getStringExtra("user_at_id")
            val nick = data?.getStringExtra("user_at_nick")
            if (at_id != null && nick != null) {
                insertAtUser(at_id, nick)
            }
        }
    }

    /**
     * 选择照片后，回调路径
     */
    override fun onTakePhotoSuccess(compressPath: String, sourcePath: String) {
        super.onTakePhotoSuccess(compressPath, sourcePath)
        // The compressed and source paths go to the fragment with true as the third argument.
        attachmentFragment?.addImagePath(compressPath, sourcePath, true)
    }

    override fun initListener() {
        super.initListener()

        bindContentTextChangeListener()

        mPublishCloseLayout.setOnClickListener(mCLickListener)

        // The topic entry is clickable only while isTopicEmpty is set, which getIntentData sets to
        // true.
        mPublishTopicLayout.isEnabled = isTopicEmpty
        mPublishTopicLayout.setOnClickListener {
            PubWeiboBossController.traceClick("boss_weibo_editor_add_topic", getBossType())
            AlveLiaReporter.topicPublishPageTopicModuleClick()
            gotoSelectTopicActivity()
        }

        mPublishProductLayout?.setOnClickListener {
            navToProductActivity()
        }

        // Inserts "@" at the cursor, which the content watcher sees as one inserted "@" and
        // answers by opening the picker.
        atItem?.setOnClickListener {
            mContentEdt.text?.insert(mContentEdt.selectionStart, "@")
        }
    }

    override fun quitActivity() {
        // Only video posts report RESULT_OK to the caller; the fragment is cleared after the base
        // class has quit.
        if (!isPubImg()) {
            setResult(RESULT_OK)
        }
        super.quitActivity()
        attachmentFragment?.clear()
    }

    /**
     * With no intent or no extras it returns early, keeping the defaults; textPicWeibo then stays
     * null and isTopicEmpty is untouched. Any exception is printed and leaves the fields as set up
     * to that point.
     */
    override fun getIntentData() {
        try {
            val intent = intent ?: return
            val bundle = intent.extras

            if (bundle == null) {
                return
            }
            // 默认图文
            publishType = bundle.getString("key_pub_type", "pub_type_img")
            if (publishType == "pub_type_video") {
                // The video path is read only for "pub_type_video"; for other types it stays null.
                videoPath = bundle.getString("pub_video_album_path", "")
            }
            if (containsKey(bundle, "REQUEST_PIC_HINT_LENGTH")) {
                mHintLength = bundle.getInt("REQUEST_PIC_HINT_LENGTH", 1)
            }
            if (containsKey(bundle, "REQUEST_TOPIC_ID")) {
                topicId = bundle.getString("REQUEST_TOPIC_ID", "-1")
            }
            if (containsKey(bundle, "REQUEST_TOPIC_NAME")) {
                topicName = bundle.getString("REQUEST_TOPIC_NAME", "")
            }
            if (containsKey(bundle, "REQUEST_TOPIC_TYPE")) {
                topicType = bundle.getString("REQUEST_TOPIC_TYPE", "-1")
            }
            if (containsKey(bundle, "REQUEST_ALBUM_ID")) {
                albumId = bundle.getString("REQUEST_ALBUM_ID", "-1")
            }
            if (containsKey(bundle, "REQUEST_IS_SHOW_TOPIC_ENTRANCE")) {
                isShowTopicEntrance = bundle.getBoolean("REQUEST_IS_SHOW_TOPIC_ENTRANCE", true)
            }
            if (containsKey(bundle, "REQUEST_TOPIC_KEY_NAME")) {
                topicKeyName = bundle.getString("REQUEST_TOPIC_KEY_NAME",
                    getString(R.string.publish_topic_default_name))
            }
            // A key name that is empty after reading the extras falls back to the default name.
            if (StringUtil.isEmpty(topicKeyName)) {
                topicKeyName = getString(R.string.publish_topic_default_name)
            }
            if (containsKey(bundle, "com.tencent.news.write.channel")) {
                channelId = bundle.getString("com.tencent.news.write.channel", "")
            }
            hintText = bundle.getString("pub_txt_wb_default_hint", resources.getString(R.string.publish_text_weibo))

            if (containsKey(bundle, "max_photo_count")) {
                maxPhotoCount = bundle.getInt("max_photo_count", 9)
            }

            // Prepares the shared post object that createTextPicWeibo later fills.
            if (textPicWeibo == null) {
                textPicWeibo = TextPicWeibo()
            }

            isTopicEmpty = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * publishFontNum is dereferenced with !!, so it must already be found by initView. The input
     * filter caps content at maxTextLength + 2 characters, e.g. 2002 by default, while the watcher
     * warns from 2000.
     */
    override fun applyTheme() {
        QNImmersiveHelper.addImmersivePadding(mRootView, this, 1)
        publishFontNum!!.text = String.format("0/%s", maxTextLength)
        mContentEdt.setSelectAllOnFocus(true)
        mContentEdt.hint = hintText
        mContentEdt.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxTextLength + 2))
        mPublishTopicTitle.text = String.format(getString(R.string.publish_topic_choice), topicKeyName)
        mPublishTopicTips.text = String.format(getString(R.string.publish_topic_tips), topicKeyName)
        refreshPublishButtonState(canPublish())
        ViewUtil.setVisibleOrGone(mTopicContainer, isShowTopicEntrance)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        Log.d("dev_user_c", "on create")
        PubWeiboBossController.traceClick("boss_weibo_pub_expose", "pic")

        // The page is bound only when the report service exists; otherwise this step is skipped.
        if (mReportService != null) {
            val pp = Properties()
            pp["pageId"] = "pg_publish"
            pp["pageObject"] = this@PubTextWeiboActivity
            pp["pub_type"] = "weibo"
            mReportService.report("bindPage", pp)
        }

        // 初始化 上报要点
        initReportInfo()
    }

    /**
     * Reports the page with the user id and registers the close and publish buttons for click
     * reporting; the publish button's parameters come from a provider called on demand.
     */
    private fun initReportInfo() {
        PageReport.Builder()
            .withPage(this, "pg_huo_release")
            .withParam("user_id", UserInfoUtil.getCoralUid())
            .report()

        ElementReport.Builder()
            .setElement(mPublishCloseLayout, "em_huo_return")
            .setEnableClick(true)
            .report()

        ElementReport.Builder()
            .setElement(mPublishTv, "em_huo_release")
            .setElementParams(object : DynamicParamsProvider {
                // Each call rebuilds the post, which overwrites the shared textPicWeibo (publish
                // time included) or replaces videoWeibo. A copy is returned so the caller cannot
                // change reportWeiboParams; when validation failed, the previous map or an empty
                // one is returned.
                override fun getElementDynamicParams(): MutableMap<String, Any> {
                    if (isPubImg()) {
                        buildPicReportParams(createTextPicWeibo())
                    } else {
                        buildVideoReportParams(createVideoWeibo())
                    }
                    return HashMap(reportWeiboParams ?: HashMap())
                }
            })
            .setEnableClick(true)
            .report()
    }

    private fun jumpToSelectTopic() {
        // Starts topic selection with request code 1002, passing the topics chosen so far as JSON.
        val intent = Intent(this, SolraLiaActivity::class.java)
        intent.putExtra("from", "pubSystem")
        intent.putExtra("TOPIC_LIST_DATA", toJson(this.mTopicLists))
        this.startActivityForResult(intent, 1002)
    }

    /**
     * Hides the cover when there is no video path; otherwise Glide loads the local file as a file
     * Uri into the cover view.
     */
    private fun loadVideoCover() {
        videoCoverContainer = findViewById(R.id.rlVideoCoverContainer)
        videoCoverView = findViewById(R.id.ivVideoCover)

        if (videoPath.isNullOrEmpty()) {
            videoCoverContainer?.visibility = View.GONE
        } else {
            videoCoverContainer?.visibility = View.VISIBLE
            videoCoverView?.let { coverView ->
                Glide.with(coverView).load(Uri.fromFile(File(videoPath!!))).into(coverView)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the product count on return from the product picker: zero hides the tip, more
        // shows the count. A null selection leaves the tip as it is.
        val ids = ProductListViewModel.selectedData
        ids?.apply {
            val size = ids.size
            if (size == 0) {
                mPublishProductTips.visibility = View.GONE
            } else {
                mPublishProductTips.visibility = View.VISIBLE
                mPublishProductTips.text = resources.getString(R.string.publish_product_choice, size.toString())
            }
        }
    }

    companion object {
        const val KEY_PUBLISH_TYPE = "PUBLISH_TYPE"

        // 来自点击操作
        const val PUB_FROM_CLICK_ACTION = 1
    }

    /**
     * Compares only the presenter result code; null gives false and no tip is shown.
     */
    private fun checkPicWeiboValid(textPicWeibo: TextPicWeibo?): Boolean {
        if (textPicWeibo == null) {
            return false
        }
        return getPresenter().checkValid(textPicWeibo, maxTextLength, maxPhotoCount).code == ErrorCode.SUCCESS.code
    }

    /**
     * The presenter check runs first and shows its own message; the post's own checkValid then
     * covers the pictures with a separate tip. The !! is reached only after the presenter accepted
     * the post.
     */
    private fun validatePicWeibo(textPicWeibo: TextPicWeibo?): Boolean {
        val validCode = getPresenter().checkValid(textPicWeibo, maxTextLength, maxPhotoCount)
        if (validCode.code != ErrorCode.SUCCESS.code) {
            TipsToast.getInstance().showTextTips(validCode.errorMsg)
            return false
        }

        val isValid = textPicWeibo!!.checkValid()
        if (!isValid) {
            TipsToast.getInstance().showTextTips(getString(R.string.weibo_pics_invalid))
            return false
        }
        return true
    }

    private fun createTextPicWeibo(): TextPicWeibo {
        val mTitle = publishTitle?.text.toString()
        val mAbstract = mContentEdt.actualContent
        val paths = attachmentFragment?.compressImagePaths
        val localPathList = ArrayList<String>()
        // Only paths not starting with "http" are kept as local, so both "http" and "https"
        // entries are left out.
        if (paths != null && paths.size > 0) {
            for (path in paths) {
                if (!path.startsWith("http")) {
                    localPathList.add(path)
                }
            }
        }

        if (textPicWeibo == null) {
            textPicWeibo = TextPicWeibo()
        }
        // The same TextPicWeibo, normally from getIntentData, is overwritten on every call, not
        // created anew. Report building and publishing share this instance.
        textPicWeibo!!.mText = mTitle
        textPicWeibo!!.mAbstract = mAbstract
        textPicWeibo!!.putLocalPath(localPathList)
        // Products are cloned so later changes to the shared selection do not alter the post.
        textPicWeibo?.publishSelectedProducts = ProductListViewModel.selectedData?.mapTo(ArrayList()) { it.clone() }
        // When the fragment's GIF has an img200, gifs is replaced by a one-item list; otherwise
        // gifs keeps what an earlier build left.
        attachmentFragment?.gif?.let {
            if (it.img200 != null) {
                textPicWeibo!!.gifs = ArrayList()
                textPicWeibo!!.gifs.add(it.img200)
            }
        }
        textPicWeibo!!.checkPathsAndUrlsDiff()
        // Publish time is stored in whole seconds since the epoch.
        textPicWeibo!!.mPubTime = System.currentTimeMillis() / 1000
        textPicWeibo!!.mLetMoveOn = false
        textPicWeibo!!.mLocationItem = mLocationItem
        textPicWeibo!!.pubFromScene = PUB_FROM_CLICK_ACTION
        return textPicWeibo!!
    }

    /**
     * Builds a new post every call and stores it in videoWeibo; products are cloned as in the
     * picture build, and mVideoFrom is the string "1".
     */
    private fun createVideoWeibo(): VideoWeibo {
        val tmp = VideoWeibo()
        tmp.initDefault()
        tmp.mTitle = publishTitle?.text.toString()
        tmp.mAbstract = mContentEdt.actualContent
        tmp.mPubTime = System.currentTimeMillis() / 1000
        tmp.mVideoLocalPath = videoPath
        tmp.mVideoFrom = 1.toString()

        tmp.publishSelectedProducts = ProductListViewModel.selectedData?.map {
            it.clone()
        }?.let {
            arrayListOf<PublishSelectedProduct>().apply {
                addAll(it)
            }
        }

        videoWeibo = tmp
        return videoWeibo!!
    }

    fun loadThemeWhenNecessary() {

    }

    /**
     * Packs the shared post into a PublishItem with type "3", empty subtitle and region, one image
     * tag per local picture, the chosen location and a single tag "1".
     */
    private fun createPubItem(): PublishItem {
        // 图片标签
        val imageTags = getImageTags()

        // 共通信息
        val type = "3"
        val title = textPicWeibo?.mText ?: ""
        val subTitle = ""
        val region = ""

        // 图片内容
        val picItem = ImageItem(tags = imageTags)

        // 地址信息
        val locationItem = getLocation()

        // 标签信息
        val tagItem = getTags()

        // 一起打包
        return PublishItem(type, title, subTitle, region, picItem, locationItem, tagItem)
    }

    /**
     * Returns one tag per entry of mPicLocalPaths, in the same order; a picture with no upload
     * result in mPicUrlMap gets an empty image id and url.
     */
    private fun getImageTags(): List<ImageTagItem> {
        if (textPicWeibo == null) {
            return emptyList()
        }

        val picList = textPicWeibo!!.mPicLocalPaths ?: return emptyList()
        val tagItems = ArrayList<ImageTagItem>(picList.size)
        for (image in picList) {
            val uploadRes = image.url?.let { textPicWeibo?.mPicUrlMap?.get(it) }
            val imageId = uploadRes?.image_id ?: ""
            val uploadUrl = uploadRes?.url ?: ""
            tagItems.add(ImageTagItem(imageId, url = uploadUrl))
        }
        return tagItems
    }

    /**
     * Copies address, latitude and longitude from the current mLocationItem.
     */
    private fun getLocation(): LocationItem {
        val location = mLocationItem.address
        val lat = mLocationItem.lat
        val lng = mLocationItem.lng
        return LocationItem(location = location, latitude = lat, longitude = lng)
    }

    private fun getTags(): List<TagItem> {
        val tagItem = TagItem("1")
        return listOf(tagItem)
    }

    /**
     * Uses the same validity check as publishing; content_type is 2 and all_pic_num is fixed at 1,
     * while topics and at-users use the same "|" encoding as the picture params.
     */
    private fun buildVideoReportParams(videoWeibo: VideoWeibo) {
        val videoService = VideoPublishManager.getInstance()
        if (!videoService.isValid(videoWeibo)) {
            return
        }

        val params = mutableMapOf<String, Any>()
        params["article_title"] = videoWeibo.mTitle ?: ""
        params["article_text"] = videoWeibo.mAbstract ?: ""
        params["content_type"] = 2
        params["all_pic_num"] = 1

        var tagListStr = ""
        mTopicLists.forEach {
            tagListStr = "$tagListStr${it.id}|"
        }
        params["tag_list"] = tagListStr

        var atUserStr = ""
        mContentEdt.insertModelList.forEach {
            if (it is AtInsertModel) {
                atUserStr = "$atUserStr${it.item.first}|"
            }
        }
        params["user_list"] = atUserStr

        reportWeiboParams = params
    }

}
