/*
 * Adds element and page reporting to the inherited ShareDialog. Each share channel view is tagged
 * according to its share id, and the pop-up page is reported with common parameters derived from
 * the shared item.
 */
package com.tencent.hobby.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tencent.hobby.utils.ItemUtils;
import com.tencent.news.model.pojo.Share;

import app.report.ElementReporter;
import app.report.PageReporter;
import app.dislike.ShareDialog;

public class ContentShareDialog extends ShareDialog {

    public ContentShareDialog(Context context) {
        super(context);
    }

    @Override
    public void setElementInfo(View v, Share share) {
        if (share == null || v == null) {
            return;
        }
        // Only share ids 1, 3, 4, 5 and 11 map to element ids. Any other id leaves the string
        // empty, and that view is not reported.
        String id = "";
        switch (share.getId()) {
            case 1:
                id = "em_huo_share_space";
                break;
            case 3:
                id = "em_huo_share_wechat";
                break;
            case 4:
                id = "em_huo_share_moment";
                break;
            case 5:
                id = "em_huo_share_qq";
                break;
            case 11:
                id = "em_huo_share_link";
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(id)) {
            new ElementReporter.ElementReporterBuilder()
                    .setElement(v, id)
                    .setEnableExposure(true)
                    .report();
        }
    }

    @Override
    public void setPageInfo() {
        // Page reporting needs the inner dialog's root view and the shared news item. If any link
        // in that chain is null, the page is not reported.
        if (dlg == null || dlg.getRoot() == null || mShareData == null || mShareData.newsItem == null) {
            return;
        }
        new PageReporter.Builder()
                .withPage(dlg.getRoot(), "pg_huo_content_share_popup")
                .withParams(ItemUtils.getPageCommonParams(mShareData.newsItem))
                .report();
    }
}
