/*
 * A share panel that fills its container with one ShareItemView for each of four fixed targets. A
 * single click listener serves every cell and the panel itself. It hides the panel, reads the
 * ShareItem from the clicked view's tag, hands it to the OnShareClickListener set through
 * setOnShareClick and reports the click.
 */
package com.tencent.news.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.news.R;
import com.tencent.news.model.pojo.ShareItem;

import report.api.click.ClickReporter;

import java.util.ArrayList;

/**
 * 分享面板View
 */
public class SharePanelView extends LinearLayout {

    /**
     * Field initialisers run before the constructor body, so this list already exists when
     * initView fills it.
     */
    public ArrayList<ShareItem> shareItems = new ArrayList<ShareItem>();
    public OnShareClickListener shareClickListener;

    public LinearLayout container;

    public interface OnShareClickListener {
        void onShare(ShareItem shareItem);
    }

    public SharePanelView(Context context) {
        super(context);
        initView(context);
    }


    public SharePanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SharePanelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.share_panel_layout, this, true);
        setBackgroundColor(context.getResources().getColor(R.color.share_layout_background));
        shareItems.add(new ShareItem("微信好友", R.drawable.share_weixin_icon, 3));
        shareItems.add(new ShareItem("朋友圈", R.drawable.share_friends_icon, 4));
        shareItems.add(new ShareItem("QQ好友", R.drawable.share_qq_icon, 5));
        shareItems.add(new ShareItem("QQ空间", R.drawable.share_qzone_icon, 1));

        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                final ShareItem item;
                // A click on the panel background finds no ShareItem tag, so the listener then
                // receives null and must allow for it.
                if (v.getTag() instanceof ShareItem) {
                    item = (ShareItem) v.getTag();
                } else {
                    item = null;
                }
                // The panel hides itself before the listener runs, for item clicks and background
                // clicks alike.
                setVisibility(GONE);
                if (shareClickListener != null) {
                    shareClickListener.onShare(item);
                }
                ClickReporter.getInstance().report(v);
            }
        };
        LinearLayout l = (LinearLayout) findViewById(R.id.container);
        l.setGravity(Gravity.CENTER);
        // Cells are added in list order, so the order of the add calls above is the order of the
        // cells in the container.
        for (int i = 0; i < shareItems.size(); ++i) {
            ShareItemView item = new ShareItemView(context, shareItems.get(i), onClickListener);
            l.addView(item);
        }
        // Registering the same listener on the panel makes a tap outside the cells hide it too.
        setOnClickListener(onClickListener);
    }

    public void setOnShareClick(OnShareClickListener onShareClickListener) {
        this.shareClickListener = onShareClickListener;
    }
}
