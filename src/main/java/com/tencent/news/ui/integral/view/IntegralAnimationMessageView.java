/*
 * Message bubble view: each constructor inflates its layout into this frame, finds the message
 * text, then sets a background drawable and horizontal padding.
 */
package com.tencent.news.ui.integral.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.news.R;

public class IntegralAnimationMessageView extends FrameLayout {
    public TextView messageText;

    public IntegralAnimationMessageView(Context context) {
        super(context);
        initView();
    }

    public IntegralAnimationMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public IntegralAnimationMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * Every constructor runs this, so messageText is set before setText can be called. The layout
     * comes from getLayoutId, so a subclass that overrides it must still provide a tip_message_tv
     * id.
     */
    private void initView(){
        LayoutInflater.from(getContext()).inflate(getLayoutId(),this);
        messageText = (TextView)findViewById(R.id.tip_message_tv);
        setBackgroundResource(R.drawable.bg_flex_tip_toast);
        // Left and right padding use dimension D20, truncated to whole pixels by the int cast. Top
        // and bottom stay 0.
        setPadding((int)getResources().getDimension(R.dimen.D20),0,(int)getResources().getDimension(R.dimen.D20),0);
    }


    /**
     * Does nothing if the layout had no tip_message_tv.
     */
    public void setText(CharSequence text){
        if (messageText != null){
            messageText.setText(text);
        }
    }


    /**
     * Runs from the constructor, so an override must not depend on subclass fields, which are not
     * set yet.
     */
    public int getLayoutId(){
        return R.layout.integral_tip_animation_message;
    }
}
