/*
 * Shows a two-option dialog for an image: the first option saves the image and the second opens a
 * link decoded from it. showDialog stores the image source and decoded link, installs the option
 * listener, shows the second button only when the link starts with "http", and then shows the
 * dialog. The first option picks how to save from the source's form, either downloading an http
 * URL or decoding a string containing "base64". The second option wraps the link in an Item and
 * opens it in CustomWebBrowserForItemActivity.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.news.commonutils.CommonDialog;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.webview.CustomWebBrowserForItemActivity;

import app.image.util.ImageUtils2;
import app.util.ThemeManager;
import androidx.annotation.NonNull;

public class SaveAndDecodeImagePopUpDialog extends CommonDialog {
    public String imageSource;
    public String decodedUrl;

    public SaveAndDecodeImagePopUpDialog(@NonNull Context context) {
        super(context);
        this.init();
    }

    public void init() {
        this.setButtonTexts("保存图片", "识别图中二维码");
    }

    private void setupOptionListener() {
        super.setOptionClickListener(new CommonDialog.OptionClickListener() {
            @Override
            public void onOptionClick(CommonDialog.ItemOptionType paramAnonymousItemOptionType,
                                      View view) {
                if (paramAnonymousItemOptionType == CommonDialog.ItemOptionType.OPTION_ONE) {
                    if (TextUtils.isEmpty(imageSource)) {
                        return;
                    }
                    // The http check runs first, so a URL that also contains "base64" is
                    // downloaded rather than decoded; a source matching neither case does nothing.
                    if (imageSource.startsWith("http")) {
                        ImageUtils2.saveImageToLocal(context, imageSource);
                        return;
                    }
                    if (imageSource.contains("base64")) {
                        ImageUtils2.saveBase64Image(context, imageSource, "保存成功");
                        return;
                    }
                } else if (paramAnonymousItemOptionType == CommonDialog.ItemOptionType.OPTION_TWO) {
                    if (TextUtils.isEmpty(decodedUrl)) {
                        return;
                    }
                    // Only http links are opened; other values fall through with no action.
                    if (decodedUrl.startsWith("http")) {
                        Item localItem = new Item();
                        // The url and share url both pass through addIsnmParam.
                        localItem.setUrl(ThemeManager.getInstance()
                                                     .addIsnmParam(decodedUrl));
                        localItem.setShareTitle("");
                        localItem.setShareUrl(ThemeManager.getInstance().addIsnmParam(decodedUrl));
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("com.tencent.news.detail", localItem);
                        // Sharing is switched off for the opened page.
                        bundle.putBoolean("is_share_support", false);
                        bundle.putString("com.tencent.news.newsdetail", "");
                        Intent intent = new Intent(context, CustomWebBrowserForItemActivity.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * The listener reads the fields when clicked, so each call's image source and link are the
     * ones used.
     */
    public void showDialog(String paramString1, String paramString2) {
        imageSource = paramString1;
        decodedUrl = paramString2;
        this.setupOptionListener();
        if ((!TextUtils.isEmpty(paramString2) && (paramString2.startsWith("http")))) {
            this.optionTwoButton.setVisibility(View.VISIBLE);
        } else {
            this.optionTwoButton.setVisibility(View.GONE);
        }
        this.show();
    }

    /**
     * Readies the dialog for the page's theme.
     */
    public void prepareDialog() {
        applyTheme();
    }

    public void reset() {
        applyTheme();
    }

    /**
     * Sets the options' labels again before the dialog is shown (init).
     */
    public void prepare() {
        init();
    }
}
