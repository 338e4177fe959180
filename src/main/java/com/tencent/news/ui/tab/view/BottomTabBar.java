/*
 * Hosts the main screen's bottom bar: it inflates a layout holding a TabBar and a circular publish
 * button, and decides from the tab list whether that button shows. setBottomDataList picks the
 * middle entry of an odd-length list and shows the button only when that entry's type is
 * "hobby_publish". Clicking the button opens a PublishEntryPanel, which is created on the first
 * click and kept. Listeners registered with addItemListener get onShow on the first draw and
 * onHide on every later draw.
 */
package com.tencent.news.ui.tab.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.ImageType;

import app.list.item.ShowHideListener;
import app.tab.item.TabItem;
import app.util.ClickUtils;
import app.util.CollectionUtils2;
import app.report.ElementReporter;
import g.p.e0.z1.publish.PublishEntryPanel;

import androidx.annotation.Nullable;

import java.util.LinkedList;
import java.util.List;

/**
 * 主Tab页面的bottom bar栏
 */
public class BottomTabBar extends RelativeLayout {

    public Context context;
    public TabBar tabBar;
    public FrameLayout publishView;
    public AsyncImageView publishImage;
    /**
     * Only ever moves from 0 to 1, inside dispatchDraw, so it records whether the first draw has
     * happened.
     */
    public int drawCount = 0;
    /**
     * Created lazily by addItemListener, so it stays null until the first registration;
     * dispatchDraw checks for empty before iterating.
     */
    public List<ShowHideListener> listeners;
    /**
     * Built on the first click of the publish button and reused by later clicks.
     */
    public PublishEntryPanel publishHelper;

    public BottomTabBar(Context context) {
        this(context, null);
    }

    public BottomTabBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomTabBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Attaches the layout to this view; the id lookups below depend on it.
        LayoutInflater.from(this.context).inflate(R.layout.view_bottom_tab_bar, this, true);
        tabBar = (TabBar) findViewById(R.id.main_tab_bar);
        publishView = (FrameLayout) findViewById(R.id.tab_publish_flt);
        publishImage = (AsyncImageView) findViewById(R.id.tab_publish_img);
        setupPublishButton();
        // Registers the publish button with the reporter under the element id "em_pub_btn".
        new ElementReporter.ElementReporterBuilder()
                .setElement(publishView, "em_pub_btn")
                .report();
    }

    private void setupPublishButton() {
        // Hidden until setBottomDataList finds the publish tab in the middle slot.
        publishView.setVisibility(View.GONE);
        publishView.setBackgroundResource(R.drawable.oval_size_52x52_color_111111);
        publishImage.setUrl("", ImageType.SMALL_IMAGE, R.drawable.ic_bottom_camera);
        publishView.setOnClickListener(new ClickUtils.SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (publishHelper == null) {
                    publishHelper = new PublishEntryPanel(context, "");
                }
                // The source is set again on every click, before openPanel.
                publishHelper.setSource("hobby_publish");
                publishHelper.openPanel();
            }
        });
    }

    public TabBar getTabBar() {
        return tabBar;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (drawCount == 0) {
            drawCount++;
            if (!CollectionUtils2.isEmpty(listeners)) {
                for (ShowHideListener listener : listeners) {
                    listener.onShow();
                }
            }
        } else {
            if (!CollectionUtils2.isEmpty(listeners)) {
                for (ShowHideListener listener : listeners) {
                    listener.onHide();
                }
            }
        }
    }

    public void setBottomDataList(@Nullable List<TabItem> itemList) {
        // A null or empty list returns early and leaves the button as it was, so it stays GONE if
        // it was never set before.
        if (CollectionUtils2.isEmpty(itemList)) {
            return;
        }
        if (isHobbyPublishVisible(itemList)) {
            publishView.setVisibility(VISIBLE);
        } else {
            publishView.setVisibility(GONE);
        }
    }

    private boolean isHobbyPublishVisible(@Nullable List<TabItem> itemList) {
        if (CollectionUtils2.isEmpty(itemList)) {
            return false;
        }
        TabItem middleItem = getMiddleItem(itemList);
        return middleItem != null && "hobby_publish".equals(middleItem.getType());
    }

    /**
     * Only an odd count has a single middle: 5 items give index 5 / 2 = 2, while 4 items return
     * null, which hides the publish button.
     */
    private TabItem getMiddleItem(@Nullable List<TabItem> itemList) {
        if (CollectionUtils2.isEmpty(itemList)) {
            return null;
        }
        int middleIndex;
        int size = itemList.size();
        if (size % 2 == 1) {
            middleIndex = size / 2;
        } else {
            return null;
        }
        return itemList.get(middleIndex);
    }


    /**
     * Null listeners are ignored, but the same listener may be added more than once and is then
     * notified once per addition.
     */
    public void addItemListener(ShowHideListener listener) {
        if (listeners == null) {
            listeners = new LinkedList<>();
        }
        if (listener != null) {
            listeners.add(listener);
        }
    }
}
