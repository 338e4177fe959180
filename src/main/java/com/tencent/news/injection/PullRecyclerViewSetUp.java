/*
 * Registers an app-wide hook with the pull-refresh list bridge so that a failure while a
 * RecyclerView adds a child view is recorded rather than lost. When the bridge reports such a
 * failure, the callback gathers the list, the child view, the child's first view, its view holder
 * class, the insert index, the current channel and the error message into one property set. That
 * set goes three ways: into a warning log, into a crash report wrapped as ListAddViewException,
 * and, in debug builds only, into an on-screen tip.
 */
package com.tencent.news.injection;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.pullrefreshrecyclerview.PullRecyclerViewBridge;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;
import com.tencent.news.report.bugly.BuglyCustomException;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.comment.viewpool.ExposureUtils;
import app.crash.BuglyManager;
import app.report2.ItemExposeReporter;
import app.list.cell.BaseViewHolder;
import app.log.upload.UploadLog;
import app.core.lib.util.DeviceConfig;
import app.util.ViewUtils;
import tips.toast.TipsToast2;

public class PullRecyclerViewSetUp {
    public static void injectBridge() {
        // The bridge keeps this config and calls onAddViewFailed with the exception, the list, the
        // child being added, its index and its layout params; the params are not recorded.
        PullRecyclerViewBridge.inject(new PullRecyclerViewBridge.IConfig() {
            @Override
            public void onAddViewFailed(Throwable th, RecyclerView recyclerView, View view, int i, ViewGroup.LayoutParams layoutParams) {
                // Attach info is taken from the child view itself, alongside the tag texts below,
                // so the report shows what was bound to the view that could not be added.
                Object attachInfo = ExposureUtils.getAttachInfo(view);
                PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
                properties.put("list_name", ListItemHelper.getViewTagText(recyclerView));
                properties.put("view_name", ListItemHelper.getViewTagText(view));
                properties.put("first_child_name", ListItemHelper.getViewTagText(ViewUtils.getChildAt2(view, 0)));
                properties.put("view_holder", ViewUtils.getSimpleClassName(BaseViewHolder.getFromView(view)));
                properties.put("index", i);
                properties.put("cur_channel", ItemExposeReporter.getCurrentChannelKey());
                properties.put("err_msg", th.getMessage());
                properties.put("attach_info", attachInfo);
                // Only the extended list type knows its own channel, so plain RecyclerViews are
                // reported without this key and rely on cur_channel instead.
                if (recyclerView instanceof RecyclerViewEx) {
                    properties.put("channel", ((RecyclerViewEx) recyclerView).getChannel());
                }
                UploadLog.logWarning("ListAddViewException", "RecyclerView addView时发生异常：" + properties.toString());
                // The same property set that was logged as text is handed to the crash reporter,
                // so both records carry identical fields.
                BuglyManager.getInstance().reportException(new ListAddViewException(properties));
                if (DeviceConfig.isDebugMode()) {
                    TipsToast2.getInstance().showGatedTips("RecyclerView addView时发生异常");
                }
            }
        });
    }

    /**
     * Carries the collected properties up to the crash-reporting base class, which receives them
     * unchanged through the constructor.
     */
    public static class ListAddViewException extends BuglyCustomException {
        public static final long serialVersionUID = -2006950809560155306L;

        public ListAddViewException(PropertiesSafeWrapper propertiesSafeWrapper) {
            super(propertiesSafeWrapper);
        }
    }
}
