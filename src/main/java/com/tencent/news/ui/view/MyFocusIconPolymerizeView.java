/*
 * Horizontal strip that shows icons for the user's first few focused items, rebuilt from
 * MyFocusCache.buildFocusData() on each refresh. Each position owns one pre-built image view and
 * one letter view. Tag items use the letter view with the tag's first character, and guest and
 * topic items use the image view with their avatar or icon. The view registers with four caches
 * and redraws when a focus-data or channel-change callback arrives, unless paused is set. Style
 * attributes must be read before the position views are built, because their sizes are fixed into
 * the layout params at creation.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.news.R;
import com.tencent.news.cache.focus.AbsTopicTagCpCache;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.topic.MyFocusItemWrapper;
import com.tencent.news.ui.my.focusfans.focus.model.MyFocusData;
import com.tencent.news.ui.tag.ui.TagFirstLetterView;

import app.cache.UserFocusCache;
import app.focus.cache2.MyFocusCache;
import app.focus.tag.data.FocusTagCache;
import app.util.ThemeManager;
import topic.cache.TopicCache;

import java.util.ArrayList;
import java.util.List;

public class MyFocusIconPolymerizeView extends LinearLayout implements MyFocusCache.FocusDataListener,
        AbsTopicTagCpCache.ChannelChangeListener {
    /**
     * Built once with maxIconCount entries each; refreshIcons picks imageViews.get(i) or
     * letterViews.get(i) for position i and re-adds the same instances on every refresh.
     */
    public List<RoundedAsyncImageView> imageViews;
    public List<TagFirstLetterView> letterViews;
    public int iconWidth = 0;
    public int iconHeight = 0;
    public int topicCornerRadius = 0;
    public int guestCornerRadius = 0;
    public int iconMargin = 0;
    public int placeholderRes = 0;
    public Context context;
    public AttributeSet attrs;

    /**
     * Static, so it is shared by all instances; it sizes the view lists when they are created and
     * caps how many items refreshIcons considers.
     */
    public static int maxIconCount = 3;
    /**
     * When true, registerListeners and both data callbacks return at once; reset() and
     * onAttachedToWindow do not check it.
     */
    public boolean paused = false;

    public MyFocusIconPolymerizeView(Context context) {
        this(context, null);
    }

    public MyFocusIconPolymerizeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyFocusIconPolymerizeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.attrs = attrs;
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        // Order matters: the sizes and radii read here feed the layout params in createIconViews,
        // and refreshIcons needs the view lists to exist.
        readStyleAttributes();
        registerListeners();
        createIconViews();
        refreshIcons();
    }

    private void readStyleAttributes() {
        // Without attrs every dimension stays 0, so the position views get 0×0 layout params and
        // no margin or rounding.
        if (attrs == null) return;
        TypedArray ta = null;
        try {
            // Indexes 0 to 4 are positions in the MyFocusIconPolymerizeView styleable array; the
            // finally block recycles the TypedArray even if reading throws.
            ta = context.obtainStyledAttributes(attrs, R.styleable.MyFocusIconPolymerizeView);
            iconWidth = ta.getDimensionPixelSize(3, 0);
            iconHeight = ta.getDimensionPixelSize(1, 0);
            topicCornerRadius = ta.getDimensionPixelSize(4, 0);
            guestCornerRadius = ta.getDimensionPixelSize(0, 0);
            iconMargin = ta.getDimensionPixelSize(2, 0);
        } finally {
            if (ta != null) ta.recycle();
        }
    }

    private void createIconViews() {
        // The null checks keep a second call from replacing views that may already be attached.
        if (imageViews == null) {
            imageViews = new ArrayList<RoundedAsyncImageView>();
            for (int i = 0; i < maxIconCount; i++) {
                RoundedAsyncImageView imageView = new RoundedAsyncImageView(context);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(iconWidth, iconHeight));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageViews.add(imageView);
            }
        }

        if (letterViews == null) {
            letterViews = new ArrayList<TagFirstLetterView>();
            for (int i = 0; i < maxIconCount; i++) {
                TagFirstLetterView letterView = new TagFirstLetterView(context);
                letterView.setLayoutParams(new LinearLayout.LayoutParams(iconWidth, iconHeight));
                letterViews.add(letterView);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps a single registration when the constructor already added them.
        unregisterListeners();
        MyFocusCache.getInstance().addFocusDataListener(this);
        UserFocusCache.getInstance().addListener(this);
        TopicCache.getInstance().addListener(this);
        FocusTagCache.getInstance().addListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterListeners();
    }

    private void unregisterListeners() {
        MyFocusCache.getInstance().removeFocusDataListener(this);
        UserFocusCache.getInstance().removeListener(this);
        TopicCache.getInstance().removeListener(this);
        FocusTagCache.getInstance().removeListener(this);
    }

    /**
     * Called from initView, so the view listens from construction; onAttachedToWindow later
     * removes and re-adds the same four registrations.
     */
    public void registerListeners() {
        if (paused) return;
        MyFocusCache.getInstance().addFocusDataListener(this);
        UserFocusCache.getInstance().addListener(this);
        TopicCache.getInstance().addListener(this);
        FocusTagCache.getInstance().addListener(this);
    }


    public void refreshIcons() {
        // Detaching the previous children first lets the same position views be added again, since
        // a view that still has a parent cannot be added to another.
        removeAllViews();

        MyFocusData data = MyFocusCache.getInstance().buildFocusData();
        List<MyFocusItemWrapper> focusItems = data.getFocusItems();

        if (focusItems == null || focusItems.size() == 0) {
            return;
        }

        // With five focus items and maxIconCount 3, only items 0, 1 and 2 are looked at.
        for (int i = 0; i < Math.min(focusItems.size(), maxIconCount); i++) {
            MyFocusItemWrapper item = focusItems.get(i);
            View iconView = null;

            // A tag takes precedence over guestInfo and topic when an item has more than one of
            // them.
            if (item.tag != null) {
                iconView = letterViews.get(i);
                if (iconView != null) {
                    ((TagFirstLetterView) iconView).setLetter(item.tag.tagname.charAt(0));
                }
            } else {
                iconView = imageViews.get(i);
                if (iconView != null) {
                    RoundedAsyncImageView iconImage = (RoundedAsyncImageView) iconView;
                    if (item.guestInfo != null) {
                        placeholderRes = ThemeManager.getInstance().usesAlternateTheme()
                                ? R.drawable.setting_head_icon
                                : R.drawable.setting_head_icon;

                        iconImage.setUrl(item.guestInfo.head_url, ImageType.SMALL_IMAGE, placeholderRes, null);
                        iconImage.getHierarchy().getRoundingParams().setCornersRadius(guestCornerRadius);
                    }
                    else {
                        // items that are neither tag, guest nor topic are not shown
                        if (item.topic == null) {
                            // Skipping adds no view for this position, and the later items keep
                            // their own position indexes.
                            continue;
                        }
                        placeholderRes = ThemeManager.getInstance().usesAlternateTheme()
                                ? R.drawable.default_avatar_square
                                : R.drawable.default_avatar_square;
                        iconImage.setUrl(item.topic.getIcon(), ImageType.SMALL_IMAGE, placeholderRes, null);
                        iconImage.getHierarchy().getRoundingParams().setCornersRadius(topicCornerRadius);

                    }
                }
            }

            if (iconView != null) {
                if (i != 0) {
                    // The margin is written into the view's own params, so it stays on that view
                    // across refreshes; position 0 gets no left margin here.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iconView.getLayoutParams();
                    params.setMargins(iconMargin, 0, 0, 0);
                }
                addView(iconView);
            }
        }
    }



    @Override
    public void onChannelChange() {
        if (paused) return;
        refreshIcons();
    }

    @Override
    public void onFocusDataUpdated(MyFocusData data, boolean isCacheData, String from) {
        if (paused) return;
        refreshIcons();
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Shows the current focus icons again.
     */
    public void reset() {
        // Rebuilds even while paused, since refreshIcons itself never checks the flag.
        refreshIcons();
    }
}
