/*
 * Attaches report parameters derived from an Item to outgoing requests. POST requests get the full
 * parameter set in the body, GET requests get the base set as URL parameters, and enrich also
 * appends the origin page type. With a null item the request is passed on untouched.
 */
package app.net.interceptor;

import com.tencent.news.model.pojo.Item;

import app.list.item.ModuleNestHelper;
import app.list.item.ReportParams;
import app.net.request.BaseRequestBuilder;
import app.net.request.NetworkResponse;
import app.net.request.TnRequest;
import app.network.interceptor.Interceptor2;

import java.util.Map;

/**
 * Item基础上报参数拦截器
 */
public class ItemParamsInterceptor implements Interceptor2 {
    /**
     * When true, ReportParams.appendOriginPageType adds to the map before it is attached, for both
     * POST and GET.
     */
    public boolean enrich;
    public Item item;

    public ItemParamsInterceptor(boolean enrich, Item item) {
        this.enrich = enrich;
        this.item = item;
    }

    @Override
    public <T> NetworkResponse<T> intercept(Chain<T> chain) {
        TnRequest<T> request = chain.request();
        if (item != null) {
            Map<String, String> reportMap;
            if (request.getOptions() instanceof TnRequest.PostRequest) {
                TnRequest.PostRequest<T> postRequest = (TnRequest.PostRequest<T>) request.getOptions();
                reportMap = ReportParams.getFullReportParams(item);
                if (enrich) {
                    ReportParams.appendOriginPageType(item, reportMap);
                }
                postRequest.addParams(reportMap);
            } else if (request.getOptions() instanceof TnRequest.GetRequest) {
                BaseRequestBuilder<T> getRequest = (TnRequest.GetRequest<T>) request.getOptions();
                reportMap = ReportParams.getBaseReportParams(item);
                if (enrich) {
                    ReportParams.appendOriginPageType(item, reportMap);
                }
                getRequest.addAllUrlParams(reportMap);
            }
            // Runs for any request type once item is non-null, including requests that are neither
            // POST nor GET and so received no report parameters.
            ModuleNestHelper.setIdentifyItem(request.getOptions(), item);
        }

        return chain.proceed(request);
    }
}
