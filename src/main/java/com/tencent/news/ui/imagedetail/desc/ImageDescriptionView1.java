/*
 * Shows an image caption as a collapsible, scrollable panel with a toggle button. On construction
 * it inflates the layout, then measures reference heights for a short and a long caption with
 * offscreen TextViews, then opens expanded. A setText call that changes the text sizes the scroll
 * view to one of those reference heights. The prefixed or the plain references are chosen by
 * whether the text carries an index. The button toggles expand and collapse and saves the choice
 * in preferences. A manual mode sends every touch straight to the scroll view.
 */
package com.tencent.news.ui.imagedetail.desc;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.view.ScrollViewEx;

import app.prefs.AppPreferences;
import app.core.lib.util.DeviceConfig;
import report.api.click.ClickReporter;

public class ImageDescriptionView1 extends ImageDescriptionViewBase implements View.OnClickListener {
    public static final int MAX_LINES_LONG = 4;
    public static final int MAX_LINES_SHORT = 2;
    public static final String TAG = "ImageDescriptionView1";
    public LinearLayout buttonLayout;
    public View buttonLayoutBottomPadding;
    public ImageView buttonImage;
    public TextView buttonText;
    /**
     * Label colour used while expanded, when the button offers to collapse.
     */
    public int collapseTextColor = Color.parseColor("#ff595d63");
    public ScrollViewEx descriptionScrollView;
    public TextView descriptionTextView;
    /**
     * Label colour used while collapsed, when the button offers to expand.
     */
    public int expandTextColor = Color.parseColor("#ff999999");
    public int heightMeasureSpec;
    public Item item;
    public String itemInfo;
    /**
     * Extra line spacing given to both measuring TextViews in measureLineHeights.
     */
    public int lineSpacingPx = DeviceConfig.dpToPxFloat(4.5f);
    /**
     * The max pair is measured on index-prefixed text and the min pair on plain text. The One and
     * Four heights use the short and long line limits, which are 2 and 4 lines in portrait and 1
     * and 2 in landscape.
     */
    public int maxFourLineHeight = 0;
    public int maxOneLineHeight = 0;
    public int minFourLineHeight = 0;
    public int minOneLineHeight = 0;
    public View paddingBottomView;
    public RelativeLayout rootLayout;
    public View scrollViewTopMargin;
    public boolean shouldDispatchManual = false;
    public int widthMeasureSpec;

    public int getLayoutId() {
        return R.layout.image_description_view_layout_1;
    }

    public ImageDescriptionView1(Context context) {
        super(context);
        // The width spec is exact at screen width minus 34dp, and the height spec is at most
        // 1200px. Text measured with them wraps like the panel and is capped in height.
        this.widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(DeviceConfig.getScreenWidth() - DeviceConfig.dpToPx(34), 1073741824);
        this.heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(1200, Integer.MIN_VALUE);
        initViews(context);
    }

    public void initViews(Context hostContext) {
        // The context must be set before inflating, because the inflater is fetched from this
        // field.
        this.context = hostContext;
        ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(getLayoutId(), this, true);
        this.rootLayout = this;
        this.descriptionScrollView = (ScrollViewEx) findViewById(R.id.description_scroll_view);
        this.descriptionTextView = (TextView) findViewById(R.id.description_tx_view);
        this.buttonLayout = (LinearLayout) findViewById(R.id.btn_layout);
        this.buttonImage = (ImageView) findViewById(R.id.btn_image);
        this.buttonText = (TextView) findViewById(R.id.btn_text);
        this.paddingBottomView = findViewById(R.id.padding_bottom_view);
        this.buttonLayoutBottomPadding = findViewById(R.id.btn_layout_bottom_padding);
        this.scrollViewTopMargin = findViewById(R.id.scroll_view_top_marging);
        this.buttonLayout.setOnClickListener(this);
        // Measuring relies on the width spec that every constructor sets before calling initViews.
        measureLineHeights();
        expand();
    }

    public ImageDescriptionView1(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(DeviceConfig.getScreenWidth() - DeviceConfig.dpToPx(34), 1073741824);
        this.heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(1200, Integer.MIN_VALUE);
        initViews(context);
    }

    public ImageDescriptionView1(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(DeviceConfig.getScreenWidth() - DeviceConfig.dpToPx(34), 1073741824);
        this.heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(1200, Integer.MIN_VALUE);
        initViews(context);
    }

    @Override
    public void setOrientation(boolean landscape) {
        // The width is recomputed on every call because screen width can change even when the flag
        // does not.
        this.widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(DeviceConfig.getScreenWidth() - DeviceConfig.dpToPx(34), 1073741824);
        // Heights are re-measured and the panel resized only when the orientation actually flips.
        if (this.isLandscape != landscape) {
            this.isLandscape = landscape;
            measureLineHeights();
            updateHeight();
            updatePaddingVisibility();
        }
    }

    @Override
    public void updatePaddingVisibility() {
        this.paddingBottomView.setVisibility(this.haveInputView ? View.VISIBLE : View.GONE);
    }

    public void expand() {
        this.isExpanded = true;
        this.descriptionScrollView.setVisibility(View.VISIBLE);
        this.buttonImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pic_icon_folder));
        this.buttonText.setText("收起图注");
        this.buttonText.setTextColor(this.collapseTextColor);
        invalidate();
    }

    public void collapse() {
        this.isExpanded = false;
        this.descriptionScrollView.setVisibility(View.GONE);
        // Collapse clears the root background; expand does not restore it.
        this.rootLayout.setBackgroundDrawable(null);
        this.buttonImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.pic_icon_expend));
        this.buttonText.setText("展开图注");
        this.buttonText.setTextColor(this.expandTextColor);
        invalidate();
    }

    @Override
    public void onClick(View view) {
        if (view == this.buttonLayout) {
            // Status 1 records a collapsed panel and 0 an expanded one, saved after the view has
            // switched.
            if (this.isExpanded) {
                collapse();
                AppPreferences.setTextDescriptionStatus(1);
            } else {
                expand();
                AppPreferences.setTextDescriptionStatus(0);
            }
        }
        // Any clicked view is reported, not only the toggle button.
        ClickReporter.getInstance().reportClick(view);
    }

    // Measures reference heights of the short and long line limits, with and without the index prefix
    private void measureLineHeights() {
        // Configuration value 2 is landscape. This line can only turn isLandscape on, never off.
        if (getResources().getConfiguration().orientation == 2) {
            this.isLandscape = true;
        }
        TextView textView = new TextView(this.context);
        textView.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setLineSpacing(this.lineSpacingPx, 1.0f);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        // A long multi-line sample fills every line limit, so each measurement equals the full
        // height of that limit. The 2/10 prefix produces the indexed variant.
        textView.setText(buildDisplayText(2, 10, "设置\n足够\n长的\n字符\n串看\n看最\n大4行\n是多\n高。宽度要小，高度要大"));
        textView.setMaxLines(this.isLandscape ? 1 : 2);
        // The same view is measured twice, and only the max line count changes between the two
        // measurements.
        textView.measure(this.widthMeasureSpec, this.heightMeasureSpec);
        this.maxOneLineHeight = textView.getMeasuredHeight();
        textView.setMaxLines(this.isLandscape ? 2 : MAX_LINES_LONG);
        textView.measure(this.widthMeasureSpec, this.heightMeasureSpec);
        this.maxFourLineHeight = textView.getMeasuredHeight();
        // The same sample without the index prefix or spans gives the plain-text references.
        TextView plainTextView = new TextView(this.context);
        plainTextView.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        plainTextView.setEllipsize(TextUtils.TruncateAt.END);
        plainTextView.setLineSpacing(this.lineSpacingPx, 1.0f);
        plainTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        plainTextView.setText("设置\n足够\n长的\n字符\n串看\n看最\n大4行\n是多\n高。宽度要小，高度要大");
        plainTextView.setMaxLines(!this.isLandscape ? 2 : 1);
        plainTextView.measure(this.widthMeasureSpec, this.heightMeasureSpec);
        this.minOneLineHeight = plainTextView.getMeasuredHeight();
        plainTextView.setMaxLines(!this.isLandscape ? MAX_LINES_LONG : 2);
        plainTextView.measure(this.widthMeasureSpec, this.heightMeasureSpec);
        this.minFourLineHeight = plainTextView.getMeasuredHeight();
    }

    private void setCurrentText(String text) {
        // currentText keeps the raw caption, not the prefixed display text, so later calls compare
        // captions only.
        this.currentText = text;
        updateHeight();
        invalidate();
    }

    public void updateHeight() {
        int longHeight;
        int shortHeight;
        if (this.isIndexedText) {
            shortHeight = this.maxOneLineHeight;
            longHeight = this.maxFourLineHeight;
        } else {
            shortHeight = this.minOneLineHeight;
            longHeight = this.minFourLineHeight;
        }
        this.descriptionTextView.measure(this.widthMeasureSpec, this.heightMeasureSpec);
        int measuredHeight = this.descriptionTextView.getMeasuredHeight();
        ViewGroup.LayoutParams layoutParams = this.descriptionScrollView.getLayoutParams();
        // Both limits get 2px added. For example, with shortHeight 40 and longHeight 80, a caption
        // measuring 42 gets height 42 and one measuring 50 gets 82.
        int shortLimit = shortHeight + 2;
        if (measuredHeight > shortLimit) {
            layoutParams.height = longHeight + 2;
        } else {
            layoutParams.height = shortLimit;
        }
        this.descriptionScrollView.setLayoutParams(layoutParams);
        // Each resize returns the scroll view to the top.
        this.descriptionScrollView.scrollTo(0, 0);
        this.descriptionScrollView.showScrollBars();
    }

    @Override
    public void setText(int index, int total, String description) {
        if (description == null) {
            description = "";
        }
        // The flag is set first so that updateHeight picks the prefixed reference heights.
        this.isIndexedText = true;
        if (!TextUtils.isEmpty(description)) {
            this.descriptionTextView.setText(buildDisplayText(index, total, description));
            String previousText = this.currentText;
            // For the same caption, the new prefix is already shown but the height stays as it is;
            // the view only scrolls back to the top.
            if (previousText != null && previousText.equals(description)) {
                this.descriptionScrollView.scrollTo(0, 0);
                this.descriptionScrollView.showScrollBars();
                return;
            }
        } else {
            // An empty description shows just "index/total", with no spans or spacer.
            this.descriptionTextView.setText(String.format("%s/%s", Integer.valueOf(index), Integer.valueOf(total)));
        }
        // An empty description always reaches here, even when currentText is already empty.
        setCurrentText(description);
    }

    @Override
    public void setText(String text) {
        if (text == null) {
            text = "";
        }
        // Plain text selects the min reference heights in updateHeight.
        this.isIndexedText = false;
        String previousText = this.currentText;
        // Only a changed text is set and resized; unchanged text only scrolls back to the top.
        if (previousText == null || !previousText.equals(text)) {
            this.descriptionTextView.setText(text);
            setCurrentText(text);
            return;
        }
        this.descriptionScrollView.scrollTo(0, 0);
        this.descriptionScrollView.showScrollBars();
    }

    @Override
    public void hideButton() {
        this.buttonLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // In manual mode every event goes to the scroll view, which bypasses the toggle button and
        // normal child dispatch.
        if (this.shouldDispatchManual) {
            try {
                return this.descriptionScrollView.dispatchTouchEvent(motionEvent);
            } catch (IllegalArgumentException unused) {
                return false;
            }
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    public void setShouldDispatchManual(boolean dispatchManual) {
        this.shouldDispatchManual = dispatchManual;
    }

    public void setItemInfo(Item newItem, String info) {
        this.item = newItem;
        this.itemInfo = info;
    }
}
