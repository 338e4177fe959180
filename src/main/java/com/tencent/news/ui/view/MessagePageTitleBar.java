/*
 * Drives a message-page title bar with up to four tab titles, a red dot per title, a sliding
 * indicator and an edit button on the right. inflateLayout loads the normal and selected colours
 * and selects the first title. initImmersiveHelper fetches the bar's views from titleBarHelper,
 * and initViews finds the titles, wires their clicks and sets their size. Selection state lives in
 * selectedIndex and fakeBoldEnabled, and selectTitle, applyStyle and the click handlers restyle
 * all four titles from it. While a pager scrolls, onPageScrolled moves the indicator between two
 * titles and blends their colour and bold; onPageSelected then resets to a clean selection.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.ui.view.titlebar.abs.BaseTitleBar;

import app.article.meta.RedDotManager;
import report.api.click.ClickReporter;

import androidx.annotation.Nullable;
import androidx.annotation.ColorRes;

import java.util.List;

/**
 * 消息页标题栏，有4个title text view
 */
public class MessagePageTitleBar extends BaseTitleBar {

    public static final String TAG11 = "MessagePageTitleBar";
    /**
     * Upper bound for the right-hand neighbour in onPageScrolled; a position whose next index
     * reaches it gets no right title.
     */
    public static final int TITLE_COUNT = 4;
    
    /**
     * Found in initViews; onPageScrolled reads its children by page position, so child order must
     * match title order and the children at those positions must be TextViews.
     */
    public RelativeLayout titleArea;
    public TextView titleText1;
    public TextView titleText2;
    public TextView titleText3;
    public TextView titleText4;
     
    /**
     * Only redDot1 is bound to RedDotManager, in updateRedDot; the other dots are only shown or
     * hidden by this class.
     */
    public ImageView redDot1;
    public ImageView redDot2;
    public ImageView redDot3;
    public ImageView redDot4;
    public View indicator;
    public TextView editText;
    /**
     * A colour resource id, not a resolved colour; applyStyle reapplies it through themeManager so
     * the edit text follows theme changes.
     */
    @ColorRes
    public int rightTextColor = R.color.title_bar_btn_color_selector;
    public TitleClickListener titleClickListener;
    /**
     * Filled in inflateLayout; getTextColor picks one by theme and selection, and tintText blends
     * between the selected and normal pair while scrolling.
     */
    public int normalNightColor;
    public int normalDayColor;
    public int selectedNightColor;
    public int selectedDayColor;
    /**
     * When false, setFakeBold clears bold on every title regardless of selection or scroll ratio.
     */
    public boolean fakeBoldEnabled;
    /**
     * Kept so applyStyle and setEnableTextFakeBold can restyle the current title after a theme or
     * bold change.
     */
    public int selectedIndex;
    /**
     * Overwritten in initViews with the channel bar dimension in pixels, which is then applied to
     * all four titles.
     */
    public float textSize;
    
    public MessagePageTitleBar(Context context) {
        this(context, null);
    }

    public MessagePageTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessagePageTitleBar(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /* (non-Javadoc)
	 * @see com.tencent.news.ui.view.titlebar.abs.BaseTitleBar#inflateLayout()
	 */
	@Override
	public void inflateLayout() {
		super.inflateLayout();
		Resources r = getResources();
        // Day and night variants read the same resource ids, so the theme does not change these
        // colours here.
        normalNightColor = r.getColor(R.color.message_title_text_color_normal);
        normalDayColor = r.getColor(R.color.message_title_text_color_normal);
        selectedNightColor = r.getColor(R.color.message_title_text_color_selected);
        selectedDayColor = r.getColor(R.color.message_title_text_color_selected);
        fakeBoldEnabled = true;
        // Resets the selection to the first title; updateTitleStyle skips titles whose views are
        // still null, so this does no harm if it runs before initViews.
        selectTitle(selectedIndex = 0);  
	}
	
	@Override
	public void initImmersiveHelper() {
		super.initImmersiveHelper();

        // The edit text, divider and share button are taken from titleBarHelper before initViews
        // finds the title views in the same helper's root view.
        editText = titleBarHelper.getEditTextView();
		bottomDivider = titleBarHelper.getBottomDivider();
		
		shareBtn = titleBarHelper.getShareButton();
		// The share button is enabled and then hidden by hideShareBtn once the title views are set
		// up.
		shareBtn.setEnabled(true);
		
		initViews();
		
		hideShareBtn();
	}

    /**
     * 初始化view
     */
    private void initViews(){
        View rootView = titleBarHelper.getRootView();
        titleArea = (RelativeLayout) rootView.findViewById(R.id.title_area);
        titleText1 = (TextView) rootView.findViewById(R.id.msg_title_bar_text);
        titleText2 = (TextView) rootView.findViewById(R.id.title_bar_text2);
        titleText3 = (TextView) rootView.findViewById(R.id.title_bar_text3);
        titleText4 = (TextView) rootView.findViewById(R.id.title_bar_text4);
        
        titleText1.setTextSize(textSize);
        indicator = rootView.findViewById(R.id.indicator_view);
        redDot1 = (ImageView) rootView.findViewById(R.id.title1_reddot);
        redDot2 = (ImageView) rootView.findViewById(R.id.title2_reddot);
        redDot3 = (ImageView) rootView.findViewById(R.id.title3_reddot);
        redDot4 = (ImageView) rootView.findViewById(R.id.title4_reddot);
        
        // Title 2, the indicator and red dots 1 to 3 are forced visible; title 3, title 4 and red
        // dot 4 keep the layout's visibility until a title setter changes it.
        titleText2.setVisibility(View.VISIBLE);
        indicator.setVisibility(View.VISIBLE);
        redDot1.setVisibility(View.VISIBLE);
        redDot2.setVisibility(View.VISIBLE);
        redDot3.setVisibility(View.VISIBLE);
        
        // Each title click first selects that title, so colour and bold update even with no
        // listener, then notifies the listener if set, then reports the click.
        titleText1.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                selectTitle(0);
                if(titleClickListener != null){
                    titleClickListener.onTitle1Click();
                }
                ClickReporter.getInstance().report(v);
            }
        });

        titleText2.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                selectTitle(1);
                if(titleClickListener != null){
                    titleClickListener.onTitle2Click();
                }
                ClickReporter.getInstance().report(v);
            }
        });
        
        titleText3.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                selectTitle(2);
                if(titleClickListener != null){
                    titleClickListener.onTitle3Click();
                }
                ClickReporter.getInstance().report(v);
            }
        });

        titleText4.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                selectTitle(3);
                if(titleClickListener != null){
                    titleClickListener.onTitle4Click();
                }
                ClickReporter.getInstance().report(v);
            }
        });
        
        // Sizes are set with COMPLEX_UNIT_PX, so the pixel value from resources is used as is.
        textSize = getResources().getDimensionPixelSize(R.dimen.channel_bar_text_size);
        
        titleText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        titleText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        titleText3.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        titleText4.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }
    
    
    /**
     * 设置右侧编辑按钮点击事件
     * @param editListener
     */
    public void setEditClickListener(View.OnClickListener editListener){
        if(editText != null){
            editText.setOnClickListener(editListener);
        }
    }
    
    public void setEditText(int stringId){
        if(editText != null){
            editText.setText(stringId);
        }
    }
    
    public TextView getEditText(){
        return editText;
    }
    
    /**
     * 设置是否需要加粗
     * @param enableFakeBold
     */
    public void setEnableTextFakeBold(boolean enableFakeBold) {
        // Reselects the current title so bold is applied or cleared right away.
        this.fakeBoldEnabled = enableFakeBold;
        selectTitle(selectedIndex);
    }
    
    /**
     * 是否隐藏编辑按钮
     * @param ifHide
     */
    public void setIfHideEditBtn(boolean ifHide){
        if(editText == null){
            return ;
        }
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        if(!ifHide){
            editText.setVisibility(View.VISIBLE);
        }else{
            editText.setVisibility(View.INVISIBLE);
        }
    }

    public void setOnTitleClickListener(TitleClickListener listener){
        this.titleClickListener = listener;
    }
    
    public void setRightTextColor(@ColorRes int colorId) {
        rightTextColor = colorId;
        // Applied at once through themeManager; the id is also stored so applyStyle can reuse it.
        themeManager.applyTextColor(context, editText, rightTextColor);
    }

    /**
     * All four titles are reset to the normal colour and no bold, then the chosen one gets the
     * selected colour and, if enabled, bold. An index outside 0 to 3 is stored but leaves every
     * title unselected.
     */
    public void selectTitle(int index){
        selectedIndex = index;
        updateTitleStyle(0, false);
        updateTitleStyle(1, false);
        updateTitleStyle(2, false);
        updateTitleStyle(3, false);
        updateTitleStyle(index, true);
    }

    /**
     * 设置标题
     * @param titles
     */
    public void setTitles(List<String> titles){
        // Null or empty input returns before click-to-top is changed. Only the first four entries
        // are used, so five titles fill titles 1 to 4 and drop the fifth; titles past the list's
        // length keep their current text and visibility.
        if(titles == null || titles.size() == 0){
            return ;
        }
        
        for(int i=0;i<titles.size();i++){
            if(i==0){//first title
                setTitleText1(titles.get(i));
                titleText1.setVisibility(View.VISIBLE);
            }else if(i == 1){
                setTitleText2(titles.get(i));
                titleText2.setVisibility(View.VISIBLE);
            }else if(i == 2){
                setTitleText3(titles.get(i));
                titleText3.setVisibility(View.VISIBLE);
            }else if(i == 3){
                setTitleText4(titles.get(i));
                titleText4.setVisibility(View.VISIBLE);
			}
        }
        setClickToTopEnable(false);
    }

    @Override
    public void applyStyle() {
        super.applyStyle();
        // After the base style, the edit text colour, the indicator background and the title
        // colours are reapplied, the last by reselecting the stored index so they match the
        // current theme.
        setRightTextColor(rightTextColor);
        themeManager.applyBackground(context, indicator, R.drawable.channel_bar_pink_underline);
        selectTitle(selectedIndex);
    }

    /**
     * Title 4 and every red dot keep their current visibility.
     */
    public void setTitles3(String title1, String title2, String title3){
        setTitleText1(title1);
        titleText2.setVisibility(View.VISIBLE);
        titleText3.setVisibility(View.VISIBLE);
        setTitleText2(title2);
        setTitleText3(title3);
        setClickToTopEnable(false);
    }

    public void setTitles4(String title1, String title2, String title3, String title4){
        setTitleText1(title1);
        setTitleText2(title2);
        setTitleText3(title3);
        setTitleText4(title4);
        titleText1.setVisibility(View.VISIBLE);
        titleText2.setVisibility(View.VISIBLE);
        titleText3.setVisibility(View.VISIBLE);
        titleText4.setVisibility(View.VISIBLE);
        setClickToTopEnable(false);
    }
    
    /**
     * Title 3 and its red dot are hidden, while title 4 keeps its visibility.
     */
    public void setTitles2(String title1, String title2){
        setTitleText1(title1);
        titleText2.setVisibility(View.VISIBLE);
        titleText3.setVisibility(View.GONE);
        redDot3.setVisibility(View.GONE);
        setTitleText2(title2);
        setClickToTopEnable(false);
    }

    /**
     * 只显示一个标题
     * @param title1
     */
    public void setSingleTitle(String title1){
        // Red dot 1 keeps its visibility, and unlike the other title setters this one leaves
        // click-to-top unchanged.
        setTitleText1(title1);
        titleText1.setVisibility(View.VISIBLE);
        titleText2.setVisibility(View.GONE);
        titleText3.setVisibility(View.GONE);
        titleText4.setVisibility(View.GONE);
        redDot2.setVisibility(View.GONE);
        redDot3.setVisibility(View.GONE);
        redDot4.setVisibility(View.GONE);
    }
    
    public void hideIndicator() {
        if (indicator != null) {
            indicator.setVisibility(View.GONE);
        }
    }
    
    public void hideAllRedDots() {
        redDot1.setVisibility(View.GONE);
        redDot2.setVisibility(View.GONE);
        redDot3.setVisibility(View.GONE);
        redDot4.setVisibility(View.GONE);
    }
    
    private void setTitleText1(String text) {
        // A null title is shown as empty text instead of being passed to setText.
        if (text == null) {
            text = "";
        }
        titleText1.setText(text);
    }
    
    private void setTitleText2(String text) {
        if (text == null) {
            text = "";
        }
        titleText2.setText(text);
    }
    
    private void setTitleText3(String text) {
        if (text == null) {
            text = "";
        }
        titleText3.setText(text);
    }

    private void setTitleText4(String text) {
        if (text == null) {
            text = "";
        }
        titleText4.setText(text);
    }
    
    public void onPageScrolled(int position, float offset) {
        // position is the page being scrolled from and offset its fraction toward the next page,
        // from 0 to 1; the child at that index is the left end of the move.
        View titleView = titleArea.getChildAt(position);
        if(!(titleView instanceof TextView)) {
            return ;
        }
        TextView left = (TextView) titleView;
        int leftLeft = left.getLeft();
        int leftWidth = left.getWidth();
        int rightLeft = 0;
        int rightWidth = 0;
        TextView right = null;
        
        int rightIndex = position + 1;
        // For the last title there is no right neighbour, so rightLeft and rightWidth stay 0.
        if(rightIndex < TITLE_COUNT) {
            titleView = titleArea.getChildAt(rightIndex);
            if(titleView instanceof TextView) {
                right = (TextView) titleView;
                rightWidth = right.getWidth();
                rightLeft = right.getLeft();
            }
        }
        // Before layout both widths are 0, and the indicator is left where it is.
        if(leftWidth == 0 && rightWidth == 0) {
            return ;
        }

        // Needs RelativeLayout params, or nothing moves. Example: left at x 0 width 100, right at
        // x 120 width 80, indicator width 20, offset 0.5 gives 0 + 60 - 5 + 50 - 10 = 95, centring
        // the indicator at 105, midway between the title centres 50 and 160.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)indicator.getLayoutParams();
        if(params == null) {
            return ;
        }
        
        // 指示条中心在当前标题和下一个标题的中心之间按offset插值
        params.leftMargin = (int) (leftLeft + (rightLeft - leftLeft) * offset + (rightWidth - leftWidth) * offset / 2
                + leftWidth / 2 - params.width / 2);

        // requestLayout makes the new margin take effect; colour and bold are then blended for the
        // same pair of titles.
        indicator.requestLayout();

        updateTextPair(left, right, offset);
        updateBoldPair(left, right, offset);
    }

    private void updateTextPair(TextView left, TextView right, float offset) {
        tintText(left, true, offset);
        tintText(right, false, offset);
    }

    private void updateBoldPair(TextView left, TextView right, float offset) {
        // The left title gets 1 - offset and the right gets offset, so at offset 0.97 the left
        // title loses bold (0.03) and the right one gains it (0.97).
        updateFakeBold(left, 1 - offset);
        updateFakeBold(right, offset);
    }

    private void updateFakeBold(@Nullable TextView text, float ratio) {
        setFakeBold(text, ratio);
    }

    /**
     * isLeft true gives the selected style, meaning the selected colour plus bold if enabled;
     * false gives the normal colour without bold. A colour value of 0 leaves the view untouched.
     */
    private void updateTitleStyle(int position, boolean isLeft) {
        int color = getTextColor(isLeft);
        boolean shouldBold = shouldFakeBold(isLeft);
        TextView target = null;
        switch (position) {
            case 0:
                target = titleText1;
                break;
            case 1:
                target = titleText2;
                break;
            case 2:
                target = titleText3;
                break;
            case 3:
                target = titleText4;
                break;
        }
        if (target == null || color == 0) {
            return;
        }
        target.setTextColor(color);
        setFakeBold(target, shouldBold ? 1.0f : 0.0f);
    }

    private void setFakeBold(TextView text, float ratio) {
        if(text == null) {
            return ;
        }

        if(fakeBoldEnabled) {
            // Ratios between 0.05 and 0.95 leave bold as it was, so during a scroll bold changes
            // only near either end of the move.
            if(ratio > 0.95) {
                text.getPaint().setFakeBoldText(true);
            } else if(ratio < 0.05) {
                text.getPaint().setFakeBoldText(false);
            }
        } else {
            text.getPaint().setFakeBoldText(false);
        }
        // Fake bold is set on the Paint, so the view is invalidated to redraw with it.
        text.invalidate();
    }
    
    private void tintText(TextView text, boolean isLeft, float offset){
        if(text == null) {
            return ;
        }
        
        int startTextColor = getTextColor(true);
        int destTextColor = getTextColor(false);
        
        // Channel differences from selected to normal. The left title moves from the selected
        // colour toward normal, and the right one moves from normal toward selected. Example:
        // selected red 200, normal red 100, offset 0.25 gives left 175 and right 125. Color.rgb
        // drops any alpha.
        int r = Color.red(startTextColor) - Color.red(destTextColor);
        int g = Color.green(startTextColor) - Color.green(destTextColor);
        int b = Color.blue(startTextColor) - Color.blue(destTextColor);
        
        int color = 0;
        if(isLeft) {
            color = Color.rgb(Color.red(startTextColor) - (int)(r * offset), Color.green(startTextColor) - (int)(g * offset), Color.blue(startTextColor) - (int) (b * offset));
        } else {
            color = Color.rgb(Color.red(destTextColor) + (int)(r * offset), Color.green(destTextColor) + (int)(g * offset), Color.blue(destTextColor) + (int) (b * offset));
        }
        text.setTextColor(color);
    }
    
    private boolean shouldFakeBold(boolean isLeft) {
        return fakeBoldEnabled && isLeft;
    }
    
    private int getTextColor(boolean isLeft) {
        if(isLeft) {
            // true picks the selected colour and false the normal one, each in the night or day
            // variant by themeManager.
            return themeManager.isNightTheme() ? selectedNightColor : selectedDayColor;
        } 
        return themeManager.isNightTheme() ? normalNightColor : normalDayColor;
    }
    
    public void updateRedDot() {
        // Only the first title's dot is bound, with the key 4.
        RedDotManager.getInstance().bindView(4, redDot1);
    }
    
    /**
     * Each callback fires after its title has been selected; titles 1 to 4 map to onTitle1Click to
     * onTitle4Click.
     */
    public interface TitleClickListener{
        /**
         * title1 点击事件
         */
        public void onTitle1Click();
        
        /**
         * title2 点击事件
         */
        public void onTitle2Click();
        
        /**
         * title3 点击事件
         */
        public void onTitle3Click();

        public void onTitle4Click();
    }

    public void setTitles(String title1, String title2) {
        // Same as setTitles2: title 3 and its red dot are hidden.
        setTitles2(title1, title2);
    }

    /**
     * 主题或标题变化后重新刷新标题样式
     */
    public void refreshTitles() {
        // Restyles from stored state only; title texts and visibility are not changed.
        applyStyle();
    }

    public void onPageSelected(int index) {
        // Resets all four titles from the selection, replacing any blended colours left by
        // onPageScrolled.
        selectTitle(index);
    }

    /**
     * Shows title1 as the bar's only title (see setSingleTitle).
     */
    public void showSingleTitle(String title1){
        setSingleTitle(title1);
    }
}
