/*
 * Shows one media account (CpInfo) in tag search results: an icon, a name, a line with fan and
 * post counts, and a follow button. initViews must run before setData, because setData writes to
 * the name and info views without null checks. The follow button reads its state from
 * UserFocusCache. A click passes the inverted state to the CpSelectListener. If the cache then
 * shows a real change, followOffset moves the displayed fan count by one, so the line updates
 * without new data.
 */
package com.tencent.news.ui.search.tagpage;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.ui.cp.model.CpInfo;
import com.tencent.news.ui.search.focus.BossSearchHelper;
import com.tencent.news.ui.view.CustomFocusBtnNoText;

import app.cache.UserFocusCache;
import app.image.manager.decode.DecodeOption;
import search.result.ui.CpSelectListener;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import report.api.click.ClickReporter;

/**
 * 标签搜索结果页，媒体view
 */
public class SearchAllMediaView extends RelativeLayout {

    public RoundedAsyncImageView            mediaIcon;
    public CustomFocusBtnNoText             focusButton;
    public TextView                         mediaNameView;
    public TextView                         mediaInfoView;
    public CpSelectListener focusMediaListener;
    public DecodeOption                     decodeOption;

    /**
     * Local correction to fansCountText from follow clicks: +1 for each follow and -1 for each
     * unfollow. setData does not reset it.
     */
    public int    followOffset  = 0;
    public String fansCountText;
    public String postCountText;

    public SearchAllMediaView(Context context) {
        super(context);
    }

    public SearchAllMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchAllMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds the fan part followed by the post part, and leaves out any part whose count is
     * missing, contains a non-digit or is not above zero. Example: fans "120", followOffset 1 and
     * posts "0" give formatCount(121) followed by 关注 and two spaces, with no post part.
     */
    private String buildCountText() {
        long focus = 0;
        long post = 0;
        String text = "";
        if (!TextUtils.isEmpty(fansCountText) && isNumeric(fansCountText)) {
            // A digit string too long for a long, such as twenty nines, passes isNumeric but makes
            // parseLong throw; the catch turns it into 0, so that part is left out.
            try {
                focus = Long.parseLong(fansCountText) + followOffset;
            } catch (NumberFormatException e) {
                focus = 0;
            }
            text += focus > 0 ? (StringUtils.formatCount(focus) + "关注" + "  ") : "";
        }
        if (!TextUtils.isEmpty(postCountText) && isNumeric(postCountText)) {
            try {
                post = Long.parseLong(postCountText);
            } catch (NumberFormatException e) {
                post = 0;
            }
            text += post > 0 ? (StringUtils.formatCount(post) + "发布") : "";
        }
        return text;
    }

    public void setData(CpInfo data) {
        if (data == null) {
            return;
        }
        String id = data.getId();
        String title = data.getName();
        String icon = data.getIcon();
        // The counts are stored before the id check, so an account with an empty id still replaces
        // them while the views keep their old content.
        fansCountText = data.getFansNum();
        postCountText = data.getPubCount();
        if (TextUtils.isEmpty(id)) {
            return;
        }
        loadMediaIcon(icon);
        mediaNameView.setText(title);
        mediaInfoView.setText(buildCountText());
        ThemeManager manager = ThemeManager.getInstance();
        manager.setTextColor(getContext(), mediaNameView, R.color.list_title_color);
        manager.setBackground(getContext(), this, R.drawable.global_list_item_bg_selector);
        bindFocusButton(data, manager);
    }

    public void setOnFocusMediaListener(CpSelectListener listener) {
        this.focusMediaListener = listener;
    }

    /**
     * Must run after the layout's children exist, because findViewById looks them up. decodeOption
     * is built once here and reused for every icon load.
     */
    public void initViews() {
        mediaNameView = (TextView) findViewById(R.id.media_name);
        mediaInfoView = (TextView) findViewById(R.id.media_info);
        focusButton = (CustomFocusBtnNoText) findViewById(R.id.focus_media_btn);
        mediaIcon = (RoundedAsyncImageView) findViewById(R.id.media_icon);

        decodeOption = new DecodeOption();
        decodeOption.rotate = true;
        decodeOption.roundRadius = 10;
    }

    private void loadMediaIcon(String icon) {
        if (mediaIcon != null) {
            ThemeManager.getInstance().getThemeMode();
            mediaIcon.setDecodeOption(decodeOption);
            mediaIcon.setUrl(icon, ImageType.SMALL_IMAGE, R.drawable.user_center_head_icon, null);
        }
    }

    /**
     * The pattern also matches the empty string, and a null str throws; the callers here check
     * isEmpty first.
     */
    public static boolean isNumeric(String str) {
        return str.matches("^[0-9]*$");
    }

    /**
     * 设置关注状态
     */
    private void bindFocusButton(final CpInfo cp, ThemeManager manager) {
        // isFocused is captured when the button is bound, and the click listener passes this same
        // value on every click until setData binds again.
        final boolean isFocused = isFollowing(cp);
        focusButton.setIsFocus(isFocused,"","");
        focusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {

                onFocusChanged(isFocused, cp);
                ClickReporter.getInstance().reportClick(v);
            }
        });
    }

    /**
     * Without a listener nothing happens: no offset change, no refresh and no report. Otherwise
     * the listener gets the inverted state, and the shown fan count moves by one only when the
     * follow state in UserFocusCache really changed (not while a login prompt holds it).
     */
    private void onFocusChanged(boolean isFocus, CpInfo cp) {
        if (focusMediaListener != null) {
            focusMediaListener.onCpSelected(!isFocus, cp);
            // Example: isFocus is false and the cache now says followed, so followOffset goes up
            // by one and the count line is rebuilt.
            if (isFollowing(cp) != isFocus) {
                followOffset = followOffset + (isFocus ? -1 : 1);
                mediaInfoView.setText(buildCountText());
            }

            // The report uses the requested new state even when the cache did not change.
            BossSearchHelper.reportAllTagMediaFocus("cp", cp.getId(), !isFocus);
        }
    }

    private boolean isFollowing(CpInfo guest) {
        return UserFocusCache.getInstance().isFocused(guest.getFocusId());
    }

}
