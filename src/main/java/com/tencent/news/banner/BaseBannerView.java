/*
 * A looping ViewPager banner with a dot indicator and timed automatic page flips. Construction
 * inflates the layout and creates the adapter, scroller duration, indicator and AutoScroller, and
 * only then wires the listeners, because setListeners uses objects that initViews creates. For N
 * items, the page logic treats pager position 0 as the last item, N+1 as the first item, and 1..N
 * as the items themselves. setData starts at position 1. When scrolling settles, or a drag begins,
 * on position 0 or N+1, the pager jumps without animation to the matching real page. A drag pauses
 * the AutoScroller and the idle state resumes it.
 */
package com.tencent.news.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.tencent.news.R;
import com.tencent.news.ui.view.ViewPagerEx;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.channel.list.ItemHolderAdapter;
import app.base.core.media.player.ViewPagerScroller;
import app.util.CollectionUtils2;
import app.util.ViewUtils;

import widget.banner.AutoScroller;
import widget.banner.BannerConfig;
import widget.banner.BannerListeners;
import widget.banner.BannerPagerAdapter;
import widget.banner.BannerView;

import java.util.List;

public class BaseBannerView<D> extends FrameLayout implements BannerListeners.OnAutoScrollListener {

    public Context context;
    public View rootView;
    public ViewPagerEx viewPager;
    public BannerPagerAdapter adapter;
    public LinearLayoutManager layoutManager;
    public BannerView indicator;
    public AutoScroller helper;
    public BannerListeners.OnPageSelectedListener changeIndicatorListener;

    public List<D> dataList;
    public int dataSize;
    /**
     * Pager index of the visible page; 1 is the first real item.
     */
    public int currentPosition = 1;
    public boolean loopEnabled = true;

    //翻页滚动时长
    public int autoScrollInterval = 1000;

    public String name;

    public BaseBannerView(@NonNull Context context) {
        super(context);
        this.context = context;
        init();
    }

    public BaseBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * The scroller duration is applied during construction and again whenever this is called.
     */
    public BaseBannerView setAutoScrollInterval(int interval) {
        this.autoScrollInterval = interval;
        applyAutoScrollInterval();
        return this;
    }

    public BaseBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        super(context,attrs,defStyleAttr);
        this.context = context;
        init();
    }

    public int getLayoutId(){
        return R.layout.banner_user_container_view;
    }

    public void init(){
        initViews();
        setListeners();
    }

    public BaseBannerView setName(String name) {
        this.name = name;
        return this;
    }

    public void setListeners() {
        helper.setListener(this);
        viewPager.addOnPageChangeListener(pageChangeListener);
        adapter.setClickListener(new BannerListeners.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // onPageChanged is empty here, so item clicks do nothing unless a subclass
                // overrides it.
                onPageChanged(index);
            }
        });
    }

    private void applyAutoScrollInterval() {
        if (viewPager != null && viewPager.getScroller() != null) {
            // Assumes the pager's scroller is a ViewPagerScroller. The value becomes the page-flip
            // animation length; setPageMargin sets the delay between flips.
            ViewPagerScroller scroller = (ViewPagerScroller) viewPager.getScroller();
            scroller.setDuration(autoScrollInterval);
        }
    }

    public void initViews(){
        rootView = LayoutInflater.from(context).inflate(getLayoutId(),this,true);
        viewPager = rootView.findViewById(R.id.view_pager);
        // This runs from the constructor, so a subclass override of createAdapter or getLayoutId
        // executes before that subclass's own field initialisers have run.
        adapter = createAdapter();
        viewPager.setAdapter(adapter);
        //初始化Scroller
        applyAutoScrollInterval();
        // The indicator's constructor calls setChangeIndicatorIndex with itself, so from here on
        // page selections reach the indicator.
        indicator = new BannerIndicator(context, this);
        helper = new AutoScroller();
    }

    @NonNull
    public BannerPagerAdapter createAdapter() {
        return new ItemHolderAdapter(context, viewPager);
    }

    public void setChangeIndicatorIndex(BannerListeners.OnPageSelectedListener changeIndicatorIndex) {
        this.changeIndicatorListener = changeIndicatorIndex;
    }

    public void onPageChanged(int index) {

    }

    public void setData(List<D> list){
        // An empty list is ignored, and the previously bound data stays in place.
        if(CollectionUtils2.isEmpty(list)) return;
        dataList = list;
        dataSize = dataList.size();
        currentPosition = 1;
        // Indicator alignment, margins and loop visibility are read here, so setIndicatorGravity,
        // setIndicatorMargins and setLoopEnabled take effect only at the next setData.
        refreshIndicator(dataSize);
        adapter.bindData(list);
        viewPager.setCurrentItem(currentPosition);
        helper.setPageCount(dataSize).setStartIndex(currentPosition);
    }

    public void refreshIndicator(int indicatorPoints) {
        // With looping disabled or only one item, the indicator is detached from this view.
        if(loopEnabled && indicatorPoints!=1){
            ViewUtils.addViewToGroup(this,indicator.getIndicatorView());
            // Passes the dot count first and selected index 0, matching how BannerIndicator reads
            // these two parameters.
            indicator.onPageScrolled(indicatorPoints,0);
        }else {
            ViewUtils.removeFromParent(indicator.getIndicatorView());
        };
    }

    public void resumeAutoScroll(){
        if(helper != null){
            helper.start();
        }
    }

    public void pauseAutoScroll(){
        if(helper != null){
            helper.stop();
        }
    }

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            // Keeps the AutoScroller counting on from wherever the user left the pager.
            helper.setStartIndex(currentPosition);
            if(changeIndicatorListener != null){
                // Maps pager positions to item indices. With 3 items, positions 0 to 4 map to 2,
                // 0, 1, 2, 0.
                if(position == dataSize + 1){
                    changeIndicatorListener.onPageSelected(0);
                }else if(position == 0){
                    changeIndicatorListener.onPageSelected(dataSize - 1);
                }else {
                    changeIndicatorListener.onPageSelected((position - 1)%dataSize);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state){
                case ViewPager.SCROLL_STATE_IDLE:
                    // Once a flip onto position 0 or N+1 settles, the pager jumps without
                    // animation to the real page that position stands for, and automatic flips
                    // restart.
                    if(currentPosition == 0){
                        viewPager.setCurrentItem(dataSize,false);
                    }else if(currentPosition == dataSize + 1){
                        viewPager.setCurrentItem(1,false);
                    }
                    resumeAutoScroll();
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:
                    // The same jump happens at the start of a drag, so the user never drags from
                    // position 0 or N+1. Automatic flips pause until the idle state returns.
                    if(currentPosition == dataSize + 1){
                        viewPager.setCurrentItem(1,false);
                    }else if(currentPosition == 0){
                        viewPager.setCurrentItem(dataSize,false);
                    }
                    pauseAutoScroll();
                    break;
            }
        }
    };

    @Override
    public void onAutoScroll(int point) {
        // An animated flip whose length is the scroller duration set from autoScrollInterval.
        viewPager.setCurrentItem(point);
    }

    /**
     * 设置间隔
     */
    public BaseBannerView setPageMargin(int interval){
        helper.setInterval(interval);
        return this;
    }

    /**
     * 设置是否显示指示器
     */
    public BaseBannerView setLoopEnabled(boolean isLoopEnabled) {
        this.loopEnabled = isLoopEnabled;
        return this;
    }

    /**
     * 设置控件高度和上下边距
     */
    public BaseBannerView setBannerLayout(int height, int topMargin, int bottomMargin){
        // Replaces any existing layout params; the width always matches the parent.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,height);
        params.setMargins(0,topMargin,0,bottomMargin);
        setLayoutParams(params);
        return this;
    }

    /**
     * 设置指示器
     */
    public BaseBannerView setIndicatorHeight(int indicatorHeight){
        // In BannerIndicator this value is the corner radius of the rounded bars.
        indicator.getConfig().setIndicatorHeight((float) indicatorHeight);
        return this;
    }

    public BaseBannerView setIndicatorSize(int indicatorSize){
        // The normal dot diameter, or the normal bar length. BannerIndicator recomputes its radii
        // from this at the next measure.
        indicator.getConfig().setIndicatorWidth(indicatorSize);
        return this;
    }

    public BaseBannerView setIndicatorPadding(int padding){
        // The gap between neighbouring dots, added once for each step of the dot index.
        indicator.getConfig().setIndicatorPadding(padding);
        return this;
    }

    public BaseBannerView setIndicatorMargins(int left , int top , int right , int bottom){
        indicator.getConfig().setMargins(new BannerConfig.Margins(left,top,right,bottom));
        return this;
    }

    public BaseBannerView setSelectedColor(int selectedColor){
        indicator.getConfig().setSelectedIndicatorColor(selectedColor);
        return this;
    }

    public BaseBannerView setNormalColor(int normalColor){
        indicator.getConfig().setIndicatorColor(normalColor);
        return this;
    }

    public BaseBannerView setIndicatorStyle(int style){
        indicator.getConfig().setIndicatorStyle(style);
        return this;
    }

    public BaseBannerView setIndicatorSpacing(int spacing){
        // Half the height of the rounded bars.
        indicator.getConfig().setIndicatorSpacing(spacing);
        return this;
    }

    public BaseBannerView setSelectedSize(int selectedSize){
        // The diameter, or the bar length, of the selected dot.
        indicator.getConfig().setSelectedIndicatorWidth((float) selectedSize);
        return this;
    }

    /**
     * 设置指示器对齐方式
     */
    public BaseBannerView setIndicatorGravity(int gravity) {
        // Stored as the config's indicator shape, which BannerIndicator maps to start, centre or
        // end alignment.
        indicator.getConfig().setIndicatorShape(gravity);
        return this;
    }
}
