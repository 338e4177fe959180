/*
 * Adds the click details of a searched news item (query id, document id, position and query text)
 * to POST request bodies when search parameters were supplied. With null parameters or a non-POST
 * request, the request is passed on unchanged.
 */
package app.net.interceptor;

import com.tencent.news.model.pojo.SearchedNewsClickUploadParams;

import app.network.interceptor.Interceptor2;
import app.net.request.NetworkResponse;
import app.net.request.TnRequest;

public class SearchClickInterceptor implements Interceptor2 {

    public SearchedNewsClickUploadParams searchParams;

    public SearchClickInterceptor(SearchedNewsClickUploadParams clickParams) {
        searchParams = clickParams;
    }

    @Override
    public <S> NetworkResponse<S> intercept(Chain<S> chain) {
        TnRequest<S> request = chain.request();
        if (request.getOptions() instanceof TnRequest.PostRequest) {
            // A null searchParams still lets the request proceed, just without any search fields.
            if (searchParams != null) {
                TnRequest.PostRequest<S> postRequest = (TnRequest.PostRequest<S>) request.getOptions();
                postRequest.addParam("queryid", searchParams.queryId);
                postRequest.addParam("docid", searchParams.docId);
                postRequest.addParam("position", searchParams.position);
                postRequest.addParam("query", searchParams.queryString);
            }
            return chain.proceed(request);
        } else {
            return chain.proceed(request);
        }

    }
}
