/*
 * Builds a full-width pop-up menu dialog anchored to the bottom, from a fixed layout with two
 * horizontal scrolling rows that callers fill with views and show or hide. Every constructor
 * stores the context and then runs init. init finds the views, wires the close controls to
 * dismiss, and then sizes and positions the window. Constructors that take a type store it before
 * init, so initView already sees it. Dismissal is forwarded to a ShareDialog.DismissListener once
 * setShareDismissListener has been called.
 */
package com.tencent.hobby.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.hobby.R;
import com.tencent.qqlive.module.videoreport.inject.dialog.ReportDialog;

import app.dislike.ShareDialog;
import app.core.lib.util.DeviceConfig;
import app.util.ThemeManager;
import report.api.click.ClickReporter;

@SuppressLint("NewApi")
public class ContentPopUpDialog extends ReportDialog implements View.OnClickListener {

    /**
     * Dialog type constants. Within this class, mType is compared only against SHARE_NORMAL.
     */
    public static final int MENU_HOME = 0;
    // 普通分享弹窗类型
    public static final int SHARE_NORMAL = 1;
    public static final int SHARE_MORE = 2;
    public static final int OFFLINE = 3;
    public static final int GUEST = 5;
    // 截屏分享弹窗类型
    public static final int SHARE_CAPTURE = 6;
    public static final int PUB_WEIBO = 7;

    /**
     * Set only by the four-argument constructor.
     */
    public boolean mShowNightTheme = false;
    public TextView mTitle;
    public RelativeLayout mClose;
    public ImageView mTouchEvent;
    public LinearLayout mFooter;
    public TextView mFooterCancelText;
    public LinearLayout mMain;
    public LinearLayout popMenuStubRoot;
    public HorizontalScrollView hScrollView1;
    public HorizontalScrollView hScrollView2;
    public ImageView popMenuDividingLine1;
    public LinearLayout linearContainer1;
    public LinearLayout linearContainer2;
    public Context mContext;
    public View mRoot;
    public ThemeManager themeSettingsHelper = null;
    public ShareDialog.DismissListener mListener;
    /**
     * Stays 0, which equals MENU_HOME, when a constructor without a type is used.
     */
    public int mType;

    /**
     * Makes the window match the parent's width (-1) and wrap its content height (-2). Outside
     * taps and back presses cancel the dialog.
     */
    private void setBottom() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = -1;
        lp.height = -2;
        // Bottom gravity and the offsets are applied only outside multi-window mode. In
        // multi-window mode the window keeps its default placement but still gets the width and
        // height.
        if (!DeviceConfig.isInMultiWindow(mContext)) {
            lp.x = 0;
            lp.y = -1000;
            lp.gravity = Gravity.BOTTOM;
        }
        this.onWindowAttributesChanged(lp);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
    }

    /**
     * Registers the cancel listener and then initializes the same way as the other constructors.
     */
    public ContentPopUpDialog(Context context, boolean ext, DialogInterface.OnCancelListener listener) {
        super(context);
        setOnCancelListener(listener);
        this.mContext = context;
        this.init();
    }

    public ContentPopUpDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        this.init();
    }

    public ContentPopUpDialog(Context context, int theme, int type) {
        super(context, theme);
        this.mContext = context;
        mType = type;
        this.init();
    }

    /**
     * 分享弹窗的调用方法
     *
     * @param context         上下文
     * @param theme           主题
     * @param type            弹窗类型
     * @param mShowNightTheme 是否显示夜间模式
     */
    public ContentPopUpDialog(Context context, int theme, int type, boolean mShowNightTheme) {
        super(context, theme);
        this.mContext = context;
        mType = type;
        this.mShowNightTheme = mShowNightTheme;
        this.init();
    }

    public ContentPopUpDialog(Context context) {
        super(context);
        this.mContext = context;
        this.init();
    }

    public View getRoot() {
        return mRoot;
    }

    /**
     * Order matters: initListener needs the views found by initView, and setBottom adjusts the
     * window after its content has been set.
     */
    private void init() {
        this.initView();
        this.initListener();
        this.setBottom();
    }

    private void initListener() {
        mTouchEvent.setOnClickListener(this);
        mFooter.setOnClickListener(this);
        mClose.setOnClickListener(this);
        mFooterCancelText.setOnClickListener(this);
    }

    private void initView() {
        themeSettingsHelper = ThemeManager.getInstance();
        setContentView(R.layout.view_content_detail_pop_menu);

        mRoot = findViewById(R.id.root);
        mTouchEvent = (ImageView) findViewById(R.id.touch_event);
        mMain = (LinearLayout) findViewById(R.id.menu_main);
        mFooter = (LinearLayout) findViewById(R.id.menu_footer);
        mFooterCancelText = (TextView) findViewById(R.id.footer_cancel);
        mTitle = (TextView) findViewById(R.id.menu_title);
        mClose = (RelativeLayout) findViewById(R.id.menu_close_container);

        mFooterCancelText = (TextView) findViewById(R.id.footer_cancel);

        // The row views below live in the stub's layout, so they can only be found after it is
        // inflated. A missing stub is skipped, and the later lookups may then return null, which
        // the container helpers check for.
        ViewStub stub = (ViewStub) findViewById(R.id.view_pop_menu_stub);
        if (stub != null) {
            stub.inflate();
        }

        popMenuStubRoot = (LinearLayout) findViewById(R.id.layout_view_pop_menu_stub);
        hScrollView1 = (HorizontalScrollView) findViewById(R.id.horizontal_scroll_view_line_1);
        hScrollView2 = (HorizontalScrollView) findViewById(R.id.horizontal_scroll_view_line_2);
        linearContainer1 = (LinearLayout) findViewById(R.id.id_gallery_container_1);
        linearContainer2 = (LinearLayout) findViewById(R.id.id_gallery_container_2);
        popMenuDividingLine1 = (ImageView) findViewById(R.id.pop_menu_dividing_line1);
        if (mType != SHARE_NORMAL) {
        }
    }

    /**
     * Does nothing when the first row container was not found.
     */
    public void container1AddView(View extraView) {
        if (linearContainer1 != null) {
            linearContainer1.addView(extraView);
        }
    }

    public void container2AddView(View extraView) {
        if (linearContainer2 != null) {
            linearContainer2.addView(extraView);
        }
    }

    /**
     * True only when the container exists and has no children. A missing container gives false.
     */
    public boolean needHideContainer1() {
        if (linearContainer1 != null && linearContainer1.getChildCount() <= 0) {
            return true;
        }
        return false;
    }

    public boolean needHideContainer2() {
        if (linearContainer2 != null && linearContainer2.getChildCount() <= 0) {
            return true;
        }
        return false;
    }

    /**
     * The close button, the cancel text and the touch area all dismiss the dialog. The tapped view
     * is reported for any id, including the footer container, which does not dismiss.
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.menu_close_container) {
            this.dismiss();
        } else if (id == R.id.footer_cancel) {
            this.dismiss();
        } else if (id == R.id.touch_event) {
            this.dismiss();
        }

        ClickReporter.getInstance().report(v);
    }

    /**
     * Applies the same visibility to the row and to its scroll wrapper, skipping whichever one is
     * missing.
     */
    public void setContainer1Visibility(int visi) {
        if (linearContainer1 != null) linearContainer1.setVisibility(visi);
        if (hScrollView1 != null) hScrollView1.setVisibility(visi);
    }

    public void setContainer2Visibility(int visi) {
        if (linearContainer2 != null) linearContainer2.setVisibility(visi);
        if (hScrollView2 != null) hScrollView2.setVisibility(visi);
        // Showing the second row also reveals the divider and sets the title to a fixed text.
        // Hiding the row leaves both unchanged.
        if (visi == View.VISIBLE) {
            popMenuDividingLine1.setVisibility(View.VISIBLE);
            mTitle.setText("更多");
        }
    }

    /**
     * The listener is kept in a field and read at dismiss time, so a later call replaces it. A
     * null listener means dismissal forwards nothing.
     */
    public void setShareDismissListener(ShareDialog.DismissListener listener) {
        mListener = listener;
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mListener != null) {
                    mListener.OnDlgdismiss(dialog);
                }
            }
        });
    }
}
