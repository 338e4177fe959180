/*
 * Wraps a list refresh step so bad arguments or a runtime failure inside it do not crash release
 * builds. Subclasses put the real work in doRefresh; apply, refresh and safeRefresh all run it
 * through the same guard.
 */
package com.tencent.news.ui.listitem.event;

import androidx.recyclerview.widget.RecyclerView;

import app.crash.BuglyManager;
import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;
import tips.toast.TipsToast2;
import app.list.cell.CellDataHolder;

import java.util.List;

public abstract class RefreshEvent {
    public void safeRefresh(RecyclerView.Adapter vh, List<CellDataHolder> currentShowAll) {
        // A null adapter or an empty list skips the refresh; debug builds also show a tip.
        if (vh == null || CollectionUtils2.isEmpty(currentShowAll)) {
            if (DeviceConfig.isDebugMode()) {
                TipsToast2.getInstance().showGatedTips("refresh failed, check args");
            }
            return;
        }

        try {
            doRefresh(vh, currentShowAll);
        } catch (RuntimeException e) {
            if (DeviceConfig.isDebugMode()) {
               throw e;
            } else {
                BuglyManager.getInstance().reportException(new RefreshException(e));
            }
        }
    }

    public abstract void doRefresh(RecyclerView.Adapter vh, List<CellDataHolder> currentShowAll);

    public static class RefreshException extends Throwable {
        public RefreshException(RuntimeException e) {
            super(e);
        }
    }

    public void apply(RecyclerView.Adapter vh, List<CellDataHolder> currentShowAll) {
        safeRefresh(vh, currentShowAll);
    }

    /**
     * Applies the event to the shown list, as safeRefresh.
     */
    public void refresh(RecyclerView.Adapter vh, List<CellDataHolder> currentShowAll) {
        safeRefresh(vh, currentShowAll);
    }
}
