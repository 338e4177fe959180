/*
 * Comment input bar for the vertical video page. It inflates its own layout, showing the signed-in
 * user's avatar beside a tappable input text and, in round style, a share button; the style comes
 * from a boolean styleable attribute read in initView. setItem stores the item and channel, loads
 * the avatar and reports the input element, while the comment intent built by the base class is
 * tagged as coming from vertical video detail.
 */
package com.tencent.news.kkvideo.shortvideo;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.module.comment.view.WritingCommentView;

import app.report.ElementReporter;
import app.user.session.GuestInfoStore;
import app.user.session.UserInfoManager;
import app.util.ViewUtils;
import app.video.detail.darkmode.NightResourceProvider;

public class VerticalVideoWritingCommentView extends WritingCommentView {
    public RoundedAsyncImageView headIconView;
    /**
     * Read from index 0 of the VerticalVideoWritingCommentView styleable array, default false; it
     * drives share button visibility and the drawables and backgrounds chosen in applyTheme.
     */
    public boolean isRoundStyle;
    public View shareBtn;
    public View inputView;

    public VerticalVideoWritingCommentView(Context context) {
        this(context, null);
    }

    /**
     * Returns the empty string unless guest info exists and the main account is available, so
     * signed-out users get no avatar URL and setItem falls back to its default head icon resource.
     */
    private String getUserHeadImg() {
        GuestInfo guestinfo = GuestInfoStore.getGuestInfo();
        String headImgUrl = "";
        if (guestinfo != null && UserInfoManager.getUserInfo().isMainAvailable()) {
            headImgUrl = guestinfo.getHeadimg();
        }
        return headImgUrl;
    }

    @Override
    public void setItem(String chlid, Item item) {
        this.item = item;
        // The channel is updated only for a non-null item; a null item still replaces the stored
        // item but keeps the previous channel.
        if (item != null) {
            this.channelId = chlid;
        }
        headIconView.setUrl(getUserHeadImg(), ImageType.LIST_ICON_IMAGE, R.drawable.user_center_head_icon);
        new ElementReporter.Builder().setElement(inputText, "em_cmt_bar").report();
    }

    @Override
    public void initView(AttributeSet attrs) {
        if (viewContext == null) {
            return;
        }
        this.themeManager = NightResourceProvider.getInstance();
        TypedArray a = viewContext.obtainStyledAttributes(attrs,
                R.styleable.VerticalVideoWritingCommentView);
        // The typed array is recycled right after its only read.
        isRoundStyle = a.getBoolean(0, false);
        a.recycle();

        LayoutInflater.from(viewContext).inflate(R.layout.view_vertical_video_writing_comment,
                this, true);
        headIconView = (RoundedAsyncImageView) findViewById(R.id.om_media_icon);
        inputText = (TextView) findViewById(R.id.btn_input_txt);
        shareBtn = findViewById(R.id.shareBtn);
        // The share button is shown only in round style and hidden, taking no space, otherwise.
        if (isRoundStyle) {
            shareBtn.setVisibility(VISIBLE);
        } else {
            shareBtn.setVisibility(GONE);
        }
        inputView = findViewById(R.id.input);
        hongBaoIcon = (ImageView) findViewById(R.id.imgHongBao);
    }

    /**
     * The listener is ignored if initView has not found the share button.
     */
    public void setShareClickListener(OnClickListener listener) {
        if (shareBtn != null) {
            shareBtn.setOnClickListener(listener);
        }
    }

    @Override
    public Intent getCommentIntent(boolean b) {
        Intent intent = super.getCommentIntent(b);
        if (intent != null) {
            // The vertical-video flag is added only when the base class produced an intent; a null
            // result is passed through.
            intent.putExtra("key_is_vertical_video_detail", true);
        }
        return intent;
    }

    @Override
    public void initListener() {
        // Only the input text is wired to the base input click listener.
        OnClickListener click = getInputClickListener();
        inputText.setOnClickListener(click);
    }

    public VerticalVideoWritingCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void applyTheme() {
        // Plain style sets no left icon and the plain background; round style adds the write icon,
        // a rounded background and a white container.
        if (!isRoundStyle) {
            ViewUtils.setCompoundDrawablesWithProvider(themeManager, inputText, 0, 4096, 5);
            inputText.setBackgroundResource(R.drawable.bg_write_comment_tv);
        } else {
            //有背景有图标
            ViewUtils.setCompoundDrawablesWithProvider(themeManager,inputText,
                    R.drawable.comment_toolbar_icon_write, 4096, 5);
            inputText.setBackgroundResource(R.drawable.bg_corner_write_comment_tv);
            inputView.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    public void initExtraViews() {
        //Do nothing
    }

    @Override
    public void updateExtraViews() {
        //Do nothing
    }
}
