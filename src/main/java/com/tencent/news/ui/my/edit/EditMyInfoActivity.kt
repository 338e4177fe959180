/*
 * Runs the profile editing screen, covering avatar, nickname, description, gender, birthday and
 * resident location, and submits the edited values to the server. Loading starts in onCreate:
 * views are bound, stored GuestInfo fills the fields as a baseline, and text watchers keep the
 * counters and submit-button style in step with each keystroke. The date picker, gender view and
 * location page report back into mutable fields (sex, birthYear/Month/Day, province/city), and
 * submitProfile reads those fields, falling back to the stored GuestInfo for any left unset.
 * Results arrive asynchronously as sticky-bus events for the profile update and the avatar upload,
 * and both subscriptions end when the activity is destroyed. On exit, checkUnsavedChanges compares
 * the current state with the stored baseline to decide whether a discard prompt is needed.
 */
package com.tencent.news.ui.my.edit

import android.annotation.SuppressLint
import android.app.Activity
import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.util.Pair
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.tencent.news.R
import com.tencent.news.job.image.RoundedAsyncImageView
import com.tencent.news.model.pojo.GuestInfo
import com.tencent.news.model.pojo.ImageType
import com.tencent.news.ui.BaseActivity
import com.tencent.news.ui.view.settingitem.SettingItemView
import com.tencent.news.ui.view.settingitem.SettingItemView4Gender
import com.tencent.news.ui.view.titlebar.TitleBarType1
import com.tencent.qqlive.module.videoreport.inject.dialog.ReportProgressDialog
import com.trello.rxlifecycle.android.ActivityEvent

import app.image.manager.ImageManager.ImageContainer
import app.image.util.ImageUtils2
import app.log.upload.UploadLog
import app.prefs.RedPacketPrefs
import app.rx.StickyEventBus
import g.p.e0.d2.login.AbsLoginSubscriber
import app.usercenter.datepicker.DatePickerFragment
import app.usercenter.nav.UserCenterEntryUtils
import app.user.profile.UserProfileHelper
import app.user.profile.event.UserLogoUploadEvent
import app.user.profile.event.UserProfileUpdateEvent
import app.user.profile.network.UserProfileUpdater
import app.user.session.LoginDispatcher
import app.user.session.UserInfoManager
import app.core.lib.util.DeviceConfig
import app.util.DialogUtils
import app.netutil.StringUtils
import app.util.TouchAreas
import app.permission.PermissionFeature
import app.permission.PermissionPrompts
import app.permission.PermissionRequests
import tips.toast.TipsToast2
import g.p.l0.a.netstatus.NetStatusUtils
import report.api.click.ClickReporter
import rx.functions.Action1

import java.util.Calendar
import java.util.Locale

/**
 * Gets gender picks through SexSelectListener.whenSelectedGender and birthday picks through
 * OnDateSetListener.onDateSet, so the gender view and the date picker fragment call straight back
 * into this activity.
 */
class EditMyInfoActivity : BaseActivity(), SettingItemView.SexSelectListener, DatePickerDialog.OnDateSetListener {

    // 编辑基本资料界面的相关

    private val typeLocation = 1

    private val TAG = "EditMyInfoActivity"

    /**
     * Nickname length limit in UTF-16 chars; no input filter enforces it, so longer text can be
     * typed, but it is shown in red and submitInfo silently refuses it.
     */
    private val MAX_NICK_LENGTH = 12

    /**
     * Description limit; going past it only recolours the counter and restyles the submit button.
     */
    private val MAX_DESC_LENGTH = 200

    private val UPGRADING_TIPS = "功能升级中 请稍后重试"

    // 头部的区域
    /**
     * 顶部拦
     */
    internal lateinit var titleBar: TitleBarType1

    /**
     * 用户头像
     */
    internal lateinit var headImage: RoundedAsyncImageView

    /**
     * 提交按钮
     */
    private lateinit var submitButton: Button

    /**
     * 遮罩
     */
    private lateinit var bottomLayout: ViewGroup

    /**
     * 选择头像的弹窗
     */
    private lateinit var bottomMenuLayout: ViewGroup

    /**
     * 从图库选择头像
     */
    private lateinit var bottomSelectPhotoView: TextView

    /**
     * 取消选择
     */
    private lateinit var bottomCancel: TextView

    // 昵称、描述、性别、生日的布局
    /**
     * 描述编辑
     */
    private lateinit var descEdit: EditText

    /**
     * 描述统计
     */
    private lateinit var descCountView: TextView

    /**
     * 昵称统计文本
     */
    private lateinit var nickCountView: TextView

    /**
     * 昵称编辑框
     */
    private lateinit var nickEdit: EditText

    /**
     * 性别
     */
    private lateinit var sexItem: SettingItemView4Gender

    /**
     * 生日
     */
    private lateinit var birthdayItem: SettingItemView

    /**
     * 常住地
     */
    private lateinit var locationItem: SettingItemView

    // 数据区
    /**
     * 提交进度对话框
     */
    private var progressDialog: ProgressDialog? = null

    /**
     * 新的头像路经
     */
    private var headImgUrl: String? = null

    /**
     * 性别
     */
    private var sex: Int = 0

    /**
     * Built lazily by applyTallItemLayout and then reused, so every view given to that method
     * shares this one params instance.
     */
    private var itemLayoutParams: LinearLayout.LayoutParams? = null

    /**
     * Created on the first real submit and kept for later ones; its results come back through
     * UserProfileUpdateEvent, not a return value.
     */
    private var infoSubmitter: UserProfileUpdater? = null

    /**
     * 所在省市
     */
    var province: String? = ""
    /**
     * Current resident location as chosen on this screen; empty means unset, and submitProfile
     * then sends the stored GuestInfo value instead. updateLocationText rewrites both fields
     * whenever the display is refreshed.
     */
    var city: String? = ""

    /**
     * 家乡
     */
    var hometownProvince: String? = ""
    /**
     * Set only by the location page result for type 2; nothing else on this screen reads or shows
     * them.
     */
    var hometownCity: String? = ""

    /**
     * 出生年，月，日的原始记录
     */
    var birthYear = -1
    /**
     * -1 in any of the three birth fields means "no date", and getBirthdayString then returns
     * null. applyBirthday fills them with a 1-based month; onDateSet stores the picker values as
     * received.
     */
    var birthMonth = -1
    var birthDay = -1

    var initialized = false

    /**
     * 用户信息
     */
    private var guestInfo: GuestInfo? = null

    /**
     * Binds every view and wires its listeners, then calls loadUserInfo last. That order matters
     * because setting the stored text fires the watchers, which touch the counters and
     * submitButton, so all of those must already be assigned.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initView() {
        // Created once and reused for each submit; dismissProgressDialog closes it when the update
        // result event arrives.
        progressDialog = ReportProgressDialog(this, R.style.Common_Dialog)
        titleBar = findViewById<View>(R.id.detail_title_bar) as TitleBarType1
        titleBar?.run {
            setTitleText("编辑资料")
            hideBottomDivider()
        }

        headImage = findViewById<View>(R.id.head_img) as RoundedAsyncImageView
        headImage?.run {
            setOnClickListener {
                showBottomLayoutAndHideKeyboard()
                ClickReporter.getInstance().reportClick(it)
            }
        }

        descEdit = findViewById<View>(R.id.descEdit) as EditText

        descCountView = findViewById<View>(R.id.descCanInput) as TextView
        // afterTextChanged fires on typing and on setText alike, so the counter and submit-button
        // style also update when loadUserInfo fills the field.
        descEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateDescCount()
            }
        })

        nickEdit = findViewById<View>(R.id.nickEdit) as EditText

        // Enlarges the nickname field's tap area through its parent by 32dp on the bottom edge
        // only.
        TouchAreas.expandTouchAreaOnParent(nickEdit, 0, 0, 0, DeviceConfig.dpToPx(32))
        nickEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateNickCount()
            }
        })

        // 只支持汉字，字母，数字和下划线。
        val filter = object : InputFilter {
            // Returning "" drops the whole inserted chunk when any char in it is not a letter,
            // digit or underscore; returning null keeps the input unchanged. Han characters count
            // as letters in Character.isLetterOrDigit, so they pass. Example: pasting "ab-c"
            // inserts nothing at all, not "abc".
            override fun filter(
                source: CharSequence,
                start: Int,
                end: Int,
                dest: Spanned?,
                dstart: Int,
                dend: Int
            ): CharSequence? {
                for (index in start until end) {
                    if (!Character.isLetterOrDigit(source[index]) && !(Character.toString(source[index]) == "_")) {
                        return ""
                    }
                }
                return null
            }
        }
        // Replaces any filters set from the layout, so this is the only filter on the nickname
        // field.
        nickEdit.filters = arrayOf(filter)

        nickCountView = findViewById<View>(R.id.nickCanInput) as TextView
        // The counter is visible only while its field has focus; refreshing on focus change also
        // recomputes the colours and button style.
        nickEdit?.setOnFocusChangeListener { v, hasFocus ->
            nickCountView.visibility = if (hasFocus) View.VISIBLE else View.GONE
            updateNickCount()
        }

        descEdit?.setOnFocusChangeListener { v, hasFocus ->
            descCountView.visibility = if (hasFocus) View.VISIBLE else View.GONE
            updateDescCount()
        }

        sexItem = findViewById<View>(R.id.userSex) as SettingItemView4Gender

        // Registers this activity as the gender callback; applySex registers it again every time a
        // gender is applied.
        sexItem?.setSelectedSexEvent(this@EditMyInfoActivity)

        // Gender uses the taller shared row params, while birthday and location each get their own
        // shorter params.
        applyTallItemLayout(sexItem)

        birthdayItem = findViewById<View>(R.id.birthDay) as SettingItemView

        applyShortItemLayout(birthdayItem)

        // Seeds the picker with the current birth fields (possibly all -1) and routes the chosen
        // date to onDateSet.
        birthdayItem?.setOnClickListener {
            val dialogFragment = DatePickerFragment()
            dialogFragment.setDate(birthYear, birthMonth, birthDay)
            dialogFragment.setOnDateSetListener(this@EditMyInfoActivity)
            dialogFragment.show(supportFragmentManager, "datePicker")
            ClickReporter.getInstance().reportClick(it)
        }

        locationItem = findViewById<View>(R.id.location) as SettingItemView
        applyShortItemLayout(locationItem)
        // The no-network toast does not stop the flow; the location page is opened either way.
        locationItem?.setOnClickListener {
            if (!NetStatusUtils.isConnected()) {
                TipsToast2.getInstance().showTips(resources.getString(R.string.nonet_tips))
            }
            startLocationPage(typeLocation)
            ClickReporter.getInstance().reportClick(it)
        }

        submitButton = findViewById<View>(R.id.submit) as Button

        // Tap reporting happens after submitInfo returns, so it runs even when submission is
        // refused.
        submitButton?.setOnClickListener {
            submitInfo()
            ClickReporter.getInstance().reportClick(it)
        }
        bottomLayout = findViewById<View>(R.id.layoutBottom) as ViewGroup
        bottomMenuLayout = findViewById<View>(R.id.layoutBottomMenu) as ViewGroup

        bottomSelectPhotoView = findViewById<View>(R.id.bottomSelectPhoto) as TextView
        bottomCancel = findViewById<View>(R.id.bottomCancel) as TextView
        // The bottom layout acts as a scrim: a tap anywhere on it closes the avatar menu.
        bottomLayout?.setOnClickListener {
            hideBottomLayout()
            ClickReporter.getInstance().reportClick(it)
        }

        // Only the album option is wired here; the menu's cancel view gets no listener in this
        // method.
        bottomSelectPhotoView?.setOnClickListener {
            selectPhotoFromAlbumInternal()
            ClickReporter.getInstance().reportClick(it)
        }
        // Must come after every view lookup, since it writes into the edit fields and setting
        // items.
        loadUserInfo()
    }

    /**
     * 校验给定的日期字符串，为空或无法解析为日期时返回 null
     * @param raw 待校验的字符串
     * @return 空或合法的字符串
     */
    private fun nullIfBlank(raw: String?): String? {
        // Example: "1990-03-07" parses and is returned; null, "" or a string parseDate rejects
        // gives null, so callers can test one value for "usable date".
        return when {
            StringUtils.isEmpty(raw) -> null
            StringUtils.parseDate(raw) == null -> null
            else -> raw
        }
    }

    private fun updateNickCount() {
        // Counts getTrimmedText length, so leading and trailing spaces count too. Example: "abc"
        // gives "3/12" in grey; 0 or 13+ chars turn the field and the counter red.
        val length = if (nickEdit.text != null && getTrimmedText(nickEdit).length > 0) {
            getTrimmedText(nickEdit).length
        } else {
            0
        }
        if (length <= 0 || length > MAX_NICK_LENGTH) {
            nickEdit.setTextColor(ContextCompat.getColor(this, R.color.color_ff2344))
            nickCountView.setTextColor(ContextCompat.getColor(this, R.color.color_ff2344))
        } else {
            nickEdit.setTextColor(ContextCompat.getColor(this, R.color.text_color_222222))
            nickCountView.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_969ba3
                )
            )
        }
        nickCountView.text = "$length/$MAX_NICK_LENGTH"
        // Each counter refresh also restyles the submit button, so the nickname and description
        // watchers both keep it current.
        updateSubmitButtonState()
    }

    private fun updateDescCount() {
        val length = if (descEdit.text != null && getTrimmedText(descEdit).length > 0) {
            getTrimmedText(descEdit).length
        } else {
            0
        }
        // Only the counter turns red past 200; the description text itself keeps its colour,
        // unlike the nickname field.
        if (length <= MAX_DESC_LENGTH) {
            descCountView.setTextColor(ContextCompat.getColor(this, R.color.color_969ba3))
        } else {
            descCountView.setTextColor(ContextCompat.getColor(this, R.color.color_ff2344))
        }
        descCountView.text = "$length/$MAX_DESC_LENGTH"
        updateSubmitButtonState()
    }

    /**
     * Returns the field text as is, with no whitespace removed, or "" when the field, its text or
     * the text content is null or empty.
     */
    private fun getTrimmedText(text: EditText?): String {
        return if (text != null && text.text != null && !StringUtils.isEmpty(text.text.toString())) {
            text.text.toString()
        } else {
            ""
        }
    }

    private fun isNickValid(isShowAllowCountTips: Boolean = true): Boolean {
        // Non-empty and at most MAX_NICK_LENGTH chars; the parameter has no effect on the result.
        return !StringUtils.isEmpty(getTrimmedText(nickEdit)) &&
            getTrimmedText(nickEdit).length <= MAX_NICK_LENGTH
    }

    private fun getBirthdayString(): String? {
        // Zero-pads each part, with Locale.CHINA fixing the digits. Example: 1990, 3, 7 gives
        // "1990-03-07"; any -1 field gives null.
        return if (birthYear == -1 || birthMonth == -1 || birthDay == -1) {
            null
        } else "${String.format(
            Locale.CHINA, "%04d",
            birthYear
        )}-${String.format(Locale.CHINA, "%02d", birthMonth)}-${String.format(
            Locale.CHINA, "%02d", birthDay
        )}"
    }

    /**
     * Province, then ":city" only when city is not blank. Example: "Guangdong" + "Shenzhen" gives
     * "Guangdong:Shenzhen"; a blank city gives just "Guangdong". checkUnsavedChanges compares this
     * with the stored location.
     */
    private val locationDisplay: String
        get() = "${StringUtils.nullToEmpty(province)}${if (StringUtils.isBlank(
                city
            )
        ) "" else ":$city"}"

    private val hometownDisplay: String
        get() = "${StringUtils.nullToEmpty(hometownProvince)}${if (StringUtils.isBlank(
                hometownCity
            )
        ) "" else ":$hometownCity"}"

    /**
     * 打开地区选择页
     * @param type 选择地区的 类型
     */
    private fun startLocationPage(type: Int) {
        // Goes straight to afterPermissionOk; no permission check happens on this path.
        afterPermissionOk(type)
    }

    /**
     * 拉起登录
     */
    private fun sendEvent(subscriber: AbsLoginSubscriber?) {
        // With a null subscriber, nothing here hears the login result; callers either return or
        // finish afterwards.
        LoginDispatcher.launchLogin(subscriber)
    }

    /**
     * 去除昵称中不支持的字符，点击提交时给出悬浮窗提示
     * @param isClickSubmit 是否是点击提交
     */
    private fun validateNickname(isClickSubmit: Boolean) {
        val tempPair = sanitizeNickname()
        tempPair?.let {
            if (it.first != null && it.first!!) {
                nickEdit?.setText(it.second?.trim())
            }
        }
        if (isClickSubmit) {
            TipsToast2.getInstance().showGatedTips("昵称中含有不支持的字符，已去除")
            logInfo("nickInputValidForFirstClick() 昵称中含有不支持的字符，已去除")
        }
    }

    /**
     * 更新提交按钮状态
     */
    private fun updateSubmitButtonState() {
        // Uses the same rules as the two counters: nickname 1..12 and description ≤200 select the
        // active background, and anything else the inactive one. Only the background changes; the
        // button stays clickable.
        val appDescEditTextLength =
            if (descEdit.text == null || getTrimmedText(descEdit).length <= 0) {
                0
            } else {
                getTrimmedText(descEdit).length
            }
        val appNickNameEditTextLength =
            if (nickEdit.text == null || getTrimmedText(nickEdit).length <= 0) {
                0
            } else {
                getTrimmedText(nickEdit).length
            }
        if (appDescEditTextLength > MAX_DESC_LENGTH ||
            appNickNameEditTextLength > MAX_NICK_LENGTH ||
            appNickNameEditTextLength <= 0
        ) {
            submitButton?.background = ContextCompat.getDrawable(
                this,
                R.drawable.bg_edit_profile_nagtive
            )
        } else {
            submitButton?.background = ContextCompat.getDrawable(
                this,
                R.drawable.bg_edit_active_profile
            )
        }
    }

    /**
     * 逐字对昵称中不满足条件的字符，做出处理，使昵称合法
     * @return  可能为 null，调用方需做非空处理
     */
    private fun sanitizeNickname(): Pair<Boolean, String>? {
        // Returns null for a null or blank field; otherwise keeps Chinese chars, letters, digits
        // and '_' and reports whether any char was dropped. Example: "a b_" gives (true, "ab_").
        nickEdit?.run {
            if (text == null) {
                return@run
            }
            val nickName = text.toString()
            if (StringUtils.isBlank(nickName)) {
                return@run
            }
            val chars = nickName.toCharArray()
            return if (chars.isNotEmpty()) {
                val tempSB = StringBuilder()
                var hasReplaced = false
                for (i in chars.indices) {
                    if (StringUtils.isChineseChar(chars[i]) ||
                        Character.isLetterOrDigit(chars[i]) ||
                        chars[i] == '_'
                    ) {
                        tempSB.append(chars[i])
                    } else {
                        hasReplaced = true
                    }
                }
                Pair(hasReplaced, tempSB.toString())
            } else {
                null
            }
        }
        return null
    }

    private fun hideKeyboard() {
        DeviceConfig.hideSoftInput(this)
        descEdit?.clearFocus()
        nickEdit?.clearFocus()
    }

    private fun showBottomLayoutAndHideKeyboard() {
        hideKeyboard()
        // Hides the keyboard first so the bottom menu is not covered; showing it again has no
        // extra effect.
        if (bottomLayout.visibility != View.VISIBLE) {
            bottomLayout.visibility = View.VISIBLE
        }
    }

    private fun hideBottomLayout() {
        if (bottomLayout.visibility == View.GONE) {
            return
        }
        bottomLayout.visibility = View.GONE
    }

    private fun loadHeadImage(url: String?) {
        // A blank URL leaves the current image alone instead of resetting it to the placeholder.
        if (!StringUtils.isBlank(url)) {
            headImage.setUrl(url, ImageType.SMALL_IMAGE, R.drawable.user_center_head_icon)
        }
    }

    private fun setHeadBitmap(bitmap: Bitmap?) {
        if (headImage != null) {
            // Rounds the bitmap before display; this path is fed from onResponse.
            val circleBitmap = ImageUtils2.toCircleBitmap(bitmap)
            headImage.setImageBitmap(circleBitmap)
        }
    }

    /**
     * 打开地区选择页
     * @param currentItem int 地区类型，1：所在地；2：家乡
     */
    fun afterPermissionOk(currentItem: Int) {
        // Passes the current pair for the requested type so the page can preselect it; any type
        // other than 1 or 2 passes empty strings. Request code 121 is what onActivityResult
        // matches on.
        val intent = Intent(this@EditMyInfoActivity, UserProfileLocationActivity::class.java)
        intent.putExtra("type", currentItem)
        var currentProv: String? = ""
        var currentCity: String? = ""
        if (currentItem == typeLocation) {
            currentProv = province
            currentCity = city
        }
        if (currentItem == 2) {
            currentProv = hometownProvince
            currentCity = hometownCity
        }
        intent.putExtra("KEY_4_CURRENT_PROV_ID", currentProv)
        intent.putExtra("KEY_4_CURRENT_CITY_ID", currentCity)
        intent.putExtra("KEY_4_CURRENT_AREA_ID", "")
        // CLEAR_TOP removes any activities above an existing instance of the location page in the
        // task.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        this@EditMyInfoActivity.startActivityForResult(intent, 121)
    }

    private fun selectPhotoFromAlbumInternal() {
        // 选择照片
        val permissionCallback =
            object : PermissionFeature.PermissionCallback() {
                override fun onPermissionGrant(permissionId: Int) {
                    selectPhotoFromAlbumInternal()
                }
            }
        // If request returns true the crop page opens at once in album mode; otherwise the
        // callback runs this method again after a grant, which then passes the check.
        if (PermissionRequests.request(
                this,
                PermissionPrompts.COMMENT_PUBLISH_GALLERY_PROMPT,
                permissionCallback
            )
        ) {
            UserProfileCorpImageActivity.gotoThisActivity(this, "select_photo")
        }
    }

    private fun takePhotoInternal() {
        // 拍摄照片
        val permissionCallback =
            object : PermissionFeature.PermissionCallback() {
                override fun onPermissionGrant(permissionId: Int) {
                    takePhotoInternal()
                }
            }
        if (PermissionRequests.request(
                this,
                PermissionPrompts.COMMENT_PUBLISH_TAKE_PHOTO_PROMPT,
                permissionCallback
            )
        ) {
            UserProfileCorpImageActivity.gotoThisActivity(this, "take_photo")
        }
    }

    /**
     * 提交资料
     */
    private fun submitInfo() {
        // An invalid nickname does nothing at all, with no toast; the red counter is the only
        // hint. The network check comes only after the nickname passes.
        when {
            !isNickValid() -> {
                // nothing
            }
            !NetStatusUtils.isConnected() -> TipsToast2.getInstance().showTips("网络不可用，请检查网络")
            else -> submitProfile()
        }
    }

    private fun submitProfile() {
        logInfo("startSubmitConfirmed()")
        // Uses isMainAvailable here, while checkUserLogin uses isMainLogin; a user failing this
        // check is sent to login and nothing is submitted.
        if (!UserInfoManager.getUserInfo().isMainAvailable) {
            logInfo("startSubmitConfirmed() no login")
            // 未登录状态，进入登录
            sendEvent(null)
            return
        }
        // With no stored GuestInfo, the submit stops quietly before the progress dialog is shown.
        val userInfo = guestInfo ?: return
        if (this.infoSubmitter == null) {
        this.infoSubmitter = UserProfileUpdater()
        }
        progressDialog?.let {
            it.setMessage("提交中...")
            it.show()
        }

        // An unset or unparseable birthday falls back to the stored value, so an untouched
        // birthday is re-sent unchanged instead of being cleared.
        val birthdayString = if (StringUtils.isEmpty(nullIfBlank(getBirthdayString()))) {
            userInfo.birthday
        } else {
            getBirthdayString()
        }
        var constellation: String? = null
        // getConstellation may throw, for example when birthMonth/birthDay are still -1; the
        // exception is swallowed and the stored constellation is used.
        try {
            constellation = StringUtils.getConstellation(birthMonth, birthDay)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val constellationString = if (StringUtils.isEmpty(constellation)) {
            userInfo.constellation
        } else {
            constellation
        }
        // Empty province or city falls back to the stored GuestInfo values one field at a time.
        val provinceStr = if (StringUtils.isEmpty(province)) {
            userInfo.province
        } else {
            province
        }
        val cityStr = if (StringUtils.isEmpty(city)) {
            userInfo.city
        } else {
            city
        }
        // A null headImgUrl (no new upload) is sent as "".
        val headImageUrl = StringUtils.nullToEmpty(this.headImgUrl)
        val nickNameString = StringUtils.nullToEmpty(getTrimmedText(nickEdit))
        val descString = StringUtils.nullToEmpty(getTrimmedText(descEdit))
        // Gender goes as its decimal string, e.g. 1 becomes "1"; the outcome arrives later as a
        // UserProfileUpdateEvent handled in observeEvents.
        infoSubmitter?.updateUserInfo(
            headImageUrl, nickNameString, descString,
            "$sex", provinceStr, cityStr,
            birthdayString,
            constellationString
        )
    }

    /**
     * 加载用户信息
     */
    private fun loadUserInfo() {
        // Also stores the baseline that checkUnsavedChanges and submitProfile fall back to; a null
        // result leaves every field at its layout default.
        this.guestInfo = UserInfoManager.getGuestInfo()
        if (guestInfo == null) {
            return
        }
        guestInfo?.run {
            // Uses the large image size for the first load, while uploads shown later go through
            // loadHeadImage with the small size.
            headImage.setUrl(headimg, ImageType.LARGE_IMAGE, R.drawable.user_center_head_icon)
            if (!StringUtils.isEmpty(nickName)) {
                nickEdit.setText(nickName)
                // setSelection throws if the index exceeds the text the field ends up holding; the
                // failure is logged instead of crashing the screen.
                try {
                    nickEdit.setSelection(nickName.length)
                } catch (e: Exception) {
                    UploadLog.logWarning("EditMyInfoActivity", "setSelecton error", e)
                }
            }
            // The counter is set by hand because it may still be hidden while the watcher's update
            // applies only on focus.
            if (!StringUtils.isBlank(briefDesc)) {
                descEdit.setText(briefDesc)
                descEdit.setSelection(briefDesc.length)
                descCountView.text = "${briefDesc.length}/$MAX_DESC_LENGTH"
            } else {
                descCountView.text = "${0}/$MAX_DESC_LENGTH"
            }
            // These set sex, province/city and the birth fields, which form the starting state for
            // submit and change checks.
            applySex(gender)
            updateLocation(province, city)
            applyBirthday(birthday, constellation)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // setContentView must come before initView's lookups; the login check comes after so that
        // finish() is called on a fully built screen.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.edit_my_info)
        initView()
        checkUserLogin()
        observeEvents()
    }

    private fun checkUserLogin() {
        // Not logged in: launch login and close this screen right away.
        if (!isLoggedIn()) {
            sendEvent(null)
            finish()
        }
    }

    private fun observeEvents() {
        // A sticky bus may replay the last event to a new subscriber; bindUntilEvent(DESTROY) ends
        // the subscription when the activity is destroyed.
        StickyEventBus.getInstance().observe(UserProfileUpdateEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe { infoResultEvent ->
                infoResultEvent?.run {
                    dismissProgressDialog()
                    // Codes 9001 and 2 launch login, yet handling carries on to the success or
                    // failure toast below.
                    if (code == 9001 || code == 2) {
                        sendEvent(null)
                    }
                    // Success shows the server message or a default "submitted, under review"
                    // toast, then leaves the screen.
                    if (success) {
                        if (!StringUtils.isEmpty(message)) {
                            TipsToast2.getInstance().showTips(message)
                        } else {
                            TipsToast2.getInstance().showTips("提交成功，正在审核中")
                        }
                        quitActivity()
                    } else {
                        var errorMsg: String? = if (!StringUtils.isBlank(message)) {
                            message
                        } else {
                            "提交失败，请重新尝试"
                        }
                        // In debug builds with the red-packet debug flag on, the message is
                        // extended with the return code.
                        errorMsg =
                            if (DeviceConfig.isDebugMode() && RedPacketPrefs.isDebug()) {
                                "$errorMsg(RET_CODE：($code), $errorMsg"
                            } else {
                                errorMsg
                            }
                        TipsToast2.getInstance().showTips(errorMsg)
                    }
                }
            }

        // Gets avatar upload results; the upload itself starts outside this class.
        StickyEventBus.getInstance().observe(UserLogoUploadEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : Action1<UserLogoUploadEvent> {
                override fun call(uploadResultEvent: UserLogoUploadEvent?) {
                    uploadResultEvent?.run {
                        val uploadResult = result
                        uploadResult ?: return
                        // Success needs code "0" plus a non-blank h500 scaled URL; that URL is
                        // shown, stored as headImgUrl for submit and change checks, and the menu
                        // is closed. A success code with a blank h500 does nothing.
                        if ("0" == uploadResult.code &&
                            result.data != null &&
                            result.data.scale_image != null
                        ) {
                            val h500 = result.data.scale_image.h500
                            if (!StringUtils.isBlank(h500)) {
                                loadHeadImage(h500)
                                headImgUrl = h500
                                hideBottomLayout()
                            }
                        } else {
                            TipsToast2.getInstance().showGatedTips("图片上传失败，请重新尝试")
                        }
                    }
                }
            })
    }

    /**
     * Dismissing can throw if the dialog's window is already gone; the exception is printed and
     * ignored.
     */
    private fun dismissProgressDialog() {
        progressDialog?.run {
            try {
                dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 设置界面内容的高
     * @param layoutId 目标视图
     */
    private fun applyTallItemLayout(layoutId: View?) {
        // The params object is created on first use and then shared by every item passed here.
        if (itemLayoutParams == null) {
            itemLayoutParams =
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DeviceConfig.getDimensionPixelSize2(R.dimen.D98)
                )
        }
        layoutId?.layoutParams = itemLayoutParams
    }

    private fun applyShortItemLayout(layoutId: View?) {
        // Unlike applyTallItemLayout, each call makes a fresh params object, so these views do not
        // share one.
        layoutId?.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            DeviceConfig.getDimensionPixelSize2(R.dimen.D60)
        )
    }

    /**
     * A null user info counts as logged out because of the == true comparison.
     */
    private fun isLoggedIn(): Boolean {
        val userInfo = UserInfoManager.getUserInfo()
        return userInfo?.isMainLogin == true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK for request 121 is handled; cancelled location picks keep the current
        // values.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                121 -> handleLocationResult(data)
            }
        }
    }

    override fun onError(imageContainer: ImageContainer) {
    }

    override fun onReceiving(imageContainer: ImageContainer, current: Int, total: Int) {

    }

    /**
     * Ignores null containers, missing URLs and recycled bitmaps, since a recycled bitmap cannot
     * be drawn.
     */
    override fun onResponse(imageContainer: ImageContainer?) {
        if (imageContainer != null &&
            imageContainer.getUrl() != null &&
            imageContainer.getBitmap() != null && !imageContainer.getBitmap().isRecycled
        ) {
            setHeadBitmap(imageContainer.getBitmap())
        }
    }

    private fun updateLocation(provice: String?, city: String?) {
        // Joins with ":" even when both parts are empty, e.g. null/null gives ":";
        // updateLocationText then parses this back into province and city.
        val locationString =
            StringUtils.nullToEmpty(provice) + ":" + StringUtils.nullToEmpty(city)
        updateLocationText(locationString)
    }

    private fun applyBirthday(value: String?, constellation: String?) {
        // Only a 10-char value such as "1990-03-07" is parsed; anything else shows the
        // constellation-only prompt in the unchosen colour.
        if (value != null && value.length == 10) {
//        把用户的生日设置到界面上
            try {
                val calendar = StringUtils.parseDate(value)
                calendar?.run {
                    birthYear = get(Calendar.YEAR)
                    // Calendar.MONTH is 0-based, so the +1 stores March as 3, matching
                    // getBirthdayString.
                    birthMonth = get(Calendar.MONTH) + 1
                    birthDay = get(Calendar.DAY_OF_MONTH)
                }
                // The stored constellation is appended with no separator, unlike onDateSet, which
                // adds a space.
                if (!StringUtils.isEmpty(constellation)) {
                    birthdayItem.setRightDesc(
                        UserCenterEntryUtils.formatDate(
                            birthYear,
                            birthMonth,
                            birthDay
                        ) + constellation
                    )
                } else {
                    birthdayItem.setRightDesc(
                        UserCenterEntryUtils.formatDate(
                            birthYear,
                            birthMonth,
                            birthDay
                        )
                    )
                }
                birthdayItem.setRightDescTextColorIfChoose(true)
            } catch (e: Exception) {
                birthdayItem.setRightDesc("仅向访客展示星座")
                birthdayItem.setRightDescTextColorIfChoose(false)
                e.printStackTrace()
            }

        } else {
            birthdayItem.setRightDesc("仅向访客展示星座")
            birthdayItem.setRightDescTextColorIfChoose(false)
        }
    }

    /**
     * 根据用户选择的省市区县进行展示
     * @param location 以冒号分隔的省市
     */
    private fun updateLocationText(location: String) {
        // Also rewrites province and city from the parsed string, so this method sets state as
        // well as the display.
        when {
            StringUtils.isBlank(location) -> {
                locationItem.setRightDesc("选择您的常驻地")
                locationItem.setRightDescTextColorIfChoose(false)
            }

            location.contains(":") -> {
                // 与 String.split 一致，去掉末尾的空段
                val arrays = location.split(":").dropLastWhile { it.isEmpty() }
                // Example: ":" splits to ["", ""], trailing empties are dropped, and the list is
                // empty, so the prompt shows; "Guangdong:" becomes ["Guangdong"], giving city "".
                if (arrays.size <= 0) {
                    locationItem.setRightDesc("选择您的常驻地")
                    locationItem.setRightDescTextColorIfChoose(false)
                } else {
                    arrays.run {
                        province = get(0)
                        city = if (size >= 2) get(1) else ""
                    }
                    locationItem.setRightDesc(String.format("%s %s", province, city))
                    locationItem.setRightDescTextColorIfChoose(true)
                }
            }

            else -> {
                // A string with no ":" is taken as a province alone.
                province = location
                city = ""
                locationItem.setRightDesc(String.format("%s", province))
                locationItem.setRightDescTextColorIfChoose(true)
            }
        }
    }

    private fun formatBirthdayText(
        birthYear: Int,
        birthMonth: Int,
        birthDay: Int,
        constellation: String?
    ): String {
        try {
            return if (!StringUtils.isEmpty(constellation)) {
                UserCenterEntryUtils.formatDate(birthYear, birthMonth, birthDay) + constellation
            } else {
                val constellationStr = StringUtils.getConstellation(this.birthMonth, this.birthDay)
                UserCenterEntryUtils.formatDate(
                    this.birthYear,
                    this.birthMonth,
                    this.birthDay
                ) + " $constellationStr"
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return "仅向访客展示星座"
        }

    }

    private fun hasInfoChanged(): Boolean {
        guestInfo?.run {
            if (!StringUtils.isSameText(headimg, headImgUrl)) {
                // 头像发生改变
                return true
            }
            if (!StringUtils.isSameText(nick, getTrimmedText(nickEdit))) {
                // 昵称发生改变
                return true
            }
            if (!StringUtils.isSameText(userDesc, getTrimmedText(descEdit))) {
                // 描述发生改变
                return true
            }
        }
        return false
    }

    /**
     * Back is handled on key-up: first it closes the avatar menu, otherwise it quits directly
     * without the unsaved-changes prompt. The menu key is consumed and does nothing.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (event?.keyCode == KeyEvent.KEYCODE_BACK) {
            if (bottomLayout.visibility == View.VISIBLE) {
                // 头像选择，还在界面上，取消选择
                hideBottomLayout()
                return true
            } else {
                super.quitActivity()
                return true
            }
        }
        return if (keyCode == KeyEvent.KEYCODE_MENU) {
            true
        } else super.onKeyUp(keyCode, event)
    }

    /**
     * 处理地区选择页返回的结果
     * @param data Intent，type 1：所在地；2：家乡
     */
    private fun handleLocationResult(data: Intent?) {
        // The ID extras are read but only the names are used; type comes from the returned intent,
        // not from the request.
        data?.run {
            var resultForProvId: String? = ""
            var resultForProvName: String? = ""
            var resultForCityId: String? = ""
            var resultForCityName: String? = ""

            if (hasExtra("RESULT_FOR_PROV_ID")) {
                resultForProvId =
                    getStringExtra("RESULT_FOR_PROV_ID")
            }
            if (hasExtra("RESULT_FOR_PROV_NAME")) {
                resultForProvName =
                    getStringExtra("RESULT_FOR_PROV_NAME")
            }
            if (hasExtra("RESULT_FOR_CITY_ID")) {
                resultForCityId =
                    getStringExtra("RESULT_FOR_CITY_ID")
            }
            if (hasExtra("RESULT_FOR_CITY_NAME")) {
                resultForCityName =
                    getStringExtra("RESULT_FOR_CITY_NAME")
            }
            val type = getIntExtra("type", -1)
            // Assigning province/city here and then calling updateLocation re-parses the same
            // values, so the display and fields stay consistent.
            if (type == typeLocation) {
                // 所在地
                province = resultForProvName
                city = resultForCityName
                updateLocation(resultForProvName, resultForCityName)
            }
            // Hometown is stored only; no row on this screen displays it.
            if (type == 2) {
                // 家乡
                hometownProvince = resultForProvName
                hometownCity = resultForCityName
            }
        }
    }

    /**
     * Shows the discard prompt only when ui is true and something changed; otherwise quits at
     * once. Its check passes false, so the "no changes" dialog never appears from here.
     */
    fun quitCheck(ui: Boolean) {
        if (ui && checkUnsavedChanges(false)) {
            val quitDialog =
                DialogUtils.createDefaultDialogBuilder(this)
                    .setMessage("退出后已编辑的内容将不会被保存")
                    .setPositiveButton(
                        "继续编辑",
                        object : DialogInterface.OnClickListener {
                            override fun onClick(dialogInterface: DialogInterface?, i: Int) {
                                if (dialogInterface != null) {
                                    dialogInterface.cancel()
                                }
                            }
                        }
                    )
                    .setNegativeButton(
                        "放弃修改",
                        object : DialogInterface.OnClickListener {
                            override fun onClick(dialogInterface: DialogInterface?, i: Int) {
                                quitActivity()
                            }
                        }
                    ).create()
            // Showing a dialog on a finishing activity can fail, so the prompt is skipped then.
            if (!isFinishing) {
                quitDialog.show()
            }
        } else {
            super.quitActivity()
        }
    }

    /**
     * 检查编辑信息有没有变化
     * @param isClickSubmit 是否点击提交按钮引起的
     * @return 是否有改动
     */
    private fun checkUnsavedChanges(isClickSubmit: Boolean): Boolean {
        // Checks avatar, nickname, description, birthday, gender and location in that order and
        // returns true at the first difference. With no stored GuestInfo it always reports no
        // changes.
        val userInfo = guestInfo ?: return false
        // 头像
        if (!StringUtils.isSameText(userInfo.headimg, this.headImgUrl)) {
            return true
        }
        // 昵称
        if (!StringUtils.isSameText(
                StringUtils.nullToEmpty(userInfo.nickName),
                getTrimmedText(nickEdit)
            )
        ) {
            return true
        }
        // 描述
        if (!StringUtils.isSameText(
                StringUtils.nullToEmpty(userInfo.briefDesc),
                getTrimmedText(descEdit)
            )
        ) {
            return true
        }

        // 生日
        if (userInfo.birthday != null && userInfo.birthday != getBirthdayString()) {
            // A stored null birthday is never counted as changed, even when a date was picked.
            return true
        }
        // 性别
        if (userInfo.gender != sex) {
            return true
        }
        // 常住地
        if (!UserProfileHelper.isSameUserProfile(
                userInfo.province + ":" + userInfo.city,
                locationDisplay
            )
        ) {
            // Location equality is decided by UserProfileHelper, since the stored form always has
            // ":" while locationDisplay drops it when city is blank.
            return true
        }
        // Only a submit-triggered check with nothing changed offers to leave; the method still
        // returns false.
        if (isClickSubmit) {
            val confirmDailog =
                DialogUtils.createDefaultDialogBuilder(this)
                    .setMessage("资料没有改动 是否退出编辑页")
                    .setPositiveButton(
                        "继续编辑",
                        object : DialogInterface.OnClickListener {
                            override fun onClick(dialogInterface: DialogInterface?, i: Int) {
                                if (dialogInterface != null) {
                                    dialogInterface.cancel()
                                }
                            }
                        }
                    )
                    .setNegativeButton(
                        "退出页面",
                        object : DialogInterface.OnClickListener {
                            override fun onClick(dialogInterface: DialogInterface?, i: Int) {
                                if (!isFinishing) {
                                    quitActivity()
                                }
                            }
                        }
                    )
                    .create()
            confirmDailog?.show()
        }
        return false
    }

    /**
     * True for a blank name or one made only of Chinese chars, letters, digits and '_'; false at
     * the first other char.
     */
    private fun isValidNickname(nickname: String, isFromClick: Boolean): Boolean {
        if (!StringUtils.isBlank(nickname)) {
            val chars = nickname.toCharArray()
            if (chars.isNotEmpty()) {
                for (i in chars.indices) {
                    if (StringUtils.isChineseChar(chars[i]) ||
                        Character.isLetterOrDigit(chars[i]) ||
                        chars[i] == '_'
                    ) {
                    } else {
                        return false
                    }
                }
            }
        }
        return true
    }

    private fun acceptsText(text: String): Boolean {
        return true
    }

    private fun canSubmit(): Boolean {
        return true
    }

    private fun logInfo(txt: String) {
        UploadLog.logInfoAlt(TAG, txt)
    }

    private fun checkAllowStatus2(isClickSubmit: Boolean): Boolean {
        if (DeviceConfig.isDebugMode() && RedPacketPrefs.isDebug()) {
            return true
        }
        val userInfo = this.guestInfo ?: return true
        if (userInfo != null && "0" === userInfo.allow_status) {
            if (isClickSubmit) {
                TipsToast2.getInstance().showTips("修改次数已用尽")
            }
            logInfo("checkAllowStatus() allowStatus == 0 修改次数已用尽")
            return false
        }
        return true
    }

    /**
     * Goes through applySex so the view's selection matches the stored sex.
     */
    override fun whenSelectedGender(index: Int) {
        sex = index
        applySex(sex)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        ClickReporter.getInstance().onActivityConfigurationChanged(this, newConfig)
    }

    /**
     * Reports the touch before and after normal dispatch, passing along whether it was consumed,
     * and returns the unchanged dispatch result.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true)
        val isDispatchTouchEventConsumed = super.dispatchTouchEvent(ev)
        ClickReporter.getInstance()
            .onActivityDispatchTouchEvent(this, ev, isDispatchTouchEventConsumed, false)
        return isDispatchTouchEventConsumed
    }

    /**
     * Updates the field first, then the view selection, then registers the callback again.
     */
    private fun applySex(sex: Int) {
        this.sex = sex
        sexItem.setSexSelection(sex, true)
        sexItem.setSelectedSexEvent(this)
    }

    companion object {

        /**
         * 进入“编辑资料”页——当前页面
         *
         * @param ctx 上下文
         */
        @JvmStatic
        fun navigateTEditMyInfoActivity(ctx: Context?) {
            // A null context does nothing; the activity is started without extras.
            ctx?.startActivity(Intent(ctx, EditMyInfoActivity::class.java))
        }
    }

    /**
     * Stores the picked values as received, so later submit and change checks use them. A
     * constellation failure is swallowed and the date shows alone.
     */
    override fun onDateSet(picker: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        this.birthYear = year
        this.birthMonth = month
        this.birthDay = dayOfMonth
        var constellation: String? = null
        try {
            constellation = StringUtils.getConstellation(birthMonth, birthDay)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (!StringUtils.isEmpty(constellation)) {
            birthdayItem.setRightDesc(UserCenterEntryUtils.formatDate(year, month, dayOfMonth) + " " + constellation)
        } else {
            birthdayItem.setRightDesc(UserCenterEntryUtils.formatDate(year, month, dayOfMonth))
        }
        birthdayItem.setRightDescTextColorIfChoose(true)
    }
}
