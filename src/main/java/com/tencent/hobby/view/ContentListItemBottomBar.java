/*
 * Customizes an inherited list-item bottom bar. Its share button opens a ContentShareDialog that
 * is created on first use, reused afterwards, and filled with share data built from the current
 * item and channel. An empty comment count is replaced by a fixed label. The collect, comment,
 * like and share buttons are each registered with ElementReporter for exposure under fixed element
 * ids. These members override parent hooks and read mItem, mChannel and the button views from the
 * parent.
 */
package com.tencent.hobby.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.share.model.ShareData;
import com.tencent.news.ui.listitem.common.tllistbootombar.ListItemBottomBar;

import androidx.annotation.Nullable;

import app.log.upload.UploadLog;
import app.report.ElementReporter;
import app.report.api.ElementParamsProvider;
import app.share.ShareUtils;
import app.params.ParamsBuilder;
import app.vote.VoteCache;
import report.api.click.ClickReporter;

import java.util.Map;

public class ContentListItemBottomBar extends ListItemBottomBar {
    public static String TAG = "ContentListItemBottomBar";

    /**
     * Created on the first share click that yields share data and reused after that, so each later
     * click overwrites its share data instead of building a new dialog.
     */
    public ContentShareDialog mShareDialog;

    public ContentListItemBottomBar(Context context) {
        super(context);
    }

    public ContentListItemBottomBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ContentListItemBottomBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initShareListener() {
        mShareRlt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing goes ahead only when canHandle accepts the given message. The click is
                // reported at the end in every case, including when sharing is refused or share
                // data is missing.
                if (canHandle("审核中，还不能分享哦~")) {
                    // 使用 ShareUtils 创建分享数据
                    ShareData shareData = ShareUtils.buildShareData(mItem, mChannel);
                    // A null result from buildShareData only logs a warning, and no dialog is
                    // shown.
                    if (shareData == null) {
                        UploadLog.logWarning(TAG, "no shareData, share failed");
                    } else {
                        // 创建分享弹窗
                        if (mShareDialog == null) {
                            mShareDialog = new ContentShareDialog(getContext());
                        }
                        // 设置分享数据
                        mShareDialog.mShareData = shareData;
                        // Set again on every show, since the same dialog instance is reused across
                        // clicks.
                        mShareDialog.setIsShowDisLikeView(false);
                        // 显示分享弹窗
                        mShareDialog.showShareList(getContext(), 102, mShareRlt);
                    }
                }
                ClickReporter.getInstance().report(v);
            }
        });
    }

    @Override
    public void setCollectElementInfo(Item item) {
        // trigger_status is worked out inside the provider each time parameters are requested. It
        // is 1 only while the passed-in item has collect value 1, and a null item gives 0. The
        // unique id falls back to the element id itself when mItem is null.
        new ElementReporter.ElementReporterBuilder()
                .setElement(mCollectRlt, "em_huo_content_collect")
                .putAllParams(new ElementParamsProvider() {
                    @Override
                    public Map<String, Object> getElementDynamicParams() {
                        return new ParamsBuilder()
                                .put("trigger_status", item != null && item.getCollect() == 1 ? 1 : 0)
                                .getParams3();
                    }
                })
                .setEnableExposure(true)
                .setUniqueId(mItem != null ? mItem.getId() : "em_huo_content_collect")
                .report();
    }

    @Override
    public void setCommentElementInfo() {
        // Exposure-only registration with no dynamic parameters. Its unique id uses the same
        // mItem-or-element-id fallback as the other buttons.
        new ElementReporter.ElementReporterBuilder()
                .setElement(mCommentRlt, "em_huo_comment_button")
                .setEnableExposure(true)
                .setUniqueId(mItem != null ? mItem.getId() : "em_huo_comment_button")
                .report();
    }

    @Override
    public void setCommentInfo(Item item) {
        super.setCommentInfo(item);
        // Runs after the parent has filled in the count, so an empty count text is replaced by a
        // fixed label rather than left blank.
        if (TextUtils.isEmpty(mCommentCountTv.getText())) {
            mCommentCountTv.setText("首赞");
        }
    }

    @Override
    public void setLikeElementInfo(Item item) {
        // Like status is read from VoteCache each time the provider runs: 1 when the item is
        // up-voted, otherwise 0.
        new ElementReporter.ElementReporterBuilder()
                .setElement(mLikeRlt, "em_huo_content_praise")
                .putAllParams(new ElementParamsProvider() {
                    @Override
                    public Map<String, Object> getElementDynamicParams() {
                        return new ParamsBuilder()
                                .put("trigger_status", VoteCache.isUpVoted(item) ? 1 : 0)
                                .getParams3();
                    }
                })
                .setEnableExposure(true)
                .setUniqueId(mItem != null ? mItem.getId() : "em_huo_content_praise")
                .report();
    }

    @Override
    public void setShareElementInfo() {
        // Same pattern as the comment button: exposure enabled, with a unique id of mItem's id or,
        // when mItem is null, the element id.
        new ElementReporter.ElementReporterBuilder()
                .setElement(mShareRlt, "em_huo_content_forward")
                .setEnableExposure(true)
                .setUniqueId(mItem != null ? mItem.getId() : "em_huo_content_forward")
                .report();
    }
}
