package com.tencent.news.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.tencent.news.model.pojo.Image;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.imagedetail.ImageItem;
import com.tencent.news.ui.listitem.ListItemHelper;

import java.util.ArrayList;
import java.util.List;

import app.newsdetail.aishow.ImageDetailPagerAdapter;
import report.api.click.ClickReporter;
import ui.slide.image.PictureInfo;

/**
 * Image pager of a list item: one page per picture of the item, an "n/total" indicator when there
 * is more than one, and a tap on a page opens the picture preview. Subclasses plug in their own
 * adapter (initAdapter) and click reporting (reportElementClick).
 */
public class ListItemImagePagerView extends FrameLayout {

    /** Pictures narrower than this (width / height) are shown cropped to it. */
    public static final float MIN_RATIO = 0.75f;

    public ViewPager mViewPager;
    public TextView mIndicatorView;
    public ImageDetailPagerAdapter mImageDetailViewPagerAdapter;
    public Item mItem;
    public List<PictureInfo> mPictures = new ArrayList<>();
    /** Width / height of the pager; the narrowest picture decides it. */
    public float mRatio = 1.0f;
    public GestureDetector mGestureDetector;

    public ListItemImagePagerView(Context context) {
        super(context);
        init(context);
    }

    public ListItemImagePagerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ListItemImagePagerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mIndicatorView = new TextView(context);
        mIndicatorView.setTextColor(Color.WHITE);
        mIndicatorView.setBackgroundColor(0x99000000);
        int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
        mIndicatorView.setPadding(pad, pad / 3, pad, pad / 3);
        mIndicatorView.setVisibility(GONE);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END);
        indicatorParams.setMargins(pad, pad, pad, pad);
        addView(mIndicatorView, indicatorParams);

        initAdapter(context);
        mImageDetailViewPagerAdapter.setViewPager(mViewPager);
        mViewPager.setAdapter(mImageDetailViewPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });

        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onPageClick(mViewPager.getCurrentItem());
                return true;
            }
        });
        // The detector only watches; the pager still gets every event for swiping.
        mViewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mGestureDetector.onTouchEvent(event);
                return false;
            }
        });
    }

    /**
     * Creates the pager adapter; subclasses replace it with their own.
     */
    public void initAdapter(Context context) {
        mImageDetailViewPagerAdapter = new ImageDetailPagerAdapter(context);
    }

    /**
     * Shows the item's pictures from the first one. An item without pictures hides the pager.
     */
    public void setItem(Item item) {
        mItem = item;
        mImageDetailViewPagerAdapter.setItem(item);
        mPictures = buildPictures(item);
        mRatio = computeRatio(mPictures);
        mImageDetailViewPagerAdapter.setData(mPictures);
        mViewPager.setCurrentItem(0, false);
        updateIndicator(0);
        setVisibility(mPictures.isEmpty() ? GONE : VISIBLE);
        requestLayout();
    }

    public Item getItem() {
        return mItem;
    }

    public int getPictureCount() {
        return mPictures == null ? 0 : mPictures.size();
    }

    /**
     * Reports the tap on a page. view is the page shown (null when it cannot be found).
     */
    public void reportElementClick(View view, int position, int allPicNum) {
        if (view != null) {
            ClickReporter.getInstance().reportClick(view);
        }
    }

    public void onPageClick(int position) {
        reportElementClick(getCurrentPageView(), position, getPictureCount());
        mImageDetailViewPagerAdapter.performClick(position);
    }

    /**
     * The page that fills the pager now: the child whose left edge is at the pager's scroll
     * position.
     */
    @Nullable
    public View getCurrentPageView() {
        int scrollX = mViewPager.getScrollX();
        for (int i = 0; i < mViewPager.getChildCount(); i++) {
            View child = mViewPager.getChildAt(i);
            if (child.getLeft() == scrollX) {
                return child;
            }
        }
        return null;
    }

    private void updateIndicator(int position) {
        int count = getPictureCount();
        if (count > 1) {
            mIndicatorView.setText((position + 1) + "/" + count);
            mIndicatorView.setVisibility(VISIBLE);
        } else {
            mIndicatorView.setVisibility(GONE);
        }
    }

    /**
     * Without an exact height from the layout, the height follows the width and the pictures'
     * ratio.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            if (width > 0 && mRatio > 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / mRatio), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public static List<PictureInfo> buildPictures(@Nullable Item item) {
        List<PictureInfo> pictures = new ArrayList<>();
        if (item == null) {
            return pictures;
        }
        for (Image image : ListItemHelper.collectArtImages(item)) {
            if (image == null) {
                continue;
            }
            ImageItem picture = new ImageItem();
            picture.setImageUrl(image.getUrl());
            picture.setImageCompressUrl(image.getCompressUrl());
            picture.setImageOrigUrl(image.getOrigUrl());
            picture.setImageGifUrl(image.getGifUrl());
            picture.setWidth(image.getWidth());
            picture.setHeight(image.getHeight());
            pictures.add(picture);
        }
        return pictures;
    }

    /**
     * The narrowest ratio among the pictures, never below MIN_RATIO; 1 (square) when no picture
     * gives its size.
     */
    public static float computeRatio(List<PictureInfo> pictures) {
        float ratio = 0f;
        for (PictureInfo picture : pictures) {
            float r = parseRatio(picture.getWidth(), picture.getHeight());
            if (r > 0 && (ratio == 0f || r < ratio)) {
                ratio = r;
            }
        }
        if (ratio == 0f) {
            return 1.0f;
        }
        return Math.max(MIN_RATIO, ratio);
    }

    private static float parseRatio(String width, String height) {
        try {
            float w = Float.parseFloat(width);
            float h = Float.parseFloat(height);
            return (w > 0 && h > 0) ? w / h : 0f;
        } catch (Exception e) {
            return 0f;
        }
    }
}
