/*
 * Builds a dialog from treasure_box_layout, wires a close button and a settings button, and fills
 * an image, a title and two buttons from a JSON object passed to updateFromJson. Each of the four
 * JSON entries is read as a string and parsed by Gson into a TreasureElement. An element that is
 * null, has empty content or has display 0 hides its view. Close, settings and tapped buttons with
 * a String tag all report a boss_treasure_box_result event that names the control.
 */
package com.tencent.news.ui.redpacket.floatbox;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.iconfont.view.IconFontView;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.TreasureElement;
import com.tencent.news.system.Application;
import com.tencent.news.ui.SettingActivity;
import com.tencent.qqlive.module.videoreport.inject.dialog.ReportDialog;

import app.log.upload.UploadLog;
import app.valtalio.BossReportBuilder;
import app.elravel.ElraVelUtil;
import app.util.MobileUtil;
import app.netutil.StringUtils;
import report.api.click.ClickReporter;

import org.json.JSONObject;

/**
 * 宝箱弹框的样式
 */

public class TreasureBoxAlertDialog extends ReportDialog {

    /**
     * Used as the tag for the warning logged when updateFromJson fails.
     */
    public static final String TAG = "TreasureBoxAlertDialog";

    /**
     * These keys are looked up in the JSON given to updateFromJson. The two button keys are also
     * set as view tags and reported as the btn value.
     */
    public static final String KEY_IMAGE = "image";
    public static final String KEY_TITLE = "title";
    public static final String KEY_BUTTON_A = "buttonA";
    public static final String KEY_BUTTON_B = "buttonB";

    public IconFontView closeButton;
    public LinearLayout rootLayout;
    public TextView contentText;
    public AsyncImageView imageView;
    public TextView buttonB;
    public TextView buttonA;
    public TextView settingButton;
    /**
     * Kept so the settings button can start SettingActivity and button clicks can jump; the jump
     * casts it to Activity, so an onClick target needs an Activity context.
     */
    public Context context;

    public TreasureBoxAlertDialog(Context context) {
        super(context);
        init(context);
    }

    public TreasureBoxAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    } 

    /**
     * Every constructor calls this after super, so the views exist before updateFromJson is
     * called.
     */
    private void init(Context context) {
        this.context = context;
        initView();
    }

    public TreasureBoxAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    private void initView() {
        // setContentView must run before the findViewById calls below, which would otherwise find
        // nothing.
        setContentView(R.layout.treasure_box_layout);
        getWindow().setWindowAnimations(R.style.rssWxDialogWindowAnim);
        rootLayout = findViewById(R.id.layout_root);
        contentText = findViewById(R.id.text);
        buttonB = findViewById(R.id.ButtonB);
        buttonA = findViewById(R.id.ButtonA);
        settingButton = findViewById(R.id.setting_btn);

        // The tags let the click listener in bindTextElement tell which button was tapped when it
        // reports.
        buttonA.setTag(KEY_BUTTON_A);
        buttonB.setTag(KEY_BUTTON_B);

        closeButton = findViewById(R.id.treasure_close);
        imageView = (AsyncImageView) findViewById(R.id.image);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the close event is reported.
                dismiss();
                TreasureBoxAlertDialog.this.reportBossEvent("close", "close");
                ClickReporter.getInstance().onViewClicked(view);
            }
        });

        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens settings with the extra id "treasure_box". The dialog is not dismissed
                // here, so it stays open behind that screen.
                Intent intent = new Intent(context, SettingActivity.class);
                intent.putExtra("id", "treasure_box");
                context.startActivity(intent);
                TreasureBoxAlertDialog.this.reportBossEvent("gotoSetting", "setting");
                ClickReporter.getInstance().onViewClicked(view);
            }
        });
    }

    /**
     * 数据更新
     * @param jsonObject json数据
     * @return 是否更新成功
     */
    public boolean updateFromJson(JSONObject jsonObject) {
        // With no data, no view is changed and false is returned.
        if (jsonObject == null) {
            return false;
        }

        try {
            // optString gives an empty string for a missing key instead of throwing, and the
            // parsed result goes straight to loadImage, which hides the image when the element is
            // null.
            TreasureElement image = GsonProvider.getFullGson().fromJson(jsonObject.optString(KEY_IMAGE), TreasureElement.class);
            loadImage(image);
            bindTextElement(contentText, GsonProvider.getFullGson().fromJson(jsonObject.optString(KEY_TITLE), TreasureElement.class));
            bindTextElement(buttonA, GsonProvider.getFullGson().fromJson(jsonObject.optString(KEY_BUTTON_A), TreasureElement.class));
            bindTextElement(buttonB, GsonProvider.getFullGson().fromJson(jsonObject.optString(KEY_BUTTON_B), TreasureElement.class));
            // Returns true once all four elements have been applied, even if some of their views
            // were hidden.
            return true;
        } catch (Throwable throwable) {
            // Any parse or bind failure is logged and reported as false. Elements bound before the
            // failure keep their changes.
            UploadLog.logWarning(TAG, throwable.getMessage());
            return false;
        }
    }

    private void loadImage(final TreasureElement element) {
        // The image is hidden when there is no element, no URL or display is 0. The null check on
        // imageView also keeps the hide step from failing.
        if (element == null || imageView == null || StringUtils.isEmpty((CharSequence) element.url) || element.display == 0) {
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
            return;
        }

        // scale to the dialog width, keeping the aspect ratio
        if (element.width > 0 && element.height > 0) {
            // Available width is the whole dialog width dimension minus 40dp.
            int actualWidth = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.treasure_dlg_whole_width) - MobileUtil.dpToPx(40);
            // Capped so the image never exceeds the available width. For example, a 300dp-wide
            // element at density 3 is 900px; with 800px available, the width becomes 800.
            int width = Math.min(actualWidth, MobileUtil.dpToPx(element.width));
            // Float division keeps the aspect ratio without integer truncation. For a 300x150
            // element and a width of 800, this gives 800 * 0.5 = 400px.
            int height = (int)(width * (Float.valueOf(element.height) / Float.valueOf(element.width)));
            // The size is only applied when layout params already exist; otherwise the layout's
            // own size is kept.
            if (imageView.getLayoutParams() != null) {
                imageView.getLayoutParams().width = width;
                imageView.getLayoutParams().height = height;
            }
        }
        // The URL is loaded whether or not a size was applied above.
        imageView.setUrl(element.url, ImageType.LIST_IMAGE, null);
    }

    private void bindTextElement(final TextView textView, final TreasureElement element) {
        // Same hide rule as the image: null element, empty text or display 0 hides the view.
        if (element == null || textView == null  || StringUtils.isEmpty((CharSequence) element.text) || element.display == 0) {
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
            return;
        }
        // The text is parsed as HTML, so markup in it is rendered as formatting.
        textView.setText(Html.fromHtml(element.text));
        // Without an onClick target the view only shows its text and gets no click listener.
        if (!StringUtils.isEmpty((CharSequence) element.onClick)) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ElraVelUtil.jump((Activity) context, element.onClick);
                    // Only views given a String tag report, as buttonA and buttonB are in
                    // initView, and the tag becomes the btn value.
                    if (textView.getTag() != null && textView.getTag() instanceof String) {
                        TreasureBoxAlertDialog.this.reportBossEvent(textView.getTag().toString(), element.onClick);
                    }
                    // The dialog is only dismissed if it is still showing when the click arrives.
                    if (TreasureBoxAlertDialog.this.isShowing()) {
                        TreasureBoxAlertDialog.this.dismiss();
                    }
                    ClickReporter.getInstance().onViewClicked(view);
                }
            });
        }
    }

    private void reportBossEvent(String key, String buttonSchema) {
        // Each report sends the fixed event name with btn set to the control key and button_schema
        // set to the target or a fixed label.
        new BossReportBuilder("boss_treasure_box_result").addParam("btn", key).addParam("button_schema", buttonSchema).report();
    }
}
