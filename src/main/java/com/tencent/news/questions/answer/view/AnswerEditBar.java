/*
 * Custom RelativeLayout that inflates the answer input toolbar into itself and exposes its camera,
 * picture, voice, keyboard and extend-keyboard buttons, its divider and its count tip. Every
 * constructor chains to the three-argument one, which stores the context and runs initViews.
 * initViews binds the child views and then calls applyTheme, which depends on those fields being
 * set. Callers attach click listeners to three of the buttons, update the count tip text, and
 * switch the extend-keyboard icon between up and down.
 */
package com.tencent.news.questions.answer.view;

import android.content.Context;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;

import app.util.ThemeManager;

/**
 * 回答输入条
 */
public class AnswerEditBar extends RelativeLayout {
    
    public Context context;
    
    public View rootView;
    
    public View dividerView;
    public ImageView photographBtn;
    public ImageView selectPictureBtn;
    public ImageView voiceInputBtn; 
    public ImageView keyboardInputBtn;
    public ImageView extendKeyboardBtn;
    public TextView countTipView; 
    

    public AnswerEditBar(Context context) {
        // Chains with null attrs, which then reach the three-argument constructor with defStyle 0.
        this(context, null);
    }

    public AnswerEditBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnswerEditBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The context must be stored before initViews, because inflation and theming both read it.
        this.context = context;
        initViews();
    }
    
    private void initViews() {
        // With attachToRoot set to true, the layout's views become children of this bar, and
        // inflate returns this bar itself, so rootView is this view.
        rootView = LayoutInflater.from(context).inflate(R.layout.answer_edit_bar, this, true);
        dividerView = rootView.findViewById(R.id.divider);
        photographBtn = (ImageView) rootView.findViewById(R.id.photograph);
        selectPictureBtn = (ImageView) rootView.findViewById(R.id.select_picture);
        voiceInputBtn = (ImageView) rootView.findViewById(R.id.voice_input);
        keyboardInputBtn = (ImageView) rootView.findViewById(R.id.keyboard_input);
        extendKeyboardBtn = (ImageView) rootView.findViewById(R.id.extended_keyboard);
        // Searching from this view gives the same result as searching from rootView, since the two
        // are the same view.
        countTipView = (TextView) findViewById(R.id.count_tip);
        // Theming runs last so that every view reference it touches is already bound.
        applyTheme();
    }
    
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Delegates directly, with no custom measuring.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    /**
     * 设置显示扩展按钮点击事件
     * @param listener
     */
    public void setExtendKeyboardBtnListener(OnClickListener listener) {
        extendKeyboardBtn.setOnClickListener(listener);
    }
    
    /**
     * 设置拍照按钮点击事件
     * @param listener
     */
    public void setPhotographBtnListener(OnClickListener listener) {
        photographBtn.setOnClickListener(listener);
    }
    
    /**
     * 设置选择图片按钮点击事件
     * @param listener
     */
    public void setPictureBtnListener(OnClickListener listener) {
        selectPictureBtn.setOnClickListener(listener);
    }
    
    /**
     * 设置计数提示
     * @param tip
     */
    public void setTextCountTip(String tip) {
        // The null check keeps a missing count_tip view from failing on text updates.
        if(countTipView != null) {
            countTipView.setText(tip);
        }
    }
    
    /**
     * 设置计数提示
     * @param tip
     */
    public void setTextCountTip(Spanned tip) {
        if(countTipView != null) {
            countTipView.setText(tip);
        }
    }
    
    /**
     * 对View应用主题
     */
    public void applyTheme() {
        // All theming is skipped unless ThemeManager reports a current theme tag for this view, so
        // calls can leave colors and icons unchanged.
        if(!ThemeManager.getInstance().hasCurrentThemeTag(this)) {
            return;
        }
        //background color
        ThemeManager.getInstance().setViewBackgroundColor(context, rootView, R.color.answer_title_bottom_bg);
        
        ThemeManager.getInstance().setViewBackgroundColor(context, dividerView, R.color.color_e3e3e3);   
        
        ThemeManager.getInstance().setTextColor(context, countTipView, R.color.text_color_999999);
        
        //Image resource
        ThemeManager.getInstance().setImageDrawable(context, photographBtn, R.drawable.icon_comment_camera);   
        ThemeManager.getInstance().setImageDrawable(context, selectPictureBtn, R.drawable.icon_comment_pic); 
        ThemeManager.getInstance().setImageDrawable(context, voiceInputBtn, R.drawable.little_microphone); 
        // The extend-keyboard button gets no drawable here; its icon comes only from the two
        // methods below.
        ThemeManager.getInstance().setImageDrawable(context, keyboardInputBtn, R.drawable.little_keyboard);
    }
    
    /**
     * Shows the up arrow on the extend-keyboard button. Callers choose this or the down icon
     * according to the state of the extended keyboard.
     */
    public void showExtendKeyboardUpIcon() {
        ThemeManager.getInstance().setImageDrawable(context, extendKeyboardBtn, R.drawable.icon_comment_shang);
    }
    
    /**
     * Shows the down-arrow icon, the counterpart of showExtendKeyboardUpIcon.
     */
    public void showExtendKeyboardDownIcon() {
        ThemeManager.getInstance().setImageDrawable(context, extendKeyboardBtn, R.drawable.icon_comment_xia);
    }
}
