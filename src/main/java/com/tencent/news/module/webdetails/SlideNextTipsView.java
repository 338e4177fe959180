/*
 * Shows a "slide to next" tips panel laid out just beneath this view's own bottom edge. initView
 * inflates the panel once, at full width and a fixed height from R.dimen.sliding_up_layout_height,
 * and keeps references to its text views and bottom area. onLayout then moves the panel below the
 * measured height after FrameLayout's normal pass. Scrolling this view's content by up to
 * getTipsViewHeight() brings the panel into sight.
 */
package com.tencent.news.module.webdetails;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.netutil.StringUtils;
import app.core.lib.util.DeviceConfig;

public class SlideNextTipsView extends FrameLayout {

    public Context context;
    public View tipsView;
    public TextView tipsText;
    public TextView nextTitleText;
    public ViewGroup bottomArea;

    public SlideNextTipsView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public SlideNextTipsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SlideNextTipsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;
        // Inflating with a null root drops any layout params from the XML root, so the explicit
        // full-width, fixed-height params below decide the panel's size.
        this.tipsView = FrameLayout.inflate(this.context, R.layout.slide_next_tips_layout ,null);
        final FrameLayout.LayoutParams player = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, DeviceConfig.getDimensionPixelSize(R.dimen.sliding_up_layout_height));
        addView(tipsView,player);
        tipsText = tipsView.findViewById(R.id.slide_next_text);
        nextTitleText = tipsView.findViewById(R.id.next_title);
        bottomArea = tipsView.findViewById(R.id.bottom_area);
        setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if(tipsView == null){
            return;
        }
        // The tips view sits just below this view's own measured height.
        int startY = getMeasuredHeight();
        int height = tipsView.getMeasuredHeight();
        // The panel spans this view's full width (right - left); e.g. a measured height of 800 and
        // a panel height of 120 place it at y 800 to 920.
        tipsView.layout(0, startY, right - left, startY + height);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    public void setNextTitle(String title){
        // An empty title hides the title row and pushes the bottom area down 18dp to fill the gap,
        // while a title shrinks that margin to 3dp. The margin is only changed when bottomArea
        // sits in a RelativeLayout, since only then are its params RelativeLayout.LayoutParams.
        if(StringUtils.isEmpty((CharSequence) title)){
            nextTitleText.setVisibility(GONE);
            if(bottomArea!=null && bottomArea.getLayoutParams() instanceof RelativeLayout.LayoutParams){
                ((RelativeLayout.LayoutParams)bottomArea.getLayoutParams()).topMargin = DeviceConfig.dpToPx(18);
            }
        }else{
            nextTitleText.setVisibility(VISIBLE);
            nextTitleText.setText(title);
            if(bottomArea!=null && bottomArea.getLayoutParams() instanceof RelativeLayout.LayoutParams){
                ((RelativeLayout.LayoutParams)bottomArea.getLayoutParams()).topMargin = DeviceConfig.dpToPx(3);
            }
        }
    }

    @Override
    public void setScrollY(int value) {
        super.setScrollY(value);
    }

    public void setTipsText(String text){
        tipsText.setText(text);
    }

    public int getTipsViewHeight(){
        // Returns 0 before the panel has been measured, as well as when it is absent.
        return tipsView == null ?  0 : tipsView.getMeasuredHeight();
    }

    public int getBottomAreaCenterY(){
        if(bottomArea != null){
            // The result is relative to bottomArea's parent, not this view; e.g. top 40 with
            // height 30 gives 55. Returns 0 when bottomArea is missing.
            return bottomArea.getTop() + bottomArea.getMeasuredHeight()/2;
        }
        return 0;
    }
}
