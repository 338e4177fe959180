/*
 * Shows a notice that an article was deleted. initView inflates article_deleted_tip_layout and
 * keeps its icon and text views. setTextTips fills in the text, and applyTheme sets the background
 * color, icon drawable and text color through the shared ThemeManager instance.
 */
package com.tencent.news.ui.view.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.system.Application;

import app.util.ThemeManager;

public class ArticleDeletedTipView extends RelativeLayout {
    
    public TextView tipText;
    public ImageView noCommentIcon;

    public ArticleDeletedTipView(Context context) {
        super(context);
        initView();
    }

    public ArticleDeletedTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ArticleDeletedTipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.article_deleted_tip_layout, this, true);
        noCommentIcon = (ImageView) findViewById(R.id.no_comment_icon);
        tipText = (TextView) findViewById(R.id.text_tip);
    }
    
    public void setTextTips(String text) {
        // The default text is read from the Application instance's resources rather than from this
        // view's context, so it is looked up even when the caller passes its own text.
        String articleDeletedText = Application.getInstance().getResources().getString(R.string.article_deleted);
        // Null and empty input both fall back to the article_deleted string.
        if(TextUtils.isEmpty(text)) {
            text = articleDeletedText;
        }

        tipText.setText(text);


    }

    public void applyTheme() {
        ThemeManager themeSettingsHelper = ThemeManager.getInstance();
        themeSettingsHelper.setViewBackgroundColor(getContext(),this, R.color.comment_list_background_color);
        
        // These checks guard a layout that lacks either view, because findViewById returns null
        // for an id it cannot find.
        if(noCommentIcon != null){
            themeSettingsHelper.setImageDrawable(getContext(),noCommentIcon,R.drawable.comment_pic_delete);
        }
        
        if(tipText != null){
            themeSettingsHelper.setTextColor(getContext(),tipText,R.color.article_deleted_text_color);
        }
    }

}
