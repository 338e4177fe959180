/*
 * A reusable focus row (icon, flag, name, description, focus button, share icon). A FocusCard
 * chosen from the bound data fills it, and a CustomLayoutParam can override its sizes and
 * paddings. Construction inflates getLayoutID() and finds children in initView, which subclasses
 * override. setData keeps the current card while it accepts the data, otherwise asks
 * fetchPresenterByData for a new one, then binds and refreshes. setCommonUiParams stores a
 * parameter object and applies it at once, and reLayout applies it again later.
 */
package com.tencent.news.ui.listitem.common.focus;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.newslist.R;
import com.tencent.news.ui.view.CustomFocusBtn;

import app.feed.focus.card.FocusCard;
import app.feed.focus.card.GuestCard;
import app.feed.focus.card.TopicCard;
import app.core.lib.util.DeviceConfig;
import app.util.ThemeManager;
import app.util.ViewUtils;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 嘉宾、话题等关注项的通用view
 */

public class CommonUserView extends FrameLayout {
    public View mRoot = null;

    public RoundedAsyncImageView mMediaIconIv = null;
    public AsyncImageView mLeftIconFlagIv = null;

    public TextView mMediaNameTv = null;
    public TextView mMediaDescTv = null;

    public CustomFocusBtn mFocusBtn = null;

    public ImageView mShareIv = null;

    public Context mContext;
    public FocusCard mPresenter;

    public CustomLayoutParam layoutParam;
    public ThemeManager mThemeSettingsHelper = ThemeManager.getInstance();

    public CommonUserView(@NonNull Context context) {
        this(context, null);
    }

    public CommonUserView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonUserView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // init runs inside the constructor, so subclass overrides of initView and getLayoutID run
        // before that subclass's field initializers.
        init();
    }

    private void init() {
        initView();
        initListener();
    }

    public String getFocusElementId()
    {
        return "em_focus";
    }

    public void applyTheme()
    {
        // The base colors are set before the card refreshes, so any colors the card sets during
        // refresh take precedence.
        mThemeSettingsHelper.setTextColor(mContext, mMediaNameTv, R.color.text_color_222222);
        mThemeSettingsHelper.setTextColor(mContext, mMediaDescTv, R.color.color_666a72);

        if(mPresenter != null) {
            mPresenter.refresh();
        }
    }

    public int getLayoutID()
    {
        return R.layout.view_common_user;
    }

    /**
     * view中view的初始化
     */
    public void initView() {
        mRoot = LayoutInflater.from(mContext).inflate(getLayoutID(), this, true);

        mMediaIconIv = (RoundedAsyncImageView) findViewById(R.id.common_user_media_icon_iv);
        mLeftIconFlagIv = (AsyncImageView) findViewById(R.id.common_user_flag_iv);
        mMediaNameTv = (TextView) findViewById(R.id.common_user_media_name);

        mMediaDescTv = (TextView) findViewById(R.id.common_user_media_desc);

        mFocusBtn = (CustomFocusBtn) findViewById(R.id.common_user_focus_subscribe_btn);

        mShareIv = (ImageView) findViewById(R.id.common_user_share_iv);
    }

    /**
     * 设置数据
     * @param data 需要设置的内容，带入presenter
     */
    public void setData(Object data, String subchannelId, String cellType, Item item) {
        // A card is reused while accepts(data) holds. If no card is found for the data, setData
        // returns without binding.
        if(mPresenter == null || !mPresenter.accepts(data)) {
            mPresenter = fetchPresenterByData(data);
        }
        if(mPresenter == null) return;
        mPresenter.bind(data, subchannelId, cellType, item);
        mPresenter.refresh();
    }

    public void setPresenter(FocusCard presenter) {
        mPresenter = presenter;
    }

    public FocusCard fetchPresenterByData(Object data) {
        // GuestInfo gets a GuestCard and TopicItem gets a TopicCard. Null or any other type gives
        // null, because instanceof is false for null.
        if (data instanceof GuestInfo) {
            return new GuestCard(this);
        } else if (data instanceof TopicItem) {
            return new TopicCard(this);
        }
        return null;
    }

    public void refreshFocusBtnState(){
        if(mPresenter != null)
        {
            mPresenter.refresh();
        }
    }

    public TextView getMediaName(){
        return mMediaNameTv;
    }

    public CustomFocusBtn getFocusBtn()
    {
        return mFocusBtn;
    }

    public void setData(Object data) {
        // Passes an empty channel id, an empty cell type and no item.
        setData(data, "", "", null);
    }

    /**
     * 在此初始化view/item的listener
     */
    private void initListener() {
    }

    public void setCommonUiParams(CustomLayoutParam param)
    {
        layoutParam = param;
        reLayout();
    }

    public CustomLayoutParam getCustomLayoutParam(){
        return layoutParam;
    }

    public void reLayout()
    {
        // With no params set, the sizes and paddings from the layout XML stay as they are.
        if(layoutParam == null) {
            return ;
        }

        layoutParam.applyTo(this);
    }

    public static class CustomLayoutParam {
		public static class Builder {
            public CustomLayoutParam params = new CustomLayoutParam();
            public Builder setMargins(int left, int top, int right, int bottom){
                // The arguments are treated as dp, converted to px, and stored in the padding
                // fields that applyTo uses for the root's padding.
                params.paddingLeft = DeviceConfig.dpToPx(left);
                params.paddingRight = DeviceConfig.dpToPx(right);
                params.paddingTop = DeviceConfig.dpToPx(top);
                params.paddingBottom = DeviceConfig.dpToPx(bottom);
                return this;
            }
            public Builder setPaddings(int left, int top, int right, int bottom) {
                // Each non-positive argument gives 0 padding. Positive arguments are resolved
                // through DeviceConfig.getDimensionPixelSize2 rather than the dp conversion used
                // by setMargins.
                params.paddingLeft = left > 0 ? DeviceConfig.getDimensionPixelSize2(left) : 0;
                params.paddingTop = top > 0 ? DeviceConfig.getDimensionPixelSize2(top) : 0;
                params.paddingRight = right > 0 ? DeviceConfig.getDimensionPixelSize2(right) : 0;
                params.paddingBottom = bottom > 0 ? DeviceConfig.getDimensionPixelSize2(bottom) : 0;
                return this;
            }
            public Builder setNameTextSize(int textSize){
                // The value is converted from sp to px here, and applyTextSize sets it with
                // COMPLEX_UNIT_PX, so it is not scaled a second time.
                params.nameTextSize = DeviceConfig.spToPx(textSize);
                return this;
            }
            public Builder setFlagIconSize(int flagIconSize){
                params.flagIconSize = DeviceConfig.dpToPx(flagIconSize);
                return this;
            }

            public Builder setDescTextSize(int textSize){
                params.descTextSize = DeviceConfig.spToPx(textSize);
                return this;
            }

            public Builder setMediaIconSize(int mediaIconSize){
                params.mediaIconSize = DeviceConfig.dpToPx(mediaIconSize);
                return this;
            }
            public Builder setVisibility(boolean nameTv, boolean descTv, boolean focusBtn){
                params.nameVisible = nameTv;
                params.descVisible = descTv;
                params.focusBtnVisible = focusBtn;
                return this;
            }
            public Builder setFillParent(boolean flag){
                params.fillParent = flag;
                return this;
            }
            public Builder setIconVisible(boolean iconFlag){
                params.iconVisible = iconFlag;
                return this;
            }
            public CustomLayoutParam build(){
                // Returns the builder's single instance, so builder calls made after build still
                // change the returned object.
                return params;
            }
        }
        /**
         * -1 marks a size as unset, and setViewSize and applyTextSize skip it. Paddings are passed
         * to setPaddingRect as they are.
         */
        public int paddingLeft = -1, paddingRight = -1, paddingBottom = -1, paddingTop = -1;
        public int mediaIconSize = -1;
        public int flagIconSize = -1;
        public int nameTextSize = -1;
        public int descTextSize = -1;
        public boolean nameVisible = true;
        public boolean descVisible = true;
        public boolean focusBtnVisible = true;
        public boolean iconVisible = true;
        public boolean fillParent = false;

        public void copyFrom(CustomLayoutParam param)
        {
            // A null source leaves this object unchanged. mergeFrom and merge both delegate here,
            // so they overwrite every field rather than combine values.
            if(param == null) {
                return;
            }

            this.paddingBottom = param.paddingBottom;
            this.paddingRight = param.paddingRight;
            this.paddingLeft = param.paddingLeft;
            this.paddingTop = param.paddingTop;
            this.mediaIconSize = param.mediaIconSize;
            this.flagIconSize = param.flagIconSize;
            this.nameTextSize = param.nameTextSize;
            this.descTextSize = param.descTextSize;
            this.nameVisible = param.nameVisible;
            this.descVisible = param.descVisible;
            this.focusBtnVisible = param.focusBtnVisible;
            this.iconVisible = param.iconVisible;
            this.fillParent = param.fillParent;
        }

        public void mergeFrom(CustomLayoutParam param)
        {
            copyFrom(param);
        }

        public void applyTo(CommonUserView view)
        {
            if(view.mRoot != null) {
                ThemeManager.getInstance().setPaddingRect(view.mRoot, new Rect(paddingLeft, paddingTop, paddingRight, paddingBottom));
            }

            // The media icon is sized as a square. When its size is set, its corner radius becomes
            // half that size (for example 40 px gives 20), which makes it round.
            setViewSize(view.mMediaIconIv, mediaIconSize, mediaIconSize);
            setViewSize(view.mLeftIconFlagIv, flagIconSize, flagIconSize);

            if( mediaIconSize != -1 && view.mMediaIconIv != null)
            {
                view.mMediaIconIv.setCornerRadius((float)mediaIconSize/2f);
            }

            // Hiding the name skips its text sizing. Description visibility is never changed here;
            // only its text size is applied when descVisible is true.
            if(nameVisible)
            {
                ViewUtils.setVisibility(view.mMediaNameTv, View.VISIBLE);
                applyTextSize(view.mMediaNameTv, nameTextSize);
            } else {
                ViewUtils.setVisibility(view.mMediaNameTv, View.GONE);
            }

            if(descVisible)
            {
                applyTextSize(view.mMediaDescTv, descTextSize);
            }

            if(focusBtnVisible)
            {
                ViewUtils.setVisibility(view.mFocusBtn, View.VISIBLE);
            } else {
                ViewUtils.setVisibility(view.mFocusBtn, View.GONE);
            }

            // setViewSize edits LayoutParams in place, so this layout request and the
            // invalidations are what make the new sizes and paddings appear.
            view.postInvalidate();
            view.mRoot.requestLayout();
            view.mRoot.postInvalidate();
        }

        private void setViewSize(View view, int width, int height)
        {
            // A view without LayoutParams, or any unset width or height, is left untouched.
            if(view == null || view.getLayoutParams() == null || width == -1 || height == -1) {
                return ;
            }

            view.getLayoutParams().width = width;
            view.getLayoutParams().height = height;
        }

        private void applyTextSize(TextView textView, int textSize) {
            if(textView == null || textSize == -1) {
                return;
            }

            // Pixels are used because the builder has already converted the size from sp.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        public void merge(CustomLayoutParam param)
        {
            copyFrom(param);
        }
    }
}
