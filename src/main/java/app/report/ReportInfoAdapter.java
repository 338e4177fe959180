/*
 * Adapts a ReportInfo2 to the ReportInfoProvider interface. Most getters forward to the delegate,
 * and getOaid asks BeaconReport. The four String getters getExtra, getParams, getExtras and
 * getAllParams return null. The add methods copy delegate maps into the caller's map in place.
 */
package app.report;

import com.tencent.beacon.event.open.BeaconReport;

import app.report.api.ReportInfo2;
import androidx.annotation.NonNull;
import report.api.service.base.ReportInfoProvider;

import java.util.Map;

public class ReportInfoAdapter implements ReportInfoProvider {

    @NonNull
    private ReportInfo2 delegate;

    public ReportInfoAdapter(@NonNull ReportInfo2 info) {
        this.delegate = info;
    }

    @Override
    public String getGuid() {
        return delegate.getGuid();
    }

    @Override
    public void addExtras(Map<String, Object> params) {
        // A null target is ignored; delegate entries overwrite same-named keys already in params.
        if (params == null) return;

        Map<String, Object> map = delegate.getExtras();
        if (map != null) {
            params.putAll(map);
        }
    }

    @Override
    public void addParams(Map<String, Object> map) {
        // Same merge as addExtras, but from the delegate's params.
        if (map == null) {
            return;
        }
        Map<String, Object> newParams = delegate.getParams();
        if (newParams != null) {
            map.putAll(newParams);
        }
    }

    @Override
    public String getUrl() {
        return delegate.getUrl();
    }

    @Override
    public String getSource() {
        return delegate.getSource();
    }

    @Override
    public String getCategory() {
        return delegate.getCategory();
    }

    @Override
    public String getChannel() {
        return delegate.getChannel();
    }

    @Override
    public String getArticleId() {
        return delegate.getArticleId();
    }

    @Override
    public String getUserId() {
        return delegate.getUserId();
    }

    @Override
    public String getTopicId() {
        return delegate.getTopicId();
    }

    @Override
    public String getPageName() {
        return delegate.getPageName();
    }

    @Override
    public String getTabName() {
        return delegate.getTabName();
    }

    @Override
    public String getSection() {
        return delegate.getSection();
    }

    @Override
    public String getOaid() {
        // The OAID comes from the Beacon SDK, not from the delegate.
        return BeaconReport.getInstance().getOAID();
    }

    @Override
    public void addAllParams(String eventKey, Map<String, Object> eventParams) {

        if (eventParams == null) return;

        // Static params are added only when ReportEventFilter marks the event key as an app event;
        // other events get nothing.
        if (ReportEventFilter.isAppEvent(eventKey)) {
            Map<String, Object> staticParams = delegate.getAllParams();
            if (staticParams != null)
                eventParams.putAll(staticParams);
        }
    }

    @Override
    public String getTitle() {
        return delegate.getTitle();
    }

    @Override
    public int getCode() {
        return delegate.getCode();
    }

    @Override
    public String getExtra() {
        // These String overloads return null and never read the delegate.
        return null;
    }

    @Override
    public String getParams() {
        return null;
    }

    @Override
    public String getExtras() {
        return null;
    }

    @Override
    public String getAllParams() {
        return null;
    }
}
