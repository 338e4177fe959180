/*
 * Shows four user counters (publish, focus, fans and thumb-up), each with a label, inflated from
 * user_bottom_data_bar into this FrameLayout. Construction binds every view, applies theme colors,
 * and wires the publish area to click reporting only. The focus, fans and thumb-up areas get
 * listeners through their setters, which run the caller's listener first and then report the
 * click. Each report carries the pageName given to setPageName, and setCounts fills the four
 * numbers from the given strings.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.ui.my.utils.UserDataClickReporter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.ThemeManager;
import report.api.click.ClickReporter;

public class UserDataBar extends FrameLayout {

    /**
     * This is the context passed to the constructor, used both for inflation and for theme colors.
     */
    public Context context;
    public View rootView;
    public View lineOfCount;
    public View lineOfCount2;
    public View lineOfCount3;
    public View publishView;
    public View thumbUpView;
    public View focusView;
    public View fansView;
    public TextView focusCountText;
    public TextView publishCountText;
    public TextView fansCountText;
    public TextView thumbUpCountText;
    public TextView focusText;
    public TextView publishText;
    public TextView fansText;
    public TextView thumbUpText;
    /**
     * Page tag sent with every button report; it is null until setPageName is called.
     */
    public UserDataClickReporter.PageName pageName;
    public ThemeManager themeManager = ThemeManager.getInstance();

    public UserDataBar(@NonNull Context context) {
        super(context);
        this.context = context;
        init();
    }

    public UserDataBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public UserDataBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * bindViews must run before setupPublishClick because bindViews assigns publishView.
     */
    private void init() {
        bindViews();
        setupPublishClick();
    }

    private void setupPublishClick() {
        publishView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //发布点击的时候上报
                UserDataClickReporter.reportButtonClick("publish", pageName);
                // Each tap sends a named report through UserDataClickReporter and a view report
                // through ClickReporter.
                ClickReporter.getInstance().report(view);
            }
        });
    }

    private void bindViews() {
        // attachToRoot is true, so the layout's views become children of this bar and the
        // findViewById calls below find them.
        rootView = LayoutInflater.from(context).inflate(R.layout.user_bottom_data_bar, this, true);
        lineOfCount = findViewById(R.id.lineOfCount);
        lineOfCount2 = findViewById(R.id.lineOfCount2);
        lineOfCount3 = findViewById(R.id.lineOfCount3);
        publishView = findViewById(R.id.vgPublish);
        thumbUpView = findViewById(R.id.vgThumbUp);
        focusView = findViewById(R.id.vgFocus);
        fansView = findViewById(R.id.vgFans);
        focusCountText = (TextView) findViewById(R.id.tvFocusCount);
        publishCountText = (TextView) findViewById(R.id.tvPublishCount);
        fansCountText = (TextView) findViewById(R.id.tvFansCount);
        thumbUpCountText = (TextView) findViewById(R.id.tvThumbUpCount);
        focusText = (TextView) findViewById(R.id.tvFocus);
        publishText = (TextView) findViewById(R.id.tvPublish);
        fansText = (TextView) findViewById(R.id.tvFans);
        thumbUpText = (TextView) findViewById(R.id.tvThumbUp);
        // Colors are applied once here, after all views are bound; later calls reapply them
        // through themeManager.
        applyTextColors();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setPageName(UserDataClickReporter.PageName pageName) {
        this.pageName = pageName;
    }

    /**
     * The caller's listener, when not null, runs before the report, and a new call replaces the
     * earlier wrapper on fansView. The report names the button fans.
     */
    public void setFansClickListener(final OnClickListener clicklistener) {
        fansView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clicklistener != null) {
                    clicklistener.onClick(view);
                }
                UserDataClickReporter.reportButtonClick("fans", pageName);
                ClickReporter.getInstance().report(view);
            }
        });
    }


    /**
     * This tap is reported as praise; a null listener still leaves the tap reported.
     */
    public void setThumbUpClickListener(final OnClickListener clicklistener) {

        thumbUpView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clicklistener != null) {
                    clicklistener.onClick(view);
                }
                UserDataClickReporter.reportButtonClick("praise", pageName);
                ClickReporter.getInstance().report(view);
            }
        });

    }

    /**
     * The strings are set as given with no formatting, so callers format the numbers. A null shows
     * as empty text.
     */
    public void setCounts(String countPublish, String countFocused, String countFans, String countThumbUp) {
        publishCountText.setText(countPublish);
        focusCountText.setText(countFocused);
        fansCountText.setText(countFans);
        thumbUpCountText.setText(countThumbUp);
    }

    /**
     * This tap is reported under the name concern.
     */
    public void setFocusClickListener(final OnClickListener clicklistener) {
        focusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clicklistener != null) {
                    clicklistener.onClick(view);
                }
                UserDataClickReporter.reportButtonClick("concern", pageName);
                ClickReporter.getInstance().report(view);
            }
        });
    }

    /**
     * Numbers use color_2d3445, and labels and the three divider lines use color_848e98, all
     * resolved through ThemeManager against the stored context.
     */
    public void applyTextColors(){
        themeManager.applyColor(context, focusCountText, R.color.color_2d3445);
        themeManager.applyColor(context, publishCountText, R.color.color_2d3445);
        themeManager.applyColor(context, fansCountText, R.color.color_2d3445);
        themeManager.applyColor(context, thumbUpCountText, R.color.color_2d3445);
        themeManager.applyColor(context, focusText, R.color.color_848e98);
        themeManager.applyColor(context, publishText, R.color.color_848e98);
        themeManager.applyColor(context, fansText, R.color.color_848e98);
        themeManager.applyColor(context, thumbUpText, R.color.color_848e98);
        themeManager.applyColor(context, lineOfCount, R.color.color_848e98);
        themeManager.applyColor(context, lineOfCount2, R.color.color_848e98);
        themeManager.applyColor(context, lineOfCount3, R.color.color_848e98);
    }

}
