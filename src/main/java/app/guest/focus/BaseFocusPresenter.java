/*
 * Wraps a GuestFocusPresenter as a focus click listener and reports exposure and clicks for the
 * anchor view. The constructor builds the inner presenter, attaches the visibility listener and
 * reports exposure at once. Clicks go to the inner presenter and then to the click reporter, and
 * dismissal refreshes the inner presenter. Built with the empty constructor, focusPresenter stays
 * null, so isFocused is false and clicks are only reported.
 */
package app.guest.focus;

import android.content.Context;
import android.view.View;

import com.tencent.news.model.pojo.GuestInfo;

import app.news.core.video.focus.FocusClickListener;
import app.news.core.video.focus.VisibilityListener;
import app.params.ParamsBuilder;
import app.report.ElementReporter;
import app.report.api.ElementParamsProvider;
import app.topic.focus.FocusButtonBase;
import report.api.click.ClickReporter;

import java.util.Map;

public abstract class BaseFocusPresenter implements FocusClickListener {
    public GuestFocusPresenter focusPresenter;

    public String pageTag;

    public BaseFocusPresenter() {
    }

    public BaseFocusPresenter(Context context, GuestInfo target, View anchor, String pageTag, VisibilityListener listener) {
        focusPresenter = new GuestFocusPresenter(context, target, anchor);
        focusPresenter.setFocusCallback(listener);

        // pageTag must be set before reportExposure, which passes it to setElement and reads it
        // inside the params.
        this.pageTag = pageTag;
        //曝光
        reportExposure(anchor);
    }

    /**
     * 上报元素曝光
     */
    private void reportExposure(View anchor) {
        new ElementReporter.ElementReporterBuilder()
                .setElement(anchor, pageTag)
                .setEnableExposure(true)
                .putAllParams(new ElementParamsProvider() {
                    @Override
                    public Map<String, Object> getElementDynamicParams() {
                        // The params are built when the reporter asks for them, so they reflect
                        // the focus state at that moment; status is 1 when followed and 0
                        // otherwise.
                        String focusType = focusPresenter != null ? focusPresenter.getFocusType() : "";
                        int status = isFocused() ? 1 : 0;
                        // huo 活动页只上报 trigger_status
                        if ("em_huo_follow".equals(pageTag)) {
                            return new ParamsBuilder()
                                    .put("trigger_status", status)
                                    .build();
                        }
                        return new ParamsBuilder()
                                .put("is_focus", status)
                                .put("focus_type", (Object) focusType)
                                .build();
                    }
                })
                .report();
    }

    @Override
    public void onClick(View v) {
        FocusButtonBase focusPresenter = this.focusPresenter;
        if (focusPresenter != null) {
            focusPresenter.onClick(v);
        }
        // The click is reported even when there is no inner presenter.
        ClickReporter.getInstance()
                .reportClick(v);
    }

    @Override
    public void onDismiss() {
        if (focusPresenter != null) {
            focusPresenter.refresh();
        }
    }

    @Override
    public boolean isFocused() {
        return focusPresenter == null ? false : focusPresenter.isFocused();
    }
}
