/*
 * Vertical block that inflates cp_statistics_view into itself and shows a title from the layout
 * XML in its name view and a caller-set count in its count view. The title is read and bound once
 * during construction; setCount works any time after that.
 */
package com.tencent.news.ui.cp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.R;

import app.netutil.StringUtils;

public class CpStatisticsView extends LinearLayout {

    public View contentView;
    
    public TextView countView;

    public String title;
    
    public Context context;

    public CpStatisticsView(Context context) {
        this(context, null);
    }

    public CpStatisticsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CpStatisticsView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);

        this.context = context;
        // With attachToRoot true the inflated layout becomes a child and inflate returns this
        // view, so contentView is the view itself.
        contentView = LayoutInflater.from(this.context).inflate(R.layout.cp_statistics_view, this, true);
        readAttributes(attrs);
        bindTitle();
        countView = (TextView) findViewById(R.id.count);
    }

    private void readAttributes(AttributeSet config) {
        // Views built from code pass null attrs, which leaves title null and the name shown as
        // empty text.
        if (config == null) {
            return;
        }
        
        TypedArray infoAttr = null;

        try {
            // Index 0 is the first attribute of the CpStatisticsView styleable; the array is
            // recycled in finally even if reading throws.
            infoAttr = context.obtainStyledAttributes(config, R.styleable.CpStatisticsView);
            title = infoAttr.getString(0);
        } finally {
            if (infoAttr != null) {
                infoAttr.recycle();
            }
        }
    }

    /**
     * Must run after readAttributes, because it shows the title that step stored.
     */
    private void bindTitle() {
        ((TextView)contentView.findViewById(R.id.name)).setText(StringUtils.nullToEmpty(title));
    }
    
    public void setCount(String count) {
        countView.setText(count);
    }
}
