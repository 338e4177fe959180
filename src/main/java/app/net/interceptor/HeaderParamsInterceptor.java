/*
 * Tags every request's builder, whatever its method, with three values given at construction: the
 * first as news channel, the second as page type tag and the third as context type tag. It then
 * passes the same request on.
 */
package app.net.interceptor;

import app.feed.holder.FeedItemUtils;
import app.list.item.ModuleNestHelper;
import app.net.request.BaseRequestBuilder;
import app.net.request.NetworkResponse;
import app.network.interceptor.Interceptor2;

public class HeaderParamsInterceptor implements Interceptor2 {

    public String paramOne;
    public String paramTwo;
    public String paramThree;

    public HeaderParamsInterceptor(String paramOne, String paramTwo, String paramThree) {
        this.paramOne = paramOne;
        this.paramTwo = paramTwo;
        this.paramThree = paramThree;
    }

    @Override
    public <S> NetworkResponse<S> intercept(Chain<S> chain) {
        BaseRequestBuilder<S> bs = chain.request().getOptions();
        FeedItemUtils.setNewsChannel(bs, paramOne);
        ModuleNestHelper.setPageTypeTag(bs, paramTwo);
        ModuleNestHelper.setContextTypeTag(bs, paramThree);
        return chain.proceed(chain.request());
    }

}
