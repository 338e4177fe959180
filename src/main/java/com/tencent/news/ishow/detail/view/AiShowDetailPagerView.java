/*
 * Shows the images of one detail item in a horizontally paged viewer, with a "current/total"
 * indicator and a dimming mask. bindDetail drives the data path: it pulls Image values out of the
 * detail's attribute map into four index-aligned lists, builds one ImageItem per image, then sizes
 * the pager from the images' aspect ratios and hands the list to the adapter. Taps reach one
 * GestureDetector both through this view's onTouchEvent and the pager's touch listener; a single
 * tap goes to the adapter's click for the current page and a double tap asks the hosting activity
 * to refresh its vote view. setItem must run before setMaskVisible, because both read
 * item.showMask.
 */
package com.tencent.news.ishow.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.tencent.news.R;
import com.tencent.news.ishow.detail.AiShowDetailActivity;
import com.tencent.news.model.pojo.Image;
import com.tencent.news.model.pojo.ImgTxtLiveImage;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.SimpleNewsDetail;
import com.tencent.news.ui.imagedetail.ImageItem;

import app.newsdetail.aishow.ImageDetailPagerAdapter;
import app.core.lib.util.DeviceConfig;
import androidx.annotation.Nullable;
import ui.slide.image.PictureInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AiShowDetailPagerView extends LinearLayout {
    /**
     * Page shown after the last settled scroll; it persists across bindDetail calls and is
     * reapplied to the pager and the indicator there.
     */
    public int currentIndex;
    /**
     * Flips to true on the first bindDetail, after which the adapter is not given a new list.
     */
    public boolean dataSet = false;
    public IShowViewPager viewPager;
    public ImageDetailPagerAdapter adapter;
    public Context pageContext;
    public TextView indicatorView;
    /**
     * Built by bindDetail from liveImages; null until then, which getImageCount reports as zero.
     */
    public List<PictureInfo> imageItems;
    public Item item;
    public View maskView;

    /**
     * liveImages, compressUrls, origUrls and gifUrls are filled together by collectImages, one
     * entry each per Image, so index i in every list refers to the same image.
     */
    public List<ImgTxtLiveImage> liveImages = new ArrayList<>();
    public List<String> compressUrls = new ArrayList<>(); //普通图(小尺寸缩略图)
    public List<String> origUrls = new ArrayList<>(); // 原图
    public List<String> gifUrls = new ArrayList<>(); // gif图
    /**
     * Width divided by height used for the pager; zero or less means no height has been computed
     * and the pager keeps its layout height.
     */
    public float ratio = 0.0f;
    public GestureDetector gestureDetector;


    public AiShowDetailPagerView(Context context) {
        super(context);
        initView(context);
    }

    public AiShowDetailPagerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AiShowDetailPagerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void adjustViewPagerHeight() {
        if (ratio <= 0) {
            return;
        }
        // Height follows the screen width: with a 1080px wide screen and ratio 1.5 the pager
        // becomes 720px tall; at the 0.75 floor it becomes 1440px.
        int height = (int) (DeviceConfig.getScreenWidth() / ratio);
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        layoutParams.height = height;
        viewPager.setLayoutParams(layoutParams);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches on this view itself, outside the pager, feed the same detector so tap handling
        // matches the pager area.
        return gestureDetector.onTouchEvent(ev);
    }

    public void setItem(Item item) {
        this.item = item;
        this.adapter.setItem(item);
        // A true showMask raises the mask and a false one clears it.
        if (this.item.showMask) {
            maskView.setAlpha(0.75f);
        } else {
            maskView.setAlpha(0f);
        }
    }


    private void initView(Context context) {

        this.pageContext = context;
        View root = LayoutInflater.from(context).inflate(R.layout.layout_aishow_detail_pagerview, this, true);
        RelativeLayout rootLayout = (RelativeLayout) root.findViewById(R.id.rl_root);
        // Top padding comes from getStartIndex, which is 0 here but is public and overridable.
        rootLayout.setPadding(0, getStartIndex(), 0, 0);
        indicatorView = (TextView) root.findViewById(R.id.pager_indicator);
        viewPager = (IShowViewPager) root.findViewById(R.id.image_detail_viewpager);
        maskView = root.findViewById(R.id.mask);
        adapter = new ImageDetailPagerAdapter(context);
        adapter.setViewPager(viewPager);
        viewPager.setAdapter(adapter);
        viewPager.setPageMargin(DeviceConfig.getSizeTenDp());

        initListeners();
    }

    private void collectImages(SimpleNewsDetail newsDetail) {

        // All four lists are cleared first so a second bind does not append to the previous item's
        // images.
        compressUrls.clear();
        gifUrls.clear();
        origUrls.clear();
        liveImages.clear();

        // Attribute values of other types are skipped; only Image entries become pages.
        Collection<Object> values = newsDetail.getAttr().values();
        for (Object obj : values) {
            if (obj instanceof Image) {
                Image image = (Image) obj;
                ImgTxtLiveImage liveImage = new ImgTxtLiveImage("", image.getUrl(), image.getOrigUrl(), "", image.getWidth(), image.getHeight());
                liveImage.imageType = image.type;
                liveImages.add(liveImage);

                compressUrls.add(image.getCompressUrl());
                gifUrls.add(image.getGifUrl());
                origUrls.add(image.getOrigUrl());
            }
        }
    }

    private int getImageCount() {
        if (imageItems == null) {
            return 0;
        }
        return imageItems.size();
    }


    private void initListeners() {

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // The index is read only once scrolling settles, not in onPageSelected, so the
                    // indicator changes after the swipe finishes.
                    currentIndex = viewPager.getCurrentItem();
                    indicatorView.setText((currentIndex + 1) + "/" + getImageCount());
                }

            }
        });

        gestureDetector = new GestureDetector(pageContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {//双击
                // The double tap only has an effect when the context is the detail activity;
                // onDoubleTapEvent is delivered for each event of the second tap, so this can run
                // more than once per gesture.
                if (pageContext instanceof AiShowDetailActivity) {
                    ((AiShowDetailActivity) pageContext).refreshVoteView();
                }
                return super.onDoubleTapEvent(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {//单击
                // The click is forwarded for whatever page the pager shows now, not for the tap
                // position.
                adapter.performClick(viewPager.getCurrentItem());
                return super.onSingleTapConfirmed(e);
            }
        });

        viewPager.setOnTouchListener(new OnTouchListener() {
            // 可以单击双击
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning the detector's result means the pager's own handling of an event is
                // skipped only when the detector reports it consumed that event.
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    private void computeRatio() {
        // With no images the previous ratio is kept, so an empty bind leaves the pager height
        // unchanged.
        if (liveImages == null || liveImages.size() == 0) {
            return;
        }
        float minRatio = 0; //寻找所有图片
        float r;
        for (int i = 0; i < liveImages.size(); i++) {
            ImgTxtLiveImage image = liveImages.get(i);
            r = parseRatio(image.getWidth(), image.getHeight());
            // One image taller than 4:3 portrait, e.g. 600x1000 giving 0.6, ends the scan and pins
            // the ratio at the 0.75 floor.
            if (r < 0.75f) {
                ratio = 0.75f;  //最小图片比例0.75
                return;
            } else {
                // Otherwise the smallest ratio wins: 1080x720 (1.5) and 800x800 (1.0) give 1.0, so
                // the tallest image fits. Zero works as "not set yet" because a ratio of 0 already
                // took the early return above.
                if (minRatio == 0 || minRatio > r) {
                    minRatio = r;
                }
            }
        }
        ratio = minRatio;
    }

    public void bindDetail(SimpleNewsDetail newsDetail) {

        if (newsDetail == null) {
            return;
        }

        collectImages(newsDetail);

        int count = liveImages == null ? 0 : liveImages.size();
        imageItems = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            ImageItem item = new ImageItem();
            item.setImageUrl(liveImages.get(i).getImgurl());
            // The compress URL set here from the live image is replaced just below whenever
            // compressUrls holds an entry for this index.
            item.setImageCompressUrl(liveImages.get(i).getCompressUrl());

            if (compressUrls != null && i < compressUrls.size()) {
                item.setImageCompressUrl(compressUrls.get(i));
            }
            if (origUrls != null && i < origUrls.size()) {
                item.setImageOrigUrl(origUrls.get(i));
            }
            if (gifUrls != null && i < gifUrls.size()) {
                item.setImageGifUrl(gifUrls.get(i));
            }
            imageItems.add(item);
        }
        // The indicator appears only for two or more images, e.g. "1/3" on a fresh bind; a single
        // image hides it and blanks its text.
        if (count > 1) {
            indicatorView.setText((currentIndex + 1) + "/" + getImageCount());
            indicatorView.setVisibility(VISIBLE);
        } else {
            indicatorView.setText("");
            indicatorView.setVisibility(GONE);
        }

        // The ratio must be computed from the freshly collected images before the height is
        // adjusted.
        computeRatio();
        adjustViewPagerHeight();
        adapter.setGroupTag("tag_img_preview");
        if (viewPager != null) {
            viewPager.setCurrentItem(currentIndex);
        }

        if (!dataSet) {
            dataSet = true;
            adapter.setData(imageItems);
        }

    }

    private float parseRatio(String width, String height) {
        // A width or height that fails to parse, including null or an empty string, leaves the
        // default 1.0 (square). A height of "0" does not throw; float division gives infinity,
        // which never wins the minimum.
        float result = 1.0f;
        try {
            result = Float.parseFloat(width) / Float.parseFloat(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public int getStartIndex() {
        return 0;
    }

    /**
     * A false selected fades the mask in to 0.75 and true fades it out, and the choice is written
     * to item.showMask so a later setItem restores the same state; item must already be set.
     */
    public void setMaskVisible(boolean selected, int animationDuration) {
        if (maskView != null) {
            if (!selected) {
                maskView.animate().alpha(0.75f).setDuration(animationDuration);
                item.showMask = true;
            } else {
                maskView.animate().alpha(0.0f).setDuration(animationDuration);
                item.showMask = false;
            }
        }
    }
}
