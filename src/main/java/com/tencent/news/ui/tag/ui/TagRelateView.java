/*
 * Builds a row of related-tag chips from a list of RelateTagItem. setData clears the inflated
 * LinearLayout, adds one TextView per non-null item, and then styles every chip. Tapping a chip
 * reports analytics and opens TagActivity for that tag with startActivityForResult, which requires
 * the view's context to be an Activity. applySkin reruns the same styling pass, so a theme change
 * restyles the existing chips without rebuilding them.
 */
package com.tencent.news.ui.tag.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.ui.tag.TagActivity;
import com.tencent.news.ui.tag.model.RelateTagItem;

import app.tag.presenter.RelateTagAnalytics;
import app.core.lib.util.DeviceConfig;
import app.util.ThemeManager;
import report.api.click.ClickReporter;

import java.util.ArrayList;
import java.util.List;

public class TagRelateView extends FrameLayout {
    public static final String TAG = "TagRelateView";
    public Context context;
    public LinearLayout container;

    public static void log(final String s) {
    }

    private void init(final Context ctx) {
        this.context = ctx;
        this.inflateLayout();
    }

    public TagRelateView(Context context) {
        super(context);
        init(context);
    }

    public TagRelateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TagRelateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Static bridge that lets the anonymous click listener reach the private instance method for a
     * given view.
     */
    private static void handleTagClick(final TagRelateView view, final RelateTagItem item) {
        view.openTagActivity(item);
    }

    /**
     * A null item does nothing. Otherwise analytics is reported first, then the activity starts
     * with request code 0. The cast throws ClassCastException if the context is not an Activity.
     */
    private void openTagActivity(final RelateTagItem item) {
        if (item != null) {
            RelateTagAnalytics.reportRelateTagClick(item.getTagname());

            Intent sIntent = new Intent(this.context, TagActivity.class);
            sIntent.putExtra("tagName", item.tagname);
            sIntent.putExtra("tagId", item.tagid);

            ((Activity) context).startActivityForResult(sIntent, 0);
        }
    }

    /**
     * Builds ten items named with a fixed prefix followed by 0 to 9, with tagid left unset.
     */
    private List<RelateTagItem> createTestData() {
        final List<RelateTagItem> list = new ArrayList<RelateTagItem>();
        for (int i = 0; i < 10; i++) {
            final RelateTagItem item = new RelateTagItem();
            item.tagname = "测试" + i;
            list.add(item);
        }

        return list;
    }

    private void inflateLayout() {
        // attachToRoot is true, so container is found under this view. If the layout lacks that
        // id, container stays null and setData returns early.
        LayoutInflater.from(this.context).inflate(R.layout.tag_relate_view, this, true);
        this.container = (LinearLayout) this.findViewById(R.id.container);
    }

    /**
     * A null or empty list returns immediately, so the chips already shown stay in place. Only a
     * non-empty list replaces them.
     */
    public void setData(final List<RelateTagItem> list) {
        if (list != null && list.size() != 0) {
            if (this.container == null) {
                return;
            }

            // Clearing first makes repeated calls replace the chips rather than append to them.
            container.removeAllViews();
            for (final RelateTagItem item : list) {

                final TextView view = this.createTagView(item);
                if (view != null) {
                    //添加标签到容器
                    container.addView(view);
                }
            }

            // Styling runs only after every chip is added. styleTagView casts getLayoutParams to
            // LinearLayout.LayoutParams, and those params exist only once addView has assigned the
            // container's default params.
            this.styleAllTags();
        }
    }

    private void styleAllTags() {
        if (this.container != null) {
            final int count = this.container.getChildCount();
            for (int i = 0; i < count; i++) {
                final View view = this.container.getChildAt(i);
                if(view instanceof TextView) {
                    // Only index 0 is flagged as first, so the first chip gets no left margin and
                    // each later chip gets an 8dp gap.
                    styleTagView((TextView) view, (i == 0));
                }
            }
        }
    }


    public void applySkin()
    {
        styleAllTags();
    }

    //style tags
    private void styleTagView(final TextView view, final boolean isFirst)
    {
        if (view == null) {
            return;
        }

        // Starts from the default text colour and overrides it only when the alternate theme is
        // active.
        view.setTextColor(Color.parseColor("#ff282828"));
        if(ThemeManager.getInstance().usesAlternateTheme())
        {
            view.setTextColor(Color.parseColor("#ffced1d5"));
        }

        ThemeManager.getInstance().setViewBackgroundResource(this.context,view, R.drawable.tag_border);
        if(ThemeManager.getInstance().usesAlternateTheme())
        {
            ThemeManager.getInstance().setViewBackgroundResource(this.context, view, R.drawable.tag_border);
        }

        final int paddingLeft, paddingRight, paddingTop, paddingBottom;
        // Gives 15dp of horizontal and 5dp of vertical padding, converted to pixels for the
        // current screen density.
        paddingLeft = paddingRight = DeviceConfig.dpToPx(15);
        paddingTop = paddingBottom = DeviceConfig.dpToPx(5);
        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)view.getLayoutParams();
        // Changes the existing params object in place. On a repeated styling pass the margin is
        // recomputed from the chip's current index.
        layoutParams.leftMargin = DeviceConfig.dpToPx(isFirst ? 0 : 8);
    }

    //根据数据创建Tag
    private TextView createTagView(final RelateTagItem item)
    {
        if (item == null){
            return null;
        }

        // Layout params are not set here. The chip receives them from the container when it is
        // added in setData.
        final TextView view = new TextView(this.context);

        view.setText(item.tagname);

        //设置点击事件
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag page opens first, then the generic click report runs for the same view.
                handleTagClick(TagRelateView.this, item);
                ClickReporter.getInstance().report(v);
            }
        });

        return view;
    }
}
