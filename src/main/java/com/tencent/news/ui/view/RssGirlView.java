/*
 * Shows a tip bar that fills its measured area with a background colour, draws bold text wrapped
 * to its width, slides in from the top, waits, then slides out and hides itself. show() stores the
 * text, forces a measurement that splits it into lines, chooses centred or left layout, and then
 * either starts the push-in animation or reschedules the pending hide. hideRunnable, posted
 * through HandlerRegistry, starts the push-out animation, and that animation's end listener hides
 * and resets the view unless pendingHide records a newer show. The flags showing, hiding and
 * pendingHide are shared by show(), the runnable and both animation listeners, and the
 * constructors must run first because they create the paint and animations.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.tencent.news.newslist.R;

import channel.bar.skin.ChannelBarSkinPicMgr;
import app.image.manager.ImageLoadListener;
import app.image.manager.ImageManager.ImageContainer;
import app.rx.StickyEventBus;
import app.task.handler.HandlerRegistry;
import app.util.AppLog;
import app.core.lib.util.DeviceConfig;
import app.util.ThemeManager;
import app.util.ViewUtils;
import app.welmemex.Toggle;

import java.util.ArrayList;
import java.util.List;

public class RssGirlView extends View implements ImageLoadListener {
   
    public static final int DEFAULT_DELAY = 1000;
    public static final String DEFAULT_LABEL = "刷新";
    /**
     * Not final, but the three paddings below copy its value once at class load, so changing it
     * later does not change them.
     */
    public static int LEFT_PADDING = DeviceConfig.dpToPx(10);
    public static final int RIGHT_PADDING = LEFT_PADDING;
    public static final int TOP_PADDING = RIGHT_PADDING;
    public static final int BOTTOM_PADDING = TOP_PADDING;
    public static final int LINE_SPACING = DeviceConfig.dpToPx(3);
    public static final int TEXT_MARGIN = DeviceConfig.dpToPx(10);
    public static final int SPACING_MEDIUM = DeviceConfig.dpToPx(10);
    public static final int SMALL_SPACING = DeviceConfig.dpToPx(6);
    public static final int TEXT_TOP_OFFSET = DeviceConfig.dpToPx(10);
    public static final int SMALL_GAP = DeviceConfig.dpToPx(5);
    public static final int LARGE_GAP = DeviceConfig.dpToPx(10);
    public static final int TEXT_SIZE = DeviceConfig.getDimensionPixelSize2(R.dimen.news_girl_tip_text_size);
    public static final int ICON_SIZE_SMALL = DeviceConfig.dpToPx(12);
    public static final int ICON_SIZE_LARGE = DeviceConfig.dpToPx(45);
    public Context context;
    public Paint paint;
    public int backgroundColor;
    public float lineHeight;
    public int textColor;
    /**
     * Set by show() from paint.measureText(text); drawText uses it to centre single-line text.
     */
    public float textWidth = 0;// 整段文字的宽度
    /**
     * Static, so the layout mode set by the last show() is shared by every instance.
     */
    public static int textLayoutMode = 0; // 0：左对齐， 1：居中对齐
    public static final int HEIGHT_SMALL = DeviceConfig.dpToPx(23);
    public static final int CORNER_RADIUS = DeviceConfig.dpToPx(13);
    public Animation pushInAnimation;
    public Animation pushOutAnimation;
    public boolean showing;
    public boolean hiding;
    // text
    public String text; // 显示文字
    /**
     * Recomputed in drawText from lineHeight; this start value is only restored by resetState.
     */
    public float lineStep = TOP_PADDING + TEXT_MARGIN;
    public List<String> lines = new ArrayList<String>();
    public int measuredHeight, measuredWidth;
    public ThemeManager configManager;
    /**
     * Set by show(); onMeasure recomputes size and lines only while it is true and otherwise
     * reports the cached measuredWidth and measuredHeight.
     */
    public boolean needsMeasure;// 标记是否需要重新测量
  //设置日夜间通知条皮肤的颜色
    public static interface ThemeProvider{
    	public int getTextColor();
    	public int getBackgroundColor();
    }

    /**
     * Takes effect at the next updateTheme, which show() and refreshTheme() both call, and only
     * when no channel bar skin is shown.
     */
    public void setThemeInjector(ThemeProvider themeProvider){
    	this.themeProvider = themeProvider;
    }
    
    public ThemeProvider themeProvider = null ;
    
    
    /**
     * In this class only onHideStart is ever called, from the push-out start listener.
     */
    public static interface StateCallback{
    	public void onShow();
    	public void onHideStart();
    	public void onDismiss();

    	
    	public void onHeightChanged(int height);
    }
    public StateCallback callback;
    
    /**
     * Posted to the sticky bus at the end of every push-out animation, even when pendingHide keeps
     * the view visible.
     */
    public static class HideEndEvent{
    	
    }
    
    public void setmCallback(StateCallback callback){
    	this.callback = callback;
    }
    
	/**
	 * Set by show() when new text arrives while the slide-out runs or while hiding is still true,
	 * so the push-out end listener keeps the view and skips onHideStart.
	 */
	public boolean pendingHide = false;// 隐藏动画进行中又被要求重新显示
	/**
	 * Starts the slide-out only if the bar is shown and no animation is marked as running,
	 * otherwise it just clears pendingHide.
	 */
	public Runnable hideRunnable = new Runnable() {

		@Override
		public void run() {
			pendingHide = false;
			if (showing && !hiding) {
				startAnimation(pushOutAnimation);
			}
		}
	};

    /**
     * Read once when the slide-in ends, then reset to 0; a value of 0 or less means DEFAULT_DELAY.
     */
    public int displayDuration = 0;


    private void init(Context context, AttributeSet attrs) {
        this.context=context;
        this.configManager = ThemeManager.getInstance();
        initAnimations();
        updateTheme();
    }

    /**
     * Colour priority is skin colours first, then an injected ThemeProvider, then resources; for
     * example, day mode with no skin and no provider gives text_color_de1c31 text on
     * timeline_tipsbar_bgcolor.
     */
    private void updateTheme() {
        if(configManager.isNightMode()){
        	if(ChannelBarSkinPicMgr.getInstance().isBarSkinShown()){
        		textColor = ChannelBarSkinPicMgr.getInstance().getTextColor2(10);
        		backgroundColor = ChannelBarSkinPicMgr.getInstance().getTextColor2(8);
        	}else{
        		if(themeProvider != null){
        			textColor = themeProvider.getTextColor();
        			backgroundColor = themeProvider.getBackgroundColor();
        		}else{
        			textColor = ViewUtils.getColor(getContext(), R.color.white);
        			backgroundColor = ViewUtils.getColor(getContext(), R.color.common_green);
        		}
        	}
		}
        else {
        	if(ChannelBarSkinPicMgr.getInstance().isBarSkinShown()){
        		textColor = ChannelBarSkinPicMgr.getInstance().getTextColor2(11);
            	backgroundColor = ChannelBarSkinPicMgr.getInstance().getTextColor2(9); 
        	}else{
        		if(themeProvider == null ){
    				textColor = ViewUtils.getColor(getContext(), R.color.text_color_de1c31);
    				backgroundColor = ViewUtils.getColor(getContext(), R.color.timeline_tipsbar_bgcolor);
    			}else{
    				textColor = themeProvider.getTextColor();
        			backgroundColor = themeProvider.getBackgroundColor();
    			}
        	}
		}
        // The paint is rebuilt so its colour follows the new textColor.
        initPaint();
    }
    

	private void initAnimations() {
		pushInAnimation = AnimationUtils.loadAnimation(context,
				R.anim.push_top_in);
		pushOutAnimation = AnimationUtils.loadAnimation(context,
				R.anim.push_top_out);
		pushInAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// hiding stays true for the whole slide-in, so hideRunnable cannot start the
				// slide-out before the bar is fully in.
				showing = true;
				hiding = true;
				StickyEventBus.getInstance().post(new Toggle(true));
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The hide countdown starts only once the bar is fully in; for example, duration
				// 3000 hides after 3000 ms and duration 0 after 1000 ms.
				HandlerRegistry.getInstance().postRunnableDelayed(hideRunnable,
						displayDuration <= 0 ? DEFAULT_DELAY : displayDuration);
				displayDuration = 0;
				hiding = false;

			}
		});

		pushOutAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				hiding = true;
				// A restarted show is not reported to the callback as a hide.
				if(!pendingHide){
					if(callback!=null){
						callback.onHideStart();
					}
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// When a show arrived mid-slide-out, the view stays visible with its new text and
				// state.
				if (!pendingHide) {
				    setVisibility(View.GONE);
				    AppLog.verbose("pull head error", "run onAnimationEnd");
					clearAnimation();
					resetState();
				}
				StickyEventBus.getInstance().post(new HideEndEvent());
				hiding = false;
			}
		});
	}

	public boolean isShowing(){
		return showing;
	}
	public void cancelHide() {
        HandlerRegistry.getInstance().removeCallbacks(hideRunnable);
    }

    /**
     * Removing first means a repeated call restarts the 1000 ms countdown from now.
     */
    public void scheduleHide() {
        HandlerRegistry.getInstance().removeCallbacks(hideRunnable);
        HandlerRegistry.getInstance().postRunnableDelayed(hideRunnable, DEFAULT_DELAY);
    }

    @Override
    public void onResponse(ImageContainer response) {

    }

    @Override
    public void onError(ImageContainer response) {

    }

    @Override
    public void onReceiving(ImageContainer response, int curNum, int total) {

    }

    /**
     * 准备绘图用到的画笔
     */
    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(textColor);
        paint.setStrokeWidth(5);
        paint.setFakeBoldText(true);
        paint.setTextSize(TEXT_SIZE);
    }

    /**
     * Called after the view is hidden, so the next show starts with no text or lines and with all
     * flags cleared.
     */
    private void resetState() {
        this.text = "";
        lineStep = TOP_PADDING + TEXT_MARGIN;
        lines.clear();
        this.showing = false;
        hiding = false;
        needsMeasure = false;
    }

    // -----------------------------------------------------------
    // 核心代码
    @Override
    public void onDraw(Canvas canvas) {
        // Background is drawn first so the text lands on top of it.
        super.onDraw(canvas);
        drawBackground(canvas);
        drawText(canvas);
        drawOverlay(canvas);
    }
    private void drawOverlay(Canvas canvas) {

    }
    private void drawText(Canvas canvas) {
        if (text != null) {
            canvas.save();
            // Text of more than one line is always left-aligned, even when textLayoutMode is 1.
            if (textLayoutMode == 0 || lines.size() > 1) {// 左对齐
                // ascent() is negative, so subtracting it puts the first baseline one ascent below
                // TEXT_TOP_OFFSET and keeps the glyph tops inside the bar.
                canvas.translate(LEFT_PADDING, TEXT_TOP_OFFSET - paint.ascent());
            } else if (textLayoutMode == 1) {// 居中对齐
                // Example: measuredWidth 1080 and textWidth 400 start the line at x = 340.
                canvas.translate((measuredWidth - textWidth) / 2, TEXT_TOP_OFFSET - paint.ascent());
            }
            lineStep = lineHeight + LINE_SPACING;
            for (String line : lines) {
                // Leading and trailing spaces are trimmed at draw time only, after the width-based
                // split.
                canvas.drawText(line.trim(), 0, 0, paint);
                canvas.translate(0, lineStep);
            }
            canvas.restore();
        }

    }

    /**
     * Fills the full measured width and height with square corners.
     */
    private void drawBackground(Canvas canvas) {
        Paint p = new Paint();
        Rect r = new Rect(0, 0, measuredWidth, measuredHeight);
        RectF rectF = new RectF(r);
        p.setColor(backgroundColor);
        p.setStyle(Paint.Style.FILL);
        canvas.drawRect(rectF, p);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (needsMeasure) {
            // measuredWidth must be set before measureHeight, because splitLines wraps against it.
            measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
            measureHeight(heightMeasureSpec);
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * Height is twice the top padding plus n line heights plus n-1 gaps; for example, at 3 px per
     * dp with a 48 px line height, 2 lines give 60 + 96 + 9 = 165.
     */
    public int measureHeight(int heightMeasureSpec) {
        AppLog.verbose("rssgirlView","measureHeight");
        measuredHeight = 0;
        measuredHeight += TOP_PADDING + TOP_PADDING;
        //计算行高
        lineHeight = (paint.descent() - paint.ascent());
        splitLines();
        if (lines.size() > 0) {
            // The float sum is truncated to int by the compound assignment.
            measuredHeight += (lineHeight * lines.size() + LINE_SPACING * (lines.size() - 1));
        }

        measuredHeight = Math.max(measuredHeight, 0);

        needsMeasure = false;
        return measuredHeight;
    }

    /**
     * 将输入文字切分成多行，以便后续绘制
     */
    private void splitLines() {
        this.lines.clear();
        if (text != null) {
            int lineWidth = measuredWidth - LEFT_PADDING - RIGHT_PADDING;
            StringBuilder lineText = new StringBuilder();
            float curWidth = 0;// 当前行已填充的宽度
            for (int i = 0; i < text.length(); i++) {
                lineText.append(text.charAt(i));
                curWidth = paint.measureText(lineText.toString());
                if (lineWidth < curWidth) {
                    // 超出一行宽度限制，需要切分，
                    lineText = lineText.deleteCharAt(lineText.length() - 1);
                    lines.add(lineText.toString());
                    lineText = new StringBuilder();
                    lineText.append(text.charAt(i));
                }
            }
            // 循环结束后剩余的文字作为最后一行
            lines.add(lineText.toString());
        }
    }

    // ------------------------------ public interface
    // ----------------------------------
    /**
     * 强制隐藏
     */
    public void hideImmediately() {
        // Hides with no animation, so neither onHideStart nor HideEndEvent is sent.
        clearAnimation();
        HandlerRegistry.getInstance().removeCallbacks(hideRunnable);
        setVisibility(View.GONE);
        resetState();
    }

    public void removeHideCallbacks() {
        HandlerRegistry.getInstance().removeCallbacks(hideRunnable);
        HandlerRegistry.getInstance().removeRunnable(hideRunnable);
    }

    public void refreshTheme() {
        updateTheme();
        invalidate();
    }

    /**
     * 显示提示 ;
     * 
     * @param title
     * @param text
     * @param listener
     * @param needShowGown
     * @param duration 显示时间
     */
    public void show(String title, String text, OnClickListener listener, boolean needShowGown, int duration) {
    	AppLog.verbose("mMeasuredHeight :", "show  height "+measuredHeight+"   widht:"+measuredWidth);
        try {
            // A raw pixel count passed as a measure spec has zero mode bits, so
            // MeasureSpec.getSize in onMeasure returns the screen width unchanged.
            needsMeasure = true;
            this.text = text;
            measure(DeviceConfig.getScreenWidth(), 0);

            // Marks that this show interrupted a running slide-out, so its end listener will not
            // hide or reset the view.
            if (hiding && getAnimation() == pushOutAnimation) {
                pendingHide = true;
            }
            this.clearAnimation();
            // 重新显示前取消之前的隐藏任务
            HandlerRegistry.getInstance().removeCallbacks(hideRunnable);
            updateTheme();
            // For example, if 200 px of text fits a 300 px inner width it is centred, while 400 px
            // is wrapped and left-aligned.
            textWidth = paint.measureText(text);
            if (textWidth < measuredWidth - LEFT_PADDING - RIGHT_PADDING) {
                // 只需单行就可显示的文字居中显示
                textLayoutMode = 1;
            } else {
                textLayoutMode = 0;
            }

            if (listener != null) {
                setClickable(true);
                setOnClickListener(listener);
            } else {
                setClickable(false);
            }

            // A new slide-in starts only when the bar is neither shown nor animating; otherwise
            // the existing bar keeps running with the new text.
            if (!showing) {
                if (!hiding) {
                	setVisibility(VISIBLE);
                	
                	displayDuration = duration;
                	startAnimation(pushInAnimation);
                	
                }
            } else {// 正在显示则重新安排隐藏时间
            	
                // While shown, only the hide is re-posted, with the new duration or DEFAULT_DELAY
                // when it is 0 or less.
                HandlerRegistry.getInstance().postRunnableDelayed(hideRunnable,
                		duration <= 0 ? DEFAULT_DELAY : duration);
                if (hiding) {
                    pendingHide = true;
                }
                
            }

            invalidate();
            // forceLayout makes the next layout pass measure again, so the parent resizes the bar
            // to the new line count.
            forceLayout();
        } catch (Exception e) {
            // Any exception in show is printed and swallowed, so the caller is never told the tip
            // failed.
            e.printStackTrace();
        }
    }

    // ------------------------------ constructor
    // ----------------------------------
    public RssGirlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public RssGirlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RssGirlView(Context context) {
        super(context);
        init(context, null);
    }
}
