/*
 * Builds a narrow vertical hint: an arrow icon above text that reads top to bottom, centred
 * vertically on the comment list background colour. initView creates both children in code, and
 * the setTipsText overloads replace the default string.
 */
package com.tencent.news.module.webdetails.webpage.ExtraView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.lib.util.DeviceConfig;

public class DetailNextTipsView extends LinearLayout {


    public TextView tipsText;

    public DetailNextTipsView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public DetailNextTipsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DetailNextTipsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.color.comment_list_background_color);

        ImageView tipsImage = new ImageView(context);
        // The same params object is passed to both addView calls; its 6dp bottom margin is set
        // only after the image has been added.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(tipsImage, params);
        tipsImage.setImageResource(R.drawable.icon_detail_sliding_left);

        tipsText = new TextView(context);
        tipsText.setTextColor(tipsText.getContext().getResources().getColor(R.color.text_color_666666));
        tipsText.setText(R.string.question_detail_next_tips);
        tipsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // One character per line renders the tips vertically.
        tipsText.setEms(1);
        // Adds 3px between lines with an unchanged multiplier, spacing the stacked characters
        // slightly apart.
        tipsText.setLineSpacing(3.0f, 1.0f);
        params.bottomMargin = DeviceConfig.dpToPx(6);
        addView(tipsText, params);
    }

    public void setTipsText(int resId){
        if(tipsText == null){
            return;
        }
        // Both overloads also force the text visible, undoing any earlier hide.
        tipsText.setText(resId);
        tipsText.setVisibility(VISIBLE);
    }

    public void setTipsText(String text){
        tipsText.setText(text);
        tipsText.setVisibility(VISIBLE);
    }
}
