/*
 * Shows one Item as a compact row. It inflates its own layout and keeps references to an image, a
 * title, a qishu line and a time line. setData fills these four views from the Item and then
 * applies the shared title, subtitle and caption text styles.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.platform.common.style.TextStyleHelper;
import app.netutil.StringUtils;
import app.util.ViewUtils;

public class PastContentItemView extends FrameLayout {

    public AsyncImageView imageView;
    public TextView titleView;
    public TextView qishuView;
    public TextView timeView;

    public PastContentItemView(Context context) {
        super(context);
        initViews();
    }

    public PastContentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PastContentItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private <T extends View> T findView(int id) {
        return findViewById(id);
    }

    private void initViews() {
        // Wrap-content params are set on the view itself, so a parent that adds it without params
        // uses these sizes.
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Inflating with this view as the attached root puts the children inside the FrameLayout,
        // so the findView lookups below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.past_content_item_view, this, true);
        imageView = findView(R.id.past_content_image);
        titleView = findView(R.id.past_content_title);
        qishuView = findView(R.id.past_content_qishu);
        timeView = findView(R.id.past_content_time);
    }

    public void setData(Item item) {
        ListItemHelper.loadListImage(imageView, item, ListItemHelper.PicSize.SMALL);

        ViewUtils.setText(titleView, (CharSequence) item.getTitle());

        String qishu = item.getQishu();
        // An empty qishu stays empty unless log printing is enabled, in which case a debug
        // placeholder built from the text null is shown; a non-empty value goes through
        // formatQishu.
        if (StringUtils.isEmpty((CharSequence) qishu)) {
            if (ListItemHelper.isLogPrintEnabled()) {
                qishu = "[debug] " + ListItemHelper.formatQishu("null");
            }
        } else {
            qishu = ListItemHelper.formatQishu(qishu);
        }
        ViewUtils.setText(qishuView, (CharSequence) qishu);

        // A timestamp that cannot be read falls back to -1, and any negative result clears the
        // time text instead of formatting it.
        long ts = StringUtils.getTimestampOrDefault(item.getTimestamp(), -1L);
        ViewUtils.setText(timeView, ts >= 0L ? (CharSequence) StringUtils.formatDate(ts) : "");

        applyTextStyles();
    }

    public void applyTextStyles() {
        TextStyleHelper.INSTANCE.styleTitle(new TextView[]{titleView})
                .styleSubtitle(new TextView[]{qishuView})
                .styleCaption(new TextView[]{timeView});
    }
}
